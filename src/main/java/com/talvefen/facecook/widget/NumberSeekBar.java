/*
 * A SeekBar that draws a bitmap bubble above the thumb with the progress as a whole percentage.
 * Construction loads the default bitmap, sets up the paint and reserves padding of half the bitmap
 * width on each side and the full bitmap height on top, plus any extra draw padding. Padding can
 * only change through applyPadding and setDrawPadding, which lift the setPadding block for one
 * call. onDraw places the bubble from the progress fraction of the progress drawable's width.
 */
package com.talvefen.facecook.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.talvefen.facecook.R;

public class NumberSeekBar extends SeekBar {
    private Resources resources;
    private Paint paint;
    private Bitmap bitmap;
    private String text;

    /**
     * The field starts true, but a setPadding call made while the superclass constructor runs
     * still reads false and is ignored; applyPadding leaves it false once construction finishes.
     */
    private boolean allowPadding = true;

    private float bitmapWidth;
    private float bitmapHeight;
    private float textWidth;

    private int paddingTop;
    private int paddingLeft;
    private int paddingRight;
    private int paddingBottom;

    private int textOffsetX;
    private int textOffsetY;
    private int bitmapOffsetX;
    private int bitmapOffsetY;
    private int textSize = 26;

    public NumberSeekBar(Context context) {
        super(context);
        init();
    }

    public NumberSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NumberSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Once construction is done, padding from any other caller is dropped.
        if (allowPadding)
            super.setPadding(left, top, right, bottom);
    }

    private void init() {
        resources = getResources();
        initBitmap();
        initPaint();
        applyPadding();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(Typeface.DEFAULT);
        paint.setTextSize(textSize);
        paint.setColor(Color.WHITE);
    }

    private void initBitmap() {
        bitmap = BitmapFactory.decodeResource(resources, R.mipmap.popwindow_bg1);
        // If decoding fails the sizes are zero, so no room is reserved; onDraw then throws on the
        // null bitmap and the catch skips the bubble and its text.
        if (bitmap != null) {
            bitmapWidth = bitmap.getWidth();
            bitmapHeight = bitmap.getHeight();
        } else {
            bitmapWidth = 0f;
            bitmapHeight = 0f;
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        //这里捕捉异常，如果抛出异常则不显示
        try {
            super.onDraw(canvas);
            // Integer division: progress 37 of max 200 gives 3700 / 200 = 18. A max of 0 throws,
            // and the catch skips drawing the bubble.
            text = (getProgress() * 100 / getMax()) + "";
            textWidth = paint.measureText(text);
            Rect bounds = getProgressDrawable().getBounds();
            // Integer track position plus offsets: width 400 at progress 50 of 100 gives 200.
            // Because the left padding is half a bitmap plus paddingLeft, the bubble's left edge
            // sits half a bitmap left of the thumb, which centres it.
            float drawBitmapX = bounds.width() * getProgress() / getMax() + bitmapOffsetX + paddingLeft;
            float drawBitmapY = bitmapOffsetY + paddingTop;
            // The text is centred in the bubble by adding half the bitmap width and removing half
            // the measured text width.
            float drawTextX = bounds.width() * getProgress() / getMax() + bitmapWidth / 2 - textWidth / 2 + textOffsetX + paddingLeft;
            // The baseline sits at the bubble's vertical middle, moved down by a quarter of the
            // text height.
            float drawTextY = textOffsetY + drawBitmapY + bitmapHeight / 2 + getTextHeight() / 4;
            canvas.drawBitmap(bitmap, drawBitmapX, drawBitmapY, paint);
            canvas.drawText(text, drawTextX, drawTextY, paint);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyPadding() {
        // The full bitmap height on top reserves the space the bubble is drawn into above the
        // track.
        int top = getBitmapHeight() + paddingTop;
        int left = getBitmapWidth() / 2 + paddingLeft;
        int right = getBitmapWidth() / 2 + paddingRight;
        int bottom = paddingBottom;
        allowPadding = true;
        setPadding(left, top, right, bottom);
        allowPadding = false;
    }

    public void setBitmapResource(int resId) {
        bitmap = BitmapFactory.decodeResource(resources, resId);
        if (bitmap != null) {
            bitmapWidth = bitmap.getWidth();
            bitmapHeight = bitmap.getHeight();
        } else {
            bitmapWidth = 0f;
            bitmapHeight = 0f;
        }
        applyPadding();
    }

    public void setDrawPadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        // Stores the extra space that onDraw also adds to the bubble position, then reapplies the
        // same padding formula as applyPadding.
        this.paddingTop = paddingTop;
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
        allowPadding = true;
        setPadding(getBitmapWidth() / 2 + paddingLeft, getBitmapHeight() + paddingTop, getBitmapWidth() / 2 + paddingRight, paddingBottom);
        allowPadding = false;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        // Paint text size is in pixels, and the default is 26.
        paint.setTextSize(textSize);
    }

    public void setTextColor(int textColor) {
        paint.setColor(textColor);
    }

    /**
     * Arguments are y then x.
     */
    public void setTextOffset(int y, int x) {
        textOffsetX = x;
        textOffsetY = y;
    }

    public void setBitmapOffset(int y, int x) {
        bitmapOffsetX = x;
        bitmapOffsetY = y;
    }

    private int getBitmapWidth() {
        return (int) Math.ceil(bitmapWidth);
    }

    private int getBitmapHeight() {
        return (int) Math.ceil(bitmapHeight);
    }

    private float getTextHeight() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Height from the font's top to its descent, rounded up, plus 2 pixels.
        return (float) Math.ceil(fm.descent - fm.top) + 2;
    }

    public int getTextOffsetX() {
        return textOffsetX;
    }

    public int getTextOffsetY() {
        return textOffsetY;
    }

    public int getBitmapOffsetX() {
        return bitmapOffsetX;
    }

    public int getBitmapOffsetY() {
        return bitmapOffsetY;
    }

    public int getTextSize() {
        return textSize;
    }
}
