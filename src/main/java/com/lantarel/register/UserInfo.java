/*
 * Static, process-wide holder for the signed-in user's details; the string null1 marks an unset
 * value.
 */
package com.lantarel.register;

public final class UserInfo {

	public static String userName = "null1";
	public static String userPassword = "null1";
	public static String userEmail = "null1";
	public static String userCity = "null1";
	public static String nickName = "null1";
	public static String rapidogenSign = "False";// 这个是用来判断是不是快速注册

	public static String getPassword() {
		return userPassword;
	}

	// 用来重置用户信息
	public static void reset() {
		// reset restores the null1 defaults but leaves rapidogenSign untouched.
		userName = "null1";
		userPassword = "null1";
		userEmail = "null1";
		userCity = "null1";
		nickName = "null1";

	}
}
