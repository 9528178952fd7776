/*
 * Drives the generation B cooker page end to end. Each test logs in and opens the page for an
 * online cooker through openCooker, picks a pot and then a program through program, and then
 * checks the views, the toasts and the cloud server's request count for each path. Every count is
 * read from the shared cloud field, so a test that replaces the server must reassign that field
 * before counting. A pot has to be chosen before a program click, or the page only shows a toast.
 */
package com.talvefen.facecook.fragment.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import cloud.CloudServer;
import com.talvefen.facecook.CloudTestBase;
import com.talvefen.facecook.R;
import com.talvefen.facecook.activity.MainActivity;
import com.talvefen.facecook.activity.SimpleBackActivity;
import com.talvefen.facecook.activity.TimePickerDialog;
import com.talvefen.facecook.bean.Device;
import com.talvefen.facecook.bean.FoodMenu;
import com.talvefen.facecook.fragment.MenuListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.Map;

/** Generation B's two-pot cooker page, opened from the home tab, against the cloud's simulated cooker. */
@RunWith(RobolectricTestRunner.class)
public class GenerationBPotTest extends CloudTestBase {

    private SimpleBackActivity openCooker() throws Exception {
        MainActivity main = loginGenerationB();
        ((RadioButton) main.findViewById(R.id.tab_home)).performClick();
        // Idling the main looper lets the tab switch run before the device list is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ListView devices = (ListView) main.findViewById(R.id.listview);
        // Waiting for at least two rows keeps the reads of row 0 and the fallback index 1 inside a
        // filled adapter.
        waitFor(() -> devices.getAdapter() != null && devices.getCount() >= 2);
        // If row 0 reports online the index is 0, otherwise it is 1, so with row 0 offline and row
        // 1 online the click lands on position 1.
        int online = ((Device) devices.getItemAtPosition(0)).isOnline() ? 0 : 1;
        devices.performItemClick(null, online, 0);
        return next(main, SimpleBackActivity.class);
    }

    /**
     * Clicks the first grid cell whose map holds the given resource id under "icon", passing the
     * index as both position and id. Every map scanned before the match needs an Integer there,
     * since a missing one fails on unboxing. If no cell matches, the test fails with an
     * AssertionError instead of clicking nothing.
     */
    private static void program(SimpleBackActivity page, int icon) {
        GridView grid = (GridView) page.findViewById(R.id.gridView);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((Integer) ((Map<?, ?>) grid.getAdapter().getItem(i)).get("icon")) == icon) {
                grid.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no such program");
    }

    @Test
    public void riceStartsOnTheChosenPotAndCancelStopsIt() throws Exception {
        SimpleBackActivity page = openCooker();
        program(page, R.mipmap.pot00_icon_rice);
        // With no pot chosen yet, the program click is refused with the no_select_pot toast, which
        // is why the same program is picked again after the left pot button.
        assertEquals(page.getString(R.string.no_select_pot), ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.ib_left_pot).performClick();
        program(page, R.mipmap.pot00_icon_rice);
        View working = page.findViewById(R.id.working_rl);
        waitFor(() -> working.getVisibility() == View.VISIBLE);
        // One command request marks the start, and cancelling must add exactly a second one before
        // the working panel hides.
        waitFor(() -> cloud.requests("sdk/device/command") == 1);
        page.findViewById(R.id.cancle_btn).performClick();
        waitFor(() -> cloud.requests("sdk/device/command") == 2);
        waitFor(() -> working.getVisibility() != View.VISIBLE);
    }

    @Test
    public void aRunningPotSpinsShowsItsProgramAndTimeThenFinishes() throws Exception {
        cloud.stop();
        // The field is reassigned so every later request count in this test reads the new server,
        // started from the same data file with 200 as its last argument.
        cloud = CloudServer.start(18080, 2000, "stubs/cloud/cloud-data.json", 200);
        SimpleBackActivity page = openCooker();
        page.findViewById(R.id.ib_left_pot).performClick();
        program(page, R.mipmap.pot00_icon_rice);
        TextView title = (TextView) page.findViewById(R.id.tv_title);
        ImageView leftPot = (ImageView) page.findViewById(R.id.ib_left_pot);
        // The left pot's image switching to the turnover drawable is taken as the pot running, and
        // the title, working text and rice banner are read only after that.
        waitFor(() -> shadowOf(leftPot.getDrawable()).getCreatedFromResId() == R.mipmap.pot00_turnover_left);
        assertEquals(page.getString(R.string.time_remaining), title.getText().toString());
        assertTrue(((TextView) page.findViewById(R.id.tv_working)).getText().toString().startsWith(page.getString(R.string.cooking)));
        assertEquals(R.mipmap.pic_rice, shadowOf(((ImageView) page.findViewById(R.id.iv_banner)).getDrawable()).getCreatedFromResId());
        // Waits for the run to end by itself: the title changes to has_finish and the
        // remaining-time view goes GONE.
        waitFor(() -> page.getString(R.string.has_finish).equals(title.getText().toString()));
        assertEquals(View.GONE, page.findViewById(R.id.tv_time).getVisibility());
    }

