/*
 * Short ids for menu strings. The 82 fields take every value from 3328 (Boy) to 3409 (Continue)
 * exactly once, but they are declared out of numeric order, so a new entry's value has to be
 * checked against the whole list and not just the last line. 3328 is 13 × 256, so the ids sit 0 to
 * 81 above that base.
 */
package com.solsatra.bubblebashfull;

class MenuText
{

    static final short Tilt                 = 3407;
    final static short Boy                  = 3328;
    final static short Girl                 = 3329;
    final static short ItemGallery          = 3370;
    final static short Title                = 3330;
    final static short Scores               = 3335;
    final static short Continue             = 3409;
    final static short ControlMode          = 3349;
    final static short TouchToPlay          = 3396;
    /**
     * FireType is 3391, and its two choices, FireOnTap and FireOnRelease, follow it directly at
     * 3392 and 3393.
     */
    final static short FireType             = 3391;
    final static short Yes                  = 3338;
    final static short Exit                 = 3337;
    final static short Volume               = 3342;
    final static short Achievements         = 3371;
    final static short DuplicateName        = 3384;
    final static short Sensibility          = 3378;
    final static short CustomizePlayer      = 3360;
    final static short SlideToNavigate      = 3395;
    final static short InstantPlay          = 3331;
    final static short Brightness           = 3381;
    final static short GotoLevel            = 3343;
    final static short Locked               = 3364;
    final static short Score                = 3367;
    final static short Stage                = 3336;
    final static short Suit                 = 3363;
    final static short ChangePlayer         = 3357;
    final static short Play                 = 3354;
    final static short SoundFX              = 3380;
    final static short Accelerometer        = 3390;
    final static short AreYouSure           = 3386;
    final static short FireOnRelease        = 3393;
    final static short Customize            = 3359;
    final static short ChooseCostumes       = 3361;
    final static short ClassicMode          = 3358;
    /**
     * Czech at 3402 and Japanese at 3403 continue the run of language names that starts with
     * English at 3397, although they are declared earlier in the list.
     */
    final static short Czech                = 3402;
    /**
     * Tutorial1 to Tutorial6 hold 3372 to 3377 in order, even though their declarations are
     * scattered through the list.
     */
    final static short Tutorial3            = 3374;
    final static short AddProfile           = 3352;
    final static short Italian              = 3401;
    final static short MoreFun              = 3334;
    final static short DeleteProfile        = 3351;
    final static short No                   = 3339;
    final static short Tutorial4            = 3375;
    final static short Tutorial5            = 3376;
    final static short Tutorial6            = 3377;
    final static short SelectLevel          = 3345;
    final static short EditProfile          = 3350;
    final static short ChangeCostumes       = 3368;
    final static short FireOnTap            = 3392;
    final static short AbandonGame          = 3383;
    final static short German               = 3400;
    final static short StatsCrabFever       = 3356;
    final static short SelectProfile        = 3353;
    final static short SelectWorld          = 3344;
    final static short Cancel               = 3340;
    final static short Build                = 3388;
    final static short Spanish              = 3399;
    final static short SeeStats             = 3355;
    final static short MainMenu             = 3406;
    /**
     * English, French, Spanish, German and Italian hold 3397 to 3401, in the same order as
     * Language codes 0 to 4, so for those five the text id equals 3397 plus the code; for example
     * German, code 3, gives 3400.
     */
    final static short English              = 3397;
    final static short French               = 3398;
    final static short UnlockOutfits        = 3405;
    final static short ColorBlindMode       = 3382;
    final static short Skin                 = 3362;
    final static short ArcadeMode           = 3332;
    final static short Japanese             = 3403;
    final static short SoundVolume          = 3346;
    final static short SoundQuestion        = 3408;
    final static short GetMoreGames         = 3389;
    final static short Tutorial1            = 3372;
    final static short GameplayOptions      = 3348;
    final static short Sound                = 3366;
    final static short SelectCheat          = 3347;
    final static short GameSelection        = 3369;
    final static short New                  = 3387;
    final static short StoryMode            = 3333;
    final static short Music                = 3365;
    final static short SelectProfileConfirm = 3385;
    final static short Tutorial2            = 3373;
    final static short ResetGame            = 3394;
    final static short GameMusic            = 3379;
    final static short RestartLevel         = 3341;
    final static short Language             = 3404;

}
