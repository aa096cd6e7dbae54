/*
 * Text ids for summary lines, consecutive from 1536 to 1547, twelve entries in all. Each id is
 * BlankLine plus its position; for example, AwardBonus = 1536 + 4.
 */
package com.solsatra.bubblebashfull;

class SummaryText
{
    static final short BlankLine = 1536;
    static final short Separator = 1537;
    static final short YourTime = 1538;
    static final short TimeLeft = 1539;
    static final short AwardBonus = 1540;
    static final short NoAward = 1541;
    static final short BurstBubbles = 1542;
    static final short FallenBubbles = 1543;
    static final short SavedBubbles = 1544;
    static final short Balloons = 1545;
    static final short LevelPoints = 1546;
    static final short TotalPoints = 1547;
    
    SummaryText()
    {
    }
}
