/*
 * Offers two ways to add a device through PageNavigator.showSimpleBack. A tap on the AP-config
 * view opens the WIFILIST page, and a tap on the one-config view opens the ADDDEVICEONECONFIG
 * page.
 */
package com.talvefen.facecook.fragment;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.talvefen.facecook.R;
import com.talvefen.facecook.bean.SimpleBackPage;
import com.talvefen.facecook.util.PageNavigator;

/**
 *
 * 添加设备请选择设配网方式的 fragmen
 */
public class AddDeviceFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_device;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @OnClick({R.id.device_add_ap_config, R.id.device_add_one_config})
    void versionClick(View view) {
        // The binder only wires these two ids, so no other view reaches this method.
        if (view.getId() == R.id.device_add_ap_config) {
            PageNavigator.showSimpleBack(getActivity(), SimpleBackPage.WIFILIST);
        }else if(view.getId() == R.id.device_add_one_config){
            PageNavigator.showSimpleBack(getActivity(), SimpleBackPage.ADDDEVICEONECONFIG);
        }
    }
}
