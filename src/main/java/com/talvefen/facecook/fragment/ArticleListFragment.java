/*
 * Lists articles using BaseListFragment's paging, refresh and cache flow. requestData asks a
 * SuperFacecookAgent for the current page, and the agent calls back OnFetchDataSuccess. That
 * method pulls the "datas" field out of the response, parses it into articles and hands them to
 * the base class for display. Each row shows a title and a thumbnail, and a tap opens the article
 * in the web-view page.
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
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.talvefen.facecook.R;
import com.talvefen.facecook.api.SuperFacecookAgent;
import com.talvefen.facecook.bean.Article;
import com.talvefen.facecook.bean.Result;
import com.talvefen.facecook.bean.SimpleBackPage;
import com.talvefen.facecook.util.AppUtils;
import com.talvefen.facecook.util.PageNavigator;

import java.lang.reflect.Type;
import java.util.List;

public class ArticleListFragment extends BaseListFragment<Article> {

    protected SuperFacecookAgent agent;

    @Override
    protected BaseListAdapter<Article> createAdapter() {
        return new ArticleAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        View view = super.onCreateView(inflater, group, bundle);
        // The agent is created per view and registered here; onDestroy() unregisters it, so callbacks stop
        // after teardown.
        agent = new SuperFacecookAgent(getContext());
        agent.registerAPIListener(this);
        return view;
    }

    @Override public void onPause() {
        super.onPause();
        // Every onPause() call triggers a refresh, which resets the list to page 1.
        onRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        agent.unRegisterAPIListener(this);
    }

    @Override
    protected void requestData() {
        // The page number goes out as a string, so page 2 is sent as "2".
        agent.getArticleList(page + "", null);
    }

    @Override
    protected Type getItemType() {
        // A TypeToken subclass keeps the List<Article> type at runtime, and the parser receives it
        // to know what to build from the JSON.
        return new ArticleListType(this).getType();
    }

    @Override
    public void OnFetchDataSuccess(int option, int httpCode, String content) {
        switch (option) {
            // Only these two option codes are handled; a callback with any other option changes
            // nothing.
            case 2923:
            case 2926:
                // If isAdded() is false, the response is dropped and only the loading flags are reset.
                if (isAdded()) {
                    // The refresh hook runs only when this result answers a pull-to-refresh.
                    if (loadingMode == 1) onRefreshNetworkSuccess();
                    String json = JSON.parseObject(content).getString("datas");
                    List<Article> articles = AppUtils.getJsonParser().fromJson(json, getItemType());
                    // A non-empty list is shown through the base class's background result task,
                    // which also ends the load. An empty or null list goes straight to
                    // showList(null), which on page 1 leaves the list empty.
                    if (articles != null && articles.size() > 0) {
                        Result<List<Article>> result = new Result<List<Article>>();
                        result.setResult(articles);
                        result.setOption(option);
                        showResult(result);
                    } else {
                        showList(null);
                        onLoadFinished();
                    }
                } else {
                    onLoadFinished();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The web page is given the tapped article's id, title, detail URL, favorite flag and
        // thumbnail URL.
        Article article = adapter.getItem(i);
        PageNavigator.showSimpleBack(getContext(), SimpleBackPage.WEBVIEW,
                WebViewFragment.buildFavoriteArgs(article.getId(), article.getTitle(), article.getDetailUrl(), article.isFavorite(), article.getThumbUrl()));
    }

    final class ViewHolder {
        @BindView(R.id.title_tv) TextView title;
        @BindView(R.id.article_img) ImageView image;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    class ArticleAdapter extends BaseListAdapter<Article> {
        @SuppressLint("InflateParams")
        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder  holder;
            // A recycled row is reused only when it carries a holder tag; otherwise a new cell is
            // inflated and tagged.
            if (convertView ==null || convertView.getTag() == null) {
                convertView = getInflater(parent.getContext()).inflate(R.layout.list_cell_article, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Article bean = dataList.get(position);

            holder.title.setText(bean.getTitle());
            // Glide loads the thumbnail into the row's image with center cropping and shows the
            // same placeholder image while loading and on failure.
            Glide.with(ArticleListFragment.this.getContext()).load(bean.getThumbUrl()).centerCrop()
                    .placeholder(R.mipmap.bg_detail_null)
                    .error(R.mipmap.bg_detail_null)
                    .into(holder.image);

            return convertView;
        }
    }

    static class ArticleListType extends TypeToken<List<Article>> {
        ArticleListType(ArticleListFragment fragment) {
        }
    }
}
