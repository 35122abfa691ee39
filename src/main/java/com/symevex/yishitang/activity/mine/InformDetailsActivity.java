/*
 * Shows one notice (title, creation time and content), fetched with the id and category_id passed
 * by InformActivity in the intent. init reads the extras, builds the title bar, finds the three
 * text views and calls initData. initData calls Api.getInformDet only when the network check
 * passes. A 2xx reply with status "200" fills the views from the parsed InformDetailsBean, and any
 * other result shows a toast. A progress dialog covers the request from start to finish.
 */
package com.symevex.yishitang.activity.mine;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.symevex.yishitang.R;
import com.symevex.yishitang.api.Api;
import com.symevex.yishitang.base.BaseActivity;
import com.symevex.yishitang.bean.InformDetailsBean;
import com.symevex.yishitang.util.ToastUtil;
import com.symevex.yishitang.util.UpdateManager;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * 通知详情
 */
public class InformDetailsActivity extends BaseActivity {

    private TextView title,time,content;
    private int category_id,id;

    @Override
    protected int getContentView() {
        return R.layout.activity_inform_details;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Absent extras become -1 and are passed to the request unchanged; if this branch is
        // skipped, both stay 0.
        if (getIntent()!=null){
            id = getIntent().getIntExtra("id", -1);
            category_id = getIntent().getIntExtra("category_id", -1);
        }
        // Debug log of the two received ids, joined by a separator text.
        Log.e("id",id+"隔开来"+category_id);
        setTopTitle("通知公告",true);
        setLeftBtn(true, R.drawable.icon_back, "返回", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        title = findViewById(R.id.tv_informDet_title);
        time = findViewById(R.id.tv_informDet_time);
        content = findViewById(R.id.tv_informDet_content);
        // Called last so that the views the callback writes to are already assigned.
        initData();
    }

    private void initData() {
        if (!UpdateManager.networkDetector(mContext)) {
            ToastUtil.shortToast(mContext, "请检查网络");
        }else{
            Api.getInformDet(this, id,category_id, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    if (response.code()>=200&&response.code()<300){
                        String s = response.body().toString();
                        Log.e("QQDet",s);
                        InformDetailsBean detailsBean = JSON.parseObject(s,InformDetailsBean.class);
                        if (detailsBean.getStatus().equals("200")){
                            title.setText(detailsBean.getData().getTitle());
                            // create_time is shown exactly as the server sends it, with no date
                            // formatting.
                            time.setText(detailsBean.getData().getCreate_time());
                            content.setText(detailsBean.getData().getContent());
                        }else{
                            ToastUtil.shortToast(InformDetailsActivity.this, detailsBean.getMessage());
                        }
                    }else {
                        // HTTP codes outside 200–299 end here without parsing the body.
                        ToastUtil.shortToast(InformDetailsActivity.this, "请求错误");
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
                    ToastUtil.shortToast(InformDetailsActivity.this, "请求失败");
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Closes the dialog from onStart after the request ends, either way.
                    closeDialog();
                }
            });
        }
    }

}
