/*
 * Binds the kettle smart page's status and temperature TextViews after the parent binding has
 * bound the grid. findRequiredViewAsType both requires and casts each view. unbind holds the
 * target in a local, calls super.unbind, and then clears both fields so stale views aren't touched
 * after the page's view is gone.
 */
package com.talvefen.facecook.fragment.device;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.talvefen.facecook.R;

public class KettleHealthFragment$SmartModeFragment$$ViewBinder<T extends KettleHealthFragment.SmartModeFragment> extends BaseGridFragment$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new KettleHealthFragment$SmartModeFragment$$ViewBinder.KettleSmartModeBinding<>(target, finder, source);
  }

  protected static class KettleSmartModeBinding<T extends KettleHealthFragment.SmartModeFragment> extends BaseGridFragment$$ViewBinder.GridUnbinder<T> {
    protected KettleSmartModeBinding(T target, Finder finder, Object source) {
      super(target, finder, source);

      // The cast to TextView happens here, so a view with a matching id but a different type fails
      // at bind time rather than later.
      target.mStatusTv = finder.findRequiredViewAsType(source, R.id.status_tv, "field 'mStatusTv'", TextView.class);
      target.mTempTv = finder.findRequiredViewAsType(source, R.id.temp_tv, "field 'mTempTv'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;

      super.unbind();

      target.mStatusTv = null;
      target.mTempTv = null;
    }
  }
}
