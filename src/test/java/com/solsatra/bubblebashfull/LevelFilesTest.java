package com.solsatra.bubblebashfull;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The level files, loaded as State_Loadlevel loads them (ResetAllLevelData, then LoadLevel, which
 * hands the file's Res index to LoadLevelDefinitionFile), one test per level mode.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelFilesTest
{
	CGame game;

	@Before
	public void setUp()
	{
		Robolectric.buildActivity(bbactivity.class).setup();
		game = CGame.m_pGame;
		// A profile with no level to resume.
		game.m_nDirectWorld = -1;
		game.m_nDirectLevel = -1;
	}

	/** The Res indices of the level files whose name starts with one of the prefixes. */
	static List<Integer> files(String... prefixes) throws Exception
	{
		List<Integer> list = new ArrayList<Integer>();
		for (Field f : Res.class.getDeclaredFields())
		{
			for (String p : prefixes)
			{
				if (f.getName().startsWith(p) && f.getName().endsWith("_xml"))
				{
					list.add(f.getInt(null));
				}
			}
		}
		return list;
	}

	/** Loads a story level file from world 1's first slot; checks the header every mode shares. */
	void load(int res, int mode)
	{
		game.m_nGameplayMode = 2;
		game.m_nCurrentWorld = 0;
		game.m_nCurrentLevel = 0;
		game.m_worldLevelFiles[0][0] = res;
		game.ResetAllLevelData();
		game.LoadLevel();
		String name = RuntimeEnvironment.getApplication().getResources().getResourceEntryName(Res.res_mapping[res]);
		assertEquals(name, mode, game.m_nCurrentLevelMode);
		assertTrue(name, game.m_levelParameters[1] != 0);
		String bg = RuntimeEnvironment.getApplication().getResources().getResourceEntryName(Res.res_mapping[game.m_nBkgdResIdToLoad]);
		assertTrue(name + " " + bg, bg.endsWith("_sprite"));
	}

	@Test
	public void classicLevels() throws Exception
	{
		List<Integer> list = files("level0", "level10", "lostlevel");
		assertEquals(95, list.size());
		for (int res : list)
		{
			load(res, 0);
			assertTrue(game.m_nRequiredHits >= 1 && game.m_nRequiredHits <= 3);
			assertEquals(game.s_nNumInitialBubbles, game.m_nNumAcquired);
		}
	}

	@Test
	public void bosses() throws Exception
	{
		for (int res : files("boss"))
		{
			load(res, 1);
			assertTrue(game.m_bossSpriteId == R.raw.boss_spider_sprite || game.m_bossSpriteId == R.raw.boss_spider04_sprite
					|| game.m_bossSpriteId == R.raw.boss_parrot_sprite || game.m_bossSpriteId == R.raw.boss_monkey_sprite);
			for (int m = 0; m < 3; m++)
			{
				assertEquals(3, game.m_bossWaypointNum[m]);
			}
			assertEquals(2, game.m_bossRootNumPositions);
			assertEquals(2, game.m_bossRootNumStoredBunches);
			assertTrue(game.m_bossBubbleDammage > 0);
		}
	}
}
