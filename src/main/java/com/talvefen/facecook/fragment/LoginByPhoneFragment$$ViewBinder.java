/*
 * Binds the phone login fragment's username and password EditText fields and sends clicks from
 * four views to the fragment's onClick: forgot-password, phone-login, new-user and area-code. The
 * unbinder's constructor does every lookup and sets every listener at bind time. unbind sets the
 * two fields to null, removes all four listeners and clears its own references. A second unbind
 * throws because target is then null.
 */
package com.talvefen.facecook.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talvefen.facecook.R;

public class LoginByPhoneFragment$$ViewBinder<T extends LoginByPhoneFragment> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new LoginByPhoneUnbinder<T>(target, finder, source);
  }

  protected static class LoginByPhoneUnbinder<T extends LoginByPhoneFragment> implements Unbinder {
    protected T target;

    private View forgetTvView;
    private View loginPhoneBtnView;
    private View newUserBtnView;
    private View areaCodeTvView;

    /**
     * target is final so the anonymous listeners can capture it; they would still call the
     * fragment after the field is cleared, so unbind removes them explicitly.
     */
    protected LoginByPhoneUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The typed lookups return EditText directly into the fragment's package-visible fields.
      target.userNameEt = finder.findRequiredViewAsType(source, R.id.usernameEdit, "field 'userNameEt'", EditText.class);
      target.passwordEt = finder.findRequiredViewAsType(source, R.id.passwdEdittext, "field 'passwordEt'", EditText.class);
      view = finder.findRequiredView(source, R.id.forgetTV, "method 'onClick'");
      forgetTvView = view;
      view.setOnClickListener(new View.OnClickListener(){
        @Override
        public void onClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_login_phone, "method 'onClick'");
      loginPhoneBtnView = view;
      view.setOnClickListener(new View.OnClickListener(){
        @Override
        public void onClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_new_user, "method 'onClick'");
      newUserBtnView = view;
      view.setOnClickListener(new View.OnClickListener(){
        @Override
        public void onClick(View v) {
          target.onClick(v);
        }
      });
      // The area-code view goes to the same onClick as the other three, which tells them apart by
      // view id.
      view = finder.findRequiredView(source, R.id.areaCodeTV, "method 'onClick'");
      areaCodeTvView = view;
      view.setOnClickListener(new View.OnClickListener(){
        @Override
        public void onClick(View v) {
          target.onClick(v);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.userNameEt = null;
      target.passwordEt = null;

      // Each view's listener is removed before its reference is dropped, because afterwards this
      // object can no longer reach the view.
      forgetTvView.setOnClickListener(null);
      forgetTvView = null;
      loginPhoneBtnView.setOnClickListener(null);
      loginPhoneBtnView = null;
      newUserBtnView.setOnClickListener(null);
      newUserBtnView = null;
      areaCodeTvView.setOnClickListener(null);
      areaCodeTvView = null;

      this.target = null;
    }
  }
}
