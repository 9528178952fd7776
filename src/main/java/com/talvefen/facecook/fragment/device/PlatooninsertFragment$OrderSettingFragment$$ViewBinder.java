/*
 * Wires the order settings page: two radio buttons for the on or off action, the time picker,
 * seven day check boxes and the confirm button. The unbinder's constructor stores each view on the
 * target and gives every radio and day box its own listener. It also keeps references to those
 * views and the confirm button, so unbind can later remove the listeners. The radios forward to
 * onSwitchChanged, the day boxes to onWeekChanged and the confirm button to onComfirn, and those
 * handlers tell the sources apart by view id. The time picker gets only a field here, because the
 * page registers itself as its time-change listener.
 */
package com.talvefen.facecook.fragment.device;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TimePicker;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talvefen.facecook.R;

public class PlatooninsertFragment$OrderSettingFragment$$ViewBinder<T extends PlatooninsertFragment.OrderSettingFragment> implements ViewBinder<T> {
	@Override
	public Unbinder bind(Finder finder, T target, Object source) {
		return new OrderSettingUnbinder<>(target, finder, source);
	}

	protected static class OrderSettingUnbinder<T extends PlatooninsertFragment.OrderSettingFragment> implements Unbinder {
		protected T target;

		/**
		 * There is one stored view per listener that unbind must later remove; the time picker has
		 * none because this class sets no listener on it.
		 */
		private View rbOpenView;
		private View rbCloseView;
		private View mondayView;
		private View tuesdayView;
		private View wednesdayView;
		private View thursdayView;
		private View fridayView;
		private View saturdayView;
		private View sundayView;
		private View comfirnBtnView;

		protected OrderSettingUnbinder(T target, Finder finder, Object source) {
			this.target = target;

			View view;
			// If the layout has no rb_open, findRequiredView throws with this description, which
			// names both the field and the handler.
			view = finder.findRequiredView(source, R.id.rb_open, "field 'mOpenRb' and method 'onSwitchChanged'");
			target.mOpenRb = finder.castView(view, R.id.rb_open, "field 'mOpenRb'");
			rbOpenView = view;
			((CompoundButton) view).setOnCheckedChangeListener(new OpenSwitchListener(this, target));
			view = finder.findRequiredView(source, R.id.rb_close, "field 'mCloseRb' and method 'onSwitchChanged'");
			target.mCloseRb = finder.castView(view, R.id.rb_close, "field 'mCloseRb'");
			rbCloseView = view;
			((CompoundButton) view).setOnCheckedChangeListener(new CloseSwitchListener(this, target));
			// The time picker is typed directly with findRequiredViewAsType because it needs no
			// listener here.
			target.mTimePicker = finder.findRequiredViewAsType(source, R.id.timePicker, "field 'mTimePicker'", TimePicker.class);
			// The day boxes use the same ids as the list row layout; here each one also gets a
			// listener so that ticks reach onWeekChanged.
			view = finder.findRequiredView(source, R.id.monday, "field 'mMondayCb' and method 'onWeekChanged'");
			target.mMondayCb = finder.castView(view, R.id.monday, "field 'mMondayCb'");
			mondayView = view;
			((CompoundButton) view).setOnCheckedChangeListener(new MondayCheckListener(this, target));
			view = finder.findRequiredView(source, R.id.tuesday, "field 'mTuesdayCb' and method 'onWeekChanged'");
			target.mTuesdayCb = finder.castView(view, R.id.tuesday, "field 'mTuesdayCb'");
			tuesdayView = view;
			((CompoundButton) view).setOnCheckedChangeListener(new TuesdayCheckListener(this, target));
			view = finder.findRequiredView(source, R.id.wednesday, "field 'mWednesdayCb' and method 'onWeekChanged'");
			target.mWednesdayCb = finder.castView(view, R.id.wednesday, "field 'mWednesdayCb'");
			wednesdayView = view;
			((CompoundButton) view).setOnCheckedChangeListener(new WednesdayCheckListener(this, target));
			view = finder.findRequiredView(source, R.id.thursday, "field 'mThursdayCb' and method 'onWeekChanged'");
			target.mThursdayCb = finder.castView(view, R.id.thursday, "field 'mThursdayCb'");
			thursdayView = view;
			((CompoundButton) view).setOnCheckedChangeListener(new ThursdayCheckListener(this, target));
			view = finder.findRequiredView(source, R.id.friday, "field 'mFridayCb' and method 'onWeekChanged'");
			target.mFridayCb = finder.castView(view, R.id.friday, "field 'mFridayCb'");
			fridayView = view;
			((CompoundButton) view).setOnCheckedChangeListener(new FridayCheckListener(this, target));
			view = finder.findRequiredView(source, R.id.saturday, "field 'mSaturdayCb' and method 'onWeekChanged'");
			target.mSaturdayCb = finder.castView(view, R.id.saturday, "field 'mSaturdayCb'");
			saturdayView = view;
			((CompoundButton) view).setOnCheckedChangeListener(new SaturdayCheckListener(this, target));
			view = finder.findRequiredView(source, R.id.sunday, "field 'mSundayCb' and method 'onWeekChanged'");
			target.mSundayCb = finder.castView(view, R.id.sunday, "field 'mSundayCb'");
			sundayView = view;
			((CompoundButton) view).setOnCheckedChangeListener(new SundayCheckListener(this, target));
			// The confirm button needs no field on the page, only the click listener, so only the
			// unbinder keeps it.
			view = finder.findRequiredView(source, R.id.comfirn_btn, "method 'onComfirn'");
			comfirnBtnView = view;
			view.setOnClickListener(new ConfirmClickListener(this, target));
		}

