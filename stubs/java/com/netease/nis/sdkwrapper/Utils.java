// Stand-in for the NetEase SDK wrapper (vendor, not served): its call rL(args) dispatches by a method index; the one
// index the code uses, 28, starts the MSA device-id SDK with {null, context, isGlobal, listener, 28, stamp}.
package com.netease.nis.sdkwrapper;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;

public class Utils {
    public static Object rL(Object[] args) {
        if (args.length > 4 && Integer.valueOf(28).equals(args[4])) {
            return MdidSdkHelper.InitSdk((Context) args[1], (Boolean) args[2], true, true, true,
                    (IIdentifierListener) args[3]);
        }
        throw new IllegalArgumentException("unknown method index " + (args.length > 4 ? args[4] : null));
    }
}
