/*
 * A screen where the user types a new phone number and saves it to the server through
 * Api.changePhone. init connects one click listener to the back button, the save button and a
 * clear icon. Save runs initChange, which checks the network, rejects empty input and then sends
 * the request. The request callback shows a progress dialog when it starts and closes it when it
 * finishes. On a 2xx reply it shows the server's message, and in other cases it shows a fixed
 * toast.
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

public class ChangeInformationActivity extends BaseActivity {

    /**
     * Holds the phone text that initChange reads; the clear icon empties it.
     */
    private EditText number;
    private ImageView delete;

    @Override
    protected int getContentView() {
        return R.layout.activity_change_information;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTopTitle("手机号码", true);
        setLeftBtn(true, R.drawable.icon_back, "返回", listener);
        setRightBtn(true,R.drawable.icon_mine_save,"保存",listener);

        number = findViewById(R.id.number);
        delete = findViewById(R.id.delete);
        delete.setOnClickListener(listener);
    }

    /**
     * A single listener serves all three buttons and chooses the action by view id; any other id
     * does nothing.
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
        // The text is not trimmed, so input made only of spaces passes the emptiness check below
        // and is sent as typed.
        String phone = number.getText().toString();

        // When the network check fails, only the toast is shown and no request is made.
        if (!UpdateManager.networkDetector(mContext)) {
            ToastUtil.shortToast(mContext, "请检查网络");
            return;
        } else {

            if (TextUtils.isEmpty(phone)) {
                ToastUtil.shortToast(mContext, "请输入号码");
            } else {
                Api.changePhone(ChangeInformationActivity.this, phone, new StringCallback() {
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
                        // Only HTTP codes 200 through 299 are parsed as JSON; for example, a 500
                        // that reaches this method shows "请求错误" instead.
                        if (response.code() >= 200 && response.code() < 300) {
                            String jsonStr = response.body().toString();
                            Log.e("Change", jsonStr);
                            HomeBean homeBean = JSON.parseObject(jsonStr, HomeBean.class);
                            // The status is compared as the string "200", and both branches toast
                            // the server's message, so the user sees it whatever the status is.
                            if (homeBean.getStatus().equals("200")) {
                                ToastUtil.shortToast(mContext,homeBean.getMessage());
                            } else {
                                ToastUtil.shortToast(mContext,homeBean.getMessage());
                            }

                        }else{
                            ToastUtil.shortToast(mContext, "请求错误");
                        }

                    }

                    // Closes the dialog that onStart opened; it runs after onSuccess or onError.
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
