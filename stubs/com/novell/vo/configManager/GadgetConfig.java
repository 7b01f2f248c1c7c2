package com.novell.vo.configManager;

import com.novell.vo.authentication.PortalConnection;
import com.novell.vo.authentication.PortalDirectoryException;

/**
 * Stand-in for the portal that loads the gadget: a gadget installed in the portal (its DN and
 * instance class) with its own settings.
 */
public class GadgetConfig {
  String dn = null;
  String instanceClass = null;
  private ConfigSettings settings = new ConfigSettings();

  public ConfigSettings getConfigSettings() {
    return this.settings;
  }

  public void setConfigSettings(ConfigSettings settings) {
    this.settings = settings;
  }

  /**
   * Stores the settings of this gadget.
   */
  public void writeConfigSettings(PortalConnection connection) throws PortalDirectoryException {
    ConfigManager.storeGadget(this);
  }
}
