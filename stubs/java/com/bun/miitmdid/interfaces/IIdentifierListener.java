// Stand-in for the MSA device-identifier SDK: its result listener. The SDK's older form answers OnSupport(supported,
// supplier), its newer form onSupport(supplier); the code implements both, so both are here and an implementer
// overrides the one it knows.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    default void OnSupport(boolean supported, IdSupplier supplier) {
        onSupport(supplier);
    }

    default void onSupport(IdSupplier supplier) {
    }
}
