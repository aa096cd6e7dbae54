package com.solsatra.bubblebashfull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The sprites and fonts (Sprites.java), loaded by the game's LoadSprite on the running game: each
 * has the frames, anims and palettes its callers use, every anim ends, the user flags and counts the
 * game waits for are there, and the menu and world map frames give the touch areas it looks for.
 */
@RunWith(PhoneRunner.class)
public class SpriteDataTest
{
	/** "frames anims palettes" the code uses at least, then the sprites (without _sprite). */
	static final String[][] USES = {
		{ "1 0 1", "gui_bg islandmapbg logo limits_updown igp_game01 wall tracks beach beach_dusk beach_night beach2 "
			+ "beach2_dusk beach2_night island island_dusk island_night fane bridge bridge_sunset iguazufalls "
			+ "iguazufalls_sunset volcano volcano0 lost_temple_night ship ship_night stone stone_morning "
			+ "sunset_hut_beach village" },
		{ "26 1 1", "hud" },
		{ "51 18 1", "menu_border" },
		{ "20 11 1", "islandmap" },
		{ "40 43 1", "fruits fruits_colorblind" },
		{ "19 2 1", "touch_glow" },
		{ "34 7 1", "level_select" },
		{ "42 3 1", "cup" },
		{ "14 0 1", "volume" },
		{ "17 1 1", "treasure_map" },
		{ "65 0 1", "rewards1 rewards2" },
		{ "2 2 9", "man_select_body girl_select_body" },
		{ "0 1 1", "aiming_arrow platform launcher sparks rewards_anim youwin youlost game_begin" },
		{ "0 2 1", "crab_loading progress_bar icon_crab" },
		{ "0 3 1", "comet_trail ballchange help_description" },
		{ "0 5 1", "ball_explosion treasure_chest" },
		{ "0 6 1", "splash_animation skate" },
		{ "0 2 9", "aiming_line" },
		{ "0 9 1", "ballon ballon_cb" },
		{ "0 11 8", "crab crab_outfit" },
		{ "0 9 9", "man_strike girl_strike" },
		{ "0 12 9", "man_help girl_help" },
		{ "0 14 1", "boss_spider boss_spider04 boss_parrot boss_monkey" },
		{ "0 4 1", "bird_dropping" },
		{ "0 1 8", "man_select_outfit girl_select_outfit" },
		{ "0 12 1", "character_selection" },
		{ "0 8 1", "icon_man icon_girl icon_spider icon_monkey icon_parrot icon_char1 icon_char2 icon_char3 icon_char4" },
	};

	CGame game;

	@Before
	public void setUp()
	{
		// The sprites load through a launched game, so LoadSprite uses the activity's resources.
		game = new Phone().launch().game;
	}

	CSprite load(String name)
	{
		// getIdentifier gives 0 for a name that has no raw resource.
		int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(name + "_sprite", "raw", "com.solsatra.bubblebashfull");
		CSprite s = game.LoadSprite(id);
		assertNotNull(name, s);
		return s;
	}

	/** True if an aframe after the first of anim carries user flag 0 (the game posts it only there). */
	static boolean flagged(CSprite s, int anim)
	{
		// Starts at 1: a flag on the anim's first aframe does not count.
		for (int af = 1; af < s._anims_naf[anim]; af++)
		{
			// Each aframe takes 5 ints, and the fifth holds the flags. For example, an anim
			// starting at aframe 12 has aframe 2's flags at (12 + 2) * 5 + 4 = 74.
			if ((s._aframes[(s._anims_af_start[anim] + af) * 5 + 4] & 0x10) != 0)
				return true;
		}
		return false;
	}

