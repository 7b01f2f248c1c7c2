package com.novell.vo.gadgets.admin;

import static com.novell.vo.gadgets.admin.PortalClient.setting;
import static com.novell.vo.gadgets.admin.PortalClient.storedLink;
import static com.novell.vo.gadgets.admin.PortalClient.storedPageOf;
import static com.novell.vo.gadgets.admin.PortalClient.storedSetting;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.jupiter.api.Test;

/**
 * The eMail tab: the five clients, the link shown, and the reduced view gadget.
 */
class EmailTabTest extends PortalTestBase {
  private String save(String... fields) throws Exception {
    String[] params = new String[fields.length + 4];
    System.arraycopy(fields, 0, params, 0, fields.length);
    System.arraycopy(new String[] { "VO_CurrentTab", "eMail", "OKButton", "OK" }, 0, params, fields.length, 4);
    this.admin.post(params);
    return this.admin.view("eMail");
  }

  @Test
  void eachClientIsReadBackAsItWasSaved() throws Exception {
    String xml = this.save("VO_eMailLinkEnabled", "true", "emailServerType", "Exchange",
        "groupwiseURL", "https://gw.example.org/gw/webacc", "groupwiseCredentialType", "different",
        "notesURL", "notes.example.org", "notesCredentialType", "same", "usesNpsSSO", "false",
        "notesProxyURL", "https://proxy.example.org/notes",
        "exchangeURL", "https://owa.example.org/exchange", "exchangeCredentialType", "same",
        "nimsURL", "https://netmail.example.org/", "nimsCredentialType", "different",
        "webmailServerType", "imap", "webmailDNS", "imap.example.org", "webmailSMTPDNS", "smtp.example.org",
        "webmailCredentialType", "same",
        "VO_eMailReducedViewEnabled", "true", "reducedServerType", "pop", "reducedDNS", "pop.example.org",
        "reducedSMTPDNS", "mx.example.org", "reducedCredentialType", "different");
    String[][] expected = { { "VO_eMailLinkEnabled", "true" }, { "emailServerType", "Exchange" },
        { "groupwiseURL", "https://gw.example.org/gw/webacc" }, { "groupwiseCredentialType", "different" },
        { "notesURL", "notes.example.org" }, { "notesCredentialType", "same" }, { "usesNpsSSO", "false" },
        { "notesProxyURL", "https://proxy.example.org/notes" },
        { "exchangeURL", "https://owa.example.org/exchange" }, { "exchangeCredentialType", "same" },
        { "nimsURL", "https://netmail.example.org/" }, { "nimsCredentialType", "different" },
        { "webmailServerType", "imap" }, { "webmailDNS", "imap.example.org" }, { "webmailSMTPDNS", "smtp.example.org" },
        { "webmailCredentialType", "same" },
        { "VO_eMailReducedViewEnabled", "true" }, { "reducedServerType", "pop" }, { "reducedDNS", "pop.example.org" },
        { "reducedSMTPDNS", "mx.example.org" }, { "reducedCredentialType", "different" } };
    for (String[] e : expected) {
      assertEquals(e[1], setting(xml, e[0]), e[0]);
    }
    // only the chosen client's link is shown
    for (String client : new String[] { "GroupWise", "Notes", "NetMail", "webmail" }) {
      assertEquals("1", storedLink(client).path("HIDE").asText(), client);
    }
    assertTrue(storedLink("Exchange").path("HIDE").isMissingNode());
    assertEquals("https://%*portaluser%:%*portalpass%@owa.example.org/exchange?mailbox=%*portaluser%",
        storedLink("Exchange").path("HREF").asText());
    assertEquals("https://netmail.example.org/f", storedLink("NetMail").path("HREF").asText());
    assertEquals("https://proxy.example.org/notes", storedSetting("voNotes", "SimpleURL"));
    assertEquals("%*portalpass%", storedSetting("WebMailGadget", "Password"));
    assertEquals("VirtualOfficeHome", storedPageOf("voReducedWebmail"));
    assertEquals("%*portaluser%@pop.example.org", storedSetting("voReducedWebmail", "EmailAddr"));
    assertEquals("", storedSetting("voReducedWebmail", "Password"));
  }

