/*
 * Runs PatchManager.startCheck on MobilePatch records and watches three effects. These are the
 * server's fetch log, the stored path under "PATCHMANAGER_DOWNLOAD_SUCCESS" in
 * CorePersistenceUtil, and the JobScheduler job carrying the patch path given to Tinker. A patch
 * that is switched on and matches the app's version and device is downloaded, copied to a _temp
 * file and handed over. A second check with the stored success in place does not download again.
 * Switching it off deletes Tinker's patch directory and the download folder. A different version
 * or device is ignored, and clearing the stored success forces a new download.
 */
package com.dortania.newcore.patchmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Looper;

import com.dortania.core.cores.utils.CorePersistenceUtil;
import com.dortania.newcore.patchmanager.model.MobilePatch;
import com.dortania.newcore.patchmanager.util.Utils;
import com.google.gson.Gson;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;

import java.io.File;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.BackendServer;
import standin.TestBackend;

/** The hot patch is fetched from the (stand-in) server once, handed to Tinker, and cleaned when switched off. */
@RunWith(RobolectricTestRunner.class)
public class PatchManagerTest {
    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = TestBackend.start();
    }

    /**
     * Built from JSON, so the fields are filled by MobilePatch's serialized names. downUrl points
     * at /patch/<name>.apk on the local server, and the device goes in appInitInfo.
     */
    private static MobilePatch patch(int isOpen, String version, String name, String device) {
        String url = "http://127.0.0.1:" + server.getPort() + "/patch/" + name + ".apk";
        return new Gson().fromJson("{\"isOpen\":" + isOpen + ",\"version\":\"" + version + "\",\"downUrl\":\"" + url
                + "\",\"appInitInfo\":\"" + device + "\"}", MobilePatch.class);
    }

    /**
     * Counts request log lines for that file, which is the number of times it was downloaded.
     */
    private static int fetches(String name) {
        int n = 0;
        for (String line : server.requests()) {
            if (line.contains("/patch/" + name + ".apk")) n++;
        }
        return n;
    }

    /** The patch path Tinker's patch service was scheduled with, waiting up to 10 s. */
    private static String scheduledPatch(Application app) throws InterruptedException {
        // Polls 100 times at 100 ms, about 10 s, idling the main looper each round. It returns the
        // patch_path_extra of the first pending job, or null.
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            List<JobInfo> jobs = scheduler.getAllPendingJobs();
            if (!jobs.isEmpty()) return jobs.get(0).getExtras().getString("patch_path_extra");
            Thread.sleep(100);
        }
        return null;
    }

    @Test
    public void switchedOnPatchIsFetchedOnceHandedToTinkerAndCleanedWhenSwitchedOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String version = Utils.getVersion(app);
        // The app's own version and the device "all" make this patch apply.
        new PatchManager(app, "consumer").startCheck(patch(1, version, "patch_on", "all"));

        String handed = scheduledPatch(app);
        String stored = (String) CorePersistenceUtil.getParam("PATCHMANAGER_DOWNLOAD_SUCCESS", "");
        File downloaded = new File(stored);
        assertTrue(downloaded.getName().equals("patch_on.apk") && downloaded.length() > 0);
        // Tinker gets a sibling copy named <name>_temp.apk, of the same length, rather than the
        // stored file itself.
        assertEquals(new File(downloaded.getParentFile(), "patch_on_temp.apk").getAbsolutePath(), handed);
        assertEquals(downloaded.length(), new File(handed).length());
        assertEquals(1, fetches("patch_on"));

        new PatchManager(app, "consumer").startCheck(patch(1, version, "patch_on", "all"));
        // A second check with the stored success in place makes no new request, even after 500 ms.
        Thread.sleep(500);
        assertEquals(1, fetches("patch_on"));

        File tinkerDir = SharePatchFileUtil.getPatchDirectory(app);
        // Puts content in Tinker's patch directory so its deletion below is visible.
        assertTrue(new File(tinkerDir, "patch-x").mkdirs());
        // isOpen 0 cleans up right away: the checks that follow run without waiting.
        new PatchManager(app, "consumer").startCheck(patch(0, version, "patch_on", "all"));
        assertFalse(tinkerDir.exists());
        assertFalse(downloaded.getParentFile().exists());
    }

    @Test
    public void otherVersionOrDeviceIsIgnoredAndAnUnconfirmedFileIsFetchedAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String version = Utils.getVersion(app);
        PatchManager manager = new PatchManager(app, "other");
        manager.setUUID("device-1");
        // A version with ".1" appended does not match, and the next patch names a different device
        // than the one set by setUUID.
        manager.startCheck(patch(1, version + ".1", "patch_skip", "all"));
        manager.startCheck(patch(1, version, "patch_skip", "device-2"));
        Thread.sleep(500);
        assertEquals(0, fetches("patch_skip"));

        // a file left by an interrupted download (no stored success) is deleted and fetched again
        manager.startCheck(patch(1, version, "patch_again", "device-1"));
        String first = scheduledPatch(app);
        File downloaded = new File((String) CorePersistenceUtil.getParam("PATCHMANAGER_DOWNLOAD_SUCCESS", ""));
        // Clearing the stored success leaves the downloaded file looking unconfirmed, and
        // cancelling the jobs lets scheduledPatch see only the next one.
        CorePersistenceUtil.setParam("PATCHMANAGER_DOWNLOAD_SUCCESS", "");
        app.getSystemService(JobScheduler.class).cancelAll();
        manager.startCheck(patch(1, version, "patch_again", "device-1"));
        // The same path is handed over again after a second download, and the stored success
        // points at the file once more.
        assertEquals(first, scheduledPatch(app));
        assertEquals(2, fetches("patch_again"));
        assertEquals(downloaded.getAbsolutePath(), CorePersistenceUtil.getParam("PATCHMANAGER_DOWNLOAD_SUCCESS", ""));
    }
}
