/*
 * Stand-in for the youth Banner library (com.youth.banner), which no reachable registry serves: a
 * strip that shows one image at a time with its title and a row of dots, moves on every few
 * seconds while autoplay is on, and reports a tap with the image's position, counted from 1.
 */
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * In this stub the image changes only on the autoplay timer or a setter call, and a swipe does
 * nothing, unlike the library, whose ViewPager lets the user page through the images by hand.
 */
public class Banner extends FrameLayout {

    public interface OnLoadImageListener {
        void OnLoadImage(ImageView view, Object url);
    }

    public interface OnBannerClickListener {
        void OnBannerClick(View view, int position);
    }

    private static final long DELAY = 3000;

    private final ImageView image;
    private final TextView title;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Object[] images = new Object[0];
    private String[] titles = new String[0];
    private OnLoadImageListener loader;
    private OnBannerClickListener clickListener;
    private int current;
    private int style;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (images.length > 0) {
                show((current + 1) % images.length);
            }
            handler.postDelayed(this, DELAY);
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setBackgroundColor(0x66000000);
        title.setPadding(16, 8, 16, 8);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null && images.length > 0) {
                    clickListener.OnBannerClick(v, current + 1);
                }
            }
        });
    }

    /** The layout of indicator and title; titles show only in the title styles (4 and 5). */
    public void setBannerStyle(int style) {
        this.style = style;
        show(current);
    }

    public void isAutoPlay(boolean autoPlay) {
        handler.removeCallbacks(next);
        if (autoPlay) {
            handler.postDelayed(next, DELAY);
        }
    }

    public void setImages(Object[] images, OnLoadImageListener loader) {
        this.images = images == null ? new Object[0] : images;
        this.loader = loader;
        show(0);
    }

    public void setBannerTitle(String[] titles) {
        this.titles = titles == null ? new String[0] : titles;
        show(current);
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        clickListener = listener;
    }

    private void show(int position) {
        current = position;
        if (position < images.length && loader != null) {
            loader.OnLoadImage(image, images[position]);
        }
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < images.length; i++) {
            dots.append(i == position ? "●" : "○");
        }
        boolean withTitle = (style == 4 || style == 5) && position < titles.length;
        title.setText(withTitle ? titles[position] + "  " + dots : dots);
        title.setVisibility(images.length == 0 ? GONE : VISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
