/*
 * Confirmation screen opened after a successful sell-car request; getLayoutRes returns 0 and the
 * layout is set in onCreate.
 */
package cn.evmedor.consumerczb;

import android.os.Bundle;

import cn.evmedor.consumerczb.base.ConsuemerBaseActivity;

public class SellCardSuccessActivity extends ConsuemerBaseActivity {
    @Override
    protected int getLayoutRes() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell_card);
    }
}
