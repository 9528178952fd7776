/*
 * Base for fragments that show a grid of items. After the view is created it gives the bound
 * GridView an adapter, calling the abstract createAdapter only when none exists yet, and routes
 * item clicks to onItemClick. onItemClick does nothing unless a subclass overrides it.
 * loadIconItems builds icon-and-title items from two parallel resource arrays.
 */
package com.talvefen.facecook.fragment.device;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;

import com.talvefen.facecook.R;
import com.talvefen.facecook.bean.IconItem;
import com.talvefen.facecook.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseGridFragment<T> extends BaseFragment implements AdapterView.OnItemClickListener {

	GridAdapter<T> adapter;

	@BindView(R.id.gridView)
	GridView mGridView;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_base_grid;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Reusing the existing adapter keeps its items when the view is recreated for the same
		// fragment instance.
		if (adapter != null)
			mGridView.setAdapter(adapter);
		else {
			adapter = createAdapter();
			mGridView.setAdapter(adapter);
		}

		mGridView.setOnItemClickListener(this);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	protected abstract GridAdapter createAdapter();

	protected List<IconItem> loadIconItems(int iconsArrayId, int titlesArrayId) {
		TypedArray ta = getResources().obtainTypedArray(iconsArrayId);
		int[] icons = new int[ta.length()];
		for (int i = 0; i < icons.length; i++) {
			// An entry that is not a resource reference yields 0.
			icons[i] = ta.getResourceId(i, 0);
		}
		String[] names = getResources().getStringArray(titlesArrayId);
		ta.recycle();

		List<IconItem> items = new ArrayList<>();
		// names must have at least as many entries as icons, or names[i] throws; extra titles are
		// ignored.
		for (int i = 0; i < icons.length; i++) {
			IconItem item = new IconItem();
			item.iconResId = icons[i];
			item.title = names[i];
			items.add(item);
		}

		return items;
	}
}
