/*
 * Binds the single text view of a category grid cell into
 * MenuListFragment.GridViewHolderView.content. unbind nulls that field and clears target, so a
 * binding can be undone once.
 */
package com.talvefen.facecook.fragment;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talvefen.facecook.R;

public class MenuListFragment$GridViewHolderView$$ViewBinder<T extends MenuListFragment.GridViewHolderView> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new GridViewHolderBinding<>(target, finder, source);
  }

  protected static class GridViewHolderBinding<T extends MenuListFragment.GridViewHolderView> implements Unbinder {
    protected T target;

    protected GridViewHolderBinding(T target, Finder finder, Object source) {
      this.target = target;

      // CategoryAdapter.getView sets content again with findViewById right after this runs, so a
      // new cell gets the same view twice.
      target.content = finder.findRequiredViewAsType(source, R.id.textView, "field 'content'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.content = null;

      this.target = null;
    }
  }
}
