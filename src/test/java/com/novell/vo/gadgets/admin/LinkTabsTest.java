package com.novell.vo.gadgets.admin;

import static com.novell.vo.gadgets.admin.PortalClient.setting;
import static com.novell.vo.gadgets.admin.PortalClient.storedLink;
import static com.novell.vo.gadgets.admin.PortalClient.storedSetting;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.jupiter.api.Test;

/**
 * The tabs that set a link of the links gadget and the URL of a service: NetStorage, iPrint,
 * eGuide, ZENWorks and Public web page.
 */
class LinkTabsTest extends PortalTestBase {
  @Test
  void netStorageSavesTheLinkTheServerAndTheProxy() throws Exception {
    this.admin.post("VO_CurrentTab", "NetStorage", "VO_NetStorageLinkEnabled", "false", "VO_NetStorageLinkType", "remote",
        "VO_NetStorageRemoteServerAddress", "files.example.org", "VO_NetStorageProxyLinkEnabled", "true",
        "VO_NetStorageProxyURL", "https://proxy.example.org/ns", "OKButton", "OK");
    String xml = this.admin.view("NetStorage");
    assertEquals("false", setting(xml, "VO_NetStorageLinkEnabled"));
    assertEquals("remote", setting(xml, "VO_NetStorageLinkType"));
    assertEquals("files.example.org", setting(xml, "VO_NetStorageRemoteServerAddress"));
    assertEquals("https://proxy.example.org/ns", setting(xml, "VO_NetStorageProxyURL"));
    assertEquals("1", storedLink("files").path("HIDE").asText());
    assertEquals("https://files.example.org", storedSetting("NetStorageGadget", "WEBSERVER"));
    assertEquals("https://proxy.example.org/ns", storedSetting("NetStorageGadget", "REF_WEBSERVER"));

    // shown again, the custom URL, and an unchecked proxy removes REF_WEBSERVER
    this.admin.post("VO_CurrentTab", "NetStorage", "VO_NetStorageLinkEnabled", "true", "VO_NetStorageLinkType", "custom",
        "VO_NetStorageCustomURL", "https://ns.example.org/NetStorage", "VO_NetStorageProxyURL", "https://proxy.example.org/ns",
        "OKButton", "OK");
    xml = this.admin.view("NetStorage");
    assertEquals("true", setting(xml, "VO_NetStorageLinkEnabled"));
    assertEquals("custom", setting(xml, "VO_NetStorageLinkType"));
    assertEquals("https://ns.example.org/NetStorage", setting(xml, "VO_NetStorageCustomURL"));
    assertEquals("", setting(xml, "VO_NetStorageProxyURL"));
    assertTrue(storedLink("files").path("HIDE").isMissingNode());
    assertEquals("https://ns.example.org/NetStorage", storedSetting("NetStorageGadget", "WEBSERVER"));
    assertNull(storedSetting("NetStorageGadget", "REF_WEBSERVER"));
    assertEquals("custom", PortalClient.state().path("gadgets").path(0).path("settings").path("VO_NetStorageLinkType").path(0).path("value").asText());
  }

  @Test
  void iPrintSavesTheLinkAndTheURLOfEachLinkType() throws Exception {
    String[][] cases = { { "remote", "VO_iPrintRemoteServerAddress", "print.example.org", "https://print.example.org/ipp/" },
        { "custom", "VO_iPrintCustomURL", "https://ipp.example.org/printers", "https://ipp.example.org/printers" },
        { "self", "VO_iPrintRemoteServerAddress", "", "/ipp/" },
        // saved link types are compared case-sensitively, so another case falls back to the local URL
        { "Remote", "VO_iPrintRemoteServerAddress", "print.example.org", "/ipp/" } };
    for (String[] c : cases) {
      this.admin.post("VO_CurrentTab", "iPrint", "VO_iPrintLinkEnabled", "true", "VO_iPrintLinkType", c[0], c[1], c[2], "OKButton", "OK");
      assertEquals(c[3], storedLink("iprint").path("HREF").asText(), c[0]);
      assertEquals(c[3], storedSetting("iPrintGadget", "URL"), c[0]);
      assertEquals(c[0], setting(this.admin.view("iPrint"), "VO_iPrintLinkType"));
    }
    assertEquals("true", setting(this.admin.view("iPrint"), "VO_iPrintLinkEnabled"));
    assertTrue(storedLink("iprint").path("HIDE").isMissingNode());
  }

