/*
 * First-in-first-out queue of arbitrary objects kept in a Vector. Every method is synchronized on
 * the queue, so the mail poller and the broadcaster can share it.
 */
package com.lantarel.service;

import java.util.Vector;

/**
 * 转储消息的消息队列
 */

public final class MessageQueue {

	private Vector items = new Vector();

	/**
	 * 从消息队列中取出第一个消息元素
	 * 
	 * @return 消息元素
	 */
	public synchronized Object poll() {
		Object element;
		// An empty queue yields null instead of throwing.
		if (items.size() == 0) {
			element = null;
		} else {
			element = items.firstElement();
			items.removeElementAt(0);
		}
		return element;
	}

	/**
	 * 向消息队列中加入新的消息
	 * 
	 * @param element
	 *            试图加入消息队列的元素
	 */
	public synchronized void offer(Object element) {
		items.addElement(element);
	}

	/**
	 * 取消息队列的大小
	 * 
	 * @return 当前消息队列中的元素个数
	 */
	public synchronized int size() {
		return items.size();
	}

	/**
	 * 清除消息队列中所有元素
	 */
	public synchronized void clear() {
		items.clear();
	}

}
