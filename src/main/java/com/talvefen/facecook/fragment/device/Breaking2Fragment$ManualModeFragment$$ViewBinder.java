/*
 * Extends the grid binder for the manual-mode page. After the base binder sets the grid, it finds
 * the start button and attaches a debounced click listener that calls the page's onStart. unbind
 * runs the base unbind first, then detaches and drops the button.
 */
package com.talvefen.facecook.fragment.device;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.talvefen.facecook.R;

public class Breaking2Fragment$ManualModeFragment$$ViewBinder<T extends Breaking2Fragment.ManualModeFragment> extends BaseGridFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new Breaking2Fragment$ManualModeFragment$$ViewBinder.ManualModeUnbinder<>(target, finder, source);
  }

  protected static class ManualModeUnbinder<T extends Breaking2Fragment.ManualModeFragment> extends BaseGridFragment$$ViewBinder.GridUnbinder<T> {
    private View startButton;

    protected ManualModeUnbinder(T target, Finder finder, Object source) {
      super(target, finder, source);

      // The start button is required, so a layout without it makes binding throw before any
      // listener is set.
      startButton = finder.findRequiredView(source, R.id.start_btn, "method 'onStart'");
      startButton.setOnClickListener(new StartClickListener(this, target));
    }

    @Override
    public void unbind() {
      // super.unbind throws on a repeated call, so the button cleanup after it runs at most once.
      super.unbind();
      startButton.setOnClickListener(null);
      startButton = null;
    }
  }

  /** Forwards a click to the page. */
  static final class StartClickListener extends DebouncingOnClickListener {
    private final Breaking2Fragment.ManualModeFragment target;

    /**
     * Only target is kept; the binding argument is not stored.
     */
    StartClickListener(Object binding, Breaking2Fragment.ManualModeFragment target) {
      this.target = target;
    }

    @Override public void doClick(View v) {
      target.onStart(v);
    }
  }
}
