/*
 * Binds the email field of the password-reset page and routes taps on the submit and cancel
 * buttons to forget and cancel on the fragment. The unbinder keeps both clicked views so that
 * unbind can detach their listeners and null the fragment's field. Unbind may run only once; a
 * second call throws.
 */
package com.talvefen.facecook.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talvefen.facecook.R;

public class ForgetPasswordByEmailFragment$$ViewBinder<T extends ForgetPasswordByEmailFragment>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new ForgetPasswordUnbinder<T>(target, finder, source);
    }

    protected static class ForgetPasswordUnbinder<T extends ForgetPasswordByEmailFragment> implements Unbinder {
        protected T target;

        /**
         * These view references are the only way unbind can reach the buttons, since the fragment
         * has no fields for them.
         */
        private View submitView;
        private View cancelView;

        protected ForgetPasswordUnbinder(T target, Finder finder, Object source) {
            this.target = target;
            View view;

            target.emailEdittext = finder.findRequiredViewAsType(source, R.id.emailEdittext, "field 'emailEdittext'", EditText.class);

            // The description text names the method only for the error raised when the button id
            // is missing from the layout.
            view = finder.findRequiredView(source, R.id.btn_submit, "method 'forget'");
            submitView = view;
            view.setOnClickListener(new ForgetSubmitClickListener(this, target));

            view = finder.findRequiredView(source, R.id.btn_register_cancel, "method 'cancel'");
            cancelView = view;
            view.setOnClickListener(new ForgetCancelClickListener(this, target));
        }

        @Override
        public void unbind() {
            T target = this.target;
            // Fails at once on a repeated unbind instead of calling setOnClickListener on views
            // that are already null.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.emailEdittext = null;

            submitView.setOnClickListener(null);
            submitView = null;
            cancelView.setOnClickListener(null);
            cancelView = null;

            this.target = null;
        }
    }

  /** Forwards a click to the page. */
  static final class ForgetCancelClickListener extends DebouncingOnClickListener {
    private final ForgetPasswordByEmailFragment target;

    ForgetCancelClickListener(Object binding, ForgetPasswordByEmailFragment target) {
      this.target = target;
    }

    @Override public void doClick(View v) {
      target.cancel();
    }
  }

  /** Forwards a click to the page. */
  static final class ForgetSubmitClickListener extends DebouncingOnClickListener {
    private final ForgetPasswordByEmailFragment target;

    ForgetSubmitClickListener(Object binding, ForgetPasswordByEmailFragment target) {
      this.target = target;
    }

    @Override public void doClick(View v) {
      // The clicked view is passed through because forget takes a View parameter; cancel takes
      // none.
      target.forget(v);
    }
  }
}
