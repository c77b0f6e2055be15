package com.zalratec;

/**
 * Outcome flags of the last reader open or chapter load.
 */
public final class ErrorType {
	/** The opened file could be read. */
	public static boolean booksOK = true;
	/** The opened text file has no content. */
	public static boolean emptyText;
	/** The open or chapter request failed for lack of network. */
	public static boolean network;
	/** A chapter page could not be loaded from the network. */
	public static boolean isWrongNet;
}
