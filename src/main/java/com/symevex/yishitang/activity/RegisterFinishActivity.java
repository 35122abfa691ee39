/*
 * Second registration step: receives phone, password, code and codeID from RegisterActivity, lets
 * the user pick a unit through SelectUnitActivity, and collects a police number, card number and
 * name. Submitting validates these locally, then sends every value to Api.register. A 2xx response
 * with JSON status "200" shows success and moves to LoginActivity, while other outcomes only show
 * a toast. Between the pick and the submit, the chosen unit's id is kept in unitID and its name is
 * shown in unitName.
 */
package com.symevex.yishitang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.symevex.yishitang.R;
import com.symevex.yishitang.api.Api;
import com.symevex.yishitang.base.BaseActivity;
import com.symevex.yishitang.bean.HomeBean;
import com.symevex.yishitang.util.UpdateManager;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * 绑定警官证或卡号
 */

public class RegisterFinishActivity extends BaseActivity {
    private EditText policenumber;
    private EditText cardNumber;
    private EditText edtName;
    private RelativeLayout rlUnit;
    private TextView finish;
    private TextView agree;
    private TextView unitName;
    private String phone;
    private String password;
    private String code;
    /**
     * Set only by a confirmed unit pick. It stays 0 until then and is sent to the server as a
     * decimal string.
     */
    private int unitID;
    private String codeID;

    @Override
    protected int getContentView() {
        return R.layout.activity_register_finish;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The four values are read under the same keys that RegisterActivity puts into its Bundle.
        if (getIntent() != null) {
            Bundle mBundle = getIntent().getExtras();
            phone = mBundle.getString("phone");
            password = mBundle.getString("password");
            code = mBundle.getString("code");
            codeID = mBundle.getString("codeID");
        }
        setTopTitle("绑卡", true);
        setLeftBtn(true, R.drawable.icon_back,"返回",listener);
        policenumber = findViewById(R.id.edt_police_number);
        cardNumber = findViewById(R.id.edt_card_number);
        edtName = findViewById(R.id.edt_name);
        rlUnit = findViewById(R.id.rl_unit);
        unitName = findViewById(R.id.unitName);
        finish = findViewById(R.id.register_finish);
        agree = findViewById(R.id.agree);
        setListener();


    }

    /**
     * Only the unit row and the finish button get the listener here; the back button gets it
     * through setLeftBtn in init.
     */
    private void setListener() {
        rlUnit.setOnClickListener(listener);
        finish.setOnClickListener(listener);
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.left_btn:
                    finish();
                    break;
                case R.id.rl_unit://选择单位
                    // onActivityResult matches request code 1 to recognise the unit picker's
                    // reply.
                    startActivityForResult(new Intent(RegisterFinishActivity.this, SelectUnitActivity.class), 1);
                    break;
                case R.id.register_finish://完成绑定
                    putData();
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // Only a confirmed pick from SelectUnitActivity updates the unit. The name falls back to
            // "未知" when the extra is missing. The id is read with getInt, so a missing id gives 0.
            if (resultCode == RESULT_OK) {
                String name = data.getExtras().getString("name", "未知");
                unitID = data.getExtras().getInt("id");
                unitName.setText(name);
                unitName.setTextColor(getResources().getColor(R.color.text_color_333333));
            }
        }

    }

    private void putData() {
        // These local variables shadow the EditText fields, hence the this. prefix to reach the
        // views.
        String policenumber = this.policenumber.getText().toString().trim();//警号
        String cardNumber = this.cardNumber.getText().toString().trim();//卡号
        String name = edtName.getText().toString().trim();
        if (TextUtils.isEmpty(policenumber)) {
            shortToast("请输入您的警号");
        } else if (unitName.getText().toString().equals("请选择您的单位")) {
            shortToast("请选择您的单位");
        } else if (TextUtils.isEmpty(cardNumber)) {
            shortToast("请输入您的卡号");
        } else if (TextUtils.isEmpty(name)) {
            shortToast("请输入您的姓名");
        } else if (!UpdateManager.networkDetector(mContext)) {
            shortToast("请检查网络");
        } else {
            // unitID + "" turns the int into text, e.g. 12 becomes "12". Arguments follow the
            // order phone, password, police number, card number, unit id, code, code id, name.
            Api.register(this, phone, password, policenumber, cardNumber, unitID + "", code, codeID, name, new StringCallback() {
                @Override
                public void onStart(Request<String, ? extends Request> request) {
                    super.onStart(request);
                    showDialog("注册中");
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    shortToast("请求失败");
                }

                @Override
                public void onSuccess(Response<String> response) {
                    Log.e("QQ", response.code() + "");
                    if (response.code() >= 200 && response.code() < 300) {
                        String json = response.body().toString();
                        Log.e("Register", json);
                        // Parsed into HomeBean, which is read here only for its status and
                        // message.
                        HomeBean mRegister = JSON.parseObject(json, HomeBean.class);
                        if (mRegister.getStatus().equals("200")) {
                            shortToast("注册成功");
                            // On success the user is sent to LoginActivity to sign in with the new
                            // account.
                            goActivityAndFinish(LoginActivity.class);
                        } else {
                            shortToast(mRegister.getMessage());
                        }
                    } else {
                        shortToast("请求错误");
                    }

                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Closes the dialog shown in onStart once the request ends.
                    closeDialog();
                }
            });
        }
    }
}
