/*
 * Fills one timer list row's holder with its views: seven day check boxes, an enable check box,
 * the status and time texts, and the enter button. It is reached through ButterKnife.bind in the
 * ViewHolder constructor and attaches no listeners, because OrderTimerAdapter sets the row
 * listeners itself on every getItemView call. unbind only clears those eleven fields and fails on
 * any later call.
 */
package com.talvefen.facecook.fragment.device;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talvefen.facecook.R;

public class PlatooninsertFragment$OrderListFragment$ViewHolder$$ViewBinder<T extends PlatooninsertFragment.OrderListFragment.ViewHolder> implements ViewBinder<T> {
	@Override
	public Unbinder bind(Finder finder, T target, Object source) {
		return new ViewHolderUnbinder<>(target, finder, source);
	}

	protected static class ViewHolderUnbinder<T extends PlatooninsertFragment.OrderListFragment.ViewHolder> implements Unbinder {
		protected T target;

		protected ViewHolderUnbinder(T target, Finder finder, Object source) {
			this.target = target;

			View view;
			// Each lookup is by id inside this row's view, so the day ids, which the order
			// settings layout also uses, resolve to this row's own check boxes.
			target.mMondayCb = finder.findRequiredViewAsType(source, R.id.monday, "field 'mMondayCb'", CheckBox.class);
			target.mTuesdayCb = finder.findRequiredViewAsType(source, R.id.tuesday, "field 'mTuesdayCb'", CheckBox.class);
			target.mWednesdayCb = finder.findRequiredViewAsType(source, R.id.wednesday, "field 'mWednesdayCb'", CheckBox.class);
			target.mThursdayCb = finder.findRequiredViewAsType(source, R.id.thursday, "field 'mThursdayCb'", CheckBox.class);
			target.mFridayCb = finder.findRequiredViewAsType(source, R.id.friday, "field 'mFridayCb'", CheckBox.class);
			target.mSaturdayCb = finder.findRequiredViewAsType(source, R.id.saturday, "field 'mSaturdayCb'", CheckBox.class);
			target.mSundayCb = finder.findRequiredViewAsType(source, R.id.sunday, "field 'mSundayCb'", CheckBox.class);
			target.mEnableCb = finder.findRequiredViewAsType(source, R.id.enable_cb, "field 'mEnableCb'", CheckBox.class);
			target.mStatusTv = finder.findRequiredViewAsType(source, R.id.status_tv, "field 'mStatusTv'", TextView.class);
			target.mTimerTv = finder.findRequiredViewAsType(source, R.id.timer_tv, "field 'mTimerTv'", TextView.class);
			// The enter button is kept as a plain View because only click and long-click listeners
			// are set on it.
			view = finder.findRequiredView(source, R.id.enter_btn, "field 'mEnterBtn'");
			target.mEnterBtn = view;
		}

		@Override
		public void unbind() {
			T target = this.target;
			// A null target means unbind already ran, and the exception stops a second release.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");

			target.mMondayCb = null;
			target.mTuesdayCb = null;
			target.mWednesdayCb = null;
			target.mThursdayCb = null;
			target.mFridayCb = null;
			target.mSaturdayCb = null;
			target.mSundayCb = null;
			target.mEnableCb = null;
			target.mStatusTv = null;
			target.mTimerTv = null;
			target.mEnterBtn = null;

			this.target = null;
		}
	}
}
