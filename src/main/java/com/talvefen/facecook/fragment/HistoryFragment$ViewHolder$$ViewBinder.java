/*
 * Fills the time and content fields of a history row holder with the TextViews found by id in its
 * inflated cell, and sets both back to null on unbind. The holder has no views again until it is
 * bound anew, and a second unbind throws because the stored target is already null.
 */
package com.talvefen.facecook.fragment;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talvefen.facecook.R;

public final class HistoryFragment$ViewHolder$$ViewBinder implements ViewBinder<HistoryFragment.ViewHolder> {
  @Override public Unbinder bind(Finder finder, HistoryFragment.ViewHolder target, Object source) {
    return new ViewHolderUnbinder(target, finder, source);
  }

  private static final class ViewHolderUnbinder implements Unbinder {
    private HistoryFragment.ViewHolder target;

    ViewHolderUnbinder(HistoryFragment.ViewHolder target, Finder finder, Object source) {
      this.target = target;

      // Assigns the holder's fields directly, so they must stay non-private; the typed lookup
      // returns TextView with no cast at the use sites.
      target.time = finder.findRequiredViewAsType(source, R.id.historyTime, "field 'time'", TextView.class);
      target.content = finder.findRequiredViewAsType(source, R.id.historyValue, "field 'content'", TextView.class);
    }

    @Override public void unbind() {
      HistoryFragment.ViewHolder target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.time = null;
      target.content = null;

      this.target = null;
    }
  }
}
