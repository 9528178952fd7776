/*
 * Connects the config fragment's layout to its fields and turns four widget events into calls on
 * the fragment: a spinner selection goes to selcetSSID, clicks on connectStart and iv_tip go to
 * startConfig and tipClick, and a checkbox toggle goes to showPW. bind creates a FragmentBinding
 * whose constructor does all the lookups and listener wiring. unbind clears the fragment's fields
 * and detaches every listener that binding set. A binding can be unbound once; a second unbind
 * throws.
 */
package com.talvefen.facecook.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.talvefen.facecook.R;

/**
 * Generic over the fragment type, so the same binder serves ConnectDeviceOneConfigFragment and any
 * subclass of it.
 */
public class ConnectDeviceOneConfigFragment$$ViewBinder<T extends ConnectDeviceOneConfigFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // All the work happens in the binding's constructor; the returned Unbinder is what the
        // caller keeps in order to undo it.
        return new ConnectDeviceOneConfigFragment$$ViewBinder.FragmentBinding<T>(target, finder, source);
    }

    protected static class FragmentBinding<T extends ConnectDeviceOneConfigFragment> implements Unbinder {
        /**
         * Holds the view found for ssidSpinner so unbind can remove its selection listener after
         * the fragment's field has been nulled.
         */
        private View view2131493075;

        /**
         * The connectStart view, kept so unbind can remove its click listener.
         */
        private View view2131493078;

        /**
         * The pwCheckbox view, kept so unbind can remove its check listener.
         */
        private View view2131493077;

        /**
         * The iv_tip view has no field on the fragment, so this is the only reference the binding
         * keeps to it.
         */
        private View view2131493082;

        protected T target;

        protected FragmentBinding(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            // findRequiredView fails when the id is absent from source. The description names both
            // the field and the method, so such an error points at what needed the view.
            view = finder.findRequiredView(source, R.id.ssidSpinner, "field 'ssidSpinner' and method 'selcetSSID'");
            target.ssidSpinner = finder.castView(view, R.id.ssidSpinner, "field 'ssidSpinner'");
            view2131493075 = view;
            ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> p1, View p2, int p3, long p4) {
                    target.selcetSSID(p1, p2, p3, p4);
                }

                @Override
                public void onNothingSelected(AdapterView<?> p1) {

                }

            });
            // findRequiredViewAsType looks up and casts in one step, for fields that need no
            // listener.
            target.ssidEdit = finder.findRequiredViewAsType(source, R.id.ssidEdit, "field 'ssidEdit'", EditText.class);
            target.pwEdit = finder.findRequiredViewAsType(source, R.id.pwEdit, "field 'pwEdit'", EditText.class);
            target.connectWaiting = finder.findRequiredViewAsType(source, R.id.connectWaiting, "field 'connectWaiting'", LinearLayout.class);
            target.connectConfig = finder.findRequiredViewAsType(source, R.id.connectConfig, "field 'connectConfig'", LinearLayout.class);
            view = finder.findRequiredView(source, R.id.connectStart, "field 'connectStart' and method 'startConfig'");
            target.connectStart = finder.castView(view, R.id.connectStart, "field 'connectStart'");
            view2131493078 = view;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View p1) {
                    target.startConfig();
                }

            });
            target.connectProgress = finder.findRequiredViewAsType(source, R.id.connectProgress, "field 'connectProgress'", CircleProgressBar.class);
            view = finder.findRequiredView(source, R.id.pwCheckbox, "field 'pwCheckbox' and method 'showPW'");
            target.pwCheckbox = finder.castView(view, R.id.pwCheckbox, "field 'pwCheckbox'");
            view2131493077 = view;
            ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton p1, boolean p2) {
                    target.showPW(p1, p2);
                }

            });
            // iv_tip only drives tipClick and sets no fragment field, so the lookup description
            // mentions the method alone.
            view = finder.findRequiredView(source, R.id.iv_tip, "method 'tipClick'");
            view2131493082 = view;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View p1) {
                    target.tipClick();
                }

            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind finds target already null and throws instead of failing on the
            // nulled views.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            // Nulling the fields stops the fragment from referring to views of a layout it no
            // longer shows.
            target.ssidSpinner = null;
            target.ssidEdit = null;
            target.pwEdit = null;
            target.connectWaiting = null;
            target.connectConfig = null;
            target.connectStart = null;
            target.connectProgress = null;
            target.pwCheckbox = null;

            ((AdapterView<?>) view2131493075).setOnItemSelectedListener(null);
            view2131493075 = null;

            view2131493078.setOnClickListener(null);
            view2131493078 = null;

            ((CompoundButton) view2131493077).setOnCheckedChangeListener(null);
            view2131493077 = null;

            view2131493082.setOnClickListener(null);
            view2131493082 = null;

            // Cleared last; its null value is what the guard at the top of unbind checks.
            this.target = null;
        }
    }
}
