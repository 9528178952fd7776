/*
 * Connects MenuDetailFragment's views through ButterKnife. bind returns a MenuDetailBinding whose
 * constructor finds the material list, the step list and the start button in source, and stores
 * the lists in the fragment's fields. It also routes the button's clicks to onStart through a
 * debouncing listener. unbind undoes all of this and works once per binding.
 */
package com.talvefen.facecook.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talvefen.facecook.R;
import com.talvefen.facecook.widget.CustomListView;

public class MenuDetailFragment$$ViewBinder<T extends MenuDetailFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new MenuDetailBinding<>(target, finder, source);
  }

  protected static class MenuDetailBinding<T extends MenuDetailFragment> implements Unbinder {
    protected T target;

    private View startButton;

    protected MenuDetailBinding(final T target, Finder finder, Object source) {
      this.target = target;

      // The quoted text names the field in the error raised when a required view is absent or of
      // the wrong type.
      target.mMaterialLv = finder.findRequiredViewAsType(source, R.id.lv_material, "field 'mMaterialLv'", ListView.class);
      target.mStepLv = finder.findRequiredViewAsType(source, R.id.lv_step, "field 'mStepLv'", CustomListView.class);
      View view;
      view = finder.findRequiredView(source, R.id.menu_start_btn, "method 'onStart'");
      // Kept so that unbind can detach the click listener from this same button.
      startButton = view;
      view.setOnClickListener(new StartButtonClickListener(this, target));
    }

    @Override public void unbind() {
      T target = this.target;
      // A null target marks a binding that is already undone, so a second unbind call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mMaterialLv = null;
      target.mStepLv = null;

      startButton.setOnClickListener(null);
      startButton = null;

      this.target = null;
    }
  }

  /** Forwards a click to the page. */
  static final class StartButtonClickListener extends DebouncingOnClickListener {
    private final MenuDetailFragment target;

    StartButtonClickListener(Object binding, MenuDetailFragment target) {
      this.target = target;
    }

    /**
     * DebouncingOnClickListener calls doClick only for a click that is not a quick repeat of the
     * one before.
     */
    @Override public void doClick(View v) {
      target.onStart(v);
    }
  }
}
