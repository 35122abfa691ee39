/*
 * Shows one help entry, fetched by the id and category_id that HelpCenterActivity put in the
 * intent extras. init reads the extras, sets up the title bar and the two text views, then calls
 * initData. initData calls Api.getHelpDet only when the network check passes. A 2xx reply with
 * status "200" fills the title and content views from the parsed InformDetailsBean, and any other
 * outcome shows a toast. A progress dialog is shown from request start to finish.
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
 * 帮助详情
 */
public class HelpDetailsActivity extends BaseActivity {

    private TextView title,content;
    private int category_id,id;

    @Override
    protected int getContentView() {
        return R.layout.activity_help_details;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Missing extras fall back to -1 and are still sent to the server; if this branch is
        // skipped, both fields keep 0.
        if (getIntent()!=null){
            id = getIntent().getIntExtra("id", -1);
            category_id = getIntent().getIntExtra("category_id", -1);
        }
        // Logs the two received ids joined by a separator text.
        Log.e("id",id+"隔开来"+category_id);
        setTopTitle("帮助中心",true);
        setLeftBtn(true, R.drawable.icon_back, "返回", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The views are assigned before initData, since its callback writes to them.
        title = findViewById(R.id.tv_helpDet_title);
        content = findViewById(R.id.tv_helpDet_content);
        initData();
    }

    private void initData() {
        if (!UpdateManager.networkDetector(mContext)) {
            ToastUtil.shortToast(mContext, "请检查网络");
        }else{
            Api.getHelpDet(this, id,category_id, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    if (response.code()>=200&&response.code()<300){
                        String s = response.body().toString();
                        Log.e("QQDet",s);
                        InformDetailsBean detailsBean = JSON.parseObject(s,InformDetailsBean.class);
                        // Only the title and content of the detail are shown here; the create time
                        // that InformDetailsActivity displays is not used.
                        if (detailsBean.getStatus().equals("200")){
                            title.setText(detailsBean.getData().getTitle());
                            content.setText(detailsBean.getData().getContent());
                        }else{
                            ToastUtil.shortToast(HelpDetailsActivity.this, detailsBean.getMessage());
                        }
                    }else {
                        ToastUtil.shortToast(HelpDetailsActivity.this, "请求错误");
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
                    ToastUtil.shortToast(HelpDetailsActivity.this, "请求失败");
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Closes the dialog opened in onStart after the request ends, on success or
                    // error alike.
                    closeDialog();
                }
            });
        }
    }
}
