package com.novell.vo.configManager;

/**
 * Stand-in for the portal that loads the gadget: a page or theme: its directory entry (the DN of
 * its scheme, and its GUID) and its scheme.
 */
public abstract class SchemeConfig {
  String guid = null;
  Scheme scheme = null;

  public Scheme getScheme() {
    return this.scheme;
  }

  public void setScheme(Scheme scheme) {
    this.scheme = scheme;
  }

  public String getFDN() {
    return this.scheme.getFDN();
  }

  public String getGUID() {
    return this.guid;
  }
}
