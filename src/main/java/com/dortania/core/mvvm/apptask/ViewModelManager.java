/*
 * Creates, caches and finds view models by id, and hands network responses to the view model whose
 * id is carried in the response's TaskToken. Ids are a screen class name, an "@" and TaskManager's
 * activity counter. The class to instantiate is looked up by screen name in the table filled by
 * addViewModelPlist, so that table must be registered before any newViewModel call. Responses
 * arrive through the Handler, where msg.what decides success, or through notifyViewModel, where
 * the result code does. Success goes to setResponse and anything else to requestFailed.
 */
package com.dortania.core.mvvm.apptask;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.dortania.core.cores.event.CoreEventCenter;
import com.dortania.core.cores.excep.ExceptionController;
import com.dortania.core.cores.services.CoreServiceResponse;
import com.dortania.core.cores.utils.LogUtil;
import com.dortania.core.mvvm.appbase.AppRoute;
import com.dortania.core.mvvm.appbase.CoreBaseFragment;
import com.dortania.core.mvvm.appbase.CoreBaseViewModel;

import consumer.ttpc.com.httpmodule.config.HttpCoreCode;

import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * 取生成vm 和取vm管理类
 * 
 * 
 */
public class ViewModelManager {
	private static ViewModelManager vmManager;
	/**
	 * Keyed by view model id; being a ConcurrentHashMap, it allows unsynchronized lookups and the
	 * remove-while-iterating in destoryViewModel without ConcurrentModificationException.
	 */
	private static ConcurrentMap<String, CoreBaseViewModel> viewModelMap;
	private static HashMap<String, String> viewModelPlist;// viewModel配置表
	public static ViewModelManager getInstance() {
		// Lazy singleton creation is guarded by the AppRoute.class lock, not by this class's own
		// lock.
		synchronized (AppRoute.class) {
			if (vmManager == null) {
				vmManager = new ViewModelManager();
			}
			return vmManager;
		}
	}

	private ExceptionController controller;

	public void setController(ExceptionController controller) {
		this.controller = controller;
	}

	private ViewModelManager() {
		viewModelMap = new ConcurrentHashMap<String, CoreBaseViewModel>();
	}

	/**
	 * Built with the no-argument constructor, so it is bound to the Looper of the thread that
	 * first calls getInstance, and messages sent to it are handled on that thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			handlerMessage(msg);
		}
	};

	public Handler getHandler() {
		return handler;
	}

	private void handlerMessage(Message msg) {
		// msg.obj must hold a CoreServiceResponse; a response without a token cannot be routed, so
		// generic event 999998 is posted instead.
		CoreServiceResponse response = (CoreServiceResponse) msg.obj;
		TaskToken token = (TaskToken)response.getTokenObj();//token
		//根据token找到事务关联的viewModel对象
		if(token != null){
			LogUtil.e("--handlerMessage-----token--", token);

			String viewModelId = token.viewModelId;
			CoreBaseViewModel model = viewModelForKey(viewModelId);
			LogUtil.e("--handlerMessage-----token--", token);
			LogUtil.e("--handlerMessage-------viewModelId--", viewModelId);
			LogUtil.e("--handlerMessage-----model--", model);
			// A model that was destroyed or never created is skipped without notice.
			if (model != null) {
				switch (msg.what) {
				case HttpCoreCode.SUCCESS:
					model.setResponse(response);
					break;
				default:
					model.requestFailed(response);
					break;
				}
			}
		} else {
			CoreEventCenter.postMessage(999998, "网络失败");
		}

	}

	 	
	/**
	 * view模型数据通知
	 */
	 public void notifyViewModel(CoreServiceResponse response) {
		 // viewModel取回包的token并处理
		 TaskToken token = (TaskToken)response.getTokenObj();//token
		 // 根据token找到事务关联的viewModel对象
		 if(token != null){
			 String viewModelId = token.viewModelId;
			 CoreBaseViewModel model = viewModelForKey(viewModelId);

			 LogUtil.e("--ViewModelManager---notifyViewModel--token--", token);
			 LogUtil.e("--ViewModelManager---notifyViewModel----viewModelId--", viewModelId);
			 LogUtil.e("--ViewModelManager---notifyViewModel--model--", model==null? "这个model对象被销毁了":model);
			 LogUtil.e("--ViewModelManager---notifyViewModel--response--",response);

			 // No-view-model requests never reach a model, even one that exists; they are
			 // published on the event center as 999997 on success or 999996 otherwise.
			 if(response.isNoViewModel()){
				 switch (response.getResultCode()){
					 case HttpCoreCode.SUCCESS:
						 LogUtil.e("--NO_VIEW_MODEL_REQUEST_SUCCESS--", response);
						 CoreEventCenter.postMessage(999997, response);
						 break;
					 default:
						 LogUtil.e("--NO_VIEW_MODEL_REQUEST_FAILED--", response);
						 CoreEventCenter.postMessage(999996, response);
						 break;
				 }
			 } else if (model != null) {


				 switch (response.getResultCode()) {
				 case HttpCoreCode.SUCCESS:
					 model.exception = null;
					 model.setResponse(response);
					 break;
				 default:
					 // controller is used unchecked here, so setController must be called before
					 // any failed response arrives.
					 model.exception = controller.throwException(String.valueOf(response.getResultCode()),response.getMessage());
					 LogUtil.e("--exception-----errorCode--", model.exception.getCode());
					 LogUtil.e("--exception-----errorMessage--", model.exception.getErrorMessage());
					 model.requestFailed(response);
					 break;
				 }


			 }
		 }
			
	}
	
