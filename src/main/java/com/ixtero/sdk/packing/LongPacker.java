package com.ixtero.sdk.packing;

public final class LongPacker {
    // Packs two ints into one long: ix in the low 32 bits, iy in the high 32 bits.
    public static long pack(int ix, int iy) {
        // The mask keeps a negative ix from sign-extending into the high half; pack(-1, 1) gives
        // 0x00000001FFFFFFFF.
        return (((long) iy << 32) | (((long) ix) & 0xffffffffL));
    }
}
