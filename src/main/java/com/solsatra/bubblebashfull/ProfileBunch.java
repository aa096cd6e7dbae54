/*
 * Holds a bunch's root position, plus its forced drop speed and size stored as longs.
 */
package com.solsatra.bubblebashfull;

class ProfileBunch
{

    int m_rootX;
    int m_rootY;
    long m_nBunchForcedDropSpeed;
    long m_nBunchSize;
    
}
