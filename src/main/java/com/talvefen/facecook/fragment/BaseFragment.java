package com.talvefen.facecook.fragment;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talvefen.facecook.R;
import com.talvefen.facecook.api.SuperFacecookAgent;
import com.talvefen.facecook.bean.Device;
import com.talvefen.facecook.bean.FoodMenu;

/**
 * The base of Generation B's pages: inflates getLayoutId() and binds it, with toasts, a busy
 * dialog, runtime permissions and recipe cooking.
 */
public class BaseFragment extends Fragment {

    private Unbinder unbinder;
    private ProgressDialog busy;

    /**
     * A subclass must return a layout resource; 0 names none, so inflating it fails.
     */
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // The busy dialog is dismissed before the view goes, so it does not outlive the page.
        hideLoading();
        if (unbinder != null) {
            unbinder.unbind();
            // Cleared so that a later onDestroyView does not unbind twice.
            unbinder = null;
        }
        super.onDestroyView();
    }

    /** true when the page has used the back press itself. */
    public boolean onBackPressed() {
        return false;
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    public void showToast(String message) {
        // getActivity is null once the fragment is detached, and the toast is then dropped.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public void showLoading() {
        showLoading(getString(R.string.error_view_loading));
    }

    public void showLoading(String message) {
        if (getActivity() == null) {
            return;
        }
        // One dialog is reused, and repeated calls only change the message. It is not cancelable,
        // so back does not close it; only hideLoading does.
        if (busy == null) {
            busy = new ProgressDialog(getActivity());
            busy.setCancelable(false);
        }
        busy.setMessage(message);
        if (!busy.isShowing()) {
            busy.show();
        }
    }

    public void hideLoading() {
        if (busy != null && busy.isShowing()) {
            busy.dismiss();
        }
    }

    /** Asks for the permission unless it is held; true when it was asked for. */
    protected boolean requestPermissionIfNeeded(String permission, int requestCode) {
        // Activity.checkSelfPermission and Fragment.requestPermissions need API 23. The result
        // arrives in onRequestPermissionsResult with this requestCode.
        if (getActivity().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        requestPermissions(new String[]{permission}, requestCode);
        return true;
    }

    /** Starts the recipe on the device, its run time as the cooking time. */
    protected void startCooking(Device device, int runTime, FoodMenu menu) {
        // The run time goes as text, so 30 becomes "30".
        new SuperFacecookAgent(getContext()).foodControl(String.valueOf(runTime), device.getId(), 1, "2",
                menu.getId(), "1");
    }
}
