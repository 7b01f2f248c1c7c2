package com.novell.vo.gadgetManager;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Stand-in for the portal that loads the gadget: writes XML. Text and attribute values are
 * escaped; a null value is written as empty.
 */
public class XmlUtil {
  public static void writeStartTag(String name, BufferedWriter out) throws IOException {
    writeStartTag(name, null, out);
  }

  public static void writeStartTag(String name, Properties attributes, BufferedWriter out) throws IOException {
    out.write("<" + name);
    if (attributes != null) {
      Enumeration names = attributes.propertyNames();
      while (names.hasMoreElements()) {
        String attribute = (String)names.nextElement();
        out.write(" " + attribute + "=\"" + escape(attributes.getProperty(attribute)) + "\"");
      }
    }
    out.write(">");
  }

  public static void writeEndTag(String name, BufferedWriter out) throws IOException {
    out.write("</" + name + ">");
  }

  public static void writeTag(String name, String value, BufferedWriter out) throws IOException {
    out.write(tag(name, escape(value)));
  }

  public static void writeTag(String name, String value, StringBuffer out) {
    out.append(tag(name, escape(value)));
  }

  public static void writeCDataTag(String name, String value, BufferedWriter out) throws IOException {
    String text = (value == null) ? "" : value.replace("]]>", "]]]]><![CDATA[>");
    out.write(tag(name, "<![CDATA[" + text + "]]>"));
  }

  private static String tag(String name, String content) {
    return "<" + name + ">" + content + "</" + name + ">";
  }

  private static String escape(String text) {
    if (text == null) {
      return "";
    }
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
        .replace("\"", "&quot;").replace("'", "&apos;");
  }
}
