/*
 * Drives the no-network views inside ConsuemerBaseActivity's shell layout. The constructor looks
 * up four views by id and attaches listeners to two of them, so it must run after setContentView
 * with a layout that contains those ids. The toast strip opens the system settings, and the full
 * no-network page consumes clicks. onNetConneted hides that page, and onNetDisConnected shows it
 * unless the activity opts out.
 */
package cn.evmedor.consumerczb.base;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evmedor.consumerczb.R;

public class NetworkControl {
    private static boolean isFirst = true;
    private LinearLayout noNetToastLl;
    private LinearLayout noNetRl;
    private TextView tipText;
    private Button reloadBt;
    private ConsuemerBaseActivity activity;

    public NetworkControl(ConsuemerBaseActivity baseActivity) {
        activity = baseActivity;
        noNetRl = (LinearLayout) activity.findViewById(R.id.no_net_rl);
        reloadBt = (Button) activity.findViewById(R.id.no_net_bt);
        noNetToastLl = (LinearLayout) activity.findViewById(R.id.no_net_toast);
        tipText = (TextView) activity.findViewById(R.id.no_net_tip);
        // Tapping the strip opens the general system settings screen, not a network-specific one.
        noNetToastLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                activity.startActivity(intent);
            }
        });
        // 拦截无网络页面的点击，避免穿透到下层视图
        noNetRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    public void show(String str) {
    }

    public void onConnected() {
        // Hides only the toast strip and leaves the full no-network page as it is.
        if (noNetToastLl.isShown()) {
            noNetToastLl.setVisibility(View.GONE);
        }
    }

    public void onDisConnected() {
    }

    public void onInternetDisConnected() {
    }

    private void setNoNetText(String str) {
        tipText.setText(str);
    }

    public void destory() {
    }

    public void onNetConneted() {
        noNetRl.setVisibility(View.GONE);
    }

    public void onNetDisConnected() {
        // The activity's disableNetDisConnetedShow decides whether the page may appear; it returns
        // false by default.
        if (!activity.disableNetDisConnetedShow()) {
            noNetRl.setVisibility(View.VISIBLE);
        }
    }

    public void setReloadListener(View.OnClickListener listener) {
        // Each call replaces the reload button's previous listener.
        reloadBt.setOnClickListener(listener);
    }
}
