/*
 * Binds RegisterByEmailFragment's email, password and confirm-password fields and connects its
 * cancel and register buttons. Cancel calls cancel() with no argument, and register passes the
 * clicked view to register(View). unbind nulls the three fields, detaches both listeners and
 * throws on a second call.
 */
package com.talvefen.facecook.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talvefen.facecook.R;

public class RegisterByEmailFragment$$ViewBinder<T extends RegisterByEmailFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new RegisterByEmailBinder<>(target, finder, source);
  }

  protected static class RegisterByEmailBinder<T extends RegisterByEmailFragment> implements Unbinder {
    protected T target;

    private View cancelButtonView;

    private View registerButtonView;

    protected RegisterByEmailBinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.emailEdittext = finder.findRequiredViewAsType(source, R.id.emailEdittext, "field 'emailEdittext'", EditText.class);
      target.passwdEdittext = finder.findRequiredViewAsType(source, R.id.passwdEdittext, "field 'passwdEdittext'", EditText.class);
      target.confirmPasswdEdittext = finder.findRequiredViewAsType(source, R.id.confirmPasswdEdittext, "field 'confirmPasswdEdittext'", EditText.class);
      // Cancel is a click target only; no field holds it.
      view = finder.findRequiredView(source, R.id.btn_register_cancel, "method 'cancel'");
      cancelButtonView = view;
      view.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View clickedView) {
          // The clicked view is dropped because cancel takes no argument.
          target.cancel();
        }
      });
      view = finder.findRequiredView(source, R.id.btn_register, "method 'register'");
      registerButtonView = view;
      view.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View clickedView) {
          target.register(clickedView);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // A null target means unbind already ran for this binder.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.emailEdittext = null;
      target.passwdEdittext = null;
      target.confirmPasswdEdittext = null;

      // Removing the listeners ends the buttons' reference to target.
      cancelButtonView.setOnClickListener(null);
      cancelButtonView = null;
      registerButtonView.setOnClickListener(null);
      registerButtonView = null;

      this.target = null;
    }
  }
}
