/*
 * Font indices 0 to 3; Count, 4, is how many there are, which is one past the last index.
 */
package com.solsatra.bubblebashfull;

class CustomFont {
    public static final int Small = 0;
    public static final int Big = 1;
    public static final int MenuTitle = 2;
    public static final int Score = 3;
    public static final int Count = 4;

    CustomFont() {
    }
}
