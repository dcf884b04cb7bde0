package com.mt.sdk.core.utils.ext;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Numbers as the app writes coin amounts: up to 9,999 in full, then K (thousands), M (millions), B (billions). */
public final class NumExt {

    private NumExt() {
    }

    /** 950 is "950", 12,345 is "12.3K", 2,500,000 is "2.5M" (one decimal, cut not rounded, none when .0). */
    public static String formatNum(long num) {
        long abs = Math.abs(num);
        if (abs < 10_000L) {
            return String.valueOf(num);
        }
        String unit;
        long base;
        if (abs >= 1_000_000_000L) {
            unit = "B";
            base = 1_000_000_000L;
        } else if (abs >= 1_000_000L) {
            unit = "M";
            base = 1_000_000L;
        } else {
            unit = "K";
            base = 1_000L;
        }
        BigDecimal value = BigDecimal.valueOf(num).divide(BigDecimal.valueOf(base), 1, RoundingMode.DOWN);
        return value.stripTrailingZeros().toPlainString() + unit;
    }
}
