package com.solsatra.bubblebashfull;

import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The string tables, read by CGame.ChangeLanguage as the language menu reads them. */
@RunWith(PhoneRunner.class)
public class StringTablesTest
{
	CGame game;

	@Before
	public void setUp()
	{
		// The game view comes from a set-up activity, as ChangeLanguage needs.
		bbactivity activity = Robolectric.buildActivity(bbactivity.class).setup().get();
		game = (CGame) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	static String text(int id)
	{
		char[] s = CGame.RM_GetString(id);
		// STRLEN gives the length up to the terminator; the array may be longer.
		return new String(s, 0, CGame.STRLEN(s));
	}

	/**
	 * Every language holds the 19 tables with exactly the entries their text classes name, and
	 * reads back the English text (Czech through its byte remap, Japanese byte by byte); only the
	 * blank entries are empty.
	 */
	@Test
	public void everyNamedIdReadsInEveryLanguage() throws Exception
	{
		List<String> english = new ArrayList<String>();
		// Language 0 is the reference: its texts are collected and every later language must match
		// them in order.
		for (int language = 0; language < 7; language++)
		{
			game.g_LanguageInternalId = language;
			game.ChangeLanguage();
			int n = 0;
			// Each strings_xml field is a table number, and the class of the same name holds that
			// table's ids.
			for (Field table : strings_xml.class.getDeclaredFields())
			{
				int t = table.getInt(null);
				Field[] ids = Class.forName("com.solsatra.bubblebashfull." + table.getName()).getDeclaredFields();
				int count = 0;
				for (Field f : ids)
				{
					// Only static fields are ids.
					if (!Modifier.isStatic(f.getModifiers()))
					{
						continue;
					}
					count++;
					int id = f.getShort(null);
					// An id's high byte is its table. For example, 0x305 is in table 3.
					assertEquals(f.getName(), t, id >> 8);
					String s = text(id);
					assertTrue(table.getName() + "." + f.getName(),
							s.length() > 0 || f.getName().equals("Empty") || f.getName().equals("BlankLine"));
					if (language == 0)
					{
						english.add(s);
					}
					assertEquals("language " + language + " " + f.getName(), english.get(n++), s);
				}
				// Each table has no entry beyond those its class names.
				assertEquals(table.getName(), count, CGame.RM_GetStringTable(t).length);
			}
		}
	}

	/** Texts that the code copies into fixed buffers or edits in place fit there. */
	@Test
	public void textsFitWhereTheCodeCopiesThem()
	{
		game.ChangeLanguage();
		// Skin and Suit go into char[7].
		game.InitCustomizeLabel((short) MenuText.Suit, 0);
		game.InitCustomizeLabel((short) MenuText.Skin, 1);
		// The credits get the version over their '%' marker, which needs a line break after it.
		game.LoadFonts();
		game.m_scrolltext_textId = DescribeText.Credits;
		game.State_Scrolltext(0, 0);
		// The version is written into the stored credits text itself, so reading it back shows it.
		assertTrue("version line", text(DescribeText.Credits).contains("  1.33\n"));
	}
}
