/*
 * Abstract view model that tracks the requests of one screen and hands their outcomes to whatever
 * view it is bound to. Request entries live in a Vector of CoreBaseVectorToken. setBaseRequest
 * creates them from a request object and its code, while setRequestMethod and getTokenByMethod
 * create them with a new TaskToken, and none of these adds a second entry for the same method
 * name. setTaskToken later attaches a token by request code. setResponse and requestFailed choose
 * the fragment when isFragment() is true and the activity otherwise, so the matching setter must
 * be called first.
 */
package com.dortania.core.mvvm.appbase;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.dortania.core.cores.services.CoreServiceResponse;
import com.dortania.core.cores.utils.LogUtil;
import com.dortania.core.mvvm.apptask.TaskToken;

import consumer.ttpc.com.httpmodule.bean.HttpCoreBaseRequest;
import consumer.ttpc.com.httpmodule.exception.BaseHttpException;

import java.util.Vector;

public abstract class CoreBaseViewModel {
	/**
	 * Ties this instance to its entry in ViewModelManager, and is copied into the tokens made by
	 * getTokenByMethod.
	 */
	private String viewModelId;
	private String activityClassName;

	//CoreBaseViewModel使用Vector集合管理 TaskToken
	private Vector<CoreBaseVectorToken> requestToken = new Vector<CoreBaseVectorToken>();
	/** 是否需要模态等待框 */
	public Boolean showProgressBar;

	/**
	 * The activity is used only when isFragment() is false, and the fragment below only when it is
	 * true.
	 */
	private Activity activity; // activity with out fragment mode
	private Fragment fragment; // activity with fragment mode

	public BaseHttpException exception;

	public abstract void doPackData(Object data);

	public abstract boolean isFragment();

	/**
	 * Synchronized so that concurrent responses are packed and dispatched one at a time.
	 * doPackData runs on the raw payload before requestSuccess, so the view reads already-packed
	 * data. In fragment mode, a missing or non-CoreBaseFragment fragment drops the result without
	 * a log.
	 */
	public synchronized void setResponse(CoreServiceResponse response) {
		LogUtil.e("--setResponse--","[" + this.getClass().getSimpleName() + "]"+response);
		doPackData(response.getResponse());
		LogUtil.e("--setResponse--this--",this);
		LogUtil.e("--isFragment--this--",isFragment());
		if (isFragment()) {
			if ((fragment != null) && (fragment instanceof CoreBaseFragment)) {
				((CoreBaseFragment) fragment).requestSuccess(response);
			}
		} else {
			if (activity != null) {
				if (activity instanceof CoreBaseController) {
					((CoreBaseController) activity).requestSuccess(response);
				}
			} else {
				LogUtil.e("--setResponse--","[" + this.getClass().getSimpleName() + "][setResponse]:Activity not bind for viewmodel "+this.viewModelId+" or the binded activity is not started!");
			}
		}
	}

	public  void preFailedHandle(CoreServiceResponse response){}

	public void requestFailed(CoreServiceResponse response) {
		// The preFailedHandle hook, empty here, lets a subclass act on the failure before the view
		// is told.
		preFailedHandle(response);
		if(isFragment()){
			if(fragment != null){
				if(fragment instanceof CoreBaseFragment){
					((CoreBaseFragment) fragment).requestFailed(response);
				}
			}else{
				LogUtil.e("activity","[" + this.getClass().getSimpleName() + "][requestFailed]:requestFailed,but fragment is null");
			}
		}else{
			if(activity!=null){
				if(activity instanceof CoreBaseController){
					((CoreBaseController)activity).requestFailed(response);
				}
			}else{
				LogUtil.e("activity","[" + this.getClass().getSimpleName() + "][requestFailed]:requestFailed,but activity is null");
			}
		}
	}

	public void setViewModelId(String viewModelId) {
		this.viewModelId = viewModelId;
	}
	public String getViewModelId() {
		return viewModelId;
	}

	public void setActivityClass(String clsName) {
		this.activityClassName = clsName;
	}
	public String getActivityClass() {
		return activityClassName;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}
	public Activity getActivity() {
		return activity;
	}

	public void setTaskToken(TaskToken taskToken) {
		// The first entry with the same request code gets its TaskToken replaced. With no match,
		// the token is only logged, not stored.
		CoreBaseVectorToken oldToken= getVTokenByRequestCode(taskToken.requestCode);
		if(oldToken!=null){
			oldToken.setTaskToken(taskToken);
		}
		LogUtil.e("vector-setTaskToken-oldToken-change--",oldToken);
		LogUtil.e("vector-setTaskToken-",this.requestToken);
	}

	public Fragment getFragment() {
		return fragment;
	}

	public void setFragment(Fragment fragment) {
		this.fragment = fragment;
	}

