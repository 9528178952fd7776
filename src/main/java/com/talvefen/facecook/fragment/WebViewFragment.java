/*
 * Shows a web page in a WebView hosted by a SimpleBackActivity. The page address, title, optional
 * favourite id, favourite flag and image address come from arguments built by the two static
 * helpers. onCreate reads those arguments and registers the fragment with its own agent.
 * onViewCreated configures and loads the WebView, sets the toolbar title, and wires the activity's
 * favourite and back buttons. A favourite click flips isFavorite and sends an add or remove
 * request, and a success callback with arg 2925 copies isFavorite to the activity's favourite
 * button.
 */
package com.talvefen.facecook.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;

import com.talvefen.facecook.R;
import com.talvefen.facecook.activity.SimpleBackActivity;
import com.talvefen.facecook.api.SuperFacecookAgent;
import com.talvefen.sdk.volley.ApiListener;

public class WebViewFragment extends BaseFragment  implements ApiListener {

    /**
     * buildArgs and buildFavoriteArgs write these keys and onCreate reads them, so both sides must
     * use these same constants.
     */
    private static final String KEY_IS_FAVORITE = "WebViewFragmen.isFavorite";
    private static final String KEY_PAGE_URL = "WebViewFragment.page_url";
    private static final String KEY_IMAGE_URL = "WebViewFragment.image_url";
    private static final String KEY_TITLE = "WebViewFragment.title";
    private static final String KEY_ID = "WebViewFragment.id";

    @BindView(R.id.webview)
    WebView mWebView;

    String pageUrl;
    String title;

    /**
     * Stays null unless the arguments carry KEY_ID, and a null id leaves the favourite button
     * unwired in onViewCreated.
     */
    String id = null;
    boolean isFavorite;

    String imageUrl;

    SuperFacecookAgent facecookAgent;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_web_view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Each value is read only when its key is present, so a bundle from buildArgs leaves id
        // null and isFavorite false.
        if (args != null) {
            if (args.containsKey(KEY_TITLE)) {
                title = args.getString(KEY_TITLE);
            }
            if (args.containsKey(KEY_PAGE_URL)) {
                pageUrl = args.getString(KEY_PAGE_URL);
            }

            if(args.containsKey(KEY_ID)){
                id=args.getString(KEY_ID);
            }

            if(args.containsKey(KEY_IS_FAVORITE)){
                isFavorite=args.getBoolean(KEY_IS_FAVORITE);
            }

            if (args.containsKey(KEY_IMAGE_URL)) {
                imageUrl = args.getString(KEY_IMAGE_URL);
            }
        }

        // The listener is registered here and removed in onDestroy, so it stays registered
        // from onCreate to onDestroy.
        facecookAgent=new SuperFacecookAgent(getContext());
        facecookAgent.registerAPIListener(this);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 隐藏缩放按钮
        WebSettings webSettings = mWebView.getSettings();
        // Wide viewport with overview mode fits the page to the screen width; zoom stays on
        // through gestures while the on-screen zoom buttons are hidden.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        mWebView.loadUrl(pageUrl);

        // The cast requires the host activity to be a SimpleBackActivity; any other host throws
        // ClassCastException here.
        SimpleBackActivity activity = (SimpleBackActivity) getActivity();

        int lenTitle=title.length();
        int maxLength=16;
        if(lenTitle>10){//如果长度大于10个字符，分两行显示，超过16个字符部分用...隐藏
            // lenTitle becomes the end index of the second line, the smaller of the length and 16;
            // an 11-character title gives 11, so the lines hold 9 and 2 characters with no
            // ellipsis.
            lenTitle=title.length()>maxLength?maxLength:title.length();
            // Example: a 20-character title becomes chars 0-8, a newline, chars 9-15, then "...";
            // "..." follows only a cut title. The first line holds 9 characters, not 10.
            String temp=title.substring(0,9)+"\n"+title.substring(9,lenTitle)+(title.length()>maxLength?"...":"");
            activity.setToolbarTitle(temp);
        }else{
            activity.setToolbarTitle(title);
        }

        // The favourite button is wired only when an id was passed in, with its initial state
        // taken from the arguments.
        if(id!=null){
            activity.setFavoriteSelected(isFavorite);
            activity.setFavoriteListener(new FavoriteToggleListener(this));
        }

        activity.setBackClickListener(new BackNavListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        facecookAgent.unRegisterAPIListener(this);
    }

    /**
     * Builds arguments for a page without favourite support; KEY_ID is left out, so onCreate keeps
     * id null.
     */
    public static Bundle buildArgs(String title, String pageUrl, String imageUrl) {
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_PAGE_URL, pageUrl);
        args.putString(KEY_IMAGE_URL, imageUrl);
        return args;
    }

    /**
     * Builds arguments for a page that can be favourited. The id turns on the toolbar favourite
     * button, and isFavorite sets its starting state.
     */
    public static Bundle buildFavoriteArgs(String id, String title, String pageUrl, boolean isFavorite,String imageUrl) {
        Bundle args = new Bundle();
        args.putString(KEY_ID, id);
        args.putString(KEY_TITLE, title);
        args.putString(KEY_PAGE_URL, pageUrl);
        args.putBoolean(KEY_IS_FAVORITE,isFavorite);
        args.putString(KEY_IMAGE_URL, imageUrl);
        return args;
    }

    @Override
    public void OnFetchDataSuccess(int arg, int actionType, String msg) {
        // Any other arg value is ignored. The click handler has already flipped isFavorite before
        // sending, so this only copies the current flag to the activity's button.
        if (2925 == arg) {
            SimpleBackActivity activity = (SimpleBackActivity) getActivity();
            activity.setFavoriteSelected(isFavorite);
        }
    }

    /**
     * Failures do nothing, so isFavorite keeps the value the click gave it.
     */
    @Override
    public void OnFetchDataFailed(int arg, Throwable tr, String msg) {

    }

    /** Flips the page's favourite and sends it; 2925 shows the new state. */
    static class FavoriteToggleListener implements View.OnClickListener {
        private final WebViewFragment fragment;

        FavoriteToggleListener(WebViewFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // The flag is flipped before the request, so the new value picks the call: false to
            // true adds the favourite, and true to false removes it.
            fragment.isFavorite = !fragment.isFavorite;
            if (fragment.isFavorite) {
                fragment.facecookAgent.addArticleFavorite(fragment.id);
            } else {
                fragment.facecookAgent.removeArticleFavorite(fragment.id);
            }
        }
    }

    /** Back goes back in the page's history first, then leaves. */
    static class BackNavListener implements View.OnClickListener {
        private final WebViewFragment fragment;

        BackNavListener(WebViewFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            if (fragment.mWebView.canGoBack()) {
                fragment.mWebView.goBack();
            } else {
                fragment.getActivity().finish();
            }
        }
    }
}
