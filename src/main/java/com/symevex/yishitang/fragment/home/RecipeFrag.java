/*
 * Shows a calendar and the lunch and dinner menu for the chosen day. The first load and every date
 * tap go through resetMainTitleDate, which rewrites the two title views and then builds the
 * request key from their displayed text. Because of that, the wording of the calendar string
 * resources is also the query format. getMenuData checks connectivity, requests the menu behind a
 * progress dialog, and fills the two meal views from the parsed reply.
 */
package com.symevex.yishitang.fragment.home;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.symevex.yishitang.R;
import com.symevex.yishitang.api.Api;
import com.symevex.yishitang.base.BaseFragment;
import com.symevex.yishitang.bean.WeekMenuBean;
import com.symevex.yishitang.util.ToastUtil;
import com.symevex.yishitang.util.UpdateManager;
import com.jeek.calendar.widget.calendar.OnCalendarClickListener;
import com.jeek.calendar.widget.calendar.schedule.ScheduleLayout;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.Calendar;

/**
 * 每周菜谱Fragment
 */
public class RecipeFrag extends BaseFragment implements OnCalendarClickListener {

    private TextView tvTitleMonth;
    private TextView tvTitleDay;
    private ScheduleLayout slSchedule;
    /**
     * Month names from a resource array, indexed by Calendar's zero-based month, so index 0 is the
     * first entry.
     */
    private String[] mMonthText;
    private TextView tvLunch;
    private TextView tvDinner;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_recipe;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        setTopTitle("每周菜谱", true);
        tvTitleMonth = view.findViewById(R.id.tvTitleMonth);
        tvTitleDay = view.findViewById(R.id.tvTitleDay);
        slSchedule = view.findViewById(R.id.slSchedule);
        tvLunch = view.findViewById(R.id.tv_menu_lunch);
        tvDinner = view.findViewById(R.id.tv_menu_dinner);

        slSchedule.setOnCalendarClickListener(this);
        mMonthText = getResources().getStringArray(R.array.calendar_month);
        // Until a date is resolved, the title shows only the month name and a today label;
        // resetMainTitleDate later replaces both with the full date.
        tvTitleMonth.setText(mMonthText[Calendar.getInstance().get(Calendar.MONTH)]);
        tvTitleDay.setText(getString(R.string.calendar_today));
    }

    @Override
    protected void initData() {
        Calendar calendar = Calendar.getInstance();
        // Requests today's menu on first load; it touches views assigned in initView, so it
        // depends on that having run first.
        resetMainTitleDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onClickDate(int year, int month, int day) {
        resetMainTitleDate(year, month, day);
    }

    /**
     * Paging the calendar does not change the selection, so no request is made here.
     */
    @Override
    public void onPageChange(int year, int month, int day) {
    }

    public void resetMainTitleDate(int year, int month, int day) {
        // month indexes mMonthText directly, so it must be zero-based like Calendar.MONTH; a value
        // of 12 or more would throw.
        tvTitleMonth.setText(String.format("%s%s", String.format(getString(R.string.calendar_year), year), mMonthText[month]));
        tvTitleDay.setText(String.format(getString(R.string.calendar_day), day));
        // The server receives exactly the concatenated title texts, so editing calendar_year,
        // calendar_day or the month array changes the request.
        getMenuData(tvTitleMonth.getText().toString() + tvTitleDay.getText().toString());
    }

    /**
     * 获取每周菜谱
     */
    private void getMenuData(String time) {
        // With no network, nothing is requested and the previous menu stays on screen.
        if (!UpdateManager.networkDetector(mActivity)) {
            ToastUtil.shortToast(mActivity, "请检查网络");
        } else {
            Api.weeklyMenuData(mActivity, time, new StringCallback() {

                @Override
                public void onStart(Request<String, ? extends Request> request) {
                    super.onStart(request);
                    showDialog("获取菜谱中");
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    closeDialog();
                    ToastUtil.shortToast(mActivity, "请求失败");
                }

                @Override
                public void onSuccess(Response<String> response) {
                    Log.e("QQ", "" + response.code());
                    closeDialog();
                    // Only a 2xx code is parsed; any other code shows a generic error and leaves
                    // the meal texts unchanged.
                    if (response.code() >= 200 && response.code() < 300) {
                        String s = response.body().toString();
                        Log.e("Menu", s);
                        WeekMenuBean menuBean = JSON.parseObject(s, WeekMenuBean.class);
                        // The body carries its own status string; anything other than "200" shows
                        // the server's message and resets both meals to the placeholder text.
                        if (menuBean.getStatus().equals("200")) {
                            tvLunch.setText(menuBean.getMenu().getLunch());
                            tvDinner.setText(menuBean.getMenu().getDinner());
                        } else {
                            ToastUtil.shortToast(mActivity, menuBean.getMessage());
                            tvLunch.setText("暂无");
                            tvDinner.setText("暂无");
                        }
                    } else {
                        ToastUtil.shortToast(mActivity, "请求错误");
                    }
                }
                @Override
                public void onFinish() {
                    super.onFinish();
                    // The dialog is closed here as well as in onSuccess and onError, so it goes
                    // away however the request ends.
                    closeDialog();
                }

            });
        }
    }

}
