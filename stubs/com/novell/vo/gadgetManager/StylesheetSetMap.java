package com.novell.vo.gadgetManager;

import java.util.LinkedHashMap;

/**
 * Stand-in for the portal that loads the gadget: the stylesheet sets of a view, by locator.
 */
public class StylesheetSetMap extends LinkedHashMap<String, StylesheetSet> {
}
