/*
 * View model for the main activity binding; it adds nothing beyond the CheckerBaseVM view-bind
 * step.
 */
package cn.evmedor.consumerczb.viewmodel;

import cn.evmedor.consumerczb.base.CheckerBaseVM;
import cn.evmedor.consumerczb.databinding.ActivityMainBinding;

public class MainVM extends CheckerBaseVM<Object, ActivityMainBinding> {

    @Override
    public void onViewBind() {
        super.onViewBind();

    }
}
