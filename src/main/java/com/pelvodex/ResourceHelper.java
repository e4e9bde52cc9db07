package com.pelvodex;

/**
 * The name the window uses for ResourceUtil; the lookups are ResourceUtil's.
 */
public class ResourceHelper extends ResourceUtil {
}
