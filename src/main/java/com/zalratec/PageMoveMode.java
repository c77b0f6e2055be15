package com.zalratec;

/**
 * Direction of the byte window move when a text file is read in parts.
 */
public enum PageMoveMode {
	none, afterRight, beforeLeft
}
