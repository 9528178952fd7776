/*
 * Extends the base list binder to also bind the banner field and to send clicks on article_btn and
 * menu_btn to onShow. unbind runs the base unbind, then clears the banner and detaches both click
 * listeners.
 */
package com.talvefen.facecook.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.talvefen.facecook.R;
import com.youth.banner.Banner;

public class DeliciousFragment$$ViewBinder<T extends DeliciousFragment> extends BaseListFragment$$ViewBinder<T> {
	@Override
	public Unbinder bind(Finder finder, final T target, Object source) {
		return new DeliciousFragment$$ViewBinder.ViewBinding<T>(target, finder, source);
	}

	protected static class ViewBinding<T extends DeliciousFragment> extends BaseListFragment$$ViewBinder.Binding<T> {
		private View view2131493084;
		private View view2131493085;

		protected ViewBinding(final T target, Finder finder, Object source) {
			// The base binding runs first, so the inherited list fields are bound before this
			// fragment's own.
			super(target, finder, source);

			target.mBanner = finder.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);

			View view;
			view = finder.findRequiredView(source, R.id.article_btn, "method 'onShow'");
			view2131493084 = view;
			// DebouncingOnClickListener drops a click that arrives right after another, so a
			// double tap opens one page.
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View p0) {
					target.onShow(p0);
				}
			});
			// Both buttons call the same onShow, which tells them apart by view id.
			view = finder.findRequiredView(source, R.id.menu_btn, "method 'onShow'");
			view2131493085 = view;
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View p0) {
					target.onShow(p0);
				}
			});
		}

		@Override
		public void unbind() {
			// Read before super.unbind(), so the local stays valid whatever the base does to the
			// field.
			T target = (T) this.target;
			super.unbind();
			target.mBanner = null;
			view2131493084.setOnClickListener(null);
			view2131493084 = null;
			view2131493085.setOnClickListener(null);
			view2131493085 = null;
		}
	}
}
