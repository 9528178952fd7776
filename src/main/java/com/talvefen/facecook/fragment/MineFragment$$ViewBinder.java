/*
 * Binds MineFragment to its layout. The avatar image, the name text and the login/logout button
 * become fields, and eight buttons forward their clicks to the fragment's single onClick. bind
 * returns a MineBinder whose constructor does the lookups in order. unbind clears the three
 * fields, detaches all eight listeners and refuses a second call.
 */
package com.talvefen.facecook.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talvefen.facecook.R;

public class MineFragment$$ViewBinder<T extends MineFragment> implements ViewBinder<T> {
  /**
   * Each call builds a new binder; keep the returned Unbinder to undo exactly this binding.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new MineBinder<>(target, finder, source);
  }

  /**
   * Each View field below holds one button, kept only so that unbind can reach it after binding.
   */
  protected static class MineBinder<T extends MineFragment> implements Unbinder {
    protected T target;

    private View logoutButtonView;

    private View feedbackButtonView;

    private View aboutButtonView;

    private View userInfoButtonView;

    private View settingButtonView;

    private View shareButtonView;

    private View favoriteButtonView;

    private View helpButtonView;

    protected MineBinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.mAvatarImage = finder.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatarImage'", ImageView.class);
      target.mUserNameTv = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'mUserNameTv'", TextView.class);
      // The logout button is both a field and a click source, so one lookup serves both: the view
      // is cast into mLogoutBtn and also kept for its listener.
      view = finder.findRequiredView(source, R.id.logout_btn, "field 'mLogoutBtn' and method 'onClick'");
      // castView throws when the view is not of the field's declared type, which is TextView in
      // the fragment.
      target.mLogoutBtn = finder.castView(view, R.id.logout_btn, "field 'mLogoutBtn'");
      logoutButtonView = view;
      // Every listener calls the same onClick, which switches on the view id, so a button added
      // here needs a matching case there.
      view.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View clickedView) {
          target.onClick(clickedView);
        }
      });
      // The buttons from here on are click targets only; the fragment holds no field for them.
      view = finder.findRequiredView(source, R.id.feedback_btn, "method 'onClick'");
      feedbackButtonView = view;
      view.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View clickedView) {
          target.onClick(clickedView);
        }
      });
      view = finder.findRequiredView(source, R.id.about_btn, "method 'onClick'");
      aboutButtonView = view;
      view.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View clickedView) {
          target.onClick(clickedView);
        }
      });
      view = finder.findRequiredView(source, R.id.user_info_btn, "method 'onClick'");
      userInfoButtonView = view;
      view.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View clickedView) {
          target.onClick(clickedView);
        }
      });
      view = finder.findRequiredView(source, R.id.setting_btn, "method 'onClick'");
      settingButtonView = view;
      view.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View clickedView) {
          target.onClick(clickedView);
        }
      });
      view = finder.findRequiredView(source, R.id.share_btn, "method 'onClick'");
      shareButtonView = view;
      view.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View clickedView) {
          target.onClick(clickedView);
        }
      });
      view = finder.findRequiredView(source, R.id.my_favorite_btn, "method 'onClick'");
      favoriteButtonView = view;
      view.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View clickedView) {
          target.onClick(clickedView);
        }
      });
      view = finder.findRequiredView(source, R.id.help_btn, "method 'onClick'");
      helpButtonView = view;
      view.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View clickedView) {
          target.onClick(clickedView);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // A null target marks a binder that was already unbound, so a repeated unbind throws instead
      // of touching cleared views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // The fragment's view fields are nulled, so it no longer holds the old layout's views.
      target.mAvatarImage = null;
      target.mUserNameTv = null;
      target.mLogoutBtn = null;

      // Each listener holds target, so removing the listeners from the views ends the views'
      // reference to the fragment.
      logoutButtonView.setOnClickListener(null);
      logoutButtonView = null;
      feedbackButtonView.setOnClickListener(null);
      feedbackButtonView = null;
      aboutButtonView.setOnClickListener(null);
      aboutButtonView = null;
      userInfoButtonView.setOnClickListener(null);
      userInfoButtonView = null;
      settingButtonView.setOnClickListener(null);
      settingButtonView = null;
      shareButtonView.setOnClickListener(null);
      shareButtonView = null;
      favoriteButtonView.setOnClickListener(null);
      favoriteButtonView = null;
      helpButtonView.setOnClickListener(null);
      helpButtonView = null;

      // Cleared last; after this, any further unbind throws.
      this.target = null;
    }
  }
}
