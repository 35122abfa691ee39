/*
 * Shows a screen with two swipeable tabs, one holding a ReservationFrag and one a DiningFrag,
 * under a titled bar with a back button. The base class's init hook calls initView before
 * initData. This order matters because initView looks up the TabLayout and ViewPager, and initData
 * then attaches the FragmentAdapter to them, links the tabs to the pager and fills the title and
 * fragment lists.
 */
package com.symevex.yishitang.activity.mine;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.symevex.yishitang.R;
import com.symevex.yishitang.adapter.FragmentAdapter;
import com.symevex.yishitang.base.BaseActivity;
import com.symevex.yishitang.fragment.myrecord.DiningFrag;
import com.symevex.yishitang.fragment.myrecord.ReservationFrag;

import java.util.ArrayList;
import java.util.List;

public class MyRecordActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private List<String> tabTitle;
    /**
     * Paired by index with tabTitle: the fragment at position i appears under the title at
     * position i, so both lists must grow in the same order.
     */
    private List<Fragment> fragments;
    @Override
    protected int getContentView() {
        return R.layout.activity_my_record;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTopTitle("记录",true);
        // The left button closes this screen with finish(), returning to the activity below it.
        setLeftBtn(true, R.drawable.icon_back, "返回", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setRightBtn(false, 0, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        initView();
        initData();
    }

    private void initView(){
        tabLayout=findViewById(R.id.tab);
        viewPager=findViewById(R.id.viewPager);
        // Unselected tabs use the dark text colour and the selected tab the theme colour, the same
        // colour as the indicator set below.
        tabLayout.setTabTextColors(getResources().getColor(R.color.text_color_333333), getResources().getColor(R.color.themecolor));
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.themecolor));
        tabLayout.setSelectedTabIndicatorHeight(getResources().getDimensionPixelSize(R.dimen.y5));
    }

    private void initData(){
        tabTitle=new ArrayList<>();
        fragments=new ArrayList<>();
        FragmentAdapter fragmentAdapter=new FragmentAdapter(getSupportFragmentManager(), tabTitle, fragments);
        viewPager.setAdapter(fragmentAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // The adapter was given these same list objects while they were still empty.
        // notifyDataSetChanged at the end makes the pager re-read them, and through
        // setupWithViewPager the tabs rebuild their titles as well.
        fragments.add(new ReservationFrag());
        fragments.add(new DiningFrag());
        tabTitle.add("预约记录");
        tabTitle.add("就餐记录");
        fragmentAdapter.notifyDataSetChanged();
    }

}
