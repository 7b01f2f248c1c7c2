package com.novell.vo.gadgets.admin;

import static com.novell.vo.gadgets.admin.PortalClient.setting;
import static com.novell.vo.gadgets.admin.PortalClient.state;
import static com.novell.vo.gadgets.admin.PortalClient.storedAssignment;
import static com.novell.vo.gadgets.admin.PortalClient.storedLink;
import static com.novell.vo.gadgets.admin.PortalClient.storedPageOf;
import static com.novell.vo.gadgets.admin.PortalClient.storedSetting;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/**
 * The tabs that move gadgets between pages or assign pages: News, Bookmarks, Change Password and
 * Web Search.
 */
class PageTabsTest extends PortalTestBase {
  private static String message(String xml, String lang) {
    Matcher m = Pattern.compile("<Setting name=\"VO_NewsHomePageText\" lang=\"" + lang + "\" langString=\"[^\"]*\"><!\\[CDATA\\[(.*?)\\]\\]>").matcher(xml);
    return m.find() ? m.group(1) : null;
  }

  @Test
  void newsMovesTheGadgetAndReplacesOnlyThePostedMessages() throws Exception {
    this.admin.post("VO_CurrentTab", "News", "VO_NewsHomePageText.en", "Maintenance tonight", "OKButton", "OK");
    String xml = this.admin.view("News");
    assertEquals("false", setting(xml, "VO_NewsHomePageEnabled"));
    assertEquals("Maintenance tonight", message(xml, "en"));
    assertEquals("Willkommen im Portal.", message(xml, "de"));
    assertTrue(xml.contains("lang=\"de\" langString=\"German\""), xml);
    assertEquals("VirtualOfficeHiddenPage", storedPageOf("voMessageGadget"));
    JsonNode messages = storedAssignment("voMessageGadget").path("gadgetConfig").path("Message").path(0).path("displayValueMap");
    assertEquals("Maintenance tonight", messages.path("en").asText());
    assertEquals("Willkommen im Portal.", messages.path("de").asText());

    this.admin.post("VO_CurrentTab", "News", "VO_NewsHomePageEnabled", "true", "VO_NewsHomePageText.de", "Wartung heute", "OKButton", "OK");
    xml = this.admin.view("News");
    assertEquals("true", setting(xml, "VO_NewsHomePageEnabled"));
    assertEquals("Maintenance tonight", message(xml, "en"));
    assertEquals("Wartung heute", message(xml, "de"));
    assertEquals("VirtualOfficeHome", storedPageOf("voMessageGadget"));
  }

  @Test
  void bookmarksSavesTheListTheLinkAndThePage() throws Exception {
    this.admin.post("VO_CurrentTab", "Bookmarks", "VO_BookmarksLinkEnabled", "false",
        "VO_BookMarkValues", "News::https://news.example.org|Wiki::https://wiki.example.org/a::b|", "OKButton", "OK");
    String xml = this.admin.view("Bookmarks");
    assertEquals("false", setting(xml, "VO_BookmarksLinkEnabled"));
    assertEquals("false", setting(xml, "VO_BookmarksEnabled"));
    assertTrue(xml.contains("<BookmarkValues><![CDATA[News::https://news.example.org|Wiki::https://wiki.example.org/a::b|]]></BookmarkValues>"), xml);
    // the name ends at the first "::"
    assertTrue(xml.contains("<BookmarkName><![CDATA[Wiki]]></BookmarkName><BookmarkURL><![CDATA[https://wiki.example.org/a::b]]></BookmarkURL>"), xml);
    assertEquals("1", storedLink("bookmarks").path("HIDE").asText());
    assertEquals("VirtualOfficeHiddenPage", storedPageOf("VirtualOfficeBookmarks"));
    assertEquals(2, storedAssignment("VirtualOfficeBookmarks").path("gadgetConfig").path("Bookmark").size());

    // deleting every bookmark gives an empty list, and saving that again stores no bookmark
    this.admin.post("VO_CurrentTab", "Bookmarks", "VO_BookmarksLinkEnabled", "true", "VO_BookmarksEnabled", "true",
        "VO_BookMarkValues", "", "OKButton", "OK");
    xml = this.admin.view("Bookmarks");
    Matcher shown = Pattern.compile("<BookmarkValues><!\\[CDATA\\[(.*?)\\]\\]></BookmarkValues>").matcher(xml);
    assertTrue(shown.find(), xml);
    assertEquals("", shown.group(1));
    assertFalse(xml.contains("<Bookmark>"), xml);
    this.admin.post("VO_CurrentTab", "Bookmarks", "VO_BookmarksLinkEnabled", "true", "VO_BookmarksEnabled", "true",
        "VO_BookMarkValues", shown.group(1), "OKButton", "OK");
    assertEquals(0, storedAssignment("VirtualOfficeBookmarks").path("gadgetConfig").path("Bookmark").size());
    assertEquals("VirtualOfficeHome", storedPageOf("VirtualOfficeBookmarks"));
    assertTrue(storedLink("bookmarks").path("HIDE").isMissingNode());
  }

