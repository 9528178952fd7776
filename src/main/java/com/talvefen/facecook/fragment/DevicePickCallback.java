package com.talvefen.facecook.fragment;

import com.anupcowkur.reservoir.ReservoirGetCallback;
import com.talvefen.facecook.R;
import com.talvefen.facecook.bean.Device;
import com.talvefen.facecook.bean.Pot00;
import com.talvefen.facecook.util.DialogHelper;

import java.util.List;

/**
 * The recipe pages' device picker (MenuDetailFragment, MenuSummaryFragment): a device of the
 * menu's type, picked from the cached list, and a pot of a two-pot cooker, go to start.
 */
abstract class DevicePickCallback implements ReservoirGetCallback<List<Device>> {
    private final BaseFragment fragment;

    DevicePickCallback(BaseFragment fragment) {
        this.fragment = fragment;
    }

    /** Starts the menu on the picked device as the page's start button does. */
    abstract void start(Device picked);

    @Override
    public void onSuccess(final List<Device> devices) {
        // A null or empty cached list and a failed read both end in the same toast.
        if (devices == null || devices.isEmpty()) {
            fragment.showToast(R.string.nodevice);
            return;
        }
        // names follows the order of devices, so the index from the dialog picks the same device.
        String[] names = new String[devices.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = devices.get(i).getTitle();
        }
        DialogHelper.createListDialog(fragment.getContext(), names, new DialogHelper.ListCallback() {
            @Override
            public void onSelected(int index) {
                final Device picked = devices.get(index);
                // Types 1 and 24 are asked for a pot; every other type starts at once.
                if (picked.getType() != 1 && picked.getType() != 24) {
                    start(picked);
                    return;
                }
                String[] pots = {fragment.getString(R.string.left_pot), fragment.getString(R.string.right_pot)};
                DialogHelper.createListDialog(fragment.getContext(), pots, new DialogHelper.ListCallback() {
                    @Override
                    public void onSelected(int pot) {
                        // Stores the WHICH ordinal (LEFT 1, RIGHT 2), not the dialog index (0 or
                        // 1).
                        picked.setParam("which_pot", pot == 0 ? Pot00.WHICH.LEFT.ordinal() : Pot00.WHICH.RIGHT.ordinal());
                        start(picked);
                    }
                }).show();
            }
        }).show();
    }

    @Override
    public void onFailure(Exception e) {
        fragment.showToast(R.string.nodevice);
    }
}
