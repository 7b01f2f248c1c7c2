package com.novell.vo.gadgetManager;

import com.novell.vo.gadgets.admin.VOServicesAdminGadget;
import com.novell.vo.sessionManager.PortalSession;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.w3c.dom.Document;

/**
 * Stand-in for the portal that loads the gadget: a short example host that does the portal's part
 * and no more. It serves the admin gadget on localhost (port: system property "port", default 8080).
 * The first request of an HTTP session signs in the user that the parameter "user" names (no
 * password). Every answer is the gadget's XML for the tab that the parameter "tab" names (else the
 * first); a POST is first processed as the portal does with a form post.
 */
public class ExampleHost extends HttpServlet {
  public static void main(String[] args) throws Exception {
    Server server = new Server(new InetSocketAddress("127.0.0.1", Integer.getInteger("port", 8080).intValue()));
    ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
    context.addServlet(ExampleHost.class, "/*");
    server.setHandler(context);
    server.start();
    System.out.println("Serving the gadget on " + server.getURI());
    server.join();
  }

  protected void service(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
    HttpSession httpSession = req.getSession();
    BaseTabGadgetInstance gadget = (BaseTabGadgetInstance)httpSession.getAttribute("gadget");
    if (gadget == null) {
      if (req.getParameter("user") == null) {
        resp.sendError(HttpServletResponse.SC_UNAUTHORIZED, "Sign in with the parameter user");
        return;
      }
      gadget = signIn(req);
      httpSession.setAttribute("gadget", gadget);
    }
    try {
      String xml = serve(gadget, req);
      resp.setContentType("text/xml;charset=UTF-8");
      resp.getWriter().write(xml);
    } catch (NoSuchMethodException e) {
      resp.sendError(HttpServletResponse.SC_NOT_FOUND, "No such tab: " + req.getParameter("tab"));
    } catch (ReflectiveOperationException e) {
      throw new ServletException(e);
    }
  }

  /**
   * Makes the user's portal session and the gadget for it, and calls init.
   */
  public static BaseTabGadgetInstance signIn(HttpServletRequest req) {
    BaseTabGadgetInstance gadget = new VOServicesAdminGadget();
    gadget.session = new PortalSession(req.getParameter("user"), req.getLocale(), req.getServerName(), req.getServerPort());
    gadget.init(new String[0]);
    return gadget;
  }

  /**
   * A POST calls formPostProcessing, the selected tab's process&lt;id&gt;TabAction and, when the
   * parameter "action" names a registered action, its listener's on&lt;Action&gt;Action. Then the
   * answer: the tabs, the selected tab's get&lt;id&gt;DataXML, the footer, the stylesheet sets and
   * the session's active page.
   */
  public static String serve(BaseTabGadgetInstance gadget, HttpServletRequest req) throws ReflectiveOperationException, IOException {
    Vector tabs = gadget.getTabList();
    String selected = req.getParameter("tab");
    if (selected == null) {
      selected = ((GadgetTabInfo)tabs.get(0)).getId();
    }
    Method view = gadget.getClass().getMethod("get" + selected + "DataXML", HttpServletRequest.class, BufferedWriter.class, Document.class);
    if ("POST".equals(req.getMethod())) {
      gadget.formPostProcessing(req);
      call(gadget, "process" + selected + "TabAction", req);
      String action = req.getParameter("action");
      Object listener = (action == null) ? null : gadget.getActionListener(action);
      if (listener != null) {
        call(listener, "on" + action.substring(0, 1).toUpperCase() + action.substring(1) + "Action", req);
      }
    }
    StringWriter text = new StringWriter();
    BufferedWriter out = new BufferedWriter(text);
    XmlUtil.writeStartTag("Gadget", out);
    for (int i = 0; i < tabs.size(); i++) {
      GadgetTabInfo tab = (GadgetTabInfo)tabs.get(i);
      Properties attributes = new Properties();
      attributes.setProperty("id", tab.getId());
      attributes.setProperty("label", tab.getLabel());
      attributes.setProperty("selected", String.valueOf(tab.getId().equals(selected)));
      XmlUtil.writeStartTag("Tab", attributes, out);
      XmlUtil.writeEndTag("Tab", out);
    }
    call(view, gadget, req, out, null);
    out.write(gadget.getFooterXML(req));
    StylesheetSetMap stylesheetSets = new StylesheetSetMap();
    gadget.getStylesheetAndResourceSets(req, stylesheetSets, new ResourceSetMap());
    for (Iterator sets = stylesheetSets.values().iterator(); sets.hasNext();) {
      StylesheetSet set = (StylesheetSet)sets.next();
      Properties attributes = new Properties();
      attributes.setProperty("locator", set.getLocator());
      XmlUtil.writeStartTag("StylesheetSet", attributes, out);
      for (int i = 0; i < set.getFiles().size(); i++) {
        XmlUtil.writeTag("File", (String)set.getFiles().get(i), out);
      }
      XmlUtil.writeEndTag("StylesheetSet", out);
    }
    XmlUtil.writeTag("ActivePage", gadget.session.getActivePage(), out);
    XmlUtil.writeEndTag("Gadget", out);
    out.flush();
    return text.toString();
  }

  private static void call(Object target, String name, HttpServletRequest req) throws ReflectiveOperationException {
    call(target.getClass().getMethod(name, HttpServletRequest.class), target, req);
  }

  /**
   * Calls the method; an exception that it throws is thrown on unwrapped when unchecked.
   */
  private static void call(Method method, Object target, Object... args) throws ReflectiveOperationException {
    try {
      method.invoke(target, args);
    } catch (InvocationTargetException e) {
      if (e.getCause() instanceof RuntimeException) {
        throw (RuntimeException)e.getCause();
      }
      throw e;
    }
  }
}
