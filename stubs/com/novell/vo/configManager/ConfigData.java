package com.novell.vo.configManager;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.util.LinkedHashMap;
import java.util.Set;
import java.util.Vector;

/**
 * Stand-in for the portal that loads the gadget: named settings, each a list of SettingValue.
 */
public class ConfigData {
  @JsonAnyGetter
  @JsonAnySetter
  LinkedHashMap<String, Vector<SettingValue>> settings = new LinkedHashMap<String, Vector<SettingValue>>();

  /**
   * @return the first value of the setting, or null
   */
  public String getSingleSetting(String name) {
    Vector<SettingValue> values = this.settings.get(name);
    return (values == null || values.isEmpty()) ? null : values.get(0).value;
  }

  public String[] getSetting(String name) {
    Vector<SettingValue> values = this.settings.get(name);
    if (values == null) {
      return null;
    }
    String[] strings = new String[values.size()];
    for (int i = 0; i < strings.length; i++) {
      strings[i] = values.get(i).value;
    }
    return strings;
  }

  public void setSetting(String name, String value) {
    this.setSetting(name, new String[] { value });
  }

  public void setSetting(String name, String[] values) {
    Vector<SettingValue> settingValues = new Vector<SettingValue>();
    for (int i = 0; i < values.length; i++) {
      settingValues.add(new SettingValue(values[i]));
    }
    this.settings.put(name, settingValues);
  }

  public void setIntSetting(String name, int value) {
    this.setSetting(name, String.valueOf(value));
  }

  public void removeSetting(String name) {
    this.settings.remove(name);
  }

  public void setObjectSetting(String name, Object[] objects) {
    Vector<SettingValue> settingValues = new Vector<SettingValue>();
    for (int i = 0; i < objects.length; i++) {
      SettingValue settingValue = new SettingValue(null);
      settingValue.object = objects[i];
      settingValues.add(settingValue);
    }
    this.settings.put(name, settingValues);
  }

  /**
   * @return the objects of the setting (a link of the links gadget is a map), or null
   */
  public Object[] getObjectSetting(String name) {
    Vector<SettingValue> values = this.settings.get(name);
    if (values == null) {
      return null;
    }
    Object[] objects = new Object[values.size()];
    for (int i = 0; i < objects.length; i++) {
      objects[i] = values.get(i).object;
    }
    return objects;
  }

  public Setting getSingleSettingObject(String name) {
    Vector<SettingValue> values = this.settings.get(name);
    return (values == null) ? null : new Setting(name, values);
  }

  public void setSingleSettingObject(Setting setting) {
    this.settings.put(setting.name, setting.getValues());
  }

  public Set<String> getSettingNames() {
    return this.settings.keySet();
  }
}
