/*
 * Explosion kind codes; FLOWER is 4 while the other four names all equal 0.
 */
package com.solsatra.bubblebashfull;

class ExplosionType {

    public static final int FIERY = 0;
    public static final int ICY = 0;
    public static final int SUBDUED = 0;
    public static final int NORMAL = 0;
    public static final int FLOWER = 4;
}
