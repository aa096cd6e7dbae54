package com.solsatra.bubblebashfull;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The menus and game tables (Tables.java), read by the game's own readers on the running game:
 * InitSelectorControl and the menu states, InitWorldLevelCounts, InitMiscTables,
 * LoadTutorialTexts, LoadRewardItemDefinition, State_Help and the trig functions.
 */
@RunWith(PhoneRunner.class)
public class MenuDataTest
{
	CGame game;

	@Before
	public void setUp()
	{
		game = new Phone().launch().game;
		// Loads the string tables before any RM_GetString below reads them.
		game.ChangeLanguage();
		// As the game's loading leaves them for the menus.
		game.m_borderSprite = game.LoadSprite(R.raw.menu_border_sprite);
		game.m_backgroundMenuSprite = game.LoadSprite(R.raw.gui_bg_sprite, false);
	}

	static String name(int res)
	{
		return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(Res.res_mapping[res]);
	}

	/** The action ids of the selector's rows, each of whose texts reads. */
	int[] rows(int selector)
	{
		// Only the first m_listcontrolItemCount entries are rows.
		int[] actions = new int[game.m_listcontrolItemCount[selector]];
		for (int i = 0; i < actions.length; i++)
		{
			// The string is read only so that an id that does not read fails the test.
			CGame.RM_GetString(game.m_listcontrolStringIds[selector][i]);
			actions[i] = game.m_listcontrolActionIds[selector][i];
		}
		return actions;
	}

	int[] rows(int selector, int menu)
	{
		game.InitSelectorControl(selector, menu);
		return rows(selector);
	}

	/** Each menu's rows carry the actions its state acts on, one per button of its border frame. */
	@Test
	public void menuRowsCarryTheActionsTheirStatesTakeUp()
	{
		assertArrayEquals(new int[] { 5, 39, 16, 10, 22, 24 }, rows(0, R.raw.menu_main_xml));
		assertArrayEquals(new int[] { 102, 103, 25, 13 }, rows(0, R.raw.menu_select_playmode_xml));
		assertArrayEquals(new int[] { 51, 53, 11, 28, 1 }, rows(0, R.raw.menu_options_xml));
		assertArrayEquals(new int[] { 17, 18, 50, 38 }, rows(0, R.raw.menu_profile_main_xml));
		assertArrayEquals(new int[] { 14, 15 }, rows(0, R.raw.menu_stats_xml));
		assertArrayEquals(new int[] { 44 }, rows(0, R.raw.menu_users_xml));
		assertArrayEquals(new int[] { 0, 18, 16, 19, 17, 20, 88 }, rows(0, R.raw.menu_lang_xml));
		assertArrayEquals(new int[] { 1, 0 }, rows(0, R.raw.menu_soundyesno_xml));
		assertArrayEquals(new int[] { 56, 5 }, rows(0, R.raw.menu_tutorials_iphone_question_xml));
		assertArrayEquals(new int[] { 0, 1, 2, 3 }, rows(0, R.raw.menu_tutorials_iphone_xml));
		assertArrayEquals(new int[] { 0, 1, 2, 3 }, rows(0, R.raw.menu_tutorial_basic_xml));
		// The row's position is the tutorial, and tutorials 1..5 have no other way in.
		assertEquals(6, rows(0, R.raw.menu_tutorials_xml).length);
		// The cheats menu, in selector 1, has no rows.
		assertEquals(0, rows(1, R.raw.menu_cheats_xml).length);

		// The in-game menu keeps "abandon" (action 2) in story mode only.
		game.m_nGameplayMode = 2;
		game.State_InGameMenu(0, 0);
		assertArrayEquals(new int[] { 0, 1, 2, 3, 10, 4 }, rows(0));
		// Dropped so the next State_InGameMenu builds its rows afresh.
		game.DestroySelectorControl(0);
		game.m_nGameplayMode = 0;
		game.State_InGameMenu(0, 0);
		assertArrayEquals(new int[] { 0, 1, 3, 10, 4 }, rows(0));

		// Every selector 0 row has a button of the menu's frame.
		for (int i = 0; i < game.m_listcontrolItemCount[0]; i++)
		{
			game.UpdateButtonSizes(i);
			assertTrue(game.m_buttonSizes[2] > 0);
		}
	}

