/*
 * Connects an AboutFragment to its inflated layout for ButterKnife. bind() builds a Binding that
 * looks up the version, user-legal and privacy-policy views and stores the version TextView on the
 * fragment. It also gives each of the three views a click listener that calls the fragment's
 * versionClick. unbind() reverses this by clearing the field and the listeners, using the view
 * references the Binding kept so no second lookup is needed.
 */
package com.talvefen.facecook.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talvefen.facecook.R;

public class AboutFragment$$ViewBinder<T extends AboutFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new Binding<>(target, finder, source);
  }

  protected static class Binding<T extends AboutFragment> implements Unbinder {
    protected T target;

    private View versionView;

    private View userLegalView;

    private View privacyPolicyView;

    /**
     * findRequiredView throws when an id is missing from the layout, so all three ids must exist
     * in the fragment's layout. The string argument only describes the field or method in that
     * error message.
     */
    protected Binding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      view = finder.findRequiredView(source, R.id.textView_version, "field 'textView_version' and method 'versionClick'");
      target.textView_version = finder.castView(view, R.id.textView_version, "field 'textView_version'");
      versionView = view;
      // Each click passes through the library's debouncing base class before doClick forwards it,
      // and all three views reach the same versionClick, which tells them apart by view id.
      view.setOnClickListener(new AboutVersionClickListener(this, target));
      view = finder.findRequiredView(source, R.id.tv_user_legal, "method 'versionClick'");
      userLegalView = view;
      view.setOnClickListener(new AboutUserLegalClickListener(this, target));
      view = finder.findRequiredView(source, R.id.tv_privacy_policy, "method 'versionClick'");
      privacyPolicyView = view;
      view.setOnClickListener(new AboutPrivacyPolicyClickListener(this, target));
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The target doubles as the bound flag, so a second unbind() throws instead of silently
      // doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.textView_version = null;

      versionView.setOnClickListener(null);
      versionView = null;
      userLegalView.setOnClickListener(null);
      userLegalView = null;
      privacyPolicyView.setOnClickListener(null);
      privacyPolicyView = null;

      // Clearing the target last lets the null check above catch repeated calls.
      this.target = null;
    }
  }

  /** Forwards a click to the page. */
  static final class AboutPrivacyPolicyClickListener extends DebouncingOnClickListener {
    private final AboutFragment target;

    AboutPrivacyPolicyClickListener(Object binding, AboutFragment target) {
      this.target = target;
    }

    @Override public void doClick(View v) {
      target.versionClick(v);
    }
  }

  /** Forwards a click to the page. */
  static final class AboutUserLegalClickListener extends DebouncingOnClickListener {
    private final AboutFragment target;

    AboutUserLegalClickListener(Object binding, AboutFragment target) {
      this.target = target;
    }

    @Override public void doClick(View v) {
      target.versionClick(v);
    }
  }

  /** Forwards a click to the page. */
  static final class AboutVersionClickListener extends DebouncingOnClickListener {
    private final AboutFragment target;

    AboutVersionClickListener(Object binding, AboutFragment target) {
      this.target = target;
    }

    @Override public void doClick(View v) {
      target.versionClick(v);
    }
  }
}
