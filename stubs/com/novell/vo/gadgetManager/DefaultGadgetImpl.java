package com.novell.vo.gadgetManager;

import com.novell.vo.configManager.GadgetAssignment;
import com.novell.vo.sessionManager.PortalSession;

/**
 * Stand-in for the portal that loads the gadget: makes an instance of an assignment's gadget
 * instance class, through its (GadgetAssignment, PortalSession) constructor.
 */
public class DefaultGadgetImpl implements Gadget {
  public Object createGadgetInstance(GadgetAssignment assignment, PortalSession session) {
    try {
      return Class.forName(assignment.getGadgetInstanceClass())
          .getConstructor(GadgetAssignment.class, PortalSession.class).newInstance(assignment, session);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("Cannot make an instance of " + assignment.getGadgetInstanceClass(), e);
    }
  }
}
