/*
 * Shows the one-config layout and, when its next button is tapped, opens the ADDDEVICEONE page
 * through PageNavigator.
 */
package com.talvefen.facecook.fragment;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.talvefen.facecook.R;
import com.talvefen.facecook.bean.SimpleBackPage;
import com.talvefen.facecook.util.PageNavigator;

public class AddDeviceOneConfigFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_device_one_config;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @OnClick({R.id.add_device_next_btn})
    void versionClick(View view) {
        // The id check makes the method do nothing for any view other than the next button.
        if (view.getId() == R.id.add_device_next_btn) {
            PageNavigator.showSimpleBack(getActivity(), SimpleBackPage.ADDDEVICEONE);
        }
    }
}
