/*
 * Fills each row with a MineFragBean's label text and sets the row icon from the drawable resource
 * ID stored in the bean, so every item needs a valid drawable ID.
 */
package com.symevex.yishitang.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.symevex.yishitang.R;
import com.symevex.yishitang.bean.MineFragBean;

import java.util.List;

public class MineFragAdapter extends BaseQuickAdapter<MineFragBean,BaseViewHolder> {
    public MineFragAdapter(int layoutResId, List<MineFragBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineFragBean item) {
        helper.setText(R.id.tv_mine_name,item.getName());
        helper.setImageResource(R.id.iv_mine_icon,item.getImageID());
    }
}
