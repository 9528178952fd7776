/*
 * Butter Knife binder for UserAgreementActivity. The unbinder's constructor looks up the title
 * view, back button and agreement text view in the source and stores them in the activity's
 * fields, failing if one is missing. unbind sets those fields back to null.
 */
package com.talvefen.facecook.activity;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talvefen.facecook.R;

public class UserAgreementActivity$$ViewBinder<T extends UserAgreementActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new UserAgreementActivityUnbinder<>(target, finder, source);
  }

  protected static class UserAgreementActivityUnbinder<T extends UserAgreementActivity> implements Unbinder {
    protected T target;

    protected UserAgreementActivityUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.toolbarTitle = finder.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
      target.backBtn = finder.findRequiredViewAsType(source, R.id.back_btn, "field 'backBtn'", ImageView.class);
      target.tv_user_agreement = finder.findRequiredViewAsType(source, R.id.tv_user_agreement, "field 'tv_user_agreement'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // Unbinding twice throws, since target is nulled at the end of the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbarTitle = null;
      target.backBtn = null;
      target.tv_user_agreement = null;

      this.target = null;
    }
  }
}
