/*
 * Registers a CountDownReceiver on the application, starts CodeCountDownService and records every
 * count the receiver's listener gets. It checks that the ticks run from 59 down to 0, one per
 * second, and that a second start while counting neither restarts nor doubles them. The first tick
 * comes from a worker thread, so the test polls in real time before switching to the paused
 * main-looper clock.
 */
package cn.evmedor.consumerczb.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The countdown a started CodeCountDownService broadcasts to CountDownReceiver's listener. */
@RunWith(RobolectricTestRunner.class)
public class CodeCountDownServiceTest {

    @Test
    public void broadcasts59To0OncePerSecondAndIgnoresSecondStart() throws InterruptedException {
        List<Integer> counts = new ArrayList<>();
        CodeCountDownService.CountDownReceiver receiver = new CodeCountDownService.CountDownReceiver();
        receiver.setOnCountDownListenr(counts::add);
        RuntimeEnvironment.getApplication().registerReceiver(receiver, new IntentFilter(CodeCountDownService.CountDownReceiver.ACTION));

        ServiceController<CodeCountDownService> service = Robolectric.buildService(CodeCountDownService.class).create();
        service.startCommand(0, 1);
        // Up to five seconds of real time are allowed for the first broadcast; the loop exits as
        // soon as one count arrives.
        long end = System.currentTimeMillis() + 5000;
        while (counts.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10); // the first tick is posted from a worker thread
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList(59), counts);

        service.startCommand(0, 2); // ignored while running
        // 999 ms on the looper clock must not yet produce a tick and one more millisecond must,
        // which pins the period at 1000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertEquals(Arrays.asList(59), counts);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(Arrays.asList(59, 58), counts);

        // Seventy seconds is more than the remaining 58 ticks need, so a size of exactly 60 shows
        // that the countdown stops after 0; tick i must equal 59 - i, e.g. index 59 holds 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(70));
        assertEquals(60, counts.size());
        for (int i = 0; i < 60; i++) {
            if (counts.get(i) != 59 - i) {
                fail("tick " + i + " was " + counts.get(i) + ": " + counts);
            }
        }
    }
}
