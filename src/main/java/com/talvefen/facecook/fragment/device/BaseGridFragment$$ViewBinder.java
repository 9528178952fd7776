/*
 * Binds a grid fragment's GridView by its id and returns an unbinder that clears it. Both classes
 * are generic and not final, so subclass binders extend them and bind their own extra views.
 */
package com.talvefen.facecook.fragment.device;

import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talvefen.facecook.R;

public class BaseGridFragment$$ViewBinder<T extends BaseGridFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new GridUnbinder<>(target, finder, source);
  }

  protected static class GridUnbinder<T extends BaseGridFragment> implements Unbinder {
    protected T target;

    protected GridUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mGridView = finder.findRequiredViewAsType(source, R.id.gridView, "field 'mGridView'", GridView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mGridView = null;

      // Nulling target last lets a second unbind, including one reached through a subclass's
      // super.unbind, fail the check above.
      this.target = null;
    }
  }
}
