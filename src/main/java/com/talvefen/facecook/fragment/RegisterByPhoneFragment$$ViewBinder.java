/*
 * Wires the phone-registration fragment to its layout. bind builds a binding that finds each
 * required view in the source and stores the typed views into the fragment's package-visible
 * fields. It also attaches debounced click listeners that call the fragment's cancel and initEvent
 * methods. The binding keeps its own references to the clickable views so that unbind can detach
 * their listeners and clear every field again. bind needs the views to exist, and unbind may run
 * only once per binding.
 */
package com.talvefen.facecook.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talvefen.facecook.R;

public class RegisterByPhoneFragment$$ViewBinder<T extends RegisterByPhoneFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The returned Unbinder is the only handle that can later clear these bindings, so the caller
    // has to keep it until the fragment's view goes away.
    return new RegisterByPhoneBinding<>(target, finder, source);
  }

  protected static class RegisterByPhoneBinding<T extends RegisterByPhoneFragment> implements Unbinder {
    /**
     * Set in the constructor and cleared at the end of unbind; a null value marks a binding that
     * has already been released.
     */
    protected T target;

    private View validateView;

    private View cancelView;

    private View registerView;

    private View chooseCountryView;

    protected RegisterByPhoneBinding(final T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType raises an error quoting the given description when the id is
      // missing from the source or the view has another type, so a layout change shows up at bind
      // time rather than as a later null.
      target.areaCodeTV = finder.findRequiredViewAsType(source, R.id.areaCodeTV, "field 'areaCodeTV'", TextView.class);
      target.countryNameTV = finder.findRequiredViewAsType(source, R.id.countryNameTV, "field 'countryNameTV'", TextView.class);
      target.mobileNumberEdit = finder.findRequiredViewAsType(source, R.id.mobileNumberEdit, "field 'mobileNumberEdit'", EditText.class);
      target.validateMessageEdit = finder.findRequiredViewAsType(source, R.id.validateMessageEdit, "field 'validateMessageEdit'", EditText.class);
      target.registerPWEdit = finder.findRequiredViewAsType(source, R.id.registerPWEdit, "field 'registerPWEdit'", EditText.class);
      target.registerConfirmPW = finder.findRequiredViewAsType(source, R.id.registerConfirmPW, "field 'registerConfirmPW'", EditText.class);
      // The validate button is both a field and a click target, so it is fetched once as a plain
      // View and cast for the field, and that same instance receives the listener.
      View view = finder.findRequiredView(source, R.id.btn_validate, "field 'btn_validate' and method 'initEvent'");
      target.btn_validate = (Button) finder.castView(view, R.id.btn_validate, "field 'btn_validate'");
      validateView = view;
      validateView.setOnClickListener(new ValidateClickListener(this, target));
      // Three of the four click targets share initEvent, which tells them apart by the clicked
      // view's id; only the cancel button has a method of its own.
      cancelView = finder.findRequiredView(source, R.id.btn_register_cancel, "method 'cancel'");
      cancelView.setOnClickListener(new RegisterCancelClickListener(this, target));
      registerView = finder.findRequiredView(source, R.id.btn_register, "method 'initEvent'");
      registerView.setOnClickListener(new RegisterClickListener(this, target));
      chooseCountryView = finder.findRequiredView(source, R.id.chose_country, "method 'initEvent'");
      chooseCountryView.setOnClickListener(new ChooseCountryClickListener(this, target));
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Stops a second unbind, which would otherwise call setOnClickListener on listener views
      // that are already null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.areaCodeTV = null;
      target.countryNameTV = null;
      target.mobileNumberEdit = null;
      target.validateMessageEdit = null;
      target.registerPWEdit = null;
      target.registerConfirmPW = null;
      target.btn_validate = null;

      // Each listener is removed before its reference is dropped, so the views stop calling into
      // the fragment.
      validateView.setOnClickListener(null);
      validateView = null;
      cancelView.setOnClickListener(null);
      cancelView = null;
      registerView.setOnClickListener(null);
      registerView = null;
      chooseCountryView.setOnClickListener(null);
      chooseCountryView = null;

      this.target = null;
    }
  }

  /** Forwards a click to the page. */
  static final class ChooseCountryClickListener extends DebouncingOnClickListener {
    private final RegisterByPhoneFragment target;

    ChooseCountryClickListener(Object binding, RegisterByPhoneFragment target) {
      this.target = target;
    }

    /**
     * Passes the clicked view on so that initEvent can switch on its id.
     */
    @Override public void doClick(View v) {
      target.initEvent(v);
    }
  }

  /** Forwards a click to the page. */
  static final class RegisterCancelClickListener extends DebouncingOnClickListener {
    private final RegisterByPhoneFragment target;

    RegisterCancelClickListener(Object binding, RegisterByPhoneFragment target) {
      this.target = target;
    }

    /**
     * DebouncingOnClickListener drops taps that arrive before its previous click is released, so a
     * quick double tap finishes the activity only once.
     */
    @Override public void doClick(View v) {
      target.cancel();
    }
  }

  /** Forwards a click to the page. */
  static final class RegisterClickListener extends DebouncingOnClickListener {
    private final RegisterByPhoneFragment target;

    RegisterClickListener(Object binding, RegisterByPhoneFragment target) {
      this.target = target;
    }

    @Override public void doClick(View v) {
      target.initEvent(v);
    }
  }

  /** Forwards a click to the page. */
  static final class ValidateClickListener extends DebouncingOnClickListener {
    private final RegisterByPhoneFragment target;

    ValidateClickListener(Object binding, RegisterByPhoneFragment target) {
      this.target = target;
    }

    @Override public void doClick(View v) {
      target.initEvent(v);
    }
  }
}
