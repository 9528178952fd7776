/*
 * Binds the manual page of the disinfection controller to its layout. The constructor finds the
 * two switch views, stores them in the target's fields and sends both check-change events to the
 * same target method, onOpenClose. The unbinder keeps its own references to the two views so that
 * unbind can detach their listeners after the target's fields are cleared. Unbind works once: it
 * nulls target, so a second call throws.
 */
package com.talvefen.facecook.fragment.device;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talvefen.facecook.R;

public class DisinfectionQiaoTaiTaiFragment$ManualModeFragment$$ViewBinder<T extends DisinfectionQiaoTaiTaiFragment.ManualModeFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        return new ManualModeUnbinder<>(target, finder, source);
    }

    protected static class ManualModeUnbinder<T extends DisinfectionQiaoTaiTaiFragment.ManualModeFragment> implements Unbinder {
        protected T target;

        private View upSwitchView;
        private View downSwitchView;

        protected ManualModeUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            // findRequiredView fails with the given description when source has no view with this
            // id. The found view is cast for the field and also kept here so its listener can be
            // removed later.
            view = finder.findRequiredView(source, R.id.up_switch_btn, "field 'mUpSwitchBtn' and method 'onOpenClose'");
            target.mUpSwitchBtn = finder.castView(view, R.id.up_switch_btn, "field 'mUpSwitchBtn'");
            upSwitchView = view;
            ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Both switches call one handler, which tells them apart by the button's id.
                    target.onOpenClose(buttonView, isChecked);
                }
            });
            view = finder.findRequiredView(source, R.id.down_switch_btn, "field 'mDownSwitchBtn' and method 'onOpenClose'");
            target.mDownSwitchBtn = finder.castView(view, R.id.down_switch_btn, "field 'mDownSwitchBtn'");
            downSwitchView = view;
            ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    target.onOpenClose(buttonView, isChecked);
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A null target means unbind has already run, so a repeated call is refused rather
            // than ignored.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.mUpSwitchBtn = null;
            target.mDownSwitchBtn = null;

            ((CompoundButton) upSwitchView).setOnCheckedChangeListener(null);
            upSwitchView = null;
            ((CompoundButton) downSwitchView).setOnCheckedChangeListener(null);
            downSwitchView = null;

            this.target = null;
        }
    }
}
