/*
 * Language codes 0 to 5, English through Portuguese, with Current set equal to English.
 */
package com.solsatra.bubblebashfull;

class Language
{

    static final int Current = 0;
    static final int English = 0;
    static final int French = 1;
    static final int Spanish = 2;
    static final int German = 3;
    static final int Italian = 4;
    static final int Portuguese = 5;

}
