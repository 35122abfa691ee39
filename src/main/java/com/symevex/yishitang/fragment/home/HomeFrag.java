/*
 * Builds the meal-booking home screen. initData fetches the home data, fills the lunch and dinner
 * texts, marks meals already booked from the comma-separated type codes, and fills and starts the
 * image banner. Only then does it attach the click listener to the meal and booking views. Tapping
 * lunch or dinner toggles a per-meal state between unselected and selected, and records the meal
 * code to send. The booking button posts both codes, and a successful reply turns every selected
 * meal into booked.
 */
package com.symevex.yishitang.fragment.home;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.symevex.yishitang.R;
import com.symevex.yishitang.activity.mine.InformActivity;
import com.symevex.yishitang.api.Api;
import com.symevex.yishitang.base.BaseFragment;
import com.symevex.yishitang.bean.HomeBean;
import com.symevex.yishitang.bean.HomeYuYueBean;
import com.symevex.yishitang.util.DialogUtils;
import com.symevex.yishitang.util.GlideImageLoader;
import com.symevex.yishitang.util.ToastUtil;
import com.symevex.yishitang.util.UpdateManager;
import com.symevex.yishitang.view.MarqueeTextView;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The layout id and the initView/initData hooks are supplied to the base fragment, which also
 * provides mActivity, the title bar helpers and the progress dialog.
 */
