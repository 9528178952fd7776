/*
 * Drives the second generation's four main tabs and the pages they open, using Robolectric against
 * a CloudServer held in the inherited cloud field, and checks what each page shows or starts next.
 * Every test begins with loginGenerationB or launchGenerationB and then reaches a tab's page
 * through tab. The tab helper clicks the tab's radio button, runs the main looper and takes the
 * view of the pager fragment at the same index. Lists filled from the cloud are read only after a
 * waitFor condition on their adapter holds, and pages opened from a tap are taken from next and
 * checked by the fragment they host. Two tests stop the cloud and start it again to cover failed
 * requests and the retry that follows.
 */
package com.talvefen.facecook.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cloud.CloudServer;
import com.talvefen.facecook.CloudTestBase;
import com.talvefen.facecook.R;
import com.talvefen.facecook.activity.MainActivity;
import com.talvefen.facecook.activity.SimpleBackActivity;
import com.talvefen.facecook.bean.Device;
import com.talvefen.facecook.fragment.device.Pot00Fragment;
import com.talvefen.facecook.util.PageNavigator;
import com.talvefen.facecook.widget.EmptyLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Generation B's content pages, from the start, against the SDK and cloud stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class GenerationBContentTest extends CloudTestBase {

    /** The tab's page, shown. */
    private static View tab(MainActivity main, int index) {
        // Index 0 to 3 selects home, delicious, mall or mine in that order, and the same index
        // picks the pager page below. Any other index throws ArrayIndexOutOfBoundsException here.
        int[] buttons = {R.id.tab_home, R.id.tab_delicious, R.id.tab_mall, R.id.tab_mine};
        ((RadioButton) main.findViewById(buttons[index])).performClick();
        // Runs the work queued on the main looper so whatever the click set off has happened
        // before the pager is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The pager, its adapter and the fragment's view must all exist at this point, or the
        // chain below throws NullPointerException.
        ViewPager pager = (ViewPager) main.findViewById(R.id.main_pager);
        // Takes the fragment for the same index from the pager's adapter and returns only its
        // view. Callers then search inside that page, because several pages reuse ids such as
        // R.id.listview.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, index)).getView();
    }

    private static ListView shownList(MainActivity main, int index) {
        // The cast assumes the tab's page holds a ListView under R.id.listview.
        return (ListView) tab(main, index).findViewById(R.id.listview);
    }

    private static Device deviceAt(ListView list, int position) {
        // The cast assumes the adapter's items are Device beans.
        return (Device) list.getItemAtPosition(position);
    }

    @Test
    public void homeListsTheDevicesAndOpensAnOnlineOne() throws Exception {
        // A login is needed so the home list holds the account's devices and the user name.
        MainActivity main = loginGenerationB();
        ListView devices = shownList(main, 0);
        // At least two rows are needed because the test uses one online and one offline device.
        waitFor(() -> devices.getAdapter() != null && devices.getCount() >= 2);
        // Assumes exactly one of the first two devices is online. If device 0 is online, online is
        // 0 and the offline row is 1; otherwise online is 1 and the offline row is 0, so 1 -
        // online always names the other one.
        int online = deviceAt(devices, 0).isOnline() ? 0 : 1;
        assertEquals("演示用户", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());
        // A null convertView makes the adapter build a fresh row, so its views reflect the current
        // binding.
        View row = devices.getAdapter().getView(1 - online, null, devices);
        assertEquals(deviceAt(devices, 1 - online).getTitle(), ((TextView) row.findViewById(R.id.deviceItemLabelTitle)).getText().toString());
        // The offline device's logo is disabled, and the next line checks that the online one's is
        // enabled.
        assertTrue(!row.findViewById(R.id.deviceItemLogo).isEnabled());
        assertTrue(devices.getAdapter().getView(online, null, devices).findViewById(R.id.deviceItemLogo).isEnabled());
        // The click passes a null view and id 0, so the item listener must decide from the
        // position alone. Tapping the offline row only shows a toast and opens no page.
        devices.performItemClick(null, 1 - online, 0);
        assertEquals("设备已离线", ShadowToast.getTextOfLatestToast());
        devices.performItemClick(null, online, 0);
        // Tapping the online row opens its control page, and the cooker's first demo type hosts
        // Pot00Fragment.
        SimpleBackActivity page = next(main, SimpleBackActivity.class);
        assertTrue(page.getSupportFragmentManager().getFragments().get(0) instanceof Pot00Fragment);

        // a device's report pushed to the home tab reloads the list
        int lists = cloud.requests("sdk/device/list");
        // Each pass of the condition pushes another fault for the online device and sleeps 100 ms.
        // The wait ends once a new device-list request has reached the cloud, so a push that
        // arrives before the page listens is simply repeated.
        waitFor(() -> {
            cloud.fault(deviceAt(devices, online).getId(), 1);
            Thread.sleep(100);
            return cloud.requests("sdk/device/list") > lists;
        });
    }

    @Test
    public void aLongPressRenamesOrDeletesADevice() throws Exception {
        MainActivity main = loginGenerationB();
        ListView devices = shownList(main, 0);
        waitFor(() -> devices.getAdapter() != null && devices.getCount() >= 2);
        // Calls the long-click listener directly on row 0 with a null view.
        devices.getOnItemLongClickListener().onItemLongClick(devices, null, 0, 0);
        // In the long-press choice, entry 1 leads to the rename dialog and entry 0 (at 101) to
        // deletion.
        pick(1);
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        // Keeps the id, because after the rename the list reloads and the row may sit at another
        // position.
        String id = deviceAt(devices, 0).getId();
        ((EditText) shadowOf(rename).getView()).setText("Kitchen pot");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Looks the device up by id and requires two rows again, because the reload can briefly
        // leave the list shorter.
        waitFor(() -> devices.getCount() >= 2 && "Kitchen pot".equals(findTitle(devices, id)));

        devices.getOnItemLongClickListener().onItemLongClick(devices, null, 0, 0);
        // The id read after the second long press names the device that the pick below removes.
        // The wait then passes once no row carries that id.
        String gone = deviceAt(devices, 0).getId();
        pick(0);
        waitFor(() -> findTitle(devices, gone) == null);
    }

    /**
     * Scans every row for the given id and returns the first match's title. It returns null when
     * no row has the id and skips null items, which is what the delete check relies on.
     */
    private static String findTitle(ListView list, String id) {
        for (int i = 0; i < list.getCount(); i++) {
            Device d = deviceAt(list, i);
            if (d != null && id.equals(d.getId())) {
                return d.getTitle();
            }
        }
        return null;
    }

    @Test
    public void theBannerShowsTheMarqueeAndOpensAnArticle() throws Exception {
        // Runs without login, because the banner's marquee is loaded for a visitor too.
        MainActivity main = launchGenerationB();
        ViewGroup banner = (ViewGroup) tab(main, 0).findViewById(R.id.banner);
        // Waits for the marquee request, then the looper idle lets the response fill the banner
        // before its first child is clicked.
        waitFor(() -> cloud.requests("sdk/article/marquee") > 0);
        shadowOf(Looper.getMainLooper()).idle();
        banner.getChildAt(0).performClick();
        SimpleBackActivity article = next(main, SimpleBackActivity.class);
        assertTrue(article.getSupportFragmentManager().getFragments().get(0) instanceof WebViewFragment);
    }

    @Test
    public void recipesTabListsRecipesAndOpensSummaryAndDetail() throws Exception {
        MainActivity main = launchGenerationB();
        ListView recipes = shownList(main, 1);
        waitFor(() -> recipes.getAdapter() != null && recipes.getCount() > 0);
        // The row is built once and used for both clicks: food_img opens the summary, and
        // detail_btn opens the detail.
        View row = recipes.getAdapter().getView(0, null, recipes);
        row.findViewById(R.id.food_img).performClick();
        SimpleBackActivity summary = next(main, SimpleBackActivity.class);
        assertTrue(summary.getSupportFragmentManager().getFragments().get(0) instanceof MenuSummaryFragment);
        row.findViewById(R.id.detail_btn).performClick();
        SimpleBackActivity detail = next(main, SimpleBackActivity.class);
        assertTrue(detail.getSupportFragmentManager().getFragments().get(0) instanceof MenuDetailFragment);
        ListView steps = (ListView) detail.findViewById(R.id.lv_step);
        // The detail page loads its steps separately, and the test only passes once at least one
        // step row is bound.
        waitFor(() -> steps.getAdapter().getCount() > 0);
    }

    @Test
    public void mallListsProductsAndOpensOne() throws Exception {
        MainActivity main = launchGenerationB();
        View mall = tab(main, 2);
        // Read as AdapterView rather than ListView, so any adapter view under R.id.listview works.
        AdapterView<?> products = (AdapterView<?>) mall.findViewById(R.id.listview);
        waitFor(() -> products.getAdapter() != null && products.getAdapter().getCount() > 0);
        products.performItemClick(null, 0, 0);
        SimpleBackActivity page = next(main, SimpleBackActivity.class);
        assertTrue(page.getSupportFragmentManager().getFragments().get(0) instanceof WebViewFragment);
        page.findViewById(R.id.back_btn).performClick();
        // The back button finishes the page instead of starting another one.
        assertTrue(page.isFinishing());
    }

    /** The recipes tab's first recipe card, opened. */
    private SimpleBackActivity openSummary(MainActivity main) throws Exception {
        // Works with either login or visitor start, and returns the summary page of recipe 0.
        ListView recipes = shownList(main, 1);
        waitFor(() -> recipes.getAdapter() != null && recipes.getCount() > 0);
        recipes.getAdapter().getView(0, null, recipes).findViewById(R.id.food_img).performClick();
        return next(main, SimpleBackActivity.class);
    }

    @Test
    public void summaryStartsTheRecipeOnAPickedPotOfTheCooker() throws Exception {
        // Logging in and waiting for the home list first gives the summary devices of the recipe's
        // type to choose from.
        MainActivity main = loginGenerationB();
        ListView devices = shownList(main, 0);
        waitFor(() -> devices.getAdapter() != null && devices.getCount() >= 2);
        SimpleBackActivity summary = openSummary(main);
        summary.findViewById(R.id.menu_start_btn).performClick();
        // The start button shows a choice dialog only once the device data is there, so the picks
        // wait for it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // There are two choices in a row. With the second at 0 the started page gets
        // ARGS_WHICH_POT 1, and the detail test below picks 1 and gets 2, so the pot number is the
        // second choice plus one.
        pick(0);
        pick(0);
        Intent opened = shadowOf(summary).getNextStartedActivity();
        assertEquals(1, opened.getBundleExtra(SimpleBackActivity.ARGS_KEY).getInt(PageNavigator.ARGS_WHICH_POT));
        // After starting the device page, the summary closes itself.
        assertTrue(summary.isFinishing());
    }

    @Test
    public void detailStartsTheRecipeOnAPickedPotOfTheCooker() throws Exception {
        MainActivity main = loginGenerationB();
        ListView devices = shownList(main, 0);
        waitFor(() -> devices.getAdapter() != null && devices.getCount() >= 2);
        ListView recipes = shownList(main, 1);
        waitFor(() -> recipes.getAdapter() != null && recipes.getCount() > 0);
        recipes.getAdapter().getView(0, null, recipes).findViewById(R.id.detail_btn).performClick();
        SimpleBackActivity detail = next(main, SimpleBackActivity.class);
        ListView steps = (ListView) detail.findViewById(R.id.lv_step);
        waitFor(() -> steps.getAdapter().getCount() > 0);
        // another recipe's detail opened meanwhile keeps its run time to itself
        recipes.getAdapter().getView(1, null, recipes).findViewById(R.id.detail_btn).performClick();
        // Opening recipe 1's detail creates a second MenuDetailFragment. The first is then read
        // from its own activity.
        next(main, SimpleBackActivity.class);
        MenuDetailFragment first = (MenuDetailFragment) detail.getSupportFragmentManager().getFragments().get(0);
        // Reads the fragment's foodMenu and runTime fields directly. They must still agree after
        // the other detail page was created.
        assertEquals(first.foodMenu.getRun_time(), first.runTime);
        detail.findViewById(R.id.menu_start_btn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        pick(0);
        // Second choice 1, so the started page gets pot 2.
        pick(1);
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(2, opened.getBundleExtra(SimpleBackActivity.ARGS_KEY).getInt(PageNavigator.ARGS_WHICH_POT));
    }

    @Test
    public void summaryWithNoDeviceOfTheRecipesTypeSaysSoAndDownloadsTheRecipe() throws Exception {
        // Opened without login, so no device of the recipe's type exists and the start button
        // answers with the nodevice toast.
        SimpleBackActivity summary = openSummary(launchGenerationB());
        summary.findViewById(R.id.menu_start_btn).performClick();
        waitFor(() -> summary.getString(R.string.nodevice).equals(ShadowToast.getTextOfLatestToast()));
        summary.findViewById(R.id.menu_download_btn).performClick();
        // A fixed 1.1 s pause comes before the wait for the completion toast.
        Thread.sleep(1100);
        waitFor(() -> summary.getString(R.string.menu_download_complete).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void summaryFavouriteAndDetailFavouriteReachTheCloud() throws Exception {
        MainActivity main = loginGenerationB();
        SimpleBackActivity summary = openSummary(main);
        View favourite = summary.findViewById(R.id.favorite_btn);
        // The test records the start state so it holds whether or not the recipe is already a
        // favourite.
        boolean was = favourite.isSelected();
        favourite.performClick();
        waitFor(() -> favourite.isSelected() != was);
        summary.findViewById(R.id.menu_detail_btn).performClick();
        // The detail is opened from the summary, so next is asked for the activity that the
        // summary started.
        SimpleBackActivity detail = next(summary, SimpleBackActivity.class);
        ListView steps = (ListView) detail.findViewById(R.id.lv_step);
        waitFor(() -> steps.getAdapter().getCount() > 0);
        // The detail page must show the favourite state just set on the summary.
        assertEquals(!was, detail.findViewById(R.id.favorite_btn).isSelected());

        // a favourite that fails (the session is gone) keeps the mark that the button shows
        cloud.stop();
        // A new server starts on the same port with the same data, so the session from the earlier
        // login no longer holds.
        cloud = CloudServer.start(18080, 2000, "stubs/cloud/cloud-data.json", 60000);
        detail.findViewById(R.id.favorite_btn).performClick();
        // The failed favourite request reaches the new server exactly once.
        waitFor(() -> cloud.requests("sdk/food/favorite") == 1);
        // After the failed tap the button still shows !was. Logging in again and tapping once more
        // toggles it back to was.
        loginGenerationB();
        detail.findViewById(R.id.favorite_btn).performClick();
        waitFor(() -> detail.findViewById(R.id.favorite_btn).isSelected() == was);
    }

    @Test
    public void anArticleMarkedFavouriteShowsInTheFavourites() throws Exception {
        MainActivity main = loginGenerationB();
        // The article list is opened from the recipes tab (index 1).
        tab(main, 1).findViewById(R.id.article_btn).performClick();
        SimpleBackActivity articles = next(main, SimpleBackActivity.class);
        ListView list = (ListView) articles.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null && list.getCount() > 0);
        list.performItemClick(null, 0, 0);
        SimpleBackActivity article = next(articles, SimpleBackActivity.class);
        View favourite = article.findViewById(R.id.favorite_btn);
        // The favourite button appears on an article page.
        assertEquals(View.VISIBLE, favourite.getVisibility());
        favourite.performClick();
        waitFor(favourite::isSelected);

        // The favourites page is opened from the mine tab (index 3). Its pager page 0 lists saved
        // articles.
        tab(main, 3).findViewById(R.id.my_favorite_btn).performClick();
        SimpleBackActivity favourites = next(main, SimpleBackActivity.class);
        ViewPager pages = (ViewPager) favourites.findViewById(R.id.viewPager);
        ListView saved = (ListView) ((Fragment) pages.getAdapter().instantiateItem(pages, 0)).getView().findViewById(R.id.listview);
        // Exactly one saved row, the article just marked.
        waitFor(() -> saved.getAdapter() != null && rows(saved) == 1);
        ((RadioButton) favourites.findViewById(R.id.rb_manual)).setChecked(true);
        assertEquals(1, pages.getCurrentItem());
    }

    @Test
    public void recipeListShowsAllItsRecipesThenFiltersByCategory() throws Exception {
        MainActivity main = launchGenerationB();
        tab(main, 1).findViewById(R.id.menu_btn).performClick();
        SimpleBackActivity page = next(main, SimpleBackActivity.class);
        GridView categories = (GridView) page.findViewById(R.id.gridView);
        ListView list = (ListView) page.findViewById(R.id.listview);
        // With the shown cloud data, the page has four categories and nine rows before any filter.
        waitFor(() -> categories.getCount() == 4 && list.getAdapter() != null && rows(list) == 9);
        // The adapter's last position is the footer, and its second child carries the list_no_more
        // text.
        ViewGroup footer = (ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list);
        assertEquals(app.getString(R.string.list_no_more), ((TextView) footer.getChildAt(1)).getText().toString());

        // Category 1 narrows the list to three rows. Only the selected category's text is enabled,
        // and category 0's is disabled.
        categories.performItemClick(null, 1, 1);
        waitFor(() -> rows(list) == 3);
        assertTrue(categories.getAdapter().getView(1, null, categories).findViewById(R.id.textView).isEnabled());
        assertTrue(!categories.getAdapter().getView(0, null, categories).findViewById(R.id.textView).isEnabled());
    }

    @Test
    public void anEmptyListSaysSoAFailedOneShowsTheErrorStateAndATapRetries() throws Exception {
        MainActivity main = loginGenerationB();
        tab(main, 3).findViewById(R.id.my_favorite_btn).performClick();
        SimpleBackActivity favourites = next(main, SimpleBackActivity.class);
        ViewPager pages = (ViewPager) favourites.findViewById(R.id.viewPager);
        View saved = ((Fragment) pages.getAdapter().instantiateItem(pages, 0)).getView();
        EmptyLayout none = (EmptyLayout) saved.findViewById(R.id.error_layout);
        // This account has no saved articles, so the page's EmptyLayout reaches STATE_NO_DATA.
        waitFor(() -> none.getState() == EmptyLayout.STATE_NO_DATA);

        // With the cloud stopped, the article list's request fails and its EmptyLayout reaches
        // STATE_ERROR.
        cloud.stop();
        tab(main, 1).findViewById(R.id.article_btn).performClick();
        SimpleBackActivity articles = next(main, SimpleBackActivity.class);
        EmptyLayout state = (EmptyLayout) articles.findViewById(R.id.error_layout);
        waitFor(() -> state.getState() == EmptyLayout.STATE_ERROR);
        cloud = CloudServer.start(18080, 2000, "stubs/cloud/cloud-data.json", 60000);
        // A tap on the error layout retries. The wait needs both rows and the layout no longer
        // visible.
        state.performClick();
        ListView list = (ListView) articles.findViewById(R.id.listview);
        waitFor(() -> rows(list) > 0 && state.getVisibility() != View.VISIBLE);
    }
}
