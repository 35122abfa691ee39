/*
 * init wires each bottom-bar TextView to select with its index and opens tab 0. select edits one
 * fragment transaction: it hides the current fragment, shows or adds the chosen one and recolors
 * the labels. The tabs and fragments arrays must keep the same order (0 home, 1 recipe, 2 list, 3
 * mine), since one index addresses both.
 */
package com.symevex.yishitang.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.symevex.yishitang.R;
import com.symevex.yishitang.base.BaseActivity;
import com.symevex.yishitang.fragment.home.HomeFrag;
import com.symevex.yishitang.fragment.home.ListFrag;
import com.symevex.yishitang.fragment.home.MineFrag;
import com.symevex.yishitang.fragment.home.RecipeFrag;

/**
 * Main screen: the four tabs, switched by the bottom bar. A tab is added the first time it is
 * chosen and kept (hidden) afterwards.
 */
public class HomeActivity extends BaseActivity {

    private final Fragment[] fragments = {new HomeFrag(), new RecipeFrag(), new ListFrag(), new MineFrag()};
    private TextView[] tabs;
    /**
     * -1 means no tab is shown yet, so the first select has nothing to hide.
     */
    private int current = -1;

    @Override
    protected int getContentView() {
        return R.layout.activity_home;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        tabs = new TextView[]{(TextView) findView(R.id.tv_tab_home), (TextView) findView(R.id.tv_tab_recipe),
                (TextView) findView(R.id.tv_tab_list), (TextView) findView(R.id.tv_tab_mine)};
        for (int i = 0; i < tabs.length; i++) {
            // Copied into a final local because the anonymous listener cannot capture the changing
            // loop variable; each listener keeps its own index.
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
        }
        select(0);
    }

    private void select(int index) {
        // Tapping the tab already shown does nothing, so no empty transaction is committed.
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments[current]);
        }
        // Example: going from tab 0 to tab 2 for the first time hides fragment 0 and adds fragment
        // 2; going back to 0 later hides 2 and shows 0 without adding it again.
        if (fragments[index].isAdded()) {
            transaction.show(fragments[index]);
        } else {
            transaction.add(R.id.fl_home_content, fragments[index]);
        }
        // commit() schedules the transaction to run on the main thread after select returns, not
        // immediately.
        transaction.commit();
        for (int i = 0; i < tabs.length; i++) {
            // The chosen label takes themecolor and the other three take text_color_333333.
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.themecolor : R.color.text_color_333333));
        }
        current = index;
    }
}
