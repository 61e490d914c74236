/*
 * Holds two xml resource identifiers, consecutive at 2131951616 and 2131951617, in a class that
 * cannot be instantiated.
 */
package com.selnolix.yimultiscreen;

public final class R$xml {
  public static final int backup_rules = 2131951616;

  public static final int data_extraction_rules = 2131951617;

  private R$xml() {
  }
}
