/*
 * Connects an AddDeviceOneConfigFragment to its layout for ButterKnife by finding the next button
 * and giving it a debouncing listener that calls versionClick. unbind() removes that listener and
 * drops the references.
 */
package com.talvefen.facecook.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talvefen.facecook.R;

public class AddDeviceOneConfigFragment$$ViewBinder<T extends AddDeviceOneConfigFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new Binding<>(target, finder, source);
  }

  protected static class Binding<T extends AddDeviceOneConfigFragment> implements Unbinder {
    protected T target;

    private View nextButtonView;

    protected Binding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The layout must contain add_device_next_btn, since findRequiredView throws when the view
      // is absent; the text only feeds that error message.
      view = finder.findRequiredView(source, R.id.add_device_next_btn, "method 'versionClick'");
      nextButtonView = view;
      view.setOnClickListener(new AddDeviceNextClickListener(this, target));
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The target is nulled at the end of unbind(), so a second call is caught here and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");


      nextButtonView.setOnClickListener(null);
      nextButtonView = null;

      this.target = null;
    }
  }

  /** Forwards a click to the page. */
  static final class AddDeviceNextClickListener extends DebouncingOnClickListener {
    private final AddDeviceOneConfigFragment target;

    AddDeviceNextClickListener(Object binding, AddDeviceOneConfigFragment target) {
      this.target = target;
    }

    @Override public void doClick(View v) {
      target.versionClick(v);
    }
  }
}