	// 文件配置
	public void addViewModelPlist(HashMap<String, String> map) {
		// The first map is stored by reference, not copied; later maps are merged into it, so a
		// repeated key takes the later class name.
		if (viewModelPlist == null) {
			viewModelPlist = map;
		} else {
			viewModelPlist.putAll(map);
		}
	}

	public synchronized CoreBaseViewModel newViewModel(String classString) {
		CoreBaseViewModel resultViewModel = null;
		// For example, class string "MainActivity" with counter 3 gives "MainActivity@3"; a second
		// call with the same class and counter returns the cached instance.
		String viewModelId = classString + "@"+TaskManager.getInstance().getActivityCounter();
		LogUtil.e("--newViewModel--", viewModelId);
		LogUtil.e("--newViewModel--viewModelMap缓存中有几个view？ ", viewModelMap.isEmpty()?"0":viewModelMap.size());
		resultViewModel = viewModelMap.get(viewModelId);
		LogUtil.e("--newViewModel--缓存中是否有这个id对应的view？   ", resultViewModel==null?"没有":"有");
		if (resultViewModel == null) {
			// classString is the table key and strClass the fully qualified name passed to
			// Class.forName; newInstance needs an accessible no-argument constructor.
			String strClass = viewModelPlist.get(classString);
			try {
				resultViewModel = (CoreBaseViewModel) Class.forName(strClass)
						.newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			resultViewModel.setViewModelId(viewModelId);
			resultViewModel.setActivityClass(classString);
			viewModelMap.put(viewModelId, resultViewModel);
			LogUtil.e("--newViewModel--新生成一个viewmodel对象   ", resultViewModel);

		}
		return resultViewModel;
	}

	/**
	 * Same flow as newViewModel, but the key comes from the activity's class name and a new model
	 * is given the activity; a cached model keeps the activity it was created with.
	 */
	public synchronized CoreBaseViewModel newViewModelWithActivity(Activity activity) {
		CoreBaseViewModel resultViewModel = null;
		String classString = activity.getClass().getName();
		String viewModelId = classString + "@"+TaskManager.getInstance().getActivityCounter();
		resultViewModel = viewModelMap.get(viewModelId);
		if (resultViewModel == null) {
			String strClass = viewModelPlist.get(classString);
			try {
				resultViewModel = (CoreBaseViewModel) Class.forName(strClass)
						.newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			resultViewModel.setViewModelId(viewModelId);
			resultViewModel.setActivityClass(classString);
			resultViewModel.setActivity(activity);
			viewModelMap.put(viewModelId, resultViewModel);

		}
		return resultViewModel;
	}

	/**
	 * Fragment variant of newViewModelWithActivity that also stores the fragment and the
	 * fragment's current activity on a new model.
	 */
	public synchronized CoreBaseViewModel newViewModelWithFragment(Fragment fragment) {
		CoreBaseViewModel resultViewModel = null;
		String classString = fragment.getClass().getName();
		String viewModelId = classString + "@"+TaskManager.getInstance().getActivityCounter();
		resultViewModel = viewModelMap.get(viewModelId);
		if (resultViewModel == null) {
			String strClass = viewModelPlist.get(classString);
			try {
				resultViewModel = (CoreBaseViewModel) Class.forName(strClass)
						.newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			resultViewModel.setViewModelId(viewModelId);
			resultViewModel.setActivityClass(classString);
			resultViewModel.setActivity(fragment.getActivity());
			resultViewModel.setFragment(fragment);
			viewModelMap.put(viewModelId, resultViewModel);

		}
		((CoreBaseFragment)resultViewModel.getFragment()).setViewModel(resultViewModel);
		return resultViewModel;
	}

	// 获取viewModel 对象
	public CoreBaseViewModel viewModelForKey(String viewModelId) {
		LogUtil.e("---viewModelForKey---", viewModelMap.size());
		LogUtil.e("---viewModelForKey---", viewModelMap);
		CoreBaseViewModel resultViewModel = null;
		// A null id returns null without a lookup, since ConcurrentHashMap rejects null keys.
		if (viewModelId != null && viewModelMap.containsKey(viewModelId)) {
			resultViewModel = viewModelMap.get(viewModelId);
		}
		return resultViewModel;
		
	}

	public  void destoryViewModel(String viewModelId) {
		// Null or empty ids are ignored.
		if (!TextUtils.isEmpty(viewModelId)) {
			LogUtil.e("---destoryViewModel---viewModelId--", viewModelId);
			LogUtil.e("---destoryViewModel---viewModelMap left --", viewModelMap.size());
			//根据id删除
			viewModelMap.remove(viewModelId);
			//根据刚才id.后面的@或-比如mainactivity@.,  mainactivity@-273
			//找到类型相同的删除
			Set<String> keys = viewModelMap.keySet();
			// For example, "MainActivity@3" gives the prefix "MainActivity@", which also removes
			// "MainActivity@1" and the counter-less "MainActivity@" from addNewViewModel but not
			// "MainActivityX@1".
			if (viewModelId.contains("@")) {
				String startStr = viewModelId.substring(0,
						viewModelId.indexOf("@") + 1);
				for (String key : keys) {
					if (key.startsWith(startStr)) {
						viewModelMap.remove(key);
					}
				}
				LogUtil.e("---destoryViewModel---销毁后剩余--", viewModelMap.size());
			}

		}
	}

	public boolean addNewViewModel(CoreBaseViewModel viewModel) {
		// The id has no counter, so only one such model per class can be added; the id is set on
		// the passed model even when that model is rejected and the existing one is kept.
		String viewModelId = viewModel.getClass().getName() + "@";
		viewModel.setViewModelId(viewModelId);
		if (!viewModelMap.containsKey(viewModelId)) {
			viewModelMap.put(viewModelId, viewModel);
			return true;
		}
		return false;
	}

	public String getVMInfo() {
		StringBuilder str = new StringBuilder();
		str.append("viewModelMap size:");
		// Reports "null" for an absent table, e.g. "viewModelMap size:2 | viewModelPlist
		// size:null" before addViewModelPlist is called.
		str.append(viewModelMap == null?"null":viewModelMap.size());
		str.append(" | ");
		str.append("viewModelPlist size:");
		str.append(viewModelPlist == null?"null":viewModelPlist.size());

		return str.toString();
	}
	
}
