/*
 * Connects a MenuSummaryFragment to its laid-out views and undoes that again. bind hands back a
 * MenuSummaryBinder. Its constructor fills the fragment's title, description and image fields and
 * routes clicks on the start, detail and download buttons to the fragment's onClick. unbind clears
 * those fields and listeners, and each binder can be unbound only once.
 */
package com.talvefen.facecook.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talvefen.facecook.R;

public class MenuSummaryFragment$$ViewBinder<T extends MenuSummaryFragment> implements ViewBinder<T> {
  /**
   * Each call builds a new binder, so a binding is undone through the Unbinder that this call
   * returned.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new MenuSummaryBinder<>(target, finder, source);
  }

  protected static class MenuSummaryBinder<T extends MenuSummaryFragment> implements Unbinder {
    protected T target;

    /**
     * The three button views are kept only so that unbind can detach their listeners later.
     */
    private View startButtonView;

    private View detailButtonView;

    private View downloadButtonView;

    /**
     * Every lookup is required, so a layout without any one of these ids makes binding fail
     * instead of leaving a null field.
     */
    protected MenuSummaryBinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.titleTv = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
      target.descTv = finder.findRequiredViewAsType(source, R.id.tv_desc, "field 'descTv'", TextView.class);
      target.img = finder.findRequiredViewAsType(source, R.id.iv_img, "field 'img'", ImageView.class);
      view = finder.findRequiredView(source, R.id.menu_start_btn, "method 'onClick'");
      startButtonView = view;
      // All three buttons share the fragment's single onClick, which tells them apart by view id.
      view.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View clickedView) {
          target.onClick(clickedView);
        }
      });
      view = finder.findRequiredView(source, R.id.menu_detail_btn, "method 'onClick'");
      detailButtonView = view;
      view.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View clickedView) {
          target.onClick(clickedView);
        }
      });
      view = finder.findRequiredView(source, R.id.menu_download_btn, "method 'onClick'");
      downloadButtonView = view;
      view.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View clickedView) {
          target.onClick(clickedView);
        }
      });
    }

    @Override public void unbind() {
      // target also serves as the bound flag: it is null only after an earlier unbind, so a second
      // call throws.
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.titleTv = null;
      target.descTv = null;
      target.img = null;

      // Removing the listeners ends the anonymous classes' hold on target, so the views no longer
      // reach the fragment.
      startButtonView.setOnClickListener(null);
      startButtonView = null;
      detailButtonView.setOnClickListener(null);
      detailButtonView = null;
      downloadButtonView.setOnClickListener(null);
      downloadButtonView = null;

      this.target = null;
    }
  }
}
