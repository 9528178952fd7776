/*
 * Wires the smart-mode page's order and keep-warm buttons to the fragment's onClick and releases
 * them again. bind creates a SmartModeUnbinder whose constructor runs the base grid binding first,
 * then looks up both buttons, stores the order button in the fragment's mOrderBtn and attaches
 * debounced listeners that forward the tapped view. unbind runs the base unbind, then clears the
 * field and detaches both listeners.
 */
package com.talvefen.facecook.fragment.device;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.talvefen.facecook.R;

public class PotWeKingFragment$SmartModeFragment$$ViewBinder<T extends PotWeKingFragment.SmartModeFragment> extends BaseGridFragment$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new SmartModeUnbinder<>(target, finder, source);
  }

  protected static class SmartModeUnbinder<T extends PotWeKingFragment.SmartModeFragment> extends BaseGridFragment$$ViewBinder.GridUnbinder<T> {
    private View orderBtn;

    private View keepBtn;

    protected SmartModeUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      View view;
      // The description string only feeds the error raised when the view is absent from the
      // layout.
      view = finder.findRequiredView(source, R.id.order_btn, "field 'mOrderBtn' and method 'onClick'");
      target.mOrderBtn = (TextView) finder.castView(view, R.id.order_btn, "field 'mOrderBtn'");
      orderBtn = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      // The keep button has no field on the fragment and is kept here only so its listener can be
      // removed later.
      view = finder.findRequiredView(source, R.id.keep_btn, "method 'onClick'");
      keepBtn = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
    }

    @Override
    public void unbind() {
      // The target is read into a local before the base unbind runs, so the lines below do not
      // depend on the field afterwards.
      T target = this.target;
      super.unbind();

      target.mOrderBtn = null;

      orderBtn.setOnClickListener(null);
      orderBtn = null;
      keepBtn.setOnClickListener(null);
      keepBtn = null;
    }
  }
}
