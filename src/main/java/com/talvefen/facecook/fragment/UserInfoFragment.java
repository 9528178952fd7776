package com.talvefen.facecook.fragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.PauseOnScrollListener;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.widget.GFImageView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.m;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talvefen.facecook.R;
import com.talvefen.facecook.bean.SimpleBackPage;
import com.talvefen.facecook.util.DialogHelper;
import com.talvefen.facecook.util.PageNavigator;
import com.talvefen.sdk.api.v2.agent.UserAgent;
import com.talvefen.sdk.api.v2.bean.User;
import com.talvefen.sdk.data.user.cache.UserInfoCache;
import com.talvefen.sdk.volley.ApiListener;

import java.io.File;

/**
 * 修改用户的基本信息，例如：昵称、密码等
 */
public class UserInfoFragment extends BaseFragment implements ApiListener {
    @BindView(R.id.nickNameEdittext) EditText nickNameEdittext;
    @BindView(R.id.changUserAvatarImageView) ImageView changUserAvatarImageView;
    UserAgent userAgent;
    UserInfoCache userInfoCache;
    File avatarFile;

    private final int cameraRequestCode = 1000;
    private final int albumRequestCode = 1001;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_info;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        userInfoCache = UserInfoCache.getInstance(r());
        userAgent = new UserAgent(r());
        userAgent.registerAPIListener(this);
        if (userInfoCache.getUser() != null) {
            m.a(this).a(userInfoCache.getUser().getAvatar()).a(changUserAvatarImageView);
            nickNameEdittext.setText(userInfoCache.getUser().getUser_nickname());
            // 光标移动到EditText字符串尾部.
            nickNameEdittext.setSelection(nickNameEdittext.getText().toString().length());
        } else {
            changUserAvatarImageView.setImageResource(R.mipmap.ic_launcher);
        }
        initGallery();
    }

    private void initGallery() {
        FunctionConfig.Builder configurBuilder = new FunctionConfig.Builder();
        ImageLoader imageLoader = new GlideImageLoader();
        ThemeConfig theme = ThemeConfig.DARK;
        PauseOnScrollListener pauseOnScrollListener = new GlidePauseController(false, true);
        configurBuilder.f(true);
        configurBuilder.b(true);
        configurBuilder.c(true);
        configurBuilder.i(true);
        configurBuilder.e(true);

        FunctionConfig galleryfinalConfig = configurBuilder.build();
        CoreConfig cnufig = new CoreConfig.Builder(q(), imageLoader, theme)
                .setFunctionConfig(galleryfinalConfig)
                .setPauseOnScrollListener(pauseOnScrollListener)
                .a(false)
                .build();

        GalleryFinal.init(cnufig);// 初始化GalleryFinal
    }

    @Override
    public void M() {
        super.M();
        if (avatarFile != null && avatarFile.exists()) {
            avatarFile.delete();
        }
        userAgent.unRegisterAPIListener(this);
    }


    @OnClick(R.id.changePwdBtn)
    void onChangePwd(View view) {
        PageNavigator.openSimpleBackPage(q(), SimpleBackPage.CHANGE_PWD);
    }

    @OnClick(R.id.btn_upload)
    void uploadICON() {
        String nickName = nickNameEdittext.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            c(R.string.nick_name_not_null);
        } else if (nickName.length() > 16) {
            c(R.string.nick_name_limit_len);
        } else {
            if (avatarFile == null) {
                userAgent.changeBasicInfo(null, null, nickNameEdittext.getText().toString().trim());
            } else {
                userAgent.uploadAvatar(avatarFile, nickNameEdittext.getText().toString().trim(), new AvatarUploadCallback(this));
            }
        }
    }

    @OnClick(R.id.addAvatarText)
    void showDialog() {
        DialogHelper.createListDialog(q(), new String[]{"相机", "相册"}, new AvatarSourceSelectListener(this)).c();
    }

    GalleryFinal.OnHanlderResultCallback galleryListener = new GalleryResultListener(this);


    @Override
    public void OnFetchDataSuccess(int requestCode, int code, String bodyStr) {
        switch (requestCode) {
            case 2106:
                User user = JSON.parseObject(bodyStr, User.class);
                user.log();
                m.c(q()).a(user.getAvatar()).a(changUserAvatarImageView);
                break;
            case 2105:
                c(R.string.user_name_change_ok);
                userInfoCache.refresh();
                r().finish();
                break;
        }
    }

    @Override
    public void OnFetchDataFailed(int requestCode, Throwable error, String bodyStr) {
        if (2105 == requestCode) {
            c(R.string.user_name_change_fail);
        }
    }

    class GlideImageLoader implements ImageLoader {
        @Override
        public void displayImage(Activity activity, String path, GFImageView imageView, Drawable defaultDrawable, int width, int height) {
            m.a(activity).a("file://" + path)
                    .a(defaultDrawable)
                    .c(defaultDrawable)
                    .e(width, height)
                    .a(DiskCacheStrategy.ALL)
                    .a(true)
                    .b(new GlideLoadListener(this, imageView, imageView));
        }

        @Override
        public void clearMemoryCache() {
        }
    }

    class GlidePauseController extends PauseOnScrollListener {

        public GlidePauseController(boolean pauseOnScroll, boolean pauseOnFling) {
            super(pauseOnScroll, pauseOnFling);
        }

        @Override
        public void b() {
            m.a(a()).e();
        }

        @Override
        public void c() {
            m.a(a()).c();
        }
    }
}
