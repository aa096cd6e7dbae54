/*
 * Short text ids for new bubble kinds, running without gaps from Bomb at 2048 to BalloonDeflate at
 * 2065 in declaration order; 2048 is 8 × 256.
 */
package com.solsatra.bubblebashfull;

class NewBubbleText
{

    final static short Bomb                                 = 2048;
    final static short Chameleon                            = 2049;
    final static short Hidden                               = 2050;
    final static short Mine                                 = 2051;
    final static short Solid                                = 2052;
    final static short IceBomb                              = 2053;
    final static short PowerBalloon                         = 2054;
    final static short Switch                               = 2055;
    /**
     * Gifts have two separate ids, Gift_Item at 2056 and Gift_Clothes at 2057.
     */
    final static short Gift_Item                            = 2056;
    final static short Gift_Clothes                         = 2057;
    final static short SuperBomb                            = 2058;
    final static short MoveLeftRight                        = 2059;
    final static short Flower                               = 2060;
    final static short ColorBomb                            = 2061;
    final static short SemiSolid                            = 2062;
    final static short Wave                                 = 2063;
    final static short Inflate                              = 2064;
    /**
     * BalloonDeflate at 2065 is the last id in the run, so the next unused value after it is 2066.
     */
    final static short BalloonDeflate                       = 2065;
}
