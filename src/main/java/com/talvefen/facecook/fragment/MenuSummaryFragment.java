/*
 * Shows one food menu's title, description and picture, and lets the user start it on a device,
 * open its detail page, mark it as a favourite or get a download notice. The menu and an optional
 * device arrive as serialized arguments from createArgs or createArgsWithDevice. onCreate reads
 * them before onViewCreated sets up the API agent and the host SimpleBackActivity's back and
 * favourite buttons. The favourite button flips the mark at once and sends it. The API callbacks
 * for target 2905 then either mirror the mark onto the button or roll it back to what the button
 * shows. Starting without a device first loads cached devices for the menu's device type, then
 * re-enters onClick once one is picked.
 */
package com.talvefen.facecook.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.anupcowkur.reservoir.Reservoir;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.talvefen.facecook.ActivityTracker;
import com.talvefen.facecook.R;
import com.talvefen.facecook.activity.SimpleBackActivity;
import com.talvefen.facecook.api.SuperFacecookAgent;
import com.talvefen.facecook.bean.Device;
import com.talvefen.facecook.bean.FoodMenu;
import com.talvefen.facecook.bean.Pot00;
import com.talvefen.facecook.bean.SimpleBackPage;
import com.talvefen.facecook.util.PageNavigator;
import com.talvefen.sdk.util.LogUtil;
import com.talvefen.sdk.volley.ApiListener;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MenuSummaryFragment extends BaseFragment implements ApiListener {

    private static final String FOOD_MENU_KEY = "MenuSummaryFragment.food_menu";

    private static final String DEVICE_KEY = "MenuSummaryFragment.device";

    @BindView(R.id.tv_title)
    TextView titleTv;

    @BindView(R.id.tv_desc)
    TextView descTv;

    @BindView(R.id.iv_img)
    ImageView img;

    FoodMenu foodMenu;

    SuperFacecookAgent agent;

    private Device device;

    /**
     * Copied from the menu in onCreate and handed to startCooking for devices of type 23.
     */
    int runTime=0;
    public static Bundle createArgs(FoodMenu foodMenu) {
        Bundle args = new Bundle();
        args.putSerializable(FOOD_MENU_KEY, foodMenu);

        return args;
    }

    /**
     * A null device leaves DEVICE_KEY out. onCreate then keeps device null, and the start button
     * takes the cached-device lookup path.
     */
    public static Bundle createArgsWithDevice(FoodMenu foodMenu, Device device) {
        Bundle args = new Bundle();
        args.putSerializable(FOOD_MENU_KEY, foodMenu);
        if (device != null) {
            args.putSerializable(DEVICE_KEY, device);
        }

        return args;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_menu_summary;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // foodMenu is read right after this block, so callers are expected to pass a menu in the
        // arguments.
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(FOOD_MENU_KEY)) {
                foodMenu = (FoodMenu) args.getSerializable(FOOD_MENU_KEY);
            }
            if (args.containsKey(DEVICE_KEY)) {
                device = (Device) args.getSerializable(DEVICE_KEY);
            }
        }
        runTime = foodMenu.getRun_time();
        LogUtil.log("菜谱运行时间-->"+runTime);

        // Paired with removeActivity in onDestroy, so the tracker holds this host only while the
        // fragment lives.
        ActivityTracker.getInstance().addActivity(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The agent is built per view and its listener is dropped in onDestroy, so API results
        // reach the two callbacks below only while registered.
        agent = new SuperFacecookAgent(getContext());
        agent.registerAPIListener(this);

        if (foodMenu != null) {
            titleTv.setText(foodMenu.getTitle());
            descTv.setText(foodMenu.getDescription());

            // The same placeholder image covers both a load in progress and a failed load.
            Glide.with(getContext()).load(foodMenu.getImgUrl()).placeholder(R.mipmap.bg_detail_null).error(R.mipmap.bg_detail_null).centerCrop().into(img);
        }

        // The host must be a SimpleBackActivity, or the cast fails. Its favourite button starts in
        // the menu's current state.
        SimpleBackActivity activity = (SimpleBackActivity) getActivity();
        activity.setFavoriteSelected(foodMenu.isFavorite());
        activity.setBackClickListener(new BackClickListener(this));
        activity.setFavoriteListener(new FavoriteClickListener(this));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        agent.unRegisterAPIListener(this);

        ActivityTracker.getInstance().removeActivity(getActivity());
    }

    @OnClick({R.id.menu_start_btn, R.id.menu_download_btn, R.id.menu_detail_btn})
    void onClick(View view) {
        if (view.getId() == R.id.menu_start_btn) {
            if (device != null) {
                // Types 1 and 24 need a pot side. A which_pot equal to LEFT's ordinal opens the
                // left pot, and any other value opens the right pot.
                if (device.getType() == 1 || device.getType() == 24) {
                    // The value is unboxed, so which_pot must be present as an Integer for these
                    // device types.
                    int type = (Integer) device.getParam("which_pot");
                    if (type == Pot00.WHICH.LEFT.ordinal()) {
                        PageNavigator.openDevice(getContext(), device, foodMenu, Pot00.WHICH.LEFT.ordinal());
                    } else {
                        PageNavigator.openDevice(getContext(), device, foodMenu, Pot00.WHICH.RIGHT.ordinal());
                    }
                    ActivityTracker.getInstance().finishAll();
                } else if (device.getType() == 23) {
                    // Type 23 stays on this page and starts cooking with the menu's run time,
                    // without calling finishAll.
                    startCooking(device,runTime,foodMenu);
                }else {
                    PageNavigator.openDevice(getContext(), device, foodMenu);
                    ActivityTracker.getInstance().finishAll();
                }
            } else {
                // no device given: look up the devices for this menu's device type
                Type deviceType = new DeviceListType(this).getType();

                // The cache key is the device type as a string: for example, type 5 reads key "5".
                // DeviceMenuCallback receives the list.
                Reservoir.getAsync("" + foodMenu.getDeviceType(), deviceType, new DeviceMenuCallback(this));
            }
        } else if (view.getId() == R.id.menu_detail_btn) {
            // The detail page gets the same menu and the device, which may be null.
            PageNavigator.showSimpleBack(getContext(), SimpleBackPage.MENU_DETAIL, MenuDetailFragment.newArguments(foodMenu, device));
        } else if (view.getId() == R.id.menu_download_btn) {
            Timer timer = new Timer();
            // A new Timer is made on each click, and the task fires about one second (1000 ms)
            // later.
            timer.schedule(new DownloadTimerTask(this), 1000);
        }

    }


    @Override
    public void OnFetchDataSuccess(int target, int statusCode, String responseString) {
        // Only target 2905 is handled; results for other targets are ignored.
        switch (target) {
            case 2905:
                ((SimpleBackActivity) getActivity()).setFavoriteSelected(foodMenu.isFavorite());
                break;
        }
    }

    @Override
    public void OnFetchDataFailed(int target, Throwable error, String content) {
        // A favourite that failed takes the mark back to the state that the button still shows.
        if (2905 == target) {
            // For example, a tap on an unselected button set the mark to "1". The button is still
            // unselected, so "0" is written back.
            foodMenu.setIsFavorite(getActivity().findViewById(R.id.favorite_btn).isSelected() ? "1" : "0");
        }
    }

    /**
     * A TypeToken subclass that carries List<Device>, so Gson can read the generic list type at
     * run time.
     */
    static class DeviceListType extends TypeToken<List<Device>> {
        DeviceListType(MenuSummaryFragment fragment) {
        }
    }

    /** A device of the menu's type, picked from the cached list, starts the menu as the start button does. */
    static class DeviceMenuCallback extends DevicePickCallback {
        private final MenuSummaryFragment fragment;

        DeviceMenuCallback(MenuSummaryFragment fragment) {
            super(fragment);
            this.fragment = fragment;
        }

        @Override
        void start(Device picked) {
            // The picked device is stored first, so the re-entered onClick takes the device branch
            // instead of looking up the cache again.
            fragment.device = picked;
            // Needs the fragment's view to still exist when the cache callback runs.
            fragment.onClick(fragment.getView().findViewById(R.id.menu_start_btn));
        }
    }

    /** Flips the menu's favourite mark and sends it; 2905 shows the new state. */
    static class FavoriteClickListener implements View.OnClickListener {
        private final MenuSummaryFragment fragment;

        FavoriteClickListener(MenuSummaryFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            FoodMenu menu = fragment.foodMenu;
            // The mark is flipped before the request, so isFavorite already holds the new state
            // when 2905 succeeds. A failure rolls it back.
            menu.setIsFavorite(menu.isFavorite() ? "0" : "1");
            fragment.agent.updateFoodFavorite(menu.getId(), menu.getIsFavorite());
        }
    }

    static class BackClickListener implements View.OnClickListener {
        private final MenuSummaryFragment fragment;

        BackClickListener(MenuSummaryFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // Back finishes the whole host activity, not only this fragment.
            fragment.getActivity().finish();
        }
    }

    /** The download mark: after its second the menu is told downloaded, on the main thread. */
    static class DownloadTimerTask extends TimerTask {
        private final MenuSummaryFragment fragment;

        DownloadTimerTask(MenuSummaryFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // A TimerTask runs on the Timer's own thread, so the toast is posted to the main
            // looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The host may be gone after the one-second wait, and then no toast is shown.
                    if (fragment.getActivity() != null) {
                        fragment.showToast(R.string.menu_download_complete);
                    }
                }
            });
        }
    }
}
