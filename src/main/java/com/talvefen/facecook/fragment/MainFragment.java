/*
 * Shows the home tab: a banner of articles, the signed-in user's name and avatar, and the user's
 * devices, or a login tip when no one is signed in. onCreateView creates the device and article
 * agents, registers listeners on both, observes the login manager and binds the push service;
 * onDestroyView reverses the same steps. Device data flows from deviceAgent.getDeviceList() into
 * OnFetchDataSuccess. That method flattens the device groups into one list, caches each group with
 * Reservoir and hands the list to the base class, which shows it through DeviceAdapter. A login
 * change with no data, a pushed hardware command, and responses 2203 and 2204 each call
 * requestData() again, while the article reply goes through ArticleMarqueeListener to fillBanner.
 */
package com.talvefen.facecook.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemLongClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.anupcowkur.reservoir.Reservoir;
import com.anupcowkur.reservoir.ReservoirClearCallback;
import com.anupcowkur.reservoir.ReservoirPutCallback;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.talvefen.facecook.R;
import com.talvefen.facecook.activity.Login2Activity;
import com.talvefen.facecook.api.SuperFacecookAgent;
import com.talvefen.facecook.bean.Article;
import com.talvefen.facecook.bean.Device;
import com.talvefen.facecook.bean.ManyDevice;
import com.talvefen.facecook.bean.Result;
import com.talvefen.facecook.bean.SimpleBackPage;
import com.talvefen.facecook.util.AppUtils;
import com.talvefen.facecook.util.DialogHelper;
import com.talvefen.facecook.util.PageNavigator;
import com.talvefen.sdk.api.v2.agent.DeviceAgent;
import com.talvefen.sdk.core.account.login.LoginManager;
import com.talvefen.sdk.hardware.HardwareCmd;
import com.talvefen.sdk.service.IPushCallback;
import com.talvefen.sdk.service.IPushService;
import com.talvefen.sdk.service.PushService;
import com.talvefen.sdk.util.LogUtil;
import com.talvefen.sdk.volley.ApiListener;
import com.youth.banner.Banner;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class MainFragment extends BaseListFragment<Device> {
    /**
     * This is the request code for the location permission asked before the add-device page opens;
     * onRequestPermissionsResult matches on it.
     */
    private final static int permissionRequestCode = 3;
    @BindView(R.id.banner)
    Banner mBanner;
    @BindView(R.id.iv_avatar)
    ImageView mAvatarImage;
    @BindView(R.id.tv_name)
    TextView mUserNameTv;
    @BindView(R.id.device_list)
    View deviceList;
    @BindView(R.id.user_tip)
    View userTip;
    /**
     * Local banner images; the banner itself is filled from article data in fillBanner.
     */
    private Integer[] bannerImages = {R.mipmap.pic_congee, R.mipmap.pic_hotrice,
        R.mipmap.pic_noodle};
    DeviceAgent deviceAgent;
    SuperFacecookAgent facecookAgent;
    /**
     * The listener objects are created with the fragment and kept in fields, so onDestroyView
     * removes the same instances that onCreateView added.
     */
    Observer loginObserver = new LoginObserver(this);
    LoginManager loginManager;
    /**
     * Set in PushConnection when the service connects and cleared when it disconnects; it is null
     * before the first connection.
     */
    IPushService pushService;
    IPushCallback pushCallback = new PushListener(this);
    ServiceConnection pushConnection = new PushConnection(this);
    ApiListener agentCallback = new ArticleMarqueeListener(this);

    @Override protected BaseListAdapter createAdapter() {
        return newAdapter();
    }

    @Override protected Type getItemType() {
        // Returns null because device JSON is parsed here in OnFetchDataSuccess with
        // DeviceGroupListType, not through this type.
        return null;

    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_main;
    }

    /**
     * Registers the fragment and agentCallback as API listeners, adds the login observer and binds
     * the push service; onDestroyView() undoes each of these, so any new registration needs a matching removal
     * there.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view is inflated and bound first, so the bound fields exist by the time any
        // listener registered below can touch them.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        deviceAgent = new DeviceAgent(getContext());
        deviceAgent.registerAPIListener(this);
        facecookAgent = new SuperFacecookAgent(getContext());
        facecookAgent.registerAPIListener(agentCallback);
        loginManager = LoginManager.getInstance(getContext());
        loginManager.addObserver(loginObserver);
        Intent intent = new Intent(getActivity(), PushService.class);
        intent.setAction("com.talvefen.sdk.push.listen");
        // BIND_AUTO_CREATE starts the push service if needed. The push callback is registered
        // later, in PushConnection.onServiceConnected, because the binder only exists from then
        // on.
        getActivity().bindService(intent, pushConnection, Context.BIND_AUTO_CREATE);
        return view;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBanner.setBannerStyle(5);
        // The article reply reaches fillBanner through agentCallback, which needs mBanner already
        // bound, so the request is made only once the view exists.
        facecookAgent.getArticleMarquee("1");
    }

    @Override public void onResume() {
        // Each time the page comes back, the login state picks the panel: when signed in the
        // header is filled and the device list is fetched again, so devices added on another page
        // show on return. The avatar loads only when its URL is not empty.
        if (loginManager.isLogin()) {
            LoginManager.getInstance(getContext()).refreshUserInfo();   // 加载userinfo
            if (!TextUtils.isEmpty(loginManager.getUserInfo().getAvatar())) {
                Glide.with(getActivity()).load(loginManager.getUserInfo().getAvatar()).into(mAvatarImage);
            }
            deviceAgent.getDeviceList();
            deviceList.setVisibility(View.VISIBLE);
            userTip.setVisibility(View.GONE);
            mUserNameTv.setText(loginManager.getUserInfo().getUser_nickname());
        } else {
            deviceList.setVisibility(View.GONE);
            userTip.setVisibility(View.VISIBLE);
            // emptyLayout, from the base class, is hidden too, so no empty-list view shows under
            // the login tip.
            emptyLayout.setVisibility(View.GONE);
        }
        super.onResume();
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        deviceAgent.unRegisterAPIListener(this);
        facecookAgent.unRegisterAPIListener(agentCallback);
        loginManager.deleteObserver(loginObserver);
        // Unregister only if the service connected; the bind of onCreateView is always undone.
        if (pushService != null) {
            try {
                pushService.unregisterCallback(MainFragment.class.getSimpleName());
            } catch (RemoteException e1) {
                e1.printStackTrace();
            }
        }
        getActivity().unbindService(pushConnection);
    }

    @OnClick(value = {R.id.device_add_btn, R.id.demo_btn, R.id.start_login_btn})
    void onClick(View view) {
        // The three bound buttons share this method; any id other than add or demo is the login
        // button.
        if (view.getId() == R.id.device_add_btn) {
            // When this returns false the add-device page opens now; when it returns true the page
            // opens from onRequestPermissionsResult once the request is granted, so it opens only
            // once.
            if (!requestPermissionIfNeeded(Manifest.permission.ACCESS_FINE_LOCATION, permissionRequestCode)) {
                PageNavigator.showSimpleBack(getActivity(), SimpleBackPage.ADDDEVICE);
            }
        } else if (view.getId() == R.id.demo_btn) {
            PageNavigator.showSimpleBack(getContext(), SimpleBackPage.VIRTUAL);
        } else {
            startActivity(new Intent(getContext(), Login2Activity.class));
        }
    }

    /**
     * Only deviceAgent replies come here, since this fragment is registered on deviceAgent alone;
     * article replies go to agentCallback.
     */
    @Override public void OnFetchDataSuccess(int responseId, int index, String jsonData) {
        switch (responseId) {
            case 2201:
                // If isAdded() is false, the response is dropped and only the loading state ends.
                if (isAdded()) {
                    if (loadingMode == 1) {
                        onRefreshNetworkSuccess();
                    }
                    // The reply is parsed as a list of ManyDevice groups. For example, two groups
                    // with 2 and 3 devices give one flat list of 5 rows.
                    List<ManyDevice> datas = AppUtils.getJsonParser().fromJson(jsonData, new DeviceGroupListType(this).getType());
                    if (datas != null && datas.size() > 0) {
                        // The cache is cleared and then refilled asynchronously, one entry per
                        // group, keyed by the group type as a string; for example, type 3 is
                        // stored under "3".
                        Reservoir.clearAsync(new SyncCallback(this));
                        List<Device> dataList = new ArrayList<>();
                        for (ManyDevice device : datas) {
                            // A group with a null device list is skipped: it is neither shown nor
                            // cached.
                            if (device.getDevices() != null) {
                                dataList.addAll(device.getDevices());
                                Reservoir.putAsync(device.getType() + "", device.getDevices(), new DeviceSyncCallback(this));
                            }
                        }
                        // The flat list is wrapped in a Result tagged with the response id so the
                        // base class's showResult can display it.
                        Result<List<Device>> rest = new Result<>();
                        rest.setResult(dataList);
                        rest.setOption(responseId);
                        showResult(rest);
                    } else {
                        // 显示空数据的页面
                        adapter.getData().clear();
                        showList(null);
                        onLoadFinished();
                    }
                } else {
                    onLoadFinished();
                }
                break;
            // Responses 2203 and 2204 carry no list to show; each one reloads the device list.
            case 2203:
                requestData();
                break;
            case 2204:
                requestData();
                break;
        }
    }

    /**
     * No page number is passed, so each request asks for the device list as a whole.
     */
    @Override protected void requestData() {
        deviceAgent.getDeviceList();
    }

    @Override
    protected boolean shouldRefreshOnStart() {
        // This asks again for the article marquee and returns false to the base class; the device
        // list itself is fetched from onResume when someone is signed in.
        facecookAgent.getArticleMarquee("1");
        return false;
    }

    protected DeviceAdapter newAdapter() {
        return new DeviceAdapter();
    }

    /**
     * Only an online device opens its page; a null item and an offline device both get the offline
     * toast.
     */
    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Device device = (Device) mListView.getItemAtPosition(position);
        if (device != null && device.isOnline()) {
            PageNavigator.openDevice(getContext(), device);
        } else {
            showToast("设备已离线");
        }
    }

    @Override public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Returns true even when no device is at that position, so the long press is always consumed
     * and no item click follows it.
     */
    @OnItemLongClick(R.id.listview) boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Device device = (Device) mListView.getItemAtPosition(position);
        if (device != null) {
            DialogHelper.createListDialog(getContext(), new String[] {"删除设备", "重命名设备名称"},
                new DeviceMenuListener(this, device)).show();
        }
        return true;
    }

    /**
     * Holds one row's views; it is bound from the row layout and stored as the row's tag so
     * recycled rows skip the lookups.
     */
    final class ViewHolder {
        @BindView(R.id.deviceItemLabelTitle)
        TextView title;
        @BindView(R.id.deviceItemStatus)
        TextView status;
        @BindView(R.id.deviceItemLogo)
        ImageView image;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override public void onStart() {
        super.onStart();
        // The banner starts auto-play when the fragment is shown and stops in onStop().
        mBanner.isAutoPlay(true);
    }

    @Override public void onStop() {
        super.onStop();
        mBanner.isAutoPlay(false);
    }

    /**
     * fastjson pulls the "datas" text out of the reply, and the app's parser turns it into
     * articles. Image i and title i come from article i, so the banner images, its titles and
     * BannerClickListener share one order.
     */
    void fillBanner(String articlesJson) {
        JSONObject json = JSON.parseObject(articlesJson);
        String jsonData = json.getString("datas");
        List<Article> datas = AppUtils.getJsonParser().fromJson(jsonData, new ArticleListType(this).getType());
        // A null list leaves the banner as it was; an empty list sets empty arrays.
        if (datas != null) {
            String[] images = new String[datas.size()];
            String[] titles = new String[datas.size()];
            for (int i = 0; i < datas.size(); i++) {
                images[i] = datas.get(i).getThumbUrl();
                titles[i] = datas.get(i).getTitle();
            }
            mBanner.setImages(images, new BannerImageLoader(this));
            mBanner.setBannerTitle(titles);
            mBanner.setOnBannerClickListener(new BannerClickListener(this, datas));
        }
    }

    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case permissionRequestCode:
                // An empty grantResults array, which Android gives when the request is cancelled,
                // is treated like a denial and shows the permission tip.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PageNavigator.showSimpleBack(getActivity(), SimpleBackPage.ADDDEVICE);
                } else {
                    showToast(getString(R.string.tip_permission_wifi));
                }
                break;
        }
    }

    class DeviceAdapter extends BaseListAdapter<Device> {
        @SuppressLint("InflateParams") @Override protected View getItemView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            // A recycled row without a holder tag is inflated anew, so only rows made here are
            // reused.
            if (convertView == null || convertView.getTag() == null) {
                // The row is inflated with a null parent, so its root layout params from the XML
                // are not applied.
                convertView = getInflater(parent.getContext()).inflate(R.layout.list_cell_device, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            Device device = dataList.get(position);

            // 设备名称显示为title，title为空时由设备id和类型生成名称
            if (!TextUtils.isEmpty(device.getTitle())) {
                viewHolder.title.setText(device.getTitle());
            } else {
                viewHolder.title.setText(AppUtils.getDefaultDeviceName(device.getId(), device.getType()));
            }
            int resid = AppUtils.getDeviceIconRes(device.getType());
            // For a type without an icon, getDeviceIconRes gives -1; the image is then made
            // INVISIBLE rather than GONE, so it keeps its space in the row.
            if (resid == -1) {
                viewHolder.image.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.image.setImageResource(resid);
                viewHolder.image.setVisibility(View.VISIBLE);
            }
            // Online rows are drawn in orange (#FF5300) and offline rows in grey with the icon
            // disabled. Both branches set every one of these properties, because a reused row
            // keeps whatever the previous device left.
            if (device.isOnline()) {
                viewHolder.status.setText("在线");
                viewHolder.image.setEnabled(true);
                viewHolder.title.setTextColor(Color.parseColor("#FF5300"));
                viewHolder.status.setTextColor(Color.parseColor("#FF5300"));
            } else {
                viewHolder.status.setText("离线");
                viewHolder.image.setEnabled(false);
                viewHolder.title.setTextColor(Color.parseColor("#808080"));
                viewHolder.status.setTextColor(Color.parseColor("#808080"));
            }
            return convertView;
        }
    }

    /**
     * These TypeToken subclasses capture the generic list type for the JSON parser; the fragment
     * argument is not used.
     */
    static class DeviceGroupListType extends TypeToken<List<ManyDevice>> {
        DeviceGroupListType(MainFragment fragment) {
        }
    }

    static class ArticleListType extends TypeToken<List<Article>> {
        ArticleListType(MainFragment fragment) {
        }
    }

    /**
     * A new profile shows in the header; signing in or out (no profile with the news) shows the
     * device list or the login tip again.
     */
    static class LoginObserver implements Observer {
        private final MainFragment fragment;

        LoginObserver(MainFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void update(Observable observable, Object data) {
            // Updates that arrive when the fragment has no view are ignored, since the header and
            // panel fields would not be bound.
            if (fragment.getView() == null) {
                return;
            }
            boolean in = fragment.loginManager.isLogin();
            fragment.deviceList.setVisibility(in ? View.VISIBLE : View.GONE);
            fragment.userTip.setVisibility(in ? View.GONE : View.VISIBLE);
            fragment.mUserNameTv.setText(in ? fragment.loginManager.getUserInfo().getUser_nickname() : "");
            if (in && !TextUtils.isEmpty(fragment.loginManager.getUserInfo().getAvatar())) {
                Glide.with(fragment.getActivity()).load(fragment.loginManager.getUserInfo().getAvatar()).into(fragment.mAvatarImage);
            }
            // The devices reload only when the notification has null data and someone is signed
            // in; an update that carries data refreshes the header and panels only.
            if (data == null && in) {
                fragment.requestData();
            }
        }
    }

    /** A device's frame may change its online state: the list is read again. */
    static class PushListener extends IPushCallback.Stub {
        private final MainFragment fragment;

        PushListener(MainFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onHardwareCmd(HardwareCmd cmd) {
            // A push is skipped when the view is gone or no one is signed in; otherwise the whole
            // device list is fetched again.
            if (fragment.getView() != null && fragment.loginManager.isLogin()) {
                fragment.requestData();
            }
        }
    }

    static class PushConnection implements ServiceConnection {
        private final MainFragment fragment;

        PushConnection(MainFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // asInterface gives either a local object or a proxy, depending on where the service
            // runs. The callback is registered under the class's simple name, the same key
            // onDestroyView unregisters with.
            fragment.pushService = IPushService.Stub.asInterface(binder);
            try {
                fragment.pushService.registerCallback(MainFragment.class.getSimpleName(), fragment.pushCallback);
            } catch (RemoteException e) {
                LogUtil.log("push: " + e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the field makes onDestroyView skip unregistering the callback;
            // unbindService still runs there.
            fragment.pushService = null;
        }
    }

    /** The article marquee's reply fills the banner. */
    static class ArticleMarqueeListener implements ApiListener {
        private final MainFragment fragment;

        ArticleMarqueeListener(MainFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void OnFetchDataSuccess(int option, int code, String body) {
            // Replies that come back after the view is gone are dropped, since mBanner would not
            // be bound.
            if (fragment.getView() != null) {
                fragment.fillBanner(body);
            }
        }

        @Override
        public void OnFetchDataFailed(int option, Throwable error, String body) {
        }
    }

    /**
     * Both cache callbacks only log, so a failed clear or put does not change what the list shows.
     */
    static class SyncCallback implements ReservoirClearCallback {
        SyncCallback(MainFragment fragment) {
        }

        @Override
        public void onSuccess() {
            LogUtil.log("device cache cleared");
        }

        @Override
        public void onFailure(Exception e) {
            LogUtil.log("device cache not cleared: " + e);
        }
    }

    static class DeviceSyncCallback implements ReservoirPutCallback {
        DeviceSyncCallback(MainFragment fragment) {
        }

        @Override
        public void onSuccess() {
            LogUtil.log("devices cached");
        }

        @Override
        public void onFailure(Exception e) {
            LogUtil.log("devices not cached: " + e);
        }
    }

    /** A long-pressed device: 0 deletes it, 1 renames it; the reply reloads the list. */
    static class DeviceMenuListener implements DialogHelper.ListCallback {
        private final MainFragment fragment;
        private final Device device;

        DeviceMenuListener(MainFragment fragment, Device device) {
            this.fragment = fragment;
            this.device = device;
        }

        @Override
        public void onSelected(int index) {
            // Index 0 deletes the device at once, without a confirmation; any other index opens
            // the rename dialog.
            if (index == 0) {
                fragment.deviceAgent.deleteDevice(device.getId());
                return;
            }
            // The edit box starts with the current title; after trim(), a blank or whitespace-only
            // entry sends nothing.
            final EditText name = new EditText(fragment.getContext());
            name.setText(device.getTitle());
            new AlertDialog.Builder(fragment.getContext()).setTitle("重命名设备名称").setView(name)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String title = name.getText().toString().trim();
                            if (!title.isEmpty()) {
                                fragment.deviceAgent.renameDevice(device.getId(), title);
                            }
                        }
                    }).show();
        }
    }

    static class BannerImageLoader implements Banner.OnLoadImageListener {
        BannerImageLoader(MainFragment fragment) {
        }

        @Override
        public void OnLoadImage(ImageView view, Object url) {
            // Each url arrives as an Object and is cast to String, which matches the String array
            // that fillBanner passes; the placeholder shows while the image loads.
            Glide.with(view.getContext()).load((String) url).placeholder(R.mipmap.bg_detail_null).into(view);
        }
    }

    /** A tapped picture opens its article; the banner counts from 1. */
    static class BannerClickListener implements Banner.OnBannerClickListener {
        private final MainFragment fragment;
        private final List<Article> articles;

        BannerClickListener(MainFragment fragment, List<Article> articles) {
            this.fragment = fragment;
            this.articles = articles;
        }

        @Override
        public void OnBannerClick(View view, int position) {
            // For example, position 1 maps to articles.get(0) and position 3 to articles.get(2).
            Article a = articles.get(position - 1);
            // The web page receives the article's id, title, detail URL, favourite flag and
            // thumbnail.
            PageNavigator.showSimpleBack(fragment.getContext(), SimpleBackPage.WEBVIEW,
                    WebViewFragment.buildFavoriteArgs(a.getId(), a.getTitle(), a.getDetailUrl(), a.isFavorite(), a.getThumbUrl()));
        }
    }
}
