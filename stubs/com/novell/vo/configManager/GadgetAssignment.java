package com.novell.vo.configManager;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.novell.vo.authentication.PortalConnection;
import com.novell.vo.authentication.PortalDirectoryException;

/**
 * Stand-in for the portal that loads the gadget: a gadget placed on a page or theme, with the
 * settings of that placement. Every property is kept in the stored configuration.
 */
public class GadgetAssignment {
  @JsonBackReference
  Scheme scheme = null;
  int gadgetAssignmentID = 0;
  private String gadgetDN = null;
  private String assignmentName = null;
  private String serviceName = null;
  private String gadgetInstanceClass = null;
  private String gadgetID = null;
  private String location = null;
  private String column = null;
  private String priority = null;
  private boolean hasFrame = false;
  private boolean allowTearaway = false;
  private boolean isServiceAssignment = false;
  private boolean supportsFullFrame = false;
  private boolean supportsTableData = false;
  private ConfigData gadgetConfig = new ConfigSettings();

  public String getServiceName() {
    return this.serviceName;
  }

  public String getGadgetInstanceClass() {
    return this.gadgetInstanceClass;
  }

  public ConfigData getGadgetConfig() {
    return this.gadgetConfig;
  }

  public void setGadgetConfig(ConfigData gadgetConfig) {
    this.gadgetConfig = gadgetConfig;
  }

  /**
   * @param scheme the page or theme this assignment is on
   */
  public void setScheme(Scheme scheme) {
    this.scheme = scheme;
  }

  /**
   * Stores the settings of this assignment in the stored page or theme that holds it.
   */
  public void writeConfigSettings(PortalConnection connection, int pcoId) throws PortalDirectoryException {
    ConfigManager.storeAssignment(this);
  }

  public void setGadgetDN(String gadgetDN) {
    this.gadgetDN = gadgetDN;
  }

  public void setAssignmentName(String assignmentName) {
    this.assignmentName = assignmentName;
  }

  public void setServiceName(String serviceName) {
    this.serviceName = serviceName;
  }

  public void setGadgetAssignmentID(int gadgetAssignmentID) {
    this.gadgetAssignmentID = gadgetAssignmentID;
  }

  public void setGadgetInstanceClass(String gadgetInstanceClass) {
    this.gadgetInstanceClass = gadgetInstanceClass;
  }

  public void setHasFrame(boolean hasFrame) {
    this.hasFrame = hasFrame;
  }

  public void setLocation(String location) {
    this.location = location;
  }

  public void setColumn(String column) {
    this.column = column;
  }

  public void setIntPriority(int priority) {
    this.priority = String.valueOf(priority);
  }

  public void setPriority(String priority) {
    this.priority = priority;
  }

  public void setAllowTearaway(boolean allowTearaway) {
    this.allowTearaway = allowTearaway;
  }

  public void setGadgetID(String gadgetID) {
    this.gadgetID = gadgetID;
  }

  public void setIsServiceAssignment(boolean isServiceAssignment) {
    this.isServiceAssignment = isServiceAssignment;
  }

  public void setSupportsFullFrame(boolean supportsFullFrame) {
    this.supportsFullFrame = supportsFullFrame;
  }

  public void setSupportsTableData(boolean supportsTableData) {
    this.supportsTableData = supportsTableData;
  }
}
