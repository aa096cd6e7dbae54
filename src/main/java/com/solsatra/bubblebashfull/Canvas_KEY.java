/*
 * Named key codes: UP, DOWN, LEFT, RIGHT and SELECT are 19 to 23, NUM0 to NUM9 are 7 to 16, and
 * STAR and POUND are 17 and 18, the Android KeyEvent codes for those keys.
 */
package com.solsatra.bubblebashfull;

interface Canvas_KEY {
    int DOWN = 20;
    int END = 6;
    int KEY_A = 31;
    int KEY_CLEAR = 4;
    int KEY_MENU = 82;
    int LEFT = 21;
    int NUM0 = 7;
    int NUM1 = 8;
    int NUM2 = 9;
    int NUM3 = 10;
    int NUM4 = 11;
    int NUM5 = 12;
    int NUM6 = 13;
    int NUM7 = 14;
    int NUM8 = 15;
    int NUM9 = 16;
    int POUND = 18;
    int RIGHT = 22;
    int SELECT = 23;
    int SEND = 65;
    int SOFT_L = 29;
    int SOFT_M = 255;
    int SOFT_R = 47;
    int STAR = 17;
    int UP = 19;
}