	@Test
	public void everySpriteHasWhatItsCallersUseAndItsAnimsEnd()
	{
		for (String[] use : USES)
		{
			String[] n = use[0].split(" ");
			for (String name : use[1].split(" "))
			{
				CSprite s = load(name);
				// The USES numbers are minimums; a sprite may have more.
				assertTrue(name + " frames", s._frames_nfm.length >= Integer.parseInt(n[0]));
				assertTrue(name + " anims", s._anims_naf.length >= Integer.parseInt(n[1]));
				assertTrue(name + " palettes", s._palettes >= Integer.parseInt(n[2]));
				for (int a = 0; a < s._anims_naf.length; a++)
				{
					// Every anim needs at least one aframe, each with a time of at least 1.
					assertTrue(name + " anim " + a, s._anims_naf[a] >= 1);
					for (int af = 0; af < s._anims_naf[a]; af++)
						assertTrue(name + " time", s.GetAFrameTime(a, af) >= 1);
				}
			}
		}
		// The swing fires the shot and the colour swap swaps on user flag 0; the arrow has a frame
		// per aiming step, the colour change draws aframes 1-5, the loading bar 0 and 1.
		assertTrue(flagged(load("man_strike"), 1) && flagged(load("girl_strike"), 1));
		assertTrue(flagged(load("ballchange"), 0) && load("ballchange")._anims_naf[0] >= 6);
		// Exactly 51: one frame per aiming step, not merely at least that many.
		assertEquals(51, load("aiming_arrow")._anims_naf[0]);
		assertTrue(load("progress_bar")._anims_naf[1] >= 2);

		game.LoadFonts();
		for (int f = 0; f < 3; f++)
		{
			// 256 modules: one per character code 0-255.
			assertEquals(256, game.m_fonts[f]._modules_w.length);
			assertTrue(game.m_fonts[f].GetFontHeight() > 0 && game.m_fonts[f]._palettes >= 2);
		}
		// Font 0 needs 4 palettes; the others need at least 2.
		assertEquals(4, game.m_fonts[0]._palettes);
	}

	/** The selector's rows have one button each in the menu's border frame, all above the corner arrows. */
	void assertButtonPerRow(String menu)
	{
		CSprite border = game.m_borderSprite;
		int f = game.m_menuFrameIndex;
		int buttons = 0;
		for (int i = 0; i < border._frames_nfm[f]; i++)
		{
			// fmodules take 4 ints per entry, the first being the module index. Only modules below
			// 8 count as buttons.
			if (border._fmodules[(border._frames_fm_start[f] + i) * 4] < 8)
				buttons++;
		}
		assertEquals(menu, game.m_listcontrolNumLines[0], buttons);
		// Checks the last row, the lowest button.
		game.UpdateButtonSizes(buttons - 1);
		// The bottom edge must be above y 390. For example, y 330 with height 48 ends at 378 and
		// passes.
		assertTrue(menu, game.m_buttonSizes[1] + game.m_buttonSizes[3] < 390);
		// Cleared so the next InitSelectorControl starts from an empty control.
		game.DestroySelectorControl(0);
	}

	@Test
	public void menuFramesHaveAButtonPerRowAndIslandsTheirOwnTapZones()
	{
		// Texts are loaded before any menu is built from them.
		game.ChangeLanguage();
		game.m_borderSprite = load("menu_border");
		game.m_backgroundMenuSprite = game.LoadSprite(R.raw.gui_bg_sprite, false);
		for (String menu : ("main select_playmode options ingame_options volume gameplay_options lang soundyesno "
			+ "tutorials_iphone_question tutorials_iphone tutorials tutorial_basic profile_main stats users").split(" "))
		{
			game.InitSelectorControl(0, RuntimeEnvironment.getApplication().getResources().getIdentifier("menu_" + menu + "_xml", "raw", "com.solsatra.bubblebashfull"));
			assertButtonPerRow(menu);
		}
		for (int mode : new int[] { 0, 2 })
		{
			game.m_nGameplayMode = mode;
			// Builds the in-game menu for the mode just set, which the assert then checks like the
			// others.
			game.State_InGameMenu(0, 0);
			assertButtonPerRow("ingame " + mode);
		}

		// The query's yes (button 0) and no are where their texts are drawn, at y 100 and 188.
		game.InitSelectorControl(0, R.raw.menu_soundyesno_xml);
		for (int b = 0; b < 2; b++)
		{
			game.UpdateButtonSizes(b);
			int[] r = game.m_buttonSizes;
			// Row b's text is at y 100 + 88b, so 100 and 188. Both the text y and x 160 must lie
			// strictly inside the button.
			assertTrue(r[1] < 100 + 88 * b && 100 + 88 * b < r[1] + r[3] && r[0] < 160 && 160 < r[0] + r[2]);
		}

		// Worlds 1-10 are tapped on the rectangles of frames 0-9, drawn at (160,240).
		CSprite map = load("islandmap");
		int[][] zones = new int[10][4];
		for (int i = 0; i < 10; i++)
		{
			// Each zone is left, top, right, bottom, for frame i drawn at (160,240).
			map.GetFrameRect(zones[i], i, 160, 240, 0, 0, 0);
			// Zones stay on the 320-wide screen, between y 40 and 425.
			assertTrue(zones[i][0] >= 0 && zones[i][1] >= 40 && zones[i][2] <= 320 && zones[i][3] <= 425);
			for (int j = 0; j < i; j++)
				assertFalse(zones[i][0] < zones[j][2] && zones[j][0] < zones[i][2] && zones[i][1] < zones[j][3] && zones[j][1] < zones[i][3]);
		}
	}
}
