/*
 * Started service that runs a 60-step countdown and broadcasts each remaining count about once per
 * second; screens register a CountDownReceiver and set a listener on it to receive the numbers.
 * onStartCommand begins a countdown only when none is running, and the inner Runnable reschedules
 * itself on the main-thread Handler until it reaches zero.
 */
package cn.evmedor.consumerczb.manager;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class CodeCountDownService extends Service {
    /**
     * Created while the service is constructed, so it is bound to the main looper; every tick
     * therefore runs on the main thread, even though countDown starts a worker thread.
     */
    private Handler handler = new Handler();
    private boolean canStartTask;
    private Thread thread;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        canStartTask = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A start command that arrives while a countdown is running is ignored, so only one
        // sequence broadcasts at a time.
        if (canStartTask) {
            canStartTask = false;
            countDown();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    private void countDown() {
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                new CountDownObservable().countDown();
            }
        });
        thread.start();
    }

    public class CountDownObservable implements Runnable {
        private int count = 60;

        public void countDown() {
            handler.post(this);
        }

        @Override
        public void run() {
            // The decrement happens before the broadcast, so the first value sent is 59 and the
            // last is 0, which gives 60 broadcasts about one second apart.
            count--;
            Intent intent = new Intent();
            intent.setAction(CountDownReceiver.ACTION);
            intent.putExtra(CountDownReceiver.S_KEY, count);
            CodeCountDownService.this.sendBroadcast(intent);
            if (count != 0) {
                handler.postDelayed(this, 1000);
            } else {
                // Re-arms the service, so the next start command begins a fresh 60-second run.
                canStartTask = true;
            }
        }
    }


    public static class CountDownReceiver extends BroadcastReceiver {
        public static final String ACTION = "CountDownReceiver.action";
        public static final String S_KEY = "s_key";
        private OnCountDownListenr onCountDownListenr;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (onCountDownListenr != null) {
                onCountDownListenr.countDown(intent.getIntExtra(S_KEY, 0));
            }
        }

        public void setOnCountDownListenr(OnCountDownListenr onCountDownListenr) {
            this.onCountDownListenr = onCountDownListenr;
        }


        public interface OnCountDownListenr {
            void countDown(int currentCount);
        }
    }
}
