/*
 * Stand-in for the GalleryFinal library's photo screens: asks the phone's camera for a photo (into
 * a file of the app's external cache) or its gallery for one, and reports the photo's path to
 * GalleryFinal's callback.
 */
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.util.Collections;

/**
 * Hands off at once to the system camera or gallery instead of GalleryFinal's own photo grid, crop
 * and edit screens, so exactly one unedited photo path comes back.
 */
public class PhotoActivity extends Activity {

    static final String SOURCE = "source";
    static final String CAMERA = "camera";
    static final String GALLERY = "gallery";

    private File photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (GalleryFinal.config.pauseOnScrollListener != null) {
            GalleryFinal.config.pauseOnScrollListener.setActivity(this);
        }
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        photo = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
        if (CAMERA.equals(getIntent().getStringExtra(SOURCE))) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo)), 1);
        } else {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
        }
    }

    @Override
    protected void onActivityResult(int code, int resultCode, Intent data) {
        super.onActivityResult(code, resultCode, data);
        String path = null;
        if (resultCode == RESULT_OK) {
            path = code == 1 ? photo.getAbsolutePath() : pathOf(data == null ? null : data.getData());
        }
        GalleryFinal.OnHanlderResultCallback callback = GalleryFinal.callback;
        if (callback != null) {
            if (path != null && new File(path).exists()) {
                PhotoInfo info = new PhotoInfo();
                info.setPhotoPath(path);
                callback.onHanlderSuccess(GalleryFinal.requestCode, Collections.singletonList(info));
            } else {
                callback.onHanlderFailure(GalleryFinal.requestCode, "no photo");
            }
        }
        finish();
    }

    private String pathOf(Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor c = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        }
    }
}
