// Stand-in for QuickSDK (a channel sign-in/billing host SDK that no registry serves): the channel adapter factory type; no member is called.
package com.quicksdk.apiadapter;

public interface IAdapterFactory {
}
