/*
 * Connects the manual-mode page's three switches and four setting buttons to its fields and
 * handlers, and later detaches them. bind creates a ManualModeUnbinder. Its constructor looks up
 * each view in source, stores the three check boxes and the status text on the target, and
 * attaches one listener object per view. Each listener only forwards the event to the page's
 * onCheckedChanged or onSetting. The unbinder keeps its own reference to every view that got a
 * listener, so unbind can remove those listeners after clearing the target's fields. unbind may
 * run only once per unbinder.
 */
package com.talvefen.facecook.fragment.device;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talvefen.facecook.R;

public class PlatooninsertFragment$ManualModeFragment$$ViewBinder<T extends PlatooninsertFragment.ManualModeFragment> implements ViewBinder<T> {
	@Override
	public Unbinder bind(Finder finder, T target, Object source) {
		// The returned unbinder holds the target and every bound view until its unbind runs.
		return new ManualModeUnbinder<>(target, finder, source);
	}

	protected static class ManualModeUnbinder<T extends PlatooninsertFragment.ManualModeFragment> implements Unbinder {
		protected T target;

		/**
		 * Views are kept here as well as on the target because the four setting buttons have no
		 * target field, and unbind still needs them to remove their click listeners.
		 */
		private View acCbView;
		private View usbCbView;
		private View relayCbView;
		private View usbOrderBtnView;
		private View usbTimerBtnView;
		private View acOrderBtnView;
		private View acTimerBtnView;

		protected ManualModeUnbinder(T target, Finder finder, Object source) {
			this.target = target;

			View view;
			// findRequiredView throws with this description if the layout has no ac_cb, so a
			// missing view shows up at bind time rather than as a null field later.
			view = finder.findRequiredView(source, R.id.ac_cb, "field 'mAcCb' and method 'onCheckedChanged'");
			// castView converts the view to the field's declared type, CheckBox; the listener
			// below goes on the same view object.
			target.mAcCb = finder.castView(view, R.id.ac_cb, "field 'mAcCb'");
			acCbView = view;
			((CompoundButton) view).setOnCheckedChangeListener(new AcCheckListener(this, target));
			view = finder.findRequiredView(source, R.id.usb_cb, "field 'mUsbCb' and method 'onCheckedChanged'");
			target.mUsbCb = finder.castView(view, R.id.usb_cb, "field 'mUsbCb'");
			usbCbView = view;
			((CompoundButton) view).setOnCheckedChangeListener(new UsbCheckListener(this, target));
			view = finder.findRequiredView(source, R.id.relay_cb, "field 'mRelayCb' and method 'onCheckedChanged'");
			target.mRelayCb = finder.castView(view, R.id.relay_cb, "field 'mRelayCb'");
			relayCbView = view;
			((CompoundButton) view).setOnCheckedChangeListener(new RelayCheckListener(this, target));
			// The status text gets only a field and no listener.
			target.mStatusTv = finder.findRequiredViewAsType(source, R.id.status_tv, "field 'mStatusTv'", TextView.class);
			// The four setting buttons are not stored on the target. Each gets its own debouncing
			// listener, and all of them call onSetting, which tells them apart by view id.
			view = finder.findRequiredView(source, R.id.usb_order_btn, "method 'onSetting'");
			usbOrderBtnView = view;
			view.setOnClickListener(new UsbOrderClickListener(this, target));
			view = finder.findRequiredView(source, R.id.usb_timer_btn, "method 'onSetting'");
			usbTimerBtnView = view;
			view.setOnClickListener(new UsbTimerClickListener(this, target));
			view = finder.findRequiredView(source, R.id.ac_order_btn, "method 'onSetting'");
			acOrderBtnView = view;
			view.setOnClickListener(new AcOrderClickListener(this, target));
			view = finder.findRequiredView(source, R.id.ac_timer_btn, "method 'onSetting'");
			acTimerBtnView = view;
			view.setOnClickListener(new AcTimerClickListener(this, target));
		}

