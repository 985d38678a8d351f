/*
 * Marker for message loops; ConnectionManager.startToReceive runs one on its own thread.
 */
package com.dorremex.chatmodule.socket.message;

public interface BaseMessageReceiver extends Runnable {
}
