/*
 * Generic fragment base whose initViewModel override returns null rather than creating a view
 * model.
 */
package cn.evmedor.consumerczb.base;

import com.dortania.newcore.binding.base.BaseViewModel;
import com.dortania.newcore.binding.base.NewCoreBaseFragment;

public class BaseFragment<T extends BaseViewModel> extends NewCoreBaseFragment<T> {
    @Override
    protected T initViewModel() {
        return null;
    }
}
