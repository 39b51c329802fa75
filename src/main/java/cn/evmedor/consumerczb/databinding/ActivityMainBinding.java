package cn.evmedor.consumerczb.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import cn.evmedor.consumerczb.BR;
import cn.evmedor.consumerczb.viewmodel.MainVM;

/**
 * What the data binding compiler would generate for activity_main.xml, a plain layout (no
 * &lt;layout&gt; tag): it holds the bound view model and binds no expressions.
 */
public class ActivityMainBinding extends ViewDataBinding {
    private MainVM mViewModel;

    public ActivityMainBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.viewModel) {
            mViewModel = (MainVM) value;
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
