/*
 * Fixed integer keys for bindable view-state properties; _all, at 0, stands for every property at
 * once.
 */
package com.altevo.freeofflinemusic;

public class BR {
  public static final int _all = 0;

  public static final int isBuffering = 2;

  public static final int isEmpty = 3;

  public static final int isLoading = 4;

  public static final int searchVisible = 6;
}
