/*
 * Butter Knife binder for SimpleBackActivity. The unbinder's constructor fills the back button,
 * favorite and share buttons and title view from the source, and unbind nulls them again. The back
 * button and title are type-checked as ImageView and TextView, while favorite and share are
 * fetched as plain views.
 */
package com.talvefen.facecook.activity;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talvefen.facecook.R;

public class SimpleBackActivity$$ViewBinder<T extends SimpleBackActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new SimpleBackActivityUnbinder<>(target, finder, source);
  }

  protected static class SimpleBackActivityUnbinder<T extends SimpleBackActivity> implements Unbinder {
    protected T target;

    protected SimpleBackActivityUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.backBtn = finder.findRequiredViewAsType(source, R.id.back_btn, "field 'backBtn'", ImageView.class);
      target.favoriteBtn = finder.findRequiredView(source, R.id.favorite_btn, "field 'favoriteBtn'");
      target.shareBtn = finder.findRequiredView(source, R.id.share_btn, "field 'shareBtn'");
      target.toolbarTitle = finder.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // Guards against a second unbind: target is set to null only after the fields are cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.backBtn = null;
      target.favoriteBtn = null;
      target.shareBtn = null;
      target.toolbarTitle = null;

      this.target = null;
    }
  }
}
