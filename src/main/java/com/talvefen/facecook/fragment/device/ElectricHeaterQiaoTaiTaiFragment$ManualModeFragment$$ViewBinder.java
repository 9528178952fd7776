/*
 * Binds the electric heater's manual page. Three text views and the seek bar are looked up and
 * typed straight into the target's fields. The order checkbox and the start button also get
 * debounced click listeners, and both call clickEvent. The two clickable views are kept in the
 * unbinder so unbind can remove their listeners after the fields are nulled; a second unbind
 * throws once target has been cleared. The seek bar's listener is set by the fragment in
 * onViewCreated, not here.
 */
package com.talvefen.facecook.fragment.device;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talvefen.facecook.R;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class ElectricHeaterQiaoTaiTaiFragment$ManualModeFragment$$ViewBinder<T extends ElectricHeaterQiaoTaiTaiFragment.ManualModeFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        return new ManualModeUnbinder<>(target, finder, source);
    }

    protected static class ManualModeUnbinder<T extends ElectricHeaterQiaoTaiTaiFragment.ManualModeFragment> implements Unbinder {
        protected T target;

        private View orderCbView;
        private View startBtnView;

        protected ManualModeUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            target.mCurrTemp = finder.findRequiredViewAsType(source, R.id.current_temp_tv, "field 'mCurrTemp'", TextView.class);
            target.mSettingTemp = finder.findRequiredViewAsType(source, R.id.setting_temp_tv, "field 'mSettingTemp'", TextView.class);
            target.mOrderTime = finder.findRequiredViewAsType(source, R.id.order_time_tv, "field 'mOrderTime'", TextView.class);

            // This view is both stored in the field and wired to clickEvent, so the lookup
            // description names both, for use in the error when the id is missing.
            view = finder.findRequiredView(source, R.id.order_cb, "field 'mOrderCb' and method 'clickEvent'");
            target.mOrderCb = finder.castView(view, R.id.order_cb, "field 'mOrderCb'");
            orderCbView = view;
            // DebouncingOnClickListener ignores a click that follows another before the main
            // thread re-enables clicks, so a quick double tap reaches clickEvent once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View clickedView) {
                    target.clickEvent(clickedView);
                }
            });
            // Only the field is bound here; its progress listener is attached later in the
            // fragment's onViewCreated.
            target.mSeekBar = finder.findRequiredViewAsType(source, R.id.seekBar, "field 'mSeekBar'", DiscreteSeekBar.class);

            view = finder.findRequiredView(source, R.id.start_btn, "field 'mStart' and method 'clickEvent'");
            target.mStart = finder.castView(view, R.id.start_btn, "field 'mStart'");
            startBtnView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View clickedView) {
                    target.clickEvent(clickedView);
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.mCurrTemp = null;
            target.mSettingTemp = null;
            target.mOrderTime = null;
            target.mOrderCb = null;
            target.mSeekBar = null;
            target.mStart = null;

            // Only these two views received listeners, so only they are cleared.
            orderCbView.setOnClickListener(null);
            orderCbView = null;
            startBtnView.setOnClickListener(null);
            startBtnView = null;

            this.target = null;
        }
    }
}
