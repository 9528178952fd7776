/*
 * Connects a ConnectDeviceFragment to its layout. bind finds the SSID spinner, the SSID and
 * password fields, the config and waiting panels, the start button, the progress ring and the
 * show-password checkbox by id, and stores them on the fragment. Three of these views also get
 * listeners: spinner selection goes to selcetSSID, start clicks go to startConfig, and checkbox
 * changes go to showPW. unbind reverses all of this once, clearing the fields and the listeners
 * and then the target.
 */
package com.talvefen.facecook.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.talvefen.facecook.R;

public class ConnectDeviceFragment$$ViewBinder<T extends ConnectDeviceFragment> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, final T target, Object source) {
        return new ConnectDeviceBindings<>(target, finder, source);
    }

    protected static class ConnectDeviceBindings<T extends ConnectDeviceFragment> implements Unbinder {
        protected T target;

        /**
         * The three views that carry listeners are kept here because unbind must remove the
         * listeners from those same instances.
         */
        private View viewSsidSpinner;

        private View viewConnectStart;

        private View viewPwCheckbox;

        protected ConnectDeviceBindings(final T target, Finder finder, Object source) {
            this.target = target;

            // A view that needs both a field and a listener is found once as a plain view and then
            // cast, so one lookup serves both uses. The text names both uses in the error raised
            // when the id is absent.
            viewSsidSpinner = finder.findRequiredView(source, R.id.ssidSpinner, "field 'ssidSpinner' and method 'selcetSSID'");
            // castView fails with this description if the found view can't be used as the field's
            // type.
            target.ssidSpinner = finder.castView(viewSsidSpinner, R.id.ssidSpinner, "field 'ssidSpinner'");
            ((AdapterView<?>) viewSsidSpinner).setOnItemSelectedListener(
                    new AdapterView.OnItemSelectedListener() {
                        // All four arguments are passed on, although selcetSSID reads only the
                        // position.
                        @Override public void onItemSelected(
                                AdapterView<?> parent,
                                View view,
                                int position,
                                long id
                        ) {
                            target.selcetSSID(parent, view, position, id);
                        }

                        // Clearing the selection is ignored, so only a chosen item updates the
                        // fields.
                        @Override public void onNothingSelected(
                                AdapterView<?> parent
                        ) {
                        }
                    });
            target.ssidEdit = finder.findRequiredViewAsType(source, R.id.ssidEdit, "field 'ssidEdit'", EditText.class);
            target.pwEdit = finder.findRequiredViewAsType(source, R.id.pwEdit, "field 'pwEdit'", EditText.class);
            target.connectWaiting = finder.findRequiredViewAsType(source, R.id.connectWaiting, "field 'connectWaiting'", LinearLayout.class);
            target.connectConfig = finder.findRequiredViewAsType(source, R.id.connectConfig, "field 'connectConfig'", LinearLayout.class);
            viewConnectStart = finder.findRequiredView(source, R.id.connectStart, "field 'connectStart' and method 'startConfig'");
            target.connectStart = finder.castView(viewConnectStart, R.id.connectStart, "field 'connectStart'");
            // Debouncing filters out a fast second tap, so one press calls startConfig once.
            viewConnectStart.setOnClickListener(
                    new DebouncingOnClickListener() {
                        @Override public void doClick(
                                View view
                        ) {
                            target.startConfig();
                        }
                    });
            target.connectProgress = finder.findRequiredViewAsType(source, R.id.connectProgress, "field 'connectProgress'", CircleProgressBar.class);
            viewPwCheckbox = finder.findRequiredView(source, R.id.pwCheckbox, "field 'pwCheckbox' and method 'showPW'");
            target.pwCheckbox = finder.castView(viewPwCheckbox, R.id.pwCheckbox, "field 'pwCheckbox'");
            ((CompoundButton) viewPwCheckbox).setOnCheckedChangeListener(
                    new CompoundButton.OnCheckedChangeListener() {
                        // The new checked state is passed straight through, so showPW decides
                        // which way to switch from it.
                        @Override public void onCheckedChanged(
                                CompoundButton buttonView,
                                boolean isChecked
                        ) {
                            target.showPW(buttonView, isChecked);
                        }
                    });
        }

        @Override
        public void unbind() {
            final T target = this.target;
            // A second unbind fails here, because the first one clears target at its end.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.ssidSpinner = null;
            target.ssidEdit = null;
            target.pwEdit = null;
            target.connectWaiting = null;
            target.connectConfig = null;
            target.connectStart = null;
            target.connectProgress = null;
            target.pwCheckbox = null;

            ((AdapterView<?>) viewSsidSpinner).setOnItemSelectedListener(null);
            viewSsidSpinner = null;
            viewConnectStart.setOnClickListener(null);
            viewConnectStart = null;
            ((CompoundButton) viewPwCheckbox).setOnCheckedChangeListener(null);
            viewPwCheckbox = null;

            this.target = null;
        }
    }
}
