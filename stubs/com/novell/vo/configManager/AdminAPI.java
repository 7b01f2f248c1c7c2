package com.novell.vo.configManager;

import com.novell.vo.authentication.PortalConnection;
import com.novell.vo.authentication.PortalDirectoryException;
import com.novell.vo.gadgetManager.XmlUtil;
import com.novell.vo.sessionManager.PortalSession;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Properties;

/**
 * Stand-in for the portal that loads the gadget: the administration calls of the portal.
 */
public class AdminAPI {
  /**
   * @return whether the session's user is one of the portal's administrators
   */
  public static boolean hasAdminAccess(PortalSession session) {
    return ConfigManager.stored.administrators.contains(session.getUser());
  }

  /**
   * Stores a page (type 1) or a theme (type 2).
   */
  public static void savePortalScheme(PortalConnection connection, SchemeConfig config, int type, Object unused) throws PortalDirectoryException {
    ConfigManager.storeScheme(config, type);
  }

  /**
   * Assigns the page or page set guid to the entry dn: adds guid to its bhGUIDList.
   */
  public static void assignObject(PortalConnection connection, String dn, String guid) throws PortalDirectoryException {
    ConfigManager.changeAttribute(dn, "bhGUIDList", guid, true);
  }

  public static void unassignObject(String dn, PortalConnection connection, String guid) throws PortalDirectoryException {
    ConfigManager.changeAttribute(dn, "bhGUIDList", guid, false);
  }

  public static void writeErrorData(BufferedWriter out, String systemMessage, String userMessage, int code) throws IOException {
    Properties attributes = new Properties();
    attributes.setProperty("code", String.valueOf(code));
    XmlUtil.writeStartTag("Error", attributes, out);
    XmlUtil.writeTag("SystemMessage", systemMessage, out);
    XmlUtil.writeTag("UserMessage", userMessage, out);
    XmlUtil.writeEndTag("Error", out);
  }
}
