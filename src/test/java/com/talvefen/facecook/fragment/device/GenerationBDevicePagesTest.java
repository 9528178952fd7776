/*
 * Opens second-generation device control pages and drives their controls, counting the requests
 * the cloud field receives and checking what each page shows afterwards. openOnline logs in, taps
 * the first home row of the given device type and waits for that page's single status request. The
 * helpers dialog, custom, picker, press and time read and answer the latest dialog. sent waits for
 * a cumulative total of command requests, then pauses and runs the main looper so the device's
 * pushed status reaches the page. Each sent(n) in a test therefore names the total after its nth
 * command, and a tap that sends nothing leaves the next count unchanged. The last test opens the
 * demo pages without login and checks that their controls send no command.
 */
package com.talvefen.facecook.fragment.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import cloud.CloudServer;
import com.afollestad.materialdialogs.MaterialDialog;
import com.talvefen.facecook.CloudTestBase;
import com.talvefen.facecook.R;
import com.talvefen.facecook.activity.MainActivity;
import com.talvefen.facecook.activity.SimpleBackActivity;
import com.talvefen.facecook.bean.Device;
import com.talvefen.facecook.bean.FoodMenu;
import com.talvefen.facecook.bean.IconItem;
import com.talvefen.facecook.bean.KettleHealth;
import com.talvefen.facecook.helper.PreferenceStore;
import com.talvefen.facecook.util.TimeFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Generation B's device pages, each opened from the home tab on the kitchen account's online device of its type. */
@RunWith(RobolectricTestRunner.class)
public class GenerationBDevicePagesTest extends CloudTestBase {

    private SimpleBackActivity openOnline(int type) throws Exception {
        // Logs in with a fixed account whose device list holds a device of each type used below.
        MainActivity main = loginGenerationB("13900000000");
        ((RadioButton) main.findViewById(R.id.tab_home)).performClick();
        ListView devices = (ListView) main.findViewById(R.id.listview);
        // Waits until a row of the type exists, and the position is looked up again for the click
        // in case the list changed meanwhile.
        waitFor(() -> devices.getAdapter() != null && position(devices, type) >= 0);
        devices.performItemClick(null, position(devices, type), 0);
        SimpleBackActivity page = next(main, SimpleBackActivity.class);
        // Exactly one status request means the page has asked for its device's status once. A
        // second request would leave the wait unmet.
        waitFor(() -> cloud.requests("sdk/device/status") == 1);
        return page;
    }

    /**
     * Returns the first row holding a Device of the type. It skips other items and returns -1 when
     * none matches.
     */
    private static int position(ListView devices, int type) {
        for (int i = 0; i < devices.getCount(); i++) {
            Object item = devices.getItemAtPosition(i);
            if (item instanceof Device && ((Device) item).getType() == type) {
                return i;
            }
        }
        return -1;
    }

    private static Fragment shown(SimpleBackActivity page) {
        // The cast assumes the hosted page fragment is the first one in the manager.
        return page.getSupportFragmentManager().getFragments().get(0);
    }

    /** The view of the double-mode page's smart (0) or manual (1) tab. */
    private static View tab(SimpleBackActivity page, int index) {
        // Goes through the page's pagerAdapter field, so it fails for pages that are not
        // DoubleModeControllerFragment.
        return ((DoubleModeControllerFragment) shown(page)).pagerAdapter.getItem(index).getView();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The custom view of the latest dialog: a picker row or a working dialog's text. */
    private static View custom() {
        // The latest dialog must be a MaterialDialog. Its custom view is either a picker row or a
        // working dialog's text.
        return ((MaterialDialog) dialog()).getCustomView();
    }

    private static NumberPicker picker() {
        // The NumberPicker is the custom view's first child.
        return (NumberPicker) ((ViewGroup) custom()).getChildAt(0);
    }

    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Running the looper after the click lets the button's handlers and any dialogs they open
        // take effect before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int commands() {
        // The total command requests the cloud has received in this test.
        return cloud.requests("sdk/device/command");
    }

