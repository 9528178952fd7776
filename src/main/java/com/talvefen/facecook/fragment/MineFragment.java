/*
 * Shows the user page: the avatar, the nickname, a button that reads logout or login, and buttons
 * for other pages, camera sharing, a help link and logout. Account state comes from AccountCache.
 * The fragment observes the cache from onViewCreated until onDestroyView, and UserObserver redraws
 * the account views on each change. onResume refreshes the cache and redraws these views for a
 * logged-in user. initGallery configures GalleryFinal each time the view is created, which the
 * share button relies on when it opens the camera; the photo taken goes to ShareUtils. Logout asks
 * for confirmation first and then logs out through the OAuth agent.
 */
package com.talvefen.facecook.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.finalteam.galleryfinal.widget.GFImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.talvefen.facecook.R;
import com.talvefen.facecook.activity.Login2Activity;
import com.talvefen.facecook.base.ShareUtils;
import com.talvefen.facecook.bean.SimpleBackPage;
import com.talvefen.facecook.util.DialogHelper;
import com.talvefen.facecook.util.PageNavigator;
import com.talvefen.sdk.core.account.auth.OAuthAgentV2;
import com.talvefen.sdk.data.user.account.AccountCache;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class MineFragment extends BaseFragment {

	@BindView(R.id.iv_avatar) ImageView mAvatarImage;
	@BindView(R.id.tv_name) TextView mUserNameTv;
	@BindView(R.id.logout_btn) TextView mLogoutBtn;
	/**
	 * Set in onViewCreated. onResume and onDestroyView both use it, so both rely on the view
	 * having been created.
	 */
	AccountCache userManager;
	
	/**
	 * Created with the fragment, so the same instance is added in onViewCreated and removed in
	 * onDestroyView; deleteObserver would not find a different instance.
	 */
	Observer userObserver = new UserObserver(this);
	private GalleryFinal.OnHanlderResultCallback galleryListener = new GalleryListener(this);
	@Override protected int getLayoutId() {
		return R.layout.fragment_mine;
	}

	@Override public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		userManager = AccountCache.getInstance(getContext());
		userManager.addObserver(userObserver);

		// 修改退出登录按钮的显示
		if (userManager.isLogin()) {
			mLogoutBtn.setText(R.string.logout);
		} else {
			mLogoutBtn.setText(R.string.login);
		}
		initGallery();
	}
	private void initGallery() {
		// 设置主题
		ThemeConfig theme = ThemeConfig.DARK;
		// 配置功能
		FunctionConfig.Builder mFunctionConfigBuilder = new FunctionConfig.Builder();
		// Square crop, with editing, cropping, preview and camera all turned on.
		mFunctionConfigBuilder.setCropSquare(true);
		mFunctionConfigBuilder.setEnableEdit(true);
		mFunctionConfigBuilder.setEnableCrop(true);
		mFunctionConfigBuilder.setEnablePreview(true);
		mFunctionConfigBuilder.setEnableCamera(true);
		FunctionConfig functionConfig = mFunctionConfigBuilder.build();
		// 配置imageloader
		ImageLoader imageloader = new GlideImageLoader();

		// With false and true, requests keep running during a scroll and pause only during a
		// fling.
		GlidePauseController requestController = new GlidePauseController(false, true);
		CoreConfig.Builder builder = new CoreConfig.Builder(getContext(), imageloader, theme)
		.setFunctionConfig(functionConfig)
		.setPauseOnScrollListener(requestController)
		.setNoAnimcation(false);
		CoreConfig config = builder.build();
		
		// init is static, so this config serves every later GalleryFinal call, including
		// openCamera in onClick.
		GalleryFinal.init(config);
	}
	@Override public void onResume() {
		if (userManager.isLogin()) {
			AccountCache.getInstance(getContext()).refresh();
			// An empty avatar string leaves the current image in place instead of loading an empty
			// address.
			if (!TextUtils.isEmpty(userManager.getUserInfo().getAvatar())) {
				Glide.with(getActivity()).load(userManager.getUserInfo().getAvatar()).into(mAvatarImage);
			}

			mUserNameTv.setText(userManager.getUserInfo().getUser_nickname());
		}
		
		super.onResume();
	}

	@Override public void onDestroyView() {
		super.onDestroyView();

		// Paired with addObserver in onViewCreated, so a destroyed view receives no more account
		// updates.
		userManager.deleteObserver(userObserver);
	}

	@OnClick({ R.id.user_info_btn, R.id.my_favorite_btn,R.id.share_btn, R.id.feedback_btn, R.id.setting_btn, R.id.help_btn,
			R.id.about_btn, R.id.logout_btn }) void onClick(View view) {
		switch (view.getId()) {
		case R.id.user_info_btn:
			PageNavigator.showSimpleBack(getActivity(), SimpleBackPage.USERINFO);
			break;
		case R.id.my_favorite_btn:
			PageNavigator.showSimpleBack(getContext(), SimpleBackPage.FAVOURITE);
			break;
		case R.id.feedback_btn:
			PageNavigator.showSimpleBack(getActivity(), SimpleBackPage.FEEDBACK);
			break;
		case R.id.setting_btn:
			PageNavigator.showSimpleBack(getActivity(), SimpleBackPage.PREFERENCE);
			break;
		case R.id.share_btn:
			// 10000 is the request code handed back to GalleryListener.
			GalleryFinal.openCamera(10000, galleryListener);
			break;
		case R.id.help_btn:
			Intent intent = new Intent();        
		    // Opens the help page in whatever app handles the VIEW action for web links.
		    intent.setAction("android.intent.action.VIEW");    
		    Uri content_url = Uri.parse("http://www.appliance-site.example/index.php?m=home&c=index&a=company&id=10");   
		    intent.setData(content_url);  
			startActivity(intent);
			break;
		case R.id.about_btn:
			PageNavigator.showSimpleBack(getActivity(), SimpleBackPage.ABOUT);
			break;
		case R.id.logout_btn:
			// The button's text decides the action. If it reads the logout string (ignoring case),
			// a confirm dialog appears; otherwise the login screen opens.
			if (mLogoutBtn.getText().toString().equalsIgnoreCase(getString(R.string.logout))) {
				DialogHelper.createConfirmDialog(getActivity(), getString(R.string.user_logout), new LogoutConfirmListener(this)).show();
			} else {
				startActivity(new Intent(getContext(), Login2Activity.class));
			}
			break;
		}
	}

	/**
	 * An inner class, so it can call getActivity. Glide pauses and resumes this activity's
	 * requests as the gallery list scrolls.
	 */
	class GlidePauseController extends cn.finalteam.galleryfinal.PauseOnScrollListener {
		public GlidePauseController(boolean pauseOnScroll, boolean pauseOnFling) {
			super(pauseOnScroll, pauseOnFling);
		}
		@Override
		public void resume() {
			Glide.with(getActivity()).resumeRequests();
		}
		@Override
		public void pause() {
			Glide.with(getActivity()).pauseRequests();
		}
	}
	class GlideImageLoader implements ImageLoader{
		@Override
		public void displayImage(Activity activity,String path, GFImageView imageView, final Drawable defaultDrawable,int width, int height) {
			Glide.with(activity).load("file://" + path)
			.placeholder(defaultDrawable)
			.error(defaultDrawable)
			.override(width, height)
			.diskCacheStrategy(DiskCacheStrategy.ALL)
			.skipMemoryCache(true)
			.into(new GlideImageTarget(this, imageView, imageView));
		}
		@Override
		public void clearMemoryCache() {
			 
			
		}
	}

	/** Shows the account as it is now: avatar, name, and whether the button logs out or in. */
	static class UserObserver implements Observer {
		private final MineFragment fragment;

		UserObserver(MineFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void update(Observable observable, Object data) {
			// Without a view there are no bound widgets to draw, so the update is dropped.
			if (fragment.getView() == null) {
				return;
			}
			boolean in = fragment.userManager.isLogin();
			fragment.mLogoutBtn.setText(in ? R.string.logout : R.string.login);
			fragment.mUserNameTv.setText(in ? fragment.userManager.getUserInfo().getUser_nickname() : "");
			if (in && !TextUtils.isEmpty(fragment.userManager.getUserInfo().getAvatar())) {
				Glide.with(fragment.getActivity()).load(fragment.userManager.getUserInfo().getAvatar()).into(fragment.mAvatarImage);
			} else if (!in) {
				fragment.mAvatarImage.setImageResource(R.mipmap.avatar);
			}
		}
	}

	/** The photo the camera took is shared. */
	static class GalleryListener implements GalleryFinal.OnHanlderResultCallback {
		private final MineFragment fragment;

		GalleryListener(MineFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
			// Only the first photo is shared; an empty result or a detached fragment shares
			// nothing.
			if (fragment.getActivity() != null && !resultList.isEmpty()) {
				new ShareUtils().start("", "", "", "", resultList.get(0).getPhotoPath(), fragment.getActivity(), null);
			}
		}

		@Override
		public void onHanlderFailure(int requestCode, String errorMsg) {
			fragment.showToast(errorMsg);
		}
	}

	/** Logs out after the confirmation. */
	static class LogoutConfirmListener implements DialogHelper.ConfirmCallback {
		private final MineFragment fragment;

		LogoutConfirmListener(MineFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onConfirm() {
			OAuthAgentV2.getInstance(fragment.getContext()).logout();
		}
	}

	/** Shows a photo in the gallery's image view. */
	static class GlideImageTarget extends ImageViewTarget<GlideDrawable> {
		GlideImageTarget(Object loader, GFImageView view, GFImageView tagView) {
			super(view);
		}

		@Override
		protected void setResource(GlideDrawable resource) {
			// view is the GFImageView passed to the constructor and held by ImageViewTarget.
			view.setImageDrawable(resource);
		}
	}
}
