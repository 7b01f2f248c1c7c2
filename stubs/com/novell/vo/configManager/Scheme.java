package com.novell.vo.configManager;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.Vector;

/**
 * Stand-in for the portal that loads the gadget: the layout of a page or theme: its DN, its
 * settings (ServiceName, Name, ...) and its gadget assignments in order.
 */
public class Scheme {
  private String fdn = null;
  private String objectID = null;
  private int schemeType = 0;
  private int schemeID = 0;
  private int portalID = 0;
  ConfigData settings = new ConfigSettings();
  @JsonManagedReference
  private Vector<GadgetAssignment> gadgetAssignments = new Vector<GadgetAssignment>();

  public Vector getGadgetAssignments() {
    return this.gadgetAssignments;
  }

  public void setGadgetAssignments(Vector gadgetAssignments) {
    this.gadgetAssignments = gadgetAssignments;
  }

  public void setSchemeType(int schemeType) {
    this.schemeType = schemeType;
  }

  public void setSchemeID(int schemeID) {
    this.schemeID = schemeID;
  }

  public void setPortalID(int portalID) {
    this.portalID = portalID;
  }

  public String getFDN() {
    return this.fdn;
  }

  public void setFDN(String fdn) {
    this.fdn = fdn;
  }

  public void setSettings(ConfigData settings) {
    this.settings = settings;
  }

  public void setObjectID(String guid) {
    this.objectID = guid;
  }
}
