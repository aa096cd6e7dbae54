/*
 * Key masks for game actions; each direction and FIRE sets two bits, and BACK and EXIT share the
 * single value 65536.
 */
package com.solsatra.bubblebashfull;

class GameKeys {

    public static final int UP = 1028;
    public static final int DOWN = 4352;
    public static final int LEFT = 2064;
    public static final int RIGHT = 8256;
    public static final int FIRE = 262176;
    public static final int BACK = 65536;
    public static final int EXIT = 65536;
    public static final int IN_GAME_MENU = 131072;
    /**
     * CONTINUE is FIRE plus IN_GAME_MENU, 262176 + 131072 = 393248, and list selection reuses it.
     */
    public static final int CONTINUE = 393248;
    public static final int LISTCONTROL_UP = UP;
    public static final int LISTCONTROL_DOWN = DOWN;
    public static final int LISTCONTROL_LEFT = LEFT;
    public static final int LISTCONTROL_RIGHT = RIGHT;
    public static final int LISTCONTROL_SELECT = CONTINUE;
}
