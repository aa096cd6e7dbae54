package com.solsatra.bubblebashfull;

/**
 * Constants for reading PNG data directly.
 */
class Png
{

    /**
     * The 8-byte PNG signature, held as two big-endian ints.
     */
    public static final int Signature0      = 0x89504E47;
    public static final int Signature1      = 0x0D0A1A0A;
    /**
     * 65521 is the largest prime below 2^16.
     */
    public static final int AdlerBase32     = 0x0000FFF1;             // Adler-32 modulus
    /**
     * 8-byte signature + 4 length + 4 type + 13 IHDR data + 4 CRC = 33, where the next chunk
     * begins.
     */
    public static final int OffsetToPalette = 8 + 4 + 4 + 13 + 4;    // offset to PLTE chunk adress in PNG file after IHDR
    
}
