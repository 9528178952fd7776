/*
 * Connects a fragment's fields and click handlers to the views in its layout. bind returns a
 * PotViewBindings, whose constructor looks up each required view by id, assigns it to the target's
 * field and attaches the listeners that forward to the target's handler methods. Each view that
 * receives a listener is also kept in a private field, so that unbind can detach that listener
 * later. unbind clears the fields and the listeners, and it may run only once per binding.
 */
package com.talvefen.facecook.fragment.device;

import android.view.View;
import android.widget.AdapterView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.talvefen.facecook.R;

// Generated code from Butter Knife. Do not modify!
public class Pot00Fragment$$ViewBinder<T extends com.talvefen.facecook.fragment.device.Pot00Fragment> implements  
butterknife.internal.ViewBinder<T> {
  /**
   * The returned Unbinder is the only handle that can undo this binding, so the caller has to keep
   * it until the view is torn down.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new PotViewBindings<>(target, finder, source);
  }

  protected static class PotViewBindings<T extends com.talvefen.facecook.fragment.device.Pot00Fragment> implements Unbinder {
    protected T target;

    /**
     * These four fields each hold a view that was given a listener. They let unbind remove that
     * exact listener after the target's own fields have been cleared.
     */
    private View view2131493064;

    private View view2131493035;

    private View view2131493036;

    private View view2131493166;

    /**
     * Every lookup goes through the Finder's required-view calls, which fail at bind time when the
     * id is missing from the layout, instead of leaving a null field to fail later.
     */
    protected PotViewBindings(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      view = finder.findRequiredView(source, R.id.gridView, "field 'mGridView' and method 'onMenuClick'");
      target.mGridView = finder.castView(view, R.id.gridView, "field 'mGridView'");
      view2131493064 = view;
      ((AdapterView<?>) view).setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // The grid forwards all four item-click arguments unchanged, so onMenuClick can look up
          // the tapped entry by its position.
          target.onMenuClick(p0, p1, p2, p3);
        }
      });
      target.circleProgressView = finder.findRequiredViewAsType(source, R.id.circleView, "field 'circleProgressView'", at.grabner.circleprogress.CircleProgressView.class);
      target.mWorkingRl = finder.findRequiredView(source, R.id.working_rl, "field 'mWorkingRl'");
      view = finder.findRequiredView(source, R.id.ib_left_pot, "field 'ib_left_pot' and method 'onPotChange'");
      target.ib_left_pot = finder.castView(view, R.id.ib_left_pot, "field 'ib_left_pot'");
      view2131493035 = view;
      // Butter Knife's debouncing listener drops rapid repeat clicks before doClick runs, so
      // onPotChange is not called twice for a double tap.
      view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onPotChange(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ib_right_pot, "field 'ib_right_pot' and method 'onPotChange'");
      target.ib_right_pot = finder.castView(view, R.id.ib_right_pot, "field 'ib_right_pot'");
      view2131493036 = view;
      view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onPotChange(p0);
        }
      });
      target.iv_device_bg = finder.findRequiredViewAsType(source, R.id.iv_device_bg, "field 'iv_device_bg'", android.widget.ImageView.class);
      target.iv_banner = finder.findRequiredViewAsType(source, R.id.iv_banner, "field 'iv_banner'", android.widget.ImageView.class);
      target.tv_time = finder.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", android.widget.TextView.class);
      target.tv_title = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", android.widget.TextView.class);
      target.tv_working = finder.findRequiredViewAsType(source, R.id.tv_working, "field 'tv_working'", android.widget.TextView.class);
      // The cancel button is bound only to a method and has no target field, so its view is
      // reachable only through the field that follows.
      view = finder.findRequiredView(source, R.id.cancle_btn, "method 'onCancle'");
      view2131493166 = view;
      view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onCancle(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call fails loudly instead of running
      // again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.mGridView = null;
      target.circleProgressView = null;
      target.mWorkingRl = null;
      target.ib_left_pot = null;
      target.ib_right_pot = null;
      target.iv_device_bg = null;
      target.iv_banner = null;
      target.tv_time = null;
      target.tv_title = null;
      target.tv_working = null;

      ((AdapterView<?>) view2131493064).setOnItemClickListener(null);
      view2131493064 = null;
      // Listeners are removed so the views no longer hold references back to the target after
      // unbinding.
      view2131493035.setOnClickListener(null);
      view2131493035 = null;
      view2131493036.setOnClickListener(null);
      view2131493036 = null;
      view2131493166.setOnClickListener(null);
      view2131493166 = null;

      // Clearing target is what makes any later unbind call fail at the check above.
      this.target = null;
    }
  }
}
