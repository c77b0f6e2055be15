/*
 * Shared integer result codes: one success value and three negative errors.
 */
package com.net;

public final class ResultCodes
{
  public static int successCode = 0xFE;
  public static int errorGeneric = -1;
  public static int errorTimeout = -100;
  public static int errorOffline = -255;
}
