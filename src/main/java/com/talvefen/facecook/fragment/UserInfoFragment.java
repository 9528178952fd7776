/*
 * Lets the signed-in user change the nickname and the avatar. When the view is created, the code
 * fills the form from the cached user, registers for API replies and sets up the GalleryFinal
 * picker with a Glide-based loader. A photo taken or picked through the dialog becomes avatarFile
 * and is shown as a preview. The upload button then sends either the nickname alone or the file
 * together with the nickname, and a successful reply refreshes the user cache and closes the
 * activity. The password button only opens a separate page.
 */
package com.talvefen.facecook.fragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.finalteam.galleryfinal.widget.GFImageView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.talvefen.facecook.R;
import com.talvefen.facecook.bean.SimpleBackPage;
import com.talvefen.facecook.util.DialogHelper;
import com.talvefen.facecook.util.PageNavigator;
import com.talvefen.sdk.api.v2.agent.UserAgent;
import com.talvefen.sdk.api.v2.bean.User;
import com.talvefen.sdk.callback.UploadCallback;
import com.talvefen.sdk.data.user.cache.UserInfoCache;
import com.talvefen.sdk.volley.ApiListener;

import java.io.File;
import java.util.List;

/**
 * 修改用户的基本信息，例如：昵称、密码等
 */
public class UserInfoFragment extends BaseFragment implements ApiListener {
    @BindView(R.id.nickNameEdittext) EditText nickNameEdittext;
    @BindView(R.id.changUserAvatarImageView) ImageView changUserAvatarImageView;
    /**
     * Created in onViewCreated and unregistered only in onDestroy, which comes after the view is
     * gone.
     */
    UserAgent userAgent;
    UserInfoCache userInfoCache;
    /**
     * Null until a photo is picked. Whether it is set decides if uploadICON sends only the
     * nickname or uploads the picture, and the file at this path is deleted in onDestroy.
     */
    File avatarFile;