	/** Taps the row of the action as the selector takes a finished press, then lets the options act. */
	void tap(int action)
	{
		// Takes an action id, not a row index. The press must be posted before the update that
		// acts on it.
		game.SetSelectControl(0, game.FindItemByActionId(0, action));
		game.PostMessage(84);
		game.UpdateSelectorControl(0);
		game.UpdateSounds();
	}

	/** A row with sub-items shows the setting its state reads, and a tap turns that setting over. */
	@Test
	public void subItemRowsTurnTheirSettingOver()
	{
		game.m_bIsMusicOn = true;
		game.m_bIsSfxOn = false;
		game.State_MenuVolume(0, 0);
		tap(0);
		assertEquals(false, game.m_bIsMusicOn);
		tap(0);
		assertEquals(true, game.m_bIsMusicOn);
		tap(1);
		assertEquals(true, game.m_bIsSfxOn);

		game.m_bColorBlindMode = false;
		game.m_bFireOnRelease = true;
		game.m_bUseAccelerometer = false;
		game.State_MenuGameplayOptions(0, 0);
		tap(0);
		tap(1);
		tap(2);
		assertEquals(true, game.m_bColorBlindMode);
		assertEquals(false, game.m_bFireOnRelease);
		assertEquals(true, game.m_bUseAccelerometer);

		// With m_bIsInGame set, the options' action 1 turns fire-on-release back on.
		game.m_bIsInGame = true;
		game.State_MenuOptions(0, 0);
		tap(1);
		assertEquals(true, game.m_bFireOnRelease);

		game.State_InGameMenu(0, 0);
		tap(4);
		assertEquals(false, game.m_bUseAccelerometer);
	}

	/**
	 * Every slot names its own level file: story slot 10 the world's boss, the last world the 15
	 * more-fun levels; every name reads and every icon is a frame of level_select_sprite.
	 */
	@Test
	public void worldsNameALevelFileForEverySlot()
	{
		game.InitWorldLevelCounts();
		CSprite icons = game.LoadSprite(R.raw.level_select_sprite);
		Set<String> used = new HashSet<String>();
		for (int w = 0; w < 11; w++)
		{
			CGame.RM_GetString(game.m_worldNames[w]);
			CGame.RM_GetString(game.m_worldShortNames[w]);
			// Worlds 0-9 have 11 slots (slot 10 the boss); world 10 has 15.
			for (int l = 0; l < (w < 10 ? 11 : 15); l++)
			{
				String file = name(game.m_worldLevelFiles[w][l]);
				String kind = w == 10 ? "lostlevel\\w+" : l == 10 ? String.format("boss%02d", w + 1)
						: String.format("level%02d_\\d\\d|ballooncommand\\d\\d|birdshoot\\w+|shootinggallery\\d\\d|cloud01", w + 1);
				// used.add is false on a repeat, so no file serves two slots.
				assertTrue(w + "/" + l + " " + file, file.matches("(" + kind + ")_xml") && used.add(file));
				CGame.RM_GetString(game.m_worldLevelNames[w][l]);
				// The icon must be a frame with a nonzero _frames_nfm entry.
				assertTrue(icons._frames_nfm[game.m_worldLevelIcons[w][l]] > 0);
			}
		}
	}

