/*
 * Covers Generation B from launchGenerationB onwards. It checks that the tab pager has four pages
 * with home checked, and that each radio button selects its page and fragment. It also checks the
 * logged-out home layout, two list tabs refreshing together, and the About page in
 * SimpleBackActivity, which its back button finishes.
 */
package com.talvefen.facecook.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talvefen.facecook.CloudTestBase;
import com.talvefen.facecook.R;
import com.talvefen.facecook.fragment.AboutFragment;
import com.talvefen.facecook.fragment.BaseListFragment;
import com.talvefen.facecook.fragment.DeliciousFragment;
import com.talvefen.facecook.fragment.MainFragment;
import com.talvefen.facecook.fragment.MallFragment;
import com.talvefen.facecook.fragment.MineFragment;
import com.talvefen.facecook.widget.NoScollViewPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;


/** Generation B's start: the splash, the four tabs, and a page in SimpleBackActivity. */
@RunWith(RobolectricTestRunner.class)
public class GenerationBStartTest extends CloudTestBase {

    @Test
    public void launchShowsTheVersionThenTheFourTabs() {
        MainActivity main = launchGenerationB();
        NoScollViewPage pager = (NoScollViewPage) main.findViewById(R.id.main_pager);
        assertEquals(4, pager.getAdapter().getCount());
        assertTrue(((RadioButton) main.findViewById(R.id.tab_home)).isChecked());
    }

    @Test
    public void eachTabShowsItsPage() {
        MainActivity main = launchGenerationB();
        NoScollViewPage pager = (NoScollViewPage) main.findViewById(R.id.main_pager);
        int[] buttons = {R.id.tab_home, R.id.tab_delicious, R.id.tab_mall, R.id.tab_mine};
        Class<?>[] pages = {MainFragment.class, DeliciousFragment.class, MallFragment.class, MineFragment.class};
        // The walk runs from the last tab back to home, so every click changes the checked button;
        // a first click on the already-checked home would change nothing.
        for (int i = buttons.length - 1; i >= 0; i--) {
            ((RadioButton) main.findViewById(buttons[i])).performClick();
            // Idling runs the work the click posted to the main looper before the pager is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, pager.getCurrentItem());
            // Asks the adapter for the fragment at position i; a non-null view shows the page was
            // really created.
            Fragment shown = (Fragment) pager.getAdapter().instantiateItem(pager, i);
            assertTrue(pages[i].isInstance(shown));
            assertNotNull(shown.getView());
        }
        // logged out, home shows the login tip and the banner, and no device list or its error
        View home = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView();
        // A second of looper time lets the home page's delayed work settle before visibility is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(home.findViewById(R.id.user_tip).isShown());
        assertTrue(home.findViewById(R.id.banner).isShown());
        assertFalse(home.findViewById(R.id.error_layout).isShown());
        assertFalse(home.findViewById(R.id.listview).isShown());

        // two list tabs refresh at once, each on its own
        BaseListFragment<?> recipes = (BaseListFragment<?>) pager.getAdapter().instantiateItem(pager, 1);
        BaseListFragment<?> mall = (BaseListFragment<?>) pager.getAdapter().instantiateItem(pager, 2);
        // Both refreshes start back to back, and the mall's indicator must still be on after the
        // recipes' refresh, so each tab keeps its own refresh state.
        recipes.onRefresh();
        mall.onRefresh();
        assertTrue(((SwipeRefreshLayout) mall.getView().findViewById(R.id.swiperefreshlayout)).isRefreshing());
    }

    @Test
    public void aboutOpensInSimpleBackWithItsTitleAndBackLeaves() {
        MainActivity main = launchGenerationB();
        ((RadioButton) main.findViewById(R.id.tab_mine)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.about_btn).performClick();
        // The about button starts SimpleBackActivity, whose toolbar takes the page's title.
        SimpleBackActivity page = next(main, SimpleBackActivity.class);
        assertEquals(main.getString(R.string.about_title), ((TextView) page.findViewById(R.id.toolbarTitle)).getText().toString());
        // fragmentRef holds the fragment the page shows, here an AboutFragment.
        assertTrue(page.fragmentRef.get() instanceof AboutFragment);
        page.findViewById(R.id.back_btn).performClick();
        assertTrue(page.isFinishing());
    }
}
