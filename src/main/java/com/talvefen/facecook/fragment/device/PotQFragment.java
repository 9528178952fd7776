/*
 * Shows the Q pot's state from its status lines and sends start and cancel commands, through the
 * agent when the device is online and as a raw command line when it is not. onDataReceived only
 * stores the three fields, and refreshView draws only from them. The views are looked up and the
 * click listeners set before super.onViewCreated runs, and the page then draws once, which shows
 * idle until a status line arrives.
 */
package com.talvefen.facecook.fragment.device;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talvefen.facecook.R;
import com.talvefen.facecook.api.SuperFacecookAgent;
import com.talvefen.facecook.bean.SimpleBackPage;
import com.talvefen.facecook.fragment.HistoryFragment;
import com.talvefen.facecook.fragment.MenuListFragment;
import com.talvefen.facecook.util.PageNavigator;
import com.talvefen.facecook.util.ParseUtils;
import com.talvefen.facecook.util.TimeFormatter;

/**
 * The Q pot (type 23): the recipe it runs and the time left; opened with a recipe, it starts it;
 * it cancels, and leads to its recipes, its cooking history and its help. Its status line is
 * "state,foodMenuId,remaining minutes" (state 0 idle, 1 cooking, 2 finished).
 */
public class PotQFragment extends BaseDeviceFragment implements View.OnClickListener {

    private int state;
    /**
     * Starts as "0", so a cancel tapped before any status line has arrived sends recipe id "0".
     */
    private String foodMenuId = "0";
    private int remaining;
    private TextView statusView;
    private TextView timeView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pot_q;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        statusView = (TextView) view.findViewById(R.id.tv_title);
        timeView = (TextView) view.findViewById(R.id.tv_time);
        for (int id : new int[]{R.id.start_btn, R.id.cancle_btn, R.id.menu_btn, R.id.history_btn, R.id.help_btn}) {
            view.findViewById(id).setOnClickListener(this);
        }
        // The start handler reads menu, so the button is hidden and cannot be tapped when the page
        // was opened without a recipe.
        view.findViewById(R.id.start_btn).setVisibility(menu != null ? View.VISIBLE : View.GONE);
        super.onViewCreated(view, savedInstanceState);
        refreshView();
    }

    @Override
    protected void onDataReceived(String data) {
        // For example "1,42,15" gives state 1, recipe "42" and 15 minutes; a line with fewer than
        // three fields is ignored and the previous values stay.
        String[] cut = data.split(",");
        if (cut.length >= 3) {
            state = ParseUtils.parseInt(cut[0]);
            foodMenuId = cut[1];
            remaining = ParseUtils.parseInt(cut[2]);
        }
    }

    @Override
    protected void refreshView() {
        // Any state other than 1 or 2 shows idle, and the time is shown only while cooking.
        statusView.setText(state == 1 ? R.string.cooking : state == 2 ? R.string.has_finish : R.string.device_idle);
        timeView.setText(state == 1 ? TimeFormatter.format(remaining) : "");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.start_btn) {
            if (device.isOnline()) {
                startCooking(device, menu.getRun_time(), menu);
            } else {
                // The offline line carries state 1, the recipe id and its run time, in the same
                // order as the status line.
                sendRaw("/" + device.getId() + "/S00/1/1," + menu.getId() + "," + menu.getRun_time());
            }
        } else if (id == R.id.cancle_btn) {
            if (device.isOnline()) {
                // The recipe being cancelled is the one named by the last status line, not the
                // recipe the page was opened with.
                new SuperFacecookAgent(getContext()).foodControl("0", device.getId(), 1, "2", foodMenuId, "0");
            } else {
                // Offline cancel writes state 0 with the recipe and time zeroed.
                sendRaw("/" + device.getId() + "/S00/1/0,0,0");
            }
        } else if (id == R.id.menu_btn) {
            PageNavigator.showSimpleBack(getContext(), SimpleBackPage.MENUS, MenuListFragment.newArguments(device));
        } else if (id == R.id.history_btn) {
            Bundle args = new Bundle();
            args.putSerializable(HistoryFragment.BUNDLE_ARGS_DEVICE, device);
            PageNavigator.showSimpleBack(getContext(), SimpleBackPage.HISTORY, args);
        } else {
            PageNavigator.showSimpleBack(getContext(), SimpleBackPage.HELP);
        }
    }
}
