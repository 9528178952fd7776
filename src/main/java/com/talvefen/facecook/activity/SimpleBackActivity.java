/*
 * Generic container screen that shows one fragment chosen by a page number from the launching
 * intent. onCreate binds the header, reads the page and calls loadPage. loadPage looks the page up
 * in SimpleBackPage, sets the title, builds the fragment class reflectively with the intent's
 * argument bundle and puts it in the container. The fragment can then show, hide or rewire the
 * header buttons through the public setters. If it is a BaseFragment, it gets the first say on
 * back presses.
 */
package com.talvefen.facecook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvefen.facecook.R;
import com.talvefen.facecook.bean.SimpleBackPage;
import com.talvefen.facecook.fragment.BaseFragment;

import java.lang.ref.WeakReference;

public class SimpleBackActivity extends BaseActivity {

    public static final String PAGE_KEY = "BUNDLE_KEY_PAGE";
    public static final String ARGS_KEY = "BUNDLE_KEY_ARGS";
    private static final String FRAGMENT_TAG = "FLAG_TAG";
    @BindView( R.id.back_btn )
    ImageView backBtn;
    @BindView( R.id.toolbarTitle )
    TextView toolbarTitle;

    @BindView( R.id.favorite_btn )
    View favoriteBtn;
    @BindView( R.id.share_btn )
    View shareBtn;

    /**
     * Held weakly; once it is cleared, onBackPressed falls back to the default back action.
     */
    protected WeakReference<Fragment> fragmentRef;

    /**
     * -1 means unset: onCreate reads the intent's page only while it is still -1, and a missing
     * extra gives 0.
     */
    protected int page = -1;

    public void setToolbarTitle(String title) {
        toolbarTitle.setText(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_simple_back);
        ButterKnife.bind(this);

        backBtn.setOnClickListener(new SimpleBackClickListener(this));

        Intent it = getIntent();
        if(page==-1){
        	page = it.getIntExtra(PAGE_KEY, 0);
        }
        loadPage(page, getIntent());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate( R.menu.menu_header, menu);
        return true;
    }

    public void setShareListener(View.OnClickListener listener) {
        // Null hides the share button; any other listener shows it and replaces the previous
        // handler.
        if (listener != null) {
            shareBtn.setVisibility(View.VISIBLE);
            shareBtn.setOnClickListener(listener);
        } else {
            shareBtn.setVisibility(View.GONE);
        }
    }

    public void setFavoriteListener(View.OnClickListener listener) {
        // Same show-or-hide rule as setShareListener, applied to the favorite button.
        if (listener != null) {
            favoriteBtn.setVisibility(View.VISIBLE);
            favoriteBtn.setOnClickListener(listener);
        } else {
            favoriteBtn.setVisibility(View.GONE);
        }
    }

    public void setBackClickListener(View.OnClickListener listener) {
        backBtn.setOnClickListener(listener);
    }

    public void setFavoriteSelected(boolean selected) {
        favoriteBtn.setSelected(selected);
    }

    protected void loadPage(int page, Intent intent) {
        // Only a null intent is rejected here; a missing page extra was already turned into 0 by
        // onCreate.
        if (intent == null)
            throw new RuntimeException("you must provide a page info to display");

        SimpleBackPage p = SimpleBackPage.getPageByValue(page);
        if (p == null)
            throw new IllegalArgumentException("can not find page by value:" + page);

        // add fragment
        toolbarTitle.setText(p.getTitle());
        try {
            // newInstance needs an accessible no-argument constructor, and the cast needs a
            // support Fragment; either failure lands in the catch below.
            Fragment f = (Fragment) p.getClz().newInstance();
            Bundle bundle = intent.getBundleExtra(ARGS_KEY);
            if (bundle != null)
                f.setArguments(bundle);

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.container, f, FRAGMENT_TAG);
            ft.commit();

            fragmentRef = new WeakReference<>(f);

        } catch (Exception e) {
            e.printStackTrace();
            // Every failure in the try, including the transaction, is rethrown as
            // IllegalArgumentException naming the page value.
            throw new IllegalArgumentException("generate fragment error. by value:" + page);
        }
    }

    @Override
    public void onBackPressed() {
        // Falls back to the default back handling unless the current fragment is a BaseFragment
        // whose onBackPressed returns true.
        if (fragmentRef == null || fragmentRef.get() == null)
            super.onBackPressed();
        else if (!(fragmentRef.get() instanceof BaseFragment))
            super.onBackPressed();
        else if (!((BaseFragment) fragmentRef.get()).onBackPressed())
            super.onBackPressed();
    }

    /** The header's back button works as the back key. */
    static class SimpleBackClickListener implements View.OnClickListener {
        private final SimpleBackActivity activity;

        SimpleBackClickListener(SimpleBackActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.onBackPressed();
        }
    }
}
