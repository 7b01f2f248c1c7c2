package com.novell.vo.gadgetManager;

import java.util.LinkedHashMap;

/**
 * Stand-in for the portal that loads the gadget: the resource sets of a view, by locator.
 */
public class ResourceSetMap extends LinkedHashMap<String, Object> {
}
