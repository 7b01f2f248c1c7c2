/*
 * Runs an admin gadget with tabs, one per portal service, that shows each service's settings as
 * XML and writes the administrator's changes back to portal pages, themes and the links of the
 * shortcut gadget. Each get…DataXML method first checks admin access, then takes each value from
 * temporarySettings if its tab was posted, and otherwise from the live configuration, and writes a
 * Service element of Setting entries. formPostProcessing stores the posted fields of the current
 * tab into temporarySettings when the tab changes. onSaveAction stores them once more, runs every
 * save…Settings method, each of which leaves its service alone when its tab's values were never
 * stored, persists the home page, the hidden page and the VO theme, and clears the map.
 * onCancelAction only clears the map, so temporarySettings is the shared state that ties display,
 * tab switching and saving together. The public static save methods that take page configs edit
 * them in memory and leave persisting to the caller.
 */
package com.novell.vo.gadgets.admin;

import com.novell.vo.authentication.AuthenticationManager;
import com.novell.vo.authentication.PortalConnection;
import com.novell.vo.authentication.PortalDirectoryException;
import com.novell.vo.configManager.AdminAPI;
import com.novell.vo.configManager.ConfigData;
import com.novell.vo.configManager.ConfigManager;
import com.novell.vo.configManager.ConfigSettings;
import com.novell.vo.configManager.GadgetAssignment;
import com.novell.vo.configManager.GadgetConfig;
import com.novell.vo.configManager.PageConfig;
import com.novell.vo.configManager.PageSetConfig;
import com.novell.vo.configManager.Scheme;
import com.novell.vo.configManager.SchemeConfig;
import com.novell.vo.configManager.Setting;
import com.novell.vo.configManager.SettingValue;
import com.novell.vo.configManager.ThemeConfig;
import com.novell.vo.debug.Debug;
import com.novell.vo.gadgetManager.BaseTabGadgetInstance;
import com.novell.vo.gadgetManager.DefaultGadgetImpl;
import com.novell.vo.gadgetManager.Gadget;
import com.novell.vo.gadgetManager.GadgetInstanceException;
import com.novell.vo.gadgetManager.GadgetManager;
import com.novell.vo.gadgetManager.GadgetTabInfo;
import com.novell.vo.gadgetManager.ResourceSetMap;
import com.novell.vo.gadgetManager.StylesheetSet;
import com.novell.vo.gadgetManager.StylesheetSetMap;
import com.novell.vo.gadgetManager.XmlUtil;
import com.novell.vo.gadgets.shortcut.Link;
import com.novell.vo.gadgets.shortcut.ShortcutConfig;
import com.novell.vo.gadgets.shortcut.ShortcutGadget;
import com.novell.vo.serviceProviders.NPSMacroParser;
import com.novell.vo.sessionManager.PortalSession;

import java.io.BufferedWriter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.w3c.dom.Document;

/**
 * Admin tab gadget. Each tab key in the TAB_ constants appears in getTabList, as a case in
 * saveRequestParameters and as the infix of one get…DataXML method and one process…TabAction
 * method here. An added or renamed tab must therefore be changed in all of these places. Instance
 * fields carry state between requests to this instance, while the static helpers work only on the
 * page, theme and assignment objects passed to them or looked up through ConfigManager.
 */
public class VOServicesAdminGadget extends BaseTabGadgetInstance {
  /**
   * Loaded at the end of init for the instance locale. initPCO and getTabList read from it, so
   * neither works before init has run.
   */
  private ResourceBundle res = null;
  /**
   * Category string passed to the Debug.log calls of this class.
   */
  private static final String DT = "VOServicesAdminGadget";
  
  /**
   * Theme looked up with lookupPortalThemeByName. It holds the assignment
   * SHORTCUT_GADGET_SERVICE_NAME, whose links most save methods edit, and onSaveAction persists it
   * on every save.
   */
  public static final String VO_THEME_NAME = "VO Theme";
  /**
   * Theme that receives or loses the FORGOTTEN_PASSWORD_SERVICE_NAME assignment in
   * saveChangePasswordSettings, depending on the password choice.
   */
  public static final String VO_PUBLIC_THEME_NAME = "VO Public Theme";
  /**
   * Service names of pages and gadget assignments. getGadgetAssignmentFromScheme matches them with
   * compareTo, so each must equal the stored service name exactly, case included.
   */
  public static final String HOME_PAGE_SERVICE_NAME = "VirtualOfficeHome";
  public static final String NETSTORAGE_PAGE_SERVICE_NAME = "VONetStoragePage";
  public static final String HIDDEN_PAGE_SERVICE_NAME = "VirtualOfficeHiddenPage";
  public static final String NEWS_GADGET_SERVICE_NAME = "voMessageGadget";
  public static final String SHORTCUT_GADGET_SERVICE_NAME = "VirtualOfficeLinks";
  public static final String SEARCH_PAGE_SERVICE_NAME = "VirtualOfficeWebSearch";
  public static final String SEARCH_GADGET_SERVICE_NAME = "WebSearchGadget";  
  public static final String GROUPWISE_MAIL_GADGET_SERVICE_NAME = "voGWMail";
  public static final String EGUIDE_GADGET_SERVICE_NAME = "homeEGuideGadget";
  public static final String BOOKMARKS_GADGET_SERVICE_NAME = "VirtualOfficeBookmarks";
  public static final String NOTES_GADGET_SERVICE_NAME = "voNotes";
  public static final String EXCHANGE_GADGET_SERVICE_NAME = "voExchange";
  public static final String NIMS_GADGET_SERVICE_NAME = "voNetMail";
  public static final String WEBMAIL_GADGET_SERVICE_NAME = "voWebmail";
  public static final String REDUCED_EMAIL_GADGET_SERVICE_NAME = "voReducedWebmail";
  public static final String NETSTORAGE_GADGET_SERVICE_NAME = "NetStorageGadget";
  public static final String FORGOTTEN_PASSWORD_SERVICE_NAME = "VOForgotPassword";
  public static final String UNIVERSAL_PASSWORD_PAGE_SERVICE_NAME = "VOUniveralPasswordPage";
  public static final String UNIVERSAL_PASSWORD_SERVICE_NAME = "VOUniversalPassword";
  public static final String HINT_SETUP_SERVICE_NAME = "VOHintSetup";
  public static final String CHALL_RESP_SETUP_SERVICE_NAME = "VOChallResponseSetup";  
  
  /**
   * Request parameter that names the tab whose fields are in the posted form.
   * saveRequestParameters reads it to pick exactly one tempSave method.
   */
  public static final String CURRENT_TAB = "VO_CurrentTab";
  /**
   * Tab keys returned by getTabList. saveRequestParameters compares CURRENT_TAB, ignoring case,
   * against literal strings equal to these. Every get…DataXML method except getWebSearchDataXML
   * passes its key as the name of its Service element.
   */
  private static final String TAB_NEWS = "News";
  private static final String TAB_NETSTORAGE = "NetStorage";
  private static final String TAB_IPRINT = "iPrint";
  private static final String TAB_EGUIDE = "eGuide";
  private static final String TAB_EMAIL = "eMail";
  private static final String TAB_PUBLIC_WEBPAGE = "PublicWebpage";
  private static final String TAB_ZENWORKS = "ZENWorks";
  private static final String TAB_BOOKMARKS = "Bookmarks";
  private static final String TAB_CHANGE_PASSWORD = "ChangePassword";
  private static final String TAB_WEB_SEARCH = "WebSearch";
  
  /**
   * Values of the *_LINK_TYPE settings. The tempSave methods match them ignoring case, but the
   * save methods use compareTo, so only these exact lower-case strings select a URL form on save.
   * Any other value gets the fallback URL of that save method, or a null URL in
   * saveWebSearchSettings.
   */
  private static final String LINK_TYPE_SELF = "self";
  private static final String LINK_TYPE_REMOTE = "remote";
  private static final String LINK_TYPE_CUSTOM = "custom";

  /**
   * Request parameter and temporarySettings key saying whether the News gadget should sit on the
   * home page (true) or on the hidden page.
   */
  private static final String NEWS_HOME_PAGE_ENABLED = "VO_NewsHomePageEnabled";
  /**
   * Used in two ways. It is the prefix of request parameters named prefix, dot, language, and it
   * is the temporarySettings key whose value is a nested Properties of those parameters. That
   * value is not a String, so it must be read with get: Properties.getProperty returns null for
   * it.
   */
  private static final String NEWS_HOME_PAGE_TEXT = "VO_NewsHomePageText";
  /**
   * Setting in the News gadget's config whose first value keeps one message per language in its
   * display value map.
   */
  private static final String NEWS_MESSAGE_SETTING = "Message";
  
  /**
   * Keys for the TAB_NETSTORAGE tab, used as request parameter names and temporarySettings keys.
   * Link type, remote address and custom URL are also kept under the same names in this gadget's
   * own ConfigSettings, and getNetStorageDataXML reads them from there before the tab is posted.
   */
  public static final String NETSTORAGE_LINK_ENABLED = "VO_NetStorageLinkEnabled";
  public static final String NETSTORAGE_URL = "VO_NetStorageURL";
  public static final String NETSTORAGE_LINK_TYPE = "VO_NetStorageLinkType";
  public static final String NETSTORAGE_REMOTE_SERVER_ADDRESS = "VO_NetStorageRemoteServerAddress";
  public static final String NETSTORAGE_CUSTOM_URL = "VO_NetStorageCustomURL";
  /**
   * Kept outside the admin config. saveNetStoragePageURL writes it as NETSTORAGE_REF_WEBSERVER on
   * the gadget of NETSTORAGE_PAGE_SERVICE_NAME, and getNetStorageDataXML reads it back from there.
   */
  public static final String NETSTORAGE_PROXY_URL = "VO_NetStorageProxyURL";
  /**
   * Description by which getLinkFromDescription finds this service's shortcut link. The other
   * *_LINK_DESCRIPTION constants play the same role for their links.
   */
  public static final String NETSTORAGE_LINK_DESCRIPTION = "files";

  public static final String IPRINT_LINK_ENABLED = "VO_iPrintLinkEnabled";
  public static final String IPRINT_URL = "VO_iPrintURL";
  public static final String IPRINT_LINK_TYPE = "VO_iPrintLinkType";
  public static final String IPRINT_REMOTE_SERVER_ADDRESS = "VO_iPrintRemoteServerAddress";
  public static final String IPRINT_CUSTOM_URL = "VO_iPrintCustomURL";
  public static final String IPRINT_LINK_DESCRIPTION = "iprint";

  public static final String EGUIDE_LINK_ENABLED = "VO_eGuideLinkEnabled";
  public static final String EGUIDE_URL = "VO_eGuideURL";
  public static final String EGUIDE_LINK_TYPE = "VO_eGuideLinkType";
  public static final String EGUIDE_REMOTE_SERVER_ADDRESS = "VO_eGuideRemoteServerAddress";
  public static final String EGUIDE_CUSTOM_URL = "VO_eGuideCustomURL";
  /**
   * Whether the quick search gadget EGUIDE_GADGET_SERVICE_NAME sits on the home page (true) or on
   * the hidden page. tempSaveEGuideParameters always stores it, defaulting to false.
   */
  public static final String EGUIDE_QUICK_SEARCH_ENABLED = "VO_eGuideQuickSearchEnabled"; 
  public static final String EGUIDE_LINK_DESCRIPTION = "eguide";
  /**
   * Setting names inside the quick search gadget's config, written by saveEguideHomePage.
   * EGUIDE_PROXY_URL also serves as the request parameter and temporarySettings key for the proxy
   * field.
   */
  public static final String EGUIDE_URL_SETTING = "eGuideServletURL";
  public static final String EGUIDE_PROXY_URL = "eGuideProxyURL";

  /**
   * BOOKMARKS_LINK_ENABLED shows or hides the shortcut link. BOOKMARKS_ENABLED decides whether the
   * bookmark gadget sits on the home page or on the hidden page.
   */
  private static final String BOOKMARKS_LINK_ENABLED = "VO_BookmarksLinkEnabled";
  private static final String BOOKMARKS_LINK_DESCRIPTION = "bookmarks"; 
  /**
   * Setting of the bookmark gadget that holds one string per bookmark, in the form name::url.
   */
  private static final String BOOKMARK_SETTING = "Bookmark";
  private static final String BOOKMARKS_ENABLED = "VO_BookmarksEnabled";
  /**
   * Used as an XML element name, not loaded as a class. getBookmarksDataXML wraps the bookmark
   * list in an element with this name, and the tags below name its children.
   */
  private static final String GADGET_WIZARD_TAG = "com.novell.vo.gadgets.bookmark.BookmarkWizard";
  private static final String BOOKMARK_TAG = "Bookmark";
  private static final String BOOKMARK_NAME_TAG = "BookmarkName";
  private static final String BOOKMARK_URL_TAG = "BookmarkURL";
  /**
   * Each bookmark entry is split at its first occurrence of this string into name and URL.
   */
  private static final String SEPARATOR = "::";
  private static final String LIST_MODE_TAG = "ListMode";
  private static final String COLUMNS_TAG = "Columns";
  /**
   * Request parameter and temporarySettings key holding the whole bookmark list as one string,
   * with each entry ended by |. This is the form createArrayBookmarks parses.
   */
  private static final String BOOKMARKS_VALUES = "VO_BookMarkValues";
  
  public static final String ZENWORKS_LINK_ENABLED = "VO_ZENWorksLinkEnabled";
  public static final String ZENWORKS_URL = "VO_ZENWorksURL";
  public static final String ZENWORKS_LINK_TYPE = "VO_ZENWorksLinkType";
  public static final String ZENWORKS_REMOTE_SERVER_ADDRESS = "VO_ZENWorksRemoteServerAddress";
  public static final String ZENWORKS_CUSTOM_URL = "VO_ZENWorksCustomURL";
  public static final String ZENWORKS_LINK_DESCRIPTION = "zenworks";

  private static final String PUBLIC_WEBPAGE_LINK_DESCRIPTION = "webpage";
  private static final String PUBLIC_WEBPAGE_LINK_ENABLED = "VO_PublicWebpageLinkEnabled";
  /**
   * Holds "eDir", "universal" or the default "none" rather than true or false.
   * saveChangePasswordSettings shows the CHANGE_PASSWORD_LINK_DESCRIPTION link only for "eDir",
   * and shows the universal link and moves the password gadgets onto their page only for
   * "universal".
   */
  private static final String CHANGE_PASSWORD_LINK_ENABLED = "VO_ChangePasswordLinkEnabled";
  private static final String CHANGE_PASSWORD_LINK_DESCRIPTION = "password";
  /**
   * Description of the link that saveChangePasswordSettings creates the first time, when password
   * management is installed.
   */
  private static final String UNIVERSAL_PASSWORD_LINK_DESCRIPTION = "universalpassword";

  /**
   * Keys for the web search tab. The remote address field holds a full URL, which saveWebSearchURL
   * stores unchanged as the search gadget's BaseURL.
   */
  private static final String WEB_SEARCH_LINK_ENABLED = "VO_WebSearchLinkEnabled";
  private static final String WEB_SEARCH_LINK_TYPE = "VO_WebSearchLinkType";
  private static final String WEB_SEARCH_REMOTE_SERVER_ADDRESS = "VO_WebSearchRemoteServerAddress";
  /**
   * Default BaseURL of the search gadget, containing a %*serverdnsnoport% macro of the kind
   * NPSMacroParser expands. Saving link type self stores exactly this string. getWebSearchDataXML
   * reports a stored BaseURL equal to it, ignoring case, as type self and any other URL as remote.
   */
  private static final String WEB_SEARCH_LINK_DEFAULT = "https://%*serverdnsnoport%/qfsearch";

  
  /**
   * Whether any mail link is shown at all; EMAIL_SERVER_TYPE then names which one.
   */
  private static final String EMAIL_LINK_ENABLED = "VO_eMailLinkEnabled";
  /**
   * Holds a link description such as GROUPWISE_LINK_DESCRIPTION. saveEmailLinkSettings shows the
   * link with that description and hides the other four.
   */
  private static final String EMAIL_SERVER_TYPE = "emailServerType";
  /**
   * Whether the gadget REDUCED_EMAIL_GADGET_SERVICE_NAME sits on the home page (true) or on the
   * hidden page.
   */
  private static final String EMAIL_REDUCED_VIEW_ENABLED = "VO_eMailReducedViewEnabled";

  /**
   * Credential type values. The save methods test only for CREDENTIAL_TYPE_SAME, so any other
   * value, not just CREDENTAIL_TYPE_DIFFERENT, is treated as separate credentials.
   */
  private static final String CREDENTIAL_TYPE_SAME = "same";
  private static final String CREDENTAIL_TYPE_DIFFERENT = "different";

  
  /**
   * LINKPARAM values for the NIMS_LINK_DESCRIPTION link. The first fills in the portal login
   * through %*portaluser% style macros; the second uses %username% style placeholders.
   * writeEmailLinkXML reports "same" when the stored parameters contain the first string.
   */
  private static final String NETMAIL_SAME_CREDENTIALS_URL = "username=%*portaluser%&password=%*portalpass%";
  private static final String NETMAIL_DIFF_CREDENTIALS_URL = "username=%username%&password=%password%";
  private static final String SAME_CREDENTIALS_URL = "%*portaluser%:%*portalpass%@";
  
  /**
   * Keys in the hash returned by Link.serializeLink: LINKPARAM holds the link's parameter string
   * and HREF its target URL.
   */
  private static final String PARAMETERS_PARAM = "LINKPARAM";
  private static final String HREF_PARAM = "HREF";

  /**
   * Keys for the fields of one mail link; the same pattern repeats for the other mail services
   * below.
   */
  private static final String GROUPWISE_URL = "groupwiseURL";
  private static final String GROUPWISE_CREDENTIAL_TYPE = "groupwiseCredentialType";
  private static final String GROUPWISE_LINK_DESCRIPTION = "GroupWise";
  /**
   * LINKPARAM values written by saveGroupWiseSettings. writeEmailLinkXML later infers the
   * credential type only from whether the stored value contains %*portaluser%.
   */
  private static final String GROUPWISE_SAME_CREDENTIALS = "error=login&merge=webacc&action=User.Login&User.id=%*portaluser%&User.password=%*portalpass%";
  private static final String GROUPWISE_SS_CREDENTIALS = "error=login&merge=webacc&action=User.Login&User.id=%username%&User.password=%password%";


  
  private static final String NOTES_URL = "notesURL";
  private static final String NOTES_CREDENTIAL_TYPE = "notesCredentialType";
  private static final String NOTES_LINK_DESCRIPTION = "Notes";
  /**
   * Posted field stored as the SimpleURL setting of the NOTES_GADGET_SERVICE_NAME gadget. An empty
   * value makes writeEmailLinkXML report usesNpsSSO as true.
   */
  private static final String NOTES_PROXY_URL = "notesProxyURL";
  
  
  
  private static final String EXCHANGE_URL = "exchangeURL";
  private static final String EXCHANGE_CREDENTIAL_TYPE = "exchangeCredentialType";
  private static final String EXCHANGE_LINK_DESCRIPTION = "Exchange";



  private static final String NIMS_URL = "nimsURL";
  private static final String NIMS_CREDENTIAL_TYPE = "nimsCredentialType";
  private static final String NIMS_LINK_DESCRIPTION = "NetMail";
  
  /**
   * Protocol used when none is stored, for both the web mail gadget and the reduced mail gadget.
   */
  private static final String PROTOCOL_IMAP = "imap";
  /**
   * Request parameter and temporarySettings keys for the web mail gadget. saveWebmailSettings
   * writes them to its Server, SMTPServer and SetProtocol settings, and the credential type
   * decides User and Password.
   */
  private static final String WEBMAIL_INCOMING_SERVER_ADDRESS = "webmailDNS";
  private static final String WEBMAIL_SMTP_SERVER_ADDRESS = "webmailSMTPDNS";
  private static final String WEBMAIL_PROTOCOL = "webmailServerType";
  private static final String WEBMAIL_CREDENTIAL_TYPE = "webmailCredentialType";
  private static final String WEBMAIL_LINK_DESCRIPTION = "webmail";

  /**
   * The same fields for the reduced mail gadget, written by the static saveReducedEmailSettings.
   */
  private static final String REDUCED_EMAIL_INCOMING_SERVER_ADDRESS = "reducedDNS";
  private static final String REDUCED_EMAIL_SMTP_SERVER_ADDRESS = "reducedSMTPDNS";
  private static final String REDUCED_EMAIL_PROTOCOL = "reducedServerType";
  private static final String REDUCED_EMAIL_CREDENTIAL_TYPE = "reducedCredentialType";
  
  /**
   * Setting names on the gadget NETSTORAGE_GADGET_SERVICE_NAME: the server URL, and the optional
   * proxy URL, which is removed when empty.
   */
  private static final String NETSTORAGE_WEBSERVER = "WEBSERVER";
  private static final String NETSTORAGE_REF_WEBSERVER = "REF_WEBSERVER";
  /**
   * Request parameters whose mere presence makes formPostProcessing save or cancel; their values
   * are never read.
   */
  public static final String PARAM_OK_BUTTON = "OKButton";
  public static final String PARAM_CANCEL_BUTTON = "CancelButton";
  /**
   * Action names registered in init.
   */
  public static final String ACTION_SAVE = "save";
  public static final String ACTION_CANCEL = "cancel";
  
  /**
   * Instance-specific
   */
  private String m_sSystemErrorMsg = null;
  /**
   * Error state set by setError and written, then cleared, by writeError. It belongs to the
   * instance, not to a single request.
   */
  private String m_sUserErrorMsg = null;
  private int m_iErrorCode = 0; // No error
  /**
   * An absent key means its tab was never posted. The get…DataXML methods then read the live
   * configuration, and the save methods leave that service unchanged. Values are Strings except
   * under NEWS_HOME_PAGE_TEXT.
   */
  private Properties temporarySettings = null; // Values entered on the tabs, kept until save or cancel
  
  /**
   * Host used in self URLs and as an attribute of every Service start tag. It stays localhost when
   * init gets no hostname from GadgetManager.
   */
  private String portalHostname = "localhost";
  /**
   * Shared by all instances and replaced on every init. getShortcutGadget, and the static
   * saveEguideShortcut that calls it, need some instance to have run init first.
   */
  private static Gadget gadgetFactory = null;
  /**
   * This gadget's own configuration. It keeps link type, remote address and custom URL for the
   * four link services; when it is null, those values are neither read back nor saved.
   */
  private GadgetConfig myGadgetConfig = null;
    
  /**
   * Set in init only when all three gadget classes needed for password management are registered.
   * It gates the second half of saveChangePasswordSettings and the "universal" choice in
   * getChangePasswordDataXML.
   */
  private boolean PasswordManagementInstalled = false;
  
  // Constructor
  public VOServicesAdminGadget() {
    temporarySettings = new Properties();
  }
  
  /**
   * Initialization for the instance: registers the save and cancel actions, reads the
   * portal hostname, looks up the configuration of this gadget and checks whether the
   * password management gadgets are installed.
   * @param args [String] - an array of initialization arguments
   */
  
  public void init(String args[]) {
    super.init(args);
    // Both actions are registered on this instance. formPostProcessing also calls onSaveAction and
    // onCancelAction directly when the OK or Cancel parameter is posted.
    addActionListener(this, ACTION_SAVE);
    addActionListener(this, ACTION_CANCEL);
    if (Debug.isLoggable(3)) {
      Debug.log(3, DT, "VOServicesAdminGadget instance created.");
    }
    //Retrieve the portal hostname
    String hostname = GadgetManager.getPortalHostname(this.session);
    if (hostname != null) {
      this.portalHostname = hostname;
    }
    // Replaces the static factory that getShortcutGadget uses for every instance.
    gadgetFactory = new DefaultGadgetImpl();
    
    /* Retrieve the GadgetConfig object representing VOServicesAdminGadget */
    this.myGadgetConfig = ConfigManager.lookupGadget("com.novell.vo.gadgets.admin.VOServicesAdminGadget");
    if (this.myGadgetConfig == null) {
      if (Debug.isLoggable(1)) {
        Debug.log(DT, 1, "Could not retrieve GadgetConfig for " + "VOServicesAdminGadget" + "!");
      }
    }
    // Password management counts as installed only when all three gadget classes are found.
    if ( (ConfigManager.lookupGadget("com.novell.forgotpassword.AdvancedChangePassword") != null) &&
         (ConfigManager.lookupGadget("com.novell.forgotpassword.ForgotPassword") != null) &&
         (ConfigManager.lookupGadget("com.novell.crsetup.CRSetup") != null) ) {
      this.PasswordManagementInstalled = true;
    } else {
      this.PasswordManagementInstalled = false;
    }
    
    // Loaded last, after the lookups, for the instance locale.
    res = ResourceBundle.getBundle("com.novell.vo.gadgets.admin.VOAdminGadgetRes", getLocale());
  }
  
  
  /**
   * Checks that the session user is a portal administrator; if not, the error data is written.
   * @param out BufferedWriter
   * @return true if the user has admin access, false otherwise
   */
  private boolean initPCO(BufferedWriter out) {
    // Non-administrators get the localized error written in place of the tab, and writeError then
    // clears it. The false result makes each get…DataXML method return before writing any Service
    // element. A write failure is only logged.
    if (!AdminAPI.hasAdminAccess(this.session)) {
      this.setError(this.res.getString("Not_portal_administrator"));
      try {
        this.writeError(out);
      } catch (java.io.IOException ioe) {
        Debug.log(DT, 3, ioe);
      }
      return false;
    }
    
    return true;
  }


