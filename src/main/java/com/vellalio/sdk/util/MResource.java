package com.vellalio.sdk.util;

/**
 * The SDK's name for com.base.sdk.util.MResource: resources looked up by type and name.
 */
public class MResource extends com.base.sdk.util.MResource {
}
