/*
 * Stand-in for the ViewFlow library (org.taptwo.android.widget, in its auto-flow form), which no
 * reachable registry serves: an AdapterView that shows one item at a time, moves to the next or
 * previous one on a fling and, once started, every time span; a tap on an item that does not
 * handle it goes to the item-click listener. While the user drags it, the list it sits in
 * (dataLV) is kept from scrolling.
 */
package org.taptwo.android.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

public class ViewFlow extends AdapterView<Adapter> {

    public ListView dataLV;

    private Adapter adapter;
    private int position;
    private int sideBuffer = 1;
    private long timeSpan = 3000;
    private FlowIndicator indicator;
    private View current;
    private final int touchSlop;
    private float downX;
    private float downY;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            show();
        }
    };

    private final Runnable autoFlow = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && adapter.getCount() > 0) {
                setSelection(position + 1);
            }
            postDelayed(this, timeSpan);
        }
    };

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(Adapter adapter, int initialPosition) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        setSelection(initialPosition);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        setAdapter(adapter, 0);
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public View getSelectedView() {
        return current;
    }

    @Override
    public void setSelection(int position) {
        this.position = position;
        show();
        if (indicator != null) {
            indicator.onSwitched(position % sideBuffer);
        }
    }

    public void setFlowIndicator(FlowIndicator indicator) {
        this.indicator = indicator;
        indicator.setViewFlow(this);
        indicator.onSwitched(position % sideBuffer);
    }

    /** The number of real items, which the indicator shows. */
    public void setmSideBuffer(int sideBuffer) {
        this.sideBuffer = Math.max(1, sideBuffer);
    }

    public int getViewsCount() {
        return sideBuffer;
    }

    public void setTimeSpan(long timeSpan) {
        this.timeSpan = timeSpan;
    }

    public void startAutoFlowTimer() {
        removeCallbacks(autoFlow);
        postDelayed(autoFlow, timeSpan);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoFlow);
        super.onDetachedFromWindow();
    }

    /**
     * In this stub the item switches at once with no scroll animation, unlike the library, which
     * scrolls between neighbouring views.
     */
    private void show() {
        View old = current;
        removeAllViewsInLayout();
        current = null;
        if (adapter != null && position < adapter.getCount()) {
            current = adapter.getView(position, old, this);
            addViewInLayout(current, 0, generateDefaultLayoutParams(), true);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (current != null) {
            current.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (current != null) {
            current.layout(0, 0, r - l, b - t);
        }
    }

    private boolean isHorizontalDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        return dx > touchSlop && dx > Math.abs(ev.getY() - downY);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isHorizontalDrag(ev)) {
            if (dataLV != null) {
                dataLV.requestDisallowInterceptTouchEvent(true);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (adapter == null) {
                    break;
                }
                // Here a drag past the touch slop always turns one item, whatever its speed,
                // unlike the library, which also weighs fling velocity before snapping.
                if (isHorizontalDrag(ev)) {
                    setSelection(ev.getX() < downX ? position + 1 : Math.max(0, position - 1));
                } else if (current != null) {
                    performItemClick(current, position, adapter.getItemId(position));
                }
                break;
            default:
                break;
        }
        return true;
    }
}
