/*
 * Binds one ranking entry per row, showing a rank number, an avatar, the name, the worker ID and a
 * record count. Rows at adapter positions 0 to 2 use a first set of views, and every later row
 * uses a second set; each set has its own avatar ImageView and its own rank text.
 */
package com.symevex.yishitang.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.symevex.yishitang.R;
import com.symevex.yishitang.api.Api;
import com.symevex.yishitang.bean.ListFragBean;
import com.symevex.yishitang.widgets.GlideCircleTransform;

import java.util.List;

public class ListFragAdapter extends BaseQuickAdapter<ListFragBean.DataBeanX.DataBean,BaseViewHolder> {
    public ListFragAdapter(int layoutResId, List<ListFragBean.DataBeanX.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ListFragBean.DataBeanX.DataBean item) {
        // Both branches set the visibility of both view sets because rows are recycled; a row
        // reused from position 1 at position 7 would otherwise keep the first set showing.
        if (helper.getAdapterPosition()==0||helper.getAdapterPosition()==1||helper.getAdapterPosition()==2) {
            helper.setVisible(R.id.rl_itemMsg_icon,true);
            helper.setVisible(R.id.rl_itemMsg_icon_two,false);

            helper.setVisible(R.id.rl_itemList_time,true);
            helper.setVisible(R.id.tv_itemList_ranking,false);
            // The rank is the position plus one: position 0 shows "1" and position 4 shows "5".
            helper.setText(R.id.tv_itemList_time,(helper.getAdapterPosition()+1)+"");

            // The avatar URL is Api.IMAGE followed by the server's relative path. The image is
            // cropped round and falls back to jpg_portrait if loading fails.
            Glide.with(mContext).load(Api.IMAGE+item.getAvatar()).transform(new GlideCircleTransform(mContext))
                    .error(R.drawable.jpg_portrait).into((ImageView) helper.getView(R.id.iv_itemList_head));
        }else {
            helper.setVisible(R.id.rl_itemMsg_icon,false);
            helper.setVisible(R.id.rl_itemMsg_icon_two,true);

            helper.setVisible(R.id.rl_itemList_time,false);
            helper.setVisible(R.id.tv_itemList_ranking,true);
            helper.setText(R.id.tv_itemList_ranking,(helper.getAdapterPosition()+1)+"");

            Glide.with(mContext).load(Api.IMAGE+item.getAvatar()).transform(new GlideCircleTransform(mContext))
                    .error(R.drawable.jpg_portrait).into((ImageView) helper.getView(R.id.iv_itemList_head_two));
        }
        helper.setText(R.id.tv_itemList_name,item.getRealname());
        helper.setText(R.id.tv_itemList_content,"警号:  "+item.getWorkerid());
        helper.setText(R.id.tv_itemList_count,"履约:  "+item.getRecord());
    }
}