	/**
	 * The tables hold what their readers take for granted: a tutorial's texts have the steps
	 * UpdateTutorials counts and its level is a leveltut file; the feedback, tip, power-up,
	 * lattice, endless and fireworks arrays have the sizes and order the code indexes them by; every
	 * reward id has an item; a help page after a fruits page has a sprite; sine and atan turn an
	 * angle into a direction and back.
	 */
	@Test
	public void tablesHoldWhatTheirReadersTakeForGranted()
	{
		game.InitMiscTables();
		// The expected step count of tutorials 0 to 9.
		int[] steps = { 3, 2, 3, 3, 1, 1, 2, 2, 2, 3 };
		for (int t = 0; t < steps.length; t++)
		{
			assertTrue(name(game.m_TUTORIAL_LEVELS[t]).startsWith("leveltut"));
			// -1 marks the end of the texts; at most 9 steps are counted.
			Arrays.fill(game.m_tutorial_stepText_stringId, -1);
			game.LoadTutorialTexts(t);
			int n = 0;
			while (n < 9 && game.m_tutorial_stepText_stringId[n] != -1)
			{
				CGame.RM_GetString(game.m_tutorial_stepText_stringId[n]);
				CGame.RM_GetString(game.m_tutorial_stepTextPass_stringId[n]);
				CGame.RM_GetString(game.m_tutorial_stepTextFail_stringId[n++]);
			}
			assertEquals("tutorial " + t, steps[t], n);
		}

		// Thresholds from a streak of 2, one feedback text per threshold (slots 2..12).
		short[] thresholds = game.m_m_rewardThresholds;
		assertEquals(2, thresholds[0]);
		// At most 11 texts, for streak slots 2..12, and no more thresholds than texts.
		assertTrue(thresholds.length <= game.m_FEEDBACK_REAWRDS_MAP.length && game.m_FEEDBACK_REAWRDS_MAP.length <= 11);
		for (int i = 1; i < thresholds.length; i++)
		{
			assertTrue(thresholds[i] > thresholds[i - 1]);
		}
		for (short id : game.m_FEEDBACK_REAWRDS_MAP)
		{
			CGame.RM_GetString(id);
		}
		assertTrue(game.m_m_tipTexts.length >= 1);
		for (short id : game.m_m_tipTexts)
		{
			CGame.RM_GetString(id);
		}
		assertTrue(game.m_POWERUP_MAP.length >= 21);
		int directions = 0;
		for (int d = 0; d < 6; d++)
		{
			int o = game.m_OpposedDir[d];
			// A direction and its opposite have negated lattice offsets.
			assertEquals(-game.m_i_offset_Table[d], game.m_i_offset_Table[o]);
			assertEquals(-game.m_j_offset_Table[d], game.m_j_offset_Table[o]);
			directions |= 1 << game.m_SemirandomDir[d];
		}
		// Bits 0-5 all set: each of the 6 directions appears in m_SemirandomDir.
		assertEquals(63, directions);
		assertTrue(game.m_m_endless_ball_positions.length >= 58);
		short[] fireworks = game.m_m_fireworks_data;
		// Three slices of triples. The first value of each triple is not negative and rises
		// strictly within its slice.
		for (int[] slice : new int[][] { { 0, 108 }, { 108, 150 }, { 150, 180 } })
		{
			for (int p = slice[0] + 3; p < slice[1]; p += 3)
			{
				assertTrue(fireworks[slice[0]] >= 0 && fireworks[p] > fireworks[p - 3]);
			}
		}

		for (int item = 53; item >= 0; item--)
		{
			// Reset so that a sprite left by the previous item cannot pass for this one.
			game.m_rewards_spriteId = -1;
			game.LoadRewardItemDefinition(item);
			assertTrue(name(game.m_rewards_spriteId).endsWith("_sprite"));
			CGame.RM_GetString(game.m_rewards_txt1);
			CGame.RM_GetString(game.m_rewards_txt2);
		}

		game.State_Help(0, 0);
		for (int p = 0; p < game.numPages; p++)
		{
			CGame.RM_GetString(game.m_multipage_text1[p]);
			CGame.RM_GetString(game.m_multipage_text2[p]);
			assertTrue(game.m_multipage_spriteId[p] < 0 || name(game.m_multipage_spriteId[p]).endsWith("_sprite"));
			// A fruits page is the last page, or the next page has a sprite.
			assertTrue(game.m_multipage_spriteId[p] != Res.fruits_sprite || p + 1 == game.numPages
					|| game.m_multipage_spriteId[p + 1] >= 0);
		}

		game.InitFixed1616TrigTables();
		// 1024 steps a turn; sin(a + 256) is the cosine. The error is wrapped into -512..511; for
		// example, a = 1020 and back = 2 give 6.
		for (int a = 0; a < 1024; a += 4)
		{
			int back = game.atan2(game.Fixed16Sin(a), game.Fixed16Sin(a + 256));
			assertTrue("angle " + a + " -> " + back, Math.abs(((back - a + 512) & 1023) - 512) <= 2);
		}
	}
}
