package com.solsatra.bubblebashfull;

import android.content.res.Resources;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The level files, loaded as State_Loadlevel loads them: ResetAllLevelData, then LoadLevel, which
 * hands the file of the current slot (story and more fun), of the tutorial or of endless to
 * LoadLevelDefinitionFile. One test per level mode.
 */
@RunWith(PhoneRunner.class)
public class LevelFilesTest
{
	CGame game;
	Resources res = RuntimeEnvironment.getApplication().getResources();

	@Before
	public void setUp()
	{
		Robolectric.buildActivity(bbactivity.class).setup();
		game = CGame.m_pGame;
		// What State_GameInit and State_Loading set up before any level: the animation pool, and
		// misctables' lattice directions and tutorial map.
		game.InitSpriteCache();
		game.ResetMessageStack();
		game.InitAnimations();
		game.InitMiscTables();
		// A profile with no level to resume.
		game.m_nDirectWorld = -1;
		game.m_nDirectLevel = -1;
	}

	/** The Res indices of the level files whose names (without _xml) match the pattern. */
	static List<Integer> files(String pattern) throws Exception
	{
		List<Integer> list = new ArrayList<Integer>();
		for (Field f : Res.class.getDeclaredFields())
		{
			// The group keeps the _xml suffix on every alternative; without it "a|b_xml" would
			// match a bare "a".
			if (f.getName().matches("(" + pattern + ")_xml"))
			{
				// Res fields are static, hence the null receiver.
				list.add(f.getInt(null));
			}
		}
		return list;
	}

	/** Loads a file from a slot in gameplay mode 2, or loads mode 3's or 4's; checks what every level needs. */
	String load(int gameplayMode, int file, int levelMode)
	{
		game.m_nGameplayMode = gameplayMode;
		game.m_nCurrentWorld = 0;
		game.m_nCurrentLevel = 0;
		// Modes 3 and 4 read no slot, so their callers pass file 0.
		game.m_worldLevelFiles[0][0] = file;
		// Reset, then load, in State_Loadlevel's order.
		game.ResetAllLevelData();
		game.LoadLevel();
		// The Res index maps to the Android resource id, whose name labels every failure.
		String name = res.getResourceEntryName(Res.res_mapping[game.m_nCurrentLevelResource]);
		assertEquals(name, levelMode, game.m_nCurrentLevelMode);
		assertTrue(name, game.m_levelParameters[1] != 0);
		assertTrue(name, res.getResourceEntryName(Res.res_mapping[game.m_nBkgdResIdToLoad]).endsWith("_sprite"));
		return name;
	}

	@Test
	public void classicLevels() throws Exception
	{
		List<Integer> list = files("level\\d\\d_\\d\\d|lostlevel(\\d|blind|time|bird)");
		// An exact count: adding, dropping or renaming a classic file fails here.
		assertEquals(92, list.size());
		for (int file : list)
		{
			String name = load(2, file, 0);
			assertTrue(name, game.m_nRequiredHits >= 1 && game.m_nRequiredHits <= 3);
			assertEquals(name, 1, game.m_nNumWaves);
			assertTrue(name, game.s_nNumInitialBubbles >= 10);
			assertEquals(name, game.s_nNumInitialBubbles, game.m_nNumAcquired);
		}
	}

	/** Tutorial n: the file misctables maps it to, one wave per step of tutorialtexts_xml. */
	@Test
	public void tutorials()
	{
		for (int t = 0; t < 10; t++)
		{
			game.m_tutorial_currentTutorial = t;
			// Cleared so the step count below sees only this tutorial's texts.
			Arrays.fill(game.m_tutorial_stepText_stringId, 0);
			String name = load(4, 0, 0);
			int steps = game.m_nNumWaves;
			// The array needs a slot past the last step; that slot must stay 0.
			assertTrue(name, game.m_tutorial_stepText_stringId[steps - 1] != 0 && game.m_tutorial_stepText_stringId[steps] == 0);
			// At least 60 seconds at 30 frames a second.
			assertTrue(name, game.m_levelParameters[6] >= 60 * 30);
		}
	}

	@Test
	public void bosses() throws Exception
	{
		List<Integer> sprites = Arrays.asList(R.raw.boss_spider_sprite, R.raw.boss_spider04_sprite, R.raw.boss_parrot_sprite,
				R.raw.boss_monkey_sprite);
		for (int file : files("boss\\d\\d"))
		{
			String name = load(2, file, 1);
			assertTrue(name, sprites.contains(game.m_bossSpriteId));
			assertTrue(name, game.m_bossWaypointNum[0] > 0 && game.m_bossWaypointNum[1] > 0 && game.m_bossWaypointNum[2] > 0);
			assertEquals(name, 2, game.m_bossRootNumStoredBunches);
			assertTrue(name, game.m_bossBubbleDammage > 0 && game.m_bossPlayerDammage > 0);
		}
	}

	@Test
	public void endless()
	{
		load(3, 0, 2);
		assertEquals(6, game.m_endless_num_levels);
		// the ceiling row of 13 and 3 lines of 11 or 10
		assertTrue(game.m_nNumAcquired >= 13 + 30);
	}

	/** Cloud, bird shoot, shooting gallery and balloon command, in their slots and in more fun. */
	@Test
	public void miniGames() throws Exception
	{
		String name = load(2, Res.cloud01_xml, 3);
		assertTrue(name, game.m_levelParameters[8] >= 1 && game.s_nNumInitialBubbles > 11);
		for (int file : files("birdshoot\\w+|lostlevelbs"))
		{
			name = load(2, file, 4);
			assertTrue(name, game.m_nRequiredHits > 0 && game.m_birdshoot_num_birds > 0);
			assertEquals(name, 0, game.m_birdshoot_sequenceLength % 2);
		}
		for (int file : files("shootinggallery\\d\\d|lostlevelsg"))
		{
			name = load(2, file, 5);
			assertTrue(name, game.m_nRequiredHits > 0 && game.m_bossRootNumStoredBunches > 0);
		}
		for (int file : files("ballooncommand\\d\\d|lostlevelbc"))
		{
			name = load(2, file, 6);
			// enough bunches for a win or for the landings that lose it
			int landings = (100 + game.m_bossPlayerDammage - 1) / game.m_bossPlayerDammage;
			// With damage 30, landings = (100 + 29) / 30 = 4.
			assertTrue(name, game.m_ballooncommand_numBunches >= game.m_nRequiredHits + landings - 1);
		}
	}

	/**
	 * The ends of a level: a classic level is won once its bunches are freed (the balloons shot),
	 * on the next bubble update; the time trial's trigger loses it when its time is up.
	 */
	@Test
	public void levelEnds()
	{
		load(2, Res.level01_02_xml, 0);
		game.FreeAllBunches();
		// The win is noticed on the bubble update, so it must run before the message is read.
		Bubble.UpdateAll();
		assertTrue(game.ConsumeMessage(50));

		load(2, Res.lostleveltime_xml, 0);
		// A timer equal to the limit does not lose yet; one frame more does.
		game.m_nLevelTimer1 = game.m_levelParameters[6];
		game.UpdateTriggers();
		assertFalse(game.ConsumeMessage(51));
		game.m_nLevelTimer1++;
		game.UpdateTriggers();
		assertTrue(game.ConsumeMessage(51));
	}
}
