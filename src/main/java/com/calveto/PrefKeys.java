/*
 * Holds two public static string key names, softSet and firstPage.
 */
package com.calveto;

public final class PrefKeys
{
  public static String softSetName = "softSet";
  public static String       firstPageName        = "firstPage";
}
