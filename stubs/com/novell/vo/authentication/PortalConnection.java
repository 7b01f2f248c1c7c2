package com.novell.vo.authentication;

import com.novell.vo.configManager.ConfigManager;

/**
 * Stand-in for the portal that loads the gadget: a connection to the directory of the stand-in's
 * configuration. Every change is written to the state file.
 */
public class PortalConnection {
  PortalConnection() {
  }

  /**
   * @return "cn=name,container", with a number after the name when that DN is already taken
   */
  public String getUniqueDN(String name, String container) throws PortalDirectoryException {
    if (!ConfigManager.exists(container)) {
      throw new PortalDirectoryException("No such container: " + container, 32);
    }
    String dn = "cn=" + name + "," + container;
    for (int i = 1; ConfigManager.exists(dn); i++) {
      dn = "cn=" + name + i + "," + container;
    }
    return dn;
  }

  /**
   * Removes one value of a many-valued attribute of the entry dn.
   */
  public void removeStringAttribute(String dn, String attribute, String value) throws PortalDirectoryException {
    ConfigManager.changeAttribute(dn, attribute, value, false);
  }
}
