/*
 * Binds the fragment's web view from the inflated source by its id and returns an unbinder that
 * later clears that field. The unbinder works once: a second unbind throws IllegalStateException.
 */
package com.talvefen.facecook.fragment;

import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talvefen.facecook.R;

public class WebViewFragment$$ViewBinder<T extends WebViewFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new WebViewUnbinder<>(target, finder, source);
  }

  protected static class WebViewUnbinder<T extends WebViewFragment> implements Unbinder {
    protected T target;

    protected WebViewUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // A required lookup throws when the layout lacks this id, so a successful bind never leaves
      // mWebView null.
      target.mWebView = finder.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mWebView = null;

      // Dropping the target last is what lets the check above catch a repeated unbind.
      this.target = null;
    }
  }
}
