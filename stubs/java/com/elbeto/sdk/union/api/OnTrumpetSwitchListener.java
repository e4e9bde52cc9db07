// Stand-in for the union host SDK's account-switch listener (the host program that loads the plug-in is not
// rebuilt): the game hears the new account under the keys key_user_id and key_token.
package com.elbeto.sdk.union.api;

import android.os.Bundle;

public interface OnTrumpetSwitchListener {
    void onTrumpetSwitch(Bundle ext);
}
