/*
 * Shows one recipe as two lists, its ingredients and its numbered steps, each sized to show all
 * rows, with favourite, share and start controls on the host SimpleBackActivity. The FoodMenu and
 * an optional Device arrive in the arguments that newArguments builds. onViewCreated requests the
 * detail through SuperFacecookAgent, and the replies come back by code to OnFetchDataSuccess or
 * OnFetchDataFailed. The start button routes by device type to a device page or to startCooking.
 * With no device, it loads cached devices of the menu's type and reruns onStart once
 * DeviceMenuCallback has picked one.
 */
package com.talvefen.facecook.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.anupcowkur.reservoir.Reservoir;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.talvefen.facecook.ActivityTracker;
import com.talvefen.facecook.R;
import com.talvefen.facecook.activity.SimpleBackActivity;
import com.talvefen.facecook.api.SuperFacecookAgent;
import com.talvefen.facecook.base.ShareUtils;
import com.talvefen.facecook.bean.Device;
import com.talvefen.facecook.bean.FoodMenu;
import com.talvefen.facecook.bean.FoodMenuDetail;
import com.talvefen.facecook.bean.Pot00;
import com.talvefen.facecook.util.AppUtils;
import com.talvefen.facecook.util.PageNavigator;
import com.talvefen.facecook.widget.CustomListView;
import com.talvefen.sdk.util.LogUtil;
import com.talvefen.sdk.volley.ApiListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 菜谱明细
 */
public class MenuDetailFragment extends BaseFragment implements ApiListener {

    /**
     * Bundle key for the FoodMenu argument; onCreate(Bundle) reads it back under the same name.
     */
    private final static String foodMenuKey = "MenuDetailFragment.food_menu";
    /**
     * Optional key; onCreate reads it only when the bundle contains it.
     */
    private final static String deviceKey = "MenuDetailFragment.device";
    /**
     * This screen's menu run time; onStart passes it to startCooking for type 23.
     */
    int runTime = 0;
    /**
     * Filled by the view binder and set back to null when the binding is undone.
     */
    @BindView(R.id.lv_material)
    ListView mMaterialLv;
    @BindView(R.id.lv_step)
    CustomListView mStepLv;
    /**
     * Both adapters are created in onViewCreated before the detail request, so the reply finds
     * them in place.
     */
    private MaterialAdapter materialAdapter;
    private StepAdapter stepAdapter;

    /**
     * Must be present in the arguments, because onViewCreated reads it straight away;
     * FavoriteClickListener flips its favourite mark in place.
     */
    FoodMenu foodMenu;

    /**
     * Stays null unless the arguments carry a device or DeviceMenuCallback stores the device it
     * picked.
     */
    private Device device;

    /**
     * Created in onViewCreated; FavoriteClickListener also sends its update through it.
     */
    SuperFacecookAgent agent;

