/*
 * Shows the user's profile as a fixed five-row list and opens screens from some rows. init only
 * sets up the title bar and RecyclerView; the request is made in onResume, so the profile reloads
 * each time the screen returns. On a 2xx reply with status "200", the parsed MineDataBean.DataBean
 * is stored in data and a fresh MineDataAdapter is attached. The adapter reads data and dataArray
 * directly while binding. Row 0 shows the avatar image and rows 1 to 4 show text values; rows 2
 * and 3 hide the trailing icon and ignore taps.
 */
package com.symevex.yishitang.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.symevex.yishitang.R;
import com.symevex.yishitang.api.Api;
import com.symevex.yishitang.base.BaseActivity;
import com.symevex.yishitang.bean.MineDataBean;
import com.symevex.yishitang.util.DivItemDecoration;
import com.symevex.yishitang.util.ToastUtil;
import com.symevex.yishitang.util.UpdateManager;
import com.symevex.yishitang.widgets.GlideCircleTransform;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * 个人信息
 */

public class MineDataActivity extends BaseActivity {

    private RecyclerView recyclerView;
    /**
     * Profile from the latest reply. It is assigned just before each new adapter is created, so
     * the adapter binds from it.
     */
    private MineDataBean.DataBean data;
    private MineDataAdapter adapter;
    /**
     * Row labels by position. The array's length fixes the row count, and index i must match the
     * branch for position i in onBindViewHolder.
     */
    private String[] dataArray = {"头像","名字","警号","卡号","联系方式"};

    @Override
    protected int getContentView() {
        return R.layout.activity_mine_data;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTopTitle("个人信息", true);
        setLeftBtn(true, R.drawable.icon_back, "返回", leftClick);
        recyclerView = findViewById(R.id.mineData_RV);
        LinearLayoutManager layoutMan = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutMan);
        recyclerView.addItemDecoration(new DivItemDecoration(DividerItemDecoration.VERTICAL, false, R.color.background_f0f0f0, this));
    }

    View.OnClickListener leftClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };

    /**
     * Runs on every resume, including the first one after init, so the profile is fetched again
     * when coming back from a screen opened by a row tap.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    private void initData() {
        // When offline the user gets a toast only; an adapter from an earlier resume stays as it
        // was.
        if (!UpdateManager.networkDetector(mContext)) {
            ToastUtil.shortToast(mContext, "请检查网络");
        } else {
            Api.getMineData(this, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    if (response.code() >= 200 && response.code() < 300) {
                        String s = response.body().toString();
                        Log.e("Center", s);
                        MineDataBean mineData = JSON.parseObject(s, MineDataBean.class);
                        if (mineData.getStatus().equals("200")) {
                            data = mineData.getData();
                            // A new adapter is made on each successful load, so all rows rebind
                            // from the new data.
                            adapter = new MineDataAdapter();
                            recyclerView.setAdapter(adapter);
                        } else {
                            ToastUtil.shortToast(MineDataActivity.this, mineData.getMessage());
                        }

                    } else {
                        ToastUtil.shortToast(MineDataActivity.this, "请求错误");
                    }
                }

                @Override
                public void onStart(Request<String, ? extends Request> request) {
                    super.onStart(request);
                    showDialog("获取中");
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    ToastUtil.shortToast(MineDataActivity.this, "请求失败");
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    closeDialog();
                }
            });
        }
    }

    /**
     * A fixed-length adapter over dataArray; it holds no list of its own and reads the activity's
     * data field.
     */
    public class MineDataAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView attaches the row view itself.
            View view = LayoutInflater.from(MineDataActivity.this).inflate(R.layout.item_mine_data, parent, false);
            return new MineDataHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            MineDataHolder mineDataHolder = (MineDataHolder) holder;
            // Position 0 is the avatar row, so the image is shown and the value text is hidden.
            if (position ==0) {
                Log.i("read","头像");
                mineDataHolder.ivHead.setVisibility(View.VISIBLE);
                mineDataHolder.tvName.setVisibility(View.GONE);
                // The avatar path from the reply is appended to a fixed base address and cropped
                // round by GlideCircleTransform; icon_mine_photo_2 is shown if loading fails.
                Glide.with(MineDataActivity.this).load("http://server.example/" + data.getAvatar())
                        .transform(new GlideCircleTransform(MineDataActivity.this)).error(R.drawable.icon_mine_photo_2).into(mineDataHolder.ivHead);
            }else{
                mineDataHolder.ivHead.setVisibility(View.GONE);
                mineDataHolder.tvName.setVisibility(View.VISIBLE);
                // Positions 1 to 4 map to realname, workerid, card and mobile, in the same order
                // as dataArray's labels.
                if (position==1){
                    mineDataHolder.tvName.setText(data.getRealname());
                }else if (position==2){
                    mineDataHolder.tvName.setText(data.getWorkerid());
                }else if (position==3){
                    mineDataHolder.tvName.setText(data.getCard());
                }else if (position==4){
                    mineDataHolder.tvName.setText(data.getMobile());
                }
            }
            // INVISIBLE rather than GONE keeps the icon's space, so rows 2 and 3 stay aligned with
            // the others.
            if (position==2||position==3){
                mineDataHolder.ivPic.setVisibility(View.INVISIBLE);
            }else {
                mineDataHolder.ivPic.setVisibility(View.VISIBLE);
            }
            // The position always lies in 0–4, because getItemCount returns the array length.
            mineDataHolder.tvWenZi.setText(dataArray[position]);
            //item的点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only rows 0, 1 and 4 open a screen, and taps on rows 2 and 3 do nothing.
                    // position is the final value captured at bind time.
                    if(position ==0){
                        startActivity(new Intent(MineDataActivity.this,HeadXZActivity.class));
                    }else if(position ==1){
                        startActivity(new Intent(MineDataActivity.this,ChangeNameActivity.class));
                    }else if(position ==4){
                        startActivity(new Intent(MineDataActivity.this,ChangeInformationActivity.class));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Five rows, one per label.
            return dataArray.length;
        }

        class MineDataHolder extends RecyclerView.ViewHolder {
            /**
             * tvWenZi shows the row label and tvName the value; ivHead is the avatar and ivPic the
             * trailing icon, whose visibility depends on the row.
             */
            TextView tvWenZi,tvName;
            ImageView ivPic,ivHead;

            public MineDataHolder(View view) {
                super(view);
                tvWenZi = view.findViewById(R.id.tv_mineData_wenzi);
                tvName = view.findViewById(R.id.tv_mineData_name);
                ivHead = view.findViewById(R.id.tv_mineData_head);
                ivPic = view.findViewById(R.id.iv_mineData_pic);
            }
        }
    }

}
