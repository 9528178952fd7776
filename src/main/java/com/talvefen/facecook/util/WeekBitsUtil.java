package com.talvefen.facecook.util;

import java.util.BitSet;

/**
 * A timer's week as bits: 0-6 Monday to Sunday, 7 the "edited" flag.
 */
public class WeekBitsUtil {

    public static BitSet toBitSet(int week) {
        // Only the low eight bits are kept: 0x1c0 becomes 0xc0.
        return BitSet.valueOf(new long[]{week & 0xff});
    }

    public static int toWeek(BitSet bits) {
        long[] words = bits.toLongArray();
        // An empty BitSet has no words, hence 0; bits above 7 are dropped.
        return words.length == 0 ? 0 : (int) (words[0] & 0xff);
    }
}