  /**
   * Builds the tabs in display order, pairing a localized name from res with each tab key; needs
   * init to have loaded res.
   */
  public Vector getTabList() {
    // The list of tabs shown by the gadget instance
    
    Vector list = new Vector();
    list.add(new GadgetTabInfo(res.getString("NEWS_TAB_NAME"), TAB_NEWS));
    list.add(new GadgetTabInfo(res.getString("NETSTORAGE_TAB_NAME"), TAB_NETSTORAGE));
    list.add(new GadgetTabInfo(res.getString("IPRINT_TAB_NAME"), TAB_IPRINT));
    list.add(new GadgetTabInfo(res.getString("EGUIDE_TAB_NAME"), TAB_EGUIDE));
    list.add(new GadgetTabInfo(res.getString("ZENWORKS_TAB_NAME"), TAB_ZENWORKS));
    list.add(new GadgetTabInfo(res.getString("BOOKMARKS_TAB_NAME"), TAB_BOOKMARKS));
    list.add(new GadgetTabInfo(res.getString("EMAIL_TAB_NAME"), TAB_EMAIL));
    list.add(new GadgetTabInfo(res.getString("PUBLIC_WEBPAGE_TAB_NAME"), TAB_PUBLIC_WEBPAGE));
    list.add(new GadgetTabInfo(res.getString("CHANGE_PASSWORD_TAB_NAME"), TAB_CHANGE_PASSWORD));
    list.add(new GadgetTabInfo(res.getString("WEB_SEARCH_TAB_NAME"), TAB_WEB_SEARCH));
    
    return list;
  }
    
  // XML Methods
  public void getWebSearchDataXML(HttpServletRequest req, BufferedWriter out, Document doc) {
    
    // Writes the web search tab. Each of the three values comes from temporarySettings once the
    // tab was posted; otherwise it comes from the live portal, that is, whether
    // SEARCH_PAGE_SERVICE_NAME is assigned to the default page set and the BaseURL of the search
    // gadget.
    if(!this.initPCO(out)) {
      return;
    }
  
    String isAssigned = null;
    String linkType = null;
    String serverDNS = null;
    
    
    isAssigned = this.temporarySettings.getProperty(WEB_SEARCH_LINK_ENABLED);
    linkType = this.temporarySettings.getProperty(WEB_SEARCH_LINK_TYPE);
    serverDNS = this.temporarySettings.getProperty(WEB_SEARCH_REMOTE_SERVER_ADDRESS);
    
    // Counts as assigned when any DN in the page's assignment list contains VODefaultPageSet
    // anywhere. A directory error leaves the value false.
    if (isAssigned == null) {
      isAssigned = "false"; //default to false
      //Check if the Web Search page is assigned to the default page set
      PageConfig config =
        (PageConfig)ConfigManager.lookupPortalSchemeByServiceName(SEARCH_PAGE_SERVICE_NAME);
      PortalConnection connection = AuthenticationManager.getConnection(this.session);
      Vector assignments = null;
      try {
        assignments = config.getAssignmentList(connection);
      } catch (PortalDirectoryException e) {
        Debug.log(DT, e.toString());
      }
      if (assignments != null) {
        Enumeration elements = assignments.elements();
        while (elements.hasMoreElements()) {
          String dn = (String)elements.nextElement();
          if (dn.indexOf("VODefaultPageSet") != -1) {
            isAssigned = "true";
          }
        }
      }
    }
    
    // Without a stored address, the gadget's BaseURL is used. If the gadget or its config is
    // missing, the method returns before writing the Service start tag, so this tab produces no
    // output at all.
    if (serverDNS == null) {
      GadgetAssignment webSearchGadgetAssignment =
        this.getGadgetAssignmentFromScheme(SEARCH_GADGET_SERVICE_NAME, SEARCH_PAGE_SERVICE_NAME);
      if (webSearchGadgetAssignment == null) {
        if (Debug.isLoggable(1)) {
          Debug.log(DT, 1,
              "getWebSearchDataXML(): Failed to find the WebSearch Gadget Assignment " +
              "(Service Name: " + SEARCH_GADGET_SERVICE_NAME + ") on the Web Search Page " +
              "(Service Name: " + SEARCH_PAGE_SERVICE_NAME + ").");
        }
        return;
      } else {
        ConfigData config = webSearchGadgetAssignment.getGadgetConfig();
        if (config == null) {
          if (Debug.isLoggable(1)) {
            Debug.log(DT, 1,
                "getWebSearchDataXML(): Failed to get the ConfigData from " +
                "the Web Search Gadget Assignment " +
                "(Service Name: " + SEARCH_GADGET_SERVICE_NAME + ") on the Web Search Page " +
                "(Service Name: " + SEARCH_PAGE_SERVICE_NAME + ").");
          }
          return;
        } else {
          serverDNS = config.getSingleSetting("BaseURL");
        }
      }
    }
    
    // The type is derived from the address: no address, or the default URL compared ignoring case,
    // gives self; any other URL gives remote.
    if (linkType == null) {
      if ( (serverDNS != null) && (!(serverDNS.equalsIgnoreCase(WEB_SEARCH_LINK_DEFAULT))) ) {
        linkType = LINK_TYPE_REMOTE;
      } else {
        linkType = LINK_TYPE_SELF;
      }
    }
           
                                                                                 
    try {
      writeServiceStartTag("webSearch", null, out);
      
      // Write WebSearchPageIsAssigned
      XmlUtil.writeTag("WebSearchPageIsAssigned", isAssigned, out);
      // Write ThisServerDNSNoPort
      XmlUtil.writeTag("ThisServerDNSNoPort", NPSMacroParser.parseMacroString("%*serverdnsnoport%", session, false), out);
      // Write LinkType
      XmlUtil.writeTag("LinkType", linkType, out);
      // Write CustomURL
      if (!linkType.equalsIgnoreCase(LINK_TYPE_SELF)) {
        XmlUtil.writeTag("CustomURL", serverDNS, out);
      }
      
      XmlUtil.writeEndTag("Service", out);
    } catch (IOException e) {
      Debug.log(DT, e.toString());
    } 
    return;
  }


  /**
   * Writes the News tab: the home-page flag as a plain Setting, then one Setting per language with
   * lang and langString attributes. Messages come from temporarySettings once the tab was posted,
   * otherwise from the News gadget's Message setting.
   */
  public void getNewsDataXML(HttpServletRequest req, BufferedWriter out, Document doc) throws GadgetInstanceException {
    try {

      if(!this.initPCO(out)) {
        return;
      }
    
      writeServiceStartTag(TAB_NEWS, null, out);
      String isAssigned = this.temporarySettings.getProperty(NEWS_HOME_PAGE_ENABLED);
      // Maps request parameter names such as VO_NewsHomePageText.en to message text.
      Properties withoutLang = (Properties)this.temporarySettings.get(NEWS_HOME_PAGE_TEXT);
      
      // With no stored flag, it is true if the News gadget is on the home page; otherwise it is
      // false and the hidden page is searched. A missing home page config leaves the flag null,
      // which later becomes false, and no messages are written.
      if (isAssigned == null) {
        //Check if the News Gadget is assigned to the Welcome Page
        PageConfig config =
            (PageConfig)ConfigManager.lookupPortalSchemeByServiceName(HOME_PAGE_SERVICE_NAME);
        GadgetAssignment gadgetAssignment = null;
        // Otherwise it is on the hidden page
        if (config != null) {
          isAssigned = "true";
          gadgetAssignment = this.getGadgetAssignmentFromScheme(NEWS_GADGET_SERVICE_NAME, config);
         if (gadgetAssignment == null) {
           isAssigned = "false";
           config = (PageConfig)ConfigManager.lookupPortalSchemeByServiceName(HIDDEN_PAGE_SERVICE_NAME);
           gadgetAssignment = this.getGadgetAssignmentFromScheme(NEWS_GADGET_SERVICE_NAME, config);
         }
        }
        if (gadgetAssignment != null) {
          // Only the first value of the Message setting is read. Its display value map goes from
          // language to message.
          Setting setting = gadgetAssignment.getGadgetConfig().getSingleSettingObject( NEWS_MESSAGE_SETTING );
          if (setting != null) {
            Vector values = setting.getValues();
            if (values != null && values.size() > 0) {
              SettingValue sv = (SettingValue)values.get(0);
              HashMap mapWithLang = (HashMap) sv.getDisplayValueMap();
              if (mapWithLang != null) {
                /* Store each message under the setting name followed by its language */
                withoutLang = new Properties();
                Iterator iter = mapWithLang.keySet().iterator();
                while (iter.hasNext()) {
                  String lang = (String)iter.next();
                  String message = (String)mapWithLang.get(lang);
                  // Rekeyed to the request parameter form, for example en becomes
                  // VO_NewsHomePageText.en, so the loop below handles both sources alike.
                  withoutLang.setProperty(NEWS_HOME_PAGE_TEXT + "." + lang, message);
                }
              }
            }
          }
        }
      }
      // Write isAssigned
      if (isAssigned == null)
        isAssigned = "false";
      
      Properties settings = new Properties();
      settings.setProperty(NEWS_HOME_PAGE_ENABLED, isAssigned);
      this.writeSettings(settings, out);

      if (withoutLang != null) {
        // Write values
        Enumeration messages = withoutLang.keys();
        // Each key loses everything up to and including its first dot, so VO_NewsHomePageText.en
        // yields en. A key with no dot is used whole as the language.
        while(messages != null && messages.hasMoreElements()) {
          String lang = (String)messages.nextElement();
          String value = withoutLang.getProperty(lang);
          if (lang != null) {
            int in = lang.indexOf('.');
            if (in >= 0) {
              lang = lang.substring(in + 1);
            }
          }
          // The language goes into the attributes and the message into CDATA exactly as stored.
          out.write("<Setting name=\"" + NEWS_HOME_PAGE_TEXT + "\" lang=\"" + lang + "\""
              + " langString=\"" + ConfigManager.getLanguageString( this.getLocale(), lang ) + "\">");
          out.write("<![CDATA["+ value + "]]>");
          out.write("</Setting>");
        }
      }
      
      XmlUtil.writeEndTag("Service", out);
    } catch (IOException e) {
      Debug.log(DT, e);
    } 
    return;
  }

  
  /**
   * Writes the TAB_NETSTORAGE tab. Before the tab is posted, the enabled flag comes from the
   * shortcut link's HIDE key; type, address and custom URL come from this gadget's config; and the
   * proxy URL comes from the gadget on NETSTORAGE_PAGE_SERVICE_NAME. Each value still missing then
   * gets a default.
   */
  public void getNetStorageDataXML(HttpServletRequest req, BufferedWriter out, Document doc) throws GadgetInstanceException {
    try {
      if(!this.initPCO(out)) {
        return;
      }

      writeServiceStartTag(TAB_NETSTORAGE, null, out);
      String isAssigned = this.temporarySettings.getProperty(NETSTORAGE_LINK_ENABLED);
      String linkType = this.temporarySettings.getProperty(NETSTORAGE_LINK_TYPE);
      String serverDNS = this.temporarySettings.getProperty(NETSTORAGE_REMOTE_SERVER_ADDRESS);
      String customURL = this.temporarySettings.getProperty(NETSTORAGE_CUSTOM_URL);
      String proxyURL = this.temporarySettings.getProperty(NETSTORAGE_PROXY_URL);
    
    
      // The admin config values are read only when the shortcut assignment exists. The proxy
      // lookup runs either way.
      if (isAssigned == null) {
        GadgetAssignment shortcutGadgetAssignment = this.getShortcutGadgetAssignment();
        if (shortcutGadgetAssignment != null) {
          //Check if the link Is disabled
          ShortcutGadget shortcutGadget = this.getShortcutGadget(this.session, shortcutGadgetAssignment);
          ShortcutConfig config = new ShortcutConfig(this.session, shortcutGadget);
          Link link = config.getLinkFromDescription(NETSTORAGE_LINK_DESCRIPTION);
          if (link != null) {
            Hashtable linkHash = link.serializeLink();
            String hideLink = (String)linkHash.get("HIDE");
            // Any HIDE value, even 0, counts as hidden here, whereas isLinkEnabled treats 0 as
            // shown.
            if (hideLink == null) {
              isAssigned = "true";
            } else {
              isAssigned = "false";
            }
          }
          // Retrieved values through myGadgetConfig 
          if (this.myGadgetConfig != null) {
            //Retrieve the linkType, serverDNS and customUrl from the Admin gadgetConfig
            ConfigSettings gadgetConfig = this.myGadgetConfig.getConfigSettings();
            if (gadgetConfig != null) {
              linkType = gadgetConfig.getSingleSetting(NETSTORAGE_LINK_TYPE);
              serverDNS = gadgetConfig.getSingleSetting(NETSTORAGE_REMOTE_SERVER_ADDRESS);
              customURL = gadgetConfig.getSingleSetting(NETSTORAGE_CUSTOM_URL);
            }
          }
        }//if Shortcut gadget not empty
        
        GadgetAssignment gadgetAssignment =
          this.getGadgetAssignmentFromScheme( NETSTORAGE_GADGET_SERVICE_NAME, NETSTORAGE_PAGE_SERVICE_NAME );
        if (gadgetAssignment != null) {
          // The proxy URL is the gadget's REF_WEBSERVER setting, which is absent after
          // saveNetStoragePageURL removed it for an empty proxy.
          proxyURL = gadgetAssignment.getGadgetConfig().getSingleSetting( NETSTORAGE_REF_WEBSERVER );
        }
      } // if info from Shortcut gadget
      
      // Write isAssigned
      if (isAssigned == null)
          isAssigned = "false";
      
      // Write linkType
      if (linkType == null)
          linkType = LINK_TYPE_SELF;
      
      // Write serverDNS
      if (serverDNS == null)
          serverDNS = "";
      
      // Write customURL
      if (customURL == null)
          customURL = "";
      
      // Write proxyURL
      if (proxyURL == null)
        proxyURL = "";
    
      // At this point the defaults are applied: enabled false, type self, and empty text for the
      // rest.
      Properties settings = new Properties();
      settings.setProperty(NETSTORAGE_LINK_ENABLED, isAssigned);
      settings.setProperty(NETSTORAGE_LINK_TYPE, linkType);
      settings.setProperty(NETSTORAGE_REMOTE_SERVER_ADDRESS, serverDNS);
      settings.setProperty(NETSTORAGE_CUSTOM_URL, customURL);
      settings.setProperty(NETSTORAGE_PROXY_URL, proxyURL);

      this.writeSettings(settings, out);
      
      XmlUtil.writeEndTag("Service", out);
    } catch (IOException e) {
      Debug.log(DT, e);
    }
    
    return;
  }

  /**
   * Creates a new gadget instance from the assignment on every call, through the factory that init
   * stored. Edits go back through writeShortcutGadgetLinks and writeConfig on that same instance.
   */
  private static ShortcutGadget getShortcutGadget(PortalSession session, GadgetAssignment gadgetAssignment) {
    return (ShortcutGadget)gadgetFactory.createGadgetInstance(gadgetAssignment, session);
  }
  
  /**
   * Hands the posted fields to the tempSave method of the tab named by CURRENT_TAB. Only that
   * tab's fields are stored; an absent or unknown tab stores nothing.
   */
  private void saveRequestParameters(HttpServletRequest req) {
    String currentTab = req.getParameter(VOServicesAdminGadget.CURRENT_TAB);
    if (currentTab != null) {
      // Save the data of the current tab before leaving it
      if (currentTab.equalsIgnoreCase("News")) {
        this.tempSaveNewsParameters(req);
      } else if (currentTab.equalsIgnoreCase("NetStorage")) {
        this.tempSaveNetStorageParameters(req);
      } else if (currentTab.equalsIgnoreCase("iPrint")) {
        this.tempSaveIPrintParameters(req);
      } else if (currentTab.equalsIgnoreCase("eGuide")) {
        this.tempSaveEGuideParameters(req);
      } else if (currentTab.equalsIgnoreCase("ZENWorks")) {
        this.tempSaveZENWorksParameters(req);
      } else if (currentTab.equalsIgnoreCase("Bookmarks")) {
        this.tempSaveBookmarksParameters(req);
      } else if (currentTab.equalsIgnoreCase("eMail")) {
        this.tempSaveEmailParameters(req);
      } else if (currentTab.equalsIgnoreCase("PublicWebpage")) {
        this.tempSavePublicWebpageParameters(req);
      } else if (currentTab.equalsIgnoreCase("ChangePassword")) {
        this.tempSaveChangePasswordParameters(req);
      } else if (currentTab.equalsIgnoreCase("WebSearch")) {
        this.tempSaveWebSearchParameters(req);
      } 
    }
  }
  
  /**
   * Stores the home-page flag (false when the checkbox is absent) and a fresh Properties of every
   * parameter whose name starts with NEWS_HOME_PAGE_TEXT. The fresh object replaces the earlier
   * one, but saveNews merges by language, so a language not posted keeps its stored message.
   */
  private void tempSaveNewsParameters(HttpServletRequest req) {
    //retrieve the Service data
    String isAssigned = req.getParameter( VOServicesAdminGadget.NEWS_HOME_PAGE_ENABLED );
    if (isAssigned == null) {
      isAssigned = "false";
    }
    this.temporarySettings.setProperty(VOServicesAdminGadget.NEWS_HOME_PAGE_ENABLED, isAssigned);
    Properties settings = new Properties();
    Enumeration names = req.getParameterNames();
    while (names != null && names.hasMoreElements()) {
      String name = (String)names.nextElement();
      // Only retrieve settings that contain the news
      if (name.startsWith(VOServicesAdminGadget.NEWS_HOME_PAGE_TEXT)) {
        String value = req.getParameter( name );
        if (value == null) {
          value = "";
        }
        /* The parameter name also holds the language */
        settings.setProperty( name, value );
      }
    }
    this.temporarySettings.put(NEWS_HOME_PAGE_TEXT, settings);
  }
  
  /**
   * Stores the enabled flag and the link type, then only the field that the type uses: self stores
   * a computed URL, remote the address, custom the URL. Fields of the other types keep whatever
   * temporarySettings held before.
   */
  private void tempSaveNetStorageParameters(HttpServletRequest req) {
    //retrieve the Service data
    String isAssigned = req.getParameter(VOServicesAdminGadget.NETSTORAGE_LINK_ENABLED);
    if (isAssigned == null) {
      isAssigned = "false";
    }
    this.temporarySettings.setProperty(VOServicesAdminGadget.NETSTORAGE_LINK_ENABLED, isAssigned);
    
    //retrieve the link Type
    String linkType = req.getParameter(VOServicesAdminGadget.NETSTORAGE_LINK_TYPE);
    if (linkType == null) {
      linkType = LINK_TYPE_SELF;
    }
    this.temporarySettings.setProperty(VOServicesAdminGadget.NETSTORAGE_LINK_TYPE, linkType);
    
    // Calculated URL
    String url = null;
    if (linkType.equalsIgnoreCase(LINK_TYPE_SELF)) {
      url = "https://" + this.portalHostname + "/NetStorage/";
      this.temporarySettings.setProperty(VOServicesAdminGadget.NETSTORAGE_URL, url);
    } else if (linkType.equalsIgnoreCase(LINK_TYPE_REMOTE)) {
      String remoteServerAddress = req.getParameter(VOServicesAdminGadget.NETSTORAGE_REMOTE_SERVER_ADDRESS);
      if (remoteServerAddress == null) {
        remoteServerAddress = "";
      }
      this.temporarySettings.setProperty(VOServicesAdminGadget.NETSTORAGE_REMOTE_SERVER_ADDRESS, remoteServerAddress);
    } else if (linkType.equalsIgnoreCase(LINK_TYPE_CUSTOM)) {
      String customURL = req.getParameter(VOServicesAdminGadget.NETSTORAGE_CUSTOM_URL);
      if (customURL == null) {
        customURL = "";
      }
      this.temporarySettings.setProperty(VOServicesAdminGadget.NETSTORAGE_CUSTOM_URL, customURL);
    }
    
    // Proxy URL
    String proxyURL = req.getParameter(VOServicesAdminGadget.NETSTORAGE_PROXY_URL);
    if (proxyURL == null)
      proxyURL = "";
    // Remove the proxy URL if the checkbox is unchecked.
    String isProxyChecked = req.getParameter("VO_NetStorageProxyLinkEnabled");
    // The proxy field is kept only when VO_NetStorageProxyLinkEnabled is posted with a value other
    // than false (ignoring case). Otherwise an empty proxy is stored, which saveNetStoragePageURL
    // turns into removing the setting.
    if (isProxyChecked == null || isProxyChecked.equalsIgnoreCase("false")) {
      proxyURL = "";
    }
    this.temporarySettings.setProperty(VOServicesAdminGadget.NETSTORAGE_PROXY_URL, proxyURL);
  }
  
  /**
   * Same scheme as tempSaveNetStorageParameters, with an /ipp/ path and no proxy field.
   */
  private void tempSaveIPrintParameters(HttpServletRequest req) {
    //retrieve the Service data
    String isAssigned = req.getParameter(VOServicesAdminGadget.IPRINT_LINK_ENABLED);
    if (isAssigned == null) {
      isAssigned = "false";
    }
    this.temporarySettings.setProperty(VOServicesAdminGadget.IPRINT_LINK_ENABLED, isAssigned);
    
    //retrieve the link Type
    String linkType = req.getParameter(VOServicesAdminGadget.IPRINT_LINK_TYPE);
    if (linkType == null) {
      linkType = LINK_TYPE_SELF;
    }
    this.temporarySettings.setProperty(VOServicesAdminGadget.IPRINT_LINK_TYPE, linkType);
        
    // Calculated URL
    String url = null;
    if (linkType.equalsIgnoreCase(LINK_TYPE_SELF)) {
      url = "https://" + this.portalHostname + "/ipp/";
      this.temporarySettings.setProperty(VOServicesAdminGadget.IPRINT_URL, url);
    } else if (linkType.equalsIgnoreCase(LINK_TYPE_REMOTE)) {
      String remoteServerAddress = req.getParameter(VOServicesAdminGadget.IPRINT_REMOTE_SERVER_ADDRESS);
      if (remoteServerAddress == null) {
        remoteServerAddress = "";
      }
      this.temporarySettings.setProperty(VOServicesAdminGadget.IPRINT_REMOTE_SERVER_ADDRESS, remoteServerAddress);
    } else if (linkType.equalsIgnoreCase(LINK_TYPE_CUSTOM)) {
      String customURL = req.getParameter(VOServicesAdminGadget.IPRINT_CUSTOM_URL);
      if (customURL == null) {
        customURL = "";
      }
      this.temporarySettings.setProperty(VOServicesAdminGadget.IPRINT_CUSTOM_URL, customURL);
    }
  }
  
  /**
   * Like tempSaveNetStorageParameters, except that self stores an empty URL and the quick search
   * flag is stored too. The proxy URL follows the VO_eGuideProxyLinkEnabled checkbox the same way.
   */
  private void tempSaveEGuideParameters(HttpServletRequest req) {
    //retrieve the Service data
    String isAssigned = req.getParameter(VOServicesAdminGadget.EGUIDE_LINK_ENABLED);
    if (isAssigned == null) {
      isAssigned = "false";
    }
    this.temporarySettings.setProperty(VOServicesAdminGadget.EGUIDE_LINK_ENABLED, isAssigned);
    
    //retrieve the link Type
    String linkType = req.getParameter(VOServicesAdminGadget.EGUIDE_LINK_TYPE);
    if (linkType == null) {
      linkType = LINK_TYPE_SELF;
    }
    this.temporarySettings.setProperty(VOServicesAdminGadget.EGUIDE_LINK_TYPE, linkType);
        
    // Calculated URL
    String url = null;
    if (linkType.equalsIgnoreCase(LINK_TYPE_SELF)) {
      url = "";
      this.temporarySettings.setProperty(VOServicesAdminGadget.EGUIDE_URL, url);
    } else if (linkType.equalsIgnoreCase(LINK_TYPE_REMOTE)) {
      String remoteServerAddress = req.getParameter(VOServicesAdminGadget.EGUIDE_REMOTE_SERVER_ADDRESS);
      if (remoteServerAddress == null) {
        remoteServerAddress = "";
      }
      this.temporarySettings.setProperty(VOServicesAdminGadget.EGUIDE_REMOTE_SERVER_ADDRESS, remoteServerAddress);
    } else if (linkType.equalsIgnoreCase(LINK_TYPE_CUSTOM)) {
      String customURL = req.getParameter(VOServicesAdminGadget.EGUIDE_CUSTOM_URL);
      if (customURL == null) {
        customURL = "";
      }
      this.temporarySettings.setProperty(VOServicesAdminGadget.EGUIDE_CUSTOM_URL, customURL);
    }
    //retrieve the quick search value
    String quickSearchEnabled = req.getParameter(VOServicesAdminGadget.EGUIDE_QUICK_SEARCH_ENABLED);
    if (quickSearchEnabled == null) {
      quickSearchEnabled = "false";
    }
    this.temporarySettings.setProperty(VOServicesAdminGadget.EGUIDE_QUICK_SEARCH_ENABLED, quickSearchEnabled);
    
    
    // Save Proxy URL
    String proxyURL = req.getParameter(VOServicesAdminGadget.EGUIDE_PROXY_URL);
    if (proxyURL == null) {
      proxyURL = "";
    }
    // Remove the proxy URL if the checkbox is unchecked.
    String isProxyChecked = req.getParameter("VO_eGuideProxyLinkEnabled");
    if (isProxyChecked == null || isProxyChecked.equalsIgnoreCase("false")) {
      proxyURL = "";
    }
    this.temporarySettings.setProperty(VOServicesAdminGadget.EGUIDE_PROXY_URL, proxyURL);
  }
  
  /**
   * Stores both flags, false when absent, and the bookmark list string as posted. The list must be
   * in the request, since Properties does not accept a null value.
   */
  private void tempSaveBookmarksParameters(HttpServletRequest req) {
    //retrieve the Service data
    String linkEnabled = req.getParameter(VOServicesAdminGadget.BOOKMARKS_LINK_ENABLED);
    if (linkEnabled == null) {
      linkEnabled = "false";
    }
    this.temporarySettings.setProperty(VOServicesAdminGadget.BOOKMARKS_LINK_ENABLED, linkEnabled);
    
    //retrieve whether the gadget is on the home page
    String gadgetEnabled = req.getParameter(VOServicesAdminGadget.BOOKMARKS_ENABLED);
    if (gadgetEnabled == null) {
      gadgetEnabled = "false";
    }
    this.temporarySettings.setProperty(VOServicesAdminGadget.BOOKMARKS_ENABLED, gadgetEnabled);
    
    String settingValues = req.getParameter( BOOKMARKS_VALUES );
    this.temporarySettings.setProperty(BOOKMARKS_VALUES, settingValues);
  }
  
