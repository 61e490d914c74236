package com.selnolix.tool;

/** The tool module's binding property ids; index 0 is "_all", as in its DataBinderMapperImpl. */
public class BR {
  public static final int _all = 0;
}
