package com.talvefen.facecook.fragment.device;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvefen.facecook.R;
import com.talvefen.facecook.bean.IconItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid cells from an icons array and a titles array. Each item's id is the code its page sends and
 * the index of its title, as the pages look their titles up by code: with firstCode 0 the items
 * count from 0; a page whose codes start at 1 (its titles begin with the off state) passes a
 * non-zero firstCode, as the manual pages and mode grids do with 2, and its items count from 1.
 */
public class IconGridAdapter extends GridAdapter<IconItem> {

    private final LayoutInflater inflater;
    private final List<IconItem> items = new ArrayList<IconItem>();

    public IconGridAdapter(Context context, int titlesArrayRes, int iconsArrayRes, int firstCode) {
        inflater = LayoutInflater.from(context);
        String[] titles = context.getResources().getStringArray(titlesArrayRes);
        TypedArray icons = context.getResources().obtainTypedArray(iconsArrayRes);
        // The icons array sets the item count. The titles array must have at least that many
        // entries, or one more when firstCode is non-zero.
        for (int i = 0; i < icons.length(); i++) {
            IconItem item = new IconItem();
            // Any non-zero firstCode shifts by exactly 1, never by firstCode itself. With
            // firstCode 2 and three icons, the ids are 1, 2 and 3, and titles[0] is never shown.
            item.id = i + (firstCode == 0 ? 0 : 1);
            item.title = titles[item.id];
            item.iconResId = icons.getResourceId(i, 0);
            item.enabled = true;
            items.add(item);
        }
        // The TypedArray is released once the resource ids are read, and is not read after this.
        icons.recycle();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public IconItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reused cells are filled again from their item, so no old icon or title is left behind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_cell_icon, parent, false);
        }
        IconItem item = items.get(position);
        ((ImageView) convertView.findViewById(R.id.cell_icon)).setImageResource(item.iconResId);
        ((TextView) convertView.findViewById(R.id.cell_title)).setText(item.title);
        return convertView;
    }
}
