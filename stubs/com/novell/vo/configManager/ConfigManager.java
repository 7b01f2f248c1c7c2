package com.novell.vo.configManager;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.novell.vo.authentication.PortalDirectoryException;
import com.novell.vo.sessionManager.PortalSession;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Stand-in for the portal that loads the gadget: the portal's configuration and directory.
 * <p>
 * It is loaded at start from the JSON file that the system property portal.config names (default
 * stubs/portal-config.json), and kept twice: as stored, and as the portal sees it (what lookups
 * return). Every write changes the stored configuration and writes the whole of it, in the same
 * format, to the file that portal.state names (default target/portal-state.json), so a later start
 * can begin from it. Saving a page or theme makes the saved object the one lookups return; a
 * refresh makes lookups return a page or theme as stored.
 */
public class ConfigManager {
  private static final ObjectMapper MAPPER = new ObjectMapper()
      .setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE)
      .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
      .setSerializationInclusion(JsonInclude.Include.NON_NULL);
  private static File stateFile = null;
  static PortalData stored = null;
  private static PortalData portal = null;

  /**
   * The configuration file: the portal configuration object, its administrators, the installed
   * gadgets, the themes, pages and page sets, and the directory entries (DN to attributes).
   */
  static class PortalData {
    int id = 0;
    String dn = null;
    String schemeContainer = null;
    int nextId = 0;
    Vector<String> administrators = new Vector<String>();
    Vector<GadgetConfig> gadgets = new Vector<GadgetConfig>();
    Vector<ThemeConfig> themes = new Vector<ThemeConfig>();
    Vector<PageConfig> pages = new Vector<PageConfig>();
    Vector<PageSetConfig> pageSets = new Vector<PageSetConfig>();
    TreeMap<String, TreeMap<String, Vector<String>>> directory = new TreeMap<String, TreeMap<String, Vector<String>>>();
  }

  static {
    load();
  }

  /**
   * Loads the configuration file that portal.config names; changes not stored in it are dropped.
   */
  public static void load() {
    stateFile = new File(System.getProperty("portal.state", "target/portal-state.json"));
    try {
      stored = MAPPER.readValue(new File(System.getProperty("portal.config", "stubs/portal-config.json")), PortalData.class);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    portal = copy(stored, PortalData.class);
  }

  private static <T> T copy(Object value, Class<T> type) {
    try {
      return MAPPER.readValue(MAPPER.writeValueAsBytes(value), type);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  private static void save() throws PortalDirectoryException {
    try {
      stateFile.getAbsoluteFile().getParentFile().mkdirs();
      MAPPER.writerWithDefaultPrettyPrinter().writeValue(stateFile, stored);
    } catch (IOException e) {
      throw new PortalDirectoryException("Cannot write " + stateFile + ": " + e.getMessage(), 80);
    }
  }

  /**
   * @return the installed gadget of that instance class, or null
   */
  public static GadgetConfig lookupGadget(String className) {
    for (GadgetConfig gadget : portal.gadgets) {
      if (className.equals(gadget.instanceClass)) {
        return gadget;
      }
    }
    return null;
  }

  public static SchemeConfig lookupPortalSchemeByServiceName(String serviceName) {
    return find(portal.pages, "ServiceName", serviceName);
  }

  public static ThemeConfig lookupPortalThemeByName(String name) {
    return find(portal.themes, "Name", name);
  }

  private static <T extends SchemeConfig> T find(Vector<T> schemes, String setting, String value) {
    for (T config : schemes) {
      if (value.equals(config.scheme.settings.getSingleSetting(setting))) {
        return config;
      }
    }
    return null;
  }

  public static Vector getPageSetList() {
    return new Vector(portal.pageSets);
  }

  public static Vector getPageList(PortalSession session) {
    return new Vector(portal.pages);
  }

  public static Vector getGadgetDNList() {
    Vector dns = new Vector();
    for (GadgetConfig gadget : portal.gadgets) {
      dns.add(gadget.dn);
    }
    return dns;
  }

  public static String getGadgetInstanceClass(String dn) {
    for (GadgetConfig gadget : portal.gadgets) {
      if (gadget.dn.equals(dn)) {
        return gadget.instanceClass;
      }
    }
    return null;
  }

  /**
   * @return a new unique number; the counter is stored with the next write
   */
  public static int getGUIDAsInt() {
    return stored.nextId++;
  }

  public static int getPCOID() {
    return stored.id;
  }

  public static String getPCOFDN() {
    return stored.dn;
  }

  public static String getSchemeContainer() {
    return stored.schemeContainer;
  }

  /**
   * @return the name of the language lang in locale, for example "German" for "de" in English
   */
  public static String getLanguageString(Locale locale, String lang) {
    return Locale.forLanguageTag(lang).getDisplayLanguage(locale);
  }

  public static void refreshPortalScheme(String fdn, String guid) throws PortalDirectoryException {
    if (!refresh(stored.pages, portal.pages, fdn, guid) && !refresh(stored.themes, portal.themes, fdn, guid)) {
      throw new PortalDirectoryException("No such page or theme: " + fdn, 32);
    }
  }

  private static <T extends SchemeConfig> boolean refresh(Vector<T> from, Vector<T> to, String fdn, String guid) {
    for (T config : from) {
      if (config.getFDN().equals(fdn) && config.guid.equals(guid)) {
        put(to, copy(config, (Class<T>)config.getClass()), true);
        return true;
      }
    }
    return false;
  }

  /**
   * Puts config in the place of the one with its DN; when there is none, adds it if add is true.
   */
  private static <T extends SchemeConfig> void put(Vector<T> schemes, T config, boolean add) {
    for (int i = 0; i < schemes.size(); i++) {
      if (schemes.get(i).getFDN().equals(config.getFDN())) {
        schemes.set(i, config);
        return;
      }
    }
    if (add) {
      schemes.add(config);
    }
  }

  public static void refreshPortalSchemes(Object unused) throws PortalDirectoryException {
    PortalData fresh = copy(stored, PortalData.class);
    portal.pages = fresh.pages;
    portal.themes = fresh.themes;
  }

  /**
   * The stand-in reads assignments from its directory on every call, so it keeps no cache of them.
   */
  public static void refreshInheritCache(Object unused) {
  }

  /**
   * Stores a page (type 1) or a theme (type 2) whose directory entry exists.
   */
  static void storeScheme(SchemeConfig config, int type) throws PortalDirectoryException {
    if (config == null || !exists(config.getFDN())) {
      throw new PortalDirectoryException("No such page or theme: " + (config == null ? null : config.getFDN()), 32);
    }
    if (type == 2) {
      put(stored.themes, copy(config, ThemeConfig.class), true);
      put(portal.themes, (ThemeConfig)config, false);
    } else {
      put(stored.pages, copy(config, PageConfig.class), true);
      put(portal.pages, (PageConfig)config, false);
    }
    save();
  }

  static void storeGadget(GadgetConfig gadget) throws PortalDirectoryException {
    for (GadgetConfig storedGadget : stored.gadgets) {
      if (storedGadget.dn.equals(gadget.dn)) {
        storedGadget.setConfigSettings(copy(gadget.getConfigSettings(), ConfigSettings.class));
        save();
        return;
      }
    }
    throw new PortalDirectoryException("No such gadget: " + gadget.dn, 32);
  }

  /**
   * Stores the settings of an assignment in the stored page or theme that holds it.
   */
  static void storeAssignment(GadgetAssignment assignment) throws PortalDirectoryException {
    Vector<SchemeConfig> schemes = new Vector<SchemeConfig>(stored.pages);
    schemes.addAll(stored.themes);
    for (SchemeConfig config : schemes) {
      if (assignment.scheme != null && config.getFDN().equals(assignment.scheme.getFDN())) {
        for (Object storedAssignment : config.scheme.getGadgetAssignments()) {
          if (((GadgetAssignment)storedAssignment).gadgetAssignmentID == assignment.gadgetAssignmentID) {
            ((GadgetAssignment)storedAssignment).setGadgetConfig(copy(assignment.getGadgetConfig(), ConfigData.class));
            save();
            return;
          }
        }
      }
    }
    throw new PortalDirectoryException("No stored assignment " + assignment.getServiceName(), 32);
  }

  /**
   * @return whether the DN is taken: a directory entry, page, theme, page set or gadget
   */
  public static boolean exists(String dn) {
    Vector<String> dns = new Vector<String>(stored.directory.keySet());
    for (SchemeConfig config : stored.pages) {
      dns.add(config.getFDN());
    }
    for (SchemeConfig config : stored.themes) {
      dns.add(config.getFDN());
    }
    for (PageSetConfig pageSet : stored.pageSets) {
      dns.add(pageSet.fdn);
    }
    for (GadgetConfig gadget : stored.gadgets) {
      dns.add(gadget.dn);
    }
    return dns.contains(dn);
  }

  static void createEntry(String dn) throws PortalDirectoryException {
    if (dn == null || exists(dn)) {
      throw new PortalDirectoryException("Cannot create the entry " + dn, 68);
    }
    stored.directory.put(dn, new TreeMap<String, Vector<String>>());
    save();
  }

  /**
   * Adds a value to, or removes one from, a many-valued attribute of the entry dn.
   */
  public static void changeAttribute(String dn, String attribute, String value, boolean add) throws PortalDirectoryException {
    if (!exists(dn)) {
      throw new PortalDirectoryException("No such object: " + dn, 32);
    }
    Vector<String> values = stored.directory.getOrDefault(dn, new TreeMap<String, Vector<String>>())
        .getOrDefault(attribute, new Vector<String>());
    if (add ? values.contains(value) : !values.remove(value)) {
      throw new PortalDirectoryException((add ? "Value exists: " : "No such value: ") + value, add ? 20 : 16);
    }
    if (add) {
      values.add(value);
      stored.directory.computeIfAbsent(dn, k -> new TreeMap<String, Vector<String>>()).put(attribute, values);
    }
    save();
  }

  /**
   * @return the DNs of the directory entries whose bhGUIDList holds the GUID
   */
  static Vector getAssignments(String guid) throws PortalDirectoryException {
    if (guid == null) {
      throw new PortalDirectoryException("No directory entry", 32);
    }
    Vector dns = new Vector();
    for (Map.Entry<String, TreeMap<String, Vector<String>>> entry : stored.directory.entrySet()) {
      Vector<String> guids = entry.getValue().get("bhGUIDList");
      if (guids != null && guids.contains(guid)) {
        dns.add(entry.getKey());
      }
    }
    return dns;
  }
}
