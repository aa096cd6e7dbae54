package com.solsatra.bubblebashfull;

import android.view.KeyEvent;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The language job on the running game (Phone): a language chosen in the options reloads the
 * string tables, is saved and comes back on the next launch, and a launch in Japanese builds its
 * fonts and draws its menus.
 */
@RunWith(PhoneRunner.class)
@Config(qualifiers = "w320dp-h480dp-port-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LanguageTest
{
	Phone phone = new Phone().launch();

	/** Taps the row of the action on the menu shown, as a player would. */
	void choose(int action)
	{
		// Waits, at most 100 frames, for the menu to stop sliding in (offset 0), so the row is
		// measured where it rests.
		for (int i = 0; i < 100 && phone.game.m_menuOffsetY != 0; i++)
		{
			phone.frames(1);
		}
		phone.game.UpdateButtonSizes(phone.game.FindItemByActionId(0, action));
		int[] b = phone.game.m_buttonSizes;
		// m_buttonSizes holds x, y, width and height; the tap lands on the row's centre.
		phone.tap(b[0] + b[2] / 2, b[1] + b[3] / 2);
		phone.frames(30);
	}

	/** Through the loading, the sound question and the title to the main menu. */
	void toMainMenu()
	{
		assertTrue(phone.until(2, 100));
		// Action 1 answers the sound question.
		choose(1);
		// The title (state 4) loads a step a frame, then a tap leaves it.
		assertTrue(phone.until(4, 100));
		phone.frames(60);
		phone.tap(160, 240);
		assertTrue(phone.until(9, 200));
	}

	@Test
	public void chosenLanguageReloadsTheTablesAndIsKept()
	{
		toMainMenu();
		choose(10);
		choose(11);
		assertEquals(11, phone.state());

		// Every language has the same English text: the files read tell them apart.
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// stdout is captured to see which string files get read; finally puts it back even if the
		// choice fails.
		PrintStream out = System.out;
		System.setOut(new PrintStream(log, true));
		try
		{
			choose(18);
		}
		finally
		{
			System.setOut(out);
		}
		assertEquals(1, phone.game.g_LanguageInternalId);
		assertTrue(log.toString().contains("raw/menutext_french_string"));

		// Leaving the options saves it; the next launch reads it back.
		phone.key(KeyEvent.KEYCODE_BACK);
		phone.key(KeyEvent.KEYCODE_BACK);
		phone.relaunch();
		phone.frames(5);
		assertEquals(1, phone.game.g_LanguageInternalId);
	}

	@Test
	public void launchInJapaneseBuildsItsFontsAndDrawsText()
	{
		// What action 88 stores.
		phone.game.mEdit.putInt(phone.game.g_Str_LanguageInternalId, 6).commit();
		phone.relaunch();
		toMainMenu();
		assertTrue(phone.game.ISJP && CSprite.m_bIsUnicode);
		for (int i = 0; i < 3; i++)
		{
			assertNotNull(phone.game.m_fonts[i]);
		}
		// The map read from japanese_txt gives each char the font's glyph of that code.
		CSprite font = phone.game.m_fonts[0];
		assertTrue(font.GetModuleWidth('W') > font.GetModuleWidth('i'));
		// A string's width is the sum of its glyph widths, with nothing added between them.
		assertEquals(font.GetModuleWidth('W') + font.GetModuleWidth('i'), font.GetSubStringWidth("Wi", -1, -1));
	}
}
