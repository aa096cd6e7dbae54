/*
 * Short ids for the minimap, in two runs of ten: the World_End entries take 256 to 265 and the
 * plain World entries take 266 to 275, so world n has the ids 255 + n and 265 + n. For example
 * World4_End is 259 and World4 is 269.
 */
package com.solsatra.bubblebashfull;

class MiniMap
{

    final static short World1_End   = 256;
    final static short World2_End   = 257;
    final static short World3_End   = 258;
    final static short World4_End   = 259;
    final static short World5_End   = 260;
    final static short World6_End   = 261;
    final static short World7_End   = 262;
    final static short World8_End   = 263;
    final static short World9_End   = 264;
    final static short World10_End  = 265;
    final static short World1       = 266;
    final static short World2       = 267;
    final static short World3       = 268;
    final static short World4       = 269;
    final static short World5       = 270;
    final static short World6       = 271;
    final static short World7       = 272;
    final static short World8       = 273;
    final static short World9       = 274;
    final static short World10      = 275;

}
