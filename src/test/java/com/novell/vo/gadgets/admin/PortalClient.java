package com.novell.vo.gadgets.admin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.MissingNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.novell.vo.configManager.ConfigManager;
import com.novell.vo.gadgetManager.BaseTabGadgetInstance;
import com.novell.vo.gadgetManager.ExampleHost;

import java.io.File;
import java.nio.file.Path;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.mock.web.MockHttpServletRequest;

/**
 * Test helper: one user signed in to the example host, and what the stand-in stored.
 */
class PortalClient {
  static File stateFile = null;
  final BaseTabGadgetInstance gadget;

  /**
   * Loads the stand-in's configuration afresh, with its state file in dir.
   */
  static void reset(Path dir) {
    stateFile = dir.resolve("state.json").toFile();
    System.setProperty("portal.state", stateFile.getPath());
    ConfigManager.load();
  }

  /**
   * @return the stand-in's configuration, to change and load
   */
  static ObjectNode config() throws Exception {
    return (ObjectNode)new ObjectMapper().readTree(new File("stubs/portal-config.json"));
  }

  /**
   * Loads config in place of the stand-in's configuration, from a file in dir.
   */
  static void load(Path dir, ObjectNode config) throws Exception {
    File file = dir.resolve("config.json").toFile();
    new ObjectMapper().writeValue(file, config);
    System.setProperty("portal.config", file.getPath());
    try {
      ConfigManager.load();
    } finally {
      System.clearProperty("portal.config");
    }
  }

  PortalClient(String user) {
    this.gadget = ExampleHost.signIn(this.request("GET", "user", user));
  }

  private MockHttpServletRequest request(String method, String... params) {
    MockHttpServletRequest req = new MockHttpServletRequest(method, "/");
    req.setServerName("portal.example.com");
    req.setServerPort(8443);
    for (int i = 0; i < params.length; i += 2) {
      req.addParameter(params[i], params[i + 1]);
    }
    return req;
  }

  String view(String tab) throws Exception {
    return ExampleHost.serve(this.gadget, this.request("GET", "tab", tab));
  }

  /**
   * Posts the fields of a tab (VO_CurrentTab names it) and shows the tab that "tab" names.
   */
  String post(String... params) throws Exception {
    return ExampleHost.serve(this.gadget, this.request("POST", params));
  }

  /**
   * @return the value of the Setting element name in the XML, or null
   */
  static String setting(String xml, String name) {
    Matcher m = Pattern.compile("<Setting name=\"" + name + "\"><!\\[CDATA\\[(.*?)\\]\\]></Setting>").matcher(xml);
    return m.find() ? m.group(1) : null;
  }

  static JsonNode state() throws Exception {
    return new ObjectMapper().readTree(stateFile);
  }

  /**
   * @return the stored link of the links gadget whose DESC is description, or a missing node
   */
  static JsonNode storedLink(String description) throws Exception {
    for (JsonNode link : state().findValues("object")) {
      if (description.equals(link.path("DESC").asText())) {
        return link;
      }
    }
    return MissingNode.getInstance();
  }

  /**
   * @return the first stored value of a setting of the assignment service, or null
   */
  static String storedSetting(String service, String name) throws Exception {
    JsonNode value = storedAssignment(service).path("gadgetConfig").path(name).path(0).path("value");
    return value.isMissingNode() ? null : value.asText();
  }

  /**
   * @return the stored assignment service of a page or theme, or a missing node
   */
  static JsonNode storedAssignment(String service) throws Exception {
    for (JsonNode assignment : state().findParents("serviceName")) {
      if (service.equals(assignment.path("serviceName").asText())) {
        return assignment;
      }
    }
    return MissingNode.getInstance();
  }

  /**
   * @return the service name of the stored page or theme that holds the assignment service, or null
   */
  static String storedPageOf(String service) throws Exception {
    JsonNode root = state();
    for (JsonNode scheme : root.path("pages").findValues("scheme")) {
      for (JsonNode assignment : scheme.path("gadgetAssignments")) {
        if (service.equals(assignment.path("serviceName").asText())) {
          return scheme.path("settings").path("ServiceName").path(0).path("value").asText();
        }
      }
    }
    return null;
  }
}
