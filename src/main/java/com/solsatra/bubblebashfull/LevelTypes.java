/*
 * Numeric codes 0 to 6 naming each level kind, from normal and boss levels to balloon command.
 */
package com.solsatra.bubblebashfull;

class LevelTypes
{
    public static final int NORMAL = 0;
    public static final int BOSS = 1;
    public static final int ENDLESS = 2;
    public static final int CLOUD = 3;
    public static final int BIRDSHOOT = 4;
    public static final int SHOOTINGGALLERY = 5;
    public static final int BALLOONCOMMAND = 6;
}
