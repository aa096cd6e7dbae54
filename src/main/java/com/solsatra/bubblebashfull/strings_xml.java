/*
 * Gives each text group a consecutive id from 0x0 to 0x12, nineteen ids in all, so the values can
 * serve directly as zero-based indexes into a per-group list.
 */
package com.solsatra.bubblebashfull;

class strings_xml
{
	/*****************************************************************************/
	/*****************************************************************************/
	/*****************************************************************************/
	// constant and enum variable declaration
	/*****************************************************************************/
	static final int BossLevels = 0x0;
    static final int MiniMap = 0x1;
    static final int TipText = 0x2;
    static final int GameObjectives = 0x3;
    static final int CheatTexts = 0x4;
    static final int MiscText = 0x5;
    static final int SummaryText = 0x6;
    static final int ConfirmQuestions = 0x7;
    static final int NewBubbleText = 0x8;
    static final int DescribeText = 0x9;
    static final int HelpText = 0xA;
    static final int StatsText = 0xB;
    static final int RewardItemsTexts = 0xC;
    static final int MenuText = 0xD;
    static final int EndGame = 0xE;
    static final int TittleText = 0xF;
    static final int FeedbackText = 0x10;
    /**
     * TitleText has its own id 0x11, separate from TittleText at 0xF, so the two select different
     * entries.
     */
    static final int TitleText = 0x11;
    static final int TutorialText = 0x12;
}
