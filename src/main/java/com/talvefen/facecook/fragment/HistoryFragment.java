/*
 * Shows a paged list of one device's history records and also holds a small help page. onCreate
 * reads the Device from the fragment arguments. onCreateView creates two API agents and registers
 * this fragment as their listener, and onDestroy unregisters it from both. requestData asks for
 * the current page of that device's history, and getItemType supplies the List<HistoryPotQ> type
 * for the records. HistoryAdapter draws each record into a recycled cell through the
 * ButterKnife-bound ViewHolder, and HelpFragment opens one of two fixed web addresses with an
 * ACTION_VIEW intent.
 */
package com.talvefen.facecook.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.talvefen.facecook.R;
import com.talvefen.facecook.api.SuperFacecookAgent;
import com.talvefen.facecook.bean.Device;
import com.talvefen.facecook.bean.HistoryPotQ;
import com.talvefen.sdk.api.v2.agent.DataAgent;

import java.lang.reflect.Type;
import java.util.List;

public class HistoryFragment extends BaseListFragment<HistoryPotQ> {
    /**
     * Key under which callers put the Serializable Device whose history is listed.
     */
    public static final String BUNDLE_ARGS_DEVICE = "HistoryFragment.BUNDLE_ARGS_DEVICE";

    /**
     * Set only from the arguments; requestData reads its id, so the fragment must be created with
     * the device argument.
     */
    private Device device;

    private SuperFacecookAgent facecookAgent;
    private DataAgent dataAgent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null && args.containsKey(BUNDLE_ARGS_DEVICE)) {
            device = (Device) args.getSerializable(BUNDLE_ARGS_DEVICE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Both agents get this fragment as their listener, so responses from either one come back
        // to this fragment.
        dataAgent = new DataAgent(getContext());
        facecookAgent = new SuperFacecookAgent(getContext());
        dataAgent.registerAPIListener(this);
        facecookAgent.registerAPIListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected BaseListAdapter<HistoryPotQ> createAdapter() {
        return new HistoryAdapter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the same agent instances registered in onCreateView, so they stop
        // calling back into a destroyed fragment.
        dataAgent.unRegisterAPIListener(this);
        facecookAgent.unRegisterAPIListener(this);
    }

    @Override
    protected void requestData() {
        // page is an inherited field; the request carries it with the device id to pick which page
        // of history comes back.
        facecookAgent.getQBaoHistory(device.getId(), page);
    }

    @Override
    protected Type getItemType() {
        // Returns the parameterized List<HistoryPotQ> type captured by HistoryListType, rather
        // than a raw List.
        return new HistoryListType(this).getType();
    }

    class HistoryAdapter extends BaseListAdapter<HistoryPotQ> {
        @Override
        @SuppressLint("InflateParams")
        protected View getItemView(int position, View mContentView, ViewGroup parent) {
            ViewHolder holder;
            // Reuses a recycled cell only when it carries a holder tag; otherwise it inflates a
            // fresh cell, binds a new holder to it and stores that holder as the tag for the next
            // reuse.
            if (mContentView != null && mContentView.getTag() != null) {
                holder = (ViewHolder) mContentView.getTag();
            } else {
                // Inflates with a null parent, so the cell gets no layout params from the list;
                // the lint warning for this is suppressed on the method.
                mContentView = getInflater(parent.getContext()).inflate(R.layout.list_cell_history, null);
                holder = new ViewHolder(mContentView);
                mContentView.setTag(holder);
            }

            // The pattern puts the date, with Chinese year/month/day markers, on the first line
            // and the hour and minute, with a full-width colon, on the second.
            holder.time.setText(dataList.get(position).getDisplayGMT8("yyyy年MM月dd日\nHH：mm"));
            // Records in the cloud-recipe category show their recipe name and all others show the
            // category name. Calling equals on the constant sends a null category name to the else
            // branch instead of throwing.
            if ("云菜谱".equals(dataList.get(position).getCategory_name())) {
                holder.content.setText(dataList.get(position).getFood_menu_name());
            }else {
                holder.content.setText(dataList.get(position).getCategory_name());
            }
            return mContentView;
        }
    }

    /**
     * Holds the two text views of one history cell; ButterKnife.bind fills the annotated fields
     * from the given view by id.
     */
    final class ViewHolder {
        @BindView(R.id.historyTime)
        TextView time;
        @BindView(R.id.historyValue)
        TextView content;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Static nested fragment that shows the help layout; its two buttons are bound to onOpenPage.
     */
    public static class HelpFragment extends BaseFragment {

        @Override
        protected int getLayoutId() {
            return R.layout.fragment_help;
        }

        @OnClick({R.id.user_menu_btn, R.id.app_menu_btn})
        void onOpenPage(View view) {
            String url = "";
            // Picks one fixed web address for each button id, then lets whichever app handles
            // ACTION_VIEW for that Uri open it.
            switch (view.getId()){
                case R.id.user_menu_btn:
                    url = "http://v.youku.com/v_show/id_XMTQ0MzA0NjM0OA==.html?from=y1.7-1.2&x";
                    break;
                case R.id.app_menu_btn:
                    url = "http://v.youku.com/v_show/id_XMTQ0MzA5Mzk2NA==.html?from=y1.7-1.2&x";
                    break;
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }
    }

    /**
     * Subclassing TypeToken with the concrete List<HistoryPotQ> keeps the generic argument in the
     * class signature, where Gson's getType can read it at runtime.
     */
    static class HistoryListType extends TypeToken<List<HistoryPotQ>> {
        HistoryListType(HistoryFragment fragment) {
        }
    }
}
