package com.galvira.myframework;

public final class R$styleable {
  /**
   * Order matters: index 0 is read as the ad size and index 1 as the ad unit id.
   */
  public static final int[] MyAdView = {
    2130903077, 2130903079
  };

}
