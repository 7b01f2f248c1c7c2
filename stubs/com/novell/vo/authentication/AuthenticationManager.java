package com.novell.vo.authentication;

import com.novell.vo.sessionManager.PortalSession;

/**
 * Stand-in for the portal that loads the gadget: hands out connections to the stand-in's
 * directory, which lives in its configuration (see ConfigManager).
 */
public class AuthenticationManager {
  public static PortalConnection getConnection(PortalSession session) {
    return new PortalConnection();
  }
}
