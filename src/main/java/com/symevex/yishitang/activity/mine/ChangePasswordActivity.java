/*
 * A screen that changes the account password. It checks three entries locally, sends them with
 * Api.changePassword, and on success logs the user out and opens the login screen. init binds the
 * submit button to the shared listener, and the back button is bound through setLeftBtn. putData
 * trims the inputs, checks the network, then runs the field checks in a fixed order before it
 * makes the request. When the server's status is "200", the "isLogin" preference is removed, so
 * the user has to sign in again with the new password.
 */
package com.symevex.yishitang.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.symevex.yishitang.R;
import com.symevex.yishitang.activity.LoginActivity;
import com.symevex.yishitang.api.Api;
import com.symevex.yishitang.base.BaseActivity;
import com.symevex.yishitang.bean.HomeBean;
import com.symevex.yishitang.util.AppSharedPreferences;
import com.symevex.yishitang.util.ToastUtil;
import com.symevex.yishitang.util.UpdateManager;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * 修改密码
 */

public class ChangePasswordActivity extends BaseActivity {
    /**
     * The three inputs hold the old password, the new one and its confirmation; putData trims all
     * three before any check.
     */
    private EditText oldPassword;
    private EditText newPassword;
    private EditText newTwoPassword;
    /**
     * The submit button; it is the only view that init gives the listener directly.
     */
    private TextView changePassword;

    @Override
    protected int getContentView() {
        return R.layout.activity_change_password;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTopTitle("修改密码", true);
        setLeftBtn(true, R.drawable.icon_back, "返回", listener);

        oldPassword = (EditText) findView(R.id.old_password);
        newPassword = (EditText) findView(R.id.new_password);
        newTwoPassword = (EditText) findView(R.id.newTwo_password);
        changePassword = (TextView) findView(R.id.change_password);

        changePassword.setOnClickListener(listener);
    }

    /**
     * Routes back to finish() and the submit button to putData; other ids are ignored.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.left_btn:
                    finish();
                    break;
                case R.id.change_password:
                    putData();
                    break;
            }
        }
    };

    private void putData() {
        // Trimming means a password typed with surrounding spaces is checked and sent without
        // them, and input made only of spaces counts as empty.
        String oldPass = oldPassword.getText().toString().trim();
        String newPass = newPassword.getText().toString().trim();
        String newTwoPass = newTwoPassword.getText().toString().trim();

        // The network is checked before the fields, so when offline no field prompt appears.
        if (!UpdateManager.networkDetector(mContext)) {
            ToastUtil.shortToast(mContext, "请检查网络");
            return;
        } else {
            // The checks run in order and stop at the first one that fails, with a single toast.
            // For example, old "a", new "abc" and confirm "abd" pass the three emptiness checks
            // and fail the match check with "两次密码输入不一样".
            if (TextUtils.isEmpty(oldPass)) {
                Toast.makeText(getApplicationContext(), "请输入原始密码", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(newPass)) {
                Toast.makeText(getApplicationContext(), "请输入新密码", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(newTwoPass)) {
                Toast.makeText(getApplicationContext(), "请输入确认密码", Toast.LENGTH_SHORT).show();
            } else if (!newPass.equals(newTwoPass)) {
                Toast.makeText(getApplicationContext(), "两次密码输入不一样", Toast.LENGTH_SHORT).show();
            } else {
                // The confirmation is sent along with the new password even though it has already
                // been found equal to it here.
                Api.changePassword(ChangePasswordActivity.this, oldPass, newPass, newTwoPass, new StringCallback() {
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
                        Log.e("QQ", "" + response.code());
                        // Only HTTP codes 200–299 are parsed into a HomeBean; any other code that
                        // reaches onSuccess shows "请求错误".
                        if (response.code() >= 200 && response.code() < 300) {
                            String jsonStr = response.body().toString();
                            Log.e("ChangePass", jsonStr);
                            HomeBean homeBean = JSON.parseObject(jsonStr, HomeBean.class);
                            // On status "200", the server message is toasted, the stored "isLogin"
                            // flag is removed, a longer "请重新登录" toast follows, and the app moves
                            // to LoginActivity and closes this screen.
                            if (homeBean.getStatus().equals("200")) {
                                ToastUtil.shortToast(mContext,homeBean.getMessage());
                                AppSharedPreferences.getInstance(mContext).remove("isLogin");
                                Toast.makeText(mContext,"请重新登录",Toast.LENGTH_LONG).show();
                                goActivityAndFinish(LoginActivity.class);
                            } else {
                                // For any other status the user stays on this screen with the
                                // server's message, and the login state is left as it is.
                                ToastUtil.shortToast(mContext,homeBean.getMessage());
                            }

                        }else{
                            ToastUtil.shortToast(mContext, "请求错误");
                        }

                    }

                    // Closes the "修改中" dialog opened in onStart once the request ends.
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
