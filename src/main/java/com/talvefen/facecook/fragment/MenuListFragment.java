/*
 * Lists recipes page by page through BaseListFragment, filtered by the device type when a device
 * is given and by a category picked from a five-column grid. onCreateView creates the
 * SuperFacecookAgent and registers this fragment as its listener. onViewCreated requests the
 * categories when showsCategories is true, and requestData asks for the current page with the
 * chosen category and device type. Replies come back by code to OnFetchDataSuccess: recipe pages
 * go to showResult and the category list goes to CategoryAdapter. Tapping a category resets
 * categoryId and refreshes; each row opens the recipe's summary or detail page with the same
 * device.
 */
package com.talvefen.facecook.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.reflect.TypeToken;
import com.talvefen.facecook.ActivityTracker;
import com.talvefen.facecook.R;
import com.talvefen.facecook.api.SuperFacecookAgent;
import com.talvefen.facecook.bean.Category;
import com.talvefen.facecook.bean.Device;
import com.talvefen.facecook.bean.FoodMenu;
import com.talvefen.facecook.bean.Result;
import com.talvefen.facecook.bean.SimpleBackPage;
import com.talvefen.facecook.util.AppUtils;
import com.talvefen.facecook.util.PageNavigator;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MenuListFragment extends BaseListFragment<FoodMenu> {

    /**
     * Joined with catalog to form the cache key prefix; a catalog of 3 gives "menulist_3".
     */
    private final static String menuListPrefix = "menulist_";
    private final static String deviceKey = "MenuListFragment.device";
    protected SuperFacecookAgent agent;

    @BindView(R.id.gridView)
    GridView mGridView;

    /**
     * Null when the arguments carry none; no device type is then passed with either request.
     */
    Device device;

    MenuListFragment.CategoryAdapter categoryAdapter;

    /**
     * Null means no category filter; CategoryItemClickListener sets it and maps the "all" entry
     * back to null.
     */
    String categoryId = null;

    /**
     * Delegates to newAdapter, which a subclass may override.
     */
    @Override
    protected BaseListAdapter createAdapter() {
        return newAdapter();
    }

    public static Bundle newArguments(Device device) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(deviceKey, device);
        return bundle;
    }

    /**
     * A subclass that returns false hides the grid, skips the category request and marks every
     * shown menu as favourite.
     */
    protected boolean showsCategories() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(deviceKey)) {
                device = (Device) bundle.getSerializable(deviceKey);
            }
        }
        // Registered so a started device page can finish this activity through finishAll; removed
        // again in onDestroy().
        ActivityTracker.getInstance().addActivity(getActivity());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_menu_listview;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The agent is made here, before onViewCreated, because onViewCreated sends the category
        // request through it.
        agent = new SuperFacecookAgent(getContext());
        agent.registerAPIListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (showsCategories()) {
            mGridView.setVisibility(View.VISIBLE);
            categoryAdapter = new CategoryAdapter();
            mGridView.setAdapter(categoryAdapter);
            mGridView.setNumColumns(5);
            mGridView.setOnItemClickListener(new CategoryItemClickListener(this));
            String deviceType = null;
            if (device != null) {
                // The type is sent as text, so type 24 becomes "24"; without a device it stays
                // null.
                deviceType = "" + device.getType();
            }
            agent.getFoodCategoryList(null, deviceType);
        } else {
            mGridView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reloads the list every time onPause() runs, not only on first display.
        onRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops API callbacks to this fragment once onDestroy() runs.
        agent.unRegisterAPIListener(this);
        ActivityTracker.getInstance().removeActivity(getActivity());
    }

    @Override
    protected String getCacheKeyPrefix() {
        return menuListPrefix + catalog;
    }

    @Override
    protected void requestData() {
        String deviceType = null;
        if (device != null) {
            deviceType = String.valueOf(device.getType());
        }
        // page is passed as text, while categoryId and deviceType may be null.
        agent.getFoodList("" + page, categoryId, deviceType);
    }

    protected FoodMenuAdapter newAdapter() {
        return new FoodMenuAdapter();
    }

    @Override
    protected Type getItemType() {
        return new FoodMenuListType(this).getType();
    }

    @Override
    public void OnFetchDataSuccess(int code, int requestId, String json) {
        // Codes 2903 and 2906 both carry a page of recipes, 2937 carries categories, and any other
        // code is ignored.
        switch (code) {
            case 2903:
            case 2906:
                // Results are applied only while isAdded() holds; otherwise loading just finishes.
                if (isAdded()) {
                    // A refresh runs onRefreshNetworkSuccess before the new page is shown.
                    if (loadingMode == 1) {
                        onRefreshNetworkSuccess();
                    }
                    // The recipe array is read from the reply's "datas" field and parsed with the
                    // type that getItemType returns.
                    JSONObject jsonObject = JSON.parseObject(json);
                    String data = jsonObject.getString("datas");
                    List<FoodMenu> list = AppUtils.getJsonParser().fromJson(data, getItemType());
                    // A null or empty page shows no list and ends loading here, since showResult
                    // is not called.
                    if (list != null && list.size() > 0) {
                        Result result = new Result<List<FoodMenu>>();
                        result.setResult(list);
                        // The reply code is kept as the result's option.
                        result.setOption(code);
                        showResult(result);
                    } else {
                        showList(null);
                        onLoadFinished();
                    }
                } else {
                    onLoadFinished();
                }
                break;
            case 2937:
                // Applied whether or not the fragment is added; categoryAdapter is created only
                // when showsCategories is true.
                JSONObject jsonObject = JSON.parseObject(json);
                String data = jsonObject.getString("datas");
                List<Category> list = AppUtils.getJsonParser().fromJson(data, new CategoryListType(this).getType());
                // setCategories puts the "all" entry first, so grid position 0 is always "all".
                categoryAdapter.setCategories(list);
                break;
        }

    }

    class CategoryAdapter extends BaseAdapter {
        /**
         * CategoryItemClickListener changes these same objects through getItem.
         */
        List<Category> categories = new ArrayList<Category>();

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public Object getItem(int position) {
            return categories.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        // Puts a checked "all" entry in front of the given categories
        public void setCategories(List<Category> categories) {
            // Clearing first makes each call replace the grid's whole content; a null list throws
            // in addAll.
            this.categories.clear();
            Category categoria = new Category();
            // This id marks the "all" entry, and getView and CategoryItemClickListener compare ids
            // against the same text.
            categoria.setId("2147483647");
            categoria.setName("全部");
            categoria.setChecked(true);
            this.categories.add(categoria);
            this.categories.addAll(categories);
            notifyDataSetChanged();
        }

        /**
         * Does not notify; the click listener checks the new entry first and then calls
         * notifyDataSetChanged itself.
         */
        public void uncheckAll() {
            for (Category category : categories) {
                category.setChecked(false);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridViewHolderView holderView;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_cell_category, null);
                holderView = new MenuListFragment.GridViewHolderView(convertView);
                holderView.content = (TextView) convertView.findViewById(R.id.textView);
                convertView.setTag(holderView);
            } else {
                holderView = (MenuListFragment.GridViewHolderView) convertView.getTag();
            }

            TextView textView = holderView.content;
            Category category = categories.get(position);
            // Entries other than "all" load category.getImage() with icon_null as placeholder and
            // fallback, while "all" loads the bundled icon_all.
            if (!category.getId().equalsIgnoreCase("2147483647")) {
                Glide.with(getContext())
                        .load(category.getImage())
                        .asBitmap()
                        .centerCrop()
                        .placeholder(R.mipmap.icon_null)
                        .error(R.mipmap.icon_null)
                        .into(new CategoryImageTarget(this, textView));
            } else {
                Glide.with(getContext())
                        .load(R.mipmap.icon_all)
                        .asBitmap()
                        .centerCrop()
                        .into(new AllCategoryImageTarget(this, textView));
            }
            holderView.content.setText(category.getName());
            // The category's checked flag is shown as the text view's enabled state.
            holderView.content.setEnabled(category.isChecked());

            return convertView;
        }
    }

    class GridViewHolderView {
        @BindView(R.id.textView)
        TextView content;

        public GridViewHolderView(View view) {
            ButterKnife.bind(this, view);
        }
    }

    class FoodMenuAdapter extends BaseListAdapter<FoodMenu> {

        @SuppressLint("InflateParams")
        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {
            MenuListFragment.ViewHolder holder;
            // A recycled view that has no tag is treated as new and inflated again.
            if (convertView == null || convertView.getTag() == null) {
                convertView = getInflater(parent.getContext()).inflate(R.layout.list_cell_menu, null);
                holder = new MenuListFragment.ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (MenuListFragment.ViewHolder) convertView.getTag();
            }

            FoodMenu menu = dataList.get(position);
            // When showsCategories is false every shown menu is marked favorite.
            if (!showsCategories()) {
                menu.setIsFavorite("1");
            }
            holder.title.setText(menu.getTitle());
            Glide.with(getContext())
                    .load(menu.getImgUrl())
                    .placeholder(R.mipmap.bg_detail_null)
                    .error(R.mipmap.bg_detail_null)
                    .centerCrop()
                    .into(holder.image);
            // Listeners are set on every bind, so a recycled row always opens the menu it now
            // shows.
            holder.image.setOnClickListener(new FoodImageClickListener(this, menu));
            holder.detail.setOnClickListener(new FoodDetailClickListener(this, menu));
            return convertView;
        }
    }

    final class ViewHolder {
        @BindView(R.id.title_tv)
        TextView title;
        @BindView(R.id.food_img)
        ImageView image;
        @BindView(R.id.detail_btn)
        View detail;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Subclassing TypeToken keeps List<FoodMenu> at run time for getItemType.
     */
    static class FoodMenuListType extends TypeToken<List<FoodMenu>> {
        FoodMenuListType(MenuListFragment fragment) {
        }
    }

    static class CategoryListType extends TypeToken<List<Category>> {
        CategoryListType(MenuListFragment fragment) {
        }
    }

    /** A tapped category is the only one checked, and the list shows its recipes ("all": every one). */
    static class CategoryItemClickListener implements AdapterView.OnItemClickListener {
        private final MenuListFragment fragment;

        CategoryItemClickListener(MenuListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // getItem returns the same Category object the adapter holds, so setChecked changes
            // what the grid shows.
            Category category = (Category) fragment.categoryAdapter.getItem(position);
            fragment.categoryAdapter.uncheckAll();
            category.setChecked(true);
            fragment.categoryAdapter.notifyDataSetChanged();
            // Tapping "all" clears the filter to null, while any other id is passed on as is;
            // onRefresh then requests the list again.
            fragment.categoryId = "2147483647".equals(category.getId()) ? null : category.getId();
            fragment.onRefresh();
        }
    }

    /** Puts the category's picture above its name. */
    static class CategoryImageTarget extends SimpleTarget<Bitmap> {
        private final TextView textView;

        CategoryImageTarget(Object adapter, TextView textView) {
            this.textView = textView;
        }

        @Override
        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
            // The bitmap becomes the top compound drawable at its own size, which puts the picture
            // above the text.
            textView.setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(textView.getResources(), bitmap), null, null);
        }
    }

    /** The same for the "all" entry's built-in picture. */
    static class AllCategoryImageTarget extends CategoryImageTarget {
        AllCategoryImageTarget(Object adapter, TextView textView) {
            super(adapter, textView);
        }
    }

    /** The recipe's picture opens its summary, with the device the list is for. */
    class FoodImageClickListener implements View.OnClickListener {
        private final FoodMenu menu;

        FoodImageClickListener(Object adapter, FoodMenu menu) {
            this.menu = menu;
        }

        @Override
        public void onClick(View v) {
            // An inner class, so it reads the fragment's device when the click happens, not when
            // the row was bound.
            PageNavigator.showSimpleBack(getContext(), SimpleBackPage.MENU_SUMMARY, MenuSummaryFragment.createArgsWithDevice(menu, device));
        }
    }

    /** The recipe's button opens its detail, with the device the list is for. */
    class FoodDetailClickListener implements View.OnClickListener {
        private final FoodMenu menu;

        FoodDetailClickListener(Object adapter, FoodMenu menu) {
            this.menu = menu;
        }

        @Override
        public void onClick(View v) {
            // When device is null, newArguments leaves it out, so the detail page looks one up
            // from the cache on start.
            PageNavigator.showSimpleBack(getContext(), SimpleBackPage.MENU_DETAIL, MenuDetailFragment.newArguments(menu, device));
        }
    }
}
