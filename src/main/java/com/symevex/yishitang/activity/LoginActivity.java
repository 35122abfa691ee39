/*
 * Login screen: if the stored login status says the user is signed in, it goes straight to
 * HomeActivity; otherwise it wires the login, forgot-password and register views to one shared
 * click listener. Pressing login checks connectivity and that both fields are non-empty, then
 * calls Api.Login. A 2xx response whose JSON status is "200" saves the token, username, avatar and
 * a logged-in flag through AppSharedPreferences before moving to HomeActivity. Any other outcome
 * only shows a toast and leaves the user on this page.
 */
package com.symevex.yishitang.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.symevex.yishitang.R;
import com.symevex.yishitang.api.Api;
import com.symevex.yishitang.base.BaseActivity;
import com.symevex.yishitang.bean.LoginBean;
import com.symevex.yishitang.util.AppSharedPreferences;
import com.symevex.yishitang.util.ToastUtil;
import com.symevex.yishitang.util.UpdateManager;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * 登录页
 */

public class LoginActivity extends BaseActivity {

    private EditText username, password;

    private TextView login, forget_password, register;

    private Activity mContext;

    /**
     * Preferences wrapper fetched in init; read for the login status at startup and written with
     * the session values after a successful login.
     */
    private AppSharedPreferences instance;

    private boolean isLogin;

    @Override
    protected int getContentView() {
        return R.layout.activity_login;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mContext = this;
        instance = AppSharedPreferences.getInstance(mContext);
        forget_password = findViewById(R.id.forget_password);
        register = findViewById(R.id.register);

        // When already logged in the page leaves at once, so on that path the input fields and the
        // listener below are never set up.
        if (instance.getLoginStatus()) {
            goActivityAndFinish(HomeActivity.class);
        } else {
            setStatusBar(1);
            username = (EditText) findView(R.id.username);
            password = (EditText) findView(R.id.password);
            login = (TextView) findView(R.id.login);
            setListener();
        }
    }

    /**
     * Must run after the three TextViews are looked up, since it dereferences each of them.
     */
    private void setListener() {
        login.setOnClickListener(listener);
        forget_password.setOnClickListener(listener);
        register.setOnClickListener(listener);
    }

    /**
     * One listener serves all three views and tells them apart by view id.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.login:
                    // Checks run in order and stop at the first failure: network, then username,
                    // then password. For example, an empty username with no network shows only the
                    // network toast.
                    if (!UpdateManager.networkDetector(mContext)) {
                        ToastUtil.shortToast(mContext, "请检查网络");
                        return;
                    } else if (TextUtils.isEmpty(username.getText().toString())) {
                        ToastUtil.shortToast(mContext, "请输入用户名");
                        return;
                    } else if (TextUtils.isEmpty(password.getText().toString())) {
                        ToastUtil.shortToast(mContext, "请输入密码");
                        return;
                    } else {
                        // Fields are sent exactly as typed, without trimming, so a password with
                        // surrounding spaces is sent with those spaces.
                        Api.Login(mContext, username.getText().toString(), password.getText().toString(), new StringCallback() {

                            @Override
                            public void onStart(Request<String, ? extends Request> request) {
                                super.onStart(request);
                                showDialog("登录中");
                            }

                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                Log.e("QQ登录", response.code() + "");
                                ToastUtil.shortToast(mContext, "请求失败");

                            }

                            @Override
                            public void onSuccess(Response<String> response) {
                                Log.e("QQ", response.code() + "");
                                // Only a 2xx HTTP code is parsed; any other code reaching here is
                                // reported as a wrong account or password.
                                if (response.code() >= 200 && response.code() < 300) {
                                    String json = response.body().toString();
                                    LoginBean mLoginBean = JSON.parseObject(json, LoginBean.class);

                                    // The body carries its own status string, and login counts as
                                    // successful only when it equals "200"; otherwise the server's
                                    // message is shown.
                                    if (mLoginBean.getStatus().equals("200")) {
                                        String access_token = mLoginBean.getData().getAccess_token();
                                        // This local username shadows the EditText field and holds
                                        // the name returned by the server, not the typed text.
                                        String username = mLoginBean.getData().getUser().getUsername();
                                        String head = mLoginBean.getData().getUser().getAvtar();
                                        // The session values are saved before leaving the page, so
                                        // they are in place when HomeActivity starts.
                                        instance.set("token", access_token);
                                        instance.set("username", username);
                                        instance.set("head", head);
                                        instance.set("isLogin", true);
                                        goActivityAndFinish(HomeActivity.class);
                                    } else {
                                        ToastUtil.shortToast(mContext, mLoginBean.getMessage());
                                    }
                                } else {
                                    ToastUtil.shortToast(mContext, "账号或密码错误");
                                }
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                // Closes the progress dialog opened in onStart once the request
                                // ends.
                                closeDialog();
                            }
                        });
                    }

                    break;
                case R.id.forget_password:
                    goActivity(ResetPasswordActivity.class);
                    break;
                case R.id.register:
                    goActivity(RegisterActivity.class);
                    break;

            }
        }
    };


}
