/*
 * Controls the screen for a device with a left and a right pot. The user picks a pot, then picks a
 * function from a grid, and may set a duration in a time picker. When the device is online, the
 * fragment sends commands through deviceAgent. When it is offline, it writes the resulting state
 * into its own Pot00 instead. updateView redraws both pot buttons and, for the selected pot,
 * either the progress panel or the grid, all from the shared pot fields; device reports arrive in
 * onCmdReceived and replace pot. The API listener is registered in onCreate and removed in
 * onDestroy, and its replies only fill the banner image.
 */
package com.talvefen.facecook.fragment.device;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import at.grabner.circleprogress.CircleProgressView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.bumptech.glide.Glide;
import com.talvefen.facecook.ActivityTracker;
import com.talvefen.facecook.R;
import com.talvefen.facecook.activity.TimePickerDialog;
import com.talvefen.facecook.api.SuperFacecookAgent;
import com.talvefen.facecook.base.Utils;
import com.talvefen.facecook.bean.FoodMenu;
import com.talvefen.facecook.bean.Pot00;
import com.talvefen.facecook.bean.SimpleBackPage;
import com.talvefen.facecook.fragment.MenuListFragment;
import com.talvefen.facecook.util.AppUtils;
import com.talvefen.facecook.util.DialogHelper;
import com.talvefen.facecook.util.PageNavigator;
import com.talvefen.sdk.hardware.HardwareCmd;
import com.talvefen.sdk.volley.ApiListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Pot00Fragment extends BaseDeviceFragment {
    /**
     * Bundle key for the starting pot choice; when the key is absent, whichPot keeps -1 and menu
     * clicks are refused until a pot button is pressed.
     */
    public static final String ARGS_WHICH_POT = "BUNDLE_ARGS_WHICH_POT";

    // 1 = left pot, 2 = right pot, -1 = none selected
    int whichPot = -1;
    /**
     * Offline actions change single fields of this object, while onCmdReceived replaces the whole
     * object with the parsed device report.
     */
    Pot00 pot = new Pot00();

    /**
     * Holds the code of the last function picked in the grid. onCancle reads it to decide whether
     * the cancel goes out as a menu command ("08") or as a plain command. A pick that hits the
     * default case leaves the previous code in place.
     */
    private String selectedFun = "";

    @BindView(R.id.gridView) GridView mGridView;
    @BindView(R.id.circleView) CircleProgressView circleProgressView;
    @BindView(R.id.working_rl) View mWorkingRl;

    @BindView(R.id.ib_left_pot) ImageButton ib_left_pot;
    @BindView(R.id.ib_right_pot) ImageButton ib_right_pot;

    @BindView(R.id.iv_device_bg) ImageView iv_device_bg;
    @BindView(R.id.iv_banner) ImageView iv_banner;
    @BindView(R.id.tv_time) TextView tv_time;
    @BindView(R.id.tv_title) TextView tv_title;
    @BindView(R.id.tv_working) TextView tv_working;
    /**
     * One animation instance is shared by both pot buttons, so both spin in step while their pots
     * are busy.
     */
    private Animation rotateAnim;

    /**
     * Created in onCreate and used in setBannerImage to request food details; its replies reach
     * apiListener.
     */
    SuperFacecookAgent agent;
    // Reads the selected pot from the arguments and registers the API listener
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null && args.containsKey(ARGS_WHICH_POT)) {
            // The choice is also stored on the device as "which_pot", the same way onPotChange
            // stores a later switch.
            whichPot = args.getInt(ARGS_WHICH_POT);
            device.setParam("which_pot", whichPot);
        }

        ActivityTracker.getInstance().onPageStart(getActivity());

        agent = new SuperFacecookAgent(getContext());
        agent.registerAPIListener(apiListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityTracker.getInstance().onPageEnd(getActivity());
        // Pairs with the registration in onCreate(Bundle); leaving it out keeps the listener attached
        // after the page ends.
        agent.unRegisterAPIListener(apiListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pot00;
    }

    @Override
    protected void onErrorMessage(String message) {

    }

    MenuGridAdapter menuAdapter;

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each grid item is a map with "icon" and "title" keys built from the two resource arrays;
        // onMenuClick later reads "icon" to tell the functions apart.
        List<Map<String, Object>> gridItems = buildGridItems(R.array.pot00_icons, R.array.pot00_titles);
        menuAdapter = new MenuGridAdapter(gridItems);
        mGridView.setAdapter(menuAdapter);

        rotateAnim = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
        LinearInterpolator lin = new LinearInterpolator();
        // A linear interpolator keeps the rotation speed constant, so there is no visible ease-in
        // or ease-out on each loop.
        rotateAnim.setInterpolator(lin);

        // The pot state is only queried when a menu is present, because queryPotState reads
        // menu.getId() on the online path.
        if (menu != null) {
            queryPotState();
        }

        // Only the background is set here; the buttons and the panel are drawn later by
        // updateView, through queryPotState or onCmdReceived.
        if (whichPot == Pot00.WHICH.LEFT.ordinal()) {
            iv_device_bg.setImageResource(R.mipmap.pot00_bg_left);
        } else if (whichPot == Pot00.WHICH.RIGHT.ordinal()) {
            iv_device_bg.setImageResource(R.mipmap.pot00_bg_right);
        }
    }

    /**
     * The checks run in a fixed order (a pot is selected, the click is not too fast, the pot is
     * idle) before any function is chosen. Each failed check shows a toast and returns without
     * changing selectedFun.
     */
    @OnItemClick(R.id.gridView) void onMenuClick(AdapterView<?> parent, View view, int position, long id) {
        // Durations in minutes: lower bound, preset and upper bound offered for the selected function
        int minDuration = 0;
        int duration = 60;
        int maxDuration;

        if (whichPot == -1) {
            showToast(R.string.no_select_pot);
            return;
        }

        if (Utils.isFastClick()) {
            showToast(R.string.click_is_fast);
            return;
        }

        if (!isIdle(pot.uuid)) {
            showToast(R.string.device_is_running);
            return;
        }

        // The function is chosen by the item's icon resource, not by its position, so reordering
        // the resource arrays does not change what each cell starts.
        Object obj = menuAdapter.getItem(position);
        Map<String, Object> item = (Map<String, Object>) obj;
        int imageId = (Integer) item.get("icon");
        switch (imageId) {
            case R.mipmap.icon_coming:
                showToast(R.string.coming_soon);
                return;
            // Rice and sushi run for a fixed time and skip the picker, so their maxDuration of 0
            // is never used.
            case R.mipmap.pot00_icon_rice:
                selectedFun = "01";
                duration = 36;
                maxDuration = 0;
                break;
            case R.mipmap.pot00_icon_hot_rice:
                selectedFun = "02";
                maxDuration = 60;
                minDuration = 18;
                duration = 18;
                break;
            case R.mipmap.pot00_icon_sushi:
                selectedFun = "03";
                maxDuration = 0;
                duration = 48;
                break;
            // Porridge and soup keep the default preset of 60, so the picker opens at 1 hour with
            // a range of 30 to 180 minutes.
            case R.mipmap.pot00_icon_porridge:
                selectedFun = "04";
                maxDuration = 180;
                minDuration = 30;
                break;
            case R.mipmap.pot00_icon_soup:
                selectedFun = "05";
                maxDuration = 180;
                minDuration = 30;
                break;
            case R.mipmap.pot00_icon_pot:
                selectedFun = "06";
                maxDuration = 240;
                duration = 120;
                minDuration = 60;
                break;
            case R.mipmap.pot00_icon_noodles:
                selectedFun = "07";
                maxDuration = 60;
                minDuration = 18;
                duration = 48;
                break;
            // Cloud menu opens the menu list page instead of a time picker; the durations set here
            // are not read afterwards.
            case R.mipmap.pot00_icon_cloud_menu:
                selectedFun = "08";
                PageNavigator.showSimpleBack(getContext(), SimpleBackPage.MENUS, MenuListFragment.newArguments(device));
                maxDuration = 0;
                duration = 0;
                break;
            default:
                maxDuration = 0;
                duration = 0;
                break;
        }

        // Example: hot rice with a preset of 18 gives hours 0 and minutes 18 for the picker, and
        // pot with a preset of 120 gives 2 and 0.
        if (selectedFun.equalsIgnoreCase("01") || selectedFun.equalsIgnoreCase("03")) {
            startCooking(selectedFun, duration);
        } else {
            if (!selectedFun.equalsIgnoreCase("08")) {
                int hours = duration / 60;
                int minutes = duration % 60;
                DialogHelper.createTimePickerDialog(getContext(), hours, minutes,
                        new CookDurationDialogListener(this, minDuration, maxDuration, selectedFun)).show();
            }
        }
        // Called even when nothing was sent yet, because the picker result arrives later through
        // CookDurationDialogListener.
        updateView();
    }

    /**
     * When online, sends the menu command with flag "1" and waits for the reply in onCmdReceived.
     * When offline, it marks the selected pot as running the cloud menu ("08") with a cook time of
     * 100 and a remaining time of 0, then redraws.
     */
    void queryPotState() {
        if (device.isOnline()) {
            deviceAgent.sendMenuCommand(whichPot, device.getId(), menu.getId(), "1");
        } else {
            if (whichPot == Pot00.WHICH.LEFT.ordinal()) {
                pot.leftCookTime = "100";
                pot.leftFun = "08";
                pot.leftResidueTime = "0";
                pot.leftState = "1";
                pot.leftOrderTime = "0";
            } else {
                pot.rightCookTime = "100";
                pot.rightFun = "08";
                pot.rightResidueTime = "0";
                pot.rightState = "1";
                pot.rightOrderTime = "0";
            }
            updateView();
        }
    }

    void startCooking(String fun, int cookTime) {
        if (device.isOnline()) {
            // Example: function "01" with 36 minutes gives "01,036,0000," followed by the client
            // id. %03d pads the time to three digits, and any value of 1000 or more would widen
            // the field.
            String cmd = fun + "," + String.format("%03d", cookTime) + ",0000,"
                + AppUtils.getClientId(getContext());
            deviceAgent.sendCommand(whichPot, device.getId(), cmd);
        } else {
            // Offline, the state is set directly to running with a remaining time of 0, so
            // updateView shows 00 : 00 and a full progress bar of 100.
            if (whichPot == Pot00.WHICH.LEFT.ordinal()) {
                pot.leftCookTime = "" + cookTime;
                pot.leftFun = fun;
                pot.leftResidueTime = "0";
                pot.leftState = "1";
                pot.leftOrderTime = "0";
            } else {
                pot.rightCookTime = "" + cookTime;
                pot.rightFun = fun;
                pot.rightResidueTime = "0";
                pot.rightState = "1";
                pot.rightOrderTime = "0";
            }
            updateView();
        }
    }

    @OnClick({R.id.ib_left_pot, R.id.ib_right_pot}) void onPotChange(View view) {
        if (view.getId() == R.id.ib_left_pot) {
            whichPot = Pot00.WHICH.LEFT.ordinal();
        } else {
            whichPot = Pot00.WHICH.RIGHT.ordinal();
        }
        // The new choice is stored on the device so it matches the pot that later commands
        // address.
        device.setParam("which_pot", whichPot);
        updateView();
    }

    /**
     * Online, a cloud recipe is cancelled through the menu command with flag "0". Any other
     * function is cancelled by sending command 3 for the left pot or 4 otherwise, with "1," and
     * the client id. Offline, the pot's state is set to "0" and the view is redrawn. The grid is
     * shown at once on every path, before any reply arrives.
     */
    @OnClick(R.id.cancle_btn) void onCancle(View view) {
        if (!isIdle(pot.uuid)) {
            showToast(R.string.device_is_running);
            return;
        }

        mGridView.setVisibility(View.VISIBLE);
        mWorkingRl.setVisibility(View.GONE);

        // A cloud recipe ("08") is cancelled through the menu command.
        if (device.isOnline() && selectedFun.equalsIgnoreCase("08")) {

            // When menu is null there is nothing to address, so no cancel is sent, although the
            // grid is already visible again.
            if (menu != null) {
                deviceAgent.sendMenuCommand(whichPot, device.getId(), menu.getId(), "0");
            }
        } else if (device.isOnline()) {
            if (whichPot == Pot00.WHICH.LEFT.ordinal()) {
                deviceAgent.sendCommand(3, device.getId(), "1," + AppUtils.getClientId(getContext()));
            } else {
                deviceAgent.sendCommand(4, device.getId(), "1," + AppUtils.getClientId(getContext()));
            }
        } else {
            if (whichPot == Pot00.WHICH.LEFT.ordinal()) {
                pot.leftState = "0";
            } else {
                pot.rightState = "0";
            }
            updateView();
        }
    }

    /**
     * First draws both buttons from their states ("0" is idle, anything else spins). Then, for the
     * selected pot only, it fills the panel: "1" shows the countdown and progress, "2" shows the
     * finished state, and other states show the grid. The time and function fields must hold
     * decimal integers, or Integer.parseInt throws.
     */
    private void updateView() {
        if (pot != null) {
            if (pot.leftState.equalsIgnoreCase("0")) {
                ib_left_pot.clearAnimation();
                ib_left_pot.setImageResource(R.drawable.pot00_btn_left_selector);
            } else {
                ib_left_pot.setImageResource(R.mipmap.pot00_turnover_left);
                ib_left_pot.startAnimation(rotateAnim);
            }

            if (pot.rightState.equalsIgnoreCase("0")) {
                ib_right_pot.clearAnimation();
                ib_right_pot.setImageResource(R.drawable.pot00_btn_right_selector);
            } else {
                ib_right_pot.setImageResource(R.mipmap.pot00_turnover_right);
                ib_right_pot.startAnimation(rotateAnim);
            }

            if (whichPot == Pot00.WHICH.LEFT.ordinal()) {
                mWorkingRl.setBackgroundResource(R.mipmap.pot00_bg_status_left);
                if (pot.leftState.equalsIgnoreCase("1")) {
                    // Example: a remaining time of 75 minutes shows "01 : 15".
                    int hour =
                        Integer.parseInt(pot.leftResidueTime) / 60;
                    int minute =
                        Integer.parseInt(pot.leftResidueTime) % 60;
                    tv_time.setText(String.format("%02d", hour) + " : "
                        + String.format("%02d",
                        minute));
                    // Progress is the elapsed share in whole percent, computed with integer
                    // division. Example: a cook time of 36 and 20 remaining gives (16 * 100) / 36
                    // = 44. The zero check prevents a division by zero.
                    if(Integer.parseInt(pot.leftCookTime) > 0) {
                        circleProgressView.setValue((float)
                                ((Integer.parseInt(pot.leftCookTime) - Integer.parseInt(pot.leftResidueTime)) * 100
                                        / Integer.parseInt(pot.leftCookTime)));
                    } else {
                        circleProgressView.setValue(0);
                    }

                    setBannerImage(pot.leftFun ,pot.leftFoodId);


                    int funId = Integer.parseInt(pot.leftFun);
                    tv_title.setText(getString(R.string.time_remaining));
                    tv_time.setVisibility(View.VISIBLE);

                    // The cloud menu has no function label, so the working line is hidden for code
                    // 8.
                    if (funId == 8) {
                        // 云菜单
                        tv_working.setVisibility(View.GONE);
                    } else {
                        tv_working.setVisibility(View.VISIBLE);
                        tv_working.setText(getString(R.string.cooking) + getFunctionName(funId));
                    }
                    mWorkingRl.setVisibility(View.VISIBLE);
                    mGridView.setVisibility(View.GONE);
                } else if (pot.leftState.equalsIgnoreCase("2")) {
                    setBannerImage(pot.leftFun ,pot.leftFoodId);
                    mWorkingRl.setVisibility(View.VISIBLE);
                    mGridView.setVisibility(View.GONE);
                    circleProgressView.setValue(100);
                    tv_title.setText(getString(R.string.has_finish));
                    tv_time.setVisibility(View.GONE);
                    tv_working.setVisibility(View.GONE);
                } else {
                    mGridView.setVisibility(View.VISIBLE);
                    mWorkingRl.setVisibility(View.GONE);
                }
                // Resetting the background on every redraw keeps it in line with the pot selected
                // in onPotChange.
                iv_device_bg.setImageResource(R.mipmap.pot00_bg_left);
            }

            if (whichPot == Pot00.WHICH.RIGHT.ordinal()) {
                mWorkingRl.setBackgroundResource(R.mipmap.pot00_bg_status_right);
                if (pot.rightState.equalsIgnoreCase("1")) {
                    int hour =
                        Integer.parseInt(pot.rightResidueTime) / 60;
                    int minute =
                        Integer.parseInt(pot.rightResidueTime) % 60;
                    tv_time.setText(String.format("%02d", hour) + " : "
                        + String.format("%02d",
                        minute));

                    if(Integer.parseInt(pot.rightCookTime) > 0) {
                        circleProgressView.setValue((float) ((Integer.parseInt(pot.rightCookTime) - Integer.parseInt(pot.rightResidueTime)) * 100
                                / Integer.parseInt(pot.rightCookTime)));
                    } else {
                        circleProgressView.setValue(0);
                    }

                    setBannerImage(pot.rightFun ,pot.rightFoodId);

                    int funId = Integer.parseInt(pot.rightFun);
                    tv_title.setText(getString(R.string.time_remaining));
                    tv_time.setVisibility(View.VISIBLE);

                    if (funId == 8) {
                        // 云菜单
                        tv_working.setVisibility(View.GONE);
                    } else {
                        tv_working.setVisibility(View.VISIBLE);
                        tv_working.setText(getString(R.string.cooking) + getFunctionName(funId));
                    }
                    mWorkingRl.setVisibility(View.VISIBLE);
                    mGridView.setVisibility(View.GONE);
                } else if (pot.rightState.equalsIgnoreCase("2")) {
                    setBannerImage(pot.rightFun ,pot.rightFoodId);
                    mWorkingRl.setVisibility(View.VISIBLE);
                    mGridView.setVisibility(View.GONE);
                    circleProgressView.setValue(100);
                    tv_title.setText(getString(R.string.has_finish));
                    tv_time.setVisibility(View.GONE);
                    tv_working.setVisibility(View.VISIBLE);
                    int funId = Integer.parseInt(pot.rightFun);
                    tv_working.setText(getString(R.string.cooking) + getFunctionName(funId));
                } else {
                    mGridView.setVisibility(View.VISIBLE);
                    mWorkingRl.setVisibility(View.GONE);
                }
                iv_device_bg.setImageResource(R.mipmap.pot00_bg_right);
            }
        }
    }

    /**
     * Maps function codes 1 to 8 to their display names, matching the codes "01" to "08" set in
     * onMenuClick; any other code gives an empty string, so the working label shows only the
     * cooking prefix.
     */
    public String getFunctionName(int funId) {
        String funName = "";
        switch (funId) {
            case 1:
                funName = getString(R.string.rice);
                break;
            case 2:
                funName = getString(R.string.hot_rice);
                break;
            case 3:
                funName = getString(R.string.sushi);
                break;
            case 4:
                funName = getString(R.string.porridge);
                break;
            case 5:
                funName = getString(R.string.soup);
                break;
            case 6:
                funName = getString(R.string.braised_stew);
                break;
            case 7:
                funName = getString(R.string.noodles);
                break;
            case 8:
                funName = getString(R.string.cloud_menu);
                break;
        }
        return funName;
    }

    class HolderView {
        @BindView(R.id.textView) TextView content;

        public HolderView(View view) {
            ButterKnife.bind(this, view);
        }
    }

    class MenuGridAdapter extends BaseAdapter {
        List<Map<String, Object>> items;

        public MenuGridAdapter(List<Map<String, Object>> items) {
            this.items = items;
        }

        @Override public int getCount() {
            return items.size();
        }

        @Override public Object getItem(int position) {
            return items.get(position);
        }

        @Override public long getItemId(int position) {
            return position;
        }

        @Override public View getView(int position, View convertView, ViewGroup parent) {
            HolderView holder;
            // Recycled cells reuse the HolderView stored in the view's tag, so the layout is
            // inflated only for new cells.
            if (convertView == null) {
                convertView =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.pot00_grid_cell_mode, null);

                holder = new HolderView(convertView);
                holder.content = (TextView) convertView.findViewById(R.id.textView);
                convertView.setTag(holder);
            } else {
                holder = (HolderView) convertView.getTag();
            }

            Map<String, Object> item = items.get(position);

            Drawable top = parent.getContext().getResources().getDrawable((Integer) item.get("icon"));
            // setCompoundDrawables draws with the drawable's own bounds, which are unset for a
            // freshly loaded drawable, so without this the icon would not show.
            top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
            holder.content.setCompoundDrawables(null, top, null, null);
            holder.content.setText((String) item.get("title"));

            return convertView;
        }
    }

    /**
     * Functions 1 to 7 use fixed pictures. For 8, when the device is online, the menu's image URL
     * is loaded if one is known; otherwise a food-detail request is sent and the reply sets the
     * banner in ApiResponseListener. Offline, code 8 and unknown codes leave the banner unchanged.
     */
    public void setBannerImage(String fun, String foodId) {
        int funInt = Integer.parseInt(fun);
        switch (funInt) {
            case 1:
                iv_banner.setImageResource(R.mipmap.pic_rice);
                break;
            case 2:
                iv_banner.setImageResource(R.mipmap.pic_hotrice);
                break;
            case 3:
                iv_banner.setImageResource(R.mipmap.pic_sushi);
                break;
            case 4:
                iv_banner.setImageResource(R.mipmap.pic_congee);
                break;
            case 5:
                iv_banner.setImageResource(R.mipmap.pic_soup);
                break;
            case 6:
                iv_banner.setImageResource(R.mipmap.pic_pot);
                break;
            case 7:
                iv_banner.setImageResource(R.mipmap.pic_noodle);
                break;
            case 8:
                if (device.isOnline()) {
                    if (menu != null && menu.getImgUrl() != null) {
                        Glide.with(getContext()).load(menu.getImgUrl())
                            .placeholder(R.mipmap.bg_detail_null)
                            .error(R.mipmap.bg_detail_null)
                            .into(iv_banner);
                    } else {
                        // The pot reports the food id in hex; the detail request needs it in decimal
                        String realFoodId;
                        if (whichPot == Pot00.WHICH.LEFT.ordinal()) {
                            // Example: a hex id of "1A" becomes the decimal "26".
                            realFoodId = Integer.valueOf(pot.leftFoodId, 16).toString();
                        } else {
                            realFoodId = Integer.valueOf(pot.rightFoodId, 16).toString();
                        }

                        agent.getFoodDetail(realFoodId);
                    }
                }

                break;
        }
    }

    /**
     * Pairs icons and titles by index, so the titles array must have at least as many entries as
     * the icons array, or titles[i] throws. A missing icon resource gives an id of 0.
     */
    List<Map<String, Object>> buildGridItems(int iconsResId, int titlesResId) {
        TypedArray imgs = getResources().obtainTypedArray(iconsResId);
        int[] icons = new int[imgs.length()];
        for (int i = 0; i < icons.length; i++) {
            icons[i] = imgs.getResourceId(i, 0);
        }

        String[] titles = getResources().getStringArray(titlesResId);
        // The resource ids are copied into icons before the TypedArray is recycled, because a
        // recycled TypedArray must not be read.
        imgs.recycle();

        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < icons.length; i++) {
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("icon", icons[i]);
            item.put("title", titles[i]);
            items.add(item);
        }

        return items;
    }

    /**
     * A report that fails to parse keeps the previous pot state and only shows a toast. updateView
     * still runs, even for a null command, so the screen is redrawn from the state that was kept.
     */
    @Override public void onCmdReceived(HardwareCmd cmd) {
        if (cmd != null && cmd.data != null) {
            Pot00 tmpPot = Pot00.parse(cmd.data);
            if (tmpPot == null) {
                showToast("设备数据有误");
            } else {
                this.pot = tmpPot;
            }
        }

        updateView();
    }

    /**
     * Field initializer, so it exists before onCreate(Bundle) registers it with the agent.
     */
    ApiListener apiListener = new ApiResponseListener(this);

    /** The picked duration, in minutes, must lie in the function's range. */
    static class CookDurationDialogListener implements TimePickerDialog.TimeSetListener {
        /**
         * Holds the fragment and the range that was chosen at click time, so the check below does
         * not depend on the fragment's later fields.
         */
        private final Pot00Fragment fragment;
        private final int min;
        private final int max;
        private final String fun;

        CookDurationDialogListener(Pot00Fragment fragment, int min, int max, String fun) {
            this.fragment = fragment;
            this.min = min;
            this.max = max;
            this.fun = fun;
        }

        @Override
        public void onTimeSet(int hour, int minute) {
            // Example: with a range of 18 to 60, picking 1 hour 5 minutes gives 65, which shows
            // the range error; picking 0 hours 45 minutes starts cooking for 45 minutes.
            int minutes = hour * 60 + minute;
            if (minutes < min || minutes > max) {
                fragment.showToast(fragment.getString(R.string.time_error, min, max));
            } else {
                fragment.startCooking(fun, minutes);
            }
        }
    }

    /** The cloud recipe's picture (2902) goes into the banner. */
    static class ApiResponseListener implements ApiListener {
        private final Pot00Fragment fragment;

        ApiResponseListener(Pot00Fragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void OnFetchDataSuccess(int option, int code, String body) {
            // Replies that arrive after the fragment's view is gone are ignored, since iv_banner
            // would no longer belong to a live layout.
            if (option == 2902 && fragment.getView() != null) {
                // The body is parsed as a FoodMenu, and only its image URL is used; Glide shows
                // the placeholder while loading and on error.
                FoodMenu detail = AppUtils.getJsonParser().fromJson(body, FoodMenu.class);
                Glide.with(fragment.getContext()).load(detail.getImgUrl())
                        .placeholder(R.mipmap.bg_detail_null)
                        .error(R.mipmap.bg_detail_null)
                        .into(fragment.iv_banner);
            }
        }

        @Override
        public void OnFetchDataFailed(int option, Throwable error, String body) {
        }
    }
}
