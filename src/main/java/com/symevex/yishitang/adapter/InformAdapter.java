/*
 * Fills each notice row with the notice's title and creation time. Both are copied straight from
 * the InformBean entry into the row's two text views without any formatting.
 */
package com.symevex.yishitang.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.symevex.yishitang.R;
import com.symevex.yishitang.bean.InformBean;

import java.util.List;

public class InformAdapter extends BaseQuickAdapter<InformBean.DataBean,BaseViewHolder> {

    public InformAdapter(int layoutResId, List<InformBean.DataBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, InformBean.DataBean item) {
        helper.setText(R.id.tv_inform_title,item.getTitle());
        helper.setText(R.id.tv_inform_time, item.getCreate_time());
    }

}
