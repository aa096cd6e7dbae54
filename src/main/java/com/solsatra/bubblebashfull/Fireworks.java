/*
 * Explosion counts by cup: 10 for bronze, 14 for silver and 36 for gold.
 */
package com.solsatra.bubblebashfull;

class Fireworks {

    public static final int num_explosions_bronze = 10;
    public static final int num_explosions_silver = 14;
    public static final int num_explosions_gold = 36;
}
