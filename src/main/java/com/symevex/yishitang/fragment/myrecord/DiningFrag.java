/*
 * Lists the user's dining records for one month. The first load passes the string from
 * GetSystemTime.getSelectorTime to passData, and later the calendar icon opens a year-month-day
 * picker that also feeds passData. passData parses the time into the year and month fields,
 * updates the heading and calls getData with a year-month key. getData fetches the records and
 * installs a new adapter on every 2xx reply, with a progress dialog shown from start to finish.
 */
package com.symevex.yishitang.fragment.myrecord;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.symevex.yishitang.R;
import com.symevex.yishitang.adapter.DiningAdapter;
import com.symevex.yishitang.api.Api;
import com.symevex.yishitang.base.BaseFragment;
import com.symevex.yishitang.bean.DiningBean;
import com.symevex.yishitang.util.DivItemDecoration;
import com.symevex.yishitang.util.GetSystemTime;
import com.symevex.yishitang.util.ToastUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.feezu.liuli.timeselector.TimeSelector;

public class DiningFrag extends BaseFragment {

    private RecyclerView recyclerView;
    private TextView tvMydining;
    private ImageView ivMydining;
    private List<DiningBean.DataBean> beanList;
    /**
     * Last parsed year and 1-based month; both start at 0 and keep their previous values when a
     * time string fails to parse.
     */
    private int year;
    private int month;

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_mydining:
                    // The picker limits choices to the two bound strings and hands the selected
                    // time to passData.
                    TimeSelector timeSelector = new TimeSelector(mActivity, new TimeSelector.ResultHandler() {
                        @Override
                        public void handle(String time) {
                            passData(time);
                        }
                    }, "2017-10-01 00:00:00", "2030-12-31 23:59:59");
                    timeSelector.setMode(TimeSelector.MODE.YMD);
                    timeSelector.show();
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.frag_my_dining;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        tvMydining = view.findViewById(R.id.tv_mydining);
        ivMydining = view.findViewById(R.id.iv_mydining);
        ivMydining.setOnClickListener(listener);
        recyclerView = view.findViewById(R.id.dining_RV);
        LinearLayoutManager layoutMan = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(layoutMan);
        recyclerView.addItemDecoration(new DivItemDecoration(DividerItemDecoration.VERTICAL, false,
                R.color.line_color_c8c8c8, mActivity));
    }

    /**
     * 获取选中的时间,并把数据传给adapter
     *
     * @param time 选中的时间
     */
    private void passData(String time) {
        Log.i("QQtime", time);

        // Parsing expects year, month, day, hour and minute laid out as in this pattern; only the
        // year and month are used afterwards.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        try {
            date = sdf.parse(time);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            year = calendar.get(Calendar.YEAR);
            // Calendar months are zero-based, so a time in the third month yields 2 and is stored
            // as 3.
            month = calendar.get(Calendar.MONTH) + 1;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        tvMydining.setText(year + "年" + month + "月就餐记录");
        Log.i("QQtvMydining", tvMydining.getText().toString());

        // The list is replaced before each request; a reply with status "200" replaces it again
        // with the server's data.
        beanList = new ArrayList<>();
        if (beanList != null && beanList.size() > 0) {
            beanList.clear();
        }
        // The year and month are joined by a hyphen without zero padding, so month 3 is sent as 3,
        // not 03.
        getData(year + "-" + month);
    }

    private void getData(String date) {
        Api.diningRecord(mActivity, date, new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                showDialog("获取中");
            }

            @Override
            public void onSuccess(Response<String> response) {
                if (response.code() >= 200 && response.code() < 300) {
                    String s = response.body().toString();
                    Log.e("QQDining", s);
                    DiningBean diningBean = JSON.parseObject(s, DiningBean.class);
                    // On any other status the server message is shown and beanList keeps the list
                    // passData left, so the adapter below shows no old rows.
                    if (diningBean.getStatus().equals("200")) {
                        beanList = diningBean.getData();
                    } else {
                        ToastUtil.shortToast(mActivity, diningBean.getMessage());
                    }
                    // A new adapter is set on every 2xx reply instead of updating the old one, so
                    // the list always reflects the last fetched month.
                    DiningAdapter adapter = new DiningAdapter(R.layout.item_my_dining, beanList);
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.shortToast(mActivity, "请求错误");
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastUtil.shortToast(mActivity, "请求失败");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closing here covers success, error and non-2xx replies alike.
                closeDialog();
            }
        });
    }

    @Override
    protected void initData() {
        // 获取系统时间
        String time = GetSystemTime.getSelectorTime();
        // Uses the same path as a picker selection, so the current month's records load on first
        // display.
        passData(time);

    }
}
