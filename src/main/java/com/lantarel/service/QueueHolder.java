/*
 * Holds the single MessageQueue handed to MailService and the switch MailPollTask checks before
 * queueing.
 */
package com.lantarel.service;

/**
 * 该类用来持有全局共享的同一个消息队列
 */
public final class QueueHolder {
	private static MessageQueue queue = new MessageQueue();
	//是否启动消息提醒服务
	public static boolean enabled = false;

	public static MessageQueue getQueue() {
		return queue;
	}
}
