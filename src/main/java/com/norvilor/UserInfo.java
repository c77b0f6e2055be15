/*
 * Holds one parsed user; toString copies name and nickname into the owning parser's text and data,
 * then returns id.
 */
package com.norvilor;

/**
 * 接受用户登陆结果后填充的一个临时数据类
 * 
 * 
 */
final class UserInfo {
	private XmlResultParser owner;

	/** 用户姓名 */
	String name;

	/** 用户ID */
	String id;

	/** 用户昵称 */
	String nickname;

	UserInfo(XmlResultParser outer) {
		owner = outer;
	}
	
	public String toString() {
		owner.text = name;
		owner.data = nickname;
		return id;
	}
}
