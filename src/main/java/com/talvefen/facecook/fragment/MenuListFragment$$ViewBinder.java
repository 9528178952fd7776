/*
 * Adds the category grid to the bindings of BaseListFragment. The constructor first lets the
 * parent binding connect its views, then finds gridView and stores it in mGridView. unbind clears
 * the parent's fields before it nulls mGridView.
 */
package com.talvefen.facecook.fragment;

import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.talvefen.facecook.R;

public class MenuListFragment$$ViewBinder<T extends MenuListFragment> extends BaseListFragment$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new MenuListBinding<>(target, finder, source);
  }

  protected static class MenuListBinding<T extends MenuListFragment> extends BaseListFragment$$ViewBinder.Binding<T> {
    protected MenuListBinding(T target, Finder finder, Object source) {
      super(target, finder, source);

      target.mGridView = finder.findRequiredViewAsType(source, R.id.gridView, "field 'mGridView'", GridView.class);
    }

    @Override public void unbind() {
      // Read first, so that mGridView can still be cleared after super.unbind has run.
      T target = this.target;

      super.unbind();

      target.mGridView = null;
    }
  }
}
