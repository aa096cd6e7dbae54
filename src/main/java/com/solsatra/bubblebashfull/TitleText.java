/*
 * Text ids for screen and section titles, consecutive from 4352 to 4387, 36 entries in all.
 */
package com.solsatra.bubblebashfull;

class TitleText
{
    static final short Tip = 4352;
    /**
     * Tip takes 4352, so Area n = 4352 + n for n from 1 to 10; for example, Area10 = 4362.
     */
    static final short Area1 = 4353;
    static final short Area2 = 4354;
    static final short Area3 = 4355;
    static final short Area4 = 4356;
    static final short Area5 = 4357;
    static final short Area6 = 4358;
    static final short Area7 = 4359;
    static final short Area8 = 4360;
    static final short Area9 = 4361;
    static final short Area10 = 4362;
    /**
     * From Paused (4363) to ChooseLanguage (4387), each id is one more than the one above, so
     * inserting a line shifts every later value.
     */
    static final short Paused = 4363;
    static final short Summary = 4364;
    static final short MapTitle = 4365;
    static final short Story_Intro_Caption = 4366;
    static final short Story_Outro_Caption = 4367;
    static final short TreasureMap = 4368;
    static final short MoreFun = 4369;
    static final short Tutorial = 4370;
    static final short Options = 4371;
    static final short Help = 4372;
    static final short About = 4373;
    static final short MainMenu = 4374;
    static final short GameplayOptions = 4375;
    static final short Users = 4376;
    static final short EditProfile = 4377;
    static final short DeleteProfile = 4378;
    static final short AddProfile = 4379;
    static final short SelectProfile = 4380;
    static final short Play = 4381;
    static final short Statistics = 4382;
    static final short SelectPlayer = 4383;
    static final short Costumes = 4384;
    static final short ItemGallery = 4385;
    static final short Profile = 4386;
    static final short ChooseLanguage = 4387;
    
    TitleText()
    {
    }
}
