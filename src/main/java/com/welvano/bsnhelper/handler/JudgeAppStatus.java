/*
 * Polls once a second on the thread that runs it until the app is in the foreground. It then opens
 * WarningDialogView in a new task, passes the caller's "from" value and cancels all notifications.
 * Clearing flag ends the loop after that single launch, though one more sleep runs before the loop
 * condition is checked again. isApplicationBroughtToBackground decides by the importance of the
 * app's own process and falls back to the top task only when the process is not listed.
 */
package com.welvano.bsnhelper.handler;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.welvano.bsnhelper.view.WarningDialogView;
import com.dorremex.appcontroller.global.GlobalVar;

import java.util.List;

/**
 * @Description:程序状态监控handler，每秒一次。当检测到程序回到前台时启动警告界面
 * @ClassName: JudgeAppStatus.java
 */
public class JudgeAppStatus implements Runnable {

	private Context context;
	private LocalBroadcastManager lbm;
	private boolean flag = true;
	private String from = "";
	private String msg = "";
	
	public JudgeAppStatus(Context context,LocalBroadcastManager lbm,String from) {
		super();
		this.context = context;
		this.lbm = lbm;
		this.from = from;
	}

	@Override
	public void run() {
		while(flag){
			if(!isApplicationBroughtToBackground()){
				Log.e("JudgeAppStatus", "JudgeAppStatus");
				Intent i = new Intent(context,WarningDialogView.class);
				// Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a
				// Context that is not an Activity.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("from", from);
				context.startActivity(i);
				flag = false;
				try{
					// Wrapped in try so that a missing or failing notification manager cannot end
					// the thread; any error is ignored.
					GlobalVar.notifyManager.cancelAll();
				}catch(Exception e){}
			}
			try {
				// An interrupt only prints a stack trace; the loop keeps polling while flag is
				// still true.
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
	                // Any importance other than IMPORTANCE_FOREGROUND, such as a visible or
	                // service process, counts as background.
	                return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
	            }
	        }
	    }
	    // Fallback when the app's own process is not listed: the result is true only if the top
	    // task's activity belongs to another package, and an empty task list gives false.
	    List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
	    if (!tasks.isEmpty()) {
	        ComponentName topActivity = tasks.get(0).topActivity;
	        if (!topActivity.getPackageName().equals(context.getPackageName())) {
	            return true;
	        }
	    }
	    return false;
	}
}
