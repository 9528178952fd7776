/*
 * Binds the two text views of one material row, name and amount, onto a
 * MenuDetailFragment.MaterialAdapter.ViewHolder, finding each by id in source. unbind nulls both
 * fields and clears target, so a binding can be undone once; a second call throws.
 */
package com.talvefen.facecook.fragment;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talvefen.facecook.R;

public class MenuDetailFragment$MaterialAdapter$ViewHolder$$ViewBinder<T extends MenuDetailFragment.MaterialAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new MaterialViewHolderBinding<>(target, finder, source);
  }

  protected static class MaterialViewHolderBinding<T extends MenuDetailFragment.MaterialAdapter.ViewHolder> implements Unbinder {
    protected T target;

    protected MaterialViewHolderBinding(T target, Finder finder, Object source) {
      this.target = target;

      // Both views are required, so a row layout that lacks either id fails here rather than later
      // in getView.
      target.name = finder.findRequiredViewAsType(source, R.id.material_name_tv, "field 'name'", TextView.class);
      target.amount = finder.findRequiredViewAsType(source, R.id.material_amount_tv, "field 'amount'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.name = null;
      target.amount = null;

      this.target = null;
    }
  }
}
