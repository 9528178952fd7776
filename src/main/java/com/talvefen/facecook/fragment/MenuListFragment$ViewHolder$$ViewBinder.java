/*
 * Binds the three views of a recipe row onto MenuListFragment.ViewHolder, each found by id in
 * source: the title text, the food image and the detail button. unbind nulls all three and clears
 * target, so a binding can be undone once; a second call throws.
 */
package com.talvefen.facecook.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talvefen.facecook.R;

public final class MenuListFragment$ViewHolder$$ViewBinder implements ViewBinder<MenuListFragment.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, MenuListFragment.ViewHolder target, Object source) {
    return new ViewHolderBinding(target, finder, source);
  }

  private static final class ViewHolderBinding implements Unbinder {
    private MenuListFragment.ViewHolder target;

    ViewHolderBinding(MenuListFragment.ViewHolder target, Finder finder, Object source) {
      this.target = target;

      target.title = finder.findRequiredViewAsType(source, R.id.title_tv, "field 'title'", TextView.class);
      target.image = finder.findRequiredViewAsType(source, R.id.food_img, "field 'image'", ImageView.class);
      // detail is bound as a plain View, so any view type under detail_btn fits; the adapter only
      // sets a click listener on it.
      target.detail = finder.findRequiredView(source, R.id.detail_btn, "field 'detail'");
    }

    @Override
    public void unbind() {
      MenuListFragment.ViewHolder target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.title = null;
      target.image = null;
      target.detail = null;

      this.target = null;
    }
  }
}
