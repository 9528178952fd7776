/*
 * Hosts a three-tab home screen in which each tab runs its own child activity (menu list, device
 * list, mine) through the activity group's local activity manager. onCreate sets up the shared
 * static cache, the fallback tab and a broadcast receiver, then initUI builds the tabs and
 * installs a change listener. Each accepted tab switch is re-broadcast with action
 * com.Talvefen.onTabChanged and the tag in the data extra. Other components can switch tabs by
 * sending com.Talvefen.HomeActivity with a tag. Entering the device tab requires the cached
 * isLogin flag.
 */
package com.talvefen.facecook;

import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.talvefen.facecook.base.ACache;
import com.talvefen.facecook.base.BaseApiServices;
import com.talvefen.facecook.base.Utils;
import com.talvefen.facecook.device.DeviceListActivity_;
import com.talvefen.facecook.menu.MenuListActivity_;
import com.talvefen.facecook.user.LoginActivity_;
import com.talvefen.facecook.user.MineActivity_;

import java.util.TreeMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.fusesource.mqtt.client.CallbackConnection;
import org.json.JSONObject;

@EActivity(R.layout.activity_home)
public class HomeActivity extends ActivityGroup {

	/**
	 * Refers to the activity from inside anonymous listeners, where this would mean the listener
	 * itself.
	 */
	protected HomeActivity oThis = this;
	@ViewById(value = R.id.tabHost)
	TabHost mTabHost;
	TabWidget mTabWidget;

	/**
	 * Tag of the last accepted tab, used as the fallback when the device tab is refused. Tags are
	 * the localized tab titles, so it starts as the home title.
	 */
	String currentTab = "";

	/**
	 * Static, so one cache instance is shared by every HomeActivity in the process; it is created
	 * on the first onCreate and read by the tab listener's login check.
	 */
	public static ACache mCache;

	CallbackConnection callbackConnection;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		if (mCache == null) {
			mCache = ACache.get(this);
		}

		// Must equal the tag given to the first tab in initUI, because it is later passed back to
		// setCurrentTabByTag.
		currentTab = getString(R.string.home);

		receiver = new MyReceiver();
		// Registered here and removed in onDestroy, so tab-switch requests are honoured for the
		// activity's whole lifetime, not only while it is in front.
		registerReceiver(receiver, new IntentFilter("com.Talvefen.HomeActivity"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	@AfterViews
	void initUI() {

		mTabHost.setup();
		// The overload taking the local activity manager is needed because every tab's content is
		// an Intent that starts a child activity.
		mTabHost.setup(this.getLocalActivityManager());

		Intent intent1 = new Intent(this, MenuListActivity_.class);
		createTab(getString(R.string.home), R.drawable.tab_home_selector, intent1);

		Intent intent2 = new Intent(this, DeviceListActivity_.class);
		createTab(getString(R.string.device), R.drawable.tab_device_selector, intent2);

		Intent intent3 = new Intent(this, MineActivity_.class);
		createTab(getString(R.string.mine), R.drawable.tab_mine_selector, intent3);

		mTabWidget = mTabHost.getTabWidget();

		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {

				// The device tab requires a logged-in user; otherwise open the login screen and stay on the current tab
				if (tabId.equalsIgnoreCase(getString(R.string.device))) {
					// Only the exact cached string true counts as logged in; any other value sends
					// the user to the login screen.
					if (mCache.getAsString("isLogin").equals("true")) {
						Intent intent = new Intent();
						intent.putExtra("data", tabId);
						intent.setAction("com.Talvefen.onTabChanged");
						sendBroadcast(intent);
						currentTab = tabId;
					} else {
						Intent intent;
						intent = new Intent(oThis, LoginActivity_.class);
						Bundle bundle = new Bundle();
						bundle.putString("MSG", "请先登录");
						intent.putExtras(bundle);
						oThis.startActivity(intent);
						// Switching back to the previous tab fires this listener again with that
						// tag, which takes the else branch and re-broadcasts the old tab.
						mTabHost.setCurrentTabByTag(currentTab);
					}
				} else {
					// For example, selecting the mine tab sends action com.Talvefen.onTabChanged
					// with data set to the mine title.
					Intent intent = new Intent();
					intent.putExtra("data", tabId);
					intent.setAction("com.Talvefen.onTabChanged");
					sendBroadcast(intent);
					currentTab = tabId;
				}
			}
		});
	}

