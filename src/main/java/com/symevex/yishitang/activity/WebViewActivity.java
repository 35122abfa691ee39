/*
 * Fills the layout's WebView from the agreement.html asset when init runs, and gives the left
 * button a listener that calls finish().
 */
package com.symevex.yishitang.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.symevex.yishitang.R;
import com.symevex.yishitang.base.BaseActivity;

/**
 * 用户协议: the page shipped in the app's assets.
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected int getContentView() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTopTitle("用户协议", true);
        setLeftBtn(true, R.drawable.icon_back, "返回", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish() ends this activity, so the back button returns to the previous screen.
                finish();
            }
        });
        ((WebView) findView(R.id.web_view)).loadUrl("file:///android_asset/agreement.html");
    }
}
