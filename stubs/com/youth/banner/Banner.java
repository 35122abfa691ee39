// Stand-in for the Banner library, written from the app's calls.
package com.youth.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/** An image carousel: a ViewPager of one ImageView per image, auto-advancing every delay. */
public class Banner extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ViewPager pager;
    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            int n = shown.size();
            // Wraps from the last page to the first by scrolling back across all pages, unlike the
            // library, which pads the pages so the loop keeps moving forward.
            if (n > 1) pager.setCurrentItem((pager.getCurrentItem() + 1) % n);
            handler.postDelayed(this, delay);
        }
    };
    private List<?> images = new ArrayList<>(), shown = images;
    private ImageLoader loader;
    private OnBannerListener listener;
    private int delay = 2000;
    private boolean autoPlay = true, scroll = true, attached;

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent e) { return scroll && super.onInterceptTouchEvent(e); }

            @Override
            public boolean onTouchEvent(MotionEvent e) { return scroll && super.onTouchEvent(e); }
        };
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Ignored, as are titles and indicator gravity: no indicator or title is drawn, unlike the
     * library, which shows them over the images.
     */
    public Banner setBannerStyle(int style) { return this; }

    public Banner setImageLoader(ImageLoader loader) { this.loader = loader; return this; }

    public Banner setImages(List<?> images) { this.images = images == null ? new ArrayList<>() : images; return this; }

    public Banner setBannerTitles(List<String> titles) { return this; }

    public Banner setBannerAnimation(ViewPager.PageTransformer t) { pager.setPageTransformer(true, t); return this; }

    public Banner isAutoPlay(boolean autoPlay) { this.autoPlay = autoPlay; return this; }

    public Banner setDelayTime(int delay) { this.delay = delay; return this; }

    public Banner setIndicatorGravity(int gravity) { return this; }

    public Banner setViewPagerIsScroll(boolean scroll) { this.scroll = scroll; return this; }

    public Banner setOnBannerListener(OnBannerListener l) { listener = l; return this; }

    /** (Re)builds the pages from the current images and restarts auto-play. */
    public Banner start() {
        final List<?> list = new ArrayList<>(images);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() { return list.size(); }

            @Override
            public boolean isViewFromObject(View v, Object o) { return v == o; }

            @Override
            public Object instantiateItem(ViewGroup c, final int i) {
                ImageView iv = new ImageView(c.getContext());
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) { if (listener != null) listener.OnBannerClick(i); }
                });
                if (loader != null) loader.displayImage(c.getContext(), list.get(i), iv);
                c.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup c, int i, Object o) { c.removeView((View) o); }
        });
        shown = list;
        play();
        return this;
    }

    /**
     * Touches do not pause auto-play, unlike the library, which stops it while a finger is down.
     */
    private void play() {
        handler.removeCallbacks(advance);
        if (attached && autoPlay && shown.size() > 1) handler.postDelayed(advance, delay);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        play();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        handler.removeCallbacks(advance);
        super.onDetachedFromWindow();
    }
}