		@Override
		public void unbind() {
			T target = this.target;
			// target is set to null at the end of this method, so a repeat call throws here
			// instead of touching views that were already cleared.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");

			// Target fields are cleared first so the page can no longer reach the views. Then each
			// stored view loses its listener, so it stops holding the listener and, through it,
			// the page.
			target.mAcCb = null;
			target.mUsbCb = null;
			target.mRelayCb = null;
			target.mStatusTv = null;

			((CompoundButton) acCbView).setOnCheckedChangeListener(null);
			acCbView = null;
			((CompoundButton) usbCbView).setOnCheckedChangeListener(null);
			usbCbView = null;
			((CompoundButton) relayCbView).setOnCheckedChangeListener(null);
			relayCbView = null;
			usbOrderBtnView.setOnClickListener(null);
			usbOrderBtnView = null;
			usbTimerBtnView.setOnClickListener(null);
			usbTimerBtnView = null;
			acOrderBtnView.setOnClickListener(null);
			acOrderBtnView = null;
			acTimerBtnView.setOnClickListener(null);
			acTimerBtnView = null;

			this.target = null;
		}
	}

	/** Forwards a check change to the page. */
	static final class AcCheckListener implements CompoundButton.OnCheckedChangeListener {
		/**
		 * Holds the page directly; the binding argument passed to the constructor is not kept.
		 */
		private final PlatooninsertFragment.ManualModeFragment target;

		AcCheckListener(Object binding, PlatooninsertFragment.ManualModeFragment target) {
			this.target = target;
		}

		@Override public void onCheckedChanged(CompoundButton button, boolean checked) {
			target.onCheckedChanged(button, checked);
		}
	}

	/** Forwards a click to the page. */
	static final class AcOrderClickListener extends DebouncingOnClickListener {
		/**
		 * DebouncingOnClickListener filters out a rapid repeat click, so a quick double tap on
		 * this button reaches onSetting once.
		 */
		private final PlatooninsertFragment.ManualModeFragment target;

		AcOrderClickListener(Object binding, PlatooninsertFragment.ManualModeFragment target) {
			this.target = target;
		}

		@Override public void doClick(View v) {
			target.onSetting(v);
		}
	}

	/** Forwards a click to the page. */
	static final class AcTimerClickListener extends DebouncingOnClickListener {
		private final PlatooninsertFragment.ManualModeFragment target;

		AcTimerClickListener(Object binding, PlatooninsertFragment.ManualModeFragment target) {
			this.target = target;
		}

		@Override public void doClick(View v) {
			target.onSetting(v);
		}
	}

	/** Forwards a check change to the page. */
	static final class RelayCheckListener implements CompoundButton.OnCheckedChangeListener {
		private final PlatooninsertFragment.ManualModeFragment target;

		RelayCheckListener(Object binding, PlatooninsertFragment.ManualModeFragment target) {
			this.target = target;
		}

		@Override public void onCheckedChanged(CompoundButton button, boolean checked) {
			target.onCheckedChanged(button, checked);
		}
	}

	/** Forwards a check change to the page. */
	static final class UsbCheckListener implements CompoundButton.OnCheckedChangeListener {
		private final PlatooninsertFragment.ManualModeFragment target;

		UsbCheckListener(Object binding, PlatooninsertFragment.ManualModeFragment target) {
			this.target = target;
		}

		@Override public void onCheckedChanged(CompoundButton button, boolean checked) {
			target.onCheckedChanged(button, checked);
		}
	}

	/** Forwards a click to the page. */
	static final class UsbOrderClickListener extends DebouncingOnClickListener {
		private final PlatooninsertFragment.ManualModeFragment target;

		UsbOrderClickListener(Object binding, PlatooninsertFragment.ManualModeFragment target) {
			this.target = target;
		}

		@Override public void doClick(View v) {
			target.onSetting(v);
		}
	}

	/** Forwards a click to the page. */
	static final class UsbTimerClickListener extends DebouncingOnClickListener {
		private final PlatooninsertFragment.ManualModeFragment target;

		UsbTimerClickListener(Object binding, PlatooninsertFragment.ManualModeFragment target) {
			this.target = target;
		}

		@Override public void doClick(View v) {
			target.onSetting(v);
		}
	}
}
