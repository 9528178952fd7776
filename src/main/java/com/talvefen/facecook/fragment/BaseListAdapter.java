/*
 * Base for paged list adapters: a subclass builds the data rows in getItemView, while this class
 * keeps the rows and a footer whose text follows the load state. The state decides both whether
 * the footer shows and what getCount returns. When a footer is present, getView returns it for the
 * last position. addData appends through setItems, so a subclass that overrides setItems receives
 * the full list.
 */
package com.talvefen.facecook.fragment;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvefen.facecook.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list's rows and, below them, a footer row that tells the load state. While a footer shows,
 * getCount() counts it too, so an empty list with a footer counts 1.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    public static final int STATE_EMPTY_ITEM = 0;
    public static final int STATE_LOAD_MORE = 1;
    public static final int STATE_NO_MORE = 2;
    public static final int STATE_NO_DATA = 3;
    public static final int STATE_LESS_ONE_PAGE = 4;
    public static final int STATE_NETWORK_ERROR = 5;

    protected final ArrayList<T> dataList = new ArrayList<T>();
    /**
     * Starts in STATE_LESS_ONE_PAGE, the only state with no footer, so a new adapter counts only
     * its rows.
     */
    private int state = STATE_LESS_ONE_PAGE;
    private LinearLayout footer;

    public void setState(int state) {
        // Only stores the state; the list shows it on the next notifyDataSetChanged.
        this.state = state;
    }

    private boolean hasFooter() {
        return state == STATE_EMPTY_ITEM || state == STATE_LOAD_MORE || state == STATE_NO_MORE
                || state == STATE_NETWORK_ERROR || state == STATE_NO_DATA;
    }

    @Override
    public int getCount() {
        if (state == STATE_NO_DATA) {
            // In NO_DATA the footer shows alone: the count is 1 even when rows are held, so
            // position 0 is the footer.
            return 1;
        }
        // For example, 10 rows in STATE_LOAD_MORE count 11, and position 10 is the footer.
        return dataList.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public T getItem(int position) {
        return position < dataList.size() ? dataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<T> getData() {
        return dataList;
    }

    /** The rows after these are added; a subclass may order them in setItems. */
    public void addData(List<T> data) {
        // Copies the rows first, because setItems clears dataList before refilling it; a null list
        // adds nothing.
        List<T> all = new ArrayList<T>(dataList);
        if (data != null) {
            all.addAll(data);
        }
        setItems(all);
    }

    public void setItems(List<T> items) {
        dataList.clear();
        dataList.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }

    protected LayoutInflater getInflater(Context context) {
        return LayoutInflater.from(context);
    }

    /** The view of a data row. */
    protected abstract View getItemView(int position, View convertView, ViewGroup parent);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (hasFooter() && position == getCount() - 1) {
            showFooterState(parent.getContext());
            return footer;
        }
        // The footer view must not be reused as a data row, so it is passed on as a null
        // convertView.
        return getItemView(position, convertView == footer ? null : convertView, parent);
    }

    public View getFooterView() {
        return footer;
    }

    public void setFooterViewLoading() {
        // Does nothing until getView has shown a footer for the first time, since the footer is
        // built there.
        if (footer != null) {
            footer.getChildAt(0).setVisibility(View.VISIBLE);
            ((TextView) footer.getChildAt(1)).setText(R.string.error_view_loading);
        }
    }

    private void showFooterState(Context context) {
        if (footer == null) {
            footer = new LinearLayout(context);
            footer.setGravity(Gravity.CENTER);
            footer.setPadding(0, 24, 0, 24);
            footer.addView(new ProgressBar(context));
            TextView text = new TextView(context);
            text.setTextColor(0xFF808080);
            footer.addView(text);
        }
        // The spinner shows only while loading more; EMPTY_ITEM and NO_DATA both fall through to
        // the no-data text.
        boolean loading = state == STATE_LOAD_MORE;
        footer.getChildAt(0).setVisibility(loading ? View.VISIBLE : View.GONE);
        int message = state == STATE_LOAD_MORE ? R.string.error_view_loading
                : state == STATE_NETWORK_ERROR ? R.string.error_view_load_error_click_to_refresh
                : state == STATE_NO_MORE ? R.string.list_no_more : R.string.error_view_no_data;
        ((TextView) footer.getChildAt(1)).setText(message);
    }
}
