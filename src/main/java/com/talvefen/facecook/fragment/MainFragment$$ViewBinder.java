/*
 * Connects MainFragment's views and listeners to its inflated layout, and releases them again.
 * bind() builds a MainFragmentBinder. Its constructor first lets the base list binding set up its
 * own views. It then looks up the banner, avatar, name, device list and login tip, stores them in
 * the fragment's fields, and wires three buttons and the list to small listener classes that call
 * back into the fragment. The binder keeps the four views that carry listeners, so unbind() can
 * detach those listeners and drop every reference after the base class has cleared its part.
 */
package com.talvefen.facecook.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.talvefen.facecook.R;
import com.youth.banner.Banner;

public class MainFragment$$ViewBinder<T extends MainFragment> extends BaseListFragment$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new MainFragment$$ViewBinder.MainFragmentBinder<>(target, finder, source);
  }

  protected static class MainFragmentBinder<T extends MainFragment> extends BaseListFragment$$ViewBinder.Binding<T> {
    /**
     * These are kept only so unbind() can reach the views whose listeners were set; the fragment
     * has no fields for them.
     */
    private View addDeviceButton, demoButton, loginButton, listView;

    protected MainFragmentBinder(T target, Finder finder, Object source) {
      // The base binding runs first, so BaseListFragment's fields are set before this fragment's
      // own.
      super(target, finder, source);
      // findRequiredViewAsType throws when the id is missing from the layout or the view has
      // another type; the quoted text names the field in that error.
      target.mBanner = finder.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
      target.mAvatarImage = finder.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatarImage'", ImageView.class);
      target.mUserNameTv = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'mUserNameTv'", TextView.class);
      target.deviceList = finder.findRequiredView(source, R.id.device_list, "field 'deviceList'");
      target.userTip = finder.findRequiredView(source, R.id.user_tip, "field 'userTip'");
      View view;
      view = finder.findRequiredView(source, R.id.device_add_btn, "method 'onClick'");
      addDeviceButton = view;
      // All three buttons go to the same MainFragment.onClick, which tells them apart by view id.
      view.setOnClickListener(new AddDeviceClickListener(this, target));
      view = finder.findRequiredView(source, R.id.demo_btn, "method 'onClick'");
      demoButton = view;
      view.setOnClickListener(new DemoClickListener(this, target));
      view = finder.findRequiredView(source, R.id.start_login_btn, "method 'onClick'");
      loginButton = view;
      view.setOnClickListener(new LoginClickListener(this, target));
      // The view is cast to AdapterView when its listener is set, so R.id.listview must be an
      // AdapterView or binding fails with a ClassCastException.
      view = finder.findRequiredView(source, R.id.listview, "method 'onItemLongClick'");
      listView = view;
      ((AdapterView<?>) view).setOnItemLongClickListener(new ListLongClickListener(this, target));
    }

    @Override public void unbind() {
      // The target goes into a local before super.unbind(), so the fields below can still be
      // cleared whatever the base unbind does with this.target.
      T target = this.target;

      super.unbind();
      target.mBanner = null;
      target.mAvatarImage = null;
      target.mUserNameTv = null;
      target.deviceList = null;
      target.userTip = null;

      // Each listener is removed before its view reference is dropped, so the views stop holding
      // listener objects that point back at the fragment.
      addDeviceButton.setOnClickListener(null);
      addDeviceButton = null;
      demoButton.setOnClickListener(null);
      demoButton = null;
      loginButton.setOnClickListener(null);
      loginButton = null;
      ((AdapterView<?>) listView).setOnItemLongClickListener(null);
      listView = null;
    }
  }

  /** Forwards a click to the page. */
  static final class AddDeviceClickListener extends DebouncingOnClickListener {
    private final MainFragment target;

    /**
     * The binding argument is not kept; only the fragment is stored, for doClick.
     */
    AddDeviceClickListener(Object binding, MainFragment target) {
      this.target = target;
    }

    /**
     * DebouncingOnClickListener calls doClick only for a click that does not closely follow
     * another, so a quick double tap reaches onClick once.
     */
    @Override public void doClick(View v) {
      target.onClick(v);
    }
  }

  /** Forwards a click to the page. */
  static final class DemoClickListener extends DebouncingOnClickListener {
    private final MainFragment target;

    DemoClickListener(Object binding, MainFragment target) {
      this.target = target;
    }

    @Override public void doClick(View v) {
      target.onClick(v);
    }
  }

  /** Forwards a long press on a row to the page. */
  static final class ListLongClickListener implements AdapterView.OnItemLongClickListener {
    private final MainFragment target;

    ListLongClickListener(Object binding, MainFragment target) {
      this.target = target;
    }

    /**
     * The fragment's return value is passed back, so it decides whether the long press is
     * consumed; MainFragment.onItemLongClick always returns true.
     */
    @Override public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
      return target.onItemLongClick(parent, view, position, id);
    }
  }

  /** Forwards a click to the page. */
  static final class LoginClickListener extends DebouncingOnClickListener {
    private final MainFragment target;

    LoginClickListener(Object binding, MainFragment target) {
      this.target = target;
    }

    /**
     * The view is passed on unchanged, so onClick can read its id to pick the login branch.
     */
    @Override public void doClick(View v) {
      target.onClick(v);
    }
  }
}
