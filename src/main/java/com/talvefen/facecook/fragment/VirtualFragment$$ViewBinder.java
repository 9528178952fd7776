/*
 * Binds the demo-device fragment. The pager, its indicator and the start button are stored into
 * the fragment, and the start button's clicks are debounced and forwarded to onStart. unbind
 * detaches the listener and clears the three fields and its target; calling it a second time
 * throws.
 */
package com.talvefen.facecook.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talvefen.facecook.R;

import me.relex.circleindicator.CircleIndicator;

public class VirtualFragment$$ViewBinder<T extends VirtualFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new VirtualFragmentBinding<>(target, finder, source);
  }

  protected static class VirtualFragmentBinding<T extends VirtualFragment> implements Unbinder {
    protected T target;

    private View startView;

    protected VirtualFragmentBinding(final T target, Finder finder, Object source) {
      this.target = target;

      target.mViewPager = finder.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
      target.mIndicator = finder.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", CircleIndicator.class);
      // The start button is fetched once as a View and cast for the mStart field, and that same
      // instance gets the click listener.
      View view = finder.findRequiredView(source, R.id.virtual_start_btn, "field 'mStart' and method 'onStart'");
      target.mStart = (Button) finder.castView(view, R.id.virtual_start_btn, "field 'mStart'");
      startView = view;
      startView.setOnClickListener(new StartClickListener(this, target));
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mViewPager = null;
      target.mIndicator = null;
      target.mStart = null;

      // The listener is removed first so that a later click cannot reach the fragment after its
      // fields are cleared.
      startView.setOnClickListener(null);
      startView = null;

      this.target = null;
    }
  }

  /** Forwards a click to the page. */
  static final class StartClickListener extends DebouncingOnClickListener {
    private final VirtualFragment target;

    StartClickListener(Object binding, VirtualFragment target) {
      this.target = target;
    }

    @Override public void doClick(View v) {
      target.onStart(v);
    }
  }
}
