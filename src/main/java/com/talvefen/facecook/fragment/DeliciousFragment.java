/*
 * Shows a paged list of food menus under an auto-playing banner of article pictures. The base list
 * class drives loading by calling requestData. The agent's reply arrives in OnFetchDataSuccess,
 * which parses the datas array into FoodMenu items and passes them to showResult. A second agent
 * with its own listener fetches the banner's articles, so those replies never reach the list
 * parsing. Each row opens the menu's summary or detail page, and the two header buttons open the
 * article and menu lists.
 */
package com.talvefen.facecook.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.talvefen.facecook.R;
import com.talvefen.facecook.api.SuperFacecookAgent;
import com.talvefen.facecook.bean.Article;
import com.talvefen.facecook.bean.FoodMenu;
import com.talvefen.facecook.bean.Result;
import com.talvefen.facecook.bean.SimpleBackPage;
import com.talvefen.facecook.util.AppUtils;
import com.talvefen.facecook.util.PageNavigator;
import com.talvefen.sdk.util.LogUtil;
import com.talvefen.sdk.volley.ApiListener;
import com.youth.banner.Banner;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeliciousFragment extends BaseListFragment<FoodMenu> {
	@BindView(R.id.banner)
	Banner mBanner;

	private static final String CACHE_PREFIX = "menulist_";
	/**
	 * Overwritten for each item in the reply, so it ends up holding the last item's run_time.
	 */
	int runTime;
	private SuperFacecookAgent facecookAgent;
	private SuperFacecookAgent articleAgent;

	@Override
	protected BaseListAdapter createAdapter() {
		return newAdapter();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_delicious;
	}

	class FoodMenuAdapter extends BaseListAdapter<FoodMenu> {
		//根据cell的样式自定义viewHolder
		@SuppressLint("InflateParams")
		@Override
		protected View getItemView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row reuses the holder stored in its tag. A row without one is inflated
			// anew and gets a holder, so the view lookups happen once per row view.
			if (convertView != null && convertView.getTag() != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				// Inflated with a null parent, which is why the method carries the SuppressLint.
				convertView = getInflater(parent.getContext()).inflate(R.layout.list_cell_menu, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}

			final FoodMenu data = dataList.get(position);
			holder.title.setText(data.getTitle());

			Glide.with(DeliciousFragment.this.getContext()).load(data.getImgUrl())
					.centerCrop()
					.placeholder(R.mipmap.bg_detail_null)
					.error(R.mipmap.bg_detail_null)
					.into(holder.image);

			// New listeners are set on every call, so a recycled row always opens the item it now
			// shows and not the one it held before.
			holder.image.setOnClickListener(new FoodImageClickListener(this, data));
			holder.detail.setOnClickListener(new FoodDetailClickListener(this, data));
			return convertView;
		}
	}

	final class ViewHolder {
		@BindView(R.id.title_tv)
		TextView title;

		@BindView(R.id.food_img)
		ImageView image;

		@BindView(R.id.detail_btn)
		View detail;

		public ViewHolder(View convertView) {
			ButterKnife.bind(this, convertView);
		}
	}

	protected FoodMenuAdapter newAdapter() {
		return new FoodMenuAdapter();
	}

	//json解析，返回关联类型参考BaseListFragment的参数类型
	@Override
	protected Type getItemType() {
		// The TypeToken subclass keeps the generic List<FoodMenu> type, which the JSON parser
		// needs in order to build typed items.
		return new FoodMenuListType(this).getType();
	}

	//获取缓存
	@Override
	protected String getCacheKeyPrefix() {
		// Each catalog gets its own cache entry: catalog 3 gives the key menulist_3.
		return CACHE_PREFIX + catalog;
	}

	//请求JSON数据
	@Override
	protected void requestData() {
		// Sends only the page number, as text; the other two parameters are null.
		facecookAgent.getFoodList(page + "", null, null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// The agents are created after the base view, and onDestroyView unregisters both listeners
		// to match.
		facecookAgent = new SuperFacecookAgent(getContext());
		facecookAgent.registerAPIListener(this);
		articleAgent = new SuperFacecookAgent(getContext());
		articleAgent.registerAPIListener(articleListener);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mBanner.setBannerStyle(5);
		// Asks for the marquee articles once per view; the reply goes to articleListener, not to
		// the list handling.
		articleAgent.getArticleMarquee("2");
	}

	/**
	 * Assigned at construction, so it exists before onCreateView registers it.
	 */
	private ApiListener articleListener = new ArticleMarqueeListener(this);

	@Override
	public void onPause() {
		super.onPause();
		// Every pause triggers the base class's refresh.
		onRefresh();
	}

	@Override
	public void OnFetchDataSuccess(int method, int time, String response) {
		LogUtil.log("设备详情的时间" + response);
		// A reply that arrives after the fragment is detached only ends the loading state and
		// touches no views.
		if (!isAdded()) {
			onLoadFinished();
			return;
		}
		if (loadingMode == 1) {
			onRefreshNetworkSuccess();
		}
		try {
			// The run_time loop has its own try, so a reply whose items lack that field still
			// reaches the list parsing below.
			JSONObject object = new JSONObject(response);
			JSONArray array = object.getJSONArray("datas");
			for (int index = 0; index < array.length(); index++) {
				runTime = array.getJSONObject(index).getInt("run_time");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The datas array is taken out again as text and converted into FoodMenu items with the
		// type from getItemType.
		String datas = JSON.parseObject(response).getString("datas");
		List<FoodMenu> newDates = AppUtils.getJsonParser().fromJson(datas, getItemType());

		Result<List<FoodMenu>> result = new Result<>();
		result.setResult(newDates);
		result.setOption(method);

		//将加载的结果显示在屏幕上
		showResult(result);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		facecookAgent.unRegisterAPIListener(this);
		articleAgent.unRegisterAPIListener(articleListener);
	}

	@OnClick({R.id.article_btn, R.id.menu_btn})
	void onShow(View view) {
		// Any id other than article_btn opens the menus page; only the two buttons wired to onShow
		// reach this.
		if (view.getId() == R.id.article_btn) {
			PageNavigator.showSimpleBack(getContext(), SimpleBackPage.ARTICLES);
		} else {
			PageNavigator.showSimpleBack(getContext(), SimpleBackPage.MENUS);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// The banner auto-plays only between onStart and onStop.
		mBanner.isAutoPlay(true);
	}

	@Override
	public void onStop() {
		super.onStop();
		mBanner.isAutoPlay(false);
	}

	static class FoodMenuListType extends TypeToken<List<FoodMenu>> {
		FoodMenuListType(DeliciousFragment fragment) {
		}
	}

	/** The recipe's picture opens its summary. */
	class FoodImageClickListener implements View.OnClickListener {
		private final FoodMenu menu;

		FoodImageClickListener(Object adapter, FoodMenu menu) {
			this.menu = menu;
		}

		@Override
		public void onClick(View v) {
			PageNavigator.showSimpleBack(getContext(), SimpleBackPage.MENU_SUMMARY, MenuSummaryFragment.createArgs(menu));
		}
	}

	/** The recipe's button opens its detail. */
	class FoodDetailClickListener implements View.OnClickListener {
		private final FoodMenu menu;

		FoodDetailClickListener(Object adapter, FoodMenu menu) {
			this.menu = menu;
		}

		@Override
		public void onClick(View v) {
			PageNavigator.showSimpleBack(getContext(), SimpleBackPage.MENU_DETAIL, MenuDetailFragment.newArguments(menu));
		}
	}

	/** The article marquee's reply fills the banner with the articles' pictures and titles. */
	static class ArticleMarqueeListener implements ApiListener {
		private final DeliciousFragment fragment;

		ArticleMarqueeListener(DeliciousFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void OnFetchDataSuccess(int option, int code, String body) {
			// Replies are ignored once the fragment is detached or its banner is gone.
			if (!fragment.isAdded() || fragment.mBanner == null) {
				return;
			}
			List<Article> articles = AppUtils.getJsonParser().fromJson(JSON.parseObject(body).getString("datas"),
					new TypeToken<List<Article>>() {
					}.getType());
			// One picture URL and one title per article, in the same order, so banner slide i
			// shows article i's title.
			String[] images = new String[articles.size()];
			String[] titles = new String[articles.size()];
			for (int i = 0; i < images.length; i++) {
				images[i] = articles.get(i).getThumbUrl();
				titles[i] = articles.get(i).getTitle();
			}
			// The banner calls this loader for each URL; Glide loads it with the same placeholder
			// the list images use.
			fragment.mBanner.setImages(images, new Banner.OnLoadImageListener() {
				@Override
				public void OnLoadImage(ImageView view, Object url) {
					Glide.with(view.getContext()).load((String) url).placeholder(R.mipmap.bg_detail_null).into(view);
				}
			});
			fragment.mBanner.setBannerTitle(titles);
		}

		@Override
		public void OnFetchDataFailed(int option, Throwable error, String body) {
		}
	}
}
