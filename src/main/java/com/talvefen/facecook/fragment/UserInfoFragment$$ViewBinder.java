/*
 * Binds the profile-editing fragment to its layout. The avatar image and the nickname field are
 * stored into the fragment, and three views get debounced click listeners that call onChangePwd,
 * uploadICON and showDialog. The binding keeps the clickable views so that unbind can detach their
 * listeners before it clears the fragment's fields and its own target. A second unbind throws.
 */
package com.talvefen.facecook.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talvefen.facecook.R;

public class UserInfoFragment$$ViewBinder<T extends UserInfoFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new UserInfoBinding<>(target, finder, source);
  }

  protected static class UserInfoBinding<T extends UserInfoFragment> implements Unbinder {
    protected T target;

    private View changePwdView;

    private View uploadView;

    private View addAvatarView;

    protected UserInfoBinding(final T target, Finder finder, Object source) {
      this.target = target;

      target.changUserAvatarImageView = finder.findRequiredViewAsType(source, R.id.changUserAvatarImageView, "field 'changUserAvatarImageView'", ImageView.class);
      target.nickNameEdittext = finder.findRequiredViewAsType(source, R.id.nickNameEdittext, "field 'nickNameEdittext'", EditText.class);
      // The view variable is reassigned for each click target, and each target is also copied into
      // its own field so that unbind can reach it later.
      View view = finder.findRequiredView(source, R.id.changePwdBtn, "method 'onChangePwd'");
      changePwdView = view;
      changePwdView.setOnClickListener(new ChangePwdClickListener(this, target));
      view = finder.findRequiredView(source, R.id.btn_upload, "method 'uploadICON'");
      uploadView = view;
      uploadView.setOnClickListener(new UploadClickListener(this, target));
      // The add-avatar text view opens the source dialog; the image view itself has no click
      // listener.
      view = finder.findRequiredView(source, R.id.addAvatarText, "method 'showDialog'");
      addAvatarView = view;
      addAvatarView.setOnClickListener(new AddAvatarClickListener(this, target));
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means this binding has already been released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.changUserAvatarImageView = null;
      target.nickNameEdittext = null;

      // Each listener is removed before its reference is dropped, so the views stop calling into a
      // fragment whose fields are now null.
      changePwdView.setOnClickListener(null);
      changePwdView = null;
      uploadView.setOnClickListener(null);
      uploadView = null;
      addAvatarView.setOnClickListener(null);
      addAvatarView = null;

      this.target = null;
    }
  }

  /** Forwards a click to the page. */
  static final class AddAvatarClickListener extends DebouncingOnClickListener {
    private final UserInfoFragment target;

    AddAvatarClickListener(Object binding, UserInfoFragment target) {
      this.target = target;
    }

    @Override public void doClick(View v) {
      target.showDialog();
    }
  }

  /** Forwards a click to the page. */
  static final class ChangePwdClickListener extends DebouncingOnClickListener {
    private final UserInfoFragment target;

    ChangePwdClickListener(Object binding, UserInfoFragment target) {
      this.target = target;
    }

    @Override public void doClick(View v) {
      // Only onChangePwd takes the clicked view; the other two targets call methods without
      // parameters.
      target.onChangePwd(v);
    }
  }

  /** Forwards a click to the page. */
  static final class UploadClickListener extends DebouncingOnClickListener {
    private final UserInfoFragment target;

    UploadClickListener(Object binding, UserInfoFragment target) {
      this.target = target;
    }

    @Override public void doClick(View v) {
      target.uploadICON();
    }
  }
}
