package com.novell.vo.configManager;

import java.util.Vector;

/**
 * Stand-in for the portal that loads the gadget: the settings of a gadget or an assignment.
 */
public class ConfigSettings extends ConfigData {
  /**
   * Adds the setting with its values (SettingValue). The flags are not used by the stand-in.
   */
  public void addNewSetting(String name, Vector values, boolean flag1, boolean flag2) {
    this.settings.put(name, values);
  }
}
