package com.novell.vo.configManager;

import com.novell.vo.authentication.PortalConnection;
import com.novell.vo.authentication.PortalDirectoryException;

import java.util.UUID;
import java.util.Vector;

/**
 * Stand-in for the portal that loads the gadget: a page, found by the ServiceName setting of its
 * scheme.
 */
public class PageConfig extends SchemeConfig {
  /**
   * @return the DNs of the directory entries whose bhGUIDList holds this page's GUID
   */
  public Vector getAssignmentList(PortalConnection connection) throws PortalDirectoryException {
    return ConfigManager.getAssignments(this.guid);
  }

  /**
   * Creates the page's directory entry, and gives the page that DN and a new GUID.
   */
  public void createObject(PortalConnection connection, String fdn, String pcoFDN) throws PortalDirectoryException {
    ConfigManager.createEntry(fdn);
    this.scheme.setFDN(fdn);
    this.guid = UUID.randomUUID().toString();
  }

  public void writeScheme(PortalConnection connection) throws PortalDirectoryException {
    ConfigManager.storeScheme(this, 1);
  }
}
