/*
 * Controls one switchable device and its scheduled timers. The outer controller fragment keeps the
 * latest reported state in platoonInsert: it is parsed from device.getS00() when the view is
 * created and replaced whenever onDataReceived gets a parsable report, and the manual page reads
 * it in updateView. A switch tap sends a controlSwitch command with switch id 1, 2 or 3 when the
 * device is online, or edits the local state when it is offline. The order buttons open
 * OrderListFragment, which fetches, filters and lists timers for one mode. A row or the add button
 * then opens OrderSettingFragment, which edits and saves one timer and finishes its activity when
 * the agent reports method 3001.
 */
package com.talvefen.facecook.fragment.device;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.talvefen.facecook.R;
import com.talvefen.facecook.api.SuperFacecookAgent;
import com.talvefen.facecook.bean.OrderTimer;
import com.talvefen.facecook.bean.Platooninsert;
import com.talvefen.facecook.bean.Result;
import com.talvefen.facecook.bean.SimpleBackPage;
import com.talvefen.facecook.util.AppUtils;
import com.talvefen.facecook.util.DialogHelper;
import com.talvefen.facecook.util.PageNavigator;
import com.talvefen.facecook.util.WeekBitsUtil;
import com.talvefen.facecook.fragment.BaseFragment;
import com.talvefen.facecook.fragment.BaseListAdapter;
import com.talvefen.facecook.fragment.BaseListFragment;
import com.talvefen.facecook.base.Utils;
import com.talvefen.sdk.volley.ApiListener;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PlatooninsertFragment extends ControllerFragment {

    /**
     * Compared against device.getType() to decide whether the manual page locks the USB switch on.
     */
    private static final int platoonInsertPageId = SimpleBackPage.PLATOONINSERT.getValue();
    /**
     * Starts as an empty state so the manual page can read it before any report. Each parsed
     * report replaces it whole instead of merging into it.
     */
    Platooninsert platoonInsert = new Platooninsert();
    /**
     * Null until the relay is first confirmed; each confirm replaces it with a new task.
     */
    CooldownTask cooldownTask;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Seeds the state from the device's stored status; if parsing yields null, the empty
        // default stays.
        Platooninsert status = Platooninsert.parse(device.getS00());
        if (status != null) {
            platoonInsert = status;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops the pending 20 s reset from running after the fragment is destroyed.
        if (cooldownTask != null) {
            cooldownTask.cancel();
        }
    }

    @Override
    protected Fragment createManualFragment() {
        return new ManualModeFragment();
    }

    @Override
    protected void onDataReceived(String data) {
        Platooninsert status = Platooninsert.parse(data);
        // A report that does not parse leaves the previous state in place, and the toast includes
        // the raw data so the bad payload can be seen.
        if (status == null) {
            showToast("底板返回的数据有问题 " + data);
        } else {
            platoonInsert = status;
        }
    }

    @SuppressLint("ValidFragment")
    class ManualModeFragment extends BaseFragment implements ControllerModeCallback {

        @BindView(R.id.status_tv)
        TextView mStatusTv;
        @BindView(R.id.ac_cb)
        CheckBox mAcCb;
        @BindView(R.id.usb_cb)
        CheckBox mUsbCb;
        @BindView(R.id.relay_cb)
        CheckBox mRelayCb;

        public ManualModeFragment() {}

        @Override
        protected int getLayoutId() {
            return R.layout.platooninsert_manual_mode_fragment;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // For this device type the USB switch is forced on and locked, and updateView never
            // changes it.
            if (platoonInsertPageId == device.getType()) {
                mUsbCb.setChecked(true);
                mUsbCb.setEnabled(false);
                // The relay box is also shown as on at start, but unlike USB it stays enabled, and
                // updateView overwrites it from the state.
                mRelayCb.setChecked(true);
            }
            // Runs after the forced values, so the first display reflects the parsed state for
            // every box except the locked USB one.
            refreshView();
        }

        @Override
        public void updateView() {
            // These setChecked calls are programmatic, so isPressed is false and onCheckedChanged
            // ignores them instead of sending commands.
            mAcCb.setChecked(platoonInsert.isAcOpen());
            if (platoonInsertPageId != device.getType()) {
                mUsbCb.setChecked(platoonInsert.isUsbOpen());
            }
            mRelayCb.setChecked(platoonInsert.isRelayOpen());
        }

        @OnCheckedChanged({R.id.ac_cb, R.id.usb_cb, R.id.relay_cb})
        void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
            // Only user touches pass. The programmatic setChecked calls in updateView and in the
            // revert below also raise this callback.
            if (buttonView.isPressed()) {
                // When taps come too fast, no command is sent and only a toast is shown.
                if (Utils.isFastClick()) {
                    showToast(R.string.click_is_fast);
                } else {
                    // the switch only changes once the device reports the new state
                    buttonView.setChecked(!isChecked);
                    // Example: ticking AC while online sends controlSwitch(1, id, "1"), and
                    // unticking it sends "0".
                    final String stateStr = isChecked ? "1" : "0";
                    switch (buttonView.getId()) {
                        case R.id.ac_cb:
                            if (device.isOnline()) {
                                // The online path changes no local state; the box shows the new
                                // value only after a report updates platoonInsert.
                                deviceAgent.controlSwitch(1, device.getId(),stateStr);
                            } else {
                                // Offline, the tap is applied straight to the local state and
                                // redrawn, so the page still responds without a device.
                                platoonInsert.acStatus = isChecked ? 1 : 0;
                                refreshView();
                            }
                            break;
                        case R.id.usb_cb:
                            if (device.isOnline()) {
                                deviceAgent.controlSwitch(2, device.getId(), stateStr);
                            } else {
                                platoonInsert.usbStatus = isChecked ? 1 : 0;
                                refreshView();
                            }
                            break;
                        case R.id.relay_cb:
                            // While a cooldown runs, the tap is refused. The box was already
                            // reverted above, and returning here skips onControlClicked.
                            if(cooldownTask!=null && cooldownTask.cooling) {
                                showToast("20秒后再试");
                                return;
                            }

                            String strTips = isChecked ? "WIFI增强20秒后自动开启" : "WIFI增强20秒后自动关闭";
                            // The relay command is sent only if the user confirms the dialog, and
                            // RelayConfirmListener also starts the 20 s cooldown.
                            DialogHelper.createConfirmDialog(getContext(), strTips, new RelayConfirmListener(this, stateStr, isChecked)).show();

                            break;
                        default:
                            break;
                    }

                    // Redraws for every handled tap except a relay tap that the cooldown refused.
                    onControlClicked();

                }
            }
        }

        @OnClick({R.id.ac_timer_btn, R.id.ac_order_btn, R.id.usb_timer_btn, R.id.usb_order_btn})
        void onSetting(View view) {
            // The two timer buttons share this handler but reach the default branch.
            switch (view.getId()) {
                case R.id.ac_order_btn:
                    // The AC order list (mode 1) opens only when the device is online; otherwise a
                    // toast is shown.
                    if (device.isOnline()) {
                        Bundle args = new Bundle();
                        args.putInt(OrderListFragment.ARGS_MODE_KEY, 1);
                        args.putString(OrderListFragment.ARGS_DEVICE_ID_KEY, device.getId());
                        PageNavigator.showSimpleBack(getContext(), SimpleBackPage.ORDER_LIST, args);
                    } else {
                        showToast("此功能须有设备才能使用。");
                    }
                    break;
                case R.id.usb_order_btn:
                    // The USB order list (mode 2) opens without an online check.
                    Bundle args = new Bundle();
                    args.putInt(OrderListFragment.ARGS_MODE_KEY, 2);
                    args.putString(OrderListFragment.ARGS_DEVICE_ID_KEY, device.getId());
                    PageNavigator.showSimpleBack(getContext(), SimpleBackPage.ORDER_LIST, args);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * RelayConfirmListener sets the flag to true before scheduling, and run clears it after the
     * delay. A cancelled task leaves it true.
     */
    class CooldownTask extends TimerTask {
        public boolean cooling = false;
        @Override
        public void run() {
            cooling = false;
        }
    }

    @SuppressLint("ValidFragment")
    public static class TimerSettingFragment extends BaseFragment {

        @Override
        protected int getLayoutId() {
            return R.layout.fragment_timer_setting;
        }
    }

    @SuppressLint("ValidFragment")
    public static class OrderListFragment extends BaseListFragment<OrderTimer> {

        public static final String ARGS_MODE_KEY = "BUNDLE_ARGS_MODE";

        /**
         * Holds the same string as OrderSettingFragment.ARGS_DEVICE_ID_KEY, although openSettings
         * uses that class's own constant.
         */
        public static final String ARGS_DEVICE_ID_KEY = "BUNDLE_ARGS_DEVICE_ID";

        String deviceId;

        /**
         * Set to 1 or 2 by onSetting and stays 0 if the argument is missing. It filters both the
         * fetched list and which rows are visible.
         */
        private int mode;

        /**
         * Created in onCreateView, so requestData and the row listeners need the view to exist
         * first.
         */
        SuperFacecookAgent agent;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle args = getArguments();
            if (args != null) {
                if (args.containsKey(ARGS_DEVICE_ID_KEY)) {
                    deviceId = args.getString(ARGS_DEVICE_ID_KEY);
                }
                if (args.containsKey(ARGS_MODE_KEY)) {
                    mode = args.getInt(ARGS_MODE_KEY);
                }
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View view = super.onCreateView(inflater, container, savedInstanceState);
            agent = new SuperFacecookAgent(getContext());
            // The fragment receives the agent's results in OnFetchDataSuccess; onDestroy
            // unregisters it.
            agent.registerAPIListener(this);
            return view;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            agent.unRegisterAPIListener(this);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.fragment_order_timer_listview;
        }

        @Override
        protected BaseListAdapter<OrderTimer> createAdapter() {
            return new OrderTimerAdapter();
        }

        @Override
        protected Type getItemType() {
            // Gson needs a TypeToken subclass to keep the List<OrderTimer> element type at run
            // time, and OrderTimerListType supplies it.
            return new OrderTimerListType(OrderListFragment.this).getType();
        }

        @Override
        protected String getCacheKeyPrefix() {
            return "";
        }

        @Override
        protected void requestData() {
            // The reply arrives later as method 3000 in OnFetchDataSuccess.
            agent.getTimerList(deviceId);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            OrderTimer timer = adapter.getItem(position);
            openSettings(timer);
        }

        @OnClick({R.id.add_btn})
        void onAdd(View v) {
            OrderTimer orderTimer = new OrderTimer();
            List<OrderTimer> timers = adapter.getData();
            // With six timers already listed, the add is refused.
            if(timers.size()+1>6){
                showToast("已超过6组限制");
                return;
            }

            // pick the lowest free id from 01 to 99
            String candidateId = null;
            // Example: existing ids "01", "02" and "04" make i=3 the first free value, which gives
            // "03". At most five ids exist at this point, so a free value is found by i=6 at the
            // latest and candidateId is never left null.
            for (int i=1;i<100;i++){
                boolean alreadyHave = false;
                for (OrderTimer timer: timers){
                    // Ids are compared as numbers, so "3" and "03" count as the same id.
                    if(Integer.parseInt(timer.getId())==i){
                        alreadyHave = true;
                    }
                }
                if(!alreadyHave){
                    candidateId = String.format("%02d",i);
                    break;
                }
            }
            orderTimer.setId(candidateId);
            OrderTimer.Data data = orderTimer.getData();
            // A new timer starts enabled and tagged with this list's mode; its time and week keep
            // OrderTimer's defaults until edited.
            data.enable = 1;
            data.mode = mode;

            // Nothing is saved here; OrderSettingFragment sends the save.
            openSettings(orderTimer);
        }

        void openSettings(OrderTimer timer) {
            Bundle args = new Bundle();
            args.putString(OrderSettingFragment.ARGS_DEVICE_ID_KEY, deviceId);
            // The timer is passed as a Serializable argument and read back in
            // OrderSettingFragment.onCreate.
            args.putSerializable(OrderSettingFragment.ARGS_ORDER_KEY, timer);
            PageNavigator.showSimpleBack(getContext(), SimpleBackPage.ORDER_SETTING, args);
        }

        @Override
        public void OnFetchDataSuccess(int method, int requestId, String result) {
            switch (method) {
                case 3002:
                case 3001:
                    // These results trigger a fresh fetch, so the list shows the server's data
                    // again.
                    requestData();
                    break;
                case 3000:
                    if (isAdded()) {
                        // When loadingMode is 1, the refresh is reported as a network success
                        // before the rows are shown.
                        if (loadingMode == 1) {
                            onRefreshNetworkSuccess();
                        }
                        List<OrderTimer> list = AppUtils.getJsonParser().fromJson(result, getItemType());
                        // Only timers whose mode matches this page are kept. If none match, an
                        // empty result is still shown through showResult.
                        if (list != null && list.size() > 0) {
                            List<OrderTimer> retList = new ArrayList<OrderTimer>();

                            for(OrderTimer timer:list){
                                if(timer.getData().mode == mode){
                                    retList.add(timer);
                                }
                            }
                            Result<List<OrderTimer>> data = new Result<List<OrderTimer>>();
                            data.setResult(retList);
                            data.setOption(method);
                            showResult(data);
                        } else {
                            // A null or empty response clears the rows already on screen.
                            adapter.getData().clear();
                            showList((List<OrderTimer>) null);
                            onLoadFinished();
                        }
                    } else {
                        // If the fragment is detached, only the loading state is ended and the
                        // response is dropped.
                        onLoadFinished();
                    }
                    break;
                default:
                    break;
            }
        }

        class OrderTimerAdapter extends BaseListAdapter<OrderTimer> {

            @Override
            @SuppressLint("InflateParams")
            protected View getItemView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                View view;
                // A convertView without a holder tag is not reused, so every row handed back
                // carries its ViewHolder.
                if (convertView == null || convertView.getTag() == null) {
                    view = getInflater(parent.getContext()).inflate(R.layout.list_cell_timer, null);
                    holder = new ViewHolder(view);
                    view.setTag(holder);
                } else {
                    view = convertView;
                    holder = (ViewHolder) view.getTag();
                }

                final OrderTimer timer = dataList.get(position);
                final OrderTimer.Data data = timer.getData();
                // Bit 0 is Monday through bit 6 Sunday, matching the check boxes below.
                final BitSet bs = WeekBitsUtil.toBitSet(data.week);

                // Rows of another mode stay in the list but are hidden with INVISIBLE, which keeps
                // their space.
                if(data.mode!=mode){
                    view.setVisibility(View.INVISIBLE);
                }else{
                    view.setVisibility(View.VISIBLE);
                }
                holder.mMondayCb.setChecked(bs.get(0));
                holder.mTuesdayCb.setChecked(bs.get(1));
                holder.mWednesdayCb.setChecked(bs.get(2));
                holder.mThursdayCb.setChecked(bs.get(3));
                holder.mFridayCb.setChecked(bs.get(4));
                holder.mSaturdayCb.setChecked(bs.get(5));
                holder.mSundayCb.setChecked(bs.get(6));

                // On a recycled row the previous listener is still attached while this setChecked
                // runs. The isPressed test in EnableCheckListener stops that call from saving the
                // previous row's timer.
                holder.mEnableCb.setChecked(data.enable == 1);
                // A new listener is set on every bind, so a recycled row acts on its current
                // timer.
                holder.mEnableCb.setOnCheckedChangeListener(new EnableCheckListener(this, data, timer));

                holder.mEnterBtn.setOnClickListener(new EnterClickListener(this, timer));
                holder.mEnterBtn.setOnLongClickListener(new EnterLongClickListener(this, timer));

                // time is HHmm: 730 is shown as "07:30" and 1805 as "18:05".
                holder.mTimerTv.setText(String.format("%02d", data.time / 100) + ":" + String.format("%02d", data.time % 100));
                holder.mTimerTv.setEnabled(data.enable == 1);

                // Option 1 is shown as the on action; any other value is shown as off.
                holder.mStatusTv.setText(data.option == 1 ? "定时开" : "定时关");
                // A disabled timer greys out its status and time texts.
                holder.mStatusTv.setEnabled(data.enable == 1);
                return view;
            }

            @Override
            public void setItems(List<OrderTimer> items) {
                // Sorts the caller's list in place by OrderTimer's natural order before storing
                // it.
                Collections.sort(items);
                super.setItems(items);
            }
        }

        class ViewHolder {
            @BindView(R.id.monday)
            CheckBox mMondayCb;
            @BindView(R.id.tuesday)
            CheckBox mTuesdayCb;
            @BindView(R.id.wednesday)
            CheckBox mWednesdayCb;
            @BindView(R.id.thursday)
            CheckBox mThursdayCb;
            @BindView(R.id.friday)
            CheckBox mFridayCb;
            @BindView(R.id.saturday)
            CheckBox mSaturdayCb;
            @BindView(R.id.sunday)
            CheckBox mSundayCb;
            @BindView(R.id.enable_cb)
            CheckBox mEnableCb;
            @BindView(R.id.status_tv)
            TextView mStatusTv;
            @BindView(R.id.timer_tv)
            TextView mTimerTv;
            @BindView(R.id.enter_btn)
            View mEnterBtn;

            public ViewHolder(View view) {
                // Fills the fields from view through the holder's view binder.
                ButterKnife.bind(this, view);
            }

        }

    
        /** A tap on a row's switch turns its timer on or off and saves it. */
        class EnableCheckListener implements CompoundButton.OnCheckedChangeListener {
            private final OrderTimer.Data data;
            private final OrderTimer timer;

            EnableCheckListener(OrderTimerAdapter adapter, OrderTimer.Data data, OrderTimer timer) {
                this.data = data;
                this.timer = timer;
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only user taps save; getItemView's own setChecked call is filtered out here.
                if (buttonView.isPressed()) {
                    data.enable = isChecked ? 1 : 0;
                    // saveTimer receives the timer's id as both id arguments, with the updated
                    // data serialized by toString.
                    agent.saveTimer(deviceId, timer.getId(), timer.getId(), data.toString());
                }
            }
        }

        class EnterClickListener implements View.OnClickListener {
            private final OrderTimer timer;

            EnterClickListener(OrderTimerAdapter adapter, OrderTimer timer) {
                this.timer = timer;
            }

            @Override
            public void onClick(View v) {
                openSettings(timer);
            }
        }

        /** A long press asks, then deletes the timer (3002 reloads the list). */
        class EnterLongClickListener implements View.OnLongClickListener {
            private final OrderTimer timer;

            EnterLongClickListener(OrderTimerAdapter adapter, OrderTimer timer) {
                this.timer = timer;
            }

            @Override
            public boolean onLongClick(View v) {
                DialogHelper.createConfirmDialog(getContext(), "删除该定时?", new DialogHelper.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        agent.deleteTimer(deviceId, timer.getId());
                    }
                }).show();
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        }
    }

    @SuppressLint("ValidFragment")
    public static class OrderSettingFragment extends BaseFragment implements
            TimePicker.OnTimeChangedListener, ApiListener {

        public static final String ARGS_ORDER_KEY = "BUNDLE_ARGS_ORDER";

        public static final String ARGS_DEVICE_ID_KEY = "BUNDLE_ARGS_DEVICE_ID";

        @BindView(R.id.rb_open)
        RadioButton mOpenRb;
        @BindView(R.id.rb_close)
        RadioButton mCloseRb;
        @BindView(R.id.timePicker)
        TimePicker mTimePicker;
        @BindView(R.id.monday)
        CheckBox mMondayCb;
        @BindView(R.id.tuesday)
        CheckBox mTuesdayCb;
        @BindView(R.id.wednesday)
        CheckBox mWednesdayCb;
        @BindView(R.id.thursday)
        CheckBox mThursdayCb;
        @BindView(R.id.friday)
        CheckBox mFridayCb;
        @BindView(R.id.saturday)
        CheckBox mSaturdayCb;
        @BindView(R.id.sunday)
        CheckBox mSundayCb;

        private String deviceId;
        OrderTimer timer;
        OrderTimer.Data timerData;
        /**
         * Holds seven day bits plus the edit flag at bit 7; this default is replaced when an order
         * argument is present.
         */
        BitSet weekBits = new BitSet(7);

        SuperFacecookAgent agent;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle args = getArguments();
            if (args != null) {
                if (args.containsKey(ARGS_ORDER_KEY)) {
                    timer = (OrderTimer) args.getSerializable(ARGS_ORDER_KEY);
                    // timerData is used without checks by onViewCreated and the handlers, so this
                    // page needs ARGS_ORDER_KEY with a non-null timer.
                    timerData = timer.getData();
                    weekBits = WeekBitsUtil.toBitSet(timerData.week);
                }
                if (args.containsKey(ARGS_DEVICE_ID_KEY)) {
                    deviceId = args.getString(ARGS_DEVICE_ID_KEY);
                }
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View view = super.onCreateView(inflater, container, savedInstanceState);
            agent = new SuperFacecookAgent(getContext());
            agent.registerAPIListener(this);
            return view;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            mMondayCb.setChecked(weekBits.get(0));
            mTuesdayCb.setChecked(weekBits.get(1));
            mWednesdayCb.setChecked(weekBits.get(2));
            mThursdayCb.setChecked(weekBits.get(3));
            mFridayCb.setChecked(weekBits.get(4));
            mSaturdayCb.setChecked(weekBits.get(5));
            mSundayCb.setChecked(weekBits.get(6));
            // Option 1 checks open and option 0 checks close; any other value leaves both radios
            // unchecked.
            mOpenRb.setChecked(timerData.option == 1);
            mCloseRb.setChecked(timerData.option == 0);
            // Example: time 1805 sets the picker to hour 18, minute 5.
            mTimePicker.setCurrentHour(timerData.time / 100);
            mTimePicker.setCurrentMinute(timerData.time % 100);
            // The listener is set after the initial values, so filling the picker does not go
            // through onTimeChanged.
            mTimePicker.setOnTimeChangedListener(this);
            mTimePicker.setIs24HourView(true);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            agent.unRegisterAPIListener(this);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.fragment_order_setting;
        }

        @OnCheckedChanged({R.id.monday, R.id.tuesday, R.id.wednesday, R.id.thursday, R.id.friday, R.id.saturday, R.id.sunday})
        void onWeekChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView.isPressed()) {
                // bit 7 (128) flags the week as edited; onComfirn also needs a day bit
                weekBits.set(7, true);
                switch (buttonView.getId()) {
                    case R.id.monday:
                        weekBits.set(0, isChecked);
                        break;
                    case R.id.tuesday:
                        weekBits.set(1, isChecked);
                        break;
                    case R.id.wednesday:
                        weekBits.set(2, isChecked);
                        break;
                    case R.id.thursday:
                        weekBits.set(3, isChecked);
                        break;
                    case R.id.friday:
                        weekBits.set(4, isChecked);
                        break;
                    case R.id.saturday:
                        weekBits.set(5, isChecked);
                        break;
                    case R.id.sunday:
                        weekBits.set(6, isChecked);
                        break;
                    default:
                        break;
                }
                timerData.week = WeekBitsUtil.toWeek(weekBits);
            }
        }

        @OnCheckedChanged({R.id.rb_open, R.id.rb_close})
        void onSwitchChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView.isPressed()) {
                switch (buttonView.getId()) {
                    case R.id.rb_open:
                        // Only the button that becomes checked writes; unchecked events write
                        // nothing.
                        if (isChecked) {
                            timerData.option = 1;
                        }
                        break;
                    case R.id.rb_close:
                        if (isChecked) {
                            timerData.option = 0;
                        }
                        break;
                }
            }
        }

        /**
         * Example: 7:05 is stored as 705 and 18:30 as 1830. The change stays local until confirm
         * saves it.
         */
        @Override
        public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
            // time is kept as HHmm
            timerData.time = hourOfDay * 100 + minute;
        }

        @OnClick(R.id.comfirn_btn)
        void onComfirn(View v) {
            // A time of 0, that is 00:00, is treated as unset and refused.
            if(timerData.time==0){
                showToast("预约时间没有设定");
                return;
            }
            // Any week value up to 128 is refused, so a save needs more than the edit flag alone.
            if (timerData.week <= 128) {
                showToast("星期没有设定");
                return;
            }
            // The id is passed twice, as in the row switch save; the page closes only once the
            // agent reports method 3001.
            agent.saveTimer(deviceId, timer.getId(), timer.getId(), timerData.toString());

        }

        @Override
        public void OnFetchDataSuccess(int method, int requestId, String result) {
            switch (method) {
                case 3001:
                    getActivity().finish();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void OnFetchDataFailed(int method, Throwable e, String description) {

        }

    }

    /**
     * Subclassing fixes the type argument in the class itself, which TypeToken reads back in
     * getType.
     */
    static class OrderTimerListType extends TypeToken<List<OrderTimer>> {
        OrderTimerListType(OrderListFragment fragment) {
        }
    }

    /** After a tap the switches show the last reported state until the device reports the new one. */
    void onControlClicked() {
        refreshView();
    }

    /** Confirmed: the relay (switch 3) is switched, and further changes wait 20 s. */
    class RelayConfirmListener implements DialogHelper.ConfirmCallback {
        private final ManualModeFragment host;
        private final String state;
        private final boolean checked;

        RelayConfirmListener(ManualModeFragment host, String state, boolean checked) {
            this.host = host;
            this.state = state;
            this.checked = checked;
        }

        @Override
        public void onConfirm() {
            if (device.isOnline()) {
                // Online, only the command is sent, and the box changes after the next report.
                deviceAgent.controlSwitch(3, device.getId(), state);
            } else {
                platoonInsert.relayStatus = checked ? 1 : 0;
                refreshView();
            }
            // The cooldown starts even when the device is offline; new relay taps are refused
            // until run clears the flag 20000 ms later.
            cooldownTask = new CooldownTask();
            cooldownTask.cooling = true;
            // Each confirm starts a new java.util.Timer for this one task.
            new Timer().schedule(cooldownTask, 20000);
        }
    }
}
