/*
 * Wires the feedback page's two text fields and its type button to the fragment's fields, and
 * routes clicks on the type and submit buttons to changeFeedType and initEnent. The unbinder keeps
 * the clicked views so that unbind can detach their listeners as well as null the fragment's
 * fields. Unbind may run only once; a second call throws.
 */
package com.talvefen.facecook.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talvefen.facecook.R;

public class FeedBackFragment$$ViewBinder<T extends FeedBackFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new FeedBackUnbinder<T>(target, finder, source);
    }

    protected static class FeedBackUnbinder<T extends FeedBackFragment> implements Unbinder {
        protected T target;

        /**
         * Held only so that unbind can remove the click listener; the fragment keeps its own typed
         * reference to this button.
         */
        private View feedbackButtonView;
        private View submitButtonView;

        protected FeedBackUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            target.feedbackEdit = finder.findRequiredViewAsType(source, R.id.feedbackEdit, "field 'feedbackEdit'", EditText.class);
            target.contactEdit = finder.findRequiredViewAsType(source, R.id.contactEdit, "field 'contactEdit'", EditText.class);

            View view;
            // One lookup serves both the field and the click method, so the same view is cast for
            // the field and also receives the listener.
            view = finder.findRequiredView(source, R.id.feedbackButton, "field 'feedbackButton' and method 'changeFeedType'");
            // castView casts to the field's type, Button here, and throws with the given
            // description if the view has another type.
            target.feedbackButton = finder.castView(view, R.id.feedbackButton, "field 'feedbackButton'");
            feedbackButtonView = view;
            view.setOnClickListener(new FeedTypeClickListener(this, target));

            // Only a listener is attached here, because the submit button has no field in the
            // fragment.
            view = finder.findRequiredView(source, R.id.btn_submit, "method 'initEnent'");
            submitButtonView = view;
            view.setOnClickListener(new FeedSubmitClickListener(this, target));

        }

        @Override
        public void unbind() {
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.feedbackEdit = null;
            target.contactEdit = null;
            target.feedbackButton = null;

            feedbackButtonView.setOnClickListener(null);
            feedbackButtonView = null;
            submitButtonView.setOnClickListener(null);
            submitButtonView = null;

            this.target = null;
        }
    }

  /** Forwards a click to the page. */
  static final class FeedSubmitClickListener extends DebouncingOnClickListener {
    private final FeedBackFragment target;

    FeedSubmitClickListener(Object binding, FeedBackFragment target) {
      this.target = target;
    }

    @Override public void doClick(View v) {
      target.initEnent();
    }
  }

  /** Forwards a click to the page. */
  static final class FeedTypeClickListener extends DebouncingOnClickListener {
    private final FeedBackFragment target;

    FeedTypeClickListener(Object binding, FeedBackFragment target) {
      this.target = target;
    }

    @Override public void doClick(View v) {
      target.changeFeedType();
    }
  }
}
