package com.solsatra.bubblebashfull;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The menus on the running game (Phone), walked as a player would: each row leads where its
 * state's handler sends it, and BACK or the on-screen back button leads back.
 */
@RunWith(PhoneRunner.class)
@Config(qualifiers = "w320dp-h480dp-port-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenusTest
{
	/**
	 * Each test starts on the main menu (state 9).
	 */
	Phone phone = new Phone().toMainMenu();
	CGame game = phone.game;

	void row(int i, int state)
	{
		phone.tapRow(i);
		assertTrue("row " + i + " to " + state, phone.until(state, 120));
	}

	void backButton(int state)
	{
		// The on-screen back button at the bottom left of the 320x480 screen.
		phone.tap(45, 435);
		assertTrue("back to " + state, phone.until(state, 120));
	}

	void backKey(int state)
	{
		phone.key(KeyEvent.KEYCODE_BACK);
		assertTrue("BACK to " + state, phone.until(state, 120));
	}

	/** A row with sub-items turns its setting over once the press has played. */
	void toggle(int i)
	{
		phone.tapRow(i);
		phone.frames(15);
	}

	/** Relaunches and goes on from the title to the main menu. */
	void relaunch()
	{
		phone.relaunch();
		game = phone.game;
		assertTrue(phone.until(4, 150));
		// The title loads a step a frame, so it is tapped every 30 frames until it leaves.
		while (phone.state() == 4)
		{
			phone.frames(30);
			phone.tap(160, 240);
		}
		assertTrue(phone.until(9, 150));
	}

	@Test
	public void optionsChangeAndAreKeptAcrossARelaunchAndHelpPagesTurn()
	{
		row(3, 10);
		row(0, 51);
		toggle(0);
		assertFalse(CGame.m_bIsMusicOn);
		// The volume row: its right half raises the phone's music volume.
		AudioManager am = (AudioManager) game.getContext().getSystemService(Context.AUDIO_SERVICE);
		int volume = game.m_soundVolume;
		game.UpdateButtonSizes(2);
		int[] b = game.m_buttonSizes;
		// Three quarters across is in the right half; a step is 10.
		phone.tap(b[0] + b[2] * 3 / 4, b[1] + b[3] / 2);
		assertEquals(volume + 10, game.m_soundVolume);
		// The stream follows at volume * 15 / 100; for example, 60 gives 9.
		assertEquals((volume + 10) * 15 / 100, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		backButton(10);

		row(1, 53);
		toggle(0);
		assertTrue(game.m_bColorBlindMode);
		backKey(10);

		row(2, 11);
		// Row 6 carries action 88, which stores language 6.
		toggle(6);
		assertEquals(6, game.g_LanguageInternalId);
		backButton(10);

		// Help: a swipe and the right arrow each turn a page.
		row(3, 28);
		phone.drag(250, 240, 50, 240);
		phone.frames(20);
		assertEquals(1, game.currentPage);
		phone.tap(298, 169);
		phone.frames(20);
		assertEquals(2, game.currentPage);
		backButton(10);
		backButton(9);

		relaunch();
		assertFalse(CGame.m_bIsMusicOn);
		assertTrue(game.m_bColorBlindMode);
		assertEquals(6, game.g_LanguageInternalId);
	}

	@Test
	public void characterChoiceIsKeptAndResetGameClearsItOnYesOnly()
	{
		row(2, 16);
		row(0, 17);
		// The character's choice sets profile flag 4, read back after the relaunch.
		phone.tap(227, 300);
		assertTrue(phone.until(16, 60));
		backButton(9);
		relaunch();
		assertTrue(game.GetProfileFlag(4));

		row(3, 10);
		// The options act on the answer on their next update.
		row(4, 26);
		// Row 1 leaves the profile as it is; row 0 below clears it.
		row(1, 10);
		phone.frames(2);
		assertTrue(game.GetProfileFlag(4));
		row(4, 26);
		row(0, 10);
		phone.frames(2);
		assertFalse(game.GetProfileFlag(4));
	}

	@Test
	public void profileScreensMoreGamesAndAboutShowAndLeadBack()
	{
		row(2, 16);
		row(1, 18);
		backKey(16);
		row(2, 50);
		row(0, 14);
		backButton(50);
		row(1, 15);
		phone.frames(5);
		// The time played reads "00:00:00" alone: nothing more to the left of its right-aligned
		// text on its row (y 148).
		int width = game.m_fonts[0].GetSubStringWidth("00:00:00", -1, -1);
		// The background is sampled left of the text, and the band from x 150 up to 2 px short of
		// where the text starts (right edge 290) must match it.
		int background = phone.screen.getPixel(150, 148);
		for (int x = 150; x < 290 - width - 2; x++)
		{
			for (int y = 140; y < 157; y++)
			{
				assertEquals(x + "," + y, background, phone.screen.getPixel(x, y));
			}
		}
		backKey(50);
		backButton(16);

		row(3, 38);
		phone.drag(250, 240, 50, 240);
		phone.frames(20);
		assertEquals(1, game.currentPage);
		backKey(16);
		backButton(9);

		phone.tapRow(4);
		assertTrue(phone.until(22, 120));
		phone.frames(10);
		// Leaves the more games screen, which marks it visited.
		phone.tap(290, 460);
		assertTrue(phone.until(9, 30));
		assertTrue(game.m_bHasIGPBeenVisited);

		// The same spot opens about (59) from the main menu and leads back from it.
		phone.tap(20, 460);
		assertTrue(phone.until(59, 60));
		phone.frames(10);
		phone.tap(20, 460);
		assertTrue(phone.until(9, 60));
		phone.tap(20, 460);
		assertTrue(phone.until(59, 60));
		backKey(9);
	}

	@Test
	public void playModesOpenTheirScreens()
	{
		row(1, 39);
		// Story, the first time: the character, the story's opening, the world map.
		row(0, 17);
		phone.tap(100, 300);
		assertTrue(phone.until(57, 60));
		for (int n = 0; n < 10 && phone.state() == 57; n++)
		{
			phone.tap(160, 350);
			phone.frames(10);
		}
		assertTrue(phone.until(33, 60));
		// World 1, tapped twice, then its first-visit notice: its first five levels are open.
		phone.frames(20);
		// The first tap selects the world, the second enters it.
		phone.tap(95, 95);
		phone.tap(95, 95);
		assertTrue(phone.until(20, 90));
		phone.tap(160, 240);
		assertTrue(phone.until(34, 90));
		phone.frames(60);
		// Four bronze levels open the first five.
		assertEquals(5, game.m_nLevelLockCap);
		assertEquals(5, game.m_maxIconsToDraw);
		backButton(33);
		phone.tap(30, 455);
		assertTrue(phone.until(39, 60));

		// More fun: its levels behind the notice that they are locked.
		row(1, 20);
		phone.tap(160, 240);
		assertTrue(phone.until(34, 60));
		assertTrue(game.isMoreFun);
		phone.frames(60);
		backButton(39);

		row(3, 13);
		row(0, 58);
		backKey(13);
		backButton(39);

		// Endless asks first whether to play the tutorials; "no" goes on to the endless mode.
		row(2, 55);
		row(1, 25);
		assertEquals(3, game.m_nGameplayMode);
		backKey(9);
	}
}
