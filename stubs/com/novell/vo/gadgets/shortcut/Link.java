package com.novell.vo.gadgets.shortcut;

import com.novell.vo.sessionManager.PortalSession;

import java.util.Hashtable;
import java.util.Properties;

/**
 * Stand-in for the portal that loads the gadget: one link of the links gadget, kept as its
 * parameters (HREF, DESC, HIDE, BIGDESC, ALTTEXT, WINDOWNAME, LINKPARAM, USESBASIC, DOPOST). The
 * stand-in only stores links, so the session, gadget and gadget settings are not kept.
 */
public class Link {
  private Hashtable params = null;

  public Link(Hashtable params, PortalSession session, ShortcutGadget gadget, Properties gadgetSettings) {
    this.params = new Hashtable(params);
  }

  /**
   * @return a copy of the link's parameters
   */
  public Hashtable serializeLink() {
    return new Hashtable(this.params);
  }

  /**
   * Replaces all parameters, so a key left out is removed.
   */
  public void updateParams(Hashtable params) {
    this.params = new Hashtable(params);
  }
}
