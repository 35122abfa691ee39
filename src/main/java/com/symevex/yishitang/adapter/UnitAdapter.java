/*
 * Lists UnitBean entries by writing each entry's name into the tv_help_title view, the same view
 * ID that HelpCenterAdapter uses, so the row layout must contain that ID.
 */
package com.symevex.yishitang.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.symevex.yishitang.R;
import com.symevex.yishitang.bean.UnitBean;

import java.util.List;

public class UnitAdapter extends BaseQuickAdapter<UnitBean.DataBean,BaseViewHolder> {

    public UnitAdapter(int layoutResId, List<UnitBean.DataBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, UnitBean.DataBean item) {
        helper.setText(R.id.tv_help_title,item.getName());
    }
}
