/*
 * Binds the smart-mode induction cooker page's overlay container and working-state view into the
 * fragment's fields, after the parent binding has bound the grid. unbind holds the target in a
 * local before super.unbind and clears both fields after it, so later code that reads them finds
 * null.
 */
package com.talvefen.facecook.fragment.device;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.talvefen.facecook.R;

public class InductionCookerFragment$SmartModeFragment$$ViewBinder<T extends InductionCookerFragment.SmartModeFragment> extends BaseGridFragment$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InductionCookerFragment$SmartModeFragment$$ViewBinder.SmartModeBinding<>(target, finder, source);
  }

  protected static class SmartModeBinding<T extends InductionCookerFragment.SmartModeFragment> extends BaseGridFragment$$ViewBinder.GridUnbinder<T> {
    protected SmartModeBinding(T target, Finder finder, Object source) {
      super(target, finder, source);

      // Both lookups are required, so a missing id in the layout makes binding fail instead of
      // leaving a null field.
      target.viewDeviceWorking = finder.findRequiredView(source, R.id.view_device_working, "field 'viewDeviceWorking'");
      target.llDialog = finder.findRequiredView(source, R.id.ll_dialog, "field 'llDialog'");
    }

    @Override public void unbind() {
      T target = this.target;

      super.unbind();

      target.viewDeviceWorking = null;
      target.llDialog = null;
    }
  }
}
