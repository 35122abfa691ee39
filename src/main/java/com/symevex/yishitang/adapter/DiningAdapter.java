/*
 * Binds a DiningBean.DataBean to a row: it sets the date, and the record's comma-separated type
 * and status strings decide which meal rows appear and which dot each one shows.
 */
package com.symevex.yishitang.adapter;

import android.graphics.drawable.Drawable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.symevex.yishitang.R;
import com.symevex.yishitang.bean.DiningBean;

import java.util.List;

public class DiningAdapter extends BaseQuickAdapter<DiningBean.DataBean,BaseViewHolder> {

    public DiningAdapter(int layoutResId, List<DiningBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DiningBean.DataBean item) {
        Drawable photo = mContext.getResources().getDrawable(R.drawable.icon_donot_do);
        helper.setText(R.id.tv_mydining_date,item.getDate());
        // Rows are recycled, so both meal rows are hidden and both dots reset to green first;
        // without this a previous record's meals would stay visible.
        helper.setVisible(R.id.ll_mydining_lunch,false).setVisible(R.id.ll_mydining_dinner,false);
        helper.setImageResource(R.id.iv_mydining_lunch,R.drawable.dot_green).setImageResource(R.id.iv_mydining_dinner,R.drawable.dot_green);
        // type and status are parallel: status entry i belongs to type entry i, and a status with
        // fewer entries throws ArrayIndexOutOfBoundsException. Example: type "2,3" with status
        // "1,0" shows lunch with a green dot and dinner with icon_donot_do.
        String[] s=item.getType().split(",");
        String[] sT=item.getStatus().split(",");
        for (int i =0;i<s.length;i++){
            switch (s[i]){
                case "2":
                    helper.setVisible(R.id.ll_mydining_lunch,true);
                    if (sT[i].equals("0")){
                        helper.setImageDrawable(R.id.iv_mydining_lunch,photo);
                    }
                    break;
                case "3":
                    helper.setVisible(R.id.ll_mydining_dinner,true);
                    if (sT[i].equals("0")){
                        helper.setImageDrawable(R.id.iv_mydining_dinner,photo);
                    }
                    break;
                // Type values other than "2" and "3" leave the row unchanged.
                default:
                    break;
            }
        }
    }

}