    /**
     * These codes are passed to GalleryFinal with the camera and album requests;
     * GalleryResultListener does not check them.
     */
    private final int cameraRequestCode = 1000;
    private final int albumRequestCode = 1001;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_info;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        userInfoCache = UserInfoCache.getInstance(getActivity());
        userAgent = new UserAgent(getActivity());
        userAgent.registerAPIListener(this);
        if (userInfoCache.getUser() != null) {
            // With a cached user, Glide loads the current avatar URL and the nickname is filled
            // in; without one, the launcher icon is shown instead.
            Glide.with(this).load(userInfoCache.getUser().getAvatar()).into(changUserAvatarImageView);
            nickNameEdittext.setText(userInfoCache.getUser().getUser_nickname());
            // 光标移动到EditText字符串尾部.
            nickNameEdittext.setSelection(nickNameEdittext.getText().toString().length());
        } else {
            changUserAvatarImageView.setImageResource(R.mipmap.ic_launcher);
        }
        initGallery();
    }

    /**
     * GalleryFinal.init stores a static configuration, so opening this page replaces any picker
     * setup made earlier. The setup uses square cropping with editing, cropping, preview and
     * camera enabled.
     */
    private void initGallery() {
        FunctionConfig.Builder configurBuilder = new FunctionConfig.Builder();
        ImageLoader imageLoader = new GlideImageLoader();
        ThemeConfig theme = ThemeConfig.DARK;
        // With the arguments false and true, Glide requests are paused only while the picker's
        // list flings, not during a plain scroll.
        PauseOnScrollListener pauseOnScrollListener = new GlidePauseController(false, true);
        configurBuilder.setCropSquare(true);
        configurBuilder.setEnableEdit(true);
        configurBuilder.setEnableCrop(true);
        configurBuilder.setEnablePreview(true);
        configurBuilder.setEnableCamera(true);

        FunctionConfig galleryfinalConfig = configurBuilder.build();
        CoreConfig coreConfig = new CoreConfig.Builder(getContext(), imageLoader, theme)
                .setFunctionConfig(galleryfinalConfig)
                .setPauseOnScrollListener(pauseOnScrollListener)
                .setNoAnimcation(false)
                .build();

        GalleryFinal.init(coreConfig);// 初始化GalleryFinal
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Deletes the file at the picked photo's path, if there is one, when the fragment is
        // destroyed.
        if (avatarFile != null && avatarFile.exists()) {
            avatarFile.delete();
        }
        userAgent.unRegisterAPIListener(this);
    }


    @OnClick(R.id.changePwdBtn)
    void onChangePwd(View view) {
        PageNavigator.showSimpleBack(getContext(), SimpleBackPage.CHANGE_PWD);
    }

    @OnClick(R.id.btn_upload)
    void uploadICON() {
        // The name is trimmed before the checks, so "  ann  " counts as 3 characters and a field
        // of only spaces is rejected as empty; 16 characters is the longest name accepted.
        String nickName = nickNameEdittext.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            showToast(R.string.nick_name_not_null);
        } else if (nickName.length() > 16) {
            showToast(R.string.nick_name_limit_len);
        } else {
            // Without a new picture, only changeBasicInfo runs, with null as its first two
            // arguments, and its reply comes back through OnFetchDataSuccess. With a picture, the
            // reply arrives in AvatarUploadCallback instead.
            if (avatarFile == null) {
                userAgent.changeBasicInfo(null, null, nickNameEdittext.getText().toString().trim());
            } else {
                userAgent.uploadAvatar(avatarFile, nickNameEdittext.getText().toString().trim(), new AvatarUploadCallback(this));
            }
        }
    }

    @OnClick(R.id.addAvatarText)
    void showDialog() {
        // The order of the options fixes the index handed to AvatarSourceSelectListener: the first
        // entry is index 0.
        DialogHelper.createListDialog(getContext(), new String[]{"相机", "相册"}, new AvatarSourceSelectListener(this)).show();
    }

    /**
     * Created together with the instance, so one listener receives both the camera and the album
     * results.
     */
    GalleryFinal.OnHanlderResultCallback galleryListener = new GalleryResultListener(this);


    @Override
    public void OnFetchDataSuccess(int requestCode, int code, String bodyStr) {
        switch (requestCode) {
            // For request 2106, fastjson parses the body as a User, and that user's avatar URL is
            // shown.
            case 2106:
                User user = JSON.parseObject(bodyStr, User.class);
                user.log();
                Glide.with(getContext()).load(user.getAvatar()).into(changUserAvatarImageView);
                break;
            case 2105:
                // For request 2105, the cached user is refreshed before the activity closes.
                showToast(R.string.user_name_change_ok);
                userInfoCache.refresh();
                getActivity().finish();
                break;
        }
    }

    @Override
    public void OnFetchDataFailed(int requestCode, Throwable error, String bodyStr) {
        // Only a failed 2105 request is reported; failures of other requests show nothing.
        if (2105 == requestCode) {
            showToast(R.string.user_name_change_fail);
        }
    }

    class GlideImageLoader implements ImageLoader {
        @Override
        public void displayImage(Activity activity, String path, GFImageView imageView, Drawable defaultDrawable, int width, int height) {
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

    class GlidePauseController extends PauseOnScrollListener {

        public GlidePauseController(boolean pauseOnScroll, boolean pauseOnFling) {
            super(pauseOnScroll, pauseOnFling);
        }

        @Override
        public void resume() {
            // Resuming and pausing act on every Glide request tied to this fragment's activity,
            // not just the picker's thumbnails.
            Glide.with(getActivity()).resumeRequests();
        }

        @Override
        public void pause() {
            Glide.with(getActivity()).pauseRequests();
        }
    }

    /** 0 takes a photo with the camera, 1 picks one from the album. */
    static class AvatarSourceSelectListener implements DialogHelper.ListCallback {
        private final UserInfoFragment fragment;

        AvatarSourceSelectListener(UserInfoFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSelected(int index) {
            if (index == 0) {
                // Any index other than 0 opens the single-photo album picker.
                GalleryFinal.openCamera(fragment.cameraRequestCode, fragment.galleryListener);
            } else {
                GalleryFinal.openGallerySingle(fragment.albumRequestCode, fragment.galleryListener);
            }
        }
    }

    /** The chosen photo becomes the avatar to upload, and shows. */
    static class GalleryResultListener implements GalleryFinal.OnHanlderResultCallback {
        private final UserInfoFragment fragment;

        GalleryResultListener(UserInfoFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // Skips an empty result, and also a fragment whose view is gone, because the image
            // view field is null after unbind.
            if (resultList.isEmpty() || fragment.getView() == null) {
                return;
            }
            // Only the first photo is used, and its path becomes the file that uploadICON will
            // send.
            fragment.avatarFile = new File(resultList.get(0).getPhotoPath());
            fragment.changUserAvatarImageView.setImageURI(Uri.fromFile(fragment.avatarFile));
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            fragment.showToast(errorMsg);
        }
    }

    /** The avatar is up: the profile is read again and the page closes. */
    static class AvatarUploadCallback implements UploadCallback {
        private final UserInfoFragment fragment;

        AvatarUploadCallback(UserInfoFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onUploadSuccess(String body) {
            // Shows the same success text as the nickname-only path and uses the same order:
            // refresh first, then finish.
            fragment.showToast(R.string.user_name_change_ok);
            fragment.userInfoCache.refresh();
            fragment.getActivity().finish();
        }

        @Override
        public void onUploadFailed(String body) {
            fragment.showToast(R.string.user_name_change_fail);
        }
    }

    /** Shows a photo in the gallery's image view. */
    static class GlideImageTarget extends ImageViewTarget<GlideDrawable> {
        GlideImageTarget(Object loader, GFImageView view, GFImageView tagView) {
            super(view);
        }

        @Override
        protected void setResource(GlideDrawable resource) {
            // view is the GFImageView handed to the super constructor, and the decoded drawable is
            // set on it directly.
            view.setImageDrawable(resource);
        }
    }
}
