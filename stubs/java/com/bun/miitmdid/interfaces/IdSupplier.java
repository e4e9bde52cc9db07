// Stand-in for the MSA device-identifier SDK (a vendor AAR that no registry serves): the ids a phone's vendor service gives.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    boolean isLimited();

    String getOAID();

    String getVAID();

    String getAAID();
}