  /**
   * Same scheme as tempSaveIPrintParameters, with a /ZENWorks/ path.
   */
  private void tempSaveZENWorksParameters(HttpServletRequest req) {
    //retrieve the Service data
    String isAssigned = req.getParameter(VOServicesAdminGadget.ZENWORKS_LINK_ENABLED);
    if (isAssigned == null) {
      isAssigned = "false";
    }
    this.temporarySettings.setProperty(VOServicesAdminGadget.ZENWORKS_LINK_ENABLED, isAssigned);
    
    //retrieve the link Type
    String linkType = req.getParameter(VOServicesAdminGadget.ZENWORKS_LINK_TYPE);
    if (linkType == null) {
      linkType = LINK_TYPE_SELF;
    }
    this.temporarySettings.setProperty(VOServicesAdminGadget.ZENWORKS_LINK_TYPE, linkType);
        
    // Calculated URL
    String url = null;
    if (linkType.equalsIgnoreCase(LINK_TYPE_SELF)) {
      url = "https://" + this.portalHostname + "/ZENWorks/";
      this.temporarySettings.setProperty(VOServicesAdminGadget.ZENWORKS_URL, url);
    } else if (linkType.equalsIgnoreCase(LINK_TYPE_REMOTE)) {
      String remoteServerAddress = req.getParameter(VOServicesAdminGadget.ZENWORKS_REMOTE_SERVER_ADDRESS);
      if (remoteServerAddress == null) {
        remoteServerAddress = "";
      }
      this.temporarySettings.setProperty(VOServicesAdminGadget.ZENWORKS_REMOTE_SERVER_ADDRESS, remoteServerAddress);
    } else if (linkType.equalsIgnoreCase(LINK_TYPE_CUSTOM)) {
      String customURL = req.getParameter(VOServicesAdminGadget.ZENWORKS_CUSTOM_URL);
      if (customURL == null) {
        customURL = "";
      }
      this.temporarySettings.setProperty(VOServicesAdminGadget.ZENWORKS_CUSTOM_URL, customURL);
    }
  }
  
  /**
   * Only the two checkboxes are always written, false when absent. Every other field overwrites
   * its stored value only when posted, so values from an earlier visit survive a form that omits
   * them.
   */
  private void tempSaveEmailParameters(HttpServletRequest req) {
    //retrieve the Service data: isLinkEnabled
    String isLinkEnabled = req.getParameter(VOServicesAdminGadget.EMAIL_LINK_ENABLED);
    if (isLinkEnabled == null) {
      isLinkEnabled = "false";
    }
    this.temporarySettings.setProperty(VOServicesAdminGadget.EMAIL_LINK_ENABLED, isLinkEnabled);
    
    //retrieve the Setting value: emailServerType
    String emailServerType = req.getParameter(VOServicesAdminGadget.EMAIL_SERVER_TYPE);
    if (emailServerType != null) {
      this.temporarySettings.setProperty(VOServicesAdminGadget.EMAIL_SERVER_TYPE, emailServerType);
    }
    
    String url = req.getParameter(GROUPWISE_URL);
    if (url != null) {
      this.temporarySettings.setProperty(GROUPWISE_URL, url);
    }
    
    String credentialType = req.getParameter(GROUPWISE_CREDENTIAL_TYPE);
    if (credentialType != null) {
      this.temporarySettings.setProperty(GROUPWISE_CREDENTIAL_TYPE, credentialType);
    }
    
    String notesURL = req.getParameter(NOTES_URL);
    if (notesURL != null) {
      this.temporarySettings.setProperty(NOTES_URL, notesURL);
    }
    
    String notesCredentialType = req.getParameter(NOTES_CREDENTIAL_TYPE);
    if (notesCredentialType != null) {
      this.temporarySettings.setProperty(NOTES_CREDENTIAL_TYPE, notesCredentialType);
    }

    String usesNpsSSO = req.getParameter("usesNpsSSO");
    if ("false".equalsIgnoreCase(usesNpsSSO)) {
      // Save notesProxyURL setting only when proxySSO is disabled
      String notesProxyURL = req.getParameter(NOTES_PROXY_URL);
      if (notesProxyURL != null) {
        this.temporarySettings.setProperty(NOTES_PROXY_URL, notesProxyURL);
      }
    } else if (usesNpsSSO != null) {
      // Any other posted value stores an empty proxy URL, which writeEmailLinkXML reads back as
      // usesNpsSSO "true".
      this.temporarySettings.setProperty(NOTES_PROXY_URL, "");
    }

    
    String exchangeURL = req.getParameter(EXCHANGE_URL);
    if (exchangeURL != null) {
      this.temporarySettings.setProperty(EXCHANGE_URL, exchangeURL);
    }
    
    String exchangeCredentialType = req.getParameter(EXCHANGE_CREDENTIAL_TYPE);
    if (exchangeCredentialType != null) {
      this.temporarySettings.setProperty(EXCHANGE_CREDENTIAL_TYPE, exchangeCredentialType);
    }
    
    String nimsURL = req.getParameter(NIMS_URL);
    if (nimsURL != null) {
      this.temporarySettings.setProperty(NIMS_URL, nimsURL);
    }
    
    String nimsCredentialType = req.getParameter(NIMS_CREDENTIAL_TYPE);
    if (nimsCredentialType != null) {
      this.temporarySettings.setProperty(NIMS_CREDENTIAL_TYPE, nimsCredentialType);
    }
    
    String webMailProtocol = req.getParameter(WEBMAIL_PROTOCOL);
    if (webMailProtocol != null) {
      this.temporarySettings.setProperty(WEBMAIL_PROTOCOL, webMailProtocol);
    }
    
    String webMailDNS = req.getParameter(WEBMAIL_INCOMING_SERVER_ADDRESS);
    if (webMailDNS != null) {
      this.temporarySettings.setProperty(WEBMAIL_INCOMING_SERVER_ADDRESS, webMailDNS);
    }
    
    String webMailSMTPDNS = req.getParameter(WEBMAIL_SMTP_SERVER_ADDRESS);
    if (webMailSMTPDNS != null) {
      this.temporarySettings.setProperty(WEBMAIL_SMTP_SERVER_ADDRESS, webMailSMTPDNS);
    }
    
    String webMailCredentialType = req.getParameter(WEBMAIL_CREDENTIAL_TYPE);
    if (webMailCredentialType != null) {
      this.temporarySettings.setProperty(WEBMAIL_CREDENTIAL_TYPE, webMailCredentialType);
    }
    
    //reduced email view settings
    String reducedViewEnabled = req.getParameter(VOServicesAdminGadget.EMAIL_REDUCED_VIEW_ENABLED);
    if (reducedViewEnabled == null) {
      reducedViewEnabled = "false";
    }
    
    this.temporarySettings.setProperty(VOServicesAdminGadget.EMAIL_REDUCED_VIEW_ENABLED, reducedViewEnabled);
    
    String reducedMailServerType = req.getParameter(REDUCED_EMAIL_PROTOCOL);
    if (reducedMailServerType != null) {
      this.temporarySettings.setProperty(REDUCED_EMAIL_PROTOCOL, reducedMailServerType);
    }
    
    String reducedIncomingServerDNS = req.getParameter(REDUCED_EMAIL_INCOMING_SERVER_ADDRESS);
    if (reducedIncomingServerDNS != null) {
      this.temporarySettings.setProperty(REDUCED_EMAIL_INCOMING_SERVER_ADDRESS, reducedIncomingServerDNS);
    }
    
    String reducedSMTPServer = req.getParameter(REDUCED_EMAIL_SMTP_SERVER_ADDRESS);
    if (reducedSMTPServer != null) {
      this.temporarySettings.setProperty(REDUCED_EMAIL_SMTP_SERVER_ADDRESS, reducedSMTPServer);
    }
    
    String reducedCredentialType = req.getParameter(REDUCED_EMAIL_CREDENTIAL_TYPE);
    if (reducedCredentialType != null) {
      this.temporarySettings.setProperty(REDUCED_EMAIL_CREDENTIAL_TYPE, reducedCredentialType);
    }
  }
  
  /**
   * Stores only the link flag, false when absent.
   */
  private void tempSavePublicWebpageParameters(HttpServletRequest req) {
    //retrieve the Service data
    String isAssigned = req.getParameter(VOServicesAdminGadget.PUBLIC_WEBPAGE_LINK_ENABLED);
    if (isAssigned == null) {
      isAssigned = "false";
    }
    this.temporarySettings.setProperty(VOServicesAdminGadget.PUBLIC_WEBPAGE_LINK_ENABLED, isAssigned);
    
  }

  /**
   * An absent choice is stored as none. On save, that hides the CHANGE_PASSWORD_LINK_DESCRIPTION
   * link and, when password management is installed, the universal link as well.
   */
  private void tempSaveChangePasswordParameters(HttpServletRequest req) {
    //retrieve the Service data
    String linkEnabled = req.getParameter(VOServicesAdminGadget.CHANGE_PASSWORD_LINK_ENABLED);
    if (linkEnabled == null) {
      linkEnabled = "none";
    }
    this.temporarySettings.setProperty(VOServicesAdminGadget.CHANGE_PASSWORD_LINK_ENABLED, linkEnabled);
  }

  /**
   * The address is stored whatever the type; saveWebSearchSettings ignores it for self.
   */
  private void tempSaveWebSearchParameters(HttpServletRequest req) {
    //retrieve the Service data
    String isAssigned = req.getParameter(VOServicesAdminGadget.WEB_SEARCH_LINK_ENABLED);
    if (isAssigned == null) {
      isAssigned = "false";
    }
    this.temporarySettings.setProperty(VOServicesAdminGadget.WEB_SEARCH_LINK_ENABLED, isAssigned);
    
    //retrieve the link Type
    String linkType = req.getParameter(VOServicesAdminGadget.WEB_SEARCH_LINK_TYPE);
    if (linkType == null) {
      linkType = LINK_TYPE_SELF;
    }
    this.temporarySettings.setProperty(VOServicesAdminGadget.WEB_SEARCH_LINK_TYPE, linkType);
        
    // Custom URL
    String customServerURL = req.getParameter(VOServicesAdminGadget.WEB_SEARCH_REMOTE_SERVER_ADDRESS);
    if (customServerURL == null) {
      customServerURL = "";
    }
    this.temporarySettings.setProperty(VOServicesAdminGadget.WEB_SEARCH_REMOTE_SERVER_ADDRESS, customServerURL);
  }
  
  /**
   * OK wins over Cancel when both are posted. With neither, the request is a tab switch and only
   * the current tab's fields are stored. Exceptions from the actions are logged, not rethrown.
   */
  protected void formPostProcessing(HttpServletRequest req) {
    String ok_button = getParam(req, PARAM_OK_BUTTON);
    String cancel_button = getParam(req, PARAM_CANCEL_BUTTON);
    if (ok_button != null) {
      try {
        this.onSaveAction(req);
      } catch (GadgetInstanceException e) {
        Debug.log(DT, 3, e);
      }
    } else if (cancel_button != null) {
      try {
        this.onCancelAction(req);
      } catch (GadgetInstanceException e) {
        Debug.log(DT, 3, e);
      }
    } else {
      this.saveRequestParameters(req);
    }
  }
  

  /**
   * Saves every posted tab in one pass. Non-administrators leave without any change and keep their
   * temporary values. The home page, hidden page and VO theme are looked up once and handed to the
   * save methods, which edit those objects in memory; the three savePortalScheme calls below
   * persist them. Several save methods also save their own pages directly.
   */
  public void onSaveAction(HttpServletRequest req) throws GadgetInstanceException {
    
    if (!AdminAPI.hasAdminAccess(this.session)) {
      returnToPrimary(req, null);
      return;
    }
    PortalConnection connection = AuthenticationManager.getConnection(this.session);
    //Retrieve scheme page file DN
    PageConfig pageConfig = (PageConfig)ConfigManager.lookupPortalSchemeByServiceName(HOME_PAGE_SERVICE_NAME);
    PageConfig hiddenConfig = (PageConfig)ConfigManager.lookupPortalSchemeByServiceName(HIDDEN_PAGE_SERVICE_NAME);
    //Retrieve the theme page file DN
    ThemeConfig themeConfig = ConfigManager.lookupPortalThemeByName(VOServicesAdminGadget.VO_THEME_NAME);
    
    // Before saving any service, first save all data in Request parameters
    this.saveRequestParameters(req);
    // Second, save each service; a service is only saved when its tab was visited
    this.saveNewsSettings(pageConfig, hiddenConfig);
    this.saveNetStorageSettings(connection);
    this.saveIPrintSettings(connection);
    this.saveEGuideSettings(connection, pageConfig, hiddenConfig);
    this.saveBookmarksSettings(pageConfig, hiddenConfig);
    this.saveZENWorksSettings(connection);
    this.saveEmailSettings(connection, pageConfig, hiddenConfig);
    this.savePublicWebpageSettings(connection);
    // With password management installed, saveChangePasswordSettings also saves and refreshes the
    // hidden page itself; the hidden page is saved once more below.
    this.saveChangePasswordSettings(connection, hiddenConfig);
    this.saveWebSearchSettings(connection);
    
    // Update the schemes and themes
    try {
      // Runs even when no tab was posted. A directory error is only logged and temporarySettings
      // is still cleared, so those edits are not kept.
      AdminAPI.savePortalScheme(connection, pageConfig, 1, null);
      AdminAPI.savePortalScheme(connection, hiddenConfig, 1, null);
      AdminAPI.savePortalScheme(connection, themeConfig, 2, null);
    } catch (PortalDirectoryException e) {
      Debug.log(DT, e);
    }
    
    // Clean temporary settings
    this.temporarySettings.clear();
    
    // Return to the primary gadget, or to the home page if there is none
    if (this.getPrimary() == null) {
      GadgetManager.setActivePage(HOME_PAGE_SERVICE_NAME, this.session);
    }
    else
      returnToPrimary(req, null);
  }

  /**
   * Does nothing unless the tab was posted. The enabled flag goes to saveWebSearchEnabled. Type
   * self saves WEB_SEARCH_LINK_DEFAULT, remote saves the entered address, and any other type
   * passes a null URL.
   */
  private void saveWebSearchSettings(PortalConnection connection) {
    String url = null;
    String isAssigned = null;
    String linkType = null;
    String serverDNS = null;
  
    isAssigned = this.temporarySettings.getProperty(WEB_SEARCH_LINK_ENABLED);
    linkType = this.temporarySettings.getProperty(WEB_SEARCH_LINK_TYPE);
    serverDNS = this.temporarySettings.getProperty(WEB_SEARCH_REMOTE_SERVER_ADDRESS);
    
    if (isAssigned == null)
      return;
    
    if (isAssigned != null)
      saveWebSearchEnabled(connection, isAssigned);
    
    //default linkType to self when not set
    if (linkType == null) {
      linkType = LINK_TYPE_SELF;
    }
    
    if (linkType.compareTo(LINK_TYPE_SELF) == 0) {
      url = WEB_SEARCH_LINK_DEFAULT;
    } else if (linkType.compareTo(LINK_TYPE_REMOTE) == 0) {
      if (serverDNS != null) {
        url = serverDNS;
      }
    }
    saveWebSearchURL(connection, url);
  }

  /**
   * Compares the current assignment with the wanted one and only changes the directory when they
   * differ: true assigns the search page to the page set named VO Default Page Set, false
   * unassigns it, both ignoring case. Any other value changes nothing. The current state is read
   * by DN substring and the target page set by display name, with the last matching set winning.
   */
  public static void saveWebSearchEnabled(PortalConnection connection, String isEnabled) {
    PageConfig webSearchPage =
      (PageConfig)ConfigManager.lookupPortalSchemeByServiceName(SEARCH_PAGE_SERVICE_NAME);
    Vector assignments = null;
    try {
      assignments = webSearchPage.getAssignmentList(connection);
    } catch (PortalDirectoryException e) {
      Debug.log(DT, e.toString());
    }
    
    //is it assigned to default page set?
    boolean isAssigned = false;
    if (assignments != null) {
      Enumeration elements = assignments.elements();
      while (elements.hasMoreElements()) {
        String dn = (String)elements.nextElement();
        if (dn.indexOf("VODefaultPageSet") != -1) {
          isAssigned = true;
        }
      }
    }
    
    //make default page assignment
    String pageSetDN = null;
    Vector pageSetList = ConfigManager.getPageSetList();
    Enumeration enumeration = pageSetList.elements();
    while (enumeration.hasMoreElements()) {
      PageSetConfig pageSet = (PageSetConfig)enumeration.nextElement();
      String name = pageSet.getName();
      
      if (name != null && name.equalsIgnoreCase("VO Default Page Set")) {
        pageSetDN = pageSet.getFDN();
      }
    }
    if (pageSetDN != null) {
      try {
        if (isEnabled.equalsIgnoreCase("True") && !isAssigned) {
          AdminAPI.assignObject(connection, pageSetDN, webSearchPage.getGUID());
        }
        
        if (isEnabled.equalsIgnoreCase("False") && isAssigned) {
          AdminAPI.unassignObject(pageSetDN, connection, webSearchPage.getGUID());
        }
      } catch (PortalDirectoryException e) {
        Debug.log(DT, e.toString());
      }
    } else {
      Debug.log(DT, "VO Default Page Set:" + "CN=VODefaultPageSet" +
          " not found; unable to set search services");
    }

  }

  /**
   * Sets BaseURL, derives HelpURL from known endings, then saves the search page and also writes
   * the assignment's config settings for this portal's PCO ID.
   */
  public static void saveWebSearchURL(PortalConnection connection, String serverDNS) {
    PageConfig webSearchPage =
      (PageConfig)ConfigManager.lookupPortalSchemeByServiceName(SEARCH_PAGE_SERVICE_NAME);
    GadgetAssignment webSearchGadgetAssignment =
      getGadgetAssignmentFromScheme(SEARCH_GADGET_SERVICE_NAME, webSearchPage);
    if (webSearchGadgetAssignment == null) {
      if (Debug.isLoggable(1)) {
        Debug.log(DT, 1,
            "saveWebSearchSettings(): Failed to find the WebSearch Gadget Assignment " +
            "(Service Name: " + SEARCH_GADGET_SERVICE_NAME + ") on the Web Search Page " +
            "(Service Name: " + SEARCH_PAGE_SERVICE_NAME + ").");
      }
      return;
    } else {
      ConfigData config = webSearchGadgetAssignment.getGadgetConfig();
      if (config == null) {
        if (Debug.isLoggable(1)) {
          Debug.log(DT, 1,
            "saveWebSearchSettings(): Failed to get the ConfigData from the " +
            "Web Search Gadget Assignment " +
            "(Service Name: " + SEARCH_GADGET_SERVICE_NAME + ") on the Web Search Page " +
            "(Service Name: " + SEARCH_PAGE_SERVICE_NAME + ").");
        }
        return;
      } else {
        config.setSetting("BaseURL", serverDNS);
        if (serverDNS.endsWith("NSearch")) {
          config.setSetting("HelpURL", serverDNS.substring(0, serverDNS.lastIndexOf("NSearch")) + "novellsearch/SearchHelp.html");
        }
        if (serverDNS.endsWith("qfsearch")) {
          config.setSetting("HelpURL", serverDNS.substring(0, serverDNS.lastIndexOf("qfsearch")) + "quickfinder/SearchHelp.html");
        }
        webSearchGadgetAssignment.setGadgetConfig(config);
      }
    }
    try {
      // The page and the assignment's settings are written separately. A failure of either is
      // logged and does not stop the other.
      AdminAPI.savePortalScheme(connection, webSearchPage, 1, null);
    } catch (PortalDirectoryException pde) {
      Debug.log(DT, 1, "Error saving config to the eGuide iframe gadget");
      Debug.log(DT, 2, pde);
    }
    try {
      webSearchGadgetAssignment.writeConfigSettings(connection, ConfigManager.getPCOID());
    } catch (PortalDirectoryException e) {
      Debug.log(DT, e.toString()); 
    }
  }


  private void saveNewsSettings(PageConfig homeConfig, PageConfig hiddenConfig) {
    String isAssigned = null;
    Properties messages = null;    

    isAssigned = this.temporarySettings.getProperty(NEWS_HOME_PAGE_ENABLED);
    messages = (Properties)this.temporarySettings.get(NEWS_HOME_PAGE_TEXT);
    // Runs only once the News tab was posted.
    if (isAssigned != null) {
      saveNews(isAssigned, messages, homeConfig, hiddenConfig);
    }
  }
  
  
  /**
   * Save the messages, and move the News gadget between the home page and the hidden page if necessary
   * @param isAssigned the String representing the AssignedValue
   * @param messages the Properties representing the messages and their language strings
   * @param homeConfig the PageConfig representing the Home Page
   * @param hiddenConfig the PageConfig representing the hidden page
   */
  public static void saveNews(String isAssigned, Properties messages, PageConfig homeConfig, PageConfig hiddenConfig) {
    GadgetAssignment gadgetAssignment;
    SchemeConfig destination = null;
    boolean moveGadget = false;
    // "true" puts the News gadget on the home page, and any other value puts it on the hidden
    // page. When the gadget sits on the other page, it is removed there now and added to the
    // destination only after its configuration is updated. Otherwise it is edited in place, and
    // when it is on neither page nothing is changed.
    // Nothing is persisted here; the caller saves both pages.
    if (isAssigned.equalsIgnoreCase("true")) {
      destination = homeConfig;
      if (isGadgetAssignedToPage(NEWS_GADGET_SERVICE_NAME, hiddenConfig)) {
        moveGadget = true;
        gadgetAssignment = removeGadgetFromPage(NEWS_GADGET_SERVICE_NAME, hiddenConfig);
      } else {
        gadgetAssignment = getGadgetAssignmentFromScheme(NEWS_GADGET_SERVICE_NAME, homeConfig);
      }
    } else {
      destination = hiddenConfig;
      if (isGadgetAssignedToPage(NEWS_GADGET_SERVICE_NAME, homeConfig)) {
        moveGadget = true;
        gadgetAssignment = removeGadgetFromPage(NEWS_GADGET_SERVICE_NAME, homeConfig);
      } else {
        gadgetAssignment = getGadgetAssignmentFromScheme(NEWS_GADGET_SERVICE_NAME, hiddenConfig);
      }
    }
    
    // With no assignment on either page, both pages stay untouched.
    if (gadgetAssignment == null) {
      return;
    }
    //Retrieve the configData
    ConfigData config = gadgetAssignment.getGadgetConfig();
    Setting messageSetting = config.getSingleSettingObject( NEWS_MESSAGE_SETTING );
    Vector values = null;
    SettingValue sv = null;
    HashMap mapWithLang = null;
    // Only the first value is used. A missing display map starts empty, so the posted messages
    // become the whole map.
    if (messageSetting != null) {
      values = messageSetting.getValues();
      if (values != null && values.size() > 0) {
        sv = (SettingValue)values.get(0);
        if (sv != null) {
          mapWithLang = (HashMap) sv.getDisplayValueMap();
          if (mapWithLang == null) {
            mapWithLang = new HashMap();
          }
        }
      }
    }
    
    if (messageSetting != null && values != null && sv != null && mapWithLang != null) {
      if (messages != null) {
        Enumeration enumer = messages.keys();
        
        while(enumer.hasMoreElements()) {
          String oldLang = (String)enumer.nextElement();
          String newMessage = messages.getProperty(oldLang);
          // The language is the text after the last dot, so VO_NewsHomePageText.de updates de.
          // Keys without a dot are skipped, and languages not posted keep their old text.
          int in = oldLang.lastIndexOf('.');
          if (in < 0) {
            continue;
          }
          String lang = oldLang.substring(in + 1 );
          
          mapWithLang.put(lang, newMessage);
        }
        
      }
      // Afterwards the setting has a single value; any further values it had are replaced by this
      // one.
      sv.setDisplayValueMap(mapWithLang);
      Vector setValues = new Vector();
      setValues.add(sv);
      messageSetting.setValues(setValues);
      config.setSingleSettingObject(messageSetting);
    }

    gadgetAssignment.setGadgetConfig(config);
    // A moved assignment is appended at the end of the destination page's list.
    if (moveGadget) {
      addGadgetToPage(gadgetAssignment, destination);
    }

  }
  
  /**
   * Add a gadget assignment to the scheme of a SchemeConfig object
   * @param gadgetAssignment the GadgetAssignment to add
   * @param destination the SchemeConfig to add it to
   */
  private static void addGadgetToPage(GadgetAssignment gadgetAssignment, SchemeConfig destination) {
    // Appends without checking whether an assignment with the same service name is already on the
    // destination. The scheme is set on the assignment first so that it belongs to the new page.
    if (gadgetAssignment == null || destination == null) {
      return;
    }
    Scheme destinationScheme = destination.getScheme();
    gadgetAssignment.setScheme(destinationScheme);
    Vector gadgetAssignments = destinationScheme.getGadgetAssignments();
    gadgetAssignments.add(gadgetAssignment);
    destinationScheme.setGadgetAssignments(gadgetAssignments);
    destination.setScheme(destinationScheme);
  }

  /**
   * Retrieve a gadget assignment from SchemeConfig object
   * @param gadgetServiceName String representing the GadgetAssignment ServiceName to retrieve in the SchemeConfig
   * @param pageConfig the SchemeConfig object to search in
   * @return GadgetAssignment instance found, null otherwise
   */
  public static GadgetAssignment getGadgetAssignmentFromScheme(String gadgetServiceName, SchemeConfig pageConfig) {
    // Returns the first assignment whose service name equals the argument exactly; a null page
    // gives null.
    GadgetAssignment gadgetAssignment = null;
    if (pageConfig != null) {
      Scheme scheme = pageConfig.getScheme();
      Vector gadgetAssignments = scheme.getGadgetAssignments();
      // Find the gadget assignment 
      for ( int i = 0; i < gadgetAssignments.size(); i++ ) {
        gadgetAssignment = (GadgetAssignment)gadgetAssignments.get(i);
        if ( gadgetAssignment.getServiceName().compareTo(gadgetServiceName) == 0 ) {
          return gadgetAssignment;
        }
      }
    }
    
    return null;
  }

