/*
 * Binds a BaseListFragment's swipe-refresh container and list view for ButterKnife, assigning both
 * protected fields on construction and nulling them in unbind().
 */
package com.talvefen.facecook.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talvefen.facecook.R;

public class BaseListFragment$$ViewBinder<T extends BaseListFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new Binding<>(target, finder, source);
  }

  public static class Binding<T extends BaseListFragment> implements Unbinder {
    protected T target;

    protected Binding(final T target, Finder finder, Object source) {
      this.target = target;

      // Both views are required and type-checked; the list view may be any AbsListView subclass
      // found under R.id.listview.
      target.mSwipeRefreshLayout = finder.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
      target.mListView = finder.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", AbsListView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // unbind() nulls the target at its end, so calling it twice throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mSwipeRefreshLayout = null;
      target.mListView = null;

      this.target = null;
    }
  }
}
