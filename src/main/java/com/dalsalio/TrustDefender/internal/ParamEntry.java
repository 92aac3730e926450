package com.dalsalio.TrustDefender.internal;

import java.util.Arrays;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A key-value entry together with its level, timestamp and sorted order numbers.
 */
class ParamEntry {
    final String key;
    final String value;
    final int level;
    private final short[] indexes;
    private final long timestamp;

    public ParamEntry(String str, String str2, short[] orders, long ts, int levelChange) {
        this.key = str;
        this.level = levelChange;
        this.indexes = orders;
        this.value = str2;
        this.timestamp = ts;
    }

    /**
     * Appends {@code r:key:positions} (or {@code i:key:positions} when the level is not positive), where
     * positions are the zero-padded hex indexes into {@code paramsEntry} of the order numbers this entry holds.
     *
     * @param out         builder that receives the text
     * @param paramsEntry order numbers to look up, may be null
     */
    final void appendIndexes(@Nonnull StringBuilder out, @Nullable short[] paramsEntry) {
        out.append(level > 0 ? "r" : "i");
        out.append(":");
        if (key != null) {
            out.append(key);
        }
        if (paramsEntry != null) {
            out.append(":");
            if (indexes != null) {
                // Every index is padded to the hex width of the array length. For example, 20
                // entries gives a width of 2, so index 5 prints as "05".
                int totalLength = 0 + hexDigitCount(paramsEntry.length);
                for (int idx = 0; idx < paramsEntry.length; ++idx) {
                    if (Arrays.binarySearch(this.indexes, paramsEntry[idx]) >= 0) {
                        String idxHex = Integer.toHexString(idx);
                        out.append("00000000".substring(0, totalLength - idxHex.length()));
                        out.append(idxHex);
                    }
                }
            }
        }
    }

    @Override
    @Nonnull
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(key);
        sb.append(":n;");
        sb.append(value);
        sb.append(":s;");
        sb.append(timestamp);
        sb.append(":p");
        String[] policyList = Environment2.getInstance().getFlags(indexes);
        if (policyList != null) {
            for (String policyFlag : policyList) {
                sb.append(";");
                sb.append(policyFlag);
            }
        }
        return sb.toString();
    }

    static int hexDigitCount(int count) {
        // This is ceil(bitLength / 4). For example, 20 is 10100 in binary, which is 5 bits, so it
        // needs 2 hex digits. A count of 0 gives 0 digits.
        return (32 - Integer.numberOfLeadingZeros(count) + 4 - 1) / 4;
    }
}