  @Test
  void createArrayBookmarksKeepsOnlyEntriesEndedByABar() {
    VOServicesAdminGadget gadget = new VOServicesAdminGadget();
    assertArrayEquals(new String[] { "a::x", "b::y" }, gadget.createArrayBookmarks("a::x|b::y|"));
    assertArrayEquals(new String[] { "a::x" }, gadget.createArrayBookmarks("a::x|b"));
    assertArrayEquals(new String[] { "a::x", "" }, gadget.createArrayBookmarks("a::x||"));
    assertArrayEquals(new String[0], gadget.createArrayBookmarks(""));
  }

  @Test
  void changePasswordMakesTheUniversalPasswordPageOnceAndMovesItsGadgets() throws Exception {
    this.admin.post("VO_CurrentTab", "ChangePassword", "VO_ChangePasswordLinkEnabled", "universal", "OKButton", "OK");
    assertEquals("universal", setting(this.admin.view("ChangePassword"), "VO_ChangePasswordLinkEnabled"));
    assertEquals("1", storedLink("password").path("HIDE").asText());
    assertTrue(storedLink("universalpassword").path("HIDE").isMissingNode());
    for (String gadget : new String[] { "VOUniversalPassword", "VOHintSetup", "VOChallResponseSetup" }) {
      assertEquals("VOUniveralPasswordPage", storedPageOf(gadget), gadget);
    }
    assertTrue(state().path("themes").path(1).toString().contains("\"VOForgotPassword\""));
    assertNull(storedPageOf("VOForgotPassword"));
    String defaultPageSet = state().path("directory").path("cn=VODefaultPageSet,ou=PageSets,o=example").path("bhGUIDList").toString();
    JsonNode page = universalPasswordPage();
    assertTrue(defaultPageSet.contains(page.path("guid").asText()), defaultPageSet);
    assertEquals("cn=UniversalPasswordPage,ou=Pages,cn=PortalConfig,o=example", page.path("scheme").path("fdn").asText());
    // the default password assignments are cleared, but for those from ForgotPasswordPages
    assertEquals("[\"pageset-default\"]", state().path("directory").path("o=example").path("bhGUIDList").toString());
    assertEquals("[]", state().path("directory").path("ou=Users,o=example").path("bhGUIDList").toString());
    assertEquals("[]", state().path("directory").path("cn=jdoe,ou=Users,o=example").path("bhGUIDList").toString());
    assertEquals(2, state().path("directory").path("cn=ForgotPasswordPages,ou=PageSets,o=example").path("bhGUIDList").size());

    this.admin.post("VO_CurrentTab", "ChangePassword", "VO_ChangePasswordLinkEnabled", "none", "OKButton", "OK");
    assertEquals("none", setting(this.admin.view("ChangePassword"), "VO_ChangePasswordLinkEnabled"));
    for (String gadget : new String[] { "VOUniversalPassword", "VOHintSetup", "VOChallResponseSetup", "VOForgotPassword" }) {
      assertEquals("VirtualOfficeHiddenPage", storedPageOf(gadget), gadget);
    }
    assertEquals("1", storedLink("universalpassword").path("HIDE").asText());

    this.admin.post("VO_CurrentTab", "ChangePassword", "VO_ChangePasswordLinkEnabled", "universal", "OKButton", "OK");
    assertEquals("universal", setting(this.admin.view("ChangePassword"), "VO_ChangePasswordLinkEnabled"));
    assertEquals("VOUniveralPasswordPage", storedPageOf("VOHintSetup"));
    assertEquals(page.path("guid"), universalPasswordPage().path("guid"));
    Vector<String> descriptions = new Vector<String>();
    for (JsonNode link : state().findValues("object")) {
      descriptions.add(link.path("DESC").asText());
    }
    assertEquals(descriptions.indexOf("password") - 1, descriptions.indexOf("universalpassword"));
    assertEquals(descriptions.lastIndexOf("universalpassword"), descriptions.indexOf("universalpassword"));

    this.admin.post("VO_CurrentTab", "ChangePassword", "VO_ChangePasswordLinkEnabled", "eDir", "OKButton", "OK");
    assertEquals("eDir", setting(this.admin.view("ChangePassword"), "VO_ChangePasswordLinkEnabled"));
    assertTrue(storedLink("password").path("HIDE").isMissingNode());
  }

