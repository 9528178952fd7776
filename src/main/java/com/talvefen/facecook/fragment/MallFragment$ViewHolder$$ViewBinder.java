/*
 * Binds the name and thumbnail views of one product cell to a MallFragment.ViewHolder, and
 * releases them. unbind() nulls both fields and then its own reference.
 */
package com.talvefen.facecook.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talvefen.facecook.R;

public  final class MallFragment$ViewHolder$$ViewBinder implements ViewBinder<MallFragment.ViewHolder> {
  @Override public Unbinder bind(Finder finder, final MallFragment.ViewHolder target, Object source) {
    return new MallViewHolderBinder(target, finder, source);
  }

  private static  final class MallViewHolderBinder implements Unbinder {
    private MallFragment.ViewHolder target;

    MallViewHolderBinder(MallFragment.ViewHolder target, Finder finder, Object source) {
      this.target = target;

      // Both ids must exist in the cell layout, or the lookup throws.
      target.name = finder.findRequiredViewAsType(source, R.id.name_tv, "field 'name'", TextView.class);
      target.thumb = finder.findRequiredViewAsType(source, R.id.thumb_iv, "field 'thumb'", ImageView.class);
    }

    @Override public void unbind() {
      MallFragment.ViewHolder target = this.target;
      // A second unbind() throws, because the first call cleared the target reference at its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.name = null;
      target.thumb = null;

      this.target = null;
    }
  }
}
