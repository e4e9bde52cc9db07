package com.ixtero.sdk.common;

import android.Manifest;

import java.util.Arrays;
import java.util.Collection;

/** What the pay SDK needs of its host: the permissions its manifest must declare. */
public class SdkManager {
    /**
     * Built once per instance; Arrays.asList gives a fixed-size list, so add and remove throw.
     */
    public final Collection<String> permissions = Arrays.asList(Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE);

    public static class Holder {
        public static final SdkManager INSTANCE = new SdkManager();
    }
}
