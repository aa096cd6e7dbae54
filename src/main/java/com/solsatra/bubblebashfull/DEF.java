/*
 * Build-wide switches and sizes: every debug flag is false, decoded-image caching is true, the
 * decode buffer size is 16384 and fixed precision is 8.
 */
package com.solsatra.bubblebashfull;

class DEF {

    public static final boolean bASSERT = false;
    public static final boolean bDbgI = false;
    public static final boolean bDbgO = false;
    public static final boolean bErr = false;
    public static final boolean bAutoGc = false;
    public static final boolean bEmu = false;
    public static final boolean bDbgS = false;
    public static final boolean bCacheDecodeimages = true;
    public static final int nDecodeBufferSize = 16384;
    public static final int FIXED_PRECISION = 8;
}
