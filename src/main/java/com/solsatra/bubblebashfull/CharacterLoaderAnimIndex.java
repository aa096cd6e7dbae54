/*
 * Twelve animation indices for the loader character, numbered 0 to 11: one throw, three idle
 * variants, four sad ones and four happy ones, in the order declared.
 */
package com.solsatra.bubblebashfull;

class CharacterLoaderAnimIndex {
    public static final int THROW = 0;
    public static final int IDLE_BORED = 1;
    public static final int IDLE_NORMAL = 2;
    public static final int IDLE_STRESSED = 3;
    public static final int SAD_LOW1 = 4;
    public static final int SAD_LOW2 = 5;
    public static final int SAD_MED = 6;
    public static final int SAD_HIGH = 7;
    public static final int HAPPY_LOW = 8;
    public static final int HAPPY_MED = 9;
    public static final int HAPPY_HIGH = 10;
    public static final int HAPPY_HIGH2 = 11;

    CharacterLoaderAnimIndex() {
    }
}
