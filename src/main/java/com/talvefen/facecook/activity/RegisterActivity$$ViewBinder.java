/*
 * Butter Knife view binder for RegisterActivity. bind creates an unbinder whose constructor looks
 * up the toggle switch, toolbar and title views in the source and writes them into the activity's
 * fields; unbind sets them back to null. Each lookup is a required one, so a view missing from the
 * layout makes the bind fail.
 */
package com.talvefen.facecook.activity;

import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import belka.us.androidtoggleswitch.widgets.ToggleSwitch;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talvefen.facecook.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new RegisterActivityUnbinder<>(target, finder, source);
  }

  protected static class RegisterActivityUnbinder<T extends RegisterActivity> implements Unbinder {
    protected T target;

    protected RegisterActivityUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.toggleSwitch = finder.findRequiredViewAsType(source, R.id.forget_password_ts, "field 'toggleSwitch'", ToggleSwitch.class);
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.toolbarTitle = finder.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind throws here, because the first call set target to null at its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toggleSwitch = null;
      target.toolbar = null;
      target.toolbarTitle = null;

      this.target = null;
    }
  }
}
