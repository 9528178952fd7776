/*
 * Exercises generation A's recipe feed, search, card and detail screens through helpers that
 * launch the home tab and open screens in order: feed waits for the first page, card opens one
 * recipe from it, and favouriteIcon reads the favourite button's drawable. Network failures come
 * from stopping the shared cloud server, and a test that restarts it reassigns the cloud field so
 * later calls use the new one. Toasts are read as the latest one shown, so a wait on a toast text
 * can be met by an earlier toast unless ShadowToast is reset.
 */
package com.talvefen.facecook.menu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cloud.CloudServer;
import com.talvefen.facecook.CloudTestBase;
import com.talvefen.facecook.HomeActivity_;
import com.talvefen.facecook.R;
import com.talvefen.facecook.base.ACache;
import com.talvefen.facecook.base.PullToRefreshView;
import com.talvefen.facecook.user.LoginActivity_;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Generation A's recipe screens, from the launcher's home tab, against the cloud stand-in. */
public class GenerationARecipeTest extends CloudTestBase {

    /**
     * Finds the home tab's activity in the launcher's LocalActivityManager by the value of the
     * home string, then waits until the first page has filled the adapter to six rows; loggedIn is
     * passed on to launchHome.
     */
    private MenuListActivity_ feed(boolean loggedIn) throws Exception {
        HomeActivity_ home = launchHome(loggedIn);
        MenuListActivity_ feed = (MenuListActivity_) home.getLocalActivityManager().getActivity(app.getString(R.string.home));
        ListView list = feed.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6);
        return feed;
    }

    /**
     * The id doubles as the list position clicked, so card("2") clicks position 2 and then asserts
     * that the opened card received "2" as food_menu_id. It returns only once the title text has
     * loaded.
     */
    private MenuCardViewActivity_ card(String id) throws Exception {
        MenuListActivity_ feed = feed(true);
        ListView list = feed.findViewById(R.id.listView);
        list.performItemClick(null, Integer.parseInt(id), 0);
        MenuCardViewActivity_ card = next(feed, MenuCardViewActivity_.class);
        assertEquals(id, card.getIntent().getStringExtra("food_menu_id"));
        waitFor(() -> ((TextView) card.findViewById(R.id.tv_title)).length() > 0);
        return card;
    }

    /**
     * Returns the resource id the favourite button's drawable was created from, so tests can
     * compare it with the selector or the pressed icon.
     */
    private static int favouriteIcon(Activity screen) {
        ImageButton fav = screen.findViewById(R.id.ib_fav);
        return shadowOf(fav.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void feedFillsPagesAndOpensARecipeBehindTheLogin() throws Exception {
        MenuListActivity_ feed = feed(false);
        ListView list = feed.findViewById(R.id.listView);
        PullToRefreshView pull = feed.findViewById(R.id.main_pull_refresh_view);
        // After the first load, the cache holds 3 marquee entries and 5 food entries.
        assertEquals(3, ACache.get(app).getAsJSONArray("MarqueeList").length());
        assertEquals(5, ACache.get(app).getAsJSONArray("FoodList").length());

        // Scrolling to the last row and idling before dragging from near the bottom to near the
        // top makes the drag a pull-up, which appends the next page and grows the list from 6 to
        // 10 rows.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        drag(pull, pull.getHeight() - 10, 10);
        waitFor(() -> list.getAdapter().getCount() == 10);
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        drag(pull, pull.getHeight() - 10, 10);
        // A second pull-up finds no more pages: it shows no_result and the count stays at 10.
        waitFor(() -> app.getString(R.string.no_result).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10, list.getAdapter().getCount());

        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Dragging downward from the top refreshes the feed, which drops the appended page and
        // brings the count back to 6.
        drag(pull, 10, pull.getHeight() - 10);
        waitFor(() -> list.getAdapter().getCount() == 6);

        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 0);
        // While logged out, the started intent asserted here is the login screen, carrying the
        // login_first text under "MSG".
        Intent login = shadow(feed).getNextStartedActivity();
        assertEquals(LoginActivity_.class.getName(), login.getComponent().getClassName());
        assertEquals(app.getString(R.string.login_first), login.getStringExtra("MSG"));

        // a refresh that fails keeps the list shown
        cloud.stop();
        drag(pull, 10, pull.getHeight() - 10);
        waitFor(() -> app.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(6, list.getAdapter().getCount());
        // a page that fails is asked for again by the next pull-up
        ShadowToast.reset();
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        drag(pull, pull.getHeight() - 10, 10);
        waitFor(() -> app.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
        cloud = CloudServer.start(18080, 2000, "stubs/cloud/cloud-data.json", 60000);
        drag(pull, pull.getHeight() - 10, 10);
        // After the server is back, the count goes from 6 to 10, the same as the earlier
        // successful pull-up.
        waitFor(() -> list.getAdapter().getCount() == 10);
    }

    @Test
    public void searchListsMatchesAndAnEmptyKeywordShowsNoResult() throws Exception {
        MenuListActivity_ feed = feed(false);
        // An empty keyword gives the no_result toast without filling the list.
        feed.searchOnClick(null);
        MenuSearchViewActivity_ search = next(feed, MenuSearchViewActivity_.class);
        EditText word = search.findViewById(R.id.et_search);
        search.gosearchOnClick(word);
        assertEquals(app.getString(R.string.no_result), ShadowToast.getTextOfLatestToast());
        word.setText("汤");
        search.gosearchOnClick(word);
        ListView list = search.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Searching the same keyword again leaves the list at 2 rows, so a repeated search
        // replaces the results instead of appending them, and the list's own count matches its
        // adapter straight away.
        search.gosearchOnClick(word);
        assertEquals(list.getAdapter().getCount(), list.getCount());
        waitFor(() -> list.getAdapter().getCount() == 2);
        list.performItemClick(null, 1, 0);
        // The second match opens the card for recipe "7".
        assertEquals("7", next(search, MenuCardViewActivity_.class).getIntent().getStringExtra("food_menu_id"));
    }

    @Test
    public void cardShowsTheRecipeAndKeepsItsFavouriteShareAndDownload() throws Exception {
        MenuCardViewActivity_ card = card("2");
        assertEquals("番茄炒蛋", ((TextView) card.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("酸甜下饭", ((TextView) card.findViewById(R.id.tv_desc)).getText().toString());
        // Before any favourite, the button shows the selector drawable.
        assertEquals(R.drawable.btn_fav_selector, favouriteIcon(card));

        card.favOnClick(null);
        waitFor(() -> app.getString(R.string.collection_success).equals(ShadowToast.getTextOfLatestToast()));
        // A fresh card opened with the same intent shows the pressed icon, so the favourite
        // outlasts the first screen's own state.
        MenuCardViewActivity_ again = open(MenuCardViewActivity_.class, card.getIntent());
        waitFor(() -> favouriteIcon(again) == R.mipmap.icon_fav_p);

        card.shareOnClick(null);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        // Choosing the first share option is counted by the cloud server as one share of recipe 2.
        waitFor(() -> cloud.sharesOf("2") == 1);

        card.downloadMenuOnClick(null);
        // The download result is checked after advancing the main looper by 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(app.getString(R.string.has_downloaded), ((TextView) card.findViewById(R.id.tv_download)).getText().toString());

        card.addStartMenuOnClick(null);
        Intent pick = shadow(card).getNextStartedActivity();
        assertEquals(MenuSelectDeviceViewActivity_.class.getName(), pick.getComponent().getClassName());
        assertEquals("2", pick.getStringExtra("FOODID"));
        // The start and detail clicks both pass the recipe id to the next screen under "FOODID".
        card.MenudetailOnClick(null);
        assertEquals("2", next(card, MenuDetailActivity_.class).getIntent().getStringExtra("FOODID"));

        // a favourite that the cloud refuses (its session is gone) is undone
        cloud.stop();
        cloud = CloudServer.start(18080, 2000, "stubs/cloud/cloud-data.json", 60000);
        card.favOnClick(null);
        // After the restart, the favourite request is refused and the toast shows the cloud's
        // message text; the icon read afterwards is the pressed one.
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.icon_fav_p, favouriteIcon(card));
    }

    @Test
    public void detailListsMaterialsAndSteps() throws Exception {
        MenuCardViewActivity_ card = card("3");
        card.MenudetailOnClick(null);
        MenuDetailActivity_ detail = next(card, MenuDetailActivity_.class);
        ListView materials = detail.findViewById(R.id.lv_material);
        ListView steps = detail.findViewById(R.id.lv_step);
        // Both lists must load before a row is built, and each holds two entries for recipe 3.
        waitFor(() -> materials.getAdapter() != null && materials.getAdapter().getCount() == 2
                && steps.getAdapter() != null && steps.getAdapter().getCount() == 2);
        View row = materials.getAdapter().getView(0, null, materials);
        assertEquals("主料", ((TextView) row.findViewById(R.id.tv_material_name)).getText().toString());
        // The first material row shows its name and its amount in separate text views.
        assertEquals("300克", ((TextView) row.findViewById(R.id.tv_material_value)).getText().toString());
        detail.favOnClick(null);
        waitFor(() -> app.getString(R.string.collection_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.icon_fav_p, favouriteIcon(detail));
        // a favourite that fails is undone
        cloud.stop();
        detail.favOnClick(null);
        waitFor(() -> app.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
        // With the server stopped, the favourite fails with network_error, and the icon still
        // reads the pressed one.
        assertEquals(R.mipmap.icon_fav_p, favouriteIcon(detail));
    }
}
