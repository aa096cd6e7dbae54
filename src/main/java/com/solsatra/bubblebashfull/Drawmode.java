/*
 * Draw mode codes 0 to 4 with no gaps; DRAWMODECOUNT is 5, the number of modes before it.
 */
package com.solsatra.bubblebashfull;

class Drawmode {

    public static final int BRUTEFORCE = 0;
    public static final int BBOXBKGDIVALIDATION = 1;
    public static final int NORMALBKGDIVALIDATION = 2;
    public static final int SELECTIVEBKGDINVALIDATION = 3;
    public static final int SELECTIVEBKGDINVALIDATIONSTAGGERED = 4;
    public static final int DRAWMODECOUNT = 5;
}
