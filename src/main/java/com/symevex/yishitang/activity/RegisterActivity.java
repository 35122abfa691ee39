/*
 * First registration step: collects a mobile number, an SMS verification code and a password typed
 * twice, and passes them to RegisterFinishActivity in a Bundle. One click listener handles back,
 * code request, next and the agreement link. On every click it first re-reads all four inputs into
 * fields, and putData then relies on those fields for the phone number. Requesting a code starts a
 * 60-second TimeCount that disables the send button, and a successful response stores the returned
 * code id in codeID for the next screen.
 */
package com.symevex.yishitang.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.symevex.yishitang.R;
import com.symevex.yishitang.api.Api;
import com.symevex.yishitang.base.BaseActivity;
import com.symevex.yishitang.bean.CodeBean;
import com.symevex.yishitang.util.ValidateUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * 注册手机号码
 */

public class RegisterActivity extends BaseActivity {
    private EditText number;
    private EditText edtCode;
    private EditText edtPassword;
    private EditText passwordTwo;
    private TextView next;
    private TextView tendCode;
    private TextView agree;
    private TimeCount time;
    private String codeNum;
    private String password;
    private String twoPassword;
    private String phone;
    /**
     * Id returned with the SMS code. It stays null until a code request succeeds and is forwarded
     * as-is, even when still null.
     */
    private String codeID;


    @Override
    protected int getContentView() {
        return R.layout.activity_register;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTopTitle("注册", true);
        setLeftBtn(true, R.drawable.icon_back,"返回",listener);
        number = findViewById(R.id.edt_mobile_number);
        edtCode = findViewById(R.id.edt_code);
        edtPassword = findViewById(R.id.edt_password);
        passwordTwo = findViewById(R.id.edt_passwordTwo);
        tendCode = findViewById(R.id.tv_tend_code);
        next = findViewById(R.id.next);
        agree  = findViewById(R.id.agree);
        setListener();
    }

    private void setListener() {
        // 60000 ms in total with a tick every 1000 ms, so the send button stays locked for one
        // minute after each request.
        time = new TimeCount(60000, 1000);
        tendCode.setOnClickListener(listener);
        next.setOnClickListener(listener);
        agree.setOnClickListener(listener);
    }

    /**
     * Initialised when the activity object is built, before init runs, so setLeftBtn already
     * receives a non-null listener.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Inputs are refreshed on every click, whichever view was pressed, so putData and the
            // next step always see the current trimmed text.
            phone = number.getText().toString().trim();
            password = edtPassword.getText().toString().trim();
            twoPassword = passwordTwo.getText().toString().trim();
            codeNum = edtCode.getText().toString().trim();
            switch (v.getId()) {
                case R.id.left_btn:
                    finish();
                    break;
                case R.id.tv_tend_code: //获取验证码
                    putData();
                    break;
                case R.id.next://下一步注册
                    // Validation order is phone present, phone valid, code, password,
                    // confirmation, then equality, and only the first failing check shows a toast.
                    // The 11-digit length check used in putData is not repeated here.
                    if (TextUtils.isEmpty(phone)) {
                        shortToast("请输入您的手机号码");
                    } else if (!ValidateUtil.isMobile(phone)) {
                        shortToast("请输入正确的手机号码");
                    } else if (TextUtils.isEmpty(codeNum)) {
                        shortToast("请输入验证码");
                    } else if (TextUtils.isEmpty(password)) {
                        shortToast("请输入您的密码");
                    } else if (TextUtils.isEmpty(twoPassword)) {
                        shortToast("请输入确认密码");
                    } else if (!password.equals(twoPassword)) {
                        shortToast("两次密码输入不一样");
                    } else {//传递信息 跳转绑卡页
                        // Nothing is sent to the server from this step; phone, password, code and
                        // codeID travel to RegisterFinishActivity under these keys.
                        Bundle bundle = new Bundle();
                        bundle.putString("phone", phone);
                        bundle.putString("password", password);
                        bundle.putString("code", codeNum);
                        bundle.putString("codeID", codeID);
                        goActivity(RegisterFinishActivity.class, bundle);
                    }
                    break;
                case R.id.agree:
                    goActivity(WebViewActivity.class);
                    break;

            }
        }
    };

    /**
     * 获取验证码
     */
    private void putData() {
        // Relies on phone having been set by onClick just before. The checks are non-empty, then
        // exactly 11 characters, then ValidateUtil.isMobile; for example, a 10-digit entry stops
        // at the length toast.
        if (TextUtils.isEmpty(phone)) {
            shortToast("请输入手机号码");
            return;
        } else if (phone.length() != 11) {
            shortToast("请输入11位的手机号码");
            return;
        } else if (!ValidateUtil.isMobile(phone)) {
            shortToast("请输入正确的手机号码");
            return;
        } else {
            // The countdown starts before the request is made, so the button is locked for the
            // full minute even if the request then fails.
            time.start();
            Api.getCode(this, phone, new StringCallback() {
                @Override
                public void onStart(Request<String, ? extends Request> request) {
                    super.onStart(request);
                    showDialog("获取中");
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    shortToast("请求失败");
                }

                @Override
                public void onSuccess(Response<String> response) {
                    if (response.code() >= 200 && response.code() < 300) {
                        String json = response.body().toString();
                        Log.e("CODE", json);
                        CodeBean mCodeBean = JSON.parseObject(json, CodeBean.class);
                        // A 2xx reply must still carry JSON status "200"; only then is its data
                        // string kept as codeID.
                        if (mCodeBean.getStatus().equals("200")) {
                            codeID = mCodeBean.getData();
                            shortToast("验证码已发");
                        } else {
                            shortToast("获取失败，请重新获取");
                        }
                    } else {
                        shortToast("请求错误");
                    }

                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    closeDialog();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its callbacks do not update tendCode after the activity is
        // destroyed.
        time.cancel();
        super.onDestroy();
    }

    /**
     * An inner (non-static) class, so its callbacks can reach the enclosing activity's tendCode
     * view.
     */
    public class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            tendCode.setText("获取");
            tendCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            tendCode.setClickable(false);
            // Integer division drops the fraction: with 42500 ms left the label reads "42秒".
            tendCode.setText(millisUntilFinished / 1000 + "秒");
        }
    }

}
