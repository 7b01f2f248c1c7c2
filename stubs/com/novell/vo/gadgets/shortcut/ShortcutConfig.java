package com.novell.vo.gadgets.shortcut;

import com.novell.vo.sessionManager.PortalSession;

import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

/**
 * Stand-in for the portal that loads the gadget: the links of a links gadget instance, read from
 * the LINK setting of its assignment, in order.
 */
public class ShortcutConfig {
  private Vector links = new Vector();

  public ShortcutConfig(PortalSession session, ShortcutGadget gadget) {
    Object[] params = gadget.assignment.getGadgetConfig().getObjectSetting("LINK");
    for (int i = 0; params != null && i < params.length; i++) {
      this.links.add(new Link(new Hashtable((Map)params[i]), session, gadget, null));
    }
  }

  /**
   * @return the link whose DESC is description, or null
   */
  public Link getLinkFromDescription(String description) {
    for (int i = 0; i < this.links.size(); i++) {
      Link link = (Link)this.links.get(i);
      if (description.equals(link.serializeLink().get("DESC"))) {
        return link;
      }
    }
    return null;
  }

  public Vector getLinkRefs() {
    return this.links;
  }
}