		@Override
		public void unbind() {
			T target = this.target;
			if (target == null) throw new IllegalStateException("Bindings already cleared.");

			// Fields are nulled before listeners are detached; from here on the page must not
			// touch these views until a new bind.
			target.mOpenRb = null;
			target.mCloseRb = null;
			target.mTimePicker = null;
			target.mMondayCb = null;
			target.mTuesdayCb = null;
			target.mWednesdayCb = null;
			target.mThursdayCb = null;
			target.mFridayCb = null;
			target.mSaturdayCb = null;
			target.mSundayCb = null;

			((CompoundButton) rbOpenView).setOnCheckedChangeListener(null);
			rbOpenView = null;
			((CompoundButton) rbCloseView).setOnCheckedChangeListener(null);
			rbCloseView = null;
			((CompoundButton) mondayView).setOnCheckedChangeListener(null);
			mondayView = null;
			((CompoundButton) tuesdayView).setOnCheckedChangeListener(null);
			tuesdayView = null;
			((CompoundButton) wednesdayView).setOnCheckedChangeListener(null);
			wednesdayView = null;
			((CompoundButton) thursdayView).setOnCheckedChangeListener(null);
			thursdayView = null;
			((CompoundButton) fridayView).setOnCheckedChangeListener(null);
			fridayView = null;
			((CompoundButton) saturdayView).setOnCheckedChangeListener(null);
			saturdayView = null;
			((CompoundButton) sundayView).setOnCheckedChangeListener(null);
			sundayView = null;
			comfirnBtnView.setOnClickListener(null);
			comfirnBtnView = null;

			// Clearing target last marks this unbinder as used, so the guard at the top rejects a
			// second call.
			this.target = null;
		}
	}

	/** Forwards a check change to the page. */
	static final class CloseSwitchListener implements CompoundButton.OnCheckedChangeListener {
		/**
		 * Attached only to rb_close; onSwitchChanged writes the off action only when this button
		 * becomes checked.
		 */
		private final PlatooninsertFragment.OrderSettingFragment target;

		CloseSwitchListener(Object binding, PlatooninsertFragment.OrderSettingFragment target) {
			this.target = target;
		}

		/**
		 * The checked flag is passed on unchanged. A programmatic setChecked also arrives here,
		 * and the page filters it out with isPressed.
		 */
		@Override public void onCheckedChanged(CompoundButton button, boolean checked) {
			target.onSwitchChanged(button, checked);
		}
	}

	/** Forwards a click to the page. */
	static final class ConfirmClickListener extends DebouncingOnClickListener {
		/**
		 * Uses the debouncing base so a fast double tap on confirm reaches onComfirn once instead
		 * of twice.
		 */
		private final PlatooninsertFragment.OrderSettingFragment target;

		ConfirmClickListener(Object binding, PlatooninsertFragment.OrderSettingFragment target) {
			this.target = target;
		}

		@Override public void doClick(View v) {
			target.onComfirn(v);
		}
	}

	/** Forwards a check change to the page. */
	static final class FridayCheckListener implements CompoundButton.OnCheckedChangeListener {
		/**
		 * Attached only to the friday box, which onWeekChanged maps to bit 4 of the week set.
		 */
		private final PlatooninsertFragment.OrderSettingFragment target;

