/*
 * Bit values for level completion, from INCOMPLETE at 1 to GOLD at 8, each a distinct power of
 * two.
 */
package com.solsatra.bubblebashfull;

class Progression
{

    public static final int INCOMPLETE  = 1;
    public static final int BRONZE      = 2;
    public static final int SILVER      = 4;
    public static final int GOLD        = 8;
}
