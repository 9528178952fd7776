/*
 * Provides a paged, pull-to-refresh list page that subclasses fill with data. Each load goes
 * through loadData, which either reads a cached page in a background CacheLoadTask or calls the
 * subclass's requestData. Network results arrive in OnFetchDataSuccess, are wrapped in a Result,
 * unwrapped by a ResultLoadTask and shown by showList. Failures fall back to the cache and then to
 * onLoadError. page and loadingMode are the shared state: onRefresh resets to page 1, reaching the
 * footer advances the page, and onLoadFinished reopens the gate.
 */
package com.talvefen.facecook.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import butterknife.BindView;

import com.talvefen.facecook.R;
import com.talvefen.facecook.bean.Result;
import com.talvefen.facecook.util.AppUtils;
import com.talvefen.facecook.util.CacheHelper;
import com.talvefen.facecook.widget.EmptyLayout;
import com.talvefen.sdk.util.LogUtil;
import com.talvefen.sdk.volley.ApiListener;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public abstract class BaseListFragment<T> extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, ApiListener {


    @BindView(R.id.swiperefreshlayout)
    protected SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.listview)
    protected AbsListView mListView;
    protected BaseListAdapter<T> adapter;
    protected EmptyLayout emptyLayout;

    public static final int STATE_CONTENT = 0x00;
    public static final int STATE_LOADING = 0x01;
    public static final int STATE_EMPTY = 0x02;
    public static final int STATE_ERROR = 0x03;
    public static final int STATE_NO_MORE = 0x04;
    /**
     * -1 means no empty-layout state has been saved; otherwise this holds the state captured in
     * onDestroyView.
     */
    protected int pendingErrorState = -1;

    // 加载状态：0 空闲，1 刷新中，2 加载更多
    public int loadingMode = 0;
    private AsyncTask<String, Void, List<T>> cacheTask;
    private ResultLoadTask resultTask;

    // 当前页码
    protected int page = 1;
    // 当前页面的栏目（仅限有栏目的页面使用）
    protected int catalog = 1;

    public static final String BUNDLE_KEY_CATALOG = "BUNDLE_KEY_CATALOG";

    @Override
    public void OnFetchDataSuccess(int option, int httpCode, String content) {
        // If isAdded() is false, the data is ignored and only the refresh UI and loadingMode are reset.
        if (isAdded()) {
            // The hook runs only for results that answer a refresh, before the body is parsed.
            if (loadingMode == 1) onRefreshNetworkSuccess();
            LogUtil.log("BaseListFragment" + content);
            List<T> list = AppUtils.getJsonParser().fromJson(content, getItemType());
            // A non-empty list is shown asynchronously by a ResultLoadTask, which ends the load
            // itself. An empty or null list is shown as empty at once, and on page 1 that clears
            // the adapter and marks it as having no items.
            if (list != null && list.size() > 0) {
                Result<List<T>> result = new Result<>();
                result.setResult(list);
                result.setOption(option);
                showResult(result);
            } else {
                showList(null);
                onLoadFinished();
            }
        } else {
            onLoadFinished();
        }
    }

    @Override
    public void OnFetchDataFailed(int option, Throwable error, String content) {
        if (isAdded()) {
            // A network failure shows the cached copy of the current page if one exists; the cache
            // task then either reports an error or shows the list, and ends the load.
            loadFromCache(getCacheKey());
        } else {
            onLoadFinished();
        }
    }

    abstract protected Type getItemType();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pull_refresh_listview;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // catalog stays 1 when there are no arguments, but becomes 0 when arguments exist without
        // BUNDLE_KEY_CATALOG.
        if (args != null)
            catalog = args.getInt(BUNDLE_KEY_CATALOG, 0);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        emptyLayout = (EmptyLayout)view.findViewById(R.id.error_layout);

        initViews(view);
    }

    private void initViews(View view) {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1,
                R.color.swiperefresh_color2, R.color.swiperefresh_color3,
                R.color.swiperefresh_color4);

        emptyLayout.setOnRetryClickListener(new RetryListener(this));
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);

        // An existing adapter means the fragment outlived its view, so the list is reattached
        // without reloading. Only a new adapter triggers the first load, which may come from cache
        // because forceNetwork is false.
        if (adapter != null) {
            mListView.setAdapter(adapter);
            emptyLayout.setState(EmptyLayout.STATE_HIDDEN);
        } else {
            adapter = createAdapter();
            mListView.setAdapter(adapter);
            if (shouldLoadOnCreate()) {
                emptyLayout.setState(EmptyLayout.STATE_LOADING);
                // loadingMode is left at 0, so the onRefresh from onResume still runs after this
                // first load starts.
                loadingMode = 0;
                loadData(false);

            } else {
                emptyLayout.setState(EmptyLayout.STATE_HIDDEN);
            }
        }

        // This restores the empty-layout state saved in onDestroyView() when the view was torn down.
        if (pendingErrorState != -1) {
            emptyLayout.setState(pendingErrorState);
        }
    }

    @Override
    public void onDestroyView() {
        // The state is captured before super.onDestroyView() tears the view down, so the next
        // initViews can restore it.
        pendingErrorState = emptyLayout.getState();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // cancelResultTask uses cancel(true), so a pending result task's onPostExecute does not
        // run after destruction.
        cancelCacheTask();
        cancelResultTask();
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Only a refresh already in progress ignores the call; a load-more in mode 2 does not
        // block it.
        if (loadingMode != 1) {
            mListView.setSelection(0);
            showRefreshing();

            page = 1;
            loadingMode = 1;
            // forceNetwork skips the page-1 cache, but with no network shouldUseCache still picks
            // the cache.
            loadData(true);
        }
    }

    protected boolean shouldLoadOnCreate() {
        return true;
    }

    protected String getCacheKeyPrefix() {
        return null;
    }

    protected abstract BaseListAdapter<T> createAdapter();

    private String getCacheKey() {
        // The key is the prefix, an underscore and the page, so prefix "news" on page 3 gives
        // "news_3".
        return  getCacheKeyPrefix() + "_"+ page;
    }

    protected boolean isPullEnabled() {
        return true;
    }

    protected void loadData(boolean forceNetwork) {
        String key = getCacheKey();
        if (shouldUseCache(forceNetwork)) {
            loadFromCache(key);
        } else {
            requestData();
        }
    }

    protected boolean shouldUseCache(boolean forceNetwork) {
        // With the network up on page 1, a cached page is used unless forceNetwork is true. On
        // page 3 the cache is used only if it is present and not expired; otherwise requestData
        // runs.
        String key = getCacheKey();
        // 无网络，或首页有缓存且非强制刷新，或非首页有未过期缓存时使用缓存
        return !AppUtils.isNetworkAvailable(getContext())
                || (CacheHelper.hasCache(getContext(), key) && !forceNetwork && page == 1)
                || (CacheHelper.hasCache(getActivity(), key) && !CacheHelper.isCacheExpired(getActivity(), key) && page != 1);
    }

    protected boolean shouldRefreshOnStart() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shouldRefreshOnStart()) {
            onRefresh();
        }
    }

    protected void requestData() {
    }

    private void loadFromCache(String key) {
        // The key is read on a background thread, and the list is delivered to showList or
        // onLoadError on the main thread.
        new CacheLoadTask(getContext()).execute(new String[] {key});
    }

    private void cancelCacheTask() {
    }

    protected void showList(List<T> list) {
        if (list == null) {
            list = new ArrayList<T>();
        }

        if (emptyLayout != null) {
            emptyLayout.setState(EmptyLayout.STATE_HIDDEN);
        }

        // 如果是第一页，清除列表再添加
        if (page == 1) {
            adapter.clear();
        }

        int state;
        // Adapter state: nothing to show, no more pages, or more may follow. With the default
        // page size of 1000, a first page of 20 items gives no more pages.
        if ((adapter.getCount() + list.size()) == 0) {
            state = BaseListAdapter.STATE_EMPTY_ITEM;
        } else if (list.size() == 0 || (list.size() < getPageSize() && page == 1)) {
            state = BaseListAdapter.STATE_NO_MORE;
            adapter.notifyDataSetChanged();
        } else {
            state = BaseListAdapter.STATE_LOAD_MORE;
        }

        adapter.setState(state);
        adapter.addData(list);

        // Exactly one entry in the adapter after adding is handled as empty: the empty layout
        // shows no data, or, when the check is disabled, the adapter shows its empty-item state.
        if (adapter.getCount() == 1) {
            if (isEmptyCheckEnabled()) {
                emptyLayout.setState(EmptyLayout.STATE_NO_DATA);
            } else {
                adapter.setState(BaseListAdapter.STATE_EMPTY_ITEM);
                adapter.notifyDataSetChanged();
            }
        }
    }

    protected boolean isEmptyCheckEnabled() {
        return true;
    }

    protected int getPageSize() {
        return 1000;
    }

    protected void onRefreshNetworkSuccess() {

    }

    protected void onLoadError(String msg) {
        // A first page with no cache has nothing to fall back to, so the whole layout shows the
        // error state.
        if (page == 1 && !CacheHelper.hasCache(getActivity(), getCacheKey())) {
            emptyLayout.setState(EmptyLayout.STATE_ERROR);
        } else {
            // This undoes the increment made by load-more. After a failed request for page 3, page
            // returns to 2, and the next scroll to the footer asks for page 3 again. The footer
            // shows the network-error state.
            page--;
            emptyLayout.setState(EmptyLayout.STATE_HIDDEN);
            adapter.setState(BaseListAdapter.STATE_NETWORK_ERROR);
            adapter.notifyDataSetChanged();
        }
    }

    protected void onLoadFinished() {
        hideRefreshing();
        // Resetting loadingMode to 0 reopens this list's gate for refresh and paging.
        loadingMode = 0;
    }

    protected void showRefreshing() {
        if (mSwipeRefreshLayout != null) {
            // Swiping is disabled while refreshing and re-enabled by hideRefreshing; both skip the
            // work when mSwipeRefreshLayout is null, as it is after unbind.
            mSwipeRefreshLayout.setRefreshing(true);
            mSwipeRefreshLayout.setEnabled(false);
        }
    }

    protected void hideRefreshing() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setEnabled(true);
        }
    }

    protected void showResult(Result<List<T>> result) {
        // Cancelling the previous task keeps an older result from being shown after a newer one.
        cancelResultTask();
        resultTask = new ResultLoadTask(result);
        resultTask.execute(new Void[0]);
    }

    private void cancelResultTask() {
        if (resultTask != null) {
            resultTask.cancel(true);
            resultTask = null;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // No paging happens while the list is empty or any load is running.
        if (adapter == null || adapter.getCount() == 0 || loadingMode == 2 || loadingMode == 1)
            return;

        boolean scrollEnd = false;
        try {
            // The end is reached when the footer is the last visible row; if the position lookup
            // throws, the scroll counts as not at the end.
            if (view.getPositionForView(adapter.getFooterView()) == view
                    .getLastVisiblePosition())
                scrollEnd = true;
        } catch (Exception e) {
            scrollEnd = false;
        }

        if (loadingMode == 0 && scrollEnd) {
            // On page 1 with more rows available, reaching the footer sets page 2 and mode 2 and
            // loads that page, from cache if present and unexpired. It then shows the footer as
            // loading, and onLoadFinished later frees the gate.
            page++;
            loadingMode = 2;
            loadData(false);
            adapter.setFooterViewLoading();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }

    protected void onItemUpdated(View view, String key, String value) {
    }

    class ResultLoadTask extends AsyncTask {

        private final Result<List<T>> result;
        private List<T> loadedList;
        private boolean hasError;

        public ResultLoadTask(Result<List<T>> result) {
            this.result = result;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return extractList((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object s) {
            onListLoaded((String) s);
        }

        protected String extractList(Void... params) {
            try {
                // A failure reading the result sets hasError instead of propagating, so the
                // main-thread step can fall back to the cache.
                loadedList = result.getResult();
            } catch (Exception e) {
                e.printStackTrace();
                hasError = true;
            }
            return null;
        }

        protected void onListLoaded(String msg) {
            super.onPostExecute(msg);

            // On error, onLoadFinished is not called here; the cache task calls it when it
            // completes.
            if (hasError) {
                loadFromCache(getCacheKey());
            } else {
                showList(this.loadedList);
                onLoadFinished();
            }

        }
    }

    private class CacheLoadTask extends AsyncTask {
        private final WeakReference<Context> contextRef;

        private CacheLoadTask(Context context) {
            contextRef = new WeakReference<Context>(context);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadCachedList((String[]) params);
        }

        @Override
        protected void onPostExecute(Object list) {
            onCachedListLoaded((List) list);
        }

        protected List<T> loadCachedList(String... params) {
            return (List<T>) CacheHelper.readObject(contextRef.get(),
                    params[0]);
        }

        protected void onCachedListLoaded(List<T> list) {
            super.onPostExecute(list);
            // A cache miss (null) is reported through onLoadError; either way the load ends and
            // loadingMode returns to 0.
            if (list != null) {
                showList(list);
            } else {
                onLoadError(null);
            }
            onLoadFinished();
        }
    }

    /** A tap on the error state loads page 1 again. */
    static class RetryListener implements View.OnClickListener {
        private final BaseListFragment<?> fragment;

        RetryListener(BaseListFragment<?> fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // Retry leaves loadingMode unchanged and forces a network request unless the device is
            // offline.
            fragment.page = 1;
            fragment.emptyLayout.setState(EmptyLayout.STATE_LOADING);
            fragment.loadData(true);
        }
    }
}
