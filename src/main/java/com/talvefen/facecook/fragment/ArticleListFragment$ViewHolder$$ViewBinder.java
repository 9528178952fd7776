/*
 * Fills an ArticleListFragment.ViewHolder for ButterKnife. The Binding looks up the title TextView
 * and article ImageView in a list cell and stores them on the holder, and unbind() nulls both.
 */
package com.talvefen.facecook.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talvefen.facecook.R;

public final class ArticleListFragment$ViewHolder$$ViewBinder implements ViewBinder<ArticleListFragment.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, ArticleListFragment.ViewHolder target, Object source) {
    return new Binding(target, finder, source);
  }

  private static final class Binding implements Unbinder {
    private ArticleListFragment.ViewHolder target;

    Binding(ArticleListFragment.ViewHolder target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType throws if the id is missing or the view is not of the given class,
      // so the cell layout must supply both views with these types.
      target.title = finder.findRequiredViewAsType(source, R.id.title_tv, "field 'title'", TextView.class);
      target.image = finder.findRequiredViewAsType(source, R.id.article_img, "field 'image'", ImageView.class);
    }

    @Override
    public void unbind() {
      ArticleListFragment.ViewHolder target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.title = null;
      target.image = null;

      this.target = null;
    }
  }
}
