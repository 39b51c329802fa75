/*
 * Tracks running tasks by token along with their start time, and keeps one watchdog thread alive
 * while any tasks are tracked. Each second the watchdog stops, through TaskManager, and drops
 * every task tracked for more than 30 seconds. It exits once the map is empty. addTask records the
 * time and starts a watchdog if none is running. isDogRunning is read and written only under this
 * object's lock.
 */
package com.dortania.core.mvvm.apptask;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * task超时监控
 * 
 * 
 */
public class TaskMonitor {
	private boolean isDogRunning = false;
	// 超时时间
	private int TASK_TIMEOUT = 30*1000;
	private ConcurrentMap<TaskToken, Long> taskTimers;
	private static TaskMonitor instance;

	TaskMonitor() {
		taskTimers = new ConcurrentHashMap<TaskToken, Long>();
	}

	public static synchronized TaskMonitor getInstance() {
		if (instance == null) {
			instance = new TaskMonitor();
		}

		return instance;
	}

	synchronized void addTask(TaskToken token) {
		taskTimers.put(token, System.currentTimeMillis());
		if (!isDogRunning) {
			isDogRunning = true;
			new Thread(new TaskWatchDog()).start();
		}
	}

	synchronized void removeTask(TaskToken token) {
		if(taskTimers.containsKey(token)){
			taskTimers.remove(token);
		}
	}
	
	class TaskWatchDog implements Runnable{
		@Override
		public void run() {
			try { 
				while (taskTimers.size() > 0) {
					Thread.sleep(1000);
					long curTime = System.currentTimeMillis();
					Iterator<Map.Entry<TaskToken, Long>> iter = taskTimers.entrySet().iterator();
					while (iter.hasNext()) {
						Map.Entry<TaskToken, Long> entry = iter.next();
						TaskToken token = entry.getKey();
						// The token may have been removed through removeTask after the iterator
						// reached this entry, so it is checked again before acting.
						if(taskTimers.containsKey(token)){
							long time = entry.getValue();
							// With a 30000 ms timeout and one-second polling, a task added at time
							// 0 is stopped on the first check after 30000 ms, so between about 30
							// and 31 seconds later.
							if (curTime - time > TASK_TIMEOUT) {
								TaskManager.getInstance().stopTask(token);
								removeTask(token);
							}
						}
						
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				// Cleared on every exit path, under addTask's lock, so that a later addTask can start a
				// fresh watchdog; a task added after the loop's last check starts one here.
				synchronized (TaskMonitor.this) {
					isDogRunning = taskTimers.size() > 0;
					if (isDogRunning) {
						new Thread(new TaskWatchDog()).start();
					}
				}
			}
			
		}
		
	}
	
}
