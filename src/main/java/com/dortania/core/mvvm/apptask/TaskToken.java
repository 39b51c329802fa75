/*
 * Mutable holder that identifies a task by request code, method name, owning view model id and an
 * Rx subscription. equals and hashCode are not overridden, so maps such as TaskMonitor's match
 * only the same token instance.
 */
package com.dortania.core.mvvm.apptask;

import rx.Subscription;

//只是单纯的用来做Task的识别
public class TaskToken
{
    public int requestCode;           //请求标识
    public String methodName;         //要调用的方法名
    public String viewModelId;        //viewModelId作为任务与viewModel的关联
    public Subscription socketToken;

    public TaskToken()
    {
        super();
    }

    @Override
    public String toString()
    {
        return "TaskToken{" +
                "requestCode='" + requestCode + '\'' +
                ", methodName='" + methodName + '\'' +
                ", viewModelId='" + viewModelId + '\'' +
                ", socketToken=" + socketToken +
                '}';
    }
}
