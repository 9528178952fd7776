package com.talvefen.facecook.fragment.device;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.talvefen.facecook.R;

/**
 * A device page that hosts one page of controls, made by createManualFragment; the page hears
 * each change of the device's state. A device type with no controls (YUXUE) shows its title only.
 */
public class ControllerFragment extends BaseDeviceFragment {

    /** A hosted page: shows the device's state again. */
    public interface ControllerModeCallback {
        void updateView();
    }

    private Fragment page;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_controller;
    }

    /**
     * The default null means the page shows no controls and refreshView does nothing.
     */
    protected Fragment createManualFragment() {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The page is made after super.onViewCreated has run.
        page = createManualFragment();
        if (page != null) {
            // commit() does not run at once, so the page has no view yet and the refreshView below
            // does nothing. The page must draw itself when its own view is made.
            getActivity().getSupportFragmentManager().beginTransaction().add(R.id.controller_container, page).commit();
            refreshView();
        }
    }

    /**
     * Redraws after the current event: a tap handler that puts its box back until the device
     * reports (the water heater's) is drawn over with the new state, also offline.
     */
    @Override
    protected void refreshView() {
        // Only a hosted page that has a view and implements ControllerModeCallback is redrawn.
        if (page instanceof ControllerModeCallback && page.getView() != null) {
            page.getView().post(new Runnable() {
                @Override
                public void run() {
                    // The page's view can be gone by the time the posted task runs, so it is
                    // checked again here.
                    if (page.getView() != null) {
                        ((ControllerModeCallback) page).updateView();
                    }
                }
            });
        }
    }
}
