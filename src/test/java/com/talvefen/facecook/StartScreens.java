/*
 * Renders each generation's first screen to a PNG. generationA repeats CloudTestBase's launch
 * inline without a remembered login, then waits until the home tab's feed has rows; generationB
 * reuses launchGenerationB. save lays the decor view out at a fixed 1080×1920 pixels, draws it
 * into a bitmap and writes it under target/screens, printing the path.
 */
package com.talvefen.facecook;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: launches each launcher activity as the program does, against the stand-ins, and
 * writes a PNG of the screen it reaches to target/screens/. Run by the README's start command.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartScreens extends CloudTestBase {

    @Test
    public void generationA() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SplashActivity_ splash = next(main, SplashActivity_.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        HomeActivity_ home = next(splash, HomeActivity_.class);
        // The home tab is a child activity looked up by its tag, and its listView is the feed
        // drawn in the image.
        ListView feed = home.getLocalActivityManager().getActivity(app.getString(R.string.home)).findViewById(R.id.listView);
        // Waits for an adapter with at least one row, so the image never shows an empty feed.
        waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getCount() > 0);
        save(home, "generation-a-home.png");
    }

    @Test
    public void generationB() throws Exception {
        save(launchGenerationB(), "generation-b-home.png");
    }

    static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // EXACTLY specs force 1080×1920 pixels whatever the qualifier's dp size, and measure plus
        // layout give the views their bounds before draw.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // mkdirs creates any missing parent folders and simply returns false when the folder
        // exists.
        dir.mkdirs();
        // try-with-resources closes the stream even when compress throws; PNG is lossless, so the
        // quality 100 is ignored.
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + new File(dir, name).getPath());
    }
}
