/*
 * Marks one chat message's audio as played in the local message database, on whatever thread runs
 * this task.
 */
package com.welvano.bsnhelper.handler;

import android.content.Context;

import com.dorremex.appcontroller.db.ChatMsgDB2;

public class AudioRead implements Runnable {
	private Context context;
	private int msgId;
	public AudioRead(Context context,int msgId){
		this.context = context;
		this.msgId=msgId;
	}
	@Override
	public void run() {
		ChatMsgDB2 msgDB = new ChatMsgDB2(context);
		msgDB.UpdateRadioStatusById(msgId);
	}

}