  /**
   * Retrieve a gadget assignment from the service name, both of gadget and of the page
   * @param gadgetServiceName
   * @param pageServiceName
   * @return GA or null if not found
   */
  private static GadgetAssignment getGadgetAssignmentFromScheme(String gadgetServiceName, String pageServiceName) {
    GadgetAssignment gadgetAssignment = null;
    // Looks the page up by service name on each call; a missing page gives null.
    PageConfig pageConfig = (PageConfig)ConfigManager.lookupPortalSchemeByServiceName(pageServiceName);
    if (pageConfig != null) {
      gadgetAssignment = getGadgetAssignmentFromScheme(gadgetServiceName, pageConfig);
    }
    return gadgetAssignment;
  }
  
  /**
   * Retrieve the GadgetAssignment of the Shortcut Gadget in the VO theme
   * @return GadgetAssignment instance, null if not found
   */
  private static GadgetAssignment getShortcutGadgetAssignment() {
    // Called through this in instance methods although it is static. Returns null when the VO
    // theme or the shortcut assignment is missing.
    GadgetAssignment gadgetAssignment = null;
    ThemeConfig themeConfig = ConfigManager.lookupPortalThemeByName(VOServicesAdminGadget.VO_THEME_NAME);
    if (themeConfig != null) {
      gadgetAssignment = getGadgetAssignmentFromScheme(SHORTCUT_GADGET_SERVICE_NAME, themeConfig);
    }
    return gadgetAssignment;
  }
  
  /**
   * Remove a gadget assignment from SchemeConfig object
   * @param gadgetServiceName String representing the GadgetAssignment ServiceName to retrieve in the SchemeConfig
   * @param pageConfig the SchemeConfig object to search in
   * @return GadgetAssignment instance removed, null if no service has the service name specified
   */
  private static GadgetAssignment removeGadgetFromPage(String gadgetServiceName, SchemeConfig pageConfig) {
    // Removes only the first match, then writes the shortened vector back into the scheme and the
    // scheme into the page. pageConfig must not be null; every caller here first checks the page
    // with isGadgetAssignedToPage, which returns false for null.
    GadgetAssignment gadgetAssignment = null;
    Scheme scheme = pageConfig.getScheme();
    Vector gadgetAssignments = scheme.getGadgetAssignments();
    // Find the gadget assignment 
    for ( int i = 0; i < gadgetAssignments.size(); i++ ) {
      gadgetAssignment = (GadgetAssignment)gadgetAssignments.get(i);
      if ( gadgetAssignment.getServiceName().compareTo(gadgetServiceName) == 0 ) {
        gadgetAssignments.remove(i);
        scheme.setGadgetAssignments(gadgetAssignments);
        pageConfig.setScheme(scheme);
        return gadgetAssignment;
      }
    }
    return null;
  }

  /**
   * @param gadgetServiceName
   * @param pageConfig
   * @return true if the Gadget with gadgetServiceName ID is assigned to pageConfig,
   * false otherwise
   */
  private static boolean isGadgetAssignedToPage(String gadgetServiceName, SchemeConfig pageConfig) {
    if ( gadgetServiceName == null || pageConfig == null ) {
      return false;
    }
    // If the gadget is found, then there is an assignment, else not
    GadgetAssignment ga = VOServicesAdminGadget.getGadgetAssignmentFromScheme(gadgetServiceName, pageConfig);
    if (ga == null) {
      return false;
    } else {
      return true;
    }
  }


  
  /**
   * Save the NetStorage link of the shortcut gadget, the NetStorage page URL and the admin settings
   * @param connection PortalConnection to write the configuration
   */
  private void saveNetStorageSettings(PortalConnection connection) {
    String isAssigned = null;
    String linkType = null; 
    String serverDNS = null;
    String customURL = null;
    String proxyURL = null;
    
    
    isAssigned = this.temporarySettings.getProperty(NETSTORAGE_LINK_ENABLED);
    linkType = this.temporarySettings.getProperty(NETSTORAGE_LINK_TYPE);
    serverDNS = this.temporarySettings.getProperty(NETSTORAGE_REMOTE_SERVER_ADDRESS);
    customURL = this.temporarySettings.getProperty(NETSTORAGE_CUSTOM_URL);
    proxyURL =  this.temporarySettings.getProperty(NETSTORAGE_PROXY_URL);
    
    // A tab never posted leaves everything unchanged.
    if (isAssigned == null)
      return;
    

    String url = null;
    if (linkType != null) {
      if (linkType.compareTo(LINK_TYPE_SELF) == 0) {
        url = "https://%*serverdns%";
      } else if (linkType.compareTo(LINK_TYPE_REMOTE) == 0) {
        if (serverDNS != null) {
          url = "https://" + serverDNS;
        }
      } else if (linkType.compareTo(LINK_TYPE_CUSTOM) == 0) {
        if (customURL != null) {
          url = customURL;
        }
      }
    }
    
    if (isAssigned == null) {
      isAssigned = "false";
    }
    
    if (url == null) {
      url = "https://%*serverdns%";
    }
      
    // Link and page updates need both the shortcut assignment and the files link; without them
    // saveNetStoragePageURL is skipped too. The admin config below is written either way.
    GadgetAssignment shortcutGadgetAssignment = this.getShortcutGadgetAssignment();
    if (shortcutGadgetAssignment != null) {
      ShortcutGadget shortcutGadget = this.getShortcutGadget(this.session, shortcutGadgetAssignment);
      ShortcutConfig config = new ShortcutConfig(this.session, shortcutGadget);
      Link netstorageLink = config.getLinkFromDescription( NETSTORAGE_LINK_DESCRIPTION );
      if (netstorageLink != null) {
        Hashtable map = netstorageLink.serializeLink();
        // Only the exact string false hides the link; any other value removes HIDE.
        if (isAssigned.compareTo("false") == 0) {
          map.put("HIDE", "1");
        } else {
          /* Make sure to put it in again! */
          map.remove("HIDE");
        }
        // The link always targets the NETSTORAGE_GADGET_SERVICE_NAME service. The computed server
        // URL goes to the gadget's WEBSERVER setting instead.
        map.put("HREF", "/vo/servlet/service?NPService=NetStorageGadget");
        map.put("BIGDESC", "GI_ID=System.InheritableArea&maxWnd=VONetStoragePage" );
        map.put("ALTTEXT", "Files");
        map.put("WINDOWNAME", "NONE");
        netstorageLink.updateParams(map);
        try {
          this.writeShortcutGadgetLinks(shortcutGadgetAssignment, config);
          shortcutGadget.writeConfig();
        } catch (GadgetInstanceException gie) {
          Debug.log(DT, gie);
        }

        saveNetStoragePageURL( connection, url, proxyURL );
      }
    }
    
    
    if (linkType == null)
      linkType = LINK_TYPE_SELF;

    if (serverDNS == null)
      serverDNS = "";
    
    if (customURL == null)
      customURL = "";
    
    //Save admin settings
    if (this.myGadgetConfig != null) {
      // Link type, address and custom URL are stored, with empty defaults, so that
      // getNetStorageDataXML can read them back. They reach the directory only when a connection
      // exists.
      ConfigSettings settings = this.myGadgetConfig.getConfigSettings();
      if (settings == null) {
        settings = new ConfigSettings();  // if the settings don't exist yet, create an empty one.
      }
      // Save linkType, serverDNS and customUrl to the ConfigSettings
      settings.setSetting(NETSTORAGE_LINK_TYPE, linkType);
      settings.setSetting(NETSTORAGE_REMOTE_SERVER_ADDRESS, serverDNS);
      settings.setSetting(NETSTORAGE_CUSTOM_URL, customURL);

      this.myGadgetConfig.setConfigSettings(settings);
      if ( connection != null ) {
        try {
          this.myGadgetConfig.writeConfigSettings(connection);
        } catch (PortalDirectoryException pde) {
          Debug.log(DT, pde);
        }
      }
    } // if this.myGadgetConfig != null
  }
  
  
  /**
   * Save the NetStorage URL and Proxy URL values as settings of the NetStorage gadget. 
   * @param webServer the NetStorage server URL
   * @param refWebServer the proxy URL; the setting is removed when it is empty
   */
  public static void saveNetStoragePageURL(PortalConnection connection, String webServer, String refWebServer) {
    PageConfig netStoragePage = (PageConfig)ConfigManager.lookupPortalSchemeByServiceName( NETSTORAGE_PAGE_SERVICE_NAME );
    GadgetAssignment netStorageGadgetAssignment = getGadgetAssignmentFromScheme(NETSTORAGE_GADGET_SERVICE_NAME, netStoragePage);
    ConfigData config = netStorageGadgetAssignment.getGadgetConfig();
    config.setSetting( NETSTORAGE_WEBSERVER, webServer );
    // An empty proxy removes REF_WEBSERVER rather than storing an empty string. The page is saved
    // here, not by onSaveAction.
    if ( refWebServer == null || refWebServer.length() == 0 ) {
      config.removeSetting( NETSTORAGE_REF_WEBSERVER );
    } else {
      config.setSetting( NETSTORAGE_REF_WEBSERVER, refWebServer );
    }
    netStorageGadgetAssignment.setGadgetConfig(config);
    try {
      AdminAPI.savePortalScheme( connection, netStoragePage, 1, null );
    } catch (PortalDirectoryException pde) {
      Debug.log(DT, 1, "Error saving config to the NetStorage page");
      Debug.log(DT, 2, pde);
    }
  }

  private static void writeShortcutGadgetLinks(GadgetAssignment shortcutGadgetAssignment, ShortcutConfig linksConfig) {
    // Serializes every link, in list order, into the LINK object setting of the assignment's
    // config. This only changes memory; callers then call writeConfig on the gadget.
    Vector linkList = linksConfig.getLinkRefs();
    Object[] linkArray = new Object[linkList.size()];
    for ( int i = 0; i < linkList.size(); ++i ) {
      Link linkObj = (Link)linkList.get(i);
      linkArray[i] = linkObj.serializeLink();
    }
    ConfigData gadgetConfig = shortcutGadgetAssignment.getGadgetConfig();
    gadgetConfig.setObjectSetting("LINK", linkArray);
  }
  
  /**
   * Like saveNetStorageSettings, but the link HREF is the computed URL, and the iframe gadget's
   * URL is saved last, whether or not the shortcut link exists.
   */
  private void saveIPrintSettings(PortalConnection connection) {
    String isAssigned = null;
    String linkType = null;
    String serverDNS = null;
    String customURL = null;
    
    isAssigned = this.temporarySettings.getProperty(IPRINT_LINK_ENABLED);
    linkType = this.temporarySettings.getProperty(IPRINT_LINK_TYPE);
    serverDNS = this.temporarySettings.getProperty(IPRINT_REMOTE_SERVER_ADDRESS);
    customURL = this.temporarySettings.getProperty(IPRINT_CUSTOM_URL);
    
    if (isAssigned == null)
      return;
    
    String url = null;
    if (linkType != null) {
      if (linkType.compareTo(LINK_TYPE_SELF) == 0) {
        url = "/ipp/";
      } else if (linkType.compareTo(LINK_TYPE_REMOTE) == 0) {
        if (serverDNS != null) {
          url = "https://" + serverDNS + "/ipp/";
        }
      } else if (linkType.compareTo(LINK_TYPE_CUSTOM) == 0) {
        if (customURL != null) {
          url = customURL;
        }
      }
    }
    
    if (isAssigned == null) {
      isAssigned = "false";
    }
    
    if (url == null) {
     url = "/ipp/";
    }
      
    GadgetAssignment shortcutGadgetAssignment = this.getShortcutGadgetAssignment();
    if (shortcutGadgetAssignment != null) {
      ShortcutGadget shortcutGadget = this.getShortcutGadget(this.session, shortcutGadgetAssignment);
      ShortcutConfig config = new ShortcutConfig(this.session, shortcutGadget);
      Link iPrintLink = config.getLinkFromDescription( IPRINT_LINK_DESCRIPTION );
      if (iPrintLink != null) {
        Hashtable map = iPrintLink.serializeLink();
        if (isAssigned.compareTo("false") == 0) {
          map.put("HIDE", "1");
        } else {
          /* Make sure to put it in again! */
          map.remove("HIDE");
        }
        map.put("HREF", url );
        map.put("BIGDESC", "GI_ID=System.InheritableArea&maxWnd=iPrintPage" );
        map.put("WINDOWNAME", "NONE");
        iPrintLink.updateParams(map);
        try {
          this.writeShortcutGadgetLinks(shortcutGadgetAssignment, config);
          shortcutGadget.writeConfig();
        } catch (GadgetInstanceException gie) {
          Debug.log(DT, gie);
        }

      }

    }
    
    
    if (linkType == null)
      linkType = LINK_TYPE_SELF;
    
    if (serverDNS == null)
      serverDNS = "";
    
    if (customURL == null)
      customURL = "";

    //Save admin settings
    if (this.myGadgetConfig != null) {
      ConfigSettings settings = this.myGadgetConfig.getConfigSettings();
      if (settings == null) {
        settings = new ConfigSettings();  // if the settings don't exist yet, create an empty one.
      }
      // Save linkType, serverDNS and customUrl to the ConfigSettings
      settings.setSetting(IPRINT_LINK_TYPE, linkType);
      settings.setSetting(IPRINT_REMOTE_SERVER_ADDRESS, serverDNS);
      settings.setSetting(IPRINT_CUSTOM_URL, customURL);

      this.myGadgetConfig.setConfigSettings(settings);
      if ( connection != null ) {
        try {
          this.myGadgetConfig.writeConfigSettings(connection);
        } catch (PortalDirectoryException pde) {
          Debug.log(DT, pde);
        }
      }
    } // if this.myGadgetConfig != null
    saveiPrintIframeURL(connection, url);
  }

  /**
   * Sets the URL setting of iPrintGadget on iPrintPage and saves that page.
   */
  public static void saveiPrintIframeURL(PortalConnection connection, String iPrintURL){
    PageConfig iPrintPage = (PageConfig)ConfigManager.lookupPortalSchemeByServiceName( "iPrintPage" );
    GadgetAssignment iPrintGadgetAssignment = getGadgetAssignmentFromScheme("iPrintGadget", iPrintPage);
    ConfigData config = iPrintGadgetAssignment.getGadgetConfig();
    
    config.setSetting( "URL", iPrintURL);
    iPrintGadgetAssignment.setGadgetConfig(config);
    try {
      AdminAPI.savePortalScheme( connection, iPrintPage, 1, null );
    } catch (PortalDirectoryException pde) {
      Debug.log(DT, 1, "Error saving config to the iPrint iframe gadget");
      Debug.log(DT, 2, pde);
    }
  }


  /**
   * Builds two URLs: url for the shortcut link and the iframe gadget, and homePageURL for the
   * quick search gadget. Both the link and the iframe are saved before the admin config, and
   * gadget placement is saved last.
   */
  private void saveEGuideSettings(PortalConnection connection, PageConfig homeConfig, PageConfig hiddenConfig) {
    String isAssigned = null;
    String linkType = null;
    String serverDNS = null;
    String customURL = null;
    String quickSearchEnabled = null;
    String proxyURL = null;
    String homePageURL = null;

    isAssigned = this.temporarySettings.getProperty(EGUIDE_LINK_ENABLED);
    linkType = this.temporarySettings.getProperty(EGUIDE_LINK_TYPE);
    serverDNS = this.temporarySettings.getProperty(EGUIDE_REMOTE_SERVER_ADDRESS);
    customURL = this.temporarySettings.getProperty(EGUIDE_CUSTOM_URL);
    proxyURL = this.temporarySettings.getProperty(EGUIDE_PROXY_URL);

    
    if (isAssigned == null) {
      return;
    }
    
    String url = null;
    if (linkType != null) {
      if (linkType.compareTo(LINK_TYPE_SELF) == 0) {
        url = "/eGuide/servlet/eGuide";
        homePageURL = "https://" + this.portalHostname + url;
      } else if (linkType.compareTo(LINK_TYPE_REMOTE) == 0) {
        if (serverDNS != null) {
          url = "https://" + serverDNS + "/eGuide/servlet/eGuide";
          homePageURL = url;
        }
      } else if (linkType.compareTo(LINK_TYPE_CUSTOM) == 0) {
        if (customURL != null) {
          url = customURL;
          homePageURL = customURL;
        }
      }
    }
    
    if (isAssigned == null) {
      isAssigned = "false";
    }
    
    if (url == null) {
      url = "/eGuide/servlet/eGuide";
    }
    // A non-empty proxy URL replaces url as the link target.
    this.saveEguideShortcut(this.session, isAssigned, url, proxyURL);
    
    // Set the URL of the eGuide iframe gadget
    this.saveEguideIframeURL(connection, url);
    
    if (linkType == null)
      linkType = LINK_TYPE_SELF;
    
    if (serverDNS == null)
      serverDNS = "";
    
    if (customURL == null)
      customURL = "";

    // From here on proxyURL is never null, so saveEguideHomePage always writes the proxy setting,
    // empty when the checkbox was off. The admin config does not keep the proxy URL.
    if (proxyURL == null) {
      proxyURL = "";
    }
    
    //Save admin settings
    if (this.myGadgetConfig != null) {
      ConfigSettings settings = this.myGadgetConfig.getConfigSettings();
      if (settings == null) {
        settings = new ConfigSettings();  // if the settings don't exist yet, create an empty one.
      }
      // Save linkType, serverDNS and customUrl to the ConfigSettings
      settings.setSetting(EGUIDE_LINK_TYPE, linkType);
      settings.setSetting(EGUIDE_REMOTE_SERVER_ADDRESS, serverDNS);
      settings.setSetting(EGUIDE_CUSTOM_URL, customURL);

      this.myGadgetConfig.setConfigSettings(settings);
      if ( connection != null ) {
        try {
          this.myGadgetConfig.writeConfigSettings(connection);
        } catch (PortalDirectoryException pde) {
          Debug.log(DT, pde);
        }
      }
    } // if this.myGadgetConfig != null

    
    // tempSaveEGuideParameters always stores this flag, so gadget placement is saved whenever the
    // tab was posted.
    quickSearchEnabled = this.temporarySettings.getProperty(EGUIDE_QUICK_SEARCH_ENABLED);
    if (quickSearchEnabled != null) {
      saveEguideHomePage(homeConfig, hiddenConfig, quickSearchEnabled.equalsIgnoreCase("true"), homePageURL, proxyURL);
    }
        
  }

  /**
   * Static, so it needs the factory stored by init. It hides or shows the link and points it at
   * the proxy URL when one is given, otherwise at url.
   */
  public static void saveEguideShortcut(PortalSession session, String isAssigned, String url, String proxyURL){
    
    GadgetAssignment shortcutGadgetAssignment = getShortcutGadgetAssignment();
    if (shortcutGadgetAssignment != null) {
      ShortcutGadget shortcutGadget = getShortcutGadget(session, shortcutGadgetAssignment);
      ShortcutConfig config = new ShortcutConfig(session, shortcutGadget);
      Link eguideLink = config.getLinkFromDescription( EGUIDE_LINK_DESCRIPTION );
      if (eguideLink != null) {
        Hashtable map = eguideLink.serializeLink();
        if (isAssigned.compareTo("false") == 0) {
          map.put("HIDE", "1");
        } else {
          /* Make sure to put it in again! */
          map.remove("HIDE");
        }
        if ( proxyURL != null && proxyURL.length() > 0 ) {
          map.put( "HREF", proxyURL );
        } else {
          map.put( "HREF", url );
        }
        map.put("BIGDESC", "GI_ID=System.InheritableArea&maxWnd=eGuidePage");
        map.put("WINDOWNAME", "NONE");
        eguideLink.updateParams(map);
        try {
          writeShortcutGadgetLinks(shortcutGadgetAssignment, config);
          shortcutGadget.writeConfig();
        } catch (GadgetInstanceException gie) {
          Debug.log(DT, gie);
        }

      }

    }
    
    
  }
  
  /**
   * Put the eGuide quick search gadget on the home page or on the hidden page, based on isEnabled,
   * and update its URL settings.
   * 
   * @param homeConfig the PageConfig of the home page
   * @param hiddenConfig the PageConfig of the hidden page
   * @param isEnabled true if the quicksearch gadget should be in the home page.
   * @param homePageURL the eGuide servlet URL, not set when null
   * @param proxyURL the eGuide proxy URL, not set when null
   */
  public static void saveEguideHomePage(PageConfig homeConfig, PageConfig hiddenConfig,
                                 boolean isEnabled, String homePageURL, String proxyURL) {
    GadgetAssignment gadgetAssignment;
    SchemeConfig destination = null;
    boolean moveGadget = false;
    if (isEnabled) {
      destination = homeConfig;
      if (isGadgetAssignedToPage(EGUIDE_GADGET_SERVICE_NAME, hiddenConfig)) {
        moveGadget = true;
        gadgetAssignment = removeGadgetFromPage(EGUIDE_GADGET_SERVICE_NAME, hiddenConfig);
      } else {
        gadgetAssignment = getGadgetAssignmentFromScheme(EGUIDE_GADGET_SERVICE_NAME, homeConfig);
      }
    } else {
      destination = hiddenConfig;
      if (isGadgetAssignedToPage(EGUIDE_GADGET_SERVICE_NAME, homeConfig)) {
        moveGadget = true;
        gadgetAssignment = removeGadgetFromPage(EGUIDE_GADGET_SERVICE_NAME, homeConfig);
      } else {
        gadgetAssignment = getGadgetAssignmentFromScheme(EGUIDE_GADGET_SERVICE_NAME, hiddenConfig);
      }
    }
    
    // The config is updated only when a URL is given. When the gadget moves, it is removed from
    // its source first and appended to the destination after the update.
    if ( gadgetAssignment != null && (homePageURL != null || proxyURL != null) ) {
      ConfigData config = gadgetAssignment.getGadgetConfig();

      if ( homePageURL != null ) {
        config.setSetting( EGUIDE_URL_SETTING, homePageURL );
      }
      if ( proxyURL !=null ) {
        config.setSetting( EGUIDE_PROXY_URL, proxyURL);
      }
      
      gadgetAssignment.setGadgetConfig(config);
    }
    
    if (moveGadget) {
      addGadgetToPage(gadgetAssignment, destination);
    }
  }

  public static void saveEguideIframeURL(PortalConnection connection, String eGuideURL) {
    // Set the URL of the eGuide gadget on the eGuide page
    PageConfig eguidePage = (PageConfig) ConfigManager.lookupPortalSchemeByServiceName("eGuidePage");
    // A missing page or gadget is logged and nothing is saved.
    if (eguidePage == null) {
      Debug.log(DT, 1, "failed to find eGuidePage");
      return;
    }
    GadgetAssignment eguideGadgetAssignment = getGadgetAssignmentFromScheme("eGuideGadget", eguidePage);
    if (eguideGadgetAssignment == null) {
      Debug.log(DT, 1, "failed to find eGuideGadget on eGuidePage");
      return;
    }
    ConfigData config = eguideGadgetAssignment.getGadgetConfig();
    config.setSetting( "URL", eGuideURL );
    eguideGadgetAssignment.setGadgetConfig(config);

    try {
      AdminAPI.savePortalScheme( connection, eguidePage, 1, null );
    } catch (PortalDirectoryException pde) {
      Debug.log(DT, 1, "Error saving config to the eGuide iframe gadget");
      Debug.log(DT, 2, pde);
    }
    
  }

  /**
   * Only the link's HIDE key changes; its target is left alone. The gadget's list, column count
   * and placement go to saveBookmarks with one column.
   */
  private void saveBookmarksSettings(PageConfig homeConfig, PageConfig hiddenConfig) {
    String linkEnabled = null;
    String gadgetEnabled = null;
    
    linkEnabled = this.temporarySettings.getProperty(BOOKMARKS_LINK_ENABLED);
    
    if (linkEnabled == null) {
      return;
    }
    
    if (linkEnabled == null) {
      linkEnabled = "false";
    }

    GadgetAssignment shortcutGadgetAssignment = this.getShortcutGadgetAssignment();
    if (shortcutGadgetAssignment != null) {
      ShortcutGadget shortcutGadget = this.getShortcutGadget(this.session, shortcutGadgetAssignment);
      ShortcutConfig config = new ShortcutConfig(this.session, shortcutGadget);
      Link bookmarksLink = config.getLinkFromDescription( BOOKMARKS_LINK_DESCRIPTION );
      if (bookmarksLink != null) {
        Hashtable map = bookmarksLink.serializeLink();
        if (linkEnabled.compareTo("false") == 0) {
          map.put("HIDE", "1");
        } else {
          /* Make sure to put it in again! */
          map.remove("HIDE");
        }
        bookmarksLink.updateParams(map);
        try {
          this.writeShortcutGadgetLinks(shortcutGadgetAssignment, config);
          shortcutGadget.writeConfig();
        } catch (GadgetInstanceException gie) {
          Debug.log(DT, gie);
        }

      }
    }


    gadgetEnabled = this.temporarySettings.getProperty(BOOKMARKS_ENABLED);
    String values = this.temporarySettings.getProperty(BOOKMARKS_VALUES);
    this.saveBookmarks(this.createArrayBookmarks(values), "1", gadgetEnabled, homeConfig, hiddenConfig);
    

  }
  