  @Test
  void eGuideSavesTheLinkTheProxyAndTheQuickSearch() throws Exception {
    this.admin.post("VO_CurrentTab", "eGuide", "VO_eGuideLinkEnabled", "true", "VO_eGuideLinkType", "remote",
        "VO_eGuideRemoteServerAddress", "guide.example.org", "VO_eGuideProxyLinkEnabled", "true",
        "eGuideProxyURL", "https://proxy.example.org/eGuide", "OKButton", "OK");
    String xml = this.admin.view("eGuide");
    assertEquals("remote", setting(xml, "VO_eGuideLinkType"));
    assertEquals("guide.example.org", setting(xml, "VO_eGuideRemoteServerAddress"));
    assertEquals("https://proxy.example.org/eGuide", setting(xml, "eGuideProxyURL"));
    assertEquals("false", setting(xml, "VO_eGuideQuickSearchEnabled"));
    // the proxy is the link's target; the servlet URL goes to the eGuide page and quick search gadget
    assertEquals("https://proxy.example.org/eGuide", storedLink("eguide").path("HREF").asText());
    assertEquals("https://guide.example.org/eGuide/servlet/eGuide", storedSetting("eGuideGadget", "URL"));
    assertEquals("https://guide.example.org/eGuide/servlet/eGuide", storedSetting("homeEGuideGadget", "eGuideServletURL"));
    assertEquals("https://proxy.example.org/eGuide", storedSetting("homeEGuideGadget", "eGuideProxyURL"));
    assertEquals("VirtualOfficeHiddenPage", PortalClient.storedPageOf("homeEGuideGadget"));

    this.admin.post("VO_CurrentTab", "eGuide", "VO_eGuideLinkEnabled", "false", "VO_eGuideLinkType", "self",
        "VO_eGuideQuickSearchEnabled", "true", "OKButton", "OK");
    xml = this.admin.view("eGuide");
    assertEquals("false", setting(xml, "VO_eGuideLinkEnabled"));
    assertEquals("self", setting(xml, "VO_eGuideLinkType"));
    assertEquals("true", setting(xml, "VO_eGuideQuickSearchEnabled"));
    assertEquals("", setting(xml, "eGuideProxyURL"));
    assertEquals("/eGuide/servlet/eGuide", storedLink("eguide").path("HREF").asText());
    assertEquals("https://portal.example.com/eGuide/servlet/eGuide", storedSetting("homeEGuideGadget", "eGuideServletURL"));
    assertEquals("VirtualOfficeHome", PortalClient.storedPageOf("homeEGuideGadget"));
  }

  @Test
  void zenWorksSavesTheLinkOfEachLinkType() throws Exception {
    String[][] cases = { { "self", "VO_ZENWorksRemoteServerAddress", "", "https://%*portaluser%:%*portalpass%@%*serverdns%/ZENWorks/" },
        { "remote", "VO_ZENWorksRemoteServerAddress", "zen.example.org", "https://%*portaluser%:%*portalpass%@zen.example.org/ZENWorks/" },
        { "custom", "VO_ZENWorksCustomURL", "https://zen.example.org/apps", "https://zen.example.org/apps" } };
    for (String[] c : cases) {
      this.admin.post("VO_CurrentTab", "ZENWorks", "VO_ZENWorksLinkEnabled", "true", "VO_ZENWorksLinkType", c[0], c[1], c[2], "OKButton", "OK");
      assertEquals(c[3], storedLink("zenworks").path("HREF").asText(), c[0]);
      String xml = this.admin.view("ZENWorks");
      assertEquals(c[0], setting(xml, "VO_ZENWorksLinkType"));
      assertEquals("true", setting(xml, "VO_ZENWorksLinkEnabled"));
    }
    assertEquals("https://zen.example.org/apps", setting(this.admin.view("ZENWorks"), "VO_ZENWorksCustomURL"));
  }

  @Test
  void publicWebpageShowsOrHidesItsLink() throws Exception {
    this.admin.post("VO_CurrentTab", "PublicWebpage", "VO_PublicWebpageLinkEnabled", "true", "OKButton", "OK");
    assertEquals("true", setting(this.admin.view("PublicWebpage"), "VO_PublicWebpageLinkEnabled"));
    assertTrue(storedLink("webpage").path("HIDE").isMissingNode());
    assertEquals("GI_ID=System.InheritableArea&maxWnd=PrivateWebPagePage", storedLink("webpage").path("BIGDESC").asText());

    this.admin.post("VO_CurrentTab", "PublicWebpage", "OKButton", "OK");
    assertEquals("false", setting(this.admin.view("PublicWebpage"), "VO_PublicWebpageLinkEnabled"));
    assertFalse(storedLink("webpage").path("HIDE").isMissingNode());
  }

  @Test
  void withoutTheLinksGadgetTheViewsShowTheirDefaults() throws Exception {
    ObjectNode config = PortalClient.config();
    config.remove("themes");
    PortalClient.load(this.dir, config);
    this.admin = new PortalClient("admin");
    String xml = this.admin.view("iPrint");
    assertEquals("false", setting(xml, "VO_iPrintLinkEnabled"));
    assertEquals("self", setting(xml, "VO_iPrintLinkType"));
    // the proxy is read from the NetStorage gadget all the same
    xml = this.admin.view("NetStorage");
    assertEquals("false", setting(xml, "VO_NetStorageLinkEnabled"));
    assertEquals("", setting(xml, "VO_NetStorageRemoteServerAddress"));
    assertEquals("https://proxy.example.com/NetStorage", setting(xml, "VO_NetStorageProxyURL"));
  }
}
