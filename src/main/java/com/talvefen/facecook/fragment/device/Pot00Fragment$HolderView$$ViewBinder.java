/*
 * Binds the TextView of a grid cell into a HolderView. The constructor fills the content field,
 * and unbind clears it once, failing if it is called again.
 */
package com.talvefen.facecook.fragment.device;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.talvefen.facecook.R;

// Generated code from Butter Knife. Do not modify!
public class Pot00Fragment$HolderView$$ViewBinder<T extends com.talvefen.facecook.fragment.device.Pot00Fragment.HolderView> implements  
butterknife.internal.ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new HolderViewBindings<>(target, finder, source);
  }

  protected static class HolderViewBindings<T extends com.talvefen.facecook.fragment.device.Pot00Fragment.HolderView> implements Unbinder {
    protected T target;

    protected HolderViewBindings(T target, Finder finder, Object source) {
      this.target = target;

      target.content = finder.findRequiredViewAsType(source, R.id.textView, "field 'content'", android.widget.TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means the binding was already cleared by an earlier call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.content = null;

      this.target = null;
    }
  }
}
