package com.novell.vo.gadgetManager;

import com.novell.vo.configManager.GadgetAssignment;
import com.novell.vo.sessionManager.PortalSession;

/**
 * Stand-in for the portal that loads the gadget: makes gadget instances.
 */
public interface Gadget {
  Object createGadgetInstance(GadgetAssignment assignment, PortalSession session);
}
