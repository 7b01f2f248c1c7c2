package com.novell.vo.gadgetManager;

import com.novell.vo.sessionManager.PortalSession;

import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the portal that loads the gadget: the base class of a tab gadget. The portal (here
 * ExampleHost) sets the session, calls init, and drives the tabs and the registered actions.
 */
public abstract class BaseTabGadgetInstance {
  protected PortalSession session = null;
  private Hashtable actionListeners = new Hashtable();

  public void init(String args[]) {
  }

  public Locale getLocale() {
    return this.session.getLocale();
  }

  /**
   * A request that names the action (parameter "action") calls on&lt;Action&gt;Action of the listener.
   */
  public void addActionListener(Object listener, String action) {
    this.actionListeners.put(action, listener);
  }

  Object getActionListener(String action) {
    return this.actionListeners.get(action);
  }

  public String getParam(HttpServletRequest req, String name) {
    return req.getParameter(name);
  }

  /**
   * @return the gadget that opened this one; the example host opens gadgets directly, so none
   */
  public Object getPrimary() {
    return null;
  }

  /**
   * Returns to the gadget that opened this one; with none, there is nothing to return to.
   */
  public void returnToPrimary(HttpServletRequest req, Object data) {
  }

  public abstract Vector getTabList();

  protected void formPostProcessing(HttpServletRequest req) {
  }

  protected String getFooterXML(HttpServletRequest req) {
    return "";
  }

  /**
   * Adds the gadget's own stylesheet set, main.xsl under the gadget's class name.
   */
  public void getStylesheetAndResourceSets(HttpServletRequest req, StylesheetSetMap stylesheetSets, ResourceSetMap resourceSets) {
    StylesheetSet own = new StylesheetSet(this.getClass().getName());
    own.add("main.xsl");
    stylesheetSets.put(own.getLocator(), own);
  }
}