  /**
   * Takes the bookmark assignment from the home page found by service name, otherwise from the
   * hidden page. It replaces the Bookmark setting with the array and sets Columns. Placement then
   * follows gadgetEnabled as in saveNews, and a null gadgetEnabled leaves placement alone.
   * Persisting is left to the caller.
   */
  public static void saveBookmarks(String[] bookmarks, String columns, String gadgetEnabled, PageConfig homeConfig, PageConfig hiddenConfig) {
    
    GadgetAssignment gadgetAssignment = null;
    
    gadgetAssignment = getGadgetAssignmentFromScheme(BOOKMARKS_GADGET_SERVICE_NAME, HOME_PAGE_SERVICE_NAME);
    // If the home page doesn't have the Bookmarks gadget, get it from the hidden page.
    if(gadgetAssignment==null){
    	Debug.log(DT, 3, "getting GA from hidden page");
    	gadgetAssignment = getGadgetAssignmentFromScheme(BOOKMARKS_GADGET_SERVICE_NAME, HIDDEN_PAGE_SERVICE_NAME);
    }
    ConfigData gadgetConfig = gadgetAssignment.getGadgetConfig();

    Debug.log(DT, 3, "setting Bookmark setting");
    gadgetConfig.setSetting(BOOKMARK_SETTING, bookmarks);
    if (columns != "")
      gadgetConfig.setSetting(COLUMNS_TAG, columns);

    // determine if we need to move the gadget between the home and the hidden page
    if (gadgetEnabled != null) {
      SchemeConfig destination = null;
      GadgetAssignment assignment = null;
      boolean moveGadget = false;
      if (gadgetEnabled.equalsIgnoreCase("true")) {
        destination = homeConfig;
        if (isGadgetAssignedToPage(BOOKMARKS_GADGET_SERVICE_NAME, hiddenConfig)) {
          // remove the gadget from the hidden page
          moveGadget = true;
          assignment = removeGadgetFromPage(BOOKMARKS_GADGET_SERVICE_NAME, hiddenConfig);
        } else {
          // find the gadget on the home page
          assignment = getGadgetAssignmentFromScheme(BOOKMARKS_GADGET_SERVICE_NAME, homeConfig);
        }
      } else {
        destination = hiddenConfig;
        if (isGadgetAssignedToPage(BOOKMARKS_GADGET_SERVICE_NAME, homeConfig)) {
          // remove the gadget from the home page
          moveGadget = true;
          assignment = removeGadgetFromPage(BOOKMARKS_GADGET_SERVICE_NAME, homeConfig);
        } else {
          assignment = getGadgetAssignmentFromScheme(BOOKMARKS_GADGET_SERVICE_NAME, hiddenConfig);
        }
      }
      if (moveGadget) {
        addGadgetToPage(assignment, destination);
      }
    }
  }
  
  /**
   * The user message is replaced only by a non-null value, so an earlier one survives a call
   * without it.
   */
  private void setError(String line1, int errorCode, String line2) {
    /* Instance-specific... not thread-safe -- values not kept on a per-request basis or accessed synchronously */
    m_sSystemErrorMsg = line1;
    m_iErrorCode = errorCode;
    if (line2 != null) {
      m_sUserErrorMsg = line2;
    }
  }

  private void setError(String line1) {
    setError(line1, 0, null);
  }

  
  /**
   * Composite method for setting the error information. The line1 parameter of this.setError()
   * will be set to the returned value of pde.getLocalizedMessage(). The code parameter of
   * this.setError() will be set to the returned value of pde.getErrorCode(). The line2
   * parameter of this.setError() will be set to the parameter. 
   * <br/><br/>
   * This is a convenience method. 
   * @param pde the exception caught in the error condition.
   * @param line2 String representing an error description for the end user.
   */
  private void setError(PortalDirectoryException pde, String line2) {
    setError(pde.getLocalizedMessage(), pde.getErrorCode(), line2);
  }

  private void setError(PortalDirectoryException pde) {
    setError(pde, null);
  }

  private void saveZENWorksSettings(PortalConnection connection) {
    String isAssigned = null;
    String linkType = null;
    String serverDNS = null;
    String customURL = null;
    
    isAssigned = this.temporarySettings.getProperty(ZENWORKS_LINK_ENABLED);
    linkType = this.temporarySettings.getProperty(ZENWORKS_LINK_TYPE);
    serverDNS = this.temporarySettings.getProperty(ZENWORKS_REMOTE_SERVER_ADDRESS);
    customURL = this.temporarySettings.getProperty(ZENWORKS_CUSTOM_URL);
    
    if (isAssigned == null)
      return;
    
    String url = null;
    if (linkType != null) {
      if (linkType.compareTo(LINK_TYPE_SELF) == 0) {
        url = "https://%*portaluser%:%*portalpass%@%*serverdns%/ZENWorks/";
      } else if (linkType.compareTo(LINK_TYPE_REMOTE) == 0) {
        if (serverDNS != null) {
          url = "https://%*portaluser%:%*portalpass%@" + serverDNS + "/ZENWorks/";
        }
      } else if (linkType.compareTo(LINK_TYPE_CUSTOM) == 0) {
        if (customURL != null) {
          url = customURL;
        }
      }
    }
    
    if (isAssigned == null) {
      isAssigned = "false";
    }
    
    if (url == null) {
     url = "/ZENWorks/";
    }
      
    GadgetAssignment shortcutGadgetAssignment = this.getShortcutGadgetAssignment();
    if (shortcutGadgetAssignment != null) {
      ShortcutGadget shortcutGadget = this.getShortcutGadget(this.session, shortcutGadgetAssignment);
      ShortcutConfig config = new ShortcutConfig(this.session, shortcutGadget);
      Link zenworksLink = config.getLinkFromDescription( ZENWORKS_LINK_DESCRIPTION );
      if (zenworksLink != null) {
        Hashtable map = zenworksLink.serializeLink();
        if (isAssigned.compareTo("false") == 0) {
          map.put("HIDE", "1");
        } else {
          /* Make sure to put it in again! */
          map.remove("HIDE");
        }
        map.put("HREF", url );
        zenworksLink.updateParams(map);
        try {
          this.writeShortcutGadgetLinks(shortcutGadgetAssignment, config);
          shortcutGadget.writeConfig();
        } catch (GadgetInstanceException gie) {
          Debug.log(DT, gie);
        }

      }

    }
    
    
    if (linkType == null)
      linkType = LINK_TYPE_SELF;
    
    if (serverDNS == null)
      serverDNS = "";
    
    if (customURL == null)
      customURL = "";

    //Save VO_ZENWorksValues
    if (this.myGadgetConfig != null) {
      ConfigSettings settings = this.myGadgetConfig.getConfigSettings();
      if (settings == null) {
        settings = new ConfigSettings();  // if the settings don't exist yet, create an empty one.
      }
      // Save linkType, serverDNS and customUrl to the ConfigSettings
      settings.setSetting(ZENWORKS_LINK_TYPE, linkType);
      settings.setSetting(ZENWORKS_REMOTE_SERVER_ADDRESS, serverDNS);
      settings.setSetting(ZENWORKS_CUSTOM_URL, customURL);

      this.myGadgetConfig.setConfigSettings(settings);
      if ( connection != null ) {
        try {
          this.myGadgetConfig.writeConfigSettings(connection);
        } catch (PortalDirectoryException pde) {
          Debug.log(DT, pde);
        }
      }
    } // if this.myGadgetConfig != null
  }

  /**
   * Saves the link settings first, then the reduced mail gadget; each part checks its own stored
   * values.
   */
  private void saveEmailSettings(PortalConnection connection, PageConfig homeConfig, PageConfig hiddenConfig) {
    this.saveEmailLinkSettings(connection);
    this.saveReducedEmailSettings(homeConfig, hiddenConfig);
  }


  /**
   * Each per-service save returns at once on an empty URL or credential type, so only services
   * whose fields were posted or stored change.
   */
  private void saveEmailLinkSettings(PortalConnection connection) {
    String groupwiseURL = null;
    String groupwiseCredentialType = null;
    String notesURL = null;
    String notesProxyURL = null;
    String exchangeURL = null;
    String exchangeCredentialType = null;
    String nimsURL = null;
    String nimsCredentialType = null;
    String webmailDNS, webmailSMTPDNS, webmailProtocol, webmailCredentialType;
    
    // gets the Email settings from the temporarySettings (set in tempSaveEmailParameters())
    groupwiseURL = this.temporarySettings.getProperty(GROUPWISE_URL);
    groupwiseCredentialType = this.temporarySettings.getProperty(GROUPWISE_CREDENTIAL_TYPE);
    notesURL = this.temporarySettings.getProperty(NOTES_URL);
    notesProxyURL = this.temporarySettings.getProperty(NOTES_PROXY_URL);
    exchangeURL =  this.temporarySettings.getProperty(EXCHANGE_URL);
    exchangeCredentialType = this.temporarySettings.getProperty(EXCHANGE_CREDENTIAL_TYPE);    
    nimsURL =  this.temporarySettings.getProperty(NIMS_URL);
    nimsCredentialType = this.temporarySettings.getProperty(NIMS_CREDENTIAL_TYPE);
    webmailDNS = this.temporarySettings.getProperty(WEBMAIL_INCOMING_SERVER_ADDRESS);
    webmailSMTPDNS = this.temporarySettings.getProperty(WEBMAIL_SMTP_SERVER_ADDRESS);
    webmailProtocol = this.temporarySettings.getProperty(WEBMAIL_PROTOCOL);
    webmailCredentialType = this.temporarySettings.getProperty(WEBMAIL_CREDENTIAL_TYPE);
    
    // save various settings
    this.saveGroupWiseSettings(groupwiseURL, groupwiseCredentialType);
    this.saveNotesSettings(connection, notesURL, notesProxyURL);
    this.saveExchangeSettings(exchangeURL, exchangeCredentialType);
    this.saveNIMSSettings(nimsURL, nimsCredentialType);
    this.saveWebmailSettings(connection, webmailDNS, webmailSMTPDNS, webmailProtocol, webmailCredentialType);
    
    // Show only the link of the active email client
    GadgetAssignment shortcutGadgetAssignment = this.getShortcutGadgetAssignment();
    if (shortcutGadgetAssignment == null) {
      if ( Debug.isLoggable( 1 ) ) {
        Debug.log(DT, 3, "saveEmailSettings(): Could not retrieve a GadgetAssignment for the Shortcut Gadget.");
      }
      return;
    }
    
    String activeEmailClient = this.temporarySettings.getProperty(VOServicesAdminGadget.EMAIL_SERVER_TYPE);
    String isLinkEnables = this.temporarySettings.getProperty(EMAIL_LINK_ENABLED);
    
    // With no chosen service or no flag, visibility stays as it is. Otherwise all five mail links
    // are hidden and, if the flag is true, the chosen one is shown again. Each enableLink call
    // builds its own gadget instance and writes at once.
    if (activeEmailClient == null || activeEmailClient.length() == 0) {
      return;
    }
    
    if (isLinkEnables == null || isLinkEnables.length() == 0) {
      return;
    }
    
    if (isLinkEnables.equalsIgnoreCase("true")) {
      // Disable links for the server they didn't pick
      this.enableLink(GROUPWISE_LINK_DESCRIPTION, false, shortcutGadgetAssignment); 
      this.enableLink(NOTES_LINK_DESCRIPTION, false, shortcutGadgetAssignment);
      this.enableLink(EXCHANGE_LINK_DESCRIPTION, false, shortcutGadgetAssignment);
      this.enableLink(NIMS_LINK_DESCRIPTION, false, shortcutGadgetAssignment);
      this.enableLink(WEBMAIL_LINK_DESCRIPTION, false, shortcutGadgetAssignment);
      
      // Enabled the link that was picked
      this.enableLink(activeEmailClient, true, shortcutGadgetAssignment);
    } else {
      // Don't enable any emailclient
      this.enableLink(GROUPWISE_LINK_DESCRIPTION, false, shortcutGadgetAssignment);
      this.enableLink(NOTES_LINK_DESCRIPTION, false, shortcutGadgetAssignment);
      this.enableLink(EXCHANGE_LINK_DESCRIPTION, false, shortcutGadgetAssignment);
      this.enableLink(NIMS_LINK_DESCRIPTION, false, shortcutGadgetAssignment);
      this.enableLink(WEBMAIL_LINK_DESCRIPTION, false, shortcutGadgetAssignment);
    }
  }
    
  /**
   * Defaults (imap, empty servers, same credentials) fill in the gaps, but only a stored view flag
   * leads to a save.
   */
  private void saveReducedEmailSettings(PageConfig homeConfig, PageConfig hiddenConfig) {
    String reducedServerType = null;
    String reducedDNS = null;
    String reducedSMTPDNS = null;
    String reducedViewEnabled = null;
    String reducedCredentialType = null;
    
    reducedServerType = this.temporarySettings.getProperty(REDUCED_EMAIL_PROTOCOL);
    if (reducedServerType == null) {
      reducedServerType = PROTOCOL_IMAP;
    }
      
    reducedDNS = this.temporarySettings.getProperty(REDUCED_EMAIL_INCOMING_SERVER_ADDRESS);
    if (reducedDNS == null) {
      reducedDNS = "";
    }
    
    reducedSMTPDNS = this.temporarySettings.getProperty(REDUCED_EMAIL_SMTP_SERVER_ADDRESS);
    if (reducedSMTPDNS == null) {
      reducedSMTPDNS = "";
    }
    
    reducedCredentialType = this.temporarySettings.getProperty(REDUCED_EMAIL_CREDENTIAL_TYPE);
    if (reducedCredentialType == null) {
      reducedCredentialType = CREDENTIAL_TYPE_SAME;
    }

    // Retrieve the data that must be saved
    reducedViewEnabled = this.temporarySettings.getProperty(VOServicesAdminGadget.EMAIL_REDUCED_VIEW_ENABLED);
    
    if (reducedViewEnabled == null) 
      return;
    
    this.saveReducedEmailSettings(homeConfig, hiddenConfig, reducedViewEnabled, reducedServerType, reducedDNS, reducedSMTPDNS, reducedCredentialType);
  }
  
  /** On the assigned pageConfig, it writes the ConfigData.
   * Retrieve the GadgetAssignment from the Home page & Hidden page. Use the appropriate page to work with.
   * @param homeConfig PageConfig of the Home Page
   * @param hiddenConfig PageConfig of the Hidden Page
   * @param isEnabled is the service present on homeConfig or hiddenConfig?
   * @param protocol
   * @param dns
   * @param smtpDns
   * @param credentialType
   */
  public static void saveReducedEmailSettings(PageConfig homeConfig, PageConfig hiddenConfig, 
                                       String isEnabled, String protocol, String dns, String smtpDns, String credentialType) {
    GadgetAssignment gadgetAssignment;
    SchemeConfig destination = null;
    boolean moveGadget = false;
    if (isEnabled.equalsIgnoreCase("true")) {
      destination = homeConfig;
      if (isGadgetAssignedToPage(REDUCED_EMAIL_GADGET_SERVICE_NAME, hiddenConfig)) {
        moveGadget = true;
        gadgetAssignment = removeGadgetFromPage(REDUCED_EMAIL_GADGET_SERVICE_NAME, hiddenConfig);
      } else {
        gadgetAssignment = getGadgetAssignmentFromScheme(REDUCED_EMAIL_GADGET_SERVICE_NAME, homeConfig);
      }
    } else {
      destination = hiddenConfig;
      if (isGadgetAssignedToPage(REDUCED_EMAIL_GADGET_SERVICE_NAME, homeConfig)) {
        moveGadget = true;
        gadgetAssignment = removeGadgetFromPage(REDUCED_EMAIL_GADGET_SERVICE_NAME, homeConfig);
      } else {
        gadgetAssignment = getGadgetAssignmentFromScheme(REDUCED_EMAIL_GADGET_SERVICE_NAME, hiddenConfig);
      }
    }
    
    //Retrieve the configData
    ConfigData configData = gadgetAssignment.getGadgetConfig();
    // EmailAddr is the portal user macro at the incoming server, so dns mail gives
    // %*portaluser%@mail. User is always the portal user macro; Password is the portal password
    // macro only for same credentials and empty otherwise.
    configData.setSetting("SetProtocol", protocol);
    configData.setSetting("Server", dns);
    configData.setSetting("SMTPServer", smtpDns);
    configData.setSetting("EmailAddr", "%*portaluser%@" + dns);
    if (credentialType.equalsIgnoreCase(CREDENTIAL_TYPE_SAME)) {
      configData.setSetting("User", "%*portaluser%");
      configData.setSetting("Password", "%*portalpass%");
    } else {
      configData.setSetting("User", "%*portaluser%");
      configData.setSetting("Password", "");
    }
    gadgetAssignment.setGadgetConfig(configData);    

    if (moveGadget) {
      addGadgetToPage(gadgetAssignment, destination);
    }
  }

  /**
   * A link counts as enabled when it exists and HIDE is absent or 0; a missing link counts as
   * disabled.
   */
  private boolean isLinkEnabled(String link, GadgetAssignment shortcutGadgetAssignment) {
    boolean linkEnabled = false;
    
    ShortcutGadget shortcutGadget = this.getShortcutGadget(this.session, shortcutGadgetAssignment);
    ShortcutConfig config = new ShortcutConfig(this.session, shortcutGadget);
    Link activeLink = config.getLinkFromDescription(link);
    if (activeLink != null) {
      String hide = (String)activeLink.serializeLink().get("HIDE");
      if ((hide == null) || (hide.compareTo("0") == 0)) {
        linkEnabled = true;
      }
    }
    
    return linkEnabled;
  }
  
  /**
   * Shows the link by removing HIDE, or hides it by setting HIDE to 1, then writes the whole link
   * list at once. A missing link changes nothing.
   */
  private void enableLink(String link, boolean enabled, GadgetAssignment shortcutGadgetAssignment) {
    ShortcutGadget shortcutGadget = this.getShortcutGadget(this.session, shortcutGadgetAssignment);
    ShortcutConfig config = new ShortcutConfig(this.session, shortcutGadget);
    Link activeLink = config.getLinkFromDescription(link);
    if (activeLink != null) {
      Hashtable map = activeLink.serializeLink();
      if (enabled) {
        map.remove("HIDE");
      } else {
        map.put("HIDE", "1");
      }
      activeLink.updateParams(map);
      try {
        this.writeShortcutGadgetLinks(shortcutGadgetAssignment, config);
        shortcutGadget.writeConfig();
      } catch (GadgetInstanceException gie) {
        Debug.log(DT, gie);
      }
    }
  }
  
  /**
   * Save GW url & credential type if it is there
   * @param url
   * @param credentialType
   */
  private void saveGroupWiseSettings(String url, String credentialType) {
    // Both inputs must be non-empty. The link gets the parameter string for the credential type,
    // DOPOST 1, USESBASIC 0 and the entered URL as HREF.
    if (url == null || url.length() == 0) {
      return;
    }
    
    if (credentialType == null || credentialType.length() == 0) {
      return;
    }

    
    // get shortcut gadget assignment & shortcut gadget's shortcut config
    GadgetAssignment shortcutGadgetAssignment = getShortcutGadgetAssignment();
    ShortcutGadget shortcutGadget = getShortcutGadget(this.session, shortcutGadgetAssignment);
    ShortcutConfig shortcutGadgetConfig = new ShortcutConfig(this.session, shortcutGadget);

    // get the GW link
    Link gwLink = shortcutGadgetConfig.getLinkFromDescription(GROUPWISE_LINK_DESCRIPTION);
    if (gwLink == null) {
      if (Debug.isLoggable(1)) {
        Debug.log(DT, 1, "saveGroupWiseSettings(): Could not find the Shortcut Gadget link \"" + NOTES_LINK_DESCRIPTION + "\"");
      }
      return;
    }
    
    Hashtable linkHash = gwLink.serializeLink();
    
    // save GW link param & post property
    if ( credentialType.compareTo(CREDENTIAL_TYPE_SAME) == 0 ) {
      linkHash.put(PARAMETERS_PARAM, GROUPWISE_SAME_CREDENTIALS);
    } else {
      linkHash.put(PARAMETERS_PARAM, GROUPWISE_SS_CREDENTIALS);
    }
    linkHash.put("USESBASIC", "0"); // it might be set to 1, update it
    linkHash.put("DOPOST", "1");
    // save GW link HREF
    linkHash.put(HREF_PARAM, url);
    
    // update shortcut gadget's shortcut config
    gwLink.updateParams(linkHash);
    
    // save changes to GadgetAssignment
    writeShortcutGadgetLinks(shortcutGadgetAssignment, shortcutGadgetConfig);
    
    //write changes to config servlet
    try {
      shortcutGadget.writeConfig();
    } catch (GadgetInstanceException gie) {
      Debug.log(DT, gie);
    }
  }
  
  /* 
   * Update the server and simple URL of the Notes gadget on the Notes Page.
   * @param server
   * @param simpleUrl
   */
  public static void saveNotesSettings(PortalConnection connection, String server, String simpleUrl) {
    // Needs a server. It writes Server and SimpleURL with a fixed Protocol of https and
    // Authentication of Form, then saves LotusNotesPage.
    if (server == null || server.length() == 0) {
      return;
    }
    PageConfig notesPage = (PageConfig)ConfigManager.lookupPortalSchemeByServiceName( "LotusNotesPage" );
    if (notesPage == null) {
      Debug.log(DT, 1, "saveNotesSettings(): Failed to find the Notes Page (Service Name: LotusNotesPage");
      return;
    }
    GadgetAssignment notesGadgetAssignment = getGadgetAssignmentFromScheme( NOTES_GADGET_SERVICE_NAME, notesPage);
    if (notesGadgetAssignment == null) {
      Debug.log(DT, 1, "saveNOTESSettings(): Failed to find the NOTES Gadget Assignment (Service Name: " + NOTES_GADGET_SERVICE_NAME + ") on the Notes Page (Service Name: LotusNotesPage");
      return;
    } else {
      ConfigData config = notesGadgetAssignment.getGadgetConfig();
      if (config == null) {
        Debug.log(DT, 1, "saveNOTESSettings(): Failed to get the ConfigData from the NOTES Gadget Assignment (Service Name: " + NOTES_GADGET_SERVICE_NAME);
        return;
      } else {
        config.setSetting("Server", server);
        config.setSetting("SimpleURL", simpleUrl);
        config.setSetting("Protocol", "https");
        config.setSetting("Authentication", "Form");
        notesGadgetAssignment.setGadgetConfig(config);
      }
    }
    try {
      AdminAPI.savePortalScheme( connection, notesPage, 1, null );
    } catch (PortalDirectoryException pde) {
      Debug.log(DT, 1, "Error saving config to the notes gadget");
      Debug.log(DT, 2, pde);
    }
  }

  /**
   * Marker put in front of a URL that saveExchangeSettings or saveNIMSSettings cannot turn into a
   * link. It is stored in HREF, so it shows on the tab.
   */
  private static final String URL_PREFIX = "[Badly formed URL]";
  /**
   * Save Exchange url & authentication type if it is there
   * @param url
   * @param credentialType
   */
  private void saveExchangeSettings(String url, String credentialType) {
    if (url == null || url.length() == 0) {
      return;
    }
    
    if (credentialType == null || credentialType.length() == 0) {
      return;
    }

    
    // get shortcut gadget assignment & shortcut gadget's shortcut config
    GadgetAssignment shortcutGadgetAssignment = getShortcutGadgetAssignment();
    ShortcutGadget shortcutGadget = getShortcutGadget(this.session, shortcutGadgetAssignment);
    ShortcutConfig shortcutGadgetConfig = new ShortcutConfig(this.session, shortcutGadget);

    // get the Exchange link
    Link exchangeLink = shortcutGadgetConfig.getLinkFromDescription(EXCHANGE_LINK_DESCRIPTION);
    if (exchangeLink == null) {
      if (Debug.isLoggable(1)) {
        Debug.log(DT, 1, "saveExchangeSettings(): Could not find the Shortcut Gadget link \"" + EXCHANGE_LINK_DESCRIPTION + "\"");
      }
      return;
    }
    
    Hashtable linkHash = exchangeLink.serializeLink();
    
    // save Exchange link param & USESBASIC property
    if ( credentialType.compareTo(CREDENTIAL_TYPE_SAME) == 0 ) {
      // Put the portal credentials into the URL
      if (url.indexOf("http://") != -1) {
        // The text after the first colon and the two slashes is the server and path.
        String servAndDir = url.substring(url.indexOf(":") + 3);
        url = "http://" + "%*portaluser%:%*portalpass%" + "@" + servAndDir + "?mailbox=%*portaluser%";
        linkHash.put(PARAMETERS_PARAM, "");
      } else if (url.indexOf("https://") != -1) {
        String servAndDir = url.substring(url.indexOf(":") + 3);
        url = "https://" + "%*portaluser%:%*portalpass%" + "@" + servAndDir + "?mailbox=%*portaluser%";
        linkHash.put(PARAMETERS_PARAM, "");
      } else {
        url = URL_PREFIX + url;
      }
      linkHash.put("USESBASIC", "0"); // it might be set to 1, update it
    } else {
      linkHash.put(PARAMETERS_PARAM, "mailbox=%username%"); 
      linkHash.put("USESBASIC", "1"); // do basic authentication with ss credentials
    }
    linkHash.put("DOPOST", "0");
    
    // save Exchange link HREF
    linkHash.put(HREF_PARAM, url);
    
    // update shortcut gadget's shortcut config
    exchangeLink.updateParams(linkHash);
    
    // save changes to GadgetAssignment
    writeShortcutGadgetLinks(shortcutGadgetAssignment, shortcutGadgetConfig);
    
    //write changes to config servlet
    try {
      shortcutGadget.writeConfig();
    } catch (GadgetInstanceException gie) {
      Debug.log(DT, gie);
    }
  }

