/*
 * Binds MallFragment's toolbar title after the base list fragment's views, and clears it again;
 * unbind() lets the base binding clear its part first.
 */
package com.talvefen.facecook.fragment;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.talvefen.facecook.R;

public class MallFragment$$ViewBinder<T extends MallFragment> extends BaseListFragment$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new MallFragment$$ViewBinder.MallFragmentBinder<>(target, finder, source);
  }

  protected static class MallFragmentBinder<T extends MallFragment> extends BaseListFragment$$ViewBinder.Binding<T> {
    protected MallFragmentBinder(T target, Finder finder, Object source) {
      super(target, finder, source);
      target.toolbarTitle = finder.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    }

    @Override public void unbind() {
      // The target goes into a local before super.unbind(), so the field can still be cleared
      // afterwards.
      T target = this.target;

      super.unbind();
      target.toolbarTitle = null;
    }
  }
}
