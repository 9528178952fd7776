/*
 * Looks up the fragment's view pager in the inflated layout and stores it in the fragment's field,
 * then clears that field again on unbind; bind must come before unbind, and a second unbind
 * throws.
 */
package com.talvefen.facecook.fragment;

import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talvefen.facecook.R;

public class FavouriteFragment$$ViewBinder<T extends FavouriteFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new FavouriteUnbinder<T>(target, finder, source);
    }

    protected static class FavouriteUnbinder<T extends FavouriteFragment> implements Unbinder {
        protected T target;

        protected FavouriteUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // The description string only labels the error thrown when the pager id is missing
            // from the layout or is not a ViewPager.
            target.mViewPager = finder.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.mViewPager = null;

            this.target = null;
        }
    }
}
