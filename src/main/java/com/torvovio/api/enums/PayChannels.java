package com.torvovio.api.enums;

/** Pay channels by their code in ReqParams.payChannel. */
public enum PayChannels {
    WX("WX"), ALI("ALI");

    private final String code;

    /**
     * Each code equals its constant's name and matches the ReqParams.payChannel values.
     */
    PayChannels(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
