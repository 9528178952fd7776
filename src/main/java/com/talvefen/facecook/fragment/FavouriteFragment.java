/*
 * Shows two pages of favourites, articles and recipes, in a view pager whose current page follows
 * two radio buttons that live in the host activity rather than in this fragment's layout. Once the
 * view exists, each radio gets a listener that moves the pager to page 0 or 1, and the adapter is
 * built holding both pages. Each page fetches its own list through its own agent call. On pause,
 * the fragment forwards onPause to each page.
 */
package com.talvefen.facecook.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import butterknife.BindView;

import com.talvefen.facecook.R;

import java.util.ArrayList;
import java.util.List;

/**
 * "我的收藏"模块
 */
public class FavouriteFragment extends BaseFragment {

    /**
     * Both tab listeners read this field, so it must be bound before either radio is checked.
     */
    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    /**
     * Stays null until onViewCreated runs, so onPause depends on the view having been created
     * first.
     */
    protected FavouritePagerAdapter pagerAdapter;

    @Override
    public void onPause() {
        super.onPause();
        // 同步通知每个分页
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            pagerAdapter.getItem(i).onPause();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_favourite;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((RadioButton) getActivity().findViewById(R.id.rb_smart)).setOnCheckedChangeListener(new ArticlesTabListener(this));
        ((RadioButton) getActivity().findViewById(R.id.rb_manual)).setOnCheckedChangeListener(new RecipesTabListener(this));

        // The adapter is built on this fragment's child manager, so the pages belong to it.
        pagerAdapter = new FavouritePagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
    }

    class FavouritePagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
        private List<Fragment> fragments;

        public FavouritePagerAdapter(FragmentManager fm) {
            super(fm);
            // The order of adding fixes the tab mapping: index 0 is articles and index 1 is
            // recipes, matching the setCurrentItem values used by the two listeners.
            fragments = new ArrayList<>();
            fragments.add(new ArticleFavouriteFragment());
            fragments.add(new FoodFavouriteFragment());
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same instance built in the constructor on every call instead of creating
            // a new page.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    @SuppressLint("ValidFragment")
    class ArticleFavouriteFragment extends ArticleListFragment {

        @Override
        protected void requestData() {
            // The base list's page value is turned into a string by concatenation before it is
            // sent.
            agent.getArticleFavoritelist(page + "");
        }
    }

    @SuppressLint("ValidFragment")
    class FoodFavouriteFragment extends MenuListFragment {

        @Override
        protected boolean showsCategories() {
            return false;
        }

        @Override
        protected void requestData() {
            agent.getFoodFavoritelist(page + "");
        }
    }

    /** The header's first radio shows the favourite articles. */
    static class ArticlesTabListener implements CompoundButton.OnCheckedChangeListener {
        private final FavouriteFragment fragment;

        ArticlesTabListener(FavouriteFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onCheckedChanged(CompoundButton button, boolean checked) {
            // This listener also fires when the radio is unchecked, and the check keeps that case
            // from moving the pager.
            if (checked) {
                fragment.mViewPager.setCurrentItem(0);
            }
        }
    }

    /** The second radio shows the favourite recipes. */
    static class RecipesTabListener implements CompoundButton.OnCheckedChangeListener {
        private final FavouriteFragment fragment;

        RecipesTabListener(FavouriteFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onCheckedChanged(CompoundButton button, boolean checked) {
            if (checked) {
                fragment.mViewPager.setCurrentItem(1);
            }
        }
    }
}
