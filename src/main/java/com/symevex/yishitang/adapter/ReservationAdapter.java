/*
 * Binds each booking of a month to a list row: the date text, plus lunch and dinner rows shown
 * according to which codes appear in the comma-separated type.
 */
package com.symevex.yishitang.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.symevex.yishitang.R;
import com.symevex.yishitang.bean.ReservationBean;

import java.util.Arrays;
import java.util.List;

public class ReservationAdapter extends BaseQuickAdapter<ReservationBean.DataBean,BaseViewHolder> {

    public ReservationAdapter(int layoutResId, List<ReservationBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReservationBean.DataBean item) {
        helper.setText(R.id.tv_myReservation_date,item.getDate());
        // Codes are matched exactly. Type "1,2" shows lunch and hides dinner, "2,3" shows both,
        // and an empty type splits to [""] and hides both.
        List<String> types = Arrays.asList(item.getType().split(","));
        helper.setVisible(R.id.ll_myReservation_lunch,types.contains("2"));
        helper.setVisible(R.id.ll_myReservation_dinner,types.contains("3"));
    }

}
