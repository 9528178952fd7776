/*
 * Wraps its child list between two hidden spinners added in onFinishInflate. onInterceptTouchEvent
 * records where a touch went down and takes over the gesture once a drag past the touch slop
 * starts at the list's top or bottom edge. On lift, onTouchEvent shows the matching spinner and
 * calls its listener. While either spinner is visible, no new pull starts until the owner calls
 * the matching completion method.
 */
package com.talvefen.facecook.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Wraps a list: pulled down while the list shows its first row, it shows its header spinner and
 * tells the header listener; pulled up while the list shows its last row, the footer spinner and
 * the footer listener. The owner ends each with on...RefreshComplete.
 */
public class PullToRefreshView extends LinearLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    private final ProgressBar header;
    private final ProgressBar footer;
    private final int touchSlop;
    private OnHeaderRefreshListener headerListener;
    private OnFooterRefreshListener footerListener;
    private float downY;

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Touch slop is the least movement that counts as a drag, so taps and small jitters never
        // trigger a refresh.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = spinner(context);
        footer = spinner(context);
    }

    private ProgressBar spinner(Context context) {
        ProgressBar bar = new ProgressBar(context);
        bar.setVisibility(GONE);
        return bar;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        // Index 0 puts the header above the inflated children, and the footer is appended after
        // them. This must wait for onFinishInflate, when the children already exist. The footer
        // gets its own copy of the layout params.
        addView(header, 0, lp);
        addView(footer, new LayoutParams(lp));
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        footerListener = listener;
    }

    public void onHeaderRefreshComplete() {
        header.setVisibility(GONE);
    }

    public void onFooterRefreshComplete() {
        footer.setVisibility(GONE);
    }

    /**
     * The spinners' visibility serves as the busy flag, so there is no separate state to keep in
     * step with them.
     */
    private boolean refreshing() {
        return header.getVisibility() == VISIBLE || footer.getVisibility() == VISIBLE;
    }

    /**
     * Returns the first AdapterView child; the spinners are ProgressBars, so they are skipped.
     * With no list it returns null, and atTop and atBottom then both report true.
     */
    private AdapterView<?> list() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof AdapterView) {
                return (AdapterView<?>) getChildAt(i);
            }
        }
        return null;
    }

    private boolean atTop() {
        AdapterView<?> list = list();
        // A missing or empty list counts as being at both edges, so either pull is allowed.
        if (list == null || list.getChildCount() == 0) {
            return true;
        }
        View first = list.getChildAt(0);
        // For example, with top padding 8, a first row whose top is at 8 counts as at the top.
        // Scrolled by one pixel to 7, it does not.
        return list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop();
    }

    private boolean atBottom() {
        AdapterView<?> list = list();
        if (list == null || list.getChildCount() == 0) {
            return true;
        }
        View last = list.getChildAt(list.getChildCount() - 1);
        // The last visible row must be the adapter's last item, and its bottom must lie within the
        // height minus the bottom padding.
        return list.getLastVisiblePosition() == list.getCount() - 1
                && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
    }

    /** 1: a pull down from the top; -1: a pull up from the bottom; 0: neither. */
    private int pull(MotionEvent ev) {
        float dy = ev.getY() - downY;
        // For example, with slop 16 and a down at y 100: a move to 120 gives dy 20 and returns 1
        // if at the top; a move to 80 gives dy -20 and returns -1 if at the bottom.
        if (dy > touchSlop && atTop() && headerListener != null) {
            return 1;
        }
        if (-dy > touchSlop && atBottom() && footerListener != null) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            // Never intercepts the down, so the list still receives it and can scroll or click as
            // usual.
            return false;
        }
        // Intercepts only moves that form a pull; after that, this view's onTouchEvent receives
        // the rest of the gesture.
        return !refreshing() && ev.getActionMasked() == MotionEvent.ACTION_MOVE && pull(ev) != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Records the down here too, for touches that reach this view directly because no
            // child took them.
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && !refreshing()) {
            // The direction comes from the lift point against the down point. pull rechecks the
            // edge and the listener, so the listener called in each branch is non-null.
            int pull = pull(ev);
            if (pull > 0) {
                header.setVisibility(VISIBLE);
                headerListener.onHeaderRefresh(this);
            } else if (pull < 0) {
                footer.setVisibility(VISIBLE);
                footerListener.onFooterRefresh(this);
            }
        }
        // Consumes every event, so this view keeps receiving the gesture through to ACTION_UP.
        return true;
    }
}
