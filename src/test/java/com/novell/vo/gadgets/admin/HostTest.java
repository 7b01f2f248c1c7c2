package com.novell.vo.gadgets.admin;

import static com.novell.vo.gadgets.admin.PortalClient.setting;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.novell.vo.gadgetManager.GadgetTabInfo;

import java.nio.file.Path;
import java.util.ResourceBundle;
import java.util.Vector;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The gadget as the example host joins it: signing in, the tabs, refusal.
 */
class HostTest {
  @TempDir
  Path dir;

  @BeforeEach
  void reset() {
    PortalClient.reset(this.dir);
  }

  @Test
  void tabListGivesTheTenTabsInOrderWithTheBundlesLabels() {
    Vector tabs = new PortalClient("admin").gadget.getTabList();
    String[][] expected = { { "News", "News" }, { "NetStorage", "NetStorage" }, { "iPrint", "iPrint" },
        { "eGuide", "eGuide" }, { "ZENWorks", "ZENWorks" }, { "Bookmarks", "Bookmarks" }, { "eMail", "eMail" },
        { "PublicWebpage", "Public web page" }, { "ChangePassword", "Change Password" }, { "WebSearch", "Web Search" } };
    assertEquals(expected.length, tabs.size());
    for (int i = 0; i < expected.length; i++) {
      assertEquals(expected[i][0], ((GadgetTabInfo)tabs.get(i)).getId());
      assertEquals(expected[i][1], ((GadgetTabInfo)tabs.get(i)).getLabel());
    }
  }

  @Test
  void aUserWhoIsNotAnAdministratorGetsTheErrorAndCannotSave() throws Exception {
    PortalClient jdoe = new PortalClient("jdoe");
    String message = ResourceBundle.getBundle("com.novell.vo.gadgets.admin.VOAdminGadgetRes").getString("Not_portal_administrator");
    String xml = jdoe.view("ZENWorks");
    assertTrue(xml.contains("<Error code=\"0\"><SystemMessage>" + message + "</SystemMessage>"), xml);
    assertFalse(xml.contains("<Service"), xml);
    assertTrue(xml.contains("<VOServicesAdminOKFooter></VOServicesAdminOKFooter>"), xml);
    assertFalse(xml.contains("<VOServicesAdminFooter>"), xml);

    jdoe.post("VO_CurrentTab", "ZENWorks", "VO_ZENWorksLinkEnabled", "true", "OKButton", "OK");
    assertFalse(PortalClient.stateFile.exists());
    assertEquals("false", setting(new PortalClient("admin").view("ZENWorks"), "VO_ZENWorksLinkEnabled"));
  }
}
