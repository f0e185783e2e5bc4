/*
 * Reports heap in use, measured right after a garbage collection request and formatted as
 * megabytes.
 */
package com.miroro.fora.ui;

import com.miroro.fora.ForaUtils;

public class MemoryInfo {
    public static String usedMemory() {
        System.gc();
        // Used memory is total minus free: 256 MB total with 200 MB free gives 56 MB.
        return ForaUtils.formatMegabytes(Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory());
    }
}
