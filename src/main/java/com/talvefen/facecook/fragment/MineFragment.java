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

import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.b_2;
import cn.finalteam.galleryfinal.widget.GFImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talvefen.facecook.R;
import com.talvefen.facecook.activity.Login2Activity;
import com.talvefen.facecook.bean.SimpleBackPage;
import com.talvefen.facecook.helper.DialogHelper;
import com.talvefen.facecook.helper.PageNavigator;
import com.talvefen.sdk.data.user.account.AccountCache;

import java.util.Observer;

public class MineFragment extends BaseFragment {

	@BindView(a = R.id.iv_avatar) ImageView mAvatarImage;
	@BindView(a = R.id.tv_name) TextView mUserNameTv;
	@BindView(a = R.id.logout_btn) TextView mLogoutBtn;
	AccountCache userManager;
	
	Observer userObserver = new UserObserver(this);
	private cn.finalteam.galleryfinal.f.a galleryListener = new GalleryListener(this);
	@Override protected int getLayoutId() {
		return R.layout.fragment_mine;
	}

	@Override public void a(View view, Bundle savedInstanceState) {
		super.a(view, savedInstanceState);
		
		userManager = AccountCache.getInstance(q());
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
		cn.finalteam.galleryfinal.d.a mFunctionConfigBuilder = new cn.finalteam.galleryfinal.d.a();
		mFunctionConfigBuilder.f(true);
		mFunctionConfigBuilder.b(true);
		mFunctionConfigBuilder.c(true);
		mFunctionConfigBuilder.i(true);
		mFunctionConfigBuilder.e(true);
		cn.finalteam.galleryfinal.d functionConfig = mFunctionConfigBuilder.a();
		// 配置imageloader
		ImageLoader imageloader = new GlideImageLoader();

		GlideRequestController requestController = new GlideRequestController(false, true);
		b_2.a builder = new b_2.a(q(), imageloader, theme)
		.a(functionConfig)
		.a(requestController)
		.a(false);
		b_2 config = builder.a();
		
		cn.finalteam.galleryfinal.f.a(config);
	}
	@Override public void K() {
		if (userManager.isLogin()) {
			AccountCache.getInstance(q()).refresh();
			if (!TextUtils.isEmpty(userManager.getUserInfo().getAvatar())) {
				com.bumptech.glide.m.a(r()).a(userManager.getUserInfo().getAvatar()).a(mAvatarImage);
			}

			mUserNameTv.setText(userManager.getUserInfo().getUser_nickname());
		}
		
		super.K();
	}

	@Override public void j() {
		super.j();

		userManager.deleteObserver(userObserver);
	}

	@OnClick(a = { R.id.user_info_btn, R.id.my_favorite_btn,R.id.share_btn, R.id.feedback_btn, R.id.setting_btn, R.id.help_btn,
			R.id.about_btn, R.id.logout_btn }) void onClick(View view) {
		switch (view.getId()) {
		case R.id.user_info_btn:
			PageNavigator.showSimpleBack(r(), SimpleBackPage.USERINFO);
			break;
		case R.id.my_favorite_btn:
			PageNavigator.showSimpleBack(q(), SimpleBackPage.FAVOURITE);
			break;
		case R.id.feedback_btn:
			PageNavigator.showSimpleBack(r(), SimpleBackPage.FEEDBACK);
			break;
		case R.id.setting_btn:
			PageNavigator.showSimpleBack(r(), SimpleBackPage.PREFERENCE);
			break;
		case R.id.share_btn:
			cn.finalteam.galleryfinal.f.b(10000, galleryListener);
			break;
		case R.id.help_btn:
			Intent intent = new Intent();        
		    intent.setAction("android.intent.action.VIEW");    
		    Uri content_url = Uri.parse("http://www.appliance-site.example/index.php?m=home&c=index&a=company&id=10");   
		    intent.setData(content_url);  
		    a(intent);
			break;
		case R.id.about_btn:
			PageNavigator.showSimpleBack(r(), SimpleBackPage.ABOUT);
			break;
		case R.id.logout_btn:
			if (mLogoutBtn.getText().toString().equalsIgnoreCase(b(R.string.logout))) {
				DialogHelper.buildConfirmDialog(r(), b(R.string.user_logout), new LogoutConfirmListener(this)).c();
			} else {
				a(new Intent(q(), Login2Activity.class));
			}
			break;
		}
	}

	class GlideRequestController extends cn.finalteam.galleryfinal.i {
		public GlideRequestController(boolean pauseOnScroll, boolean pauseOnFling) {
			super(pauseOnScroll, pauseOnFling);
		}
		@Override
		public void b() {
			com.bumptech.glide.m.a(a()).e();
		}
		@Override
		public void c() {
			com.bumptech.glide.m.a(a()).c();
		}
	}
	class GlideImageLoader implements ImageLoader{
		@Override
		public void displayImage(Activity activity,String path, GFImageView imageView, final Drawable defaultDrawable,int width, int height) {
			com.bumptech.glide.m.a(activity).a("file://" + path)
			.a(defaultDrawable)
			.c(defaultDrawable)
			.e(width, height)
			.a(DiskCacheStrategy.ALL)
			.a(true)
			.b(new GlideImageTarget(this, imageView, imageView));
		}
		@Override
		public void clearMemoryCache() {
			 
			
		}
	}
}
