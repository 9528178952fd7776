/*
 * Connects the help fragment's two menu buttons to its onOpenPage handler through ButterKnife's
 * ViewBinder contract. bind creates an unbinder whose constructor looks up both views in the
 * source and gives each a click listener that passes the clicked view on. unbind later detaches
 * those listeners and drops every reference it holds. It works once per bind: a second call finds
 * target already null and throws.
 */
package com.talvefen.facecook.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talvefen.facecook.R;

public class HistoryFragment$HelpFragment$$ViewBinder<T extends HistoryFragment.HelpFragment> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new HelpFragmentUnbinder<T>(target, finder, source);
  }

  protected static class HelpFragmentUnbinder<T extends HistoryFragment.HelpFragment> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can clear the listener on the same view instance it was set on.
     */
    private View userMenuBtnView;
    private View appMenuBtnView;

    protected HelpFragmentUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      view = finder.findRequiredView(source, R.id.user_menu_btn, "method 'onOpenPage'");
      userMenuBtnView = view;
      // The anonymous listener captures the final target parameter rather than the field, so it
      // would still reach the fragment after unbind nulls the field; unbind removes the listener
      // for this reason.
      view.setOnClickListener(new View.OnClickListener(){
        @Override
        public void onClick(View v) {
          // Both buttons call the same method, which tells them apart by the clicked view's id.
          target.onOpenPage(v);
        }
      });
      view = finder.findRequiredView(source, R.id.app_menu_btn, "method 'onOpenPage'");
      appMenuBtnView = view;
      view.setOnClickListener(new View.OnClickListener(){
        @Override
        public void onClick(View v) {
          target.onOpenPage(v);
        }
      });
    }

    @Override public void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      userMenuBtnView.setOnClickListener(null);
      userMenuBtnView = null;
      appMenuBtnView.setOnClickListener(null);
      appMenuBtnView = null;

      target = null;
    }
  }
}