  @Test
  void credentialTypesSetTheParametersAndBadURLsAreMarked() throws Exception {
    String xml = this.save("VO_eMailLinkEnabled", "false", "emailServerType", "Notes", "usesNpsSSO", "true",
        "groupwiseURL", "https://gw.example.org/gw/webacc", "groupwiseCredentialType", "same",
        "exchangeURL", "owa.example.org/exchange", "exchangeCredentialType", "same",
        "nimsURL", "https://netmail.example.org/mail", "nimsCredentialType", "same",
        "webmailServerType", "pop", "webmailDNS", "pop.example.org", "webmailSMTPDNS", "smtp.example.org",
        "webmailCredentialType", "different");
    assertTrue(storedLink("GroupWise").path("LINKPARAM").asText().contains("User.id=%*portaluser%&User.password=%*portalpass%"));
    assertEquals("same", setting(xml, "groupwiseCredentialType"));
    assertEquals("[Badly formed URL]owa.example.org/exchange", setting(xml, "exchangeURL"));
    assertEquals("[Badly formed URL]https://netmail.example.org/mail", storedLink("NetMail").path("HREF").asText());
    assertEquals("different", setting(xml, "webmailCredentialType"));
    assertEquals("", storedSetting("WebMailGadget", "Password"));
    // with the link unchecked every client link is hidden, and the view falls back to GroupWise
    for (String client : new String[] { "GroupWise", "Notes", "Exchange", "NetMail", "webmail" }) {
      assertEquals("1", storedLink(client).path("HIDE").asText(), client);
    }
    assertEquals("false", setting(xml, "VO_eMailLinkEnabled"));
    assertEquals("GroupWise", setting(xml, "emailServerType"));

    xml = this.save("VO_eMailLinkEnabled", "true", "emailServerType", "GroupWise", "usesNpsSSO", "true",
        "groupwiseURL", "https://gw.example.org/gw/webacc", "groupwiseCredentialType", "different",
        "exchangeURL", "https://owa.example.org/exchange", "exchangeCredentialType", "different");
    assertTrue(storedLink("GroupWise").path("LINKPARAM").asText().contains("User.id=%username%&User.password=%password%"));
    assertEquals("mailbox=%username%", storedLink("Exchange").path("LINKPARAM").asText());
    assertEquals("1", storedLink("Exchange").path("USESBASIC").asText());
    assertEquals("https://owa.example.org/exchange", setting(xml, "exchangeURL"));
    assertEquals("different", setting(xml, "exchangeCredentialType"));
    assertEquals("GroupWise", setting(xml, "emailServerType"));
    assertEquals("true", setting(xml, "VO_eMailLinkEnabled"));
  }

  @Test
  void theTabWorksWithoutLinkParametersMailGadgetsOrUsesNpsSSO() throws Exception {
    ObjectNode config = PortalClient.config();
    for (JsonNode link : config.findValues("object")) {
      if ("GroupWise".equals(link.path("DESC").asText())) {
        ((ObjectNode)link).remove("LINKPARAM");
      }
    }
    for (JsonNode assignments : config.findValues("gadgetAssignments")) {
      for (int i = assignments.size() - 1; i >= 0; i--) {
        String service = assignments.get(i).path("serviceName").asText();
        if (service.equals("voNotes") || service.equals("WebMailGadget")) {
          ((ArrayNode)assignments).remove(i);
        }
      }
    }
    PortalClient.load(this.dir, config);
    this.admin = new PortalClient("admin");
    String xml = this.admin.view("eMail");
    // a GroupWise link without parameters passes no portal credentials
    assertEquals("different", setting(xml, "groupwiseCredentialType"));
    assertEquals("", setting(xml, "notesURL"));
    assertEquals("", setting(xml, "webmailDNS"));

    xml = this.save("VO_eMailLinkEnabled", "true", "emailServerType", "GroupWise",
        "groupwiseURL", "https://gw.example.org/gw/webacc", "groupwiseCredentialType", "same");
    assertEquals("https://gw.example.org/gw/webacc", setting(xml, "groupwiseURL"));
    assertEquals("same", setting(xml, "groupwiseCredentialType"));
  }
}
