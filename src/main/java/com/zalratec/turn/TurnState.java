/*
 * Stages of a page turn that the touch handling moves through.
 */
package com.zalratec.turn;

public enum TurnState {
	ABOUT_TO_ANIMATE, ANIMATING, ANIMATE_END, READY, TRACKING
}
