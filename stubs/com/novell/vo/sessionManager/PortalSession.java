package com.novell.vo.sessionManager;

import java.util.Locale;

/**
 * Stand-in for the portal that loads the gadget: one user's session with the portal, with the
 * locale and the host name and port that the user's requests came in on.
 */
public class PortalSession {
  private String user = null;
  private Locale locale = null;
  private String hostName = null;
  private int port = 0;
  private String activePage = null;

  public PortalSession(String user, Locale locale, String hostName, int port) {
    this.user = user;
    this.locale = locale;
    this.hostName = hostName;
    this.port = port;
  }

  public String getUser() {
    return this.user;
  }

  public Locale getLocale() {
    return this.locale;
  }

  public String getHostName() {
    return this.hostName;
  }

  public int getPort() {
    return this.port;
  }

  /**
   * @return the service name of the page the portal shows this user, null until one is set
   */
  public String getActivePage() {
    return this.activePage;
  }

  public void setActivePage(String serviceName) {
    this.activePage = serviceName;
  }
}
