/*
 * Binds each help entry to its row by writing only the entry's title into the row's tv_help_title
 * text view.
 */
package com.symevex.yishitang.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.symevex.yishitang.R;
import com.symevex.yishitang.bean.InformBean;

import java.util.List;

public class HelpCenterAdapter extends BaseQuickAdapter<InformBean.DataBean,BaseViewHolder> {

    public HelpCenterAdapter(int layoutResId, List<InformBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper,InformBean.DataBean item) {
        helper.setText(R.id.tv_help_title,item.getTitle());
    }

}