    /** Waits for the cloud to take the command and for the device's pushed status to come back. */
    private void sent(int count) throws Exception {
        // An exact count is required, so a stray extra command makes the wait fail rather than
        // pass early.
        waitFor(() -> commands() == count);
        // A fixed 300 ms pause followed by a looper idle lets the pushed status reach the page
        // before the caller asserts.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void blenderRunsASmartProgramAndAManualOneEachStoppedFromItsWorkingDialog() throws Exception {
        // With vibration off, the first stop must leave no pattern. It is switched back on before
        // the second stop, which must vibrate 100 then 400 ms.
        PreferenceStore.setVibratorEnabled(app, false);
        SimpleBackActivity page = openOnline(2);
        ((GridView) tab(page, 0).findViewById(R.id.gridView)).performItemClick(null, 1, 1);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        sent(1);
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertNull(shadowOf(vibrator).getPattern());
        PreferenceStore.setVibratorEnabled(app, true);
        AlertDialog working = dialog();
        assertTrue(working.isShowing());
        assertEquals(page.getResources().getStringArray(R.array.smart_titles)[1], shadowOf(working).getTitle().toString());
        press(working, DialogInterface.BUTTON_POSITIVE);
        sent(2);
        assertFalse(working.isShowing());
        assertArrayEquals(new long[]{100, 400}, shadowOf(vibrator).getPattern());

        RadioButton manualTab = (RadioButton) page.findViewById(R.id.rb_manual);
        // The blender's page lets the manual tab be shown at once, unlike the induction cooker
        // below.
        assertTrue(manualTab.isShown());
        manualTab.performClick();
        assertEquals(1, ((DoubleModeControllerFragment) shown(page)).mViewPager.getCurrentItem());
        GridView manual = (GridView) tab(page, 1).findViewById(R.id.gridView);
        manual.performItemClick(null, 1, 1);
        // Picker value 2 is confirmed, and start_btn then sends the third command.
        picker().setValue(2);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        tab(page, 1).findViewById(R.id.start_btn).performClick();
        sent(3);
        TextView left = (TextView) custom().findViewById(R.id.remaining_tv);
        assertTrue(left.getText().toString().startsWith("剩余时间"));
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        sent(4);
        assertFalse(dialog().isShowing());
    }

