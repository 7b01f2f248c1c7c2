package com.novell.vo.serviceProviders;

import com.novell.vo.sessionManager.PortalSession;

/**
 * Stand-in for the portal that loads the gadget: expands the server macros of a string for a
 * session. Other macros are left as they are.
 */
public class NPSMacroParser {
  /**
   * %*serverdnsnoport% becomes the host name that the session's requests came in on, and
   * %*serverdns% that host name with its port. The flag is not used by the stand-in.
   */
  public static String parseMacroString(String text, PortalSession session, boolean flag) {
    return text.replace("%*serverdnsnoport%", session.getHostName())
        .replace("%*serverdns%", session.getHostName() + ":" + session.getPort());
  }
}
