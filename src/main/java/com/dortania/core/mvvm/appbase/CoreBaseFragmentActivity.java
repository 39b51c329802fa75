/*
 * Binds an activity to a CoreBaseViewModel and sends network tasks through TaskManager on its
 * behalf. onCreate reads the view model id from the launching intent and registers for events.
 * onStart then fetches that view model from ViewModelManager, or creates a new one, and binds it.
 * Event-bus messages reach handleMessage first, and three fixed codes become requestFailed calls.
 * Back press and onDestroy both release the view model, and a home activity can use a two-press
 * exit that kills the process.
 */
package com.dortania.core.mvvm.appbase;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.Toast;

import com.dortania.core.cores.event.CoreEventBusMessage;
import com.dortania.core.cores.event.CoreEventCenter;
import com.dortania.core.cores.services.CoreServiceResponse;
import com.dortania.core.cores.utils.LogUtil;
import com.dortania.core.mvvm.apptask.TaskManager;
import com.dortania.core.mvvm.apptask.TaskToken;
import com.dortania.core.mvvm.apptask.ViewModelManager;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;

public abstract class CoreBaseFragmentActivity extends FragmentActivity implements CoreBaseController{

    private boolean isHome;
    /**
     * This flag is static, so the armed state of the two-press exit is shared by every instance of
     * every subclass, not kept per activity.
     */
    private static Boolean isExit = false;
    /**
     * This is the key into ViewModelManager. It comes from the intent extra
     * AppRoute.ACTIVITY_TOKEN_KEY, or from a newly created view model when that lookup finds
     * nothing.
     */
    private String viewModelId;
    public CoreBaseViewModel coreBaseViewModel;
    public HashMap<String,Object> requestParams;
    public String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        if(intent.getExtras() != null){
            viewModelId = intent.getExtras().getString(AppRoute.ACTIVITY_TOKEN_KEY);
        }
        CoreEventCenter.register(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.e("--onStart--coreBaseViewModel == null --",coreBaseViewModel==null?"是空的":coreBaseViewModel.getClass().getName());
        LogUtil.e("--onStart--coreBaseViewModel == viewModelId --",viewModelId==null?"没有viewModelId":viewModelId);
        // Only the first onStart binds a view model; later restarts keep the one already held and
        // just log.
        if(coreBaseViewModel == null){
            coreBaseViewModel = ViewModelManager.getInstance().viewModelForKey(viewModelId);
            if(coreBaseViewModel !=null){
                LogUtil.e("--onStart--根据viewModelId获得到的coreBaseViewModel--","[CoreBaseActivity]当前的---coreBaseViewModel---"+coreBaseViewModel.getClass());
                LogUtil.e("--onStart--this--",this.getClass().getSimpleName());
                coreBaseViewModel.setActivity(this);
                alreadyBindBaseViewModel();
            }else{
                LogUtil.e("activity",this.getClass().getSimpleName()+"[onStart][baseviewmodel]:"+viewModelId+" is null");
                // No stored view model matched the id, so one is built from this activity's class
                // name with its progress dialog switched off. Its id is adopted so that
                // destoryViewModel later releases the right entry.
                coreBaseViewModel = ViewModelManager.getInstance().newViewModel(this.getClass().getName());
                coreBaseViewModel.showProgressBar = false;
                coreBaseViewModel.setActivity(this);
                viewModelId = coreBaseViewModel.getViewModelId();
                alreadyBindBaseViewModel();
                LogUtil.d("---corebaseactivity---","create new viewModel:["+viewModelId+"]");
            }
        }else{
            LogUtil.e("---corebaseactivity---","["+this.getClass().getSimpleName()+"][onStart]: coreBaseViewModel is NOT null (should be null)");
            LogUtil.e("---corebaseactivity---",this.getClass().getSimpleName()+"[onStart][coreBaseViewModel]: is Not Null!");
            LogUtil.e("---corebaseactivity---",this.getClass().getSimpleName()+"[onStart][coreBaseViewModel]:"+coreBaseViewModel.getClass());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destoryViewModel();
        CoreEventCenter.unregister(this);
    }

    @Override
    public void onBackPressed() {
        cancelToast();
        super.onBackPressed();
        // The view model is released right after the default back handling, and onDestroy calls
        // destoryViewModel again with the same id.
        destoryViewModel();
    }

    public void setHomePageAndExitApp(boolean isHome) {
        this.isHome = isHome;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Only a home activity intercepts the back key, and it then returns false without calling
        // super.onKeyDown. Every other key, and any key on a non-home activity, gets the default
        // handling.
        if(isHome && keyCode == KeyEvent.KEYCODE_BACK){
            exitBy2Click();
        }else{
            result =  super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private void exitBy2Click(){
        Timer tExit = null;
        // The first press arms the flag and shows a toast, and a TimerTask clears the flag after
        // 2000 ms, so only a second press within those two seconds reaches exit().
        if (isExit == false) {
            isExit = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 2000);

        } else {
            if (tExit != null) {
                tExit.cancel();
            }
            exit();
        }
    }

    private void exit(){
        // finish() alone would leave the process alive, so killing it by its own pid ends the
        // whole app at once.
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void destoryViewModel(){
        LogUtil.e(this.getClass().getSimpleName()," destoryViewModel() is called!!!");
        if(coreBaseViewModel != null){
            LogUtil.e("--destoryViewModel--",coreBaseViewModel);
        }
        ViewModelManager.getInstance().destoryViewModel(viewModelId);
    }

    /**
     * 发起一个通信,默认使用requestParams作为请求参数
     * @param methodName  方法名
     */
    public void doTask(String methodName){
        // The public field requestParams is sent exactly as it stands, null included, so a
        // subclass sets it before calling this overload.
        TaskManager.getInstance().doTask(coreBaseViewModel,methodName,requestParams);
    }

    /**
     * 发起一个通信
     * @param methodName  方法名
     * @param params      请求参数
     */
    public void doTask(String methodName, HashMap<String, Object> params) {
        TaskManager.getInstance().doTask(coreBaseViewModel, methodName, params);
    }

    /**
     * 发起一个通信
     * @param methodName
     * @param params
     * @param path
     * @param header
     * @param host
     */
    public void doTask(String methodName,HashMap<String,Object> params,String path,String header,String host){
        TaskManager.getInstance().doTask(coreBaseViewModel,methodName,params,path,header,host);
    }

    /**
     * 取消作业
     */
    public void cancelTask(TaskToken token){
        TaskManager.getInstance().cancelTask(token);
    }

    /**
     * 取消所有任务
     */
    public void cancelTask(){
        // Walks the view model's request entries and cancels each one's TaskToken; nothing happens
        // before onStart has bound a view model.
        if(coreBaseViewModel!=null){
            if(coreBaseViewModel.getRequestToken()!=null){
                for(CoreBaseVectorToken vToken:coreBaseViewModel.getRequestToken()){
                    cancelTask(vToken.getTaskToken());
                }
            }
        }
    }

    @Subscribe
    public void onEventBusMessage(CoreEventBusMessage message) {
        handleMessage(message);
        // Codes are compared as text. A message whose code string is 999999, 999998 or 999995
        // becomes a requestFailed call carrying that same number as its result code.
        if(message.getMessageCode().contentEquals(String.valueOf(999999))){
            requestFailed(getRequestFailedResponse(message,999999));
        }else if(message.getMessageCode().contentEquals(String.valueOf(999998))){
            requestFailed(getRequestFailedResponse(message,999998));
        }else if(message.getMessageCode().contentEquals(String.valueOf(999995))){
            requestFailed(getRequestFailedResponse(message,999995));
        }
    }

    private CoreServiceResponse getRequestFailedResponse(CoreEventBusMessage message,int code){
        // Rebuilds a TaskToken from the message's method name and request code, so the failure
        // handler can tell which request failed without the original token.
        TaskToken token = new TaskToken();
        token.methodName = message.getMethodName();
        token.requestCode = message.getRequestCode();
        CoreServiceResponse<Object> response = new CoreServiceResponse<>();
        response.setRequestCode(message.getRequestCode());
        response.setMessage(message.getMessage());
        response.setTokenObj(token);
        response.setResultCode(code);
        return  response;
    }

    /**
     * 用户处理接受的EventBusMessage
     * @param message
     */
    public void handleMessage(CoreEventBusMessage message){
    }
}
