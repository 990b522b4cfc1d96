/*
 * Holds the API host URL in a mutable static field, which getHost returns.
 */
package com.aliyun.iot.ilop.page.devadd.service;

public class Devhost {
  public static String host = "https://api.link.aliyun.com";

  public static String getHost() {
    return host;
  }
}
