package com.calveto;

public final class PrefKeys
{
  private static String softSetName = "softSet";
  public static String       firstPageName        = "firstPage";
}
