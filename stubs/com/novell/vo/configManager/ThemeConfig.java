package com.novell.vo.configManager;

/**
 * Stand-in for the portal that loads the gadget: a theme, found by the Name setting of its scheme.
 */
public class ThemeConfig extends SchemeConfig {
}