  /**
   * Save NIMS url & authentication type if it is there
   * @param nimsURL
   * @param credentialType
   */
  private void saveNIMSSettings(String nimsURL, String credentialType) {
    if (nimsURL == null || nimsURL.length() == 0) {
      return;
    }
    
    if (credentialType == null || credentialType.length() == 0) {
      return;
    }

    
    // get shortcut gadget assignment & shortcut gadget's shortcut config
    GadgetAssignment shortcutGadgetAssignment = getShortcutGadgetAssignment();
    ShortcutGadget shortcutGadget = getShortcutGadget(this.session, shortcutGadgetAssignment);
    ShortcutConfig shortcutGadgetConfig = new ShortcutConfig(this.session, shortcutGadget);

    // get the NIMS link
    Link nimsLink = shortcutGadgetConfig.getLinkFromDescription(NIMS_LINK_DESCRIPTION);
    if (nimsLink == null) {
      if (Debug.isLoggable(1)) {
        Debug.log(DT, 1, "saveNIMSSettings(): Could not find the Shortcut Gadget link \"" + EXCHANGE_LINK_DESCRIPTION + "\"");
      }
      return;
    }
    
    Hashtable linkHash = nimsLink.serializeLink();
    
    // save NIMS link param & USESBASIC property
    try {
      URL url = new URL(nimsURL);
      if ((url != null) && ( (url.getPath().equals("")) || (url.getPath().equals("/"))) ) {
        // Only a server URL is accepted; "/f" is added to its end
        if (!nimsURL.endsWith("/")) {
          nimsURL += "/";
        }
        nimsURL += "f";
        if ( credentialType.compareTo(CREDENTIAL_TYPE_SAME) == 0 ) {
          linkHash.put(PARAMETERS_PARAM, NETMAIL_SAME_CREDENTIALS_URL);
        } else {
          linkHash.put(PARAMETERS_PARAM, NETMAIL_DIFF_CREDENTIALS_URL);
        }
      } else {
        nimsURL = URL_PREFIX + nimsURL;
      }
    } catch (MalformedURLException mfe) {
      nimsURL = URL_PREFIX + nimsURL;
    }
    linkHash.put("USESBASIC", "0"); // it might be set to 1, update it
    linkHash.put("DOPOST", "1");
    
    // save NIMS link HREF
    linkHash.put(HREF_PARAM, nimsURL);
    
    // update shortcut gadget's shortcut config
    nimsLink.updateParams(linkHash);
    
    // save changes to GadgetAssignment
    writeShortcutGadgetLinks(shortcutGadgetAssignment, shortcutGadgetConfig);
    
    //write changes to config servlet
    try {
      shortcutGadget.writeConfig();
    } catch (GadgetInstanceException gie) {
      Debug.log(DT, gie);
    }
  }
  
  /**
   * Saves the settings of the WebMailGadget on the WebMailPage.
   * @param dns incoming mailserver
   * @param smtpDns outgoing mailserver
   * @param protocol either imap or pop
   * @param credentialType "same" to use the portal credentials, otherwise no password is stored
   */
  public static void saveWebmailSettings(PortalConnection connection, String dns, String smtpDns, String protocol, String credentialType) {
    // All four inputs must be non-empty; otherwise nothing changes.
    if (protocol == null || protocol.length() == 0) {
      return;
    }
    if (dns == null || dns.length() == 0) {
      return;
    }
    if (smtpDns == null || smtpDns.length() == 0) {
      return;
    }
    if (credentialType == null || credentialType.length() == 0) {
      return;
    }

    PageConfig webmailPage = (PageConfig)ConfigManager.lookupPortalSchemeByServiceName( "WebMailPage" );
    if (webmailPage == null) {
      Debug.log(DT, 1, "saveWebMailSettings(): Failed to find the Webmail Page (Service Name: WebMailPage");
      return;
    }
    GadgetAssignment webmailGadgetAssignment = getGadgetAssignmentFromScheme( "WebMailGadget", webmailPage);
    if (webmailGadgetAssignment == null) {
      Debug.log(DT, 1, "saveWebMailSettings(): Failed to find the Webmail Gadget Assignment (Service Name: " + WEBMAIL_GADGET_SERVICE_NAME + ") on the Virtual Office Hidden Page (Service Name: " + HIDDEN_PAGE_SERVICE_NAME + ").");
      return;
    } else {
      ConfigData config = webmailGadgetAssignment.getGadgetConfig();
      if (config == null) {
        Debug.log(DT, 1, "saveWebMailSettings(): Failed to get the ConfigData from the Webmail Gadget Assignment (Service Name: " + WEBMAIL_GADGET_SERVICE_NAME + ") on the WebMailPage.");
        return;
      } else {
        config.setSetting("SetProtocol", protocol);
        config.setSetting("Server", dns);
        config.setSetting("SMTPServer", smtpDns);

        if ( credentialType.equalsIgnoreCase(CREDENTIAL_TYPE_SAME) ) {
          /* The User and Password are the ones used to log in to the portal. */
          config.setSetting("User", "%*portaluser%");
          config.setSetting("Password", "%*portalpass%");
        } else {
          config.setSetting("User", "%*portaluser%");
          config.setSetting("Password", "");
        }
        webmailGadgetAssignment.setGadgetConfig(config);
      }
    }
    try {
      AdminAPI.savePortalScheme( connection, webmailPage, 1, null );
    } catch (PortalDirectoryException pde) {
      Debug.log(DT, 1, "Error saving config to the webmail gadget");
      Debug.log(DT, 2, pde);
    }
  }
  
  /**
   * Shows or hides the PUBLIC_WEBPAGE_LINK_DESCRIPTION link and sets its large view and window
   * name. It then rewrites this gadget's config settings, which this method does not change.
   */
  private void savePublicWebpageSettings(PortalConnection connection) {
    String linkEnabled = null;
    
    linkEnabled = this.temporarySettings.getProperty(PUBLIC_WEBPAGE_LINK_ENABLED);
    
    if (linkEnabled == null) {
      return;
    }
    
    if (linkEnabled == null) {
      linkEnabled = "false";
    }

    GadgetAssignment shortcutGadgetAssignment = getShortcutGadgetAssignment();
    if (shortcutGadgetAssignment != null) {
      ShortcutGadget shortcutGadget = this.getShortcutGadget(this.session, shortcutGadgetAssignment);
      ShortcutConfig config = new ShortcutConfig(this.session, shortcutGadget);
      Link webpageLink = config.getLinkFromDescription( PUBLIC_WEBPAGE_LINK_DESCRIPTION );
      if (webpageLink != null) {
        Hashtable map = webpageLink.serializeLink();
        if (linkEnabled.compareTo("false") == 0) {
          map.put("HIDE", "1");
        } else {
          /* Make sure to put it in again! */
          map.remove("HIDE");
        }
        map.put( "BIGDESC", "GI_ID=System.InheritableArea&maxWnd=PrivateWebPagePage" );
        map.put("WINDOWNAME", "NONE");
        webpageLink.updateParams(map);
        try {
          writeShortcutGadgetLinks(shortcutGadgetAssignment, config);
          shortcutGadget.writeConfig();
        } catch (GadgetInstanceException gie) {
          Debug.log(DT, gie);
        }
      }
    }
    
    if ((this.myGadgetConfig != null)&&(connection != null)) {
      try {
        this.myGadgetConfig.writeConfigSettings(connection);
      } catch ( PortalDirectoryException pde ) {
        Debug.log(DT, pde);
      }
    }
  }  

  /**
   * Runs only once the tab was posted. It first shows the CHANGE_PASSWORD link only for "eDir".
   * With password management installed, it then places the forgot password gadget, creates the
   * universal password page and link if missing, sets the link's visibility, and moves three
   * gadgets between the hidden page and that page. Last, it clears the default assignments of the
   * password pages.
   */
  private void saveChangePasswordSettings(PortalConnection connection, PageConfig hiddenPage) {
    String linkEnabled = this.temporarySettings.getProperty(CHANGE_PASSWORD_LINK_ENABLED);
    
    if ( linkEnabled == null ) {
      return;
    }
    
    GadgetAssignment shortcutGadgetAssignment = getShortcutGadgetAssignment();
    // First, manage the eDir password link
    if (shortcutGadgetAssignment != null) {
      ShortcutGadget shortcutGadget = this.getShortcutGadget(this.session, shortcutGadgetAssignment);
      ShortcutConfig config = new ShortcutConfig(this.session, shortcutGadget);
      Link passwordLink = config.getLinkFromDescription( CHANGE_PASSWORD_LINK_DESCRIPTION );
      if ( passwordLink != null ) {
        Hashtable map = passwordLink.serializeLink();
        if (linkEnabled.equalsIgnoreCase("eDir")) {
          map.remove("HIDE");
        } else {
          map.put("HIDE", "1");
        }
        map.put( "BIGDESC", "GI_ID=System.InheritableArea&maxWnd=ChangePasswordPage" );
        map.put("WINDOWNAME", "NONE");
        passwordLink.updateParams(map);
        try {
          writeShortcutGadgetLinks(shortcutGadgetAssignment, config);
          shortcutGadget.writeConfig();
        } catch ( GadgetInstanceException gie ) {
          Debug.log(DT, gie);
        }
      }
    }
    //Manage Universal Password
    if (this.PasswordManagementInstalled) {
      
      //Manage Forgot Password link
      ThemeConfig publicTheme = ConfigManager.lookupPortalThemeByName( VO_PUBLIC_THEME_NAME );
      GadgetAssignment forgottenPassGadgetAssignement = null;
      if (publicTheme != null) {
        forgottenPassGadgetAssignement = null;
        // For "universal", the gadget is moved from the hidden page to the public theme and then
        // created there if it is still absent. Otherwise it is moved back from the theme to the
        // hidden page, and created only if the removal returned nothing.
        if (linkEnabled.equalsIgnoreCase("universal")) {
          // Move Forgot Password to the public theme
          // First, remove it from the hidden page, if needed
          if (isGadgetAssignedToPage(FORGOTTEN_PASSWORD_SERVICE_NAME, hiddenPage)) {
            forgottenPassGadgetAssignement = removeGadgetFromPage(FORGOTTEN_PASSWORD_SERVICE_NAME, hiddenPage);
            // Create a default forgot password assignment when none was removed.
            if (forgottenPassGadgetAssignement == null) {
              forgottenPassGadgetAssignement = this.createForgottenPasswordGA();
            }
            addGadgetToPage(forgottenPassGadgetAssignement, publicTheme);
          }
          //Try to add it to the page, only if it isn't already the case
          if (!isGadgetAssignedToPage(FORGOTTEN_PASSWORD_SERVICE_NAME, publicTheme)) {
            //Create a default GA
            forgottenPassGadgetAssignement = this.createForgottenPasswordGA();
            addGadgetToPage(forgottenPassGadgetAssignement, publicTheme);
          }
        } else {
          // Move it from the public theme to the hidden page
          if (isGadgetAssignedToPage(FORGOTTEN_PASSWORD_SERVICE_NAME, publicTheme)) {
            forgottenPassGadgetAssignement = removeGadgetFromPage(FORGOTTEN_PASSWORD_SERVICE_NAME, publicTheme);
            if (forgottenPassGadgetAssignement == null) {
              //Create a default GA
              forgottenPassGadgetAssignement = this.createForgottenPasswordGA();
            }
            addGadgetToPage(forgottenPassGadgetAssignement, hiddenPage);
          }
        }
        //Write the theme
        try {
          // The public theme is saved and refreshed here, since onSaveAction saves only the VO
          // theme.
          AdminAPI.savePortalScheme( connection, publicTheme, 2, null );
          ConfigManager.refreshPortalScheme(publicTheme.getFDN(), publicTheme.getGUID());
        } catch (PortalDirectoryException pde) {
          Debug.log(DT, pde);
        }
      }
      

      
      // Create the Universal Password Page with its gadgets if it doesn't exist yet
      PageConfig universalPasswordPage =
        (PageConfig)ConfigManager.lookupPortalSchemeByServiceName(VOServicesAdminGadget.UNIVERSAL_PASSWORD_PAGE_SERVICE_NAME);
      // Built once; later saves find the page by its service name.
      if (universalPasswordPage == null) {
        universalPasswordPage = this.createUniversalPasswordPageAndGadgets(connection);
      }
      
      
      // Create the Universal Password link if it doesn't exist yet
      ShortcutGadget shortcutGadget = getShortcutGadget(this.session, shortcutGadgetAssignment);
      ShortcutConfig config = new ShortcutConfig(this.session, shortcutGadget);
      Link universalPasswordLink = config.getLinkFromDescription( UNIVERSAL_PASSWORD_LINK_DESCRIPTION );
      // The universal link is created once. It is a copy of the "password" link, if any, with its
      // own target, description, alt text and large view, and it is never hidden at creation. It is
      // inserted just before the "password" link, or last when no link has that description. Its
      // visibility is set by enableLink below, whether or not it was just created.
      if ( universalPasswordLink == null ) {
        // The new link is a copy of the ChangePassword Link, or a new link when there is none
        Link changePasswordLink = config.getLinkFromDescription( CHANGE_PASSWORD_LINK_DESCRIPTION );
        // A missing password link gives an empty map to copy. The gadget's GADGET settings, split
        // at the first =, go to the Link constructor.
        Hashtable changePasswordLinkMap = (changePasswordLink == null) ? new Hashtable() : changePasswordLink.serializeLink();
        universalPasswordLink
          = new Link(changePasswordLinkMap, this.session, shortcutGadget, this.convertSettingsToProperties(shortcutGadget.getConfigSettings("GADGET")));
        
        // Set the universalPasswordLink settings
        Hashtable map = universalPasswordLink.serializeLink();
        map.remove("HIDE"); // Make sure it is not hidden, even if its copy is!
        map.put( "HREF", "?NPService=" + UNIVERSAL_PASSWORD_PAGE_SERVICE_NAME );
        map.put( "DESC", UNIVERSAL_PASSWORD_LINK_DESCRIPTION );
        map.put( "BIGDESC", "GI_ID=System.InheritableArea&maxWnd=" + UNIVERSAL_PASSWORD_PAGE_SERVICE_NAME );
        map.put("ALTTEXT", "Universal Password");
        map.put("WINDOWNAME", "NONE");
        // Update the link
        universalPasswordLink.updateParams(map);
        
        // Insert the new link before the ChangePassword link, or at the end if that isn't found
        Vector links = config.getLinkRefs();
        // Inserted before the first link whose DESC equals password, ignoring case. The variable
        // is set to null to mark that the link was inserted; otherwise the link is appended.
        for ( int i = 0; i < links.size(); i++ ) {
          Link l = (Link)links.get(i);
          String desc = (String)l.serializeLink().get("DESC");
          if ((desc != null) && desc.equalsIgnoreCase(CHANGE_PASSWORD_LINK_DESCRIPTION)) {
            links.insertElementAt(universalPasswordLink, i);
            universalPasswordLink = null;
            break;
          }
        }
        if ( universalPasswordLink != null ) {
          // changePasswordLink wasn't found
          links.insertElementAt(universalPasswordLink, links.size());
        }
        // Same serialization as writeShortcutGadgetLinks, done inline on the list that now holds
        // the new link.
        Object[] linkArray = new Object[links.size()];
        for ( int i = 0; i < links.size(); ++i ) {
          Link linkObj = (Link)links.get(i);
          linkArray[i] = linkObj.serializeLink();
        }
        ConfigData gadgetConfig = shortcutGadgetAssignment.getGadgetConfig();
        gadgetConfig.setObjectSetting("LINK", linkArray);
        try {
          shortcutGadget.writeConfig();
        } catch ( GadgetInstanceException gie ) {
          Debug.log(DT, gie);
        }
      }
      enableLink(UNIVERSAL_PASSWORD_LINK_DESCRIPTION, linkEnabled.equalsIgnoreCase("universal"), shortcutGadgetAssignment);
      //Refresh the theme
      try {
        ThemeConfig themeConfig = ConfigManager.lookupPortalThemeByName(VOServicesAdminGadget.VO_THEME_NAME);
        if (themeConfig != null) {  
          ConfigManager.refreshPortalScheme(themeConfig.getFDN(), themeConfig.getGUID());
        }
      } catch (PortalDirectoryException pde1) {
        Debug.log(DT, pde1);
      }
      
      // Looked up again by service name after the refreshes above; the moves below edit this
      // object.
      universalPasswordPage =
        (PageConfig)ConfigManager.lookupPortalSchemeByServiceName(VOServicesAdminGadget.UNIVERSAL_PASSWORD_PAGE_SERVICE_NAME);
      forgottenPassGadgetAssignement = null;
      // The same move is done for three gadgets. For "universal", each goes from the hidden page
      // to the universal password page, otherwise back; a gadget found on neither page is left
      // alone.
      if (linkEnabled.equalsIgnoreCase("universal")) {
        //Try to take it from the hidden page
        if (isGadgetAssignedToPage(UNIVERSAL_PASSWORD_SERVICE_NAME, hiddenPage)) {
          forgottenPassGadgetAssignement = removeGadgetFromPage(UNIVERSAL_PASSWORD_SERVICE_NAME, hiddenPage);
          //Try to add it to the page
          if (forgottenPassGadgetAssignement != null) {
            addGadgetToPage(forgottenPassGadgetAssignement, universalPasswordPage);
          }
        }
      } else  {
        if (isGadgetAssignedToPage(UNIVERSAL_PASSWORD_SERVICE_NAME, universalPasswordPage)) {
          forgottenPassGadgetAssignement = removeGadgetFromPage(UNIVERSAL_PASSWORD_SERVICE_NAME, universalPasswordPage);
          //Try to add it to the page
          if (forgottenPassGadgetAssignement != null) {
            addGadgetToPage(forgottenPassGadgetAssignement, hiddenPage);
          }
        }
      }
      
      forgottenPassGadgetAssignement = null;
      if (linkEnabled.equalsIgnoreCase("universal")) {
        //Try to take it from the hidden page
        if (isGadgetAssignedToPage(HINT_SETUP_SERVICE_NAME, hiddenPage)) {
          forgottenPassGadgetAssignement = removeGadgetFromPage(HINT_SETUP_SERVICE_NAME, hiddenPage);
          //Try to add it to the page
          if (forgottenPassGadgetAssignement != null) {
            addGadgetToPage(forgottenPassGadgetAssignement, universalPasswordPage);
          }
        }
      } else  {
        if (isGadgetAssignedToPage(HINT_SETUP_SERVICE_NAME, universalPasswordPage)) {
          forgottenPassGadgetAssignement = removeGadgetFromPage(HINT_SETUP_SERVICE_NAME, universalPasswordPage);
          //Try to add it to the page
          if (forgottenPassGadgetAssignement != null) {
            addGadgetToPage(forgottenPassGadgetAssignement, hiddenPage);
          }
        }
      }
      
      forgottenPassGadgetAssignement = null;
      if (linkEnabled.equalsIgnoreCase("universal")) {
        //Try to take it from the hidden page
        if (isGadgetAssignedToPage(CHALL_RESP_SETUP_SERVICE_NAME, hiddenPage)) {
          forgottenPassGadgetAssignement = removeGadgetFromPage(CHALL_RESP_SETUP_SERVICE_NAME, hiddenPage);
          //Try to add it to the page
          if (forgottenPassGadgetAssignement != null) {
            addGadgetToPage(forgottenPassGadgetAssignement, universalPasswordPage);
          }
        }
      } else  {
        if (isGadgetAssignedToPage(CHALL_RESP_SETUP_SERVICE_NAME, universalPasswordPage)) {
          forgottenPassGadgetAssignement = removeGadgetFromPage(CHALL_RESP_SETUP_SERVICE_NAME, universalPasswordPage);
          //Try to add it to the page
          if (forgottenPassGadgetAssignement != null) {
            addGadgetToPage(forgottenPassGadgetAssignement, hiddenPage);
          }
        }
      }
      

      //Write the Universal Password Page
      try {
        // Both pages are saved and refreshed here; onSaveAction saves the hidden page once more.
        AdminAPI.savePortalScheme( connection, universalPasswordPage, 1, null );
        ConfigManager.refreshPortalScheme(universalPasswordPage.getFDN(), universalPasswordPage.getGUID());
        //Write the Hidden Page
        AdminAPI.savePortalScheme( connection, hiddenPage, 1, null );
        ConfigManager.refreshPortalScheme(hiddenPage.getFDN(), hiddenPage.getGUID());
      } catch (PortalDirectoryException pde1) {
        Debug.log(DT, pde1);
      }
    } //End of universal password management
    

    if ((this.myGadgetConfig != null)&&(connection != null)){
      try {
        this.myGadgetConfig.writeConfigSettings(connection);
      } catch ( PortalDirectoryException pde ) {
        Debug.log(DT, pde);
      }
    }
    
    // Runs whether or not password management is installed.
    this.removeDefaultUniversalPasswordAssignments();
    ConfigManager.refreshInheritCache(null);
  }
  
  /*
   * Convert "name=value" settings to Properties
   * @param settings, may be null
   */
  private Properties convertSettingsToProperties(String[] settings){
    // Each entry splits at its first =, so a=b=c gives key a and value b=c. An entry without =
    // throws inside the try and is logged and skipped. A null array gives empty Properties.
    Properties prop = new Properties();
    
    if (settings != null) {
      for (int i = 0; i < settings.length; i++) {
        try {
          prop.setProperty(settings[i].substring(0, settings[i].indexOf("=")),
                           settings[i].substring(settings[i].indexOf("=") + 1));
       } catch (Exception e) {
          Debug.log("ShortcutConfig", e);
       }
      }
    }

    return prop;
  }
  
  /**
   * Create the Universal Password page and its gadget assignments, and assign it to the default page set
   * @param connection
   * @return PageConfig - Universal Password Page
   */
  private PageConfig createUniversalPasswordPageAndGadgets(PortalConnection connection) {
    // New scheme
    Scheme universalPasswordScheme = new Scheme();
    // The scheme gets a new ID from getGUIDAsInt, this portal's ID, and a unique DN under the
    // scheme container. If the DN lookup fails, it is logged and no FDN is set.
    universalPasswordScheme.setSchemeType(1);
    universalPasswordScheme.setSchemeID(ConfigManager.getGUIDAsInt());
    universalPasswordScheme.setPortalID(ConfigManager.getPCOID());
    String fdn = null;
    try {
      fdn = connection.getUniqueDN("UniversalPasswordPage", ConfigManager.getSchemeContainer());
      universalPasswordScheme.setFDN(fdn);
    } catch (PortalDirectoryException pde) {
      Debug.log(DT, pde);
    }
    
    // Add properties to the scheme
    ConfigData schemeSettings = new ConfigSettings();  // the setting objects, that this scheme uses
    schemeSettings.setSetting("Scheme Type", "1 Column");
    schemeSettings.setIntSetting("Scheme Priority", Integer.MAX_VALUE);
    schemeSettings.setSetting("ServiceName", VOServicesAdminGadget.UNIVERSAL_PASSWORD_PAGE_SERVICE_NAME);
    schemeSettings.setSetting("Name", "Identity Management");
    schemeSettings.setSetting("Show Page in Heirarchy", "false");
    universalPasswordScheme.setSettings(schemeSettings);
    
    // Add the necessary assignements
    //1 Universal password
    Vector gadgetAssignments = new Vector();
    // The three assignments go in Column 1 with priorities 1, 2 and 3. Each gadget DN is found
    // from its instance class.
    GadgetAssignment universalPasswordGA = new GadgetAssignment();
    universalPasswordGA.setGadgetDN(this.getGadgetDNFromClass("com.novell.forgotpassword.AdvancedChangePassword"));
    universalPasswordGA.setScheme(universalPasswordScheme);
    universalPasswordGA.setAssignmentName("Universal Change Password");
    universalPasswordGA.setServiceName(VOServicesAdminGadget.UNIVERSAL_PASSWORD_SERVICE_NAME);
    universalPasswordGA.setGadgetAssignmentID(ConfigManager.getGUIDAsInt());
    universalPasswordGA.setGadgetInstanceClass("com.novell.forgotpassword.AdvancedChangePassword");
    universalPasswordGA.setHasFrame(true);
    universalPasswordGA.setLocation("Body");
    universalPasswordGA.setColumn("Column 1");
    universalPasswordGA.setIntPriority(1);
    universalPasswordGA.setAllowTearaway(false);
    universalPasswordGA.setGadgetID("ForgotPassord.VOChangePasswordPage.AdvancedChangePasswordGadget");
    gadgetAssignments.add(universalPasswordGA);
    
    // Hint Setup Gadget
    GadgetAssignment hintSetupGA = new GadgetAssignment();
    hintSetupGA.setGadgetDN(this.getGadgetDNFromClass("com.novell.hintsetup.HintSetupGadget"));
    hintSetupGA.setScheme(universalPasswordScheme);
    hintSetupGA.setAssignmentName("Hint Setup");
    hintSetupGA.setServiceName(VOServicesAdminGadget.HINT_SETUP_SERVICE_NAME);
    hintSetupGA.setGadgetAssignmentID(ConfigManager.getGUIDAsInt());
    hintSetupGA.setGadgetInstanceClass("com.novell.hintsetup.HintSetupGadget");
    hintSetupGA.setHasFrame(true);
    hintSetupGA.setLocation("Body");
    hintSetupGA.setColumn("Column 1");
    hintSetupGA.setIntPriority(2);
    hintSetupGA.setAllowTearaway(false);
    hintSetupGA.setGadgetID("ForgotPassord.VOChangePasswordPage.HintSetupGadget");
    gadgetAssignments.add(hintSetupGA);
    
    // CRSetup Gadget
    GadgetAssignment crSetupGA = new GadgetAssignment();
    crSetupGA.setGadgetDN(this.getGadgetDNFromClass("com.novell.crsetup.CRSetup"));
    crSetupGA.setScheme(universalPasswordScheme);
    crSetupGA.setAssignmentName("Challenge Response Setup");
    crSetupGA.setServiceName(VOServicesAdminGadget.CHALL_RESP_SETUP_SERVICE_NAME);
    crSetupGA.setGadgetAssignmentID(ConfigManager.getGUIDAsInt());
    crSetupGA.setGadgetInstanceClass("com.novell.crsetup.CRSetup");
    crSetupGA.setHasFrame(true);
    crSetupGA.setLocation("Body");
    crSetupGA.setColumn("Column 1");
    crSetupGA.setIntPriority(3);
    crSetupGA.setAllowTearaway(false);
    crSetupGA.setGadgetID("ForgotPassord.VOChangePasswordPage.CRSetupGadget");
    gadgetAssignments.add(crSetupGA);
    
    universalPasswordScheme.setGadgetAssignments(gadgetAssignments);
    
    PageConfig universalPasswordPage = new PageConfig();
    universalPasswordPage.setScheme(universalPasswordScheme);
    //Create a new PageConfig object
    try {
      // Creates the directory object first, takes its GUID as the scheme's object ID, then writes
      // the scheme and refreshes ConfigManager. Failures are recorded with setError rather than
      // thrown, and the page object is returned either way.
      universalPasswordPage.createObject(connection, universalPasswordScheme.getFDN(), ConfigManager.getPCOFDN());
      universalPasswordScheme.setObjectID(universalPasswordPage.getGUID());
      //Write the page object containing all info
      universalPasswordPage.writeScheme(connection);
      ConfigManager.refreshPortalScheme(universalPasswordPage.getFDN(), universalPasswordPage.getGUID());
    } catch (PortalDirectoryException pde){
      setError(pde);
    }
    
    //Assign it to the default page set
    String assignToDN = null;
    // The target is the page set named VO Default Page Set, ignoring case; the last match wins.
    Vector pageSetList = ConfigManager.getPageSetList();
    Enumeration enumeration = pageSetList.elements();
    while (enumeration.hasMoreElements()) {
      PageSetConfig pageSet = (PageSetConfig)enumeration.nextElement();
      String name = pageSet.getName();
      
      if ((name != null) && name.equalsIgnoreCase("VO Default Page Set")) {
        assignToDN = pageSet.getFDN();
      }
    }
    try {
      AdminAPI.assignObject(connection, assignToDN, universalPasswordPage.getGUID());
    } catch (PortalDirectoryException pd) {
      this.setError(pd);
    }
    return universalPasswordPage;
  }

