package com.garteno.xiaobaogao;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.garteno.xiaobaogao.permission.JPUSH_MESSAGE";
  }
}
