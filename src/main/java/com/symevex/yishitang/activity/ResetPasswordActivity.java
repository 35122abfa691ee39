/*
 * Runs the password recovery screen, where the user types a user name, a police_number value, a
 * mobile number and a verification code. Tapping tv_tend_code checks the mobile number, starts a
 * 60-second countdown on that view and requests a code; the data the server returns is kept in
 * codeID. Tapping reset_password checks every field and sends them, with codeID, to the
 * find-password request. When the response status is "200", a dialog that cannot be cancelled
 * shows the returned text, and its back view closes both the dialog and the activity. A single
 * click listener serves the title back button, the screen's views and the dialog's view.
 */
package com.symevex.yishitang.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.symevex.yishitang.R;
import com.symevex.yishitang.api.Api;
import com.symevex.yishitang.base.BaseActivity;
import com.symevex.yishitang.bean.CodeBean;
import com.symevex.yishitang.bean.FindBean;
import com.symevex.yishitang.util.ToastUtil;
import com.symevex.yishitang.util.UpdateManager;
import com.symevex.yishitang.util.ValidateUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public class ResetPasswordActivity extends BaseActivity {
    private TextView reset_password,back_login;
    private EditText name,police_number,mobile_number,code;
    /**
     * The first four fields are re-read from the inputs on every click. codeID stays null until a
     * code request succeeds, and putData sends whatever value it holds at that moment.
     */
    private String userName,policeNum,mobileNum,codeID,codeNum;
    private TextView tendCode;
    private Dialog homeDialog;
    /**
     * Created in setListener and cancelled in onDestroy, so setListener must run before the
     * activity can be destroyed.
     */
    private TimeCount time;
    @Override
    protected int getContentView() {
        return R.layout.activity_reset_password;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTopTitle("找回密码",true);
        setLeftBtn(true, R.drawable.icon_back, "返回", listener);
        name= (EditText) findView(R.id.name);
        police_number= (EditText) findView(R.id.police_number);
        mobile_number= (EditText)findView(R.id.mobile_number);
        code= (EditText) findView(R.id.code);
        reset_password=(TextView)findView(R.id.reset_password);
        back_login= (TextView)findView(R.id.back_login);
        tendCode = findViewById(R.id.tv_tend_code);
        setListener();
    }

    private void setListener() {
        // 60000 ms in total with a tick every 1000 ms. onTick divides the remaining time by 1000,
        // so 59400 ms left is shown as "59秒".
        time = new TimeCount(60000, 1000);
        reset_password.setOnClickListener(listener);
        tendCode.setOnClickListener(listener);
        back_login.setOnClickListener(listener);

    }
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The inputs are read before the switch, so even clicks that only finish the screen
            // refresh these fields. This lets getCode and putData see the current trimmed text.
            userName=name.getText().toString().trim();
            policeNum=police_number.getText().toString().trim();
            mobileNum=mobile_number.getText().toString().trim();
            codeNum=code.getText().toString().trim();
            switch (v.getId()){
                case R.id.left_btn:
                    finish();
                    break;
                case R.id.tv_tend_code:
                    getCode();
                    break;
                case R.id.reset_password:
                    putData();
                    break;
                case R.id.back_login:
                    finish();
                    break;
                // tv_find_back exists only inside the dialog built by createHomeDialog. The dialog
                // is dismissed first so its window is not left attached when the activity
                // finishes.
                case R.id.tv_find_back:
                    if(homeDialog!=null&&homeDialog.isShowing()){
                        homeDialog.dismiss();
                    }
                    finish();
                    break;

            }
        }
    };

    /**
     * The checks run in order: empty, then a length other than 11, then ValidateUtil.isMobile.
     * Only the first failing check shows a toast. For example, the 10-digit "1380013800" fails at
     * the length check.
     */
    private void getCode() {
        if (TextUtils.isEmpty(mobileNum)) {
            shortToast("请输入手机号码");
        } else {
            if (mobileNum.length() != 11) {
                shortToast("请输入11位的手机号码");
            } else {
                if (!ValidateUtil.isMobile(mobileNum)) {
                    shortToast("请输入正确的手机号码");
                } else {
                    // The countdown starts before the request is sent, so the view stays disabled
                    // for the full minute whether or not the request succeeds.
                    time.start();
                    Api.getCode(this, mobileNum, new StringCallback() {

                        @Override
                        public void onStart(Request<String, ? extends Request> request) {
                            super.onStart(request);
                            showDialog("获取中");
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            // The HTTP code is checked for 2xx, and then the body's own status
                            // string is checked for "200". Both must pass before the code ID is
                            // stored.
                            if (response.code() >= 200 && response.code() < 300) {
                                String result = response.body().toString();
                                Log.e("CODE", result);
                                CodeBean codeBean = JSON.parseObject(result,CodeBean.class);

                                if (codeBean.getStatus().equals("200")) {
                                    // Saved so putData can send it together with the code the user
                                    // typed.
                                    codeID = codeBean.getData();
                                    shortToast("验证码已发");
                                } else {
                                    shortToast("获取失败，请重新获取");
                                }
                            } else {
                                shortToast("请求错误");
                            }

                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            shortToast("请求失败");
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // Closes the progress dialog opened in onStart, on both the success
                            // path and the error path.
                            closeDialog();
                        }
                    });
                }
            }
        }
    }

    /**
     * The network is checked first, then the empty-field checks in the order user name, police
     * number, mobile, code, and finally the mobile length and format. Only the first failure is
     * reported, and the request goes out only when every check passes.
     */
    private void putData() {
        if (!UpdateManager.networkDetector(mContext)){
            ToastUtil.shortToast(mContext,"请检查网络");
        }else if (TextUtils.isEmpty(userName)){
            Toast.makeText(getApplicationContext(), "请输入您的用户名", Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(policeNum)){
            Toast.makeText(getApplicationContext(), "请输入您的警号", Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(mobileNum)){
            Toast.makeText(getApplicationContext(), "请输入您的手机号码", Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(codeNum)){
            Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
        }else if (mobileNum.length()!=11){
            shortToast("请输入11位的手机号码");
        }else if (!ValidateUtil.isMobile(mobileNum)) {
            shortToast("请输入正确的手机号码");
        }else {
            Api.findPassword(this, userName, policeNum, mobileNum, codeID, codeNum, new StringCallback(){
                @Override
                public void onStart(Request<String, ? extends Request> request) {
                    super.onStart(request);
                    showDialog("找回中");
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    ToastUtil.shortToast(mContext,"请求失败");
                }

                @Override
                public void onSuccess(Response<String> response) {
                    Log.e("QQ",response.code()+"");
                    if (response.code() >= 200 && response.code() < 300) {
                        String result = response.body().toString();
                        Log.e("findPass", result);
                        FindBean findBean = JSON.parseObject(result,FindBean.class);
                        // Any status other than "200" shows the message from the response body
                        // instead of a fixed text.
                        if (findBean.getStatus().equals("200")){
                            // The response's data string becomes the text shown in the result
                            // dialog.
                            createHomeDialog(findBean.getData());
                        }else {
                            ToastUtil.shortToast(mContext,findBean.getMessage());
                        }

                    } else {
                        ToastUtil.shortToast(mContext,"请求错误");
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

    /**
     * Builds a new dialog each time and overwrites homeDialog. Because back presses and outside
     * touches are disabled, tv_find_back, which is wired to the shared listener, is the only way
     * to close it. The inflated root's dialog_find_view LinearLayout is used as the content view.
     */
    private void createHomeDialog(String s) {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_find_password, null);
        LinearLayout linear = view
                .findViewById(R.id.dialog_find_view);
        TextView tip=view.findViewById(R.id.tv_find_password);
        tip.setText(s);
        TextView back = view
                .findViewById(R.id.tv_find_back);
        back.setOnClickListener(listener);
        homeDialog = new Dialog(mContext, R.style.MyDialogStyle);
        homeDialog.setCancelable(false);
        homeDialog.setCanceledOnTouchOutside(false);
        homeDialog.setContentView(linear, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        Window dialogWindow = homeDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Full width and wrap-content height, centred in the window.
        lp.width = LinearLayout.LayoutParams.FILL_PARENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.PopWindowAnimStyle);
        homeDialog.show();
    }
    @Override
    protected void onDestroy() {
        // Cancelling the timer stops onTick and onFinish from writing to tendCode after the
        // activity is gone.
        time.cancel();
        super.onDestroy();
    }

    /**
     * An inner class, so it can reach tendCode directly. While it counts, every tick disables the
     * view and shows the remaining whole seconds. onFinish restores the "获取" label and makes the
     * view clickable again.
     */
    public class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tendCode.setText("获取");
            tendCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tendCode.setClickable(false);
            tendCode.setText((millisUntilFinished / 1000)+"秒");
        }
    }
}
