package com.novell.vo.configManager;

import com.novell.vo.authentication.PortalConnection;
import com.novell.vo.authentication.PortalDirectoryException;

import java.util.Vector;

/**
 * Stand-in for the portal that loads the gadget: a page set.
 */
public class PageSetConfig {
  private String name = null;
  String fdn = null;
  private String guid = null;

  public String getName() {
    return this.name;
  }

  public String getFDN() {
    return this.fdn;
  }

  public String getGUID() {
    return this.guid;
  }

  /**
   * @return the DNs of the directory entries whose bhGUIDList holds this page set's GUID
   */
  public Vector getAssignmentList(PortalConnection connection) throws PortalDirectoryException {
    return ConfigManager.getAssignments(this.guid);
  }
}
