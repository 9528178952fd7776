/*
 * Binds the manual-mode induction cooker page's stop button on top of the grid views that the
 * parent binding sets up. The superclass constructor runs first, and then stop_btn is looked up as
 * a required view, so a layout without it fails here. Taps go through a DebouncingOnClickListener
 * to the fragment's onStop. unbind calls super.unbind first, then removes that listener and drops
 * the stored view.
 */
package com.talvefen.facecook.fragment.device;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.talvefen.facecook.R;

public class InductionCookerFragment$ManualModeFragment$$ViewBinder<T extends InductionCookerFragment.ManualModeFragment> extends BaseGridFragment$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InductionCookerFragment$ManualModeFragment$$ViewBinder.ManualModeBinding<>(target, finder, source);
  }

  protected static class ManualModeBinding<T extends InductionCookerFragment.ManualModeFragment> extends BaseGridFragment$$ViewBinder.GridUnbinder<T> {
    /**
     * Kept only so unbind can take the click listener off the same view later.
     */
    private View stopBtnView;

    protected ManualModeBinding(final T target, Finder finder, Object source) {
      super(target, finder, source);

      View view;
      // The description string is what ButterKnife's Finder puts in its error message if the
      // required view is missing.
      view = finder.findRequiredView(source, R.id.stop_btn, "method 'onStop'");
      stopBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onStop(clicked);
        }
      });
    }

    @Override
    public void unbind() {
      super.unbind();
      // Removing the listener releases the anonymous listener, which holds the target fragment,
      // before the view reference is dropped.
      stopBtnView.setOnClickListener(null);
      stopBtnView = null;

    }
  }
}
