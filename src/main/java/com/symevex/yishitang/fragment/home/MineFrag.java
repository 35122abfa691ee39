/*
 * Builds the profile tab: a header with the stored user name and avatar, a fixed five-row menu, an
 * edit button and a logout row. initView has to fill mineList before the adapter is created,
 * because the adapter is given that same list and item clicks are dispatched by row position in
 * the order getData adds entries. The shared preferences store supplies the name in initData and
 * the avatar path on every onResume. Logout removes the login flag from that store before
 * switching to the login screen.
 */
package com.symevex.yishitang.fragment.home;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.symevex.yishitang.R;
import com.symevex.yishitang.activity.LoginActivity;
import com.symevex.yishitang.activity.mine.ChangePasswordActivity;
import com.symevex.yishitang.activity.mine.HelpCenterActivity;
import com.symevex.yishitang.activity.mine.InformActivity;
import com.symevex.yishitang.activity.mine.MineDataActivity;
import com.symevex.yishitang.activity.mine.MyRecordActivity;
import com.symevex.yishitang.activity.mine.SettingActivity;
import com.symevex.yishitang.adapter.MineFragAdapter;
import com.symevex.yishitang.base.BaseFragment;
import com.symevex.yishitang.bean.MineFragBean;
import com.symevex.yishitang.util.AppSharedPreferences;
import com.symevex.yishitang.util.DivItemDecoration;
import com.symevex.yishitang.widgets.GlideCircleTransform;
import com.yanzhenjie.alertdialog.AlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的Fragment
 */
public class MineFrag extends BaseFragment {

    /**
     * Backing list handed directly to the adapter; its order decides which screen each row
     * position opens.
     */
    private List<MineFragBean> mineList = new ArrayList<>();
    private RelativeLayout rlExit;
    private TextView tvName;
    private ImageView ivHead;
    private RecyclerView recyclerView;

    /**
     * Shared by the title bar's right button, the avatar, the name and the logout row; the first
     * three all open the profile data screen.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.right_btn:
                case R.id.iv_mine_head:
                case R.id.tv_mine_name:
                    goActivity(MineDataActivity.class);
                    break;
                case R.id.rl_mine_exit:
                    // Logout asks for confirmation first: only the positive button ends the
                    // session, while the negative one just dismisses the dialog.
                    AlertDialog.newBuilder(mActivity)
                            .setTitle("提示")
                            .setMessage("是否要退出登录")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    // Removing the isLogin key is what ends the session; it
                                    // happens before the toast and before this screen's activity
                                    // is replaced by the login screen.
                                    AppSharedPreferences.getInstance(mActivity).remove("isLogin");
                                    Toast.makeText(mActivity, "退出登录成功", Toast.LENGTH_LONG).show();
                                    goActivityAndFinish(LoginActivity.class);
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            })
                            .show();
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.frag_mine;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        setTopTitle("我的", true);
        setRightBtn(true, R.drawable.icon_editor, "", listener);
        // Must run before inView, since the adapter built there wraps mineList and the rows have
        // to exist for the first layout.
        getData();
        inView(view);
        setListener();
    }

    private void inView(View view) {
        rlExit = view.findViewById(R.id.rl_mine_exit);
        tvName = view.findViewById(R.id.tv_mine_name);
        ivHead = view.findViewById(R.id.iv_mine_head);
        recyclerView = view.findViewById(R.id.mine_recyclerView);
        LinearLayoutManager layoutMan = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(layoutMan);
        recyclerView.addItemDecoration(new DivItemDecoration(DividerItemDecoration.VERTICAL, false,
                R.color.background_f0f0f0, mActivity));
        MineFragAdapter adapter = new MineFragAdapter(R.layout.item_mine, mineList);
        recyclerView.setAdapter(adapter);
        // Clicks are routed by position, not by row content; see itemClickListener.
        adapter.setOnItemClickListener(itemClickListener);
    }

    /**
     * The right button already received the listener through setRightBtn, so only the three views
     * looked up in inView are wired here.
     */
    private void setListener() {
        rlExit.setOnClickListener(listener);
        tvName.setOnClickListener(listener);
        ivHead.setOnClickListener(listener);
    }

    private void getData() {
        MineFragBean list1 = new MineFragBean();
        list1.setName("记录");
        list1.setImageID(R.drawable.icon_record);

        MineFragBean list2 = new MineFragBean();
        list2.setName("通知公告");
        list2.setImageID(R.drawable.icon_notice);

        MineFragBean list3 = new MineFragBean();
        list3.setName("密码管理");
        list3.setImageID(R.drawable.icon_password_mine);

        MineFragBean list4 = new MineFragBean();
        list4.setName("帮助中心");
        list4.setImageID(R.drawable.icon_help);

        MineFragBean list5 = new MineFragBean();
        list5.setName("设置");
        list5.setImageID(R.drawable.icon_set_up);

        // mineList is created with the field, so this clear drops rows from an earlier call and
        // keeps the menu at exactly five entries if getData runs again.
        if (mineList != null) {
            mineList.clear();
        }
        // This add order is what itemClickListener relies on: position 0 is the record row and
        // position 4 the settings row.
        mineList.add(list1);
        mineList.add(list2);
        mineList.add(list3);
        mineList.add(list4);
        mineList.add(list5);
    }

    /**
     * Maps positions 0 to 4 to the record, notice, password, help and settings screens; any other
     * position does nothing, so reordering or adding rows in getData needs a matching change here.
     */
    private BaseQuickAdapter.OnItemClickListener itemClickListener =
            new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    switch (position) {
                        case 0:
                            goActivity(MyRecordActivity.class);
                            break;
                        case 1:
                            goActivity(InformActivity.class);
                            break;
                        case 2:
                            goActivity(ChangePasswordActivity.class);
                            break;
                        case 3:
                            goActivity(HelpCenterActivity.class);
                            break;
                        case 4:
                            goActivity(SettingActivity.class);
                            break;
                    }
                }
            };

    @Override
    protected void initData() {
        // Uses tvName, so it depends on initView having looked it up first; the text is whatever
        // is stored under the username key.
        tvName.setText(AppSharedPreferences.getInstance(mActivity).get("username"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the avatar follows the stored head path each time the fragment
        // returns. The path is appended to a fixed base address, cropped to a circle, and replaced
        // by the default portrait if loading fails.
        Glide.with(mActivity)
                .load("http://api.example/" + AppSharedPreferences.getInstance(mActivity).get("head"))
                .transform(new GlideCircleTransform(mActivity))
                .error(R.drawable.icon_portrait_mine)
                .into(ivHead);
    }

}
