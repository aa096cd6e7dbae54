/*
 * Short ids for in-game and menu strings. The 95 fields fill every value from 1280 to 1374 exactly
 * once, but they are declared out of numeric order, so a new value must be checked against the
 * whole list. 1280 is 5 × 256. Related entries such as world names, level titles, boss names and
 * setting labels mostly form consecutive runs, but a few members of a group sit apart.
 */
package com.solsatra.bubblebashfull;

class MiscText
{

    final static short HudLevelText                         = 1280;
    final static short BossLevel                            = 1282;
    final static short LevelXX                              = 1281;
    final static short Boss                                 = 1283;
    final static short World6                               = 1289;
    /**
     * World1 to World10 hold 1284 to 1293 in order, with World6 at 1289 declared first, so world
     * n's name is 1283 + n.
     */
    final static short World1                               = 1284;
    final static short World2                               = 1285;
    final static short Empty                                = 1294;
    final static short World3                               = 1286;
    final static short World4                               = 1287;
    final static short World5                               = 1288;
    final static short World7                               = 1290;
    final static short World8                               = 1291;
    final static short World9                               = 1292;
    final static short World10                              = 1293;
    final static short TimeTrial                            = 1303;
    final static short BalloonCommand                       = 1297;
    /**
     * The first three boss names run BossSpider 1304, BossMonkey 1305 and BossParrot 1306, while
     * BossLizard sits apart at 1368 near the end of the block.
     */
    final static short BossSpider                           = 1304;
    final static short BossParrot                           = 1306;
    final static short ShootingGallery                      = 1299;
    final static short BossMonkey                           = 1305;
    final static short BirdAttack                           = 1302;
    /**
     * The mode names from DangerWall at 1295 to TimeTrial at 1303 form one run, which includes the
     * two BlindT entries at 1300 and 1301.
     */
    final static short DangerWall                           = 1295;
    final static short BirdShooter                          = 1298;
    final static short BalloonAttack                        = 1296;
    final static short Level11                              = 1317;
    final static short BlindT1                              = 1300;
    final static short BlindT2                              = 1301;
    final static short Level5                               = 1311;
    final static short Level7                               = 1313;
    final static short Level6                               = 1312;
    final static short Level9                               = 1315;
    final static short Level8                               = 1314;
    /**
     * Level1 to Level15 hold 1307 to 1321 but are declared out of order, and level n's title is
     * 1306 + n; for example Level11 is 1317.
     */
    final static short Level1                               = 1307;
    final static short Level3                               = 1309;
    final static short Level2                               = 1308;
    final static short Level4                               = 1310;
    final static short Level10                              = 1316;
    final static short Level13                              = 1319;
    final static short Level12                              = 1318;
    final static short Level15                              = 1321;
    final static short Level14                              = 1320;
    final static short Select                               = 1322;
    /**
     * Select, Confirm, Back, Resume, DoYouWantToQuit and Exit fill 1322 to 1327 in that numeric
     * order.
     */
    final static short DoYouWantToQuit                      = 1326;
    final static short Back                                 = 1324;
    final static short Tip                                  = 1328;
    final static short Exit                                 = 1327;
    final static short PressAnyKey                          = 1329;
    final static short On                                   = 1331;
    final static short Debug                                = 1330;
    final static short Confirm                              = 1323;
    final static short Resume                               = 1325;
    final static short Off                                  = 1332;
    final static short Skip                                 = 1333;
    final static short PressFive                            = 1334;
    final static short DoYouWantToLeaveToTheLevelSelection  = 1338;
    final static short Credits                              = 1336;
    final static short Next                                 = 1335;
    final static short EndlessMode                          = 1337;
    final static short PlayLevelAgain                       = 1339;
    final static short PlayLevelAgainEndless                = 1340;
    final static short DoYouAcceptTutorial                  = 1341;
    /**
     * MoreFunIntro1 to MoreFunIntro3 hold 1344 to 1346, with 3 declared before 2.
     */
    final static short MoreFunIntro1                        = 1344;
    /**
     * Story_Intro at 1342 and Story_Outro at 1343 come just before the MoreFunIntro run.
     */
    final static short Story_Intro                          = 1342;
    final static short Story_Outro                          = 1343;
    final static short MoreFunIntro3                        = 1346;
    final static short MoreFunIntro2                        = 1345;
    final static short MoreFunUnlock                        = 1347;
    final static short TreasureMapPiece1                    = 1348;
    final static short TreasureMapPiece2                    = 1349;
    final static short UnlockNewWorld                       = 1350;
    final static short Progress                             = 1351;
    /**
     * FinalCutScene1 and FinalCutScene2, at 1352 and 1353, come just before GameWon at 1354.
     */
    final static short FinalCutScene1                       = 1352;
    final static short FinalCutScene2                       = 1353;
    final static short GameWon                              = 1354;
    /**
     * The sound size labels are not consecutive: SoundBig 1355 and SoundMiddle 1356 are followed
     * by the three Sensibility entries at 1357 to 1359, which run slow, medium, fast, and
     * SoundSmall comes after them at 1360.
     */
    final static short SoundBig                             = 1355;
    final static short SoundMiddle                          = 1356;
    final static short SensibilitySlow                      = 1357;
    final static short SensibilityMedium                    = 1358;
    final static short SensibilityFast                      = 1359;
    final static short SoundSmall                           = 1360;
    final static short SaveandExit                          = 1362;
    final static short IMenu                                = 1361;
    /**
     * MusicOn, MusicOff and MusicAuto take 1363 to 1365 in that order.
     */
    final static short MusicOn                              = 1363;
    final static short MusicOff                             = 1364;
    final static short MusicAuto                            = 1365;
    final static short AutoSaveInfo                         = 1366;
    final static short ColorBlindModeInfo                   = 1367;
    final static short BossLizard                           = 1368;
    final static short GravityTipText                       = 1369;
    final static short GravityTutorialQuestion              = 1370;
    final static short ComingSoon                           = 1371;
    final static short TimeRemaining                        = 1372;
    /**
     * ThanksForPlaying2 at 1374 is the highest id in the block, so the next unused value after it
     * is 1375.
     */
    final static short ThanksForPlaying1                    = 1373;
    final static short ThanksForPlaying2                    = 1374;

}