    /** Sets the latest time picker dialog and confirms it. */
    private static void time(int hour, int minute) {
        // The time picker dialog's view is a TimePicker. The hour and minute are set on it before
        // the positive button.
        TimePicker picker = (TimePicker) shadowOf(dialog()).getView();
        picker.setHour(hour);
        picker.setMinute(minute);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Finds an item by its IconItem id rather than its position, since grid order need not follow
     * the ids. It throws AssertionError when no item has the id.
     */
    private static int gridPosition(GridView grid, int id) {
        for (int i = 0; i < grid.getCount(); i++) {
            if (((IconItem) grid.getItemAtPosition(i)).id == id) {
                return i;
            }
        }
        throw new AssertionError("no item " + id);
    }

    @Test
    public void kettleKeepsWarmAtTheChosenTemperatureForATimeStopsAndShowsItsFaults() throws Exception {
        SimpleBackActivity page = openOnline(3);
        View smart = tab(page, 0);
        GridView modes = (GridView) smart.findViewById(R.id.gridView);
        // The keep-warm item's id is the ordinal of KettleHealth.Mode.BAOWEN.
        int keepWarm = gridPosition(modes, KettleHealth.Mode.BAOWEN.ordinal());
        modes.performItemClick(null, keepWarm, keepWarm);
        // Picker value 17, confirmed, is what makes the page show 85℃ below.
        picker().setValue(17);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        // Choice 1 leads to a time picker. 0 h 30 min then sends the command, and the working
        // dialog shows 00 : 30.
        pick(1);
        time(0, 30);
        sent(1);
        assertEquals("加热中", ((TextView) smart.findViewById(R.id.status_tv)).getText().toString());
        assertEquals("85℃", ((TextView) smart.findViewById(R.id.temp_tv)).getText().toString());
        AlertDialog working = dialog();
        assertEquals("剩余时间\n00 : 30", ((TextView) custom().findViewById(R.id.remaining_tv)).getText().toString());
        press(working, DialogInterface.BUTTON_POSITIVE);
        sent(2);
        assertFalse(working.isShowing());
        assertEquals("待机", ((TextView) smart.findViewById(R.id.status_tv)).getText().toString());

        // Pushes fault 2 for device C0003. The wait needs a new dialog, other than the working
        // one, carrying the fault's message.
        cloud.fault("C0003", 2);
        waitFor(() -> dialog() != working && "干烧故障".equals(String.valueOf(shadowOf(dialog()).getMessage())));
    }

    @Test
    public void inductionCookerRunsHotPotSetsPowerAndOffTimeOnItsManualPageAndStops() throws Exception {
        SimpleBackActivity page = openOnline(6);
        RadioButton manualTab = (RadioButton) page.findViewById(R.id.rb_manual);
        manualTab.performClick();
        // While no program runs, the manual tab stays on page 0 and only shows a toast.
        assertEquals("请启动火锅或爆炒功能", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((DoubleModeControllerFragment) shown(page)).mViewPager.getCurrentItem());
        page.findViewById(R.id.rb_smart).performClick();
        View smart = tab(page, 0);
        GridView programs = (GridView) smart.findViewById(R.id.gridView);
        // Program id 1 shows title induction_cooker_smart_titles[1] and 1300W in the ll_dialog
        // overlay of the smart page.
        programs.performItemClick(null, gridPosition(programs, 1), 0);
        sent(1);
        View overlay = smart.findViewById(R.id.ll_dialog);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(page.getResources().getStringArray(R.array.induction_cooker_smart_titles)[1],
                ((TextView) overlay.findViewById(R.id.title)).getText().toString());
        assertEquals("1300W", ((TextView) overlay.findViewById(R.id.tv_power_temp)).getText().toString());

        manualTab.performClick();
        GridView manual = (GridView) tab(page, 1).findViewById(R.id.gridView);
        manual.performItemClick(null, 0, 0);
        // Manual item 0 with picker value 9 sends the second command, and the same overlay then
        // shows 2000W.
        picker().setValue(9);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        sent(2);
        assertEquals("2000W", ((TextView) overlay.findViewById(R.id.tv_power_temp)).getText().toString());
        // Manual item 2 opens a time picker. 1 h 0 min sends the third command and shows 01 : 00.
        manual.performItemClick(null, 2, 2);
        time(1, 0);
        sent(3);
        assertEquals("剩余时间\n01 : 00", ((TextView) overlay.findViewById(R.id.remaining_tv)).getText().toString());
        tab(page, 1).findViewById(R.id.stop_btn).performClick();
        sent(4);
        // The stop command hides the overlay entirely, not just makes it invisible.
        assertEquals(View.GONE, overlay.getVisibility());
    }

    private static String title(AlertDialog dialog) {
        return String.valueOf(shadowOf(dialog).getTitle());
    }

    private static String remaining() {
        return ((TextView) custom().findViewById(R.id.remaining_tv)).getText().toString();
    }

    @Test
    public void riceCookerCooksOrdersKeepsWarmCancelsByStateAndShowsItsFaults() throws Exception {
        SimpleBackActivity page = openOnline(7);
        View smart = tab(page, 0);
        GridView modes = (GridView) smart.findViewById(R.id.gridView);
        // The rice cooker's items are found by the ordinals of PotWeKingFragment.MenuItem.
        int cooking = gridPosition(modes, PotWeKingFragment.MenuItem.COOKING.ordinal());
        modes.performItemClick(null, cooking, 0);
        // Choice 1 for cooking sends the command and shows 01 : 00 remaining.
        pick(1);
        sent(1);
        AlertDialog working = dialog();
        assertEquals("剩余时间\n01 : 00", remaining());
        press(working, DialogInterface.BUTTON_POSITIVE);
        sent(2);
        assertFalse(working.isShowing());

        smart.findViewById(R.id.order_btn).performClick();
        // order_btn arms an order for 2 h. The hot-rice item refuses it with a toast and sends
        // nothing, so cooking with choice 0 is the third command.
        time(2, 0);
        modes.performItemClick(null, gridPosition(modes, PotWeKingFragment.MenuItem.HOT_RICE.ordinal()), 0);
        assertEquals("此功能不能预约", ShadowToast.getTextOfLatestToast());
        modes.performItemClick(null, cooking, 0);
        pick(0);
        sent(3);
        // The working dialog object from the first run is shown again with the order title and 02
        // : 00.
        assertEquals("预约中", title(working));
        assertEquals("预约时间\n02 : 00", remaining());
        press(working, DialogInterface.BUTTON_POSITIVE);
        sent(4);
        assertFalse(working.isShowing());

        smart.findViewById(R.id.keep_btn).performClick();
        sent(5);
        assertEquals("保温中", title(working));
        press(working, DialogInterface.BUTTON_POSITIVE);
        sent(6);
        assertFalse(working.isShowing());

        modes.performItemClick(null, gridPosition(modes, PotWeKingFragment.MenuItem.EGGS.ordinal()), 0);
        time(0, 19);
        // Eggs at 0 h 19 min are refused with time_error built from 0 and 18, and no command is
        // sent, so the porridge order below is the seventh.
        assertEquals(app.getString(R.string.time_error, 0, 18), ShadowToast.getTextOfLatestToast());
        smart.findViewById(R.id.order_btn).performClick();
        modes.performItemClick(null, gridPosition(modes, PotWeKingFragment.MenuItem.PORRIDGE.ordinal()), 0);
        time(0, 30);
        sent(7);
        // Porridge ordered for 0 h 30 min, and the dialog shows the remaining text with 00 : 30.
        assertEquals("剩余时间\n00 : 30", remaining());

        // Pushes fault 3 for device C0007. The wait needs the latest dialog's message to match.
        cloud.fault("C0007", 3);
        waitFor(() -> "温度高于200度".equals(String.valueOf(shadowOf(dialog()).getMessage())));
    }

    @Test
    public void yogurtMakerRunsYogurtByAcidityNattoAfterAConfirmAndHoursAndMinutesByHand() throws Exception {
        SimpleBackActivity page = openOnline(8);
        GridView programs = (GridView) tab(page, 0).findViewById(R.id.gridView);
        // Program 0 with choice 1 shows 08 : 00. The title comes from leben_titles indexed by the
        // item's id, not its position.
        programs.performItemClick(null, 0, 0);
        pick(1);
        sent(1);
        AlertDialog working = dialog();
        assertEquals("剩余时间\n08 : 00", remaining());
        assertEquals(page.getResources().getStringArray(R.array.leben_titles)[((IconItem) programs.getItemAtPosition(0)).id], title(working));
        press(working, DialogInterface.BUTTON_POSITIVE);
        sent(2);
        assertFalse(working.isShowing());

        // Program 2 asks for a confirm, and confirming runs it with 24 : 00.
        programs.performItemClick(null, 2, 2);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        sent(3);
        assertEquals("剩余时间\n24 : 00", remaining());
        // The same working dialog object serves every run on this page, so the first reference
        // stays valid.
        press(working, DialogInterface.BUTTON_POSITIVE);
        sent(4);

        page.findViewById(R.id.rb_manual).performClick();
        View manual = tab(page, 1);
        ((NumberPicker) manual.findViewById(R.id.np_hour)).setValue(2);
        ((NumberPicker) manual.findViewById(R.id.np_min)).setValue(30);
        manual.findViewById(R.id.start_btn).performClick();
        sent(5);
        assertTrue(working.isShowing());
        assertEquals("剩余时间\n02 : 30", remaining());
    }

    @Test
    public void aYogurtProgramCountsDown() throws Exception {
        cloud.stop();
        // This restart differs from the others only in its last argument, 200 instead of 60000.
        // With it, the program below shows a remaining time under the 08 : 00 seen above.
        cloud = CloudServer.start(18080, 2000, "stubs/cloud/cloud-data.json", 200);
        SimpleBackActivity page = openOnline(8);
        GridView programs = (GridView) tab(page, 0).findViewById(R.id.gridView);
        programs.performItemClick(null, 0, 0);
        pick(1);
        // custom() is checked for null first, because the working dialog may not be there yet.
        waitFor(() -> custom() != null && remaining().startsWith("剩余时间\n07 : "));
    }

    @Test
    public void coffeeMachineBrewsTheChosenCupsAndStrengthAndStops() throws Exception {
        SimpleBackActivity page = openOnline(13);
        // The coffee machine has no smart and manual tabs, so its grid is found on the page
        // itself.
        GridView grid = (GridView) page.findViewById(R.id.gridView);
        grid.performItemClick(null, 0, 0);
        picker().setValue(1);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        grid.performItemClick(null, 1, 1);
        // Picker value 1 and choice 2 together make the working dialog show four cups.
        pick(2);
        page.findViewById(R.id.start_btn).performClick();
        sent(1);
        AlertDialog working = dialog();
        assertEquals("剩余杯数\n4", remaining());
        press(working, DialogInterface.BUTTON_POSITIVE);
        sent(2);
        assertFalse(working.isShowing());
    }

    /** A tap of the user on a switch (the pages ignore changes that are not pressed). */
    private static void tap(CompoundButton button) {
        // The pressed state is set around the click and then cleared, so later programmatic
        // changes are not taken as taps.
        button.setPressed(true);
        button.performClick();
        button.setPressed(false);
    }

    @Test
    public void disinfectionCabinetSwitchesItsUpperAndLowerParts() throws Exception {
        SimpleBackActivity page = openOnline(15);
        CheckBox up = (CheckBox) page.findViewById(R.id.up_switch_btn);
        CheckBox down = (CheckBox) page.findViewById(R.id.down_switch_btn);
        // Each tap sends one command. Lower on, upper on, lower off leaves upper checked and lower
        // unchecked.
        tap(down);
        sent(1);
        tap(up);
        sent(2);
        tap(down);
        sent(3);
        assertTrue(up.isChecked());
        assertFalse(down.isChecked());
    }

    @Test
    public void waterHeaterPowersOnSetsItsTargetAndATimedStartThenCancelsIt() throws Exception {
        SimpleBackActivity page = openOnline(16);
        CheckBox power = (CheckBox) page.findViewById(R.id.start_btn);
        power.performClick();
        // The power box stays unchecked until the device's pushed status arrives after the
        // command.
        assertFalse(power.isChecked());
        sent(1);
        assertTrue(power.isChecked());
        SeekBar target = (SeekBar) page.findViewById(R.id.seekBar);
        target.setProgress(60);
        // setProgress alone does not call onStopTrackingTouch. The test calls the listener itself,
        // and that sends the command.
        shadowOf(target).getOnSeekBarChangeListener().onStopTrackingTouch(target);
        sent(2);
        assertEquals("60", ((TextView) page.findViewById(R.id.setting_temp_tv)).getText().toString());
        // The current temperature comes from the device status and stays 20 while the target shows
        // 60.
        assertEquals("20", ((TextView) page.findViewById(R.id.current_temp_tv)).getText().toString());

        CheckBox timed = (CheckBox) page.findViewById(R.id.order_cb);
        // Checking the order box opens a time picker. 7 h 30 min sends the third command, and
        // unchecking sends the fourth and clears the text.
        timed.performClick();
        time(7, 30);
        sent(3);
        assertEquals("07 : 30开启", ((TextView) page.findViewById(R.id.order_time_tv)).getText().toString());
        assertTrue(timed.isChecked());
        timed.performClick();
        sent(4);
        assertFalse(timed.isChecked());
        assertEquals("", ((TextView) page.findViewById(R.id.order_time_tv)).getText().toString());
    }

    @Test
    public void powerStripSwitchesItsSocketAndItsBoosterWhichThenCoolsDown() throws Exception {
        SimpleBackActivity page = openOnline(22);
        CheckBox socket = (CheckBox) page.findViewById(R.id.ac_cb);
        CheckBox booster = (CheckBox) page.findViewById(R.id.relay_cb);
        // The USB box is disabled on this strip.
        assertFalse(page.findViewById(R.id.usb_cb).isEnabled());
        tap(socket);
        // The strip's switches go through sdk/device/switch, not the command endpoint, and the box
        // checks only after the response.
        assertFalse(socket.isChecked());
        waitFor(() -> cloud.requests("sdk/device/switch") == 1 && socket.isChecked());
        // One second of looper time passes between taps. The booster asks for a confirm, and a
        // second booster tap soon after only shows a wait toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(booster);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> cloud.requests("sdk/device/switch") == 2 && booster.isChecked());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(booster);
        assertEquals("20秒后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void powerStripTimersAreAddedWithTimeAndDaysSwitchedOffAndDeletedByALongPress() throws Exception {
        SimpleBackActivity page = openOnline(22);
        page.findViewById(R.id.ac_order_btn).performClick();
        // Builds the timer list page from the started intent, so the test can pause and resume it
        // around the setting page.
        ActivityController<SimpleBackActivity> listPage =
                build(SimpleBackActivity.class, shadowOf(page).getNextStartedActivity());
        ListView timers = (ListView) listPage.get().findViewById(R.id.listview);
        waitFor(() -> cloud.requests("sdk/timer/list") > 0 && timers.getAdapter() != null);

        listPage.get().findViewById(R.id.add_btn).performClick();
        // Pausing here and resuming at 730 puts the list page through the lifecycle it has while
        // the setting page covers it and then closes.
        listPage.pause();
        SimpleBackActivity setting = next(listPage.get(), SimpleBackActivity.class);
        // Confirming checks the time first and then the weekdays, each with its own toast, before
        // any save request.
        setting.findViewById(R.id.comfirn_btn).performClick();
        assertEquals("预约时间没有设定", ShadowToast.getTextOfLatestToast());
        TimePicker time = (TimePicker) setting.findViewById(R.id.timePicker);
        time.setHour(7);
        time.setMinute(30);
        shadowOf(Looper.getMainLooper()).idle();
        setting.findViewById(R.id.comfirn_btn).performClick();
        assertEquals("星期没有设定", ShadowToast.getTextOfLatestToast());
        tap((CompoundButton) setting.findViewById(R.id.monday));
        tap((CompoundButton) setting.findViewById(R.id.rb_close));
        shadowOf(Looper.getMainLooper()).idle();
        setting.findViewById(R.id.comfirn_btn).performClick();
        waitFor(setting::isFinishing);
        listPage.resume();
        waitFor(() -> rows(timers) == 1);

        View row = timers.getAdapter().getView(0, null, timers);
        assertEquals("07:30", ((TextView) row.findViewById(R.id.timer_tv)).getText().toString());
        assertEquals("定时关", ((TextView) row.findViewById(R.id.status_tv)).getText().toString());
        assertTrue(((CheckBox) row.findViewById(R.id.monday)).isChecked());
        // Toggling the enabled box saves the timer again (second save), and the row's time text
        // becomes disabled.
        tap((CompoundButton) row.findViewById(R.id.enable_cb));
        waitFor(() -> cloud.requests("sdk/timer/save") == 2 && rows(timers) == 1
                && !timers.getAdapter().getView(0, null, timers).findViewById(R.id.timer_tv).isEnabled());
        // A long click on the row's enter button asks for a confirm, and confirming deletes the
        // timer.
        timers.getAdapter().getView(0, null, timers).findViewById(R.id.enter_btn).performLongClick();
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> cloud.requests("sdk/timer/delete") == 1 && rows(timers) == 0);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.findViewById(R.id.usb_order_btn).performClick();
        SimpleBackActivity usb = next(page, SimpleBackActivity.class);
        ListView usbTimers = (ListView) usb.findViewById(R.id.listview);
        // The USB socket's list already holds six timers, so adding another is refused with the
        // limit toast.
        waitFor(() -> usbTimers.getAdapter() != null && rows(usbTimers) == 6);
        usb.findViewById(R.id.add_btn).performClick();
        assertEquals("已超过6组限制", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qPotCooksARecipeFromItsListCancelsItAndListsItInItsHistoryAndHelpLinksAVideo() throws Exception {
        SimpleBackActivity page = openOnline(23);
        TextView state = (TextView) page.findViewById(R.id.tv_title);
        assertEquals(page.getString(R.string.device_idle), state.getText().toString());
        page.findViewById(R.id.menu_btn).performClick();
        SimpleBackActivity recipes = next(page, SimpleBackActivity.class);
        ListView list = (ListView) recipes.findViewById(R.id.listview);
        // The Q pot's own recipe list holds two recipes. Recipe 0 is kept to compare the run time
        // and the history entry.
        waitFor(() -> list.getAdapter() != null && rows(list) == 2);
        FoodMenu recipe = (FoodMenu) list.getItemAtPosition(0);
        list.getAdapter().getView(0, null, list).findViewById(R.id.food_img).performClick();
        SimpleBackActivity summary = next(recipes, SimpleBackActivity.class);
        summary.findViewById(R.id.menu_start_btn).performClick();
        // Starting from the summary sends one food control request and turns the page's title to
        // cooking.
        waitFor(() -> cloud.requests("sdk/food/control") == 1 && state.getText().toString().equals(page.getString(R.string.cooking)));
        // The time shown is the recipe's run time formatted by TimeFormatter.
        assertEquals(TimeFormatter.format(recipe.getRun_time()),
                ((TextView) page.findViewById(R.id.tv_time)).getText().toString());
        page.findViewById(R.id.cancle_btn).performClick();
        // Cancelling is the second food control request and returns the page to idle.
        waitFor(() -> cloud.requests("sdk/food/control") == 2 && state.getText().toString().equals(page.getString(R.string.device_idle)));

        page.findViewById(R.id.history_btn).performClick();
        SimpleBackActivity history = next(page, SimpleBackActivity.class);
        ListView cooked = (ListView) history.findViewById(R.id.listview);
        waitFor(() -> cooked.getAdapter() != null && rows(cooked) == 1);
        // The cooked history holds one row titled after the started recipe.
        assertEquals(recipe.getTitle(), ((TextView) cooked.getAdapter().getView(0, null, cooked).findViewById(R.id.historyValue)).getText().toString());

        page.findViewById(R.id.help_btn).performClick();
        SimpleBackActivity help = next(page, SimpleBackActivity.class);
        help.findViewById(R.id.user_menu_btn).performClick();
        // The help page's user menu button starts an ACTION_VIEW intent for a video page.
        Intent video = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertTrue(video.getDataString().startsWith("http://v.youku.com/"));
    }

    @Test
    public void wifiPlugSwitchesOnReservesAStartAndCountsDown() throws Exception {
        SimpleBackActivity page = openOnline(25);
        CheckBox power = (CheckBox) page.findViewById(R.id.start_btn);
        // As with the water heater, the power box checks only after the pushed status.
        power.performClick();
        assertFalse(power.isChecked());
        sent(1);
        assertTrue(power.isChecked());
        page.findViewById(R.id.order_btn).performClick();
        time(8, 15);
        sent(2);
        // Reserving a start at 8 h 15 min is the second command, and the timer at 1 h 30 min is
        // the third.
        assertEquals("08 : 15", ((TextView) page.findViewById(R.id.order_time_tv)).getText().toString());
        page.findViewById(R.id.timer_btn).performClick();
        time(1, 30);
        sent(3);
        assertEquals("01 : 30", ((TextView) page.findViewById(R.id.timer_tv)).getText().toString());
    }

    @Test
    public void eachDemoDeviceOpensItsOwnPageWhoseControlsChangeItsLocalState() throws Exception {
        // Starts without login, so the pages come from the demo devices, opened by demo in the
        // order of pages.
        MainActivity main = launchGenerationB();
        Class<?>[] pages = {Pot00Fragment.class, Breaking2Fragment.class, InductionCookerFragment.class, PotWeKingFragment.class,
                CoffeeMacuiFragment.class, DisinfectionQiaoTaiTaiFragment.class, ElectricHeaterQiaoTaiTaiFragment.class,
                PlatooninsertFragment.class, PotQFragment.class};
        SimpleBackActivity[] opened = new SimpleBackActivity[pages.length];
        // Each demo page must host the expected fragment class with a visible view.
        for (int i = 0; i < pages.length; i++) {
            opened[i] = demo(main, i);
            assertEquals(pages[i], shown(opened[i]).getClass());
            assertEquals(View.VISIBLE, shown(opened[i]).getView().getVisibility());
        }

        // Choosing the left pot and program 0 shows the working layout on the demo page.
        opened[0].findViewById(R.id.ib_left_pot).performClick();
        ((GridView) opened[0].findViewById(R.id.gridView)).performItemClick(null, 0, 0);
        assertEquals(View.VISIBLE, opened[0].findViewById(R.id.working_rl).getVisibility());

        ((GridView) tab(opened[1], 0).findViewById(R.id.gridView)).performItemClick(null, 0, 0);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        AlertDialog working = dialog();
        assertTrue(working.isShowing());
        press(working, DialogInterface.BUTTON_POSITIVE);
        assertFalse(working.isShowing());

        // The demo induction cooker shows 1300W for program id 1, the same as the online one.
        GridView induction = (GridView) tab(opened[2], 0).findViewById(R.id.gridView);
        induction.performItemClick(null, gridPosition(induction, 1), 0);
        assertEquals("1300W", ((TextView) tab(opened[2], 0).findViewById(R.id.tv_power_temp)).getText().toString());

        tab(opened[3], 0).findViewById(R.id.keep_btn).performClick();
        assertEquals("保温中", title(dialog()));
        // One second of looper time passes after the keep-warm dialog before the next page is
        // driven.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        opened[4].findViewById(R.id.start_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The demo coffee machine starts with the working dialog showing ten cups.
        assertEquals("剩余杯数\n10", remaining());

        CheckBox power = (CheckBox) opened[6].findViewById(R.id.start_btn);
        power.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(power.isChecked());

        CheckBox socket = (CheckBox) opened[7].findViewById(R.id.ac_cb);
        tap(socket);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(socket.isChecked());
        // No demo control reached the cloud's command endpoint.
        assertEquals(0, commands());
    }
}
