package com.talvefen.facecook.fragment.device;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.talvefen.facecook.R;

/**
 * Adds the start button click to the grid binding for the coffee manual page.
 */
public class CoffeeMacuiFragment$ManualModeFragment$$ViewBinder<T extends CoffeeMacuiFragment.ManualModeFragment> extends BaseGridFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new CoffeeMacuiFragment$ManualModeFragment$$ViewBinder.ManualModeUnbinder<>(target, finder, source);
  }

  protected static class ManualModeUnbinder<T extends CoffeeMacuiFragment.ManualModeFragment> extends BaseGridFragment$$ViewBinder.GridUnbinder<T> {
    private View startButton;

    protected ManualModeUnbinder(T target, Finder finder, Object source) {
      super(target, finder, source);

      // Throws if the layout lacks R.id.start_btn.
      startButton = finder.findRequiredView(source, R.id.start_btn, "method 'onStart'");
      startButton.setOnClickListener(new CoffeeStartClickListener(this, target));
    }

    @Override
    public void unbind() {
      // The grid field is cleared first; removing the listener then drops the button's reference
      // to the fragment.
      super.unbind();
      startButton.setOnClickListener(null);
      startButton = null;
    }
  }

  /** Forwards a click to the page. */
  static final class CoffeeStartClickListener extends DebouncingOnClickListener {
    private final CoffeeMacuiFragment.ManualModeFragment target;

    CoffeeStartClickListener(Object binding, CoffeeMacuiFragment.ManualModeFragment target) {
      this.target = target;
    }

    @Override public void doClick(View v) {
      target.onStart(v);
    }
  }
}
