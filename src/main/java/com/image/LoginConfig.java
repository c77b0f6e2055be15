/*
 * Static settings: page sizes and the key string for login success.
 */
package com.image;

public final class LoginConfig {

	public static int defaultPageSize = 20;

	private static int secondaryPageSize = 30;

	// Key of login success
	public static String loginSuccessKey = "loginSuccess";

	private static int privateDefaultSize = 10;

}
