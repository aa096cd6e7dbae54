package com.solsatra.bubblebashfull;

/**
 * Kinds of message box.
 */
class MessageboxType
{

    public static final int NORMAL      = 0;        //vanilla message box
    public static final int MINIGAME_BOX  = 1;        //to be used to start a minigame
    
}
