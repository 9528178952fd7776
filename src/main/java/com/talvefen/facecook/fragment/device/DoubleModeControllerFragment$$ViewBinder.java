/*
 * Binds the double-mode controller layout's ViewPager into mViewPager when views are created, and
 * nulls it on unbind. A second unbind throws because the target reference is cleared after the
 * first.
 */
package com.talvefen.facecook.fragment.device;

import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talvefen.facecook.R;

public class DoubleModeControllerFragment$$ViewBinder<T extends DoubleModeControllerFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new ControllerUnbinder<>(target, finder, source);
    }

    protected static class ControllerUnbinder<T extends DoubleModeControllerFragment> implements Unbinder {
        protected T target;

        protected ControllerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // This throws when the id is missing or the view is not a ViewPager, so the layout
            // from getLayoutId must contain it.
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
