package com.novell.vo.debug;

/**
 * Stand-in for the portal that loads the gadget: its log. Messages go to standard error up to the
 * level that the system property portal.debug gives (default 1: errors only).
 */
public class Debug {
  private static final int LEVEL = Integer.getInteger("portal.debug", 1).intValue();

  public static boolean isLoggable(int level) {
    return level <= LEVEL;
  }

  public static void log(int level, String tag, String message) {
    if (isLoggable(level)) {
      System.err.println(tag + ": " + message);
    }
  }

  public static void log(String tag, int level, String message) {
    log(level, tag, message);
  }

  public static void log(String tag, int level, Throwable t) {
    if (isLoggable(level)) {
      System.err.print(tag + ": ");
      t.printStackTrace();
    }
  }

  public static void log(String tag, String message) {
    log(1, tag, message);
  }

  public static void log(String tag, Throwable t) {
    log(tag, 1, t);
  }
}
