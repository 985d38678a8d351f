/*
 * Polls once a second until the app is in the foreground, then opens DownloadDialogView in a new
 * task with no extras and leaves the loop by clearing flag. The foreground test works like the one
 * in JudgeAppStatus. It first checks the importance of the app's own process, then falls back to
 * the top running task, logging the package name and the top activity.
 */
package com.welvano.bsnhelper.handler;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.welvano.bsnhelper.view.DownloadDialogView;
import com.dorremex.easylinkingutils.utils.XLog;

import java.util.List;

	public class JudgeDownloadAppStatus implements Runnable {

		private Context context;
		private boolean flag = true;
		
		public JudgeDownloadAppStatus(Context context) {
			super();
			this.context = context;
		}

		@Override
		public void run() {
			while(flag){
				if(!isApplicationBroughtToBackground()){
					Intent i = new Intent(context,DownloadDialogView.class);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// Android requires FLAG_ACTIVITY_NEW_TASK here because startActivity is called
					// with a Context that need not be an Activity.
					context.startActivity(i);
					flag = false;
				}
				try {
					// An interrupt does not stop polling; only clearing flag ends the loop, and
					// one more sleep still runs after the launch.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		
		/**
		 * @Description:查看activity栈顶的是不是自己，得到程序是否在后台
		 * @return
		 */
		public  boolean isApplicationBroughtToBackground() {
		    ActivityManager am = (ActivityManager) context.getSystemService(android.content.Context.ACTIVITY_SERVICE);
		    // The importance of the app's own process decides first: since Android 5 the task list
		    // holds only the app's own tasks.
		    List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		    if (processes != null) {
		        for (ActivityManager.RunningAppProcessInfo process : processes) {
		            if (context.getPackageName().equals(process.processName)) {
		                // Returns true for every importance except IMPORTANCE_FOREGROUND, so a
		                // visible but not foreground process still counts as background.
		                return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		            }
		        }
		    }
		    // Only reached when the app's own process is missing from the list or the list is
		    // null.
		    List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		    
		    XLog.e("tag", "contentName:"+context.getPackageName().toString());
		    
		    if (!tasks.isEmpty()) {
		        ComponentName topActivity = tasks.get(0).topActivity;
		        
		        XLog.e("tag", "topActivity:" + topActivity.toString());
		        
		        // True only when another package owns the top activity; an empty task list falls
		        // through to false, meaning foreground.
		        if (!topActivity.getPackageName().equals(context.getPackageName())) {
		            return true;
		        }
		    }
		    return false;
		}
	}
