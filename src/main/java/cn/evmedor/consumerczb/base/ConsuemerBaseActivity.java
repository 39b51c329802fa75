/*
 * Base activity that puts every screen inside a shared shell layout, which holds a title bar and
 * the no-network views. onCreate sets up the status bar, sets the shell as the content view, finds
 * the title bar and builds NetworkControl over the shell's views. It then inflates the subclass
 * layout into the title bar and, by default, binds that layout to the view model. The class also
 * provides title-bar setters, a lazily built loading dialog, delegation of network state to
 * NetworkControl, and double-back-to-exit for activities marked as home.
 */
package cn.evmedor.consumerczb.base;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.evmedor.consumerczb.BR;
import cn.evmedor.consumerczb.R;
import cn.evmedor.consumerczb.utils.Tools;
import cn.evmedor.consumerczb.widget.LoadingDialog;
import cn.evmedor.consumerczb.widget.TitleBar;

import com.dortania.core.cores.utils.CoreToast;
import com.dortania.newcore.binding.base.BaseViewModel;
import com.dortania.newcore.binding.base.NewCoreBaseActivity;
import com.dortania.widget.source.autolayout.AutoFrameLayout;
import com.dortania.widget.source.autolayout.utils.AutoUtils;

import java.util.Timer;
import java.util.TimerTask;