  /**
   * Create a default and valid Forgot Password GadgetAssignment, which is able to be written as a config.
   * @return GadgetAssignment created
   */
  private GadgetAssignment createForgottenPasswordGA() {
    // The result has no scheme; addGadgetToPage sets one when the assignment is placed.
    GadgetAssignment gadgetAssignment = new GadgetAssignment();
    //Set the gadget DN
    gadgetAssignment.setGadgetDN(this.getGadgetDNFromClass("com.novell.forgotpassword.ForgotPassword"));
    gadgetAssignment.setAssignmentName(VOServicesAdminGadget.FORGOTTEN_PASSWORD_SERVICE_NAME);
    //Set the Service Name
    gadgetAssignment.setServiceName(VOServicesAdminGadget.FORGOTTEN_PASSWORD_SERVICE_NAME);
    //Set the column number
    gadgetAssignment.setColumn("Column 1");
    //Set the assignment ID
    gadgetAssignment.setGadgetAssignmentID(ConfigManager.getGUIDAsInt());
    //Set the Gadget Instance Class
    gadgetAssignment.setGadgetInstanceClass("com.novell.forgotpassword.ForgotPassword");
    //Set the Frame property
    gadgetAssignment.setHasFrame(false);
    //Location "Body"
    gadgetAssignment.setLocation("Body");
    //Set the Column number
    gadgetAssignment.setColumn("Column 1");
    //Set the priority
    gadgetAssignment.setPriority("5");
    // Is a Service Assignment
    gadgetAssignment.setIsServiceAssignment(true);
    // Support Full Frame
    gadgetAssignment.setSupportsFullFrame(true);
    // Supports Table Data
    gadgetAssignment.setSupportsTableData(true);
    // Set the Gadget Id
    gadgetAssignment.setGadgetID("ForgotPasswordServices.VOTheme.ForgotPasswordGadget");
    // Create an empty ConfigSettings and set the ShowForgotLink to true
    ConfigSettings configuration = new ConfigSettings();
    // The config holds one setting, ShowForgotLink, with the single value true.
    Vector values = new Vector();
    values.add(new SettingValue("true"));
    configuration.addNewSetting("ShowForgotLink", values, true, false);
    gadgetAssignment.setGadgetConfig(configuration);
    
    return gadgetAssignment;
  }

  /**
   * Search for the GadgetDN going by the gadgetInstance class
   * @param gadgetInstanceClass String representing a gadget instance class
   * @return Return a String representing a gadget DN. First case is retained, rest of the search is not done
   */
  private String getGadgetDNFromClass(String gadgetInstanceClass) {
    // Scans every gadget DN and keeps the first whose instance class equals the argument, ignoring
    // case. The loop ends once gadgetDN stays non-null; null means no DN matched.
    Enumeration gadgetNodesEnum = ConfigManager.getGadgetDNList().elements();
    String gadgetDN = null;
    while (gadgetDN == null && gadgetNodesEnum.hasMoreElements()) {
      gadgetDN = (String)gadgetNodesEnum.nextElement();
      String gadgetClass = ConfigManager.getGadgetInstanceClass(gadgetDN);
      if (gadgetClass == null || !gadgetClass.equalsIgnoreCase(gadgetInstanceClass)) {
        gadgetDN = null;
      }
    }
    return gadgetDN;
  }
  
  /**
   * Clear the default assignments of the forgot password page sets and of the password management pages
   */
  private void removeDefaultUniversalPasswordAssignments() {
    // Page sets whose DN starts with cn=ForgotPasswordServices or cn=ForgotPasswordPages lose all
    // their assignments. Pages starting with cn=HintSetup, cn=ChallengeResponseSetup or
    // cn=AdvancedChangePassword lose all but those held by ForgotPasswordPages. Prefixes are
    // compared case-sensitively, and schemes are refreshed only when a page set assignment was
    // removed.
    boolean updateRequired = false;
    PortalConnection connection = AuthenticationManager.getConnection(this.session);
    //Retrieve PageSets : Forgot Password
    
    Vector listPageSets = ConfigManager.getPageSetList();
    for (int i = 0; i < listPageSets.size(); i++) {
      PageSetConfig pageSetConfig = (PageSetConfig)listPageSets.elementAt(i);
      String pageSetDN = pageSetConfig.getFDN();
      if (pageSetDN.startsWith("cn=ForgotPasswordServices")) {
        if (clearPageSetAssignments(pageSetConfig, connection)) {
          updateRequired = true;
        }
      }
      if (pageSetDN.startsWith("cn=ForgotPasswordPages")) {
        if (clearPageSetAssignments(pageSetConfig, connection)) {
          updateRequired = true;
        }
      }
    }
    
    Vector listPageConfig = ConfigManager.getPageList(this.session);
    for (int i = 0; i < listPageConfig.size(); i++) {
      PageConfig pageConfig = (PageConfig)listPageConfig.elementAt(i);
      String pageDN = pageConfig.getFDN();
      if (pageDN.startsWith("cn=HintSetup")) {
        clearPageAssignments(pageConfig, connection);
      }
      if (pageDN.startsWith("cn=ChallengeResponseSetup")) {
        clearPageAssignments(pageConfig, connection);
      }
      if (pageDN.startsWith("cn=AdvancedChangePassword")) {
        clearPageAssignments(pageConfig, connection);
      }
    }
    
    
    if (updateRequired) {
      try {
        ConfigManager.refreshPortalSchemes(null);
      } catch (PortalDirectoryException pde) {
        this.setError(pde);
      }
    }
    ConfigManager.refreshInheritCache(null);
  }
  
  /**
   * Remove all assignments of a page, except those of the ForgotPasswordPages page set
   * @param pageConfig PageConfig representing the Page to clear from any assignments
   * @param connection PortalConnection to write the configuration
   */
  private void clearPageAssignments(PageConfig pageConfig, PortalConnection connection) {
    // Removes the page GUID from the bhGUIDList attribute of each assignee except DNs starting
    // with cn=ForgotPasswordPages. A directory error stops the loop and is logged.
    try {
      Vector pageAssignments = pageConfig.getAssignmentList(connection);
      Enumeration enumPageAssignments = pageAssignments.elements();
      while (enumPageAssignments.hasMoreElements()) {
        String assignment = (String)enumPageAssignments.nextElement();
        if (!assignment.startsWith("cn=ForgotPasswordPages")) {
          connection.removeStringAttribute(assignment, "bhGUIDList", pageConfig.getGUID());
        }
      }
    } catch (PortalDirectoryException pde) {
      if (Debug.isLoggable(1)) {
        Debug.log(DT, 1, pde);
      }
    }
  }

  /**
   * Remove all assignments of a page set
   * @param pageSetConfig PageSetConfig to clear from any assignments
   * @param connection PortalConnection to write the configuration
   * @return true if any assignment was removed
   */
  private boolean clearPageSetAssignments(PageSetConfig pageSetConfig, PortalConnection connection) {
    // Returns true once any removal has succeeded, even if a later one fails.
    boolean updateRequired = false;
    try {
      Vector pageSetAssignments = pageSetConfig.getAssignmentList(connection);
      Enumeration enumPageSetAssignments = pageSetAssignments.elements();
      // Remove by default all assignments
      while (enumPageSetAssignments.hasMoreElements()) {
        connection.removeStringAttribute((String)enumPageSetAssignments.nextElement(), "bhGUIDList", pageSetConfig.getGUID());
        updateRequired = true;
      }
    } catch (PortalDirectoryException pde) {
      if (Debug.isLoggable(1)) {
        Debug.log(DT, 1, pde);
      }
    }
    return updateRequired;
  }

  
  /**
   * Discards every tab's edits; nothing is written.
   */
  public void onCancelAction(HttpServletRequest req) throws GadgetInstanceException {
    // Clean temporary settings
    this.temporarySettings.clear();
    if (this.getPrimary() == null) {
      GadgetManager.setActivePage(HOME_PAGE_SERVICE_NAME, this.session);
    }
    else
      returnToPrimary(req, null);
  }

  // XML Methods
  public void getiPrintDataXML(HttpServletRequest req, BufferedWriter out, Document doc) throws GadgetInstanceException {
    try {
      if(!this.initPCO(out)) {
        return;
      }

      writeServiceStartTag(TAB_IPRINT, null, out);
      String isAssigned = this.temporarySettings.getProperty(IPRINT_LINK_ENABLED);
      String linkType = this.temporarySettings.getProperty(IPRINT_LINK_TYPE);
      String serverDNS = this.temporarySettings.getProperty(IPRINT_REMOTE_SERVER_ADDRESS);
      String customURL = this.temporarySettings.getProperty(IPRINT_CUSTOM_URL);
    
      if (isAssigned == null) {
        GadgetAssignment shortcutGadgetAssignment = this.getShortcutGadgetAssignment();
        if (shortcutGadgetAssignment != null) {
          //Check if the link Is disabled
          ShortcutGadget shortcutGadget = this.getShortcutGadget(this.session, shortcutGadgetAssignment);
          ShortcutConfig config = new ShortcutConfig(this.session, shortcutGadget);
          Link iprintLink = config.getLinkFromDescription(IPRINT_LINK_DESCRIPTION);
          if (iprintLink != null) {
            Hashtable linkHash = iprintLink.serializeLink();
            String hideLink = (String)linkHash.get("HIDE");
            if (hideLink == null) {
              isAssigned = "true";
            } else {
              isAssigned = "false";
            }
          }
          // Retrieved values through myGadgetConfig 
          if (this.myGadgetConfig != null) {
            //Retrieve the linkType, serverDNS and customUrl from the Admin gadgetConfig
            ConfigSettings gadgetConfig = this.myGadgetConfig.getConfigSettings();
            if (gadgetConfig != null) {
              linkType = gadgetConfig.getSingleSetting(IPRINT_LINK_TYPE);
              serverDNS = gadgetConfig.getSingleSetting(IPRINT_REMOTE_SERVER_ADDRESS);
              customURL = gadgetConfig.getSingleSetting(IPRINT_CUSTOM_URL);
            }
          }
        }//if Shortcut gadget not empty
      } // if info from Shortcut gadget
      
      // Write isAssigned
      if (isAssigned == null)
          isAssigned = "false";
      
      // Write linkType
      if (linkType == null)
          linkType = LINK_TYPE_SELF;
      
      // Write serverDNS
      if (serverDNS == null)
          serverDNS = "";
      
      // Write customURL
      if (customURL == null)
          customURL = "";
      
      Properties settings = new Properties();
      settings.setProperty(IPRINT_LINK_ENABLED, isAssigned);
      settings.setProperty(IPRINT_LINK_TYPE, linkType);
      settings.setProperty(IPRINT_REMOTE_SERVER_ADDRESS, serverDNS);
      settings.setProperty(IPRINT_CUSTOM_URL, customURL);

      this.writeSettings(settings, out);
      
      XmlUtil.writeEndTag("Service", out);
    } catch (IOException e) {
      Debug.log(DT, e);
    } 
    return;
  }

  /**
   * Same flow as getNetStorageDataXML, plus the quick search flag and the proxy URL. Without a
   * stored flag, it is true when the quick search gadget is on the home page, otherwise false, and
   * the proxy URL is read from the gadget on whichever page holds it.
   */
  public void geteGuideDataXML(HttpServletRequest req, BufferedWriter out, Document doc) throws GadgetInstanceException {
    try {
      if(!this.initPCO(out)) {
        return;
      }

      writeServiceStartTag(TAB_EGUIDE, null, out);
      String isAssigned = this.temporarySettings.getProperty(EGUIDE_LINK_ENABLED);
      String linkType = this.temporarySettings.getProperty(EGUIDE_LINK_TYPE);
      String serverDNS = this.temporarySettings.getProperty(EGUIDE_REMOTE_SERVER_ADDRESS);
      String customURL = this.temporarySettings.getProperty(EGUIDE_CUSTOM_URL);
    
      if (isAssigned == null) {
        GadgetAssignment shortcutGadgetAssignment = this.getShortcutGadgetAssignment();
        if (shortcutGadgetAssignment != null) {
          //Check if the link Is disabled
          ShortcutGadget shortcutGadget = this.getShortcutGadget(this.session, shortcutGadgetAssignment);
          ShortcutConfig config = new ShortcutConfig(this.session, shortcutGadget);
          Link eguideLink = config.getLinkFromDescription(EGUIDE_LINK_DESCRIPTION);
          if (eguideLink != null) {
            Hashtable linkHash = eguideLink.serializeLink();
            String hideLink = (String)linkHash.get("HIDE");
            if (hideLink == null) {
              isAssigned = "true";
            } else {
              isAssigned = "false";
            }
          }
          // Retrieved values through myGadgetConfig 
          if (this.myGadgetConfig != null) {
            //Retrieve the linkType, serverDNS and customUrl from the Admin gadgetConfig
            ConfigSettings gadgetConfig = this.myGadgetConfig.getConfigSettings();
            if (gadgetConfig != null) {
              linkType = gadgetConfig.getSingleSetting(EGUIDE_LINK_TYPE);
              serverDNS = gadgetConfig.getSingleSetting(EGUIDE_REMOTE_SERVER_ADDRESS);
              customURL = gadgetConfig.getSingleSetting(EGUIDE_CUSTOM_URL);
            }
          }
        }//if Shortcut gadget not empty
      } // if info from Shortcut gadget
      String quickSearchEnabled = this.temporarySettings.getProperty(EGUIDE_QUICK_SEARCH_ENABLED);
      String proxyURL = this.temporarySettings.getProperty(EGUIDE_PROXY_URL);
        
      if (quickSearchEnabled==null) {
        quickSearchEnabled = "true";
        GadgetAssignment quicksearchGadgetAssignment =
          this.getGadgetAssignmentFromScheme(EGUIDE_GADGET_SERVICE_NAME, HOME_PAGE_SERVICE_NAME);
        if (quicksearchGadgetAssignment == null) {
          quickSearchEnabled = "false";
          quicksearchGadgetAssignment = this.getGadgetAssignmentFromScheme(EGUIDE_GADGET_SERVICE_NAME, HIDDEN_PAGE_SERVICE_NAME);
        }
        if (quicksearchGadgetAssignment != null) {
          ConfigData configData = quicksearchGadgetAssignment.getGadgetConfig();
          proxyURL = configData.getSingleSetting(EGUIDE_PROXY_URL);
        }
      }
            
      // Write isAssigned
      if (isAssigned == null)
          isAssigned = "false";
      
      // Write linkType
      if (linkType == null)
          linkType = LINK_TYPE_SELF;
      
      // Write serverDNS
      if (serverDNS == null)
          serverDNS = "";
      
      // Write customURL
      if (customURL == null)
          customURL = "";
      
      // Write quick search enabled
      if(quickSearchEnabled == null)
        quickSearchEnabled = "false";
      
      // Write eGuide proxy url
      if (proxyURL == null)
         proxyURL = "";
      
      Properties settings = new Properties();
      settings.setProperty(EGUIDE_LINK_ENABLED, isAssigned);
      settings.setProperty(EGUIDE_LINK_TYPE, linkType);
      settings.setProperty(EGUIDE_REMOTE_SERVER_ADDRESS, serverDNS);
      settings.setProperty(EGUIDE_CUSTOM_URL, customURL);
      settings.setProperty(EGUIDE_QUICK_SEARCH_ENABLED, quickSearchEnabled);
      settings.setProperty(EGUIDE_PROXY_URL, proxyURL);
      this.writeSettings(settings, out);
      
      XmlUtil.writeEndTag("Service", out);
    } catch (IOException e) {
      Debug.log(DT, e);
    } 
    return;
  }
  
  /**
   * Writes the two flags, then the wizard element with Columns 1, ListMode true, one Bookmark
   * element per entry and the whole list as BookmarkValues. Before the tab is posted, the link
   * flag comes from HIDE and the gadget flag from the gadget's presence on the home page.
   */
  public void getBookmarksDataXML(HttpServletRequest req, BufferedWriter out, Document doc) throws GadgetInstanceException {
    try {
      if(!this.initPCO(out)) {
        return;
      }

      writeServiceStartTag(TAB_BOOKMARKS, null, out);
      String isAssigned = this.temporarySettings.getProperty(BOOKMARKS_LINK_ENABLED);
    
      if (isAssigned == null) {
        GadgetAssignment shortcutGadgetAssignment = this.getShortcutGadgetAssignment();
        if (shortcutGadgetAssignment != null) {
          //Check if the link Is disabled
          ShortcutGadget shortcutGadget = this.getShortcutGadget(this.session, shortcutGadgetAssignment);
          ShortcutConfig config = new ShortcutConfig(this.session, shortcutGadget);
          Link bookmarksLink = config.getLinkFromDescription(BOOKMARKS_LINK_DESCRIPTION);
          if (bookmarksLink != null) {
            Hashtable linkHash = bookmarksLink.serializeLink();
            String hideLink = (String)linkHash.get("HIDE");
            if (hideLink == null) {
              isAssigned = "true";
            } else {
              isAssigned = "false";
            }
          }
        }//if Shortcut gadget not empty
      } // if info from Shortcut gadget

      String bookmarksEnabled = this.temporarySettings.getProperty(BOOKMARKS_ENABLED);
        
      if (bookmarksEnabled==null) {
        bookmarksEnabled = "true";
        GadgetAssignment shortcutGadgetAssignment = this.getGadgetAssignmentFromScheme(BOOKMARKS_GADGET_SERVICE_NAME, HOME_PAGE_SERVICE_NAME);
        if ( shortcutGadgetAssignment == null ) {
            bookmarksEnabled = "false";
        }
      }

      // Write isAssigned
      if (isAssigned == null)
          isAssigned = "false";
      
      // Write bookmarks gadget enabled
      if(bookmarksEnabled == null)
    	  bookmarksEnabled = "false";
      
      Properties settings = new Properties();
      settings.setProperty(BOOKMARKS_LINK_ENABLED, isAssigned);
      settings.setProperty(BOOKMARKS_ENABLED, bookmarksEnabled);
      
      this.writeSettings(settings, out);
      //Write the gadget information, using the Config Wizard xsl
      
      String[] newBookmarks = null;
      
      //Begin writing XML
      Debug.log(DT, 3, GADGET_WIZARD_TAG);
      XmlUtil.writeStartTag(GADGET_WIZARD_TAG, out);
      
      // Writing columns tag
      XmlUtil.writeCDataTag(COLUMNS_TAG, "1", out);   
      // Writing insert into list tag
      XmlUtil.writeCDataTag(LIST_MODE_TAG, "true", out);

      // retrieve BOOKMARKS
      String bookMarkTmp = null;
      String bookMark = this.temporarySettings.getProperty(BOOKMARKS_VALUES);
      // Without a stored list, the Bookmark setting of the gadget is read and turned into the same
      // string form the tab posts.
      if(bookMark==null){
    	//get the bookmarks from the home or hidden page.
    	GadgetAssignment bookmarksGadgetAssignment = null;
    	if (bookmarksEnabled=="true")
    	  bookmarksGadgetAssignment = getGadgetAssignmentFromScheme(BOOKMARKS_GADGET_SERVICE_NAME, HOME_PAGE_SERVICE_NAME);
    	else
    	  bookmarksGadgetAssignment = getGadgetAssignmentFromScheme(BOOKMARKS_GADGET_SERVICE_NAME, HIDDEN_PAGE_SERVICE_NAME);
    	
    	// The stored array is joined with "|" and a trailing "|" is added. For example, ["a::x",
    	// "b::y"] gives "a::x|b::y|", the same form that createArrayBookmarks reads and the tab
    	// posts back; an empty array gives "".
    	newBookmarks = bookmarksGadgetAssignment.getGadgetConfig().getSetting(BOOKMARK_SETTING);
	    for (int i = 0; i < newBookmarks.length; i++) {
	      String currentLine = newBookmarks[i];
	      if(bookMark==null){
	    	  bookMark=currentLine;
	      } else {
	        bookMark += "|" + currentLine;
	      }
	    }
	    
	    bookMark = (bookMark == null) ? "" : bookMark + "|";
      } else {
        // Bookmarks are stored this way: name1::URL1|name2::URL2|
        newBookmarks = this.createArrayBookmarks(bookMark);
      }
      
      // Writing bookmarks
      for (int i=0; i < newBookmarks.length; i++) {
  		bookMarkTmp = newBookmarks[i];
  		int separatorIndex = bookMarkTmp.indexOf(SEPARATOR);
  		if (separatorIndex != -1) {
              // get the bookmark name ==> Format: name::url
  			String bookMarkName = bookMarkTmp.substring(0, separatorIndex);
              // get the bookmark url
  			String bookMarkURL = bookMarkTmp.substring(separatorIndex + SEPARATOR.length());
  			//Writing bookmark assignment information
  			XmlUtil.writeStartTag(BOOKMARK_TAG, out);
  			XmlUtil.writeCDataTag(BOOKMARK_NAME_TAG, bookMarkName, out);
  			XmlUtil.writeCDataTag(BOOKMARK_URL_TAG, bookMarkURL, out);
  			XmlUtil.writeEndTag(BOOKMARK_TAG, out);    			
  		}
      }
      
      // Writing the whole bookmark list into a cdataTag
      XmlUtil.writeCDataTag("BookmarkValues", bookMark, out);
      //Write end tag
      XmlUtil.writeEndTag(GADGET_WIZARD_TAG, out);


      XmlUtil.writeEndTag("Service", out);
    } catch (IOException e) {
      Debug.log(DT, e);
    } 
    return;
  }  
  
  /**
   * Same flow as getiPrintDataXML, using the ZENWORKS keys.
   */
  public void getZENWorksDataXML(HttpServletRequest req, BufferedWriter out, Document doc) throws GadgetInstanceException {
    try {
      if(!this.initPCO(out)) {
        return;
      }

      writeServiceStartTag(TAB_ZENWORKS, null, out);
      String isAssigned = this.temporarySettings.getProperty(ZENWORKS_LINK_ENABLED);
      String linkType = this.temporarySettings.getProperty(ZENWORKS_LINK_TYPE);
      String serverDNS = this.temporarySettings.getProperty(ZENWORKS_REMOTE_SERVER_ADDRESS);
      String customURL = this.temporarySettings.getProperty(ZENWORKS_CUSTOM_URL);
    
      if (isAssigned == null) {
        GadgetAssignment shortcutGadgetAssignment = this.getShortcutGadgetAssignment();
        if (shortcutGadgetAssignment != null) {
          //Check if the link Is disabled
          ShortcutGadget shortcutGadget = this.getShortcutGadget(this.session, shortcutGadgetAssignment);
          ShortcutConfig config = new ShortcutConfig(this.session, shortcutGadget);
          Link zenworksLink = config.getLinkFromDescription(ZENWORKS_LINK_DESCRIPTION);
          if (zenworksLink != null) {
            Hashtable linkHash = zenworksLink.serializeLink();
            String hideLink = (String)linkHash.get("HIDE");
            if (hideLink == null) {
              isAssigned = "true";
            } else {
              isAssigned = "false";
            }
          }
          // Retrieved values through myGadgetConfig 
          if (this.myGadgetConfig != null) {
            //Retrieve the linkType, serverDNS and customUrl from the Admin gadgetConfig
            ConfigSettings gadgetConfig = this.myGadgetConfig.getConfigSettings();
            if (gadgetConfig != null) {
              linkType = gadgetConfig.getSingleSetting(ZENWORKS_LINK_TYPE);
              serverDNS = gadgetConfig.getSingleSetting(ZENWORKS_REMOTE_SERVER_ADDRESS);
              customURL = gadgetConfig.getSingleSetting(ZENWORKS_CUSTOM_URL);
            }
          }
        }//if Shortcut gadget not empty
      } // if info from Shortcut gadget
      
      // Write isAssigned
      if (isAssigned == null)
          isAssigned = "false";
      
      // Write linkType
      if (linkType == null)
          linkType = LINK_TYPE_SELF;
      
      // Write serverDNS
      if (serverDNS == null)
          serverDNS = "";
      
      // Write customURL
      if (customURL == null)
          customURL = "";
      
      Properties settings = new Properties();
      settings.setProperty(ZENWORKS_LINK_ENABLED, isAssigned);
      settings.setProperty(ZENWORKS_LINK_TYPE, linkType);
      settings.setProperty(ZENWORKS_REMOTE_SERVER_ADDRESS, serverDNS);
      settings.setProperty(ZENWORKS_CUSTOM_URL, customURL);

      this.writeSettings(settings, out);
      
      XmlUtil.writeEndTag("Service", out);
    } catch (IOException e) {
      Debug.log(DT, e);
    } 
    return;
  }
  
  /**
   * Both mail parts go into one Service element, link settings before reduced view settings.
   */
  public void geteMailDataXML(HttpServletRequest req, BufferedWriter out, Document doc) throws GadgetInstanceException {
    try {
      if (!this.initPCO(out)) {
        return;
      }

      writeServiceStartTag(TAB_EMAIL, null, out);

      this.writeEmailLinkXML(req, out, doc);
      this.writeReducedEmailXML(req, out, doc);

      XmlUtil.writeEndTag("Service", out);
    } catch (IOException e) {
      Debug.log(DT, e);
    }

    return;
  }


