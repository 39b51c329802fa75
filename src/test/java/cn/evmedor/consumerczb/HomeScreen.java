package cn.evmedor.consumerczb;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import standin.TestBackend;

/**
 * The app's start in its host (not a test of the build: only run by name, see README):
 * {@code mvn -o -q test -Dtest=HomeScreen [-Dstandin.port=PORT]}. Robolectric creates the Application from the
 * manifest and launches MainActivity; this waits until the home page's request (1018) is answered and saves the
 * screen to target/screens/home.png. With -Dstandin.port it talks to the stand-in server started on that port,
 * otherwise to one it starts itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeScreen {

    @BeforeClass
    public static void pointAtBackend() {
        String port = System.getProperty("standin.port", "");
        if (port.isEmpty()) {
            TestBackend.start();
            return;
        }
        TestBackend.pointAt(Integer.parseInt(port));
    }

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertNotNull("the home page shows its loading dialog while 1018 is asked", loading);
        long end = System.currentTimeMillis() + 15000;
        while (loading.isShowing() && System.currentTimeMillis() < end) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse("the home page's request was answered", loading.isShowing());
        assertNull("no transport error", ShadowToast.getLatestToast());
        // Fresco decodes on its own threads and fades in: idle with small sleeps, draw, let 500 ms pass, draw again
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        bitmap.eraseColor(0);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/screens/home.png");
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        assertTrue(out.length() > 0);
        System.out.println("home screen " + bitmap.getWidth() + "x" + bitmap.getHeight() + " -> " + out.getAbsolutePath());
    }
}
