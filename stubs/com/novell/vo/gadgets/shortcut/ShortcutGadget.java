package com.novell.vo.gadgets.shortcut;

import com.novell.vo.authentication.AuthenticationManager;
import com.novell.vo.authentication.PortalDirectoryException;
import com.novell.vo.configManager.ConfigData;
import com.novell.vo.configManager.ConfigManager;
import com.novell.vo.configManager.GadgetAssignment;
import com.novell.vo.gadgetManager.GadgetInstanceException;
import com.novell.vo.sessionManager.PortalSession;

import java.util.Iterator;
import java.util.Vector;

/**
 * Stand-in for the portal that loads the gadget: the portal's links gadget, one instance for one
 * assignment and session. Its links are the LINK setting of the assignment (see ShortcutConfig).
 */
public class ShortcutGadget {
  GadgetAssignment assignment = null;
  private PortalSession session = null;

  public ShortcutGadget(GadgetAssignment assignment, PortalSession session) {
    this.assignment = assignment;
    this.session = session;
  }

  /**
   * @param level "GADGET" for the links gadget's own settings, otherwise those of the assignment
   * @return the settings as "name=value", one entry a value
   */
  public String[] getConfigSettings(String level) {
    ConfigData config = "GADGET".equals(level)
        ? ConfigManager.lookupGadget(this.getClass().getName()).getConfigSettings()
        : this.assignment.getGadgetConfig();
    Vector settings = new Vector();
    Iterator names = config.getSettingNames().iterator();
    while (names.hasNext()) {
      String name = (String)names.next();
      String[] values = config.getSetting(name);
      for (int i = 0; i < values.length; i++) {
        settings.add(name + "=" + values[i]);
      }
    }
    return (String[])settings.toArray(new String[settings.size()]);
  }

  /**
   * Stores the configuration of this instance's assignment.
   */
  public void writeConfig() throws GadgetInstanceException {
    try {
      this.assignment.writeConfigSettings(AuthenticationManager.getConnection(this.session), ConfigManager.getPCOID());
    } catch (PortalDirectoryException pde) {
      throw new GadgetInstanceException(pde.getMessage());
    }
  }
}
