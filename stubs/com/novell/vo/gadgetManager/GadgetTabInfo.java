package com.novell.vo.gadgetManager;

/**
 * Stand-in for the portal that loads the gadget: one tab of a tab gadget.
 */
public class GadgetTabInfo {
  private String label = null;
  private String id = null;

  public GadgetTabInfo(String label, String id) {
    this.label = label;
    this.id = id;
  }

  public String getLabel() {
    return this.label;
  }

  public String getId() {
    return this.id;
  }
}
