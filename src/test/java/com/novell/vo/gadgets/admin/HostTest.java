package com.novell.vo.gadgets.admin;

import static com.novell.vo.gadgets.admin.PortalClient.setting;
import static com.novell.vo.gadgets.admin.PortalClient.storedLink;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.novell.vo.gadgetManager.GadgetTabInfo;

import java.util.ResourceBundle;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * The gadget as the example host joins it: signing in, the tabs, refusal.
 */
class HostTest extends PortalTestBase {
  @Test
  void tabListGivesTheTenTabsInOrderWithTheBundlesLabels() {
    Vector tabs = this.admin.gadget.getTabList();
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
    assertEquals("false", setting(this.admin.view("ZENWorks"), "VO_ZENWorksLinkEnabled"));
  }

  @ParameterizedTest
  @CsvSource({ "OKButton, OK", "action, save" })
  void switchingTabsKeepsTheInputUntilOkSavesItAll(String name, String value) throws Exception {
    this.admin.post("VO_CurrentTab", "ZENWorks", "VO_ZENWorksLinkEnabled", "true", "tab", "PublicWebpage");
    String xml = this.admin.post("VO_CurrentTab", "PublicWebpage", "VO_PublicWebpageLinkEnabled", "true", "tab", "ZENWorks");
    assertEquals("true", setting(xml, "VO_ZENWorksLinkEnabled"));
    assertEquals("true", setting(this.admin.view("PublicWebpage"), "VO_PublicWebpageLinkEnabled"));
    assertFalse(PortalClient.stateFile.exists());
    assertTrue(xml.contains("<ActivePage></ActivePage>"), xml);

    xml = this.admin.post("VO_CurrentTab", "ZENWorks", "VO_ZENWorksLinkEnabled", "true", name, value, "tab", "PublicWebpage");
    assertEquals("true", setting(xml, "VO_PublicWebpageLinkEnabled"));
    assertTrue(xml.contains("<ActivePage>VirtualOfficeHome</ActivePage>"), xml);
    assertTrue(storedLink("zenworks").path("HIDE").isMissingNode());
    assertTrue(storedLink("webpage").path("HIDE").isMissingNode());
  }

  @ParameterizedTest
  @CsvSource({ "CancelButton, Cancel", "action, cancel" })
  void cancelDropsAllTheInputAndChangesNothing(String name, String value) throws Exception {
    this.admin.post("VO_CurrentTab", "ZENWorks", "VO_ZENWorksLinkEnabled", "true", "tab", "PublicWebpage");
    String xml = this.admin.post("VO_CurrentTab", "PublicWebpage", "VO_PublicWebpageLinkEnabled", "true", name, value, "tab", "ZENWorks");
    assertEquals("false", setting(xml, "VO_ZENWorksLinkEnabled"));
    assertEquals("false", setting(this.admin.view("PublicWebpage"), "VO_PublicWebpageLinkEnabled"));
    assertTrue(xml.contains("<ActivePage>VirtualOfficeHome</ActivePage>"), xml);
    assertFalse(PortalClient.stateFile.exists());
  }
}
