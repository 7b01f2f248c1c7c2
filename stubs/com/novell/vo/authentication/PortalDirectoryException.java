package com.novell.vo.authentication;

/**
 * Stand-in for the portal that loads the gadget: a failed directory operation. The error codes
 * are those of LDAP (16 no such attribute value, 20 value exists, 32 no such object, 68 already
 * exists, 80 other).
 */
public class PortalDirectoryException extends Exception {
  private int errorCode = 0;

  public PortalDirectoryException(String message, int errorCode) {
    super(message);
    this.errorCode = errorCode;
  }

  public int getErrorCode() {
    return this.errorCode;
  }
}