public class HomeFrag extends BaseFragment {
    private Banner banner;
    private MarqueeTextView mtvWuCan, mtvWanCan;
    private TextView tvZaoCan, tvWuCan, tvWanCan, tvYuYue, tvState;
    /**
     * Holds one blank title per banner image, so the title list stays the same length as the image
     * list.
     */
    private List<String> list = new ArrayList<>();
    private List<String> images = new ArrayList<>();
    /**
     * Meal codes sent with a booking: "2" for lunch and "3" for dinner once selected, empty after
     * deselecting, and null until the first tap.
     */
    private String wuNumber;
    private String wanNumber;
    /**
     * 0 means unselected, 1 means selected but not yet booked, and 2 means booked; state 2 has no
     * case in the click switch, so booked meals ignore taps.
     */
    private int wuState = 0;
    private int wanState = 0;
    /**
     * Gray dot marks a booked meal, green a selected one, and hollow gray an unselected one.
     */
    private Drawable drawable, drawableGreen, drawableHollow;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_home;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        setTopTitle("预约就餐", true);
        setRightBtn(true, R.drawable.icon_message, "", listener);
        inView(view);
    }

    private void inView(View view) {
        banner = view.findViewById(R.id.home_banner);
        mtvWuCan = view.findViewById(R.id.mtv_home_wuCan);
        mtvWanCan = view.findViewById(R.id.mtv_home_wanCan);
        tvZaoCan = view.findViewById(R.id.tv_home_zaoCan);
        tvWuCan = view.findViewById(R.id.tv_home_wuCan);
        tvWanCan = view.findViewById(R.id.tv_home_wanCan);
        tvYuYue = view.findViewById(R.id.tv_home_yuYue);
        tvState = view.findViewById(R.id.tv_home_state);

        drawable = getResources().getDrawable(R.drawable.dot_gray); //选择图片
        // setCompoundDrawables draws with the drawable's own bounds, so each drawable needs bounds
        // at its natural size or it would take no space.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); //设置宽高
        drawableGreen = getResources().getDrawable(R.drawable.dot_green); //选择图片
        drawableGreen.setBounds(0, 0, drawableGreen.getMinimumWidth(), drawableGreen.getMinimumHeight());
        drawableHollow = getResources().getDrawable(R.drawable.dot_hollow_gray); //选择图片
        drawableHollow.setBounds(0, 0, drawableHollow.getMinimumWidth(), drawableHollow.getMinimumHeight());
    }

    /**
     * One listener is shared by the title-bar button and the lunch, dinner and booking views, told
     * apart by view id.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.right_btn:
                    goActivity(InformActivity.class);
                    break;
                case R.id.tv_home_wuCan:
                    // Example: a first tap on lunch moves state 0 to 1, shows the green dot and
                    // sets code "2". A second tap returns to 0 with an empty code.
                    switch (wuState) {
                        case 0:
                            tvWuCan.setCompoundDrawables(drawableGreen, null, null, null);
                            wuState = 1;
                            wuNumber = "2";
                            break;
                        case 1:
                            tvWuCan.setCompoundDrawables(drawableHollow, null, null, null);
                            wuState = 0;
                            wuNumber = "";
                            break;
                    }
                    break;
                case R.id.tv_home_wanCan:
                    switch (wanState) {
                        case 0:
                            tvWanCan.setCompoundDrawables(drawableGreen, null, null, null);
                            wanState = 1;
                            wanNumber = "3";
                            break;
                        case 1:
                            tvWanCan.setCompoundDrawables(drawableHollow, null, null, null);
                            wanState = 0;
                            wanNumber = "";
                            break;
                    }
                    break;
                case R.id.tv_home_yuYue:
                    putData();
                    break;
            }
        }
    };

    /**
     * Called only after the home data has loaded, so no tap can reach the listener before the
     * booked states from the server are set.
     */
    private void setListener() {
        tvWuCan.setOnClickListener(listener);
        tvWanCan.setOnClickListener(listener);
        tvYuYue.setOnClickListener(listener);
    }

    /**
     * Sends the current lunch and dinner codes. The result must pass both an HTTP 2xx check and a
     * body status of "200" before the screen changes.
     */
    private void putData() {
        if (!UpdateManager.networkDetector(mActivity)) {
            ToastUtil.shortToast(mActivity, "请检查网络");
            return;
        }
        Api.homeYuYue(mActivity, wuNumber, wanNumber, new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                showDialog("预约中");
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastUtil.shortToast(mActivity, "获取失败");
            }

            @Override
            public void onSuccess(Response<String> response) {
                if (!(response.code() >= 200 && response.code() < 300)) {
                    ToastUtil.shortToast(mActivity, "请求错误");
                    return;
                }
                String responseData = response.body().toString();
                Log.e("QQHome", responseData);
                HomeYuYueBean data = JSON.parseObject(responseData, HomeYuYueBean.class);
                if (!data.getStatus().equals("200")) {
                    ToastUtil.shortToast(mActivity, data.getMessage());
                    return;
                }
                // The result text goes to the status line, while the message text is shown in a
                // dialog that a posted runnable closes 3000 ms later.
                tvState.setText(data.getMsg());
                final Dialog homeDialog = DialogUtils.createHomeDialog(mActivity, data.getMessage());
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.closeHomeDialog(homeDialog);
                    }
                }, 3000);
                // Only meals in state 1 become booked; an unselected meal in state 0 keeps its
                // hollow dot and stays tappable.
                if (wuState == 1) {
                    tvWuCan.setCompoundDrawables(drawable, null, null, null);
                    wuState = 2;
                }
                if (wanState == 1) {
                    tvWanCan.setCompoundDrawables(drawable, null, null, null);
                    wanState = 2;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeDialog();
            }
        });
    }

    @Override
    protected void initData() {
        if (!UpdateManager.networkDetector(mActivity)) {
            ToastUtil.shortToast(mActivity, "请检查网络");
            return;
        }
        Api.getHomeData(mActivity, new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                showDialog("获取中");
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastUtil.shortToast(mActivity, "获取失败");
            }

            @Override
            public void onSuccess(Response<String> response) {
                Log.e("QQ", "" + response.code());
                // Any non-2xx code ends here with a toast, before the body is parsed.
                if (!(response.code() >= 200 && response.code() < 300)) {
                    ToastUtil.shortToast(mActivity, "请求错误");
                    return;
                }
                String responseData = response.body().toString();
                Log.e("Home", responseData);
                HomeBean data = JSON.parseObject(responseData, HomeBean.class);
                tvState.setText(data.getMsg());
                mtvWuCan.setText(data.getMenu().getLunch());
                mtvWanCan.setText(data.getMenu().getDinner());
                // Example: type "2,3" gives ["2","3"], so lunch and dinner both get the gray dot
                // and state 2. An empty type splits into one empty string and matches neither
                // meal.
                String[] typeS = data.getMenu().getType().split(",");
                for (int i = 0; i < typeS.length; i++) {
                    if (typeS[i].equals("2")) {
                        tvWuCan.setCompoundDrawables(drawable, null, null, null);
                        wuState = 2;
                    }
                    if (typeS[i].equals("3")) {
                        tvWanCan.setCompoundDrawables(drawable, null, null, null);
                        wanState = 2;
                    }
                }
                // Both lists are cleared before refilling, so a repeated load replaces the banner
                // content instead of appending to it.
                images.clear();
                list.clear();
                if (data.getImages() != null && data.getImages().size() > 0) {
                    for (int j = 0; j < data.getImages().size(); j++) {
                        // Each banner URL is the Api.IMAGE prefix joined to the relative path from
                        // the response.
                        images.add(Api.IMAGE + data.getImages().get(j).getImage());
                        list.add("");
                    }
                }
                setBanner();
                setListener();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeDialog();
            }
        });
    }

    /**
     * All options are set before banner.start(), which must be the last call. The images and
     * titles lists are the fields filled in initData.
     */
    private void setBanner() {
        banner.setBannerStyle(4);//设置banner样式
        banner.setImageLoader(new GlideImageLoader());//设置图片加载器
        banner.setImages(images);//设置图片集合
        banner.setBannerTitles(list);//设置标题集合（当banner样式有显示title时）
        banner.setBannerAnimation(Transformer.DepthPage);//设置轮播动画
        banner.isAutoPlay(true);//设置是否自动轮播
        banner.setDelayTime(3000);//设置轮播时间
        banner.setIndicatorGravity(6).setViewPagerIsScroll(true);//设置指示器位置（当banner模式中有指示器时）
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {

            }
        });
        banner.start();//banner设置方法全部调用完毕时最后调用
    }
}