		FridayCheckListener(Object binding, PlatooninsertFragment.OrderSettingFragment target) {
			this.target = target;
		}

		@Override public void onCheckedChanged(CompoundButton button, boolean checked) {
			target.onWeekChanged(button, checked);
		}
	}

	/** Forwards a check change to the page. */
	static final class MondayCheckListener implements CompoundButton.OnCheckedChangeListener {
		/**
		 * Attached only to the monday box, which onWeekChanged maps to bit 0.
		 */
		private final PlatooninsertFragment.OrderSettingFragment target;

		MondayCheckListener(Object binding, PlatooninsertFragment.OrderSettingFragment target) {
			this.target = target;
		}

		@Override public void onCheckedChanged(CompoundButton button, boolean checked) {
			target.onWeekChanged(button, checked);
		}
	}

	/** Forwards a check change to the page. */
	static final class OpenSwitchListener implements CompoundButton.OnCheckedChangeListener {
		/**
		 * Attached only to rb_open; onSwitchChanged sets option 1 when this button becomes
		 * checked.
		 */
		private final PlatooninsertFragment.OrderSettingFragment target;

		OpenSwitchListener(Object binding, PlatooninsertFragment.OrderSettingFragment target) {
			this.target = target;
		}

		@Override public void onCheckedChanged(CompoundButton button, boolean checked) {
			target.onSwitchChanged(button, checked);
		}
	}

	/** Forwards a check change to the page. */
	static final class SaturdayCheckListener implements CompoundButton.OnCheckedChangeListener {
		/**
		 * Attached only to the saturday box, which onWeekChanged maps to bit 5.
		 */
		private final PlatooninsertFragment.OrderSettingFragment target;

		SaturdayCheckListener(Object binding, PlatooninsertFragment.OrderSettingFragment target) {
			this.target = target;
		}

		@Override public void onCheckedChanged(CompoundButton button, boolean checked) {
			target.onWeekChanged(button, checked);
		}
	}

	/** Forwards a check change to the page. */
	static final class SundayCheckListener implements CompoundButton.OnCheckedChangeListener {
		/**
		 * Attached only to the sunday box, which onWeekChanged maps to bit 6, the last day bit
		 * below the edit flag at bit 7.
		 */
		private final PlatooninsertFragment.OrderSettingFragment target;

		SundayCheckListener(Object binding, PlatooninsertFragment.OrderSettingFragment target) {
			this.target = target;
		}

		@Override public void onCheckedChanged(CompoundButton button, boolean checked) {
			target.onWeekChanged(button, checked);
		}
	}

	/** Forwards a check change to the page. */
	static final class ThursdayCheckListener implements CompoundButton.OnCheckedChangeListener {
		/**
		 * Attached only to the thursday box, which onWeekChanged maps to bit 3.
		 */
		private final PlatooninsertFragment.OrderSettingFragment target;

		ThursdayCheckListener(Object binding, PlatooninsertFragment.OrderSettingFragment target) {
			this.target = target;
		}

		@Override public void onCheckedChanged(CompoundButton button, boolean checked) {
			target.onWeekChanged(button, checked);
		}
	}

	/** Forwards a check change to the page. */
	static final class TuesdayCheckListener implements CompoundButton.OnCheckedChangeListener {
		/**
		 * Attached only to the tuesday box, which onWeekChanged maps to bit 1.
		 */
		private final PlatooninsertFragment.OrderSettingFragment target;

		TuesdayCheckListener(Object binding, PlatooninsertFragment.OrderSettingFragment target) {
			this.target = target;
		}

		@Override public void onCheckedChanged(CompoundButton button, boolean checked) {
			target.onWeekChanged(button, checked);
		}
	}

	/** Forwards a check change to the page. */
	static final class WednesdayCheckListener implements CompoundButton.OnCheckedChangeListener {
		/**
		 * Attached only to the wednesday box, which onWeekChanged maps to bit 2.
		 */
		private final PlatooninsertFragment.OrderSettingFragment target;

		WednesdayCheckListener(Object binding, PlatooninsertFragment.OrderSettingFragment target) {
			this.target = target;
		}

		@Override public void onCheckedChanged(CompoundButton button, boolean checked) {
			target.onWeekChanged(button, checked);
		}
	}
}
