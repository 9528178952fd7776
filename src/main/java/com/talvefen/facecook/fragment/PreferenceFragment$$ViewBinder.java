/*
 * Binds PreferenceFragment's vibrator and media switches to its fields and sends their checked
 * changes to onOpenClose. The binder's constructor looks up each switch once, casts it into the
 * field and sets a listener on the same view. unbind clears both fields and both listeners, and
 * throws if it is called again.
 */
package com.talvefen.facecook.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talvefen.facecook.R;

public class PreferenceFragment$$ViewBinder<T extends PreferenceFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new PreferenceBinder<>(target, finder, source);
  }

  protected static class PreferenceBinder<T extends PreferenceFragment> implements Unbinder {
    protected T target;

    private View vibratorSwitchView;

    private View mediaSwitchView;

    protected PreferenceBinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // One lookup serves both the field and the listener; a missing id makes the binding fail.
      view = finder.findRequiredView(source, R.id.vibrator_switch_btn, "field 'mVibratorSwitch' and method 'onOpenClose'");
      target.mVibratorSwitch = finder.castView(view, R.id.vibrator_switch_btn, "field 'mVibratorSwitch'");
      vibratorSwitchView = view;
      ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        // Both switches share onOpenClose, which tells them apart by id and receives the new
        // checked state.
        @Override public void onCheckedChanged(CompoundButton button, boolean checked) {
          target.onOpenClose(button, checked);
        }
      });
      view = finder.findRequiredView(source, R.id.media_switch_btn, "field 'mMediaSwitch' and method 'onOpenClose'");
      target.mMediaSwitch = finder.castView(view, R.id.media_switch_btn, "field 'mMediaSwitch'");
      mediaSwitchView = view;
      ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(CompoundButton button, boolean checked) {
          target.onOpenClose(button, checked);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // target is null only after unbind has already run, so a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // The fields are cleared first, then each switch's listener, so the views no longer call
      // into the fragment.
      target.mVibratorSwitch = null;
      target.mMediaSwitch = null;

      ((CompoundButton) vibratorSwitchView).setOnCheckedChangeListener(null);
      vibratorSwitchView = null;
      ((CompoundButton) mediaSwitchView).setOnCheckedChangeListener(null);
      mediaSwitchView = null;

      this.target = null;
    }
  }
}
