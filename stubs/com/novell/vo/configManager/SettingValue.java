package com.novell.vo.configManager;

import java.util.HashMap;

/**
 * Stand-in for the portal that loads the gadget: one value of a setting: a string, an object (a
 * link of the links gadget), and the text of the value per language code.
 */
public class SettingValue {
  String value = null;
  Object object = null;
  private HashMap displayValueMap = null;

  private SettingValue() {
  }

  public SettingValue(String value) {
    this.value = value;
  }

  public HashMap getDisplayValueMap() {
    return this.displayValueMap;
  }

  public void setDisplayValueMap(HashMap displayValueMap) {
    this.displayValueMap = displayValueMap;
  }
}
