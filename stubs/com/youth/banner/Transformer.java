// Stand-in for the Banner library, written from the app's calls.
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

/** Page change animations. */
public class Transformer {
    /** The leaving page fades and shrinks behind the incoming one. */
    public static final ViewPager.PageTransformer DepthPage = new ViewPager.PageTransformer() {
        @Override
        public void transformPage(View v, float p) {
            boolean back = p > 0 && p < 1;
            float s = back ? 0.75f + 0.25f * (1 - p) : 1;
            v.setAlpha(back ? 1 - p : 1);
            v.setTranslationX(back ? -p * v.getWidth() : 0);
            v.setScaleX(s);
            v.setScaleY(s);
        }
    };
}
