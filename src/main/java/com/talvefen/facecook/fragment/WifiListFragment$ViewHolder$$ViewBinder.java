/*
 * Binds the row holder's SSID text view from the row view by its id and returns an unbinder that
 * clears it again. This binder is final and not generic, so it cannot be extended the way the
 * fragment binders can.
 */
package com.talvefen.facecook.fragment;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talvefen.facecook.R;

public final class WifiListFragment$ViewHolder$$ViewBinder implements ViewBinder<WifiListFragment.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, WifiListFragment.ViewHolder target, Object source) {
    return new ViewHolderUnbinder(target, finder, source);
  }

  private static final class ViewHolderUnbinder implements Unbinder {
    private WifiListFragment.ViewHolder viewHolder;

    ViewHolderUnbinder(WifiListFragment.ViewHolder viewHolder, Finder finder, Object source) {
      this.viewHolder = viewHolder;

      // A required lookup throws when the row layout lacks this id.
      viewHolder.tv_ssid = finder.findRequiredViewAsType(source, R.id.ap_ssid, "field 'tv_ssid'", TextView.class);
    }

    @Override
    public void unbind() {
      WifiListFragment.ViewHolder viewHolder = this.viewHolder;
      if (viewHolder == null) throw new IllegalStateException("Bindings already cleared.");

      viewHolder.tv_ssid = null;

      // Clearing the reference makes a second unbind hit the check above and throw.
      this.viewHolder = null;
    }
  }
}
