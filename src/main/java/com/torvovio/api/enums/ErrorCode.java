package com.torvovio.api.enums;

/** E000 query timed out, E001 wallet app missing, E002 unsupported trade, E003 repeated request, E999 other. */
public enum ErrorCode {
    /**
     * The constant names are the codes themselves, so renaming one changes what name() returns.
     */
    E000, E001, E002, E003, E999
}
