package com.novell.vo.configManager;

import java.util.Vector;

/**
 * Stand-in for the portal that loads the gadget: a named setting and its values (SettingValue).
 */
public class Setting {
  String name = null;
  private Vector values = null;

  Setting(String name, Vector values) {
    this.name = name;
    this.values = values;
  }

  public Vector getValues() {
    return this.values;
  }

  public void setValues(Vector values) {
    this.values = values;
  }
}
