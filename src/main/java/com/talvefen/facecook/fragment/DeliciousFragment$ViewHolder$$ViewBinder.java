/*
 * Fills a DeliciousFragment.ViewHolder's title, image and detail fields from a list row view and
 * clears them again on unbind. Each binding can be unbound only once.
 */
package com.talvefen.facecook.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talvefen.facecook.R;

public final class DeliciousFragment$ViewHolder$$ViewBinder implements ViewBinder<DeliciousFragment.ViewHolder> {
	@Override
	public Unbinder bind(final Finder finder, final DeliciousFragment.ViewHolder target, Object source) {
		return new ViewHolderBinding(target, finder, source);
	}

	private static final class ViewHolderBinding implements Unbinder {
		private DeliciousFragment.ViewHolder holder;

		ViewHolderBinding(DeliciousFragment.ViewHolder holder, Finder finder, Object source) {
			this.holder = holder;

			holder.title = finder.findRequiredViewAsType(source, R.id.title_tv, "field 'title'", TextView.class);
			holder.image = finder.findRequiredViewAsType(source, R.id.food_img, "field 'image'", ImageView.class);
			// detail is kept as a plain View, so no cast is needed.
			holder.detail = finder.findRequiredView(source, R.id.detail_btn, "field 'detail'");
		}

		@Override
		public void unbind() {
			// The holder field doubles as the bound flag, so a second unbind throws.
			if (this.holder == null) throw new IllegalStateException("Bindings already cleared.");
			this.holder.title = null;
			this.holder.image = null;
			this.holder.detail = null;

			this.holder = null;
		}
	}
}
