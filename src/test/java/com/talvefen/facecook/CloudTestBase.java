package com.talvefen.facecook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import cloud.CloudServer;
import com.talvefen.facecook.activity.Login2Activity;
import com.talvefen.facecook.activity.SimpleBackActivity;
import com.talvefen.facecook.base.ACache;
import com.talvefen.facecook.base.BaseApiServices;
import com.talvefen.facecook.base.Global;
import com.talvefen.facecook.base.Utils;
import com.talvefen.facecook.base.WIFIManager;
import com.talvefen.facecook.fragment.BaseListAdapter;
import com.talvefen.sdk.service.PushService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Starts the cloud stand-in on the port the settings name, for each test. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowSdkSandboxActivityAuthority.class, RealTabHostShadows.RealTabHost.class,
        RealTabHostShadows.RealTabSpec.class,         RealTabHostShadows.RealActivityGroup.class})
public abstract class CloudTestBase {

    protected CloudServer cloud;
    protected Application app;

    @Before
    public void startCloud() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The app's settings point at port 18080; stopCloud frees it for the next test.
        cloud = CloudServer.start(18080, 2000, "stubs/cloud/cloud-data.json", 60000);
        // Static state outlives a test in the same JVM; cleared so each test starts logged out
        // with no devices.
        BaseApiServices.token = null;
        BaseApiServices.signMD5 = null;
        BaseApiServices.imei = null;
        HomeActivity.mCache = null;
        Global.DeviceList.clear();
        // Robolectric's clock starts again with each test; the last click of an earlier one is not a click of this one.
        ReflectionHelpers.setStaticField(Utils.class, "lastClickTime", Long.MIN_VALUE / 2);
        // Dropped so it is fetched again for this test's application.
        ReflectionHelpers.setStaticField(WIFIManager.class, "wifiManager", null);
        // A click re-enables ButterKnife's clicks only when the looper runs again; an earlier test may have stopped first.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // A fresh HTTP client: the last one's pooled connections went to the last test's cloud.
        ReflectionHelpers.setStaticField(BaseApiServices.class, "instance", null);
    }

    private ServiceController<PushService> push;
    // Every activity brought up through build, in start order; stopCloud tears each one down.
    private final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

    /** Brings up an activity and remembers it, so that its timers stop with the test. */
    protected <T extends Activity> T open(Class<T> cls, Intent intent) {
        return build(cls, intent).get();
    }

    /** The same, handing back the controller that drives its lifecycle. */
    protected <T extends Activity> ActivityController<T> build(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        // Remembered before setup, so one whose start throws is still torn down.
        started.add(controller);
        return controller.setup();
    }

    @After
    public void stopCloud() {
        try {
            for (ActivityController<?> controller : started) {
                try {
                    // Lifecycle order; an activity the test already destroyed throws, which is
                    // ignored.
                    controller.pause().stop().destroy();
                } catch (RuntimeException ignored) {
                    // already finished by the test
                }
            }
            // Only launchGenerationB creates the push service.
            if (push != null) {
                push.destroy();
            }
        } finally {
            // the next test binds the same port
            cloud.stop();
        }
    }

    public static final String IMEI = "860000000000001";

    protected HomeActivity_ launchHome(boolean rememberedLogin) throws Exception {
        // Granted before MainActivity opens; a refused one stops the launch there with a toast.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The app reads this as its IMEI and signs requests with it.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
        if (rememberedLogin) {
            // The keys the app reads at start to log in again; the password is the one in the
            // cloud's data.
            ACache cache = ACache.get(app);
            cache.put("isLogin", "true");
            cache.put("userId", "13800000000");
            cache.put("passwd", "123456");
        }
        MainActivity main = open(MainActivity.class, null);
        SplashActivity_ splash = next(main, SplashActivity_.class);
        // One second covers the splash's delay; only then is HomeActivity_ started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        HomeActivity_ home = next(splash, HomeActivity_.class);
        
        assertTrue(splash.isFinishing());
        if (rememberedLogin) {
            // The renewed login is answered on another thread, so the looper is polled.
            waitFor(() -> BaseApiServices.token != null);
        }
        return home;
    }

    /** Generation B: the splash shows the version, then after its delay the tab host; the splash is gone from the back stack. */
    protected com.talvefen.facecook.activity.MainActivity launchGenerationB() {
        // Android brings up the push service on a bind; Robolectric hands over its binder when told.
        Intent bind = new Intent(app, PushService.class).setAction("com.talvefen.sdk.push.listen");
        push = Robolectric.buildService(PushService.class, bind).create();
        // A bind to this component now gets the created service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PushService.class), push.get().onBind(bind));
        com.talvefen.facecook.activity.SplashActivity splash = open(com.talvefen.facecook.activity.SplashActivity.class, null);
        assertEquals("1.0", ((TextView) splash.findViewById(R.id.versionName)).getText().toString());
        // Long enough for the splash's delay, after which it has finished and started the tab
        // host.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(splash.isFinishing());
        return next(splash, com.talvefen.facecook.activity.MainActivity.class);
    }

    /** Generation B, logged in as the demo account through the login page: the main screen it opens. */
    protected com.talvefen.facecook.activity.MainActivity loginGenerationB() throws Exception {
        return loginGenerationB("13800000000");
    }

    /** The same with another account of the cloud's data (password 123456). */
    protected com.talvefen.facecook.activity.MainActivity loginGenerationB(String phone) throws Exception {
        com.talvefen.facecook.activity.MainActivity main = launchGenerationB();
        main.findViewById(R.id.start_login_btn).performClick();
        Login2Activity login = next(main, Login2Activity.class);
        ((CheckBox) login.findViewById(R.id.user_agreement_cb)).setChecked(true);
        ((EditText) login.findViewById(R.id.usernameEdit)).setText(phone);
        ((EditText) login.findViewById(R.id.passwdEdittext)).setText("123456");
        login.findViewById(R.id.btn_login_phone).performClick();
        // The login answer arrives on another thread; the page finishes once it succeeds.
        waitFor(login::isFinishing);
        return next(login, com.talvefen.facecook.activity.MainActivity.class);
    }

    /** Generation B's demo: its device at the index, the device's page open. */
    protected SimpleBackActivity demo(com.talvefen.facecook.activity.MainActivity main, int index) {
        // Lets the main screen's delayed work run before the demo button is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(R.id.demo_btn).performClick();
        SimpleBackActivity demo = next(main, SimpleBackActivity.class);
        ((ViewPager) demo.findViewById(R.id.viewPager)).setCurrentItem(index);
        demo.findViewById(R.id.virtual_start_btn).performClick();
        SimpleBackActivity page = next(demo, SimpleBackActivity.class);
        // Runs the device page's posted work before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /** The rows of a list page (its adapter counts a footer too). */
    protected static int rows(ListView list) {
        return ((BaseListAdapter<?>) list.getAdapter()).getData().size();
    }

    /** Picks an item of the latest list dialog. */
    protected static void pick(int index) {
        ((ListView) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView())
                .performItemClick(null, index, index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds: the cloud answers on other threads. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        // Wall-clock deadline, not Robolectric's clock: the cloud's threads run in real time.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            // Gives the other threads time to answer between rounds.
            Thread.sleep(20);
        }
    }

    /** A finger drag over the view, from one height to another. */
    protected static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        // Two moves, then the lift at the end point: 100 to 300 gives 100, 200, 300, 300.
        float[] ys = {fromY, (fromY + toY) / 2, toY, toY};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            // All events share the down time t and are 50 ms apart.
            MotionEvent e = MotionEvent.obtain(t, t + i * 50, actions[i], x, ys[i], 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** The shadow of any activity, an ActivityGroup too. */
    protected static ShadowActivity shadow(Activity activity) {
        // The cast works for ActivityGroup as well, since RealActivityGroup extends
        // ShadowActivity.
        return (ShadowActivity) Shadow.extract(activity);
    }

    /** The activity that `from` started last, which must be a `cls`, brought up. */
    protected <T extends Activity> T next(Activity from, Class<T> cls) {
        // Taking the intent removes it, so a second call sees the one after it, or null.
        Intent intent = shadow(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Opened through open, so it is torn down with the test.
        return open(cls, intent);
    }
}