public abstract class ConsuemerBaseActivity<T extends BaseViewModel> extends NewCoreBaseActivity<T> {
    private NetworkControl networkControl;
    /**
     * Created on the first showProgress call. It is set back to null when the back key dismisses
     * it, so the next showProgress builds a new dialog.
     */
    private LoadingDialog loadDialog;
    private TitleBar titleBar;
    private LayoutInflater layoutInflater;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置全屏状态下标题栏的处理
        fullScreen();
        // KitKat (API 19) and above get activity_basic and older versions get activity_basic_v14,
        // matching fullScreen, which only changes the status bar from KitKat on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setContentView(R.layout.activity_basic);
        } else {
            setContentView(R.layout.activity_basic_v14);
        }
        layoutInflater = LayoutInflater.from(this);
        // The subclass layout below is inflated with this title bar as its parent, so the TitleBar
        // also acts as the content container.
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        // Must come after setContentView, because the constructor looks up the no-network views in
        // the shell layout.
        networkControl = new NetworkControl(this);
        // A subclass returning 0 gets only the shell, with no content layout and no binding.
        if (getLayoutRes() != 0) {
            if (isUseDataBinding()) {
                // attachToRoot true adds the inflated view to titleBar straight away.
                ViewDataBinding viewDataBinding = DataBindingUtil.inflate(layoutInflater, getLayoutRes(), titleBar, true);
                // 绑定 ViewModel 变量
                viewDataBinding.setVariable(BR.viewModel, viewModel);
                // The binding is handed over and the viewModel variable is set before onViewBind
                // runs, so onViewBind can use both.
                viewModel.setViewDataBinding(viewDataBinding);
                viewModel.onViewBind();
            } else {
                // The non-binding path uses the same parent but never touches the view model.
                LayoutInflater.from(this).inflate(getLayoutRes(), titleBar, true);
            }

        }
    }

    /**
     * Subclasses override this to return false, which skips data binding and every view-model call
     * in onCreate.
     */
    protected boolean isUseDataBinding() {
        return true;
    }

    /**
     * 设置全屏状态下标题栏的处理
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void fullScreen() {
        // Below KitKat the window is left unchanged. On Lollipop and above the layout extends
        // under a transparent status bar. On KitKat the translucent-status flag is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // 大于等于5.0，使布局和statusbar融合
                Window window = getWindow();
                View decorView = window.getDecorView();
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                //5.0以下，使用半透明状态栏
                Window window = getWindow();
                WindowManager.LayoutParams localLayoutParams = window.getAttributes();
                localLayoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                window.setAttributes(localLayoutParams);
            }
        }
    }

    /**
     * 获取状态栏的高度
     *
     * @return 状态栏的高度
     */
    public int getStatusBarHeight() {
        // The platform status_bar_height dimen is looked up by name. If it is not found,
        // resourceId is 0 and the method returns 0. The 20dp fallback applies only when an
        // exception is thrown.
        int result = 0;
        try {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            result = Tools.dip2px(this, 20);
        } finally {
            return result;
        }
    }


    protected abstract int getLayoutRes();

    /**
     * 填充fragment
     *
     * @param id
     * @param newFragment
     */
    public void fragmentStart(@IdRes int id, android.support.v4.app.Fragment newFragment) {
        // With an empty container, newFragment is added. If a fragment is already there and added,
        // that fragment is shown and newFragment is ignored. Otherwise the old fragment is removed
        // and newFragment is added, in two separate commits.
        FragmentManager fm = getSupportFragmentManager();
        android.support.v4.app.Fragment fragment = fm.findFragmentById(id);
        if (fragment == null) {
            fm.beginTransaction().add(id, newFragment).commit();
        } else {
            if (fragment.isAdded()) {
                fm.beginTransaction().show(fragment).commit();
            } else {
                fm.beginTransaction().remove(fragment).commit();
                fm.beginTransaction().add(id, newFragment).commit();
            }
        }
    }

    /**
     * An empty hook here, as is logout below; subclasses supply any behaviour.
     */
    protected void login() {

    }

    protected void logout() {

    }

    /**
     * 显示progress圈圈
     */
    public void showProgress() {
        if (loadDialog == null) {
            loadDialog = new LoadingDialog(this);
            // The dialog is not cancelable, so the key listener below is the only way the back key
            // closes it.
            loadDialog.setCancelable(false);
            loadDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
                        if (loadDialog != null && loadDialog.isShowing()) {
                            // Dismissing also clears the field and consumes the key (returns
                            // true). Other keys return false and pass through.
                            loadDialog.dismiss();
                            loadDialog = null;
                            return true;
                        }
                    }

                    return false;
                }
            });
        }
        // Calling this again while the dialog is showing has no effect.
        if (!loadDialog.isShowing()) {
            loadDialog.show();
        }
    }

    /**
     * 隐藏progress圈圈
     */
    public void dismissProgress() {
        // Keeps the dialog instance so a later showProgress can reuse it.
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    /**
     * Static, so the armed-exit state and its timer are shared by all instances of this class.
     */
    private static Boolean isExit = false;
    private static Timer tExit;
    /**
     * Per instance and false by default, so only activities that call setHome(true) intercept the
     * back key.
     */
    private boolean isHome;

    @Override
    protected T initViewModel() {
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super means the back key does not finish a home
        // activity.
        if (isHome && keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click(); // 调用双击退出函数
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 双击退出函数
     */

    private void exitBy2Click() {
        if (!isExit) {
            // The first press arms the exit. The timer disarms it after 2000 ms on its own thread,
            // which then ends.
            isExit = true; // 准备退出
            // The second press is only accepted within 2000 ms. For example, presses 1.5 s apart
            // exit the app, while presses 3 s apart just show this toast again.
            CoreToast.showToast(this, "再按一次退出程序", Toast.LENGTH_SHORT);
            tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    tExit.cancel();
                    isExit = false; // 取消退出
                }
            }, 2000); // 如果2秒钟内没有再次按下返回键，则取消退出状态
        } else {
            if (tExit != null) {
                tExit.cancel();
            }
            // A second press cancels the pending reset first, then ends the process.
            exit();
        }
    }

    private void exit() {
        // Kills the app's own process at once, so no further lifecycle callbacks such as onDestroy
        // run.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void setHome(boolean home) {
        isHome = home;
    }

    /**
     * This and the two network methods below delegate to networkControl, so they are valid only
     * after onCreate has built it.
     */
    public void setReloadListener(View.OnClickListener onClickListener) {
        networkControl.setReloadListener(onClickListener);
    }

    public void onNetConneted() {
        networkControl.onNetConneted();
    }

    public void onNetDisConnected() {
        networkControl.onNetDisConnected();
    }

    /**
     * 设置标题内容
     *
     * @param str 标题内容
     */
    public void setTitleText(String str) {
        // Each title setter below does nothing when the shell has no title_bar view.
        if (titleBar != null) {
            titleBar.setCenterText(str);
        }
    }

    public void setTitleText(String str, View.OnClickListener titleListener) {
        if (titleBar != null) {
            titleBar.setCenterText(str);
            titleBar.setTitleClickListener(titleListener);
        }
    }

    /**
     * 设置标题文字和设置标题图片
     *
     * @param str   标题内容
     * @param left  左侧图片
     * @param top   上方图片
     * @param right 右侧图片
     */
    public void setTitleText(String str, Drawable left, Drawable top, Drawable right, Drawable bottom, int padding) {
        if (titleBar != null) {
            titleBar.setCenterTextWithDrawable(str, left, top, right, bottom, padding);
        }
    }

    /**
     * 设置标题内容
     *
     * @param resId 标题内容
     */
    public void setTitleText(int resId) {
        if (titleBar != null) {
            // The string resource is resolved here, and the result goes through the same
            // setCenterText call as the String overload.
            titleBar.setCenterText(getResources().getString(resId));
        }
    }

    /**
     * 使用布局填充titlebar
     *
     * @param right 要添加到titlebar右边的布局
     */
    public void setRightView(View right) {
        if (titleBar != null) {
            // Wraps the view in a centered 150 x 96 box with 32 horizontal and 27 vertical
            // padding, each value scaled by AutoUtils.getPercentWidthSize.
            AutoFrameLayout.LayoutParams layoutParams = new AutoFrameLayout.LayoutParams(AutoUtils.getPercentWidthSize(150), AutoUtils.getPercentWidthSize(96));
            layoutParams.gravity = Gravity.CENTER;
            right.setPadding(AutoUtils.getPercentWidthSize(32), AutoUtils.getPercentWidthSize(27),
                    AutoUtils.getPercentWidthSize(32), AutoUtils.getPercentWidthSize(27));
            titleBar.addRightView(right, layoutParams);
        }
    }

    /**
     * Uses the caller's layout params as given and leaves the view's padding unchanged.
     */
    public void setRightView(View right, AutoFrameLayout.LayoutParams layoutParams) {
        if (titleBar != null) {
            titleBar.addRightView(right, layoutParams);
        }
    }

    /**
     * 显示或隐藏标题栏
     */
    public void isShowTitleBar(boolean isShow) {
        if (titleBar != null) {
            if (isShow) {
                titleBar.showTitle();
            } else {
                titleBar.hideTitle();
            }
        }
    }

    /**
     * 显示或隐藏左侧按钮
     */
    public void isShowLeft(boolean isShow) {
        if (titleBar != null) {
            if (isShow) {
                titleBar.showLeftIv();
            } else {
                titleBar.hideLeftIv();
            }
        }
    }

    /**
     * 显示或隐藏右侧按钮
     */
    public void isShowRight(boolean isShow) {
        if (titleBar != null) {
            if (isShow) {
                titleBar.showRightIv();
            } else {
                titleBar.hideRightIv();
            }
        }
    }

    /**
     * 设置左按钮监听
     */
    public void setLeftListener(View.OnClickListener listener) {
        titleBar.setLeftClickListener(listener);
    }

    public void setTitleListener(View.OnClickListener titleListener) {
        titleBar.setTitleClickListener(titleListener);
    }

    @Override
    protected void onDestroy() {
        // Lets NetworkControl release its resources after the activity's own teardown.
        super.onDestroy();
        networkControl.destory();
    }

    /**
     * NetworkControl.onNetDisConnected checks this value. Override it to return true to keep the
     * no-network page hidden on this screen.
     */
    protected boolean disableNetDisConnetedShow() {
        return false;
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }

    public void setLoadDingText(String str) {
        // loadDialog exists only after showProgress and is null again after a back-key dismissal,
        // so call this only while the dialog exists.
        loadDialog.setContent(str);
    }

    public T getViewModel() {
        return viewModel;
    }
}
