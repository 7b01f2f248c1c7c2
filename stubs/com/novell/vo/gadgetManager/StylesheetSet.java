package com.novell.vo.gadgetManager;

import java.util.Vector;

/**
 * Stand-in for the portal that loads the gadget: the stylesheet files of one gadget, found by its
 * locator.
 */
public class StylesheetSet {
  private String locator = null;
  private Vector files = new Vector();

  public StylesheetSet(String locator) {
    this.locator = locator;
  }

  public void add(String file) {
    this.files.add(file);
  }

  public String getLocator() {
    return this.locator;
  }

  public Vector getFiles() {
    return this.files;
  }
}
