/*
 * Corner a page turn starts from; None means no turn.
 */
package com.zalratec.turn;

public enum TurnCorner {
	LeftTop, RightTop, LeftBottom, RightBottom, None
}