    /**
     * Leaves the device out, so onStart has to look one up from the cache.
     */
    public static Bundle newArguments(FoodMenu foodMenu) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(foodMenuKey, foodMenu);
        return bundle;
    }

    /**
     * A null device is left out of the bundle, so onCreate(Bundle) keeps device null and onStart
     * takes the lookup branch.
     */
    public static Bundle newArguments(FoodMenu foodMenu, Device device) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(foodMenuKey, foodMenu);
        if (device != null) {
            bundle.putSerializable(deviceKey, device);
        }
        return bundle;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_menu_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments, both foodMenu and device stay null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(foodMenuKey)) {
                foodMenu = (FoodMenu) bundle.getSerializable(foodMenuKey);
            }
            if (bundle.containsKey(deviceKey)) {
                device = (Device) bundle.getSerializable(deviceKey);
            }

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        materialAdapter = new MaterialAdapter();
        mMaterialLv.setAdapter(materialAdapter);

        stepAdapter = new StepAdapter();
        mStepLv.setAdapter(stepAdapter);

        // The listener is registered before the request is sent, so the reply reaches
        // OnFetchDataSuccess.
        agent = new SuperFacecookAgent(getContext());
        agent.registerAPIListener(this);
        agent.getFoodDetail(foodMenu.getId());

        // The host activity must be a SimpleBackActivity; this cast throws for any other host.
        SimpleBackActivity sba = (SimpleBackActivity) getActivity();
    	sba.setToolbarTitle(foodMenu.getTitle());
    	sba.setFavoriteSelected(foodMenu.isFavorite());
        sba.setFavoriteListener(new FavoriteClickListener(this));
        runTime = foodMenu.getRun_time();

        sba.setShareListener(new ShareClickListener(this));
    }

    @Override
    public void OnFetchDataSuccess(int code, int requestId, String json) {
        // A 2902 reply carries the detail JSON; addMaterials and addSteps append these rows to any
        // that are already shown.
        if (code == 2902) {
            FoodMenuDetail result = AppUtils.getJsonParser().fromJson(json, FoodMenuDetail.class);
            materialAdapter.addMaterials(result.getMaterial());
            stepAdapter.addSteps(result.getSteps());

            // Runs after the rows are added, because setListViewHeight measures what the adapters
            // hold at that moment.
            setListViewHeight(mMaterialLv);
            setListViewHeight(mStepLv);


        } else if (2905 == code) {
            ((SimpleBackActivity) getActivity()).setFavoriteSelected(foodMenu.isFavorite());
        }
    }

    // Sizes the list view so that all of its rows are shown.
    void setListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        int sumHeight = 0;
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                // A null convertView makes the adapter inflate a fresh row, and measure(0, 0)
                // passes unspecified specs, so each row reports its natural height.
                View listItem = adapter.getView(i, null, listView);
                listItem.measure(0, 0);
                sumHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Dividers sit only between rows: 3 rows of 100 with a 2 divider give 300 + 2*2 = 304.
            // Zero rows gives 0.
            params.height = sumHeight + (listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1));
            ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
            listView.setLayoutParams(params);
        }
    }

    @Override
    public void OnFetchDataFailed(int code, Throwable t, String msg) {
        // A favourite that failed takes the mark back to the state that the button still shows.
        if (2905 == code) {
            // The button's selected state is read from the activity's view, found by its id.
            foodMenu.setIsFavorite(getActivity().findViewById(R.id.favorite_btn).isSelected() ? "1" : "0");
        }
    }

    @OnClick(R.id.menu_start_btn)
    void onStart(View view) {
        // Without a device, the else branch reads cached devices, and the callback calls onStart
        // again with its pick.
        if(device != null) {
            // Device types 1 and 24 carry a "which_pot" param choosing the pot
            if (device.getType() == 1 || device.getType() == 24) {
                // Any which_pot value other than LEFT's ordinal opens the RIGHT pot; the cast
                // expects the param to be an Integer.
                if(((Integer)device.getParam("which_pot")) == Pot00.WHICH.LEFT.ordinal()){
                    PageNavigator.openDevice(getContext(), device, foodMenu, Pot00.WHICH.LEFT.ordinal());
                }else{
                    PageNavigator.openDevice(getContext(), device, foodMenu, Pot00.WHICH.RIGHT.ordinal());
                }
                ActivityTracker.getInstance().finishAll();
            }else if(device.getType() == 23){
                // Type 23 keeps this screen open: it starts cooking with runTime and does not call
                // finishAll.
                startCooking(device, runTime, foodMenu);
                LogUtil.log("设备"+device+"运行时间"+runTime+"菜单"+foodMenu);
            }else{
                PageNavigator.openDevice(getContext(), device, foodMenu);
                ActivityTracker.getInstance().finishAll();
            }
        }else{
            // The cache key is the menu's device type as text, so type 5 reads key "5";
            // DeviceListType supplies List<Device> as the type to parse.
            Type type = new DeviceListType(this).getType();
            Reservoir.getAsync("" + foodMenu.getDeviceType(), type, new DeviceMenuCallback(this));
        }
    }

    class MaterialAdapter extends BaseAdapter {

        /**
         * Starts empty, so getCount is 0 until the detail reply arrives.
         */
        private List<FoodMenuDetail.Material> materials;

        public MaterialAdapter() {
            materials = new ArrayList<FoodMenuDetail.Material>();
        }

        /**
         * An empty list changes nothing and skips notifyDataSetChanged; a null list throws on
         * size().
         */
        public void addMaterials(List<FoodMenuDetail.Material> data) {
            if (data.size() > 0) {
                materials.addAll(data);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return materials.size();
        }

        @Override
        public Object getItem(int position) {
            return materials.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated and its holder stored as the tag only when no recycled view is
            // given; a recycled view returns its holder from getTag.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cell_material, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            FoodMenuDetail.Material material = materials.get(position);
            holder.name.setText(material.getName());
            holder.amount.setText(material.getAmount());
            return convertView;
        }

        class ViewHolder {
            @BindView(R.id.material_name_tv)
            TextView name;
            @BindView(R.id.material_amount_tv)
            TextView amount;

            public ViewHolder(View view) {
                // ButterKnife.bind fills name and amount from the row view through the matching
                // view binder.
                ButterKnife.bind(this, view);
            }
        }
    }

    class StepAdapter extends BaseAdapter {

        private List<FoodMenuDetail.Step> steps;

        public StepAdapter() {
            steps = new ArrayList<FoodMenuDetail.Step>();
        }

        /**
         * Same rule as addMaterials: empty data is ignored and a null list throws.
         */
        public void addSteps(List<FoodMenuDetail.Step> data) {
            if (data.size() > 0) {
                steps.addAll(data);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return steps.size();
        }

        @Override
        public Object getItem(int position) {
            return steps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cell_step, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            FoodMenuDetail.Step step = steps.get(position);
            // The step number starts at 1, so position 0 shows "1.", coloured and enlarged by
            // three big tags. The description follows and is parsed as HTML too.
            String temp = "<font color=\"#e73a00\"><big><big><big>" + (position + 1) + ".</big></big></big></font>";
            String text = temp + step.getDescription();
            holder.title.setText(Html.fromHtml(text));
            // bg_detail_null is shown while the image loads and again if the load fails.
            Glide.with(parent.getContext())
                    .load(step.getImg())
                    .placeholder(R.mipmap.bg_detail_null)
                    .error(R.mipmap.bg_detail_null)
                    .into(holder.image);
            return convertView;
        }

        class ViewHolder {
            @BindView(R.id.step_title_tv)
            TextView title;
            @BindView(R.id.step_banner_iv)
            ImageView image;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * Subclassing TypeToken keeps the List<Device> type argument at run time, and getType returns
     * it.
     */
    static class DeviceListType extends TypeToken<List<Device>> {
        DeviceListType(MenuDetailFragment fragment) {
        }
    }

    /** A device of the menu's type, picked from the cached list, starts the menu as the start button does. */
    static class DeviceMenuCallback extends DevicePickCallback {
        private final MenuDetailFragment fragment;

        DeviceMenuCallback(MenuDetailFragment fragment) {
            super(fragment);
            this.fragment = fragment;
        }

        /**
         * Stores the pick and then reruns onStart, which now takes the device branch; onStart does
         * not read its view argument, so null is passed.
         */
        @Override
        void start(Device picked) {
            fragment.device = picked;
            fragment.onStart(null);
        }
    }

    /** Flips the menu's favourite mark and sends it; 2905 shows the new state. */
    static class FavoriteClickListener implements View.OnClickListener {
        private final MenuDetailFragment fragment;

        FavoriteClickListener(MenuDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            FoodMenu menu = fragment.foodMenu;
            // Flipped before the request is sent: true becomes "0" and false becomes "1". On
            // failure, OnFetchDataFailed for 2905 sets it back from the button's state.
            menu.setIsFavorite(menu.isFavorite() ? "0" : "1");
            fragment.agent.updateFoodFavorite(menu.getId(), menu.getIsFavorite());
        }
    }

    /** Shares the menu's page. */
    static class ShareClickListener implements View.OnClickListener {
        private final MenuDetailFragment fragment;

        ShareClickListener(MenuDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            FoodMenu menu = fragment.foodMenu;
            // The link, title, description and image all come from the menu given in the
            // arguments.
            new ShareUtils().start(menu.getShare_url(), menu.getTitle(), menu.getDescription(), menu.getImgUrl(), null,
                    fragment.getActivity(), null);
        }
    }
}
