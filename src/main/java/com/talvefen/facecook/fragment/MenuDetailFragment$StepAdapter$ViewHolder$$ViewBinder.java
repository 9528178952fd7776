/*
 * Binds one step row's views, the title text and the banner image, onto a
 * MenuDetailFragment.StepAdapter.ViewHolder, finding each by id in source. unbind nulls both
 * fields and clears target, so a binding can be undone once; a second call throws.
 */
package com.talvefen.facecook.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talvefen.facecook.R;

public class MenuDetailFragment$StepAdapter$ViewHolder$$ViewBinder<T extends MenuDetailFragment.StepAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new StepViewHolderBinding<>(target, finder, source);
  }

  protected static class StepViewHolderBinding<T extends MenuDetailFragment.StepAdapter.ViewHolder> implements Unbinder {
    protected T target;

    protected StepViewHolderBinding(T target, Finder finder, Object source) {
      this.target = target;

      // Both views are required, so a row layout that lacks either id fails here rather than when
      // StepAdapter fills the row.
      target.title = finder.findRequiredViewAsType(source, R.id.step_title_tv, "field 'title'", TextView.class);
      target.image = finder.findRequiredViewAsType(source, R.id.step_banner_iv, "field 'image'", ImageView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.title = null;
      target.image = null;

      this.target = null;
    }
  }
}
