/*
 * Reads the installed versionName once in init. When the version row is tapped, it shows a
 * progress dialog and sends that version as a number through Api.updateVersion. However the call
 * ends, show closes the dialog and toasts one text on the main thread.
 */
package com.symevex.yishitang.activity.mine;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.symevex.yishitang.R;
import com.symevex.yishitang.api.Api;
import com.symevex.yishitang.base.BaseActivity;
import com.symevex.yishitang.bean.HomeBean;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 设置: checks the app's version against the server and shows the answer as a toast.
 */
public class SettingActivity extends BaseActivity {

    /**
     * Read once in init so each later tap reuses it without another package lookup.
     */
    private String versionName;

    @Override
    protected int getContentView() {
        return R.layout.activity_setting;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTopTitle("设置", true);
        setLeftBtn(true, R.drawable.icon_back, "返回", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        try {
            // Flags 0 asks for the basic PackageInfo, which already carries versionName.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "1.0";
        }
        findView(R.id.rl_setting_version).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkVersion();
            }
        });
    }

    private void checkVersion() {
        showDialog("检查中");
        // The reply comes back on OkHttp's thread; the screen is updated on the main thread.
        Api.updateVersion(Double.parseDouble(versionName), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network errors such as a timeout show 请求失败.
                show("请求失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A 2xx reply has its body read as HomeBean with fastjson, and its message is
                // shown. Any other status code shows 请求错误 without reading the body.
                show(response.isSuccessful()
                        ? JSON.parseObject(response.body().string(), HomeBean.class).getMessage() : "请求错误");
            }
        });
    }

    private void show(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Dialog and toast calls must run on the main thread, so both callbacks route
                // through here.
                closeDialog();
                shortToast(text);
            }
        });
    }
}
