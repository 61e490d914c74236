/*
 * Holds two style resource identifiers as constants in a class that cannot be instantiated.
 */
package com.selnolix.yimultiscreen;

public final class R$style {
  public static final int PrivacyDialog = 2131820901;

  public static final int Theme_MyApplication = 2131821173;

  private R$style() {
  }
}
