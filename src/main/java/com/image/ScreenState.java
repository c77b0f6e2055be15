package com.image;

/**
 * All fields are 0 until assigned. scaleAndAddSignIcon reads screenWidth.
 */
public final class ScreenState {
    //Record screen width
	public static int screenWidth;

    //Record screen height
	public static int screenHeight;

	//Record pixel density
	public static int screenDensity;
}
