/*
 * Three cup shine animation indices, ordered bronze, silver, gold.
 */
package com.solsatra.bubblebashfull;

class CupAnimIndex {
    public static final int BRONZE_SHINE = 0;
    public static final int SILVER_SHINE = 1;
    public static final int GOLD_SHINE = 2;

    CupAnimIndex() {
    }
}
