/*
 * A screen where the user edits their name and submits it through Api.changeName. It follows the
 * same flow as the phone screen: init binds one listener to back, save and clear, and save calls
 * initChange. initChange checks the network and then the input before it sends anything. The
 * StringCallback shows "修改中" while the request runs, parses 2xx replies into a HomeBean and toasts
 * its message.
 */
package com.symevex.yishitang.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.symevex.yishitang.R;
import com.symevex.yishitang.api.Api;
import com.symevex.yishitang.base.BaseActivity;
import com.symevex.yishitang.bean.HomeBean;
import com.symevex.yishitang.util.ToastUtil;
import com.symevex.yishitang.util.UpdateManager;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public class ChangeNameActivity extends BaseActivity {

    /**
     * The field is named number but holds the name text that initChange sends.
     */
    private EditText number;
    private ImageView delete;

    @Override
    protected int getContentView() {
        return R.layout.activity_change_name;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTopTitle("姓名", true);
        setLeftBtn(true, R.drawable.icon_back, "返回", listener);
        setRightBtn(true,R.drawable.icon_mine_save,"保存",listener);

        number = findViewById(R.id.number);
        delete = findViewById(R.id.delete);
        delete.setOnClickListener(listener);
    }

    /**
     * Dispatches on view id: back closes the screen, save submits, and the clear icon empties the
     * field.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.left_btn:
                    finish();
                    break;
                case R.id.right_btn:
                    initChange();
                    break;
                case R.id.delete:
                    number.setText("");
                    break;

            }
        }
    };

    private void initChange() {
        // Read without trimming, so leading or trailing spaces are sent as part of the name.
        String name = number.getText().toString();

        // When offline, the method returns early and neither the emptiness check nor the request
        // runs.
        if (!UpdateManager.networkDetector(mContext)) {
            ToastUtil.shortToast(mContext, "请检查网络");
            return;
        } else {

            // The request goes out only for non-empty input; an empty field just shows the prompt
            // toast.
            if (TextUtils.isEmpty(name)) {
                ToastUtil.shortToast(mContext, "请输入姓名");
            } else {
                Api.changeName(ChangeNameActivity.this, name, new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        showDialog("修改中");
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        //异常信息提醒
                        ToastUtil.shortToast(mContext, "请求失败");
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("QQ","" + response.code());
                        // The reply body is parsed only when the HTTP code lies in [200, 300); for
                        // example, 204 is parsed and 404 shows "请求错误".
                        if (response.code() >= 200 && response.code() < 300) {
                            String jsonStr = response.body().toString();
                            Log.e("Change", jsonStr);
                            HomeBean homeBean = JSON.parseObject(jsonStr, HomeBean.class);
                            // A status of "200" and any other status both show the server's
                            // message; this screen changes no local state after a save.
                            if (homeBean.getStatus().equals("200")) {
                                ToastUtil.shortToast(mContext,homeBean.getMessage());
                            } else {
                                ToastUtil.shortToast(mContext,homeBean.getMessage());
                            }

                        }else{
                            ToastUtil.shortToast(mContext, "请求错误");
                        }

                    }

                    // onFinish pairs with onStart, so the progress dialog is removed whatever the
                    // outcome.
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        closeDialog();
                    }
                });
            }
        }
    }

}
