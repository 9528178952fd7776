/*
 * Connects an AddDeviceFragment to its layout for ButterKnife. The Binding finds the AP-config and
 * one-config views and attaches a debouncing listener to each that calls the fragment's
 * versionClick. It keeps the views so unbind() can detach the listeners. No field of the fragment
 * is assigned, so unbind() only clears listeners and its own references.
 */
package com.talvefen.facecook.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talvefen.facecook.R;

public class AddDeviceFragment$$ViewBinder<T extends AddDeviceFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new Binding<>(target, finder, source);
  }

  protected static class Binding<T extends AddDeviceFragment> implements Unbinder {
    protected T target;

    private View apConfigView;

    private View oneConfigView;

    protected Binding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Both ids must be present in the layout, since findRequiredView throws on a missing view;
      // the text only appears in that error message.
      view = finder.findRequiredView(source, R.id.device_add_ap_config, "method 'versionClick'");
      apConfigView = view;
      view.setOnClickListener(new AddDeviceApConfigClickListener(this, target));
      view = finder.findRequiredView(source, R.id.device_add_one_config, "method 'versionClick'");
      oneConfigView = view;
      view.setOnClickListener(new AddDeviceOneConfigClickListener(this, target));
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind() already ran, so a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");


      apConfigView.setOnClickListener(null);
      apConfigView = null;
      oneConfigView.setOnClickListener(null);
      oneConfigView = null;

      // Cleared last so that the check above catches repeated calls.
      this.target = null;
    }
  }

  /** Forwards a click to the page. */
  static final class AddDeviceApConfigClickListener extends DebouncingOnClickListener {
    private final AddDeviceFragment target;

    AddDeviceApConfigClickListener(Object binding, AddDeviceFragment target) {
      this.target = target;
    }

    @Override public void doClick(View v) {
      target.versionClick(v);
    }
  }

  /** Forwards a click to the page. */
  static final class AddDeviceOneConfigClickListener extends DebouncingOnClickListener {
    private final AddDeviceFragment target;

    AddDeviceOneConfigClickListener(Object binding, AddDeviceFragment target) {
      this.target = target;
    }

    @Override public void doClick(View v) {
      target.versionClick(v);
    }
  }
}
