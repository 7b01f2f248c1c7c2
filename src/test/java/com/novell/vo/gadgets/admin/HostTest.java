package com.novell.vo.gadgets.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.novell.vo.gadgetManager.GadgetTabInfo;

import java.nio.file.Path;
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
}
