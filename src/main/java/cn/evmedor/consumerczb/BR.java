package cn.evmedor.consumerczb;

/**
 * Automatically generated resource mappings used for DataBinding.
 */
public class BR {
    /**
     * Id 0 stands for all bindings at once; named variables follow it.
     */
    public static final int _all = 0;
    // fields. ordered by name.
    public static final int viewModel = 1;
}