  private static JsonNode universalPasswordPage() throws Exception {
    JsonNode found = null;
    for (JsonNode page : state().path("pages")) {
      if (page.toString().contains("\"VOUniveralPasswordPage\"")) {
        assertTrue(found == null, "one Universal Password page");
        found = page;
      }
    }
    return found;
  }

  @Test
  void webSearchAssignsThePageOnceAndSavesTheURLs() throws Exception {
    String pageSet = "cn=VODefaultPageSet,ou=PageSets,o=example";
    this.admin.post("VO_CurrentTab", "WebSearch", "VO_WebSearchLinkType", "remote",
        "VO_WebSearchRemoteServerAddress", "https://search.example.org/NSearch", "OKButton", "OK");
    String xml = this.admin.view("WebSearch");
    assertTrue(xml.contains("<WebSearchPageIsAssigned>false</WebSearchPageIsAssigned>"), xml);
    assertTrue(xml.contains("<LinkType>remote</LinkType><CustomURL>https://search.example.org/NSearch</CustomURL>"), xml);
    assertFalse(state().path("directory").path(pageSet).path("bhGUIDList").toString().contains("page-websearch"));
    assertEquals("https://search.example.org/NSearch", storedSetting("WebSearchGadget", "BaseURL"));
    assertEquals("https://search.example.org/novellsearch/SearchHelp.html", storedSetting("WebSearchGadget", "HelpURL"));

    for (int i = 0; i < 2; i++) {
      this.admin.post("VO_CurrentTab", "WebSearch", "VO_WebSearchLinkEnabled", "true", "VO_WebSearchLinkType", "self", "OKButton", "OK");
    }
    xml = this.admin.view("WebSearch");
    assertTrue(xml.contains("<WebSearchPageIsAssigned>true</WebSearchPageIsAssigned>"), xml);
    assertTrue(xml.contains("<ThisServerDNSNoPort>portal.example.com</ThisServerDNSNoPort><LinkType>self</LinkType></Service>"), xml);
    String assigned = state().path("directory").path(pageSet).path("bhGUIDList").toString();
    assertEquals(assigned.indexOf("page-websearch"), assigned.lastIndexOf("page-websearch"), assigned);
    assertTrue(assigned.contains("page-websearch"), assigned);
    assertEquals("https://%*serverdnsnoport%/qfsearch", storedSetting("WebSearchGadget", "BaseURL"));
    assertEquals("https://%*serverdnsnoport%/quickfinder/SearchHelp.html", storedSetting("WebSearchGadget", "HelpURL"));
  }
}
