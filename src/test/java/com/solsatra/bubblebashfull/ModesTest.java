package com.solsatra.bubblebashfull;

import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Each mode entered from its menu or level select and played to its end through the touch aim and
 * fire, as a player would: lost by the mode's own rule, retried from the game's query, then won
 * (endless has only its loss, a tutorial its failed step and its end); the medal and the stats are
 * saved and the medals open the next levels. Profiles that reach later worlds are set up in the
 * profile fields before the menus are entered.
 */
@RunWith(PhoneRunner.class)
@Config(qualifiers = "w320dp-h480dp-port-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ModesTest
{
	Phone phone;
	CGame game;

	@Before
	public void setUp()
	{
		phone = new Phone();
		phone.toMainMenu();
		game = phone.game;
	}

	@Test
	public void storyLevelIsLostAndWonAndItsMedalIsSavedAndOpensLevels5To9()
	{
		// Each level takes 4 bits; 2 is bronze.
		game.m_profile_worldprogression[0] = 0x2222; // levels 0-3 bronze
		// The first story visit: the character, the story text, the world map, the level select.
		phone.tapRow(1);
		assertTrue(phone.until(39, 150));
		phone.tapRow(0);
		assertTrue(phone.until(17, 150));
		phone.frames(20);
		phone.tap(100, 300);
		// Taps the story text and its next button until the world map shows.
		for (int n = 0; n < 10 && !phone.until(33, 30); n++)
		{
			phone.tap(160, 350);
			phone.tap(275, 435);
		}
		toLevelSelect(0);
		assertEquals(5, game.m_nLevelLockCap);
		level(4);
		assertTrue(phone.until(55, 150)); // the tutorials question of a session's first level
		phone.tapRow(1);
		toGameplay();

		assertFalse(play(false));
		retry();
		win();
		after(34);
		assertEquals(10, game.m_nLevelLockCap);
		// Level 4's 4 bits sit at bit 16; & 0xE is nonzero for a medal of 2 or more.
		assertTrue((game.mPrefs.getLong("0", 0) >> 16 & 0xE) != 0);
		assertTrue(game.mPrefs.getInt("m_StrProfile_storyModeScore", 0) > 0);
		level(5);
		toGameplay();
	}

	@Test
	public void bossAndMiniGamesAreLostAndWon()
	{
		int[][] levels = { { 0, 10 }, { 3, 2 }, { 1, 3 }, { 0, 2 }, { 0, 6 } }; // boss, cloud, birds, gallery, balloons
		for (int[] l : levels)
		{
			enter(l[0], l[1]);
			if (game.m_nCurrentLevelMode == 4 || game.m_nCurrentLevelMode == 5)
			{
				// Lost when the countdown runs out, here from its last second on.
				game.m_nLevelTimer1 = game.m_levelParameters[6] - 30;
				assertTrue(phone.until(7, 90));
				assertFalse(game.m_bIsLevelWon);
			}
			else
			{
				assertFalse(play(false));
			}
			retry();
			win();
			after(39);
			// A progression above 1 means a medal was saved.
			assertTrue(game.GetProgression(l[0], l[1]) > 1);
		}
	}

	@Test
	public void moreFunLevelIsLostAndWonAndEndlessIsLostIntoTheStats()
	{
		game.m_profile_unlockprogression |= 1 << 20; // more fun levels 0-4: items 0-11 collected
		game.m_bPassesFirstTutorials = true;
		phone.tapRow(1);
		assertTrue(phone.until(39, 150));
		phone.tapRow(1);
		for (int n = 0; n < 10 && !phone.until(34, 60); n++)
		{
			phone.tap(160, 400); // the notice of the levels still locked
		}
		assertEquals(5, game.m_nLevelLockCap);
		level(0);
		toGameplay();
		assertFalse(play(false));
		retry();
		win();
		after(34);
		assertTrue(game.GetProgression(10, 0) > 1);

		phone.key(KeyEvent.KEYCODE_BACK);
		assertTrue(phone.until(39, 150));
		phone.tapRow(2);
		toGameplay();
		assertEquals(2, game.m_nCurrentLevelMode);
		assertFalse(play(false));
		after(26);
		phone.tapRow(1); // no retry
		after(9);
		assertTrue(game.mPrefs.getInt("m_StrProfile_endlessModeTime", 0) > 0); // the run is in the stats
	}

	@Test
	public void tutorialStepFailsOnAMissAndTheTutorialEndsWhenItsStepsAreDone()
	{
		phone.tapRow(1);
		assertTrue(phone.until(39, 150));
		phone.tapRow(3);
		assertTrue(phone.until(13, 150));
		phone.tapRow(1); // aim and shoot: hit the target bunch
		toGameplay();
		for (int n = 0; n < 10 && phone.state() == 20; n++)
		{
			phone.tap(160, 400); // the step's text
			phone.frames(10);
		}
		waitGun();
		// Top left, away from the target: a miss.
		fire(20, 60); // a miss: the step's failure text, and the step again
		assertTrue(phone.until(20, 90));
		assertEquals(game.m_tutorial_stepTextFail_stringId[0], game.m_inGameMessageTextId);
		assertEquals(0, game.m_tutorial_currentStep);
		for (int n = 0; n < 60 && phone.state() != 7; n++)
		{
			if (phone.state() == 20)
			{
				phone.tap(160, 400);
			}
			else if (phone.state() == 8)
			{
				waitGun();
				Bubble low = null;
				for (int i = 0; i < game.m_nNumAcquired; i++)
				{
					Bubble c = game.m_acquiredBubbleList[i];
					// The lowest bunch bubble above y 315 is the nearest to the gun.
					if (c.m_nBunch >= 0 && c.m_ScreenPosY < 315 && (low == null || c.m_ScreenPosY > low.m_ScreenPosY))
					{
						low = c;
					}
				}
				if (low != null && phone.state() == 8)
				{
					fire(low.m_ScreenPosX, low.m_ScreenPosY); // the target bunch
				}
			}
			phone.frames(10);
		}
		assertTrue(game.m_bIsLevelWon);
		after(13);
	}

	// Navigation

	/** A profile that has finished the worlds before w, with w's levels 0-9 bronze if slot s is past 4. */
	void enter(int w, int s)
	{
		for (int i = 0; i < w; i++)
		{
			game.m_profile_worldprogression[i] = 0x22222222222L;
		}
		// 0x22222 makes levels 0-4 bronze, 0x2222222222L levels 0-9, and 0x22222222222L all 11
		// slots, boss included.
		game.m_profile_worldprogression[w] = s == 10 ? 0x2222222222L : s > 4 ? 0x22222L : 0;
		game.m_profile_flags |= 8; // story played
		game.m_bPassesFirstTutorials = true;
		if (phone.state() == 9)
		{
			phone.tapRow(1);
			assertTrue(phone.until(39, 150));
		}
		phone.tapRow(0);
		// Leaves a level select that a story visit may open on, for the world map.
		for (int n = 0; n < 150 && phone.state() != 33; n++)
		{
			phone.frames(1);
			if (phone.state() == 34)
			{
				phone.tap(40, 440);
			}
		}
		toLevelSelect(w);
		level(s);
		toGameplay();
	}

	void toLevelSelect(int w)
	{
		assertTrue(phone.until(33, 150));
		phone.frames(30);
		int[] r = new int[4];
		game.m_worldmap_sprite.GetFrameRect(r, w, 0, 0, 0, 0, 0);
		for (int n = 0; n < 20 && phone.state() == 33; n++)
		{
			// Frame rects are relative to the screen centre (160,240).
			phone.tap((r[0] + r[2]) / 2 + 160, (r[1] + r[3]) / 2 + 240); // selects, then enters
			phone.frames(15);
		}
		for (int n = 0; n < 10 && !phone.until(34, 30); n++)
		{
			phone.tap(160, 400); // the world's description
		}
		phone.frames(60);
	}

	void level(int i)
	{
		for (int n = 0; n < 10 && phone.state() == 34; n++)
		{
			phone.tap(game.GetSelectorX(i), game.GetSelectorY(i));
			phone.frames(60);
		}
	}

	/** Through loading and the level's dialogs into gameplay. */
	void toGameplay()
	{
		for (int n = 0; n < 600 && phone.state() != 8; n++)
		{
			phone.frames(1);
			// One tap every 30 frames, so a dialog is not skipped before it shows.
			if (phone.state() == 20 && n % 30 == 29)
			{
				phone.tap(160, 400);
			}
			else if (phone.state() == 61)
			{
				phone.tapRow(1); // "no" to tilt control, asked once four levels are done
			}
		}
		assertEquals(8, phone.state());
		phone.frames(30);
	}

	/** Through the end of a level (banners, summary, rewards, dialogs) to state s; to 39 also back from the maps. */
	void after(int s)
	{
		for (int n = 0; n < 60 && !phone.until(s, 30); n++)
		{
			if (s == 39 && (phone.state() == 33 || phone.state() == 34))
			{
				phone.key(KeyEvent.KEYCODE_BACK);
			}
			else if (phone.state() == 35)
			{
				phone.tap(275, 435); // the summary's next
			}
			else if (phone.state() == 20 || phone.state() == 27 || phone.state() == 36)
			{
				phone.tap(160, 400);
			}
		}
		assertEquals(s, phone.state());
	}

	/** "Yes" on the retry question after a loss: the level starts again. */
	void retry()
	{
		after(26);
		phone.tapRow(0);
		toGameplay();
	}

	// Playing

	/** Plays to a win; a lost try (the gun's colours are random) is retried, twice at most. */
	void win()
	{
		// Three tries at most.
		for (int i = 0; !play(true); i++)
		{
			assertTrue(i < 2);
			retry();
		}
	}

	/** Shoots until the level ends; true if won. good: into groups of the gun's colour, else garbage. */
	boolean play(boolean good)
	{
		// At most 3600 frames (two minutes); shoot advances the frames.
		for (int end = phone.frame + 3600; phone.frame < end && phone.state() == 8;)
		{
			shoot(good);
		}
		assertTrue(phone.until(7, 300));
		return game.m_bIsLevelWon;
	}

	void waitGun()
	{
		// Ready: gun state 0, not winded, and at least 17 frames since the last shot.
		for (int n = 0; n < 150 && phone.state() == 8
			&& (game.m_gunState != 0 || game.m_gunWindedCountdown > 0 || game.m_gunTimeSinceLastShot < 17); n++)
		{
			phone.frames(1);
		}
	}

	/** A tap that aims the gun at (x,y) and fires on release. */
	void fire(double x, double y)
	{
		// The gun is at (160,345). A point outside y 45..335 moves along the same line to y 200:
		// (20,20) becomes about (97.5,200).
		if (y < 45 || y > 335)
		{
			// the same line, inside the playfield region
			x = 160 + (x - 160) * 145 / (345 - y);
			y = 200;
		}
		phone.tap((int) x, (int) y);
	}

	void shoot(boolean good)
	{
		waitGun();
		if (phone.state() != 8)
		{
			return;
		}
		// Where things will be when the shot (30 px a frame) gets there.
		int n = game.m_nNumAcquired, x0 = game.m_bossPosX, y0 = game.m_bossPosY;
		Bubble[] b = new Bubble[n];
		int[][] was = new int[n][];
		for (int i = 0; i < n; i++)
		{
			b[i] = game.m_acquiredBubbleList[i];
			was[i] = new int[] { b[i].m_ScreenPosX, b[i].m_ScreenPosY };
		}
		int[][] bird = new int[4][];
		for (int i = 0; i < game.m_birdshoot_num_birds; i++)
		{
			bird[i] = new int[] { game.m_birdshoot_birdPosX[i], game.m_birdshoot_birdPosY[i] };
		}
		phone.frames(1);
		if (game.m_nCurrentLevelMode == 1 && good && game.m_bIsVulnerable && game.m_bossState <= 1)
		{
			lead(game.m_bossPosX, game.m_bossPosY, x0, y0);
			return;
		}
		for (int i = 0; i < game.m_birdshoot_num_birds; i++)
		{
			if (game.m_birdshoot_birdCargoColor[i] >= 0 && game.m_birdshoot_birdPath[i] >= 0
				&& lead(game.m_birdshoot_birdPosX[i], game.m_birdshoot_birdPosY[i], bird[i][0], bird[i][1]))
			{
				return;
			}
		}
		boolean ceiling = game.m_nCurrentLevelMode == 2 || game.m_nCurrentLevelMode == 3;
		int best = -1, score = 0;
		for (int i = 0; i < n; i++)
		{
			int x = b[i].m_ScreenPosX, y = b[i].m_ScreenPosY;
			// f is flight frames: distance at 30 px a frame, plus 2. A bubble 300 px away is met
			// 12 frames on.
			double f = Math.hypot(x - 160, y - 345) / 30 + 2, tx = x + (x - was[i][0]) * f;
			// Skips bubbles without flag 0x4000, outside a bunch, with flag 0x100, off the
			// playfield, leaving the 20..300 band, or blocked.
			if ((b[i].m_nFlags & 0x4000) == 0 || b[i].m_nBunch < 0 || (b[i].m_nFlags & 0x100) != 0 || y > 335
				|| y < -10 || tx < 20 || tx > 300 || !clear(tx, y + (y - was[i][1]) * f, b[i]))
			{
				continue;
			}
			boolean match = b[i].m_nColorindex == game.m_gunLoadedBubbleType;
			// Garbage goes lowest first. A match scores 1000 per bubble its group would reach (at
			// most 3), plus 500 with the bunch root. Ceiling modes otherwise take the highest
			// bubble.
			int s = !good ? 1000 + y
				: match ? 1000 * Math.min(group(b[i]).size() + 1, 3) + (group(b[i]).contains(game.s_bunchPool[b[i].m_nBunch].m_bunchRootbubble) ? 500 : 0) + y
				: ceiling ? 1400 - y : 0;
			if (s > score)
			{
				best = i;
				score = s;
			}
		}
		if (!good && best >= 0 && near(b[best], game.m_gunLoadedBubbleType))
		{
			best = -1; // garbage that would burst: rather into empty space
		}
		// Good shots need a group of two or more (score 3000 and up), except in ceiling modes.
		if (best >= 0 && (!good || score >= 3000 || ceiling))
		{
			lead(b[best].m_ScreenPosX, b[best].m_ScreenPosY, was[best][0], was[best][1]);
			return;
		}
		for (int x = 20; x <= 300; x += 20)
		{
			// Alternates sides working inward: x = 20 tries 300, 40 tries 40, 60 tries 260.
			int tx = x / 20 % 2 == 0 ? x : 320 - x;
			if (clear(tx - 15, 45, null) && clear(tx, 45, null) && clear(tx + 15, 45, null))
			{
				fire(tx, 45); // into empty space
				return;
			}
		}
		if (best >= 0)
		{
			lead(b[best].m_ScreenPosX, b[best].m_ScreenPosY, was[best][0], was[best][1]);
			return;
		}
		// The last resort: a plain shot up the field.
		fire(160, 100);
	}

	/** Fires at (x,y), moving from (x0,y0) a frame ago, where the shot meets it; false if out of reach. */
	boolean lead(int x, int y, int x0, int y0)
	{
		double tx = x, ty = y;
		// Three rounds: each takes the flight time to the point found by the round before.
		for (int i = 0; i < 3; i++)
		{
			double f = Math.hypot(tx - 160, ty - 345) / 30 + 2;
			tx = x + (x - x0) * f;
			ty = y + (y - y0) * f;
		}
		if (tx < 20 || tx > 300 || ty > 340)
		{
			return false;
		}
		fire(tx, ty);
		return true;
	}

	/** No bubble of a bunch within a bubble's width of the line from the gun to (x,y). */
	boolean clear(double x, double y, Bubble target)
	{
		double dx = x - 160, dy = y - 345, len = Math.hypot(dx, dy);
		for (int i = 0; i < game.m_nNumAcquired; i++)
		{
			Bubble c = game.m_acquiredBubbleList[i];
			// t is the distance along the line; the cross product over len is the distance off it.
			double px = c.m_ScreenPosX - 160, py = c.m_ScreenPosY - 345, t = (px * dx + py * dy) / len;
			// With a target, bubbles within 10 px of its end along the line do not block.
			if (c != target && c.m_nBunch >= 0 && c.m_ScreenPosY < 335 && t > 0 && (target == null || t < len - 10)
				&& Math.abs(px * dy - py * dx) / len < 25)
			{
				return false;
			}
		}
		return true;
	}

	/** The bubbles of b's bunch and colour joined to b. */
	List<Bubble> group(Bubble b)
	{
		List<Bubble> l = new ArrayList<Bubble>();
		l.add(b);
		// l grows as it is walked, so joined bubbles are found through each other; centres under
		// 26 px apart touch.
		for (int k = 0; k < l.size(); k++)
		{
			for (int i = 0; i < game.m_nNumAcquired; i++)
			{
				Bubble c = game.m_acquiredBubbleList[i];
				if (!l.contains(c) && c.m_nBunch == b.m_nBunch && c.m_nColorindex == b.m_nColorindex
					&& Math.hypot(c.m_ScreenPosX - l.get(k).m_ScreenPosX, c.m_ScreenPosY - l.get(k).m_ScreenPosY) < 26)
				{
					l.add(c);
				}
			}
		}
		return l;
	}

	/** A shot of this colour stuck under b would touch its colour: b's or a neighbour's in b's row. */
	boolean near(Bubble b, int colour)
	{
		for (int i = 0; i < game.m_nNumAcquired; i++)
		{
			Bubble c = game.m_acquiredBubbleList[i];
			// Same row within 5 px, and within 30 px across.
			if (c.m_nColorindex == colour && Math.abs(c.m_ScreenPosY - b.m_ScreenPosY) < 5
				&& Math.abs(c.m_ScreenPosX - b.m_ScreenPosX) < 30)
			{
				return true;
			}
		}
		return false;
	}
}
