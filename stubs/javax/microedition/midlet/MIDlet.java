package javax.microedition.midlet;

/*
 * Stand-in for the J2ME application class. The game only passes a null MIDlet to IGP.initialize,
 * so the type is all that is needed.
 */
public abstract class MIDlet {
}
