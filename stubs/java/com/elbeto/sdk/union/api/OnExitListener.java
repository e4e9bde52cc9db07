// Stand-in for the union host SDK's exit callback (the host program that loads the plug-in is not rebuilt); the
// plug-in only hands it on.
package com.elbeto.sdk.union.api;

public interface OnExitListener {
}
