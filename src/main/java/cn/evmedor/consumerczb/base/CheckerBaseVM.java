/*
 * Abstract view-model base that fixes the framework's activity and fragment type slots to this
 * app's base classes.
 */
package cn.evmedor.consumerczb.base;

import android.databinding.ViewDataBinding;

import com.dortania.newcore.binding.base.BaseViewModel;

public abstract class CheckerBaseVM<T, R extends ViewDataBinding> extends BaseViewModel<T, R, ConsuemerBaseActivity<?>, BaseFragment<?>> {

}
