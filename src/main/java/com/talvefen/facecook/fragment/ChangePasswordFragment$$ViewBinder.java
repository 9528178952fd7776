/*
 * Connects a ChangePasswordFragment to its inflated layout. bind looks up the three password
 * fields and the submit and cancel buttons by id, stores the fields on the fragment, and routes
 * button clicks to initEnent and cancel. The returned Unbinder keeps both buttons so that unbind
 * can detach their listeners and null the fragment's fields, after which the same object can't be
 * unbound again.
 */
package com.talvefen.facecook.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talvefen.facecook.R;

public class ChangePasswordFragment$$ViewBinder<T extends com.talvefen.facecook.fragment.ChangePasswordFragment> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, final T target, Object source) {
        return new ChangePasswordBindings<>(target, finder, source);
    }

    protected static class ChangePasswordBindings<T extends com.talvefen.facecook.fragment.ChangePasswordFragment> implements Unbinder {
        protected T target;

        private View viewSubmit;

        private View viewCancel;

        protected ChangePasswordBindings(final T target, Finder finder, Object source) {
            this.target = target;

            // Each lookup throws if the id is missing or the view has the wrong type, and the
            // quoted text names the member in that error.
            target.oldEdittext = finder.findRequiredViewAsType(source, R.id.oldEdittext, "field 'oldEdittext'", EditText.class);
            target.passwdEdittext = finder.findRequiredViewAsType(source, R.id.passwdEdittext, "field 'passwdEdittext'", EditText.class);
            target.confirmPasswdEdittext = finder.findRequiredViewAsType(source, R.id.confirmPasswdEdittext, "field 'confirmPasswdEdittext'", EditText.class);
            viewSubmit = finder.findRequiredView(source, R.id.btn_submit, "method 'initEnent'");
            // The debouncing listener drops a click that follows another too quickly, so a double
            // tap submits once.
            viewSubmit.setOnClickListener(
                    new DebouncingOnClickListener() {
                        @Override public void doClick(
                                View view
                        ) {
                            target.initEnent();
                        }
                    });
            viewCancel = finder.findRequiredView(source, R.id.btn_register_cancel, "method 'cancel'");
            viewCancel.setOnClickListener(
                    new DebouncingOnClickListener() {
                        @Override public void doClick(
                                View view
                        ) {
                            target.cancel();
                        }
                    });
        }

        @Override
        public void unbind() {
            final T target = this.target;
            // target is cleared at the end of unbind, which marks these bindings as used, so a
            // second unbind fails here instead of touching views that were already released.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.oldEdittext = null;
            target.passwdEdittext = null;
            target.confirmPasswdEdittext = null;

            viewSubmit.setOnClickListener(null);
            viewSubmit = null;
            viewCancel.setOnClickListener(null);
            viewCancel = null;

            this.target = null;
        }
    }
}
