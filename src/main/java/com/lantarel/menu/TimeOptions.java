package com.lantarel.menu;

/**
 * Second-count choices: display labels and their numeric values in seconds.
 */
public final class TimeOptions {
	
	public static String[] labels = {
		"3秒",//3秒
		"4秒",//4秒
		"5秒",//5秒
		"6秒",//6秒
		"7秒",//7秒
		"8秒",//8秒
		"9秒",//9秒
		"10秒",//10秒
		"11秒",//11秒
		"12秒",//12秒
		"13秒",//13秒
		"14秒",//14秒
		"15秒",//15秒
	};
	
	public static int[] values={
		3,4,5,6,7,8,9,10,11,12,13,14,15
	};
}
