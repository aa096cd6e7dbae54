package com.solsatra.bubblebashfull;

import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The paths of the state machine that must run to their end: start, exit, keys, BACK after a level, the story's end, music. */
@RunWith(PhoneRunner.class)
@Config(qualifiers = "w320dp-h480dp-port-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FlowTest
{
	@Test
	public void startReachesMainMenuAndExitRowEndsTheProgram()
	{
		Phone phone = new Phone().toMainMenu();
		assertEquals(9, phone.state());
		assertTrue(CGame.m_bIsMusicOn && CGame.m_bIsSfxOn);

		phone.tapRow(5);
		assertTrue(phone.until(24, 150));
		phone.frames(40);
		assertTrue(phone.controller.get().isFinishing());
	}

	/** With effects turned off, no effect's player exists at the next start, and leaving still releases the music. */
	@Test
	public void exitWithEffectsOffReleasesTheMusic()
	{
		Phone phone = new Phone().toMainMenu();
		toSoundMenu(phone);
		phone.tapRow(1);
		phone.frames(15);
		backToMainMenu(phone);

		phone.controller.pause().stop().destroy();
		phone.toMainMenu();
		assertFalse(CGame.m_bIsSfxOn);
		MediaPlayer music = CGame.mp;
		assertTrue(music.isPlaying());
		phone.tapRow(5);
		assertTrue(phone.until(24, 150));
		phone.frames(40);
		assertTrue(phone.controller.get().isFinishing());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
	}

	/** A key's first press is no double press; the same key pressed again two frames later is. */
	@Test
	public void onlyAKeyPressedAgainSoonIsADoublePress()
	{
		Phone phone = new Phone().toMainMenu();
		phone.controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_1));
		phone.frames(1);
		assertFalse(phone.game.IsKeyDoublePressed(CKeypad.DK_NUM1));
		phone.controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_1));
		phone.frames(1);
		phone.controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_1));
		phone.frames(1);
		assertTrue(phone.game.IsKeyDoublePressed(CKeypad.DK_NUM1));
	}

	@Test
	public void backAfterALevelReturnsThroughLoadingAndTheWorldMapOpens()
	{
		Phone phone = new Phone().toMainMenu();
		// Instant play, then a win as the level's triggers post it
		phone.tapRow(0);
		assertTrue(phone.until(8, 600));
		phone.game.PostMessage(50);
		assertTrue(phone.until(7, 150));
		phone.key(KeyEvent.KEYCODE_BACK);
		assertTrue(phone.until(43, 30));
		assertTrue(phone.until(9, 600));

		// Play, story: the world map (through level select if the world is the same)
		phone.tapRow(1);
		assertTrue(phone.until(39, 150));
		phone.tapRow(0);
		for (int n = 0; n < 150 && phone.state() != 33; n++)
		{
			phone.frames(1);
			if (phone.state() == 34)
			{
				phone.key(KeyEvent.KEYCODE_BACK);
			}
		}
		phone.frames(10);
		assertEquals(33, phone.state());
		assertNotNull(phone.game.m_worldmap_sprite);
	}

	@Test
	public void leavingALevelForTheMainMenuLeavesNoStatesUnderIt()
	{
		Phone phone = new Phone().toMainMenu();
		for (int i = 0; i < 2; i++)
		{
			phone.tapRow(0);
			assertTrue(phone.until(8, 600));
			phone.key(KeyEvent.KEYCODE_BACK);
			assertTrue(phone.until(19, 60));
			phone.key(KeyEvent.KEYCODE_BACK);
			assertTrue(phone.until(9, 600));
			assertEquals(0, phone.game.m_sm_depth);
		}
	}

	@Test
	public void backOnTheStorysEndGoesOnAndDragsAreNoTaps()
	{
		Phone phone = new Phone().toMainMenu();
		CGame game = phone.game;
		// The ending text as PostGame opens it after the last boss: no back target.
		game.m_scrolltext_textId = 1343;
		game.m_scrolltext_captionId = 4367;
		game.m_scrolltext_postStateNext = 9;
		game.m_scrolltext_postStateBack = -1;
		game.SwitchState(57, true);
		phone.frames(5);
		phone.key(KeyEvent.KEYCODE_BACK);
		assertTrue(phone.until(9, 60));
		assertEquals(0, game.m_sm_depth);

		phone.touch(MotionEvent.ACTION_DOWN, 160, 100);
		phone.touch(MotionEvent.ACTION_MOVE, 160, 150);
		phone.touch(MotionEvent.ACTION_MOVE, 160, 200);
		assertFalse(game.isTap);
		phone.touch(MotionEvent.ACTION_UP, 160, 200);
	}

	/** The title music plays; music off and on in Options plays it again; a restart from the pause menu plays the level's music. */
	@Test
	public void titleMusicComesBackOnAndARestartPlaysTheLevelsMusic()
	{
		Phone phone = new Phone().toMainMenu();
		assertEquals(R.raw.m_title_mp3, shadowOf(CGame.mp).getSourceResId());
		assertTrue(CGame.mp.isPlaying());

		toSoundMenu(phone);
		phone.tapRow(0);
		phone.frames(15);
		assertFalse(CGame.mp.isPlaying());
		phone.tapRow(0);
		phone.frames(15);
		assertEquals(R.raw.m_title_mp3, shadowOf(CGame.mp).getSourceResId());
		assertTrue(CGame.mp.isPlaying());
		backToMainMenu(phone);

		phone.tapRow(0);
		assertTrue(phone.until(8, 600));
		int music = shadowOf(CGame.mp).getSourceResId();
		phone.key(KeyEvent.KEYCODE_BACK);
		assertTrue(phone.until(19, 60));
		phone.tapRow(1);
		assertTrue(phone.until(26, 120));
		phone.tapRow(0);
		assertTrue(phone.until(6, 600));
		assertTrue(phone.until(8, 600));
		assertEquals(music, shadowOf(CGame.mp).getSourceResId());
		assertTrue(CGame.mp.isPlaying());
	}

	/** From the main menu through Options to the sound menu. */
	private static void toSoundMenu(Phone phone)
	{
		phone.tapRow(3);
		assertTrue(phone.until(10, 120));
		phone.tapRow(0);
		assertTrue(phone.until(51, 120));
	}

	/** From the sound menu back through Options to the main menu. */
	private static void backToMainMenu(Phone phone)
	{
		phone.key(KeyEvent.KEYCODE_BACK);
		assertTrue(phone.until(10, 120));
		phone.key(KeyEvent.KEYCODE_BACK);
		assertTrue(phone.until(9, 120));
	}
}
