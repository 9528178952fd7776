/*
 * Adds the order list page's add button on top of the bindings that BaseListFragment$$ViewBinder
 * makes for the list base class. OrderListUnbinder lets its superclass bind first, then attaches
 * an AddClickListener that forwards clicks to onAdd. unbind releases the inherited bindings before
 * detaching that listener.
 */
package com.talvefen.facecook.fragment.device;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.talvefen.facecook.R;
import com.talvefen.facecook.fragment.BaseListFragment$$ViewBinder;

public class PlatooninsertFragment$OrderListFragment$$ViewBinder<T extends PlatooninsertFragment.OrderListFragment> extends BaseListFragment$$ViewBinder<T> {
	@Override
	public Unbinder bind(Finder finder, T target, Object source) {
		return new OrderListUnbinder<>(target, finder, source);
	}

	protected static class OrderListUnbinder<T extends PlatooninsertFragment.OrderListFragment> extends Binding<T> {
		private View addBtnView;

		protected OrderListUnbinder(T target, Finder finder, Object source) {
			// The superclass constructor runs first, as Java requires, and binds the base list
			// page's views before the add button is looked up.
			super(target, finder, source);

			View view;
			view = finder.findRequiredView(source, R.id.add_btn, "method 'onAdd'");
			addBtnView = view;
			view.setOnClickListener(new AddClickListener(this, target));
		}

		@Override
		public void unbind() {
			super.unbind();

			// The add button has no field on the page, so only the listener and the unbinder's own
			// reference are cleared.
			addBtnView.setOnClickListener(null);
			addBtnView = null;
		}
	}

	/** Forwards a click to the page. */
	static final class AddClickListener extends DebouncingOnClickListener {
		private final PlatooninsertFragment.OrderListFragment target;

		AddClickListener(Object binding, PlatooninsertFragment.OrderListFragment target) {
			this.target = target;
		}

		@Override public void doClick(View v) {
			target.onAdd(v);
		}
	}
}
