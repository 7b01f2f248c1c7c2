package com.novell.vo.gadgetManager;

import com.novell.vo.sessionManager.PortalSession;

/**
 * Stand-in for the portal that loads the gadget: the session-wide state of the portal's pages.
 */
public class GadgetManager {
  /**
   * @return the host name that the session's requests came in on, null when unknown
   */
  public static String getPortalHostname(PortalSession session) {
    return session.getHostName();
  }

  public static void setActivePage(String serviceName, PortalSession session) {
    session.setActivePage(serviceName);
  }
}
