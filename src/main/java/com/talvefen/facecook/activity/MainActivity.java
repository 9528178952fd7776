/*
 * Builds the four tab fragments once, serves them to a pager by index, and moves the pager
 * whenever a radio button in the tab bar is checked. The link between button and page is only the
 * shared index of TAB_BUTTONS and tabs, so both arrays must keep the same order and length.
 */
package com.talvefen.facecook.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.widget.RadioGroup;

import com.talvefen.facecook.R;
import com.talvefen.facecook.fragment.DeliciousFragment;
import com.talvefen.facecook.fragment.MainFragment;
import com.talvefen.facecook.fragment.MallFragment;
import com.talvefen.facecook.fragment.MineFragment;
import com.talvefen.facecook.widget.NoScollViewPage;

/**
 * Generation B's main screen: the home (devices), recipes, mall and mine tabs.
 */
public class MainActivity extends BaseActivity {

    private final Fragment[] tabs = {new MainFragment(), new DeliciousFragment(), new MallFragment(), new MineFragment()};
    /**
     * Index here is the pager page. For example, checking tab_mall finds index 2 and shows
     * tabs[2], the MallFragment.
     */
    private static final int[] TAB_BUTTONS = {R.id.tab_home, R.id.tab_delicious, R.id.tab_mall, R.id.tab_mine};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        final NoScollViewPage pager = (NoScollViewPage) findViewById(R.id.main_pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return tabs[position];
            }

            @Override
            public int getCount() {
                return tabs.length;
            }
        });
        ((RadioGroup) findViewById(R.id.main_tabs)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Linear search for the checked id. An id that is not in the array leaves the
                // current page as it is.
                for (int i = 0; i < TAB_BUTTONS.length; i++) {
                    if (TAB_BUTTONS[i] == checkedId) {
                        // Passing false turns off the scroll animation, so the page jumps straight
                        // to the tab.
                        pager.setCurrentItem(i, false);
                    }
                }
            }
        });
    }
}