	public void setBaseRequest(HttpCoreBaseRequest request, String requestMethodName) {
		// Deduplicates by method name: a second request for the same method keeps the first entry,
		// including its request code.
		if(!isHasVTokenByMethodName(requestMethodName)){
			CoreBaseVectorToken vToken = new CoreBaseVectorToken();
			vToken.setRequestMethodName(requestMethodName);
			vToken.setBaseRequest(request);
			vToken.setRequestCode(request.getCode());
			requestToken.addElement(vToken);
		}
		LogUtil.e("vector-setBaseRequest-",requestToken);
	}

	public Vector<CoreBaseVectorToken> getRequestToken() {
		return requestToken;
	}

	public void setRequestToken(Vector<CoreBaseVectorToken> requestToken) {
		this.requestToken = requestToken;
	}

	/**
	 * 任务code是否存在
	 * @param requestCode 任务code
	 * @return 是否存在
	 */
	private boolean isHasVTokenByRequestCode(int requestCode){
		boolean result = false;
		for(CoreBaseVectorToken vToken:requestToken){
			if(vToken.getRequestCode() == requestCode){
				result = true;break;
			}
		}
		return result;
	}

	/**
	 * 该方法Task请求列表中是否存在
	 * @param requestMethod 方法名
	 * @return 是否存在
	 */
	private boolean isHasVTokenByMethodName(String requestMethod){
		boolean result = false;
		for(CoreBaseVectorToken vToken:requestToken){
			if(vToken.getRequestMethodName().contentEquals(requestMethod)){
				result = true;break;
			}
		}
		return result;
	}

	/**
	 * 根据请求任务码得到当前管理类
	 * @param requestCode 任务code
	 * @return 管理类
	 */
	private CoreBaseVectorToken getVTokenByRequestCode(int requestCode){
		CoreBaseVectorToken vToken =null;
		// The first entry with that code wins, and the result is null when none matches.
		for(CoreBaseVectorToken v:requestToken){
			if(v.getRequestCode()==requestCode){
				vToken = v;break;
			}
		}
		return vToken;
	}

	/**
	 * 通过名字获取作业
	 * @param requestMethod 方法名
	 * @return 对应的TaskToken
	 */
	public TaskToken getTaskTokenByMethodName(String requestMethod){
		TaskToken taskToken=null;
		// Returns null both when no entry has the method and when the entry exists but has no
		// TaskToken yet.
		for(CoreBaseVectorToken v:requestToken){
			if(v.getRequestMethodName().contentEquals(requestMethod)){
				taskToken = v.getTaskToken();
				break;
			}
		}
		return  taskToken;
	}

	/**
	 * Removes only the first entry whose task token carries this viewModelId; an entry that has no
	 * task token yet (setBaseRequest without a matching setTaskToken) is passed over. The break right
	 * after removing matters: continuing the for-each over the Vector just modified would throw
	 * ConcurrentModificationException.
	 */
	public boolean removeRequestToken(String viewModelId) {
		boolean result = false;
		for (CoreBaseVectorToken vToken : this.requestToken) {
			if (vToken.getTaskToken() != null && vToken.getTaskToken().viewModelId.contentEquals(viewModelId)) {
				LogUtil.e("--removeRequestToken--before removed size--",this.requestToken.size());
				this.requestToken.remove(vToken);
				LogUtil.e("--removeRequestToken--removed--",vToken);
				LogUtil.e("--removeRequestToken--left--size--",this.requestToken.size());
				LogUtil.e("--removeRequestToken--left--",this.requestToken);
				result = true;
				break;
			}
		}
		return result;
	}

	public void setRequestMethod(String requestMethod, String viewModelId) {
		// Works like getTokenByMethod, except that the TaskToken's viewModelId comes from the
		// caller instead of this view model's own id. An existing entry for the method is left as
		// it is.
		if(!isHasVTokenByMethodName(requestMethod)){
			TaskToken taskToken = new TaskToken();
			taskToken.viewModelId = viewModelId;
			taskToken.methodName = requestMethod;
			CoreBaseVectorToken vToken = new CoreBaseVectorToken();
			vToken.setRequestMethodName(requestMethod);
			vToken.setTaskToken(taskToken);
			requestToken.add(vToken);
		}
	}

	/**
	 * Returns nothing; it only makes sure an entry with a TaskToken exists for the method, stamped
	 * with this view model's id.
	 */
	public void getTokenByMethod(String requestMethod) {
		if(!isHasVTokenByMethodName(requestMethod)){
			TaskToken taskToken = new TaskToken();
			taskToken.viewModelId = viewModelId;
			taskToken.methodName = requestMethod;
			CoreBaseVectorToken vToken = new CoreBaseVectorToken();
			vToken.setRequestMethodName(requestMethod);
			vToken.setTaskToken(taskToken);
			requestToken.add(vToken);
		}
	}

	@Override
	public String toString() {
		// Prints the bound activity, the fragment and every request entry, so the output grows
		// with the Vector.
		return "CoreBaseViewModel{" +
				"viewModelId='" + viewModelId + '\'' +
				", activityClassName='" + activityClassName + '\'' +
				", requestToken=" + requestToken +
				", showProgressBar=" + showProgressBar +
				", activity=" + activity +
				", fragment=" + fragment +
				'}';
	}
}
