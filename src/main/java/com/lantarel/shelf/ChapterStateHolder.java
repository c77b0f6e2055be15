/*
 * Plain mutable holder for a chapter row's checked flag and its start and end values.
 */
package com.lantarel.shelf;

public final class ChapterStateHolder {

  public boolean checked;
  public int end;
  public int start;
}
