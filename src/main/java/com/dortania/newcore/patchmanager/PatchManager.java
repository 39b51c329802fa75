/*
 * Downloads a hot-fix patch described by a MobilePatch and hands it to Tinker for installation.
 * startCheck passes the patch to process, which filters by the open flag, app version, download
 * URL and device uuid, then skips, clears installed patches, or calls startDownload. startDownload
 * streams the file with OkHttp on an RxJava io thread; on completion it persists the file path
 * under DOWNLOAD_SUCCESS and calls addPatch, which copies the file to a "_temp.apk" sibling and
 * passes that copy to TinkerInstaller. The persisted value is cleared before each download and set
 * only after one completes, so a later check can tell a finished file from an interrupted one.
 * initTinker is a separate static setup step, and setUUID must run before startCheck for
 * device-targeted patches to match.
 */
package com.dortania.newcore.patchmanager;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.loader.app.DefaultApplicationLike;
import com.dortania.core.cores.utils.CorePersistenceUtil;
import com.dortania.newcore.patchmanager.Log.MyLogImp;
import com.dortania.newcore.patchmanager.model.MobilePatch;
import com.dortania.newcore.patchmanager.util.TinkerManager;
import com.dortania.newcore.patchmanager.util.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class PatchManager {
    /**
     * Key under which CorePersistenceUtil keeps the absolute path of the last completed download;
     * an empty value means no download has completed since the last one started.
     */
    private static final String DOWNLOAD_SUCCESS = "PATCHMANAGER_DOWNLOAD_SUCCESS";
    static final String TAG = "PatchManager";
    private Context mContext;
    /**
     * Directory holding the downloaded patch and its temp copy; it is deleted as a whole when
     * patches are cleared or a download is restarted.
     */
    private File mDownloadDest;
    /**
     * Compared with the patch's app init info; while it is null (before setUUID), only patches
     * whose info is empty or "all" pass the filter.
     */
    private String uuid;

    /**
     * Uses the app-specific external Downloads directory when storage is mounted, otherwise
     * "download/<dirName>_patch" under internal files; for example, dirName "app" gives a folder
     * "app_patch".
     */
    public PatchManager(Context context, String dirName) {
        this.mContext = context.getApplicationContext();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            this.mDownloadDest = new File(this.mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), dirName + "_patch");
        } else {
            this.mDownloadDest = new File(this.mContext.getFilesDir(), "/download/" + dirName + "_patch");
        }
        if (!this.mDownloadDest.exists()) {
            this.mDownloadDest.mkdirs();
        }
    }

    /**
     * A null patch is ignored entirely, so nothing is downloaded or cleared.
     */
    public void startCheck(MobilePatch mobilePatch) {
        Log.e(TAG, "<ttpaipatch> start check...");
        if (mobilePatch != null) {
            process(mobilePatch);
        }
    }

    /**
     * A patch with isOpen equal to 1 is considered for download only if its version string equals
     * Utils.getVersion exactly and its URL is non-empty. A non-null patch with any other isOpen
     * value removes the installed Tinker patch and the download directory instead.
     */
    private void process(MobilePatch mobilePatch) {
        if (mobilePatch != null && mobilePatch.getIsOpen() == 1) {
            Log.e(TAG, "<ttpaipatch> enable patch..");
            if (TextUtils.isEmpty(mobilePatch.getVersion()) || mobilePatch.getVersion().compareTo(Utils.getVersion(this.mContext)) != 0) {
                return;
            }
            if (TextUtils.isEmpty(mobilePatch.getDownUrl())) {
                return;
            }
            // The patch applies to every device ("all" or empty) or only to the one with the matching uuid
            if (TextUtils.isEmpty(mobilePatch.getAppInitInfo()) || "all".equals(mobilePatch.getAppInitInfo().toLowerCase()) || mobilePatch.getAppInitInfo().equals(this.uuid)) {
                // The name keeps its extension so that it matches the file startDownload writes;
                // for example, ".../fix/p1.apk" gives "p1.apk".
                String patchName = parseFileName(mobilePatch.getDownUrl(), true);
                if (patchExist(patchName, this.mDownloadDest)) {
                    // An existing file with no persisted path is treated as an interrupted
                    // download, so the directory is wiped and the download starts over.
                    String result = (String) CorePersistenceUtil.getParam(DOWNLOAD_SUCCESS, "");
                    if (TextUtils.isEmpty(result)) {
                        Log.e(TAG, "<ttpaipatch> patch no  SharedPreferences,restart down..");
                        deleteFile(this.mDownloadDest);
                        if (!this.mDownloadDest.exists()) {
                            this.mDownloadDest.mkdirs();
                        }
                        Log.e(TAG, "<ttpaipatch> re_start download patch..");
                        CorePersistenceUtil.setParam(DOWNLOAD_SUCCESS, "");
                        startDownload(mobilePatch.getDownUrl(), this.mDownloadDest.getAbsolutePath());
                        return;
                    }
                    Log.e(TAG, "<ttpaipatch> patch exist and have SharedPreferences ..");
                    return;
                }
                Log.e(TAG, "<ttpaipatch> start download patch..");
                // The marker is cleared before downloading, so a download that stops partway
                // leaves a file without a marker and triggers a fresh download on the next check.
                CorePersistenceUtil.setParam(DOWNLOAD_SUCCESS, "");
                startDownload(mobilePatch.getDownUrl(), this.mDownloadDest.getAbsolutePath());
                return;
            }
            Log.e(TAG, "<ttpaipatch> patch uuid missmatch..");
            return;
        } else if (mobilePatch != null) {
            clearAllPatch(this.mContext);
        }
    }

    /**
     * If cleanPatch throws, the exception is caught and logged, and the download directory is not
     * deleted.
     */
    private void clearAllPatch(Context context) {
        try {
            Log.e(TAG, "<ttpaipatch> patch delete..");
            Tinker.with(context).cleanPatch();
            deleteFile(this.mDownloadDest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes depth-first because File.delete fails on a non-empty directory. Only the top file's
     * result is returned, and a missing file counts as success (true).
     */
    private boolean deleteFile(File file) {
        if (file.exists()) {
            if (file.isDirectory()) {
                for (File child : file.listFiles()) {
                    deleteFile(child);
                }
            }
            return file.delete();
        }
        return true;
    }

    private boolean patchExist(String fileName, File dir) {
        return new File(dir, fileName).exists();
    }

    private String parseFileName(String path, boolean containExtension) {
        int lastIndexOf = path.lastIndexOf(File.separatorChar);
        String fileName = lastIndexOf > 0 ? path.substring(lastIndexOf + 1) : path;
        if (!containExtension) {
            int index = fileName.lastIndexOf('.');
            if (index > 0) {
                fileName = fileName.substring(0, index);
            }
        }
        return fileName;
    }

    private void startDownload(final String url, final String dest) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(dest)) {
            return;
        }
        String subPath = parseFileName(url, true);
        // The name without its extension becomes the base of the temp copy made in addPatch.
        final String name = parseFileName(url, false);
        final File file = new File(dest, subPath);
        // The blocking OkHttp call runs only when subscribed. subscribeOn moves it to the io
        // scheduler, and with no observeOn the subscriber callbacks run on that same io thread.
        Observable.create(new Observable.OnSubscribe<String>() {

            public void call(Subscriber<? super String> subscriber) {
                InputStream inputStream = null;
                OutputStream outputStream = null;
                Request request = new Request.Builder().url(url).build();
                try {
                    Response response = new OkHttpClient().newCall(request).execute();
                    // A non-2xx response reports an error before the file is created, so the
                    // persisted marker stays empty.
                    if (!response.isSuccessful()) {
                        subscriber.onError(new Throwable("error"));
                        return;
                    }
                    inputStream = response.body().byteStream();
                    long contentLength = response.body().contentLength();
                    outputStream = new FileOutputStream(file);
                    byte[] buffer = new byte[1024];
                    subscriber.onNext("0%");
                    long total = 0;
                    while (true) {
                        int read = inputStream.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        total += read;
                        // Progress is bytes read times 100 divided by the body's content length,
                        // emitted once per 1024-byte chunk; for example, 2048 of 10240 bytes gives
                        // "20%".
                        subscriber.onNext(String.valueOf((100 * total) / contentLength) + "%");
                        outputStream.write(buffer, 0, read);
                    }
                    outputStream.flush();
                    outputStream.close();
                    inputStream.close();
                    subscriber.onCompleted();
                } catch (IOException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Subscriber<String>() {

            // The marker is set before addPatch runs, so the file counts as complete even if
            // installation then fails, and later checks return without downloading again.
            public void onCompleted() {
                Log.e(PatchManager.TAG, "<ttpaipatch> patch download complete..");
                CorePersistenceUtil.setParam(DOWNLOAD_SUCCESS, file.getAbsolutePath());
                PatchManager.this.addPatch(file, dest, name);
            }

            // Errors are only logged. The marker stays empty and any partial file remains, so the
            // next process call sees a file without a marker and downloads again.
            public void onError(Throwable throwable) {
                if (throwable != null) {
                    throwable.printStackTrace();
                    Log.e(PatchManager.TAG, "<ttpaipatch> down patch error.." + throwable.getMessage());
                    return;
                }
                Log.e(PatchManager.TAG, "<ttpaipatch> down patch error..");
            }

            public void onNext(String progress) {
                Log.e(PatchManager.TAG, "<ttpaipatch>  download progress .." + progress);
            }
        });
    }

    /**
     * Installs a copy rather than the downloaded file, so the file that patchExist checks stays in
     * place; for example, "p1.apk" is copied to "p1_temp.apk". Only an exception from
     * onReceiveUpgradePatch is counted as failure, since its result is not otherwise examined.
     */
    private void addPatch(File file, String dest, String name) {
        boolean isExc;
        if (file != null && file.exists()) {
            File temp = new File(dest, name + "_temp.apk");
            copyPatch(file, temp);
            if (!temp.exists()) {
                Log.e(TAG, "<ttpaipatch> patch copyfile no exists.");
                return;
            }
            try {
                TinkerInstaller.onReceiveUpgradePatch(this.mContext, temp.getAbsolutePath());
                isExc = false;
            } catch (Exception e) {
                isExc = true;
                e.printStackTrace();
            }
            if (!isExc) {
                Log.e(TAG, "<ttpaipatch> patch applyed ..");
            } else {
                Log.e(TAG, "<ttpaipatch> patch add Exception .");
            }
        }
    }

    /**
     * Copies the file in 5120-byte chunks through buffered streams. If any read or write throws,
     * the target is deleted so that no partial copy remains.
     */
    public void copyPatch(File sourceFile, File targetFile) {
        FileInputStream fileInputStream = null;
        BufferedInputStream bufferedInputStream = null;
        FileOutputStream fileOutputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            fileInputStream = new FileInputStream(sourceFile);
            bufferedInputStream = new BufferedInputStream(fileInputStream);
            fileOutputStream = new FileOutputStream(targetFile);
            bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
            byte[] buffer = new byte[5120];
            while (true) {
                int read = bufferedInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                bufferedOutputStream.write(buffer, 0, read);
            }
            bufferedOutputStream.flush();
        } catch (Exception e) {
            Log.e(TAG, "<ttpaipatch> patch copyPatch Exception .");
            if (e != null) {
                e.printStackTrace();
            }
            // a partial copy is not a patch: addPatch finds no file and installs nothing
            targetFile.delete();
        } finally {
            try {
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (Exception e) {
                Log.e(TAG, "<ttpaipatch> patch copyPatch Exception .");
                if (e != null) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Stores the application-like object, enables fast-crash protection and upgrade retry, and
     * sets the log implementation, all before installTinker runs. The Tinker instance returned by
     * the last call is not kept.
     */
    public static void initTinker(DefaultApplicationLike like) {
        TinkerManager.setTinkerApplicationLike(like);
        TinkerManager.initFastCrashProtect();
        TinkerManager.setUpgradeRetryEnable(true);
        TinkerInstaller.setLogIml(new MyLogImp());
        TinkerManager.installTinker(like);
        Tinker.with(like.getApplication());
    }

    /**
     * Sets the value that process compares with a patch's app init info to decide whether a
     * device-targeted patch applies to this device.
     */
    public void setUUID(String uuid) {
        this.uuid = uuid;
    }
}
