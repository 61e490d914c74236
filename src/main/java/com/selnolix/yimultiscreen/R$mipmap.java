/*
 * Holds six mipmap resource identifiers, consecutive from 2131623936 to 2131623941 in name order,
 * in a class that cannot be instantiated.
 */
package com.selnolix.yimultiscreen;

public final class R$mipmap {
  public static final int ic_launcher = 2131623936;

  public static final int ic_launcher_channel = 2131623937;

  public static final int ic_launcher_foreground = 2131623938;

  public static final int ic_launcher_logo = 2131623939;

  public static final int ic_launcher_round = 2131623940;

  public static final int ic_launcher_yaber = 2131623941;

  private R$mipmap() {
  }
}
