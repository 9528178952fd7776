/*
 * Binds the manual-mode page to its layout with Butterknife. bind builds a binding that finds the
 * hour and minute pickers and the start button in the source, stores the pickers in the page's
 * fields and attaches a click listener that forwards to the page's onClick. unbind clears the
 * fields, detaches the listener and drops the target, so each binding can be unbound once.
 */
package com.talvefen.facecook.fragment.device;

import android.view.View;
import android.widget.NumberPicker;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talvefen.facecook.R;

public class LebenFragment$ManualModeFragment$$ViewBinder<T extends LebenFragment.ManualModeFragment> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new ManualModeBinding<>(target, finder, source);
    }

    protected static class ManualModeBinding<T extends LebenFragment.ManualModeFragment> implements Unbinder {
        protected T target;

        private View startButtonView;

        protected ManualModeBinding(final T target, Finder finder, Object source) {
            this.target = target;

            // Required lookups fail at bind time if the layout lacks the id or the view has
            // another type, rather than leaving a null field.
            target.mHourPicker = finder.findRequiredViewAsType(source, R.id.np_hour, "field 'mHourPicker'", NumberPicker.class);
            target.mMinPicker = finder.findRequiredViewAsType(source, R.id.np_min, "field 'mMinPicker'", NumberPicker.class);

            // Kept in a field so unbind can remove the listener from this same view.
            startButtonView = finder.findRequiredView(source, R.id.start_btn, "method 'onClick'");
            startButtonView.setOnClickListener(new StartButtonClickListener(this, target));
        }

        @Override
        public void unbind() {
            // A null target means unbind already ran, so a second call throws.
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }

            // field 'mHourPicker'
            target.mHourPicker = null;
            // field 'mMinPicker'
            target.mMinPicker = null;
            // method 'onClick'
            startButtonView.setOnClickListener(null);
            startButtonView = null;
            this.target = null;
        }
    }

  /** Forwards a click to the page. */
  static final class StartButtonClickListener extends DebouncingOnClickListener {
    private final LebenFragment.ManualModeFragment target;

    StartButtonClickListener(Object binding, LebenFragment.ManualModeFragment target) {
      this.target = target;
    }

    /**
     * The debouncing base class ignores a second click that comes too quickly, so a double tap
     * reaches onClick once.
     */
    @Override public void doClick(View v) {
      target.onClick(v);
    }
  }
}
