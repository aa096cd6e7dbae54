/*
 * Seven short ids for confirmation questions, consecutive from 1792 to 1798 in the order declared.
 */
package com.solsatra.bubblebashfull;

class ConfirmQuestions {
    static final short ConfDelProfile = 1792;
    static final short ConfAbandon = 1793;
    static final short ConfQuitLevel = 1794;
    static final short ConfDeleteProfileM1A = 1795;
    static final short ConfDeleteProfileM25 = 1796;
    static final short ConfirmAccelerometer = 1797;
    static final short ConfQuitToMain = 1798;

    ConfirmQuestions() {
    }
}
