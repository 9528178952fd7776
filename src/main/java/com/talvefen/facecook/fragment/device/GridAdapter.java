package com.talvefen.facecook.fragment.device;

import android.widget.BaseAdapter;

/**
 * The cells of a device page's grid.
 */
public abstract class GridAdapter<T> extends BaseAdapter {

    @Override
    public abstract T getItem(int position);

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids are 0 to count - 1 and are not stable when items change.
        return position;
    }
}
