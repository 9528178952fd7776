/*
 * Base for device screens that show a smart page and a manual page in a ViewPager. The two radio
 * buttons that switch between them live in the hosting activity, not in this fragment's layout.
 * After the view is created, the radio listeners move the pager to page 0 or 1, and an adapter is
 * filled once from getFragments. Each received hardware command calls notifyDataSetChanged, which
 * makes the pager ask getItemPosition about each page; that hook refreshes visible Refreshable
 * pages. Subclasses supply the pages and can block the switch to the manual page through
 * isPagerEnabled.
 */
package com.talvefen.facecook.fragment.device;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import butterknife.BindView;

import com.talvefen.facecook.R;
import com.talvefen.sdk.hardware.HardwareCmd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 智能模式和手动模式两个页面的通用控制页面
 */
public abstract class DoubleModeControllerFragment extends BaseDeviceFragment {

    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    protected FragmentAdapter pagerAdapter;

    public String[] getStringArray(int resId) {
        return getContext().getResources().getStringArray(resId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_double_mode_controller;
    }

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);

        ((RadioButton) getActivity().findViewById(R.id.rb_smart)).setOnCheckedChangeListener(new SmartRadioListener(this));
        ((RadioButton) getActivity().findViewById(R.id.rb_manual)).setOnCheckedChangeListener(new ManualRadioListener(this));

        // The adapter calls getFragments in its constructor, so a subclass must return an array of
        // pages by this point. The pages are hosted by the activity's fragment manager, not the
        // child one.
        pagerAdapter = new FragmentAdapter(getActivity().getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
    }

    protected boolean isPagerEnabled() {
        return true;
    }

    /**
     * Array order sets the page indexes the radio listeners rely on: smart at 0, manual at 1.
     */
    protected Fragment[] getFragments() {
        return null;
    }

    protected class FragmentAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments = new ArrayList<>();

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
            fragments.addAll(Arrays.asList(getFragments()));
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            if (object instanceof Refreshable) {
                // Only pages for which isHidden() is false are refreshed; the position from the
                // superclass is returned unchanged either way.
                if (!((Fragment) object).isHidden()) {
                    ((Refreshable) object).refresh();
                }
            }
            // FragmentPagerAdapter's default reports the position as unchanged, so pages are not
            // recreated. The refresh above is only a side effect of each notifyDataSetChanged.
            return super.getItemPosition(object);
        }
    }

    @Override
    public void onCmdReceived(HardwareCmd cmd) {
        super.onCmdReceived(cmd);

        // This starts the getItemPosition pass in FragmentAdapter, so each command received
        // refreshes the visible pages.
        pagerAdapter.notifyDataSetChanged();
    }

    public interface Refreshable{
        public void refresh();
    }

    class SmartRadioListener implements CompoundButton.OnCheckedChangeListener {
        private final DoubleModeControllerFragment host;

        SmartRadioListener(DoubleModeControllerFragment host) {
            this.host = host;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                // Unchecking is ignored; only the button that becomes checked moves the pager.
                host.mViewPager.setCurrentItem(0);
            }
        }
    }

    class ManualRadioListener implements CompoundButton.OnCheckedChangeListener {
        private final DoubleModeControllerFragment host;

        ManualRadioListener(DoubleModeControllerFragment host) {
            this.host = host;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // When isPagerEnabled returns false, the manual radio can still be checked, but the
            // pager stays where it is.
            if (isChecked && host.isPagerEnabled()) {
                host.mViewPager.setCurrentItem(1);
            }
        }
    }
}
