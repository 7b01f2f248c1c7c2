package com.novell.vo.gadgetManager;

/**
 * Stand-in for the portal that loads the gadget: a failure of a gadget instance.
 */
public class GadgetInstanceException extends Exception {
  public GadgetInstanceException(String message) {
    super(message);
  }
}
