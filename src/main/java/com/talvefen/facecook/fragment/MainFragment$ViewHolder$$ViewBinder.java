/*
 * Binds the title, status and icon views of one device row to a MainFragment.ViewHolder, and
 * clears them again. bind() returns an Unbinder that holds the holder; unbind() nulls the three
 * view fields and then its own reference.
 */
package com.talvefen.facecook.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talvefen.facecook.R;

public  final class MainFragment$ViewHolder$$ViewBinder implements ViewBinder<MainFragment.ViewHolder> {
  @Override public Unbinder bind(Finder finder, final MainFragment.ViewHolder target, Object source) {
    return new MainViewHolderBinder(target, finder, source);
  }

  private static  final class MainViewHolderBinder implements Unbinder {
    private MainFragment.ViewHolder target;

    MainViewHolderBinder(MainFragment.ViewHolder target, Finder finder, Object source) {
      this.target = target;

      // Each lookup throws if the id is missing from the row layout, so list_cell_device must
      // contain all three views.
      target.title = finder.findRequiredViewAsType(source, R.id.deviceItemLabelTitle, "field 'title'", TextView.class);
      target.status = finder.findRequiredViewAsType(source, R.id.deviceItemStatus, "field 'status'", TextView.class);
      target.image = finder.findRequiredViewAsType(source, R.id.deviceItemLogo, "field 'image'", ImageView.class);
    }

    @Override public void unbind() {
      MainFragment.ViewHolder target = this.target;
      // A second unbind() throws here instead of running again, because the first call nulled the
      // reference at its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.title = null;
      target.status = null;
      target.image = null;

      this.target = null;
    }
  }
}
