/*
 * Lists nearby Wi-Fi hotspots whose SSIDs start with any of three prefixes, using the base list
 * screen. requestData starts a scan with this fragment as listener. The scan callbacks pass the
 * result to showList and then call onLoadFinished. Tapping a row opens the connect-device page
 * with the chosen SSID.
 */
package com.talvefen.facecook.fragment;

import android.annotation.SuppressLint;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvefen.facecook.R;
import com.talvefen.facecook.bean.SimpleBackPage;
import com.talvefen.facecook.util.PageNavigator;
import com.talvefen.sdk.interfaces.WifiScanListener;
import com.talvefen.sdk.wifi.WifiScanner;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 扫描Wifi热点
 */
public class WifiListFragment extends BaseListFragment<ScanResult> implements WifiScanListener {

	protected static final String TAG = WifiListFragment.class.getSimpleName();
	private static final String KEY_PREFIX = "wifilist_";

	WifiScanner wifiScanner;

	@Override
	protected BaseListAdapter createAdapter() {
		return  newAdapter();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Set before super.onCreateView so the scanner is already in place if the base class
		// requests data while it creates the view.
		wifiScanner = WifiScanner.getInstance(getContext());
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected Type getItemType() {
		return null;
	}

	@Override
	protected String getCacheKeyPrefix() {
		return KEY_PREFIX + catalog;
	}

	protected WifiListAdapter newAdapter() {
		return new WifiListAdapter();
	}

	@Override
	protected void requestData() {
		startHotspotScan();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ScanResult scan = adapter.getItem(position);
		if (scan != null) {
			Bundle args = new Bundle();
			args.putString("CONNECT_DEVICE_SSID", scan.SSID);
			PageNavigator.showSimpleBack(getActivity(), SimpleBackPage.CONNECT_DEVICE, args);

			showToast(scan.SSID);
		}
	}

	// starts a scan for the device hotspots with these SSID prefixes
	private void startHotspotScan() {
		wifiScanner.startScan(new String[] { "FACECOOK_", "smart socket_", "HYUNDAI_" }, this);
	}

	@Override
	public void onScanResult(List<ScanResult> successSP, List<ScanResult> failureSP) {
		// failureSP is shown when it has entries; an empty list passes null to showList instead of
		// the empty list.
		if(failureSP.size() > 0) {
			showList(failureSP);
		} else {
			showList((List<ScanResult>)null);
		}
		// Both branches reach this call, and onScanFailed makes it too, so every scan callback
		// ends the load.
		onLoadFinished();
	}

	@Override
	public void onScanFailed(int arg0) {
		onLoadFinished();
	}

	final class ViewHolder {

		@BindView(R.id.ap_ssid)
		TextView tv_ssid;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	class WifiListAdapter extends BaseListAdapter<ScanResult>{

		@SuppressLint("InflateParams")
        @Override
		protected View getItemView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row without a holder tag is inflated afresh, so every row returned
			// carries a ViewHolder in its tag.
			if (convertView != null&&convertView.getTag()!=null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				// The row is inflated with a null parent, hence the lint suppression; the row
				// root's layout parameters are therefore not resolved against the list.
				convertView = getInflater(parent.getContext()).inflate(R.layout.list_cell_wifi, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}

			ScanResult result = dataList.get(position);
			holder.tv_ssid.setText(result.SSID);

			return convertView;
		}

	}
}
