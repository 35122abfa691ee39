/*
 * Splash screen that fades the start image from 0.8 to full alpha over 3000 ms and then opens
 * LoginActivity.
 */
package com.symevex.yishitang.activity;

import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.symevex.yishitang.R;
import com.symevex.yishitang.base.BaseActivity;

public class StartActivity extends BaseActivity {
    private ImageView mStart;

    @Override
    protected int getContentView() {
        return R.layout.activity_start;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setStatusBar(1);
        mStart=(ImageView)findView(R.id.start);
        AlphaAnimation animation = new AlphaAnimation(0.8f, 1.0f);
        animation.setDuration(3000);
        mStart.setAnimation(animation);
        animation.start();

        // The listener is attached after start(). The animation only begins when the view is
        // drawn, so onAnimationEnd still fires, and goActivityAndFinish then moves on to login and
        // finishes this screen.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                goActivityAndFinish(LoginActivity.class);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