	private void getFoodtMarquee() {
		TreeMap<String, String> paramsBase = new TreeMap<String, String>();
		JsonHttpResponseHandler mhHandler = new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  JSONObject response) {

			}
		};
		BaseApiServices.getInstance().postV2("food/marquee", paramsBase, mhHandler);
	}

	private void getFoodList() {
		TreeMap<String, String> paramsBase = new TreeMap<String, String>();
		paramsBase.put("page_number", "1");
		JsonHttpResponseHandler mhHandler = new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  JSONObject response) {

			}
		};
		BaseApiServices.getInstance().postV2("food/list", paramsBase, mhHandler);
	}

	private void getFoodCategory() {
		TreeMap<String, String> paramsBase = new TreeMap<String, String>();
		paramsBase.put("page_number", "1");
		JsonHttpResponseHandler mhHandler = new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  JSONObject response) {

			}
		};
		BaseApiServices.getInstance().postV2("food/category/list", paramsBase, mhHandler);
	}

	private void getFoodDetail() {
		TreeMap<String, String> paramsBase = new TreeMap<String, String>();
		paramsBase.put("food_menu_id", "31");
		JsonHttpResponseHandler mhHandler = new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  JSONObject response) {

			}
		};
		BaseApiServices.getInstance().postV2("food/detail", paramsBase, mhHandler);
	}

	private void setFoodFavorite() {
		TreeMap<String, String> paramsBase = new TreeMap<String, String>();
		paramsBase.put("food_menu_id", "31");
		paramsBase.put("action", "1");
		JsonHttpResponseHandler mhHandler = new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  JSONObject response) {

			}
		};
		BaseApiServices.getInstance().postV2("food/favorite", paramsBase, mhHandler);
	}

	private void getFoodFavorite() {
		TreeMap<String, String> paramsBase = new TreeMap<String, String>();
		paramsBase.put("page_number", "1");
		JsonHttpResponseHandler mhHandler = new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  JSONObject response) {

			}
		};
		BaseApiServices.getInstance().postV2("food/favorite/list", paramsBase, mhHandler);
	}


	private void setFoodShare() {
		TreeMap<String, String> paramsBase = new TreeMap<String, String>();
		paramsBase.put("food_menu_id", "31");
		JsonHttpResponseHandler mhHandler = new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  JSONObject response) {

			}
		};
		BaseApiServices.getInstance().postV2("food/share", paramsBase, mhHandler);
	}


	/**
	 * The title serves as both the tab's tag and its visible label, so broadcasts and the device
	 * check must use the same localized strings.
	 */
	private void createTab(String title, int image, Intent intent) {
		mTabHost.addTab(mTabHost.newTabSpec(title)
				.setIndicator(createTabView(title, image)).setContent(intent));
	}

	private View createTabView(String title, int image) {

		View view = LayoutInflater.from(this).inflate(R.layout.tab_indicator,
				null);

		TextView tv = (TextView) view.findViewById(R.id.tv_tab);
		tv.setText(title);

		ImageView iv = (ImageView) view.findViewById(R.id.iv_tab);
		iv.setImageResource(image);

		return view;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back presses arrive here for both key-down and key-up events; when Utils.isFastClick
		// returns true, the task is moved to the background instead of the activity finishing.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (Utils.isFastClick()) {
				moveTaskToBack(true);
			}
		}
		// For the back key this short-circuits to false without calling super, so default back
		// handling never runs; every other key is dispatched normally.
		return event.getKeyCode() != KeyEvent.KEYCODE_BACK && super.dispatchKeyEvent(event);
	}

	private MyReceiver receiver;

	/**
	 * Receives com.Talvefen.HomeActivity broadcasts whose data extra is a tab tag; selecting the
	 * device tab this way still passes through the login check in the tab listener.
	 */
	class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String msg = intent.getStringExtra("data");
			mTabHost.setCurrentTabByTag(msg);
		}
	}

}