    @Test
    public void aCookerStartedFromAnotherSessionRefusesThisOne() throws Exception {
        // The first page starts rice on the left pot, and its single command request is awaited
        // before a second login opens another page for the same cooker.
        SimpleBackActivity first = openCooker();
        first.findViewById(R.id.ib_left_pot).performClick();
        program(first, R.mipmap.pot00_icon_rice);
        waitFor(() -> cloud.requests("sdk/device/command") == 1);
        SimpleBackActivity second = openCooker();
        second.findViewById(R.id.ib_left_pot).performClick();
        // Choosing the busy pot on the second page shows the working panel, but its cancel is
        // refused with device_is_running.
        waitFor(() -> second.findViewById(R.id.working_rl).getVisibility() == View.VISIBLE);
        second.findViewById(R.id.cancle_btn).performClick();
        assertEquals(second.getString(R.string.device_is_running), ShadowToast.getTextOfLatestToast());
        // Idling lets the pending UI work from the refusal run before the right pot is chosen.
        shadowOf(Looper.getMainLooper()).idle();
        second.findViewById(R.id.ib_right_pot).performClick();
        program(second, R.mipmap.pot00_icon_sushi);
        assertEquals(second.getString(R.string.device_is_running), ShadowToast.getTextOfLatestToast());
        // The count is still 1, so neither refused action on the second page reached
        // sdk/device/command.
        assertEquals(1, cloud.requests("sdk/device/command"));
    }

    @Test
    public void porridgeAsksADurationInItsRange() throws Exception {
        SimpleBackActivity page = openCooker();
        page.findViewById(R.id.ib_right_pot).performClick();
        program(page, R.mipmap.pot00_icon_porridge);
        // The porridge program opens a TimePickerDialog, and the test reads its TimePicker through
        // the dialog's shadow and sets the hour directly.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        TimePicker time = (TimePicker) shadowOf(picker).getView();
        time.setHour(4);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Hour 4 is rejected with the time_error text formatted with 30 and 180, and the dialog
        // stays usable, so hour 2 is then accepted and sends one command.
        assertEquals(page.getString(R.string.time_error, 30, 180), ShadowToast.getTextOfLatestToast());
        time.setHour(2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> cloud.requests("sdk/device/command") == 1);
        waitFor(() -> page.findViewById(R.id.working_rl).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aRecipeStartsOnThePotChosenForItWithItsPictureAndCloudMenuListsRecipes() throws Exception {
        MainActivity main = loginGenerationB();
        ListView devices = (ListView) main.findViewById(R.id.listview);
        // The device list is awaited before switching tabs, so a cooker exists when the recipe is
        // started.
        waitFor(() -> devices.getAdapter() != null && devices.getCount() >= 2);
        ((RadioButton) main.findViewById(R.id.tab_delicious)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager tabs = (ViewPager) main.findViewById(R.id.main_pager);
        // instantiateItem returns the fragment for page 1 of the pager, and that fragment's list
        // holds the cloud recipes.
        ListView recipes = (ListView) ((Fragment) tabs.getAdapter().instantiateItem(tabs, 1)).getView().findViewById(R.id.listview);
        waitFor(() -> recipes.getAdapter() != null && recipes.getCount() > 0);
        // The row view for position 0 is built straight from the adapter, and its picture is
        // clicked to open the recipe summary.
        recipes.getAdapter().getView(0, null, recipes).findViewById(R.id.food_img).performClick();
        SimpleBackActivity summary = next(main, SimpleBackActivity.class);
        summary.findViewById(R.id.menu_start_btn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The dialog opened by the start button is answered twice with the first choice through
        // the base helper pick.
        pick(0);
        pick(0);
        // The picture's request path is the URL path without its leading slash, so "/img/a.jpg"
        // gives "img/a.jpg". The count taken before the cooker page opens lets a later increase
        // prove the banner was fetched over the network.
        String picture = URI.create(((FoodMenu) recipes.getItemAtPosition(0)).getImgUrl()).getPath().substring(1);
        int shown = cloud.requests(picture);
        SimpleBackActivity page = next(summary, SimpleBackActivity.class);
        waitFor(() -> cloud.requests("sdk/food/control") == 1);
        waitFor(() -> page.findViewById(R.id.working_rl).getVisibility() == View.VISIBLE);
        waitFor(() -> cloud.requests(picture) > shown);
        ImageView banner = (ImageView) page.findViewById(R.id.iv_banner);
        // A created-from resource id of zero or less means the banner holds a loaded image rather
        // than a bundled resource.
        waitFor(() -> banner.getDrawable() != null && shadowOf(banner.getDrawable()).getCreatedFromResId() <= 0);

        page.findViewById(R.id.ib_right_pot).performClick();
        // On the right pot, the cloud menu program opens a new page hosting MenuListFragment
        // instead of sending a command.
        program(page, R.mipmap.pot00_icon_cloud_menu);
        SimpleBackActivity menus = next(page, SimpleBackActivity.class);
        assertEquals(MenuListFragment.class, menus.getSupportFragmentManager().getFragments().get(0).getClass());

        // back on the cooker, the recipe is cancelled through the menu command
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.ib_left_pot).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.cancle_btn).performClick();
        waitFor(() -> cloud.requests("sdk/food/control") == 2 && page.findViewById(R.id.working_rl).getVisibility() != View.VISIBLE);
        // A food/control count of 2 together with zero device commands shows that the recipe run
        // is started and cancelled only through sdk/food/control.
        assertEquals(0, cloud.requests("sdk/device/command"));
    }

}
