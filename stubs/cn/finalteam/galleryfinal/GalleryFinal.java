/*
 * Stand-in for the GalleryFinal library (cn.finalteam.galleryfinal), which no reachable registry
 * serves: takes a photo with the phone's camera or picks one from its gallery, through
 * PhotoActivity, and hands the photo's path to the callback.
 */
package cn.finalteam.galleryfinal;

import android.content.Intent;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.util.List;

public class GalleryFinal {

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    static CoreConfig config;
    static OnHanlderResultCallback callback;
    static int requestCode;

    public static void init(CoreConfig coreConfig) {
        config = coreConfig;
    }

    public static void openCamera(int code, OnHanlderResultCallback resultCallback) {
        open(code, resultCallback, PhotoActivity.CAMERA);
    }

    public static void openGallerySingle(int code, OnHanlderResultCallback resultCallback) {
        open(code, resultCallback, PhotoActivity.GALLERY);
    }

    private static void open(int code, OnHanlderResultCallback resultCallback, String source) {
        if (config == null) {
            if (resultCallback != null) {
                resultCallback.onHanlderFailure(code, "GalleryFinal.init was not called");
            }
            return;
        }
        requestCode = code;
        callback = resultCallback;
        Intent intent = new Intent(config.context, PhotoActivity.class).putExtra(PhotoActivity.SOURCE, source);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        config.context.startActivity(intent);
    }
}
