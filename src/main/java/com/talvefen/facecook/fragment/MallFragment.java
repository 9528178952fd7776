/*
 * Shows a paged grid of products and opens a product's detail page in a web view when one is
 * tapped. The base list fragment drives loading through requestData(), which asks productAgent for
 * the current page. The reply comes back to OnFetchDataSuccess, which reads the products from the
 * reply's "datas" field using getItemType() and passes them to showResult. ProductAdapter then
 * draws each cell with its name and thumbnail.
 */
package com.talvefen.facecook.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.talvefen.facecook.R;
import com.talvefen.facecook.api.SuperFacecookAgent;
import com.talvefen.facecook.bean.Product;
import com.talvefen.facecook.bean.Result;
import com.talvefen.facecook.bean.SimpleBackPage;
import com.talvefen.facecook.util.AppUtils;
import com.talvefen.facecook.util.PageNavigator;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 商城
 */
public class MallFragment extends BaseListFragment<Product> {
    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;

    /**
     * Created in onCreateView with this fragment as its listener; requestData uses it, so it must
     * exist before the base class asks for data.
     */
    private SuperFacecookAgent productAgent;

    @Override protected int getLayoutId() {
        return R.layout.fragment_pull_refresh_gridview;
    }

    @Override protected BaseListAdapter<Product> createAdapter() {
        return new ProductAdapter();
    }

    @Override protected Type getItemType() {
        return new ProductListType(this).getType();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        productAgent = new SuperFacecookAgent(getContext());
        productAgent.registerAPIListener(this);
        // This relies on super.onCreateView, the call above, having already bound toolbarTitle.
        toolbarTitle.setText(getString(R.string.tab_title_mall));
        return view;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override public void OnFetchDataSuccess(int responseId, int index, String jsonData) {
        switch (responseId) {
            // Product list response: the products are read from the "datas" field of the JSON; if
            // isAdded() is false, only the loading state ends.
            case 2938:
                if (isAdded()) {
                    if (loadingMode == 1) {
                        onRefreshNetworkSuccess();
                    }
                    JSONObject json = JSON.parseObject(jsonData);
                    String datas = json.getString("datas");
                    // getItemType() supplies List<Product>, so the same type serves both this
                    // parse and any parsing the base class does with it.
                    List<Product> items = AppUtils.getJsonParser().fromJson(datas, getItemType());
                    Result<List<Product>> rest = new Result<>();
                    rest.setResult(items);
                    rest.setOption(responseId);
                    showResult(rest);
                } else {
                    onLoadFinished();
                }
                break;
        }
    }

    @Override protected void requestData() {
        // The page number kept by the base class is sent as a string; for example, page 2 becomes
        // "2".
        productAgent.getProductList("" + page);
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped product's name, detail and thumbnail are passed to the web page.
        Product item = adapter.getItem(position);
        PageNavigator.showSimpleBack(getContext(), SimpleBackPage.WEBVIEW, WebViewFragment.buildArgs(item.getName(),
            item.getDetail(), item.getThumb()));
    }

    final class ViewHolder {
        @BindView(R.id.thumb_iv) ImageView thumb;
        @BindView(R.id.name_tv)
        TextView name;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    class ProductAdapter extends BaseListAdapter<Product> {
        @SuppressLint("InflateParams") @Override protected View getItemView(int position, View convertView, ViewGroup
            parent) {

            ViewHolder viewHolder;
            // A recycled cell without a holder tag is inflated anew, so only cells made here are
            // reused.
            if (convertView == null || convertView.getTag() == null) {
                convertView = getInflater(parent.getContext()).inflate(R.layout.grid_cell_product, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            Product product = dataList.get(position);
            viewHolder.name.setText(product.getName());

            // fitCenter scales the image to fit the cell; icon_null shows while the image loads
            // and also when loading fails.
            Glide.with(convertView.getContext())
                .load(product.getThumb())
                .fitCenter()
                .placeholder(R.mipmap.icon_null)
                .error(R.mipmap.icon_null)
                .into(viewHolder.thumb);
            return convertView;
        }
    }

    /**
     * Captures List<Product> for the JSON parser; the fragment argument is not used.
     */
    static class ProductListType extends TypeToken<List<Product>> {
        ProductListType(MallFragment fragment) {
        }
    }
}