  /**
   * Resets after writing, so each error is written once.
   */
  private void writeError(BufferedWriter out) throws IOException {
    /* Instance-specific/thread-specific... */
    AdminAPI.writeErrorData(out, m_sSystemErrorMsg, m_sUserErrorMsg, m_iErrorCode);

    /* Reset the error info once it is written */
    m_sSystemErrorMsg = null;
    m_sUserErrorMsg = null;
    m_iErrorCode = 0; // No error
  }
  
  /**
   * Write out specifically:
   *   VO_eMailLinkEnabled
   *   emailServerType
   *   groupwiseURL
   *   groupwiseCredentialType
   *   notesURL
   *   notesCredentialType
   *   notesProxyURL
   *   usesNpsSSO
   *   exchangeURL
   *   exchangeCredentialType
   *   nimsURL
   *   nimsCredentialType
   *   webmailDNS
   *   webmailSMTPDNS
   *   webmailServerType
   *   webmailCredentialType
   *   
   * @param req
   * @param out
   * @param doc
   * @throws java.io.IOException
   */
  public void writeEmailLinkXML(HttpServletRequest req, BufferedWriter out, Document doc) throws IOException {
    String isLinkAssigned = this.temporarySettings.getProperty(EMAIL_LINK_ENABLED);
    String emailServerType = this.temporarySettings.getProperty(EMAIL_SERVER_TYPE);
    String groupWiseURL = this.temporarySettings.getProperty(GROUPWISE_URL);
    String groupWiseCredentialType = this.temporarySettings.getProperty(GROUPWISE_CREDENTIAL_TYPE);
    String notesURL = this.temporarySettings.getProperty(NOTES_URL);
    String notesCredentialType = this.temporarySettings.getProperty(NOTES_CREDENTIAL_TYPE);
    String notesProxyURL = this.temporarySettings.getProperty(NOTES_PROXY_URL);
    String exchangeURL = this.temporarySettings.getProperty(EXCHANGE_URL);
    String exchangeCredentialType = this.temporarySettings.getProperty(EXCHANGE_CREDENTIAL_TYPE);
    String nimsURL = this.temporarySettings.getProperty(NIMS_URL);
    String nimsCredentialType = this.temporarySettings.getProperty(NIMS_CREDENTIAL_TYPE);
    /* WebMail gadget page config stuff */
    String webmailDNS = this.temporarySettings.getProperty(WEBMAIL_INCOMING_SERVER_ADDRESS);
    String webmailSMTPDNS = this.temporarySettings.getProperty(WEBMAIL_SMTP_SERVER_ADDRESS);
    String webmailProtocol = this.temporarySettings.getProperty(WEBMAIL_PROTOCOL);
    String webmailCredentialType = this.temporarySettings.getProperty(WEBMAIL_CREDENTIAL_TYPE);
    
    // If the flag or the chosen service is missing, both are rebuilt from the shortcut links: the
    // service becomes the first enabled mail link in getEnabledEmailLink order, and the flag is
    // true only if one was found.
    if ((isLinkAssigned == null) || (emailServerType == null)) {
      emailServerType = this.getEnabledEmailLink();
      if (emailServerType != null) {
        isLinkAssigned = "true";
      } else {
        isLinkAssigned = "false";
      }
    }
    
    // Pull info from shortcut gadget & config
    GadgetAssignment shortcutGadgetAssignment = getShortcutGadgetAssignment();
    ShortcutGadget shortcutGadget = getShortcutGadget(this.session, shortcutGadgetAssignment);
    ShortcutConfig config = new ShortcutConfig(this.session, shortcutGadget);
    
    // get GroupWise info
    if (groupWiseURL == null) {
      Link groupwiseLink = config.getLinkFromDescription(GROUPWISE_LINK_DESCRIPTION);
      if (groupwiseLink != null) {
        Hashtable hash = groupwiseLink.serializeLink();
        String url = (String)hash.get(HREF_PARAM);
        String param = (String)hash.get(PARAMETERS_PARAM);
        groupWiseURL = url;
        int indexOfCredSame = (param == null) ? -1 : param.indexOf("%*portaluser%");
        
        if (indexOfCredSame != -1) {
          groupWiseCredentialType = CREDENTIAL_TYPE_SAME;
        } else {
          groupWiseCredentialType = CREDENTAIL_TYPE_DIFFERENT;
        }
      }
    }
    
    // get Notes info
    if (notesURL == null || notesProxyURL == null) {
      PageConfig pageConfig = (PageConfig)ConfigManager.lookupPortalSchemeByServiceName("LotusNotesPage");
      GadgetAssignment gadgetAssignment = getGadgetAssignmentFromScheme("voNotes", pageConfig);
      if (gadgetAssignment != null) {
        ConfigData gadgetData = gadgetAssignment.getGadgetConfig();
        notesURL = gadgetData.getSingleSetting("Server");
        notesProxyURL = gadgetData.getSingleSetting("SimpleURL");
      }
      Debug.log(DT, 3, "Getting Notes URL:");
    }
    
    // get Exchange info
    if (exchangeURL == null) {
      Link exchangeLink = config.getLinkFromDescription(EXCHANGE_LINK_DESCRIPTION);
      if (exchangeLink != null) {
        Hashtable linkHash = exchangeLink.serializeLink();
        String href = (String)linkHash.get(HREF_PARAM);
        int indexOfCredSame = href.indexOf("%*portaluser%");
        
        if (indexOfCredSame == -1) {
          exchangeURL = href;
          exchangeCredentialType = CREDENTAIL_TYPE_DIFFERENT;
        } else {
          exchangeCredentialType = href.substring(indexOfCredSame+1, href.indexOf("%",
              indexOfCredSame+1));
          if (exchangeCredentialType.compareTo("*portaluser") == 0) {
            exchangeCredentialType = CREDENTIAL_TYPE_SAME;
            exchangeURL = (href.substring(0, indexOfCredSame)).concat(href.substring(href.indexOf("@") + 1, href.indexOf("?")));
          } else {
            exchangeCredentialType = CREDENTAIL_TYPE_DIFFERENT;
            exchangeURL = href;
          }
        }
      }
    }
    
    // get NIMS info
    if (nimsURL == null) {
      Link nimsLink = config.getLinkFromDescription(NIMS_LINK_DESCRIPTION);
      if (nimsLink != null) {
        Hashtable hash = nimsLink.serializeLink();
        String params = (String)hash.get(PARAMETERS_PARAM);
        int indexOfCredSame = -1;
        if (params != null) {
          indexOfCredSame = params.indexOf(NETMAIL_SAME_CREDENTIALS_URL);
        }
        
        if ((indexOfCredSame == -1)&&(params != null)) {
          nimsCredentialType = CREDENTAIL_TYPE_DIFFERENT;
        } else {
          nimsCredentialType = CREDENTIAL_TYPE_SAME;
        }
        nimsURL = (String)hash.get(HREF_PARAM);
        // The stored URL ends with "f", which is not shown in the admin console
        if (nimsURL.endsWith("f")) {
          nimsURL = nimsURL.substring(0, (nimsURL.length()-1));
        }
      }
    }
    
    // get WebMail info
    if (webmailDNS == null) {
      PageConfig pageConfig = (PageConfig)ConfigManager.lookupPortalSchemeByServiceName("WebMailPage");
      GadgetAssignment gadgetAssignment = getGadgetAssignmentFromScheme("WebMailGadget", pageConfig);
      if (gadgetAssignment != null) {
        ConfigData gadgetData = gadgetAssignment.getGadgetConfig(); 
        webmailDNS = gadgetData.getSingleSetting("Server");
        webmailProtocol = gadgetData.getSingleSetting("SetProtocol");
        webmailSMTPDNS = gadgetData.getSingleSetting("SMTPServer");
        String user = gadgetData.getSingleSetting("User");
        String password = gadgetData.getSingleSetting("Password");
        webmailCredentialType = CREDENTAIL_TYPE_DIFFERENT;
        if ((user != null && password != null) && (user.compareTo("%*portaluser%")==0))  {
          if (password.compareTo("%*portalpass%")==0) {
            webmailCredentialType = CREDENTIAL_TYPE_SAME;
          }
        }
      }
    }
    
    //Default values
    
    if (isLinkAssigned == null) {
      isLinkAssigned = "false";
    }

    // Defaults for anything still missing; the chosen service defaults to
    // GROUPWISE_LINK_DESCRIPTION.
    if (emailServerType == null) {
      emailServerType = GROUPWISE_LINK_DESCRIPTION;
    }
    
    if (groupWiseURL == null)
      groupWiseURL = "";
   
    if (groupWiseCredentialType == null)
      groupWiseCredentialType = CREDENTIAL_TYPE_SAME;
   
    if (notesURL == null)
      notesURL = "";
    
    if (notesProxyURL == null)
      notesProxyURL = "";

    if (notesCredentialType == null)
      notesCredentialType = CREDENTIAL_TYPE_SAME;
   
    if (exchangeURL == null)
      exchangeURL = "";
    
    if (exchangeCredentialType == null)
      exchangeCredentialType = CREDENTIAL_TYPE_SAME;

    if (nimsURL == null)
      nimsURL = "";
    
    if (nimsCredentialType == null)
      nimsCredentialType = CREDENTIAL_TYPE_SAME;
    
    if (webmailDNS == null) {
      webmailDNS = "";
    }
    if (webmailSMTPDNS == null) {
      webmailSMTPDNS = "";
    }
    if (webmailProtocol == null) {
      webmailProtocol = PROTOCOL_IMAP;
    }
    if (webmailCredentialType == null) {
      webmailCredentialType = CREDENTIAL_TYPE_SAME;
    }
      
    Properties settings = new Properties();
    settings.setProperty(EMAIL_LINK_ENABLED, isLinkAssigned);
    settings.setProperty(EMAIL_SERVER_TYPE, emailServerType);
    settings.setProperty(GROUPWISE_URL, groupWiseURL);
    settings.setProperty(GROUPWISE_CREDENTIAL_TYPE, groupWiseCredentialType);
    settings.setProperty(NOTES_URL, notesURL);
    settings.setProperty(NOTES_CREDENTIAL_TYPE, notesCredentialType);
    settings.setProperty(NOTES_PROXY_URL, notesProxyURL);
    // usesNpsSSO is derived, not stored: it is false exactly when a notes proxy URL is set.
    if (notesProxyURL != null && notesProxyURL.length() > 0 ) {
      settings.setProperty("usesNpsSSO", "false");
    } else {
      settings.setProperty("usesNpsSSO", "true");
    }
    settings.setProperty(EXCHANGE_URL, exchangeURL);
    settings.setProperty(EXCHANGE_CREDENTIAL_TYPE, exchangeCredentialType);
    settings.setProperty(NIMS_URL, nimsURL);
    settings.setProperty(NIMS_CREDENTIAL_TYPE, nimsCredentialType);
    settings.setProperty(WEBMAIL_INCOMING_SERVER_ADDRESS, webmailDNS);
    settings.setProperty(WEBMAIL_SMTP_SERVER_ADDRESS, webmailSMTPDNS);
    settings.setProperty(WEBMAIL_PROTOCOL, webmailProtocol);
    settings.setProperty(WEBMAIL_CREDENTIAL_TYPE, webmailCredentialType);
    
    this.writeSettings(settings, out);
  } // writeEmailLinkXML(HttpServletRequest, BufferedWriter, Document)

  /** Get the enabled link that will be the email settings default.
   * @return the description of the first enabled email link, e.g. "GroupWise", or null if none
   */
  public String getEnabledEmailLink() {
    String activeEmailClient = null;
    
    // get shortcut gadget assignment & shortcut gadget's shortcut config
    GadgetAssignment shortcutGadgetAssignment = this.getShortcutGadgetAssignment();
    if (shortcutGadgetAssignment == null) {
      if ( Debug.isLoggable( 1 ) ) {
        Debug.log(DT, 1, "getEnabledEmailLink(): Could not get a Shortcut GadgetAssignment.");
      }
      return activeEmailClient;
    }
    
    // Checks in a fixed order, so when several links are shown the earliest wins. Each check
    // builds its own gadget instance.
    if ( this.isLinkEnabled(GROUPWISE_LINK_DESCRIPTION, shortcutGadgetAssignment) ) {
      activeEmailClient = GROUPWISE_LINK_DESCRIPTION;
    } else if ( this.isLinkEnabled(NOTES_LINK_DESCRIPTION, shortcutGadgetAssignment) ) {
      activeEmailClient = NOTES_LINK_DESCRIPTION;
    } else if ( this.isLinkEnabled(EXCHANGE_LINK_DESCRIPTION, shortcutGadgetAssignment) ) {
      activeEmailClient = EXCHANGE_LINK_DESCRIPTION;
    } else if ( this.isLinkEnabled(NIMS_LINK_DESCRIPTION, shortcutGadgetAssignment) ) {
      activeEmailClient = NIMS_LINK_DESCRIPTION;
    } else if ( this.isLinkEnabled(WEBMAIL_LINK_DESCRIPTION, shortcutGadgetAssignment) ) {
      activeEmailClient = WEBMAIL_LINK_DESCRIPTION;
    }
    return activeEmailClient;
  } // getEnabledEMailLink()
  
  /**
   * Before the view flag is stored, it is true when the reduced gadget is on the home page,
   * otherwise false with the hidden page searched. Servers, protocol and credential type then come
   * from that gadget's config.
   */
  public void writeReducedEmailXML(HttpServletRequest req, BufferedWriter out, Document doc) throws IOException {
    String reducedDNS = null;
    String reducedSMTPDNS = null;
    String reducedProtocol = null;
    String reducedViewEnabled = null;
    String reducedCredentialType = null;
    
    reducedViewEnabled = this.temporarySettings.getProperty(EMAIL_REDUCED_VIEW_ENABLED);
    reducedDNS = this.temporarySettings.getProperty(REDUCED_EMAIL_INCOMING_SERVER_ADDRESS);
    reducedSMTPDNS = this.temporarySettings.getProperty(REDUCED_EMAIL_SMTP_SERVER_ADDRESS);
    reducedProtocol = this.temporarySettings.getProperty(REDUCED_EMAIL_PROTOCOL);
    reducedCredentialType = this.temporarySettings.getProperty(REDUCED_EMAIL_CREDENTIAL_TYPE);
    // If the reduced view setting has not been changed yet, retrieve the data from the page config
    if (reducedViewEnabled == null) {
      GadgetAssignment gassignment = null;
      PageConfig homeConfig = (PageConfig)ConfigManager.lookupPortalSchemeByServiceName(HOME_PAGE_SERVICE_NAME);
      if (homeConfig !=null) {
      reducedViewEnabled = "true";
      gassignment = this.getGadgetAssignmentFromScheme(REDUCED_EMAIL_GADGET_SERVICE_NAME, homeConfig);
      if (gassignment == null) {
        reducedViewEnabled = "false";
        homeConfig = (PageConfig)ConfigManager.lookupPortalSchemeByServiceName(HIDDEN_PAGE_SERVICE_NAME);
        gassignment = this.getGadgetAssignmentFromScheme(REDUCED_EMAIL_GADGET_SERVICE_NAME, homeConfig);
      }
      }
      ConfigData config = gassignment.getGadgetConfig();
      
      //Retrieve the protocol, DNS servers names, and credential type.
      reducedDNS = config.getSingleSetting("Server");
      reducedSMTPDNS = config.getSingleSetting("SMTPServer");
      reducedProtocol = config.getSingleSetting("SetProtocol");
      String user = config.getSingleSetting("User");
      String password = config.getSingleSetting("Password");
      reducedCredentialType = CREDENTAIL_TYPE_DIFFERENT;
      // Same credential inference as for the web mail gadget.
      if ((user != null && password != null) && (user.compareTo("%*portaluser%")==0))  {
        if (password.compareTo("%*portalpass%")==0) {
          reducedCredentialType = CREDENTIAL_TYPE_SAME;
        }
      }
    }
      
    // Reduced view should be disable by default:
    if (reducedViewEnabled == null) {
      reducedViewEnabled = "false";
    }
         
    if (reducedDNS == null) {
      reducedDNS = "";
    }
    
    if (reducedSMTPDNS == null) {
      reducedSMTPDNS = "";
    }
    
    if (reducedProtocol == null) {
      reducedProtocol = PROTOCOL_IMAP;
    }
    
    if (reducedCredentialType == null) {
      reducedCredentialType = CREDENTIAL_TYPE_SAME;
    }
      
    Properties settings = new Properties();
    settings.setProperty(EMAIL_REDUCED_VIEW_ENABLED, reducedViewEnabled);
    settings.setProperty(REDUCED_EMAIL_INCOMING_SERVER_ADDRESS, reducedDNS);
    settings.setProperty(REDUCED_EMAIL_SMTP_SERVER_ADDRESS, reducedSMTPDNS);
    settings.setProperty(REDUCED_EMAIL_PROTOCOL, reducedProtocol);
    settings.setProperty(REDUCED_EMAIL_CREDENTIAL_TYPE, reducedCredentialType);
    
    this.writeSettings(settings, out);
  } // writeReducedEmailXML(HttpServletRequest, BufferedWriter, Document)
  
  /**
   * Reports the link flag from temporarySettings or, before the tab is posted, from whether the
   * link lacks a HIDE key; false otherwise.
   */
  public void getPublicWebpageDataXML(HttpServletRequest req, BufferedWriter out, Document doc) throws GadgetInstanceException {
    try {
      if(!this.initPCO(out)) {
        return;
      }

      writeServiceStartTag(TAB_PUBLIC_WEBPAGE, null, out);
      String isAssigned = this.temporarySettings.getProperty(PUBLIC_WEBPAGE_LINK_ENABLED);
    
      if (isAssigned == null) {
        GadgetAssignment shortcutGadgetAssignment = this.getShortcutGadgetAssignment();
        if (shortcutGadgetAssignment != null) {
          //Check if the link Is disabled
          ShortcutGadget shortcutGadget = this.getShortcutGadget(this.session, shortcutGadgetAssignment);
          ShortcutConfig config = new ShortcutConfig(this.session, shortcutGadget);
          Link webpageLink = config.getLinkFromDescription(PUBLIC_WEBPAGE_LINK_DESCRIPTION);
          if (webpageLink != null) {
            Hashtable linkHash = webpageLink.serializeLink();
            String hideLink = (String)linkHash.get("HIDE");
            if (hideLink == null) {
              isAssigned = "true";
            } else {
              isAssigned = "false";
            }
          }
        }//if Shortcut gadget not empty
      } // if info from Shortcut gadget
      
      // Write isAssigned
      if (isAssigned == null)
          isAssigned = "false";
      
      Properties settings = new Properties();
      settings.setProperty(PUBLIC_WEBPAGE_LINK_ENABLED, isAssigned);

      this.writeSettings(settings, out);
      
      XmlUtil.writeEndTag("Service", out);
    } catch (IOException e) {
      Debug.log(DT, e);
    } 
    return;
  }
  
  /**
   * Choice order: the stored value; "eDir" when the password link has no HIDE key; "universal"
   * when password management is installed and UNIVERSAL_PASSWORD_SERVICE_NAME is on its page;
   * otherwise "none".
   */
  public void getChangePasswordDataXML(HttpServletRequest req, BufferedWriter out, Document doc) throws GadgetInstanceException {
    try {
      if(!this.initPCO(out)) {
        return;
      }

      writeServiceStartTag(TAB_CHANGE_PASSWORD, null, out);
      String linkEnabled = this.temporarySettings.getProperty(CHANGE_PASSWORD_LINK_ENABLED);
      // The settings to write out
      Properties settings = new Properties();

      if ( linkEnabled != null ) {
        settings.setProperty(CHANGE_PASSWORD_LINK_ENABLED, linkEnabled);
      }
      
      if ( linkEnabled == null ) {
        GadgetAssignment shortcutGadgetAssignment = this.getShortcutGadgetAssignment();
        if ( shortcutGadgetAssignment != null ) {
          ShortcutGadget shortcutGadget = this.getShortcutGadget(this.session, shortcutGadgetAssignment);
          ShortcutConfig config = new ShortcutConfig(this.session, shortcutGadget);
          Link passwordLink = config.getLinkFromDescription(CHANGE_PASSWORD_LINK_DESCRIPTION);
          if ( passwordLink  != null ) {
            Hashtable linkHash = passwordLink.serializeLink();
            if (linkHash.get("HIDE") == null) {
              //Selected value is eDir Password link
              linkEnabled = "eDir";
              settings.setProperty(CHANGE_PASSWORD_LINK_ENABLED, linkEnabled);
            }
          }
        } //if above shortcutGadgetAssignment != null
      } //if above (linkEnabled == null)
      
      if ( PasswordManagementInstalled ) {
        if ( linkEnabled == null ) {
          if ( isGadgetAssignedToPage(UNIVERSAL_PASSWORD_SERVICE_NAME,
                      (PageConfig)ConfigManager.lookupPortalSchemeByServiceName( VOServicesAdminGadget.UNIVERSAL_PASSWORD_PAGE_SERVICE_NAME ) ) ) {
            // Selected value is universal password
            linkEnabled = "universal";
            settings.setProperty(CHANGE_PASSWORD_LINK_ENABLED, linkEnabled);
          }
        }
      }
      
      if ( linkEnabled == null ) {
        // No choice, default to "none"
        settings.setProperty(CHANGE_PASSWORD_LINK_ENABLED, "none");
      }
      
      this.writeSettings(settings, out);
      
      XmlUtil.writeEndTag("Service", out);
    } catch (IOException e) {
      Debug.log(DT, e);
    } 
    return;
  }
  

  /**
   * Writes one Setting element per entry, with the name in the attribute and the value in CDATA.
   * Properties enumerates in hash order, so the order of Setting elements is not the insertion
   * order.
   */
  private void writeSettings(Properties settings, BufferedWriter out) throws IOException {
    Enumeration settingNames = settings.keys();
    while( settingNames.hasMoreElements() ) {
      String settingName = (String)settingNames.nextElement();
      String settingValue = settings.getProperty(settingName);
      out.write("<Setting name=\"");
      out.write(settingName);
      out.write("\"><![CDATA[");
      out.write(settingValue);
      out.write("]]></Setting>");
    }
    
  }
  
  /**
   * 
   * @param name the name of the service
   * @param properties a Properties objects with properties to add to the start tag
   * @param out the writer representing the output
   * @throws java.io.IOException
   */
  private void writeServiceStartTag(String name, Properties properties, BufferedWriter out) throws IOException {
    // Adds name and portalHostname to the given Properties, so a caller's object is changed.
    if ( properties == null ) {
      properties = new Properties();
    }
    properties.put("name", name);
    properties.put("portalHostname", this.portalHostname);
    XmlUtil.writeStartTag("Service", properties, out);
  }
  
  
  /**
   * @return always false; this gadget is not a full page.
   */
  public boolean isFullPage() {
    return false;
  }
  
  /**
   * @param req the HttpServletRequest
   * @return always null; this gadget has no item name.
   */
  public String getItemName(HttpServletRequest req) {
    return null;
  }

  /**
   * Footer of this gadget: VOServicesAdminOKFooter for users without admin access,
   * VOServicesAdminFooter otherwise.
   *
   * @return A XML string containing the Footer.
   */
  protected String getFooterXML( HttpServletRequest req )
  {
    StringBuffer footer = new StringBuffer();
    if (!AdminAPI.hasAdminAccess(session) ) {
      XmlUtil.writeTag( "VOServicesAdminOKFooter", "", footer );
      return footer.toString();
    }
    XmlUtil.writeTag( "VOServicesAdminFooter", "", footer );
    return footer.toString();
  }

  /**
   * Adds the main_lang.xsl stylesheet of the bookmark gadget to the stylesheet sets of the base class.
   */
  public void getStylesheetAndResourceSets(HttpServletRequest req, StylesheetSetMap stylesheetSets, ResourceSetMap resourceSets) {
    super.getStylesheetAndResourceSets(req, stylesheetSets, resourceSets);
    
    StylesheetSet bookmarkSet = new StylesheetSet("com.novell.vo.gadgets.bookmark.BookmarkGadget");
    bookmarkSet.add("main_lang.xsl");
    stylesheetSets.put(bookmarkSet.getLocator(), bookmarkSet);
  }
  
  /**
   * Split the bookmark list into an array of bookmarks
   * @param instructions in the following format: name1::value1|name2::value2|
   *          where name = bookmark name, and value = bookmark link value; every entry ends with "|"
   * @return an array of the entries
   */
  public String[] createArrayBookmarks (String instructions) {
    // Counts the | characters to size the array, then cuts out each piece that ends in |. For
    // example a::x|b::y| gives a::x and b::y. Text after the last | is dropped, so a::x|b::y gives
    // only a::x, and an empty string gives an empty array.
    int numberSeparator = 0;
    int startindex = 0;
    
    //Count number of bookmarks, each one ends with "|"
    while ((instructions.indexOf("|", startindex)) != -1) {
      startindex = instructions.indexOf("|", startindex) + 1;
      numberSeparator++;
    }
    
    int endindex = 0;
    startindex = 0;
    
    // create instructions assignment array
    String[] instructionsArray = new String[numberSeparator];
    
    // parse values and add to a String array
    for (int i = 0; (instructions.indexOf("|", startindex) != -1); i++) {
      endindex = instructions.indexOf("|", startindex);
      instructionsArray[i] = instructions.substring(startindex, endindex);
      startindex = endindex + 1;
    }
    
    return instructionsArray;
  }

  /**
   * Tab actions do nothing here; posted fields are stored by formPostProcessing.
   */
  public void processNewsTabAction(HttpServletRequest req) {}

  public void processNetStorageTabAction(HttpServletRequest req) {}

  public void processiPrintTabAction(HttpServletRequest req) {}

  public void processeGuideTabAction(HttpServletRequest req) {}

  public void processZENWorksTabAction(HttpServletRequest req) {}

  public void processBookmarksTabAction(HttpServletRequest req) {}

  public void processeMailTabAction(HttpServletRequest req) {}

  public void processPublicWebpageTabAction(HttpServletRequest req) {}

  public void processChangePasswordTabAction(HttpServletRequest req) {}

  public void processWebSearchTabAction(HttpServletRequest req) {}
  
  
  
}
