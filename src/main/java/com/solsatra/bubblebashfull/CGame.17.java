package com.solsatra.bubblebashfull;
import android.hardware.SensorListener;
import android.view.View;
import java.io.InputStream;

class CGame extends View implements SensorListener, IConfig
{
	CAnimation m_cloudmode_platformAnim;

	int m_currentLevelLoadCount;
	int m_nFirstBubbleCount, m_nFirstBubbleLoopCount, m_nFirstBubbleLoopCountConst, m_nFirstBubbleCursor;
	int m_profile_storyModeScore;
	int m_cloudmode_shakeStep;
	int m_postgameLoseTextDialogCount, m_postgameWinTextDialogCount, m_pregameDialogCount;
	int m_levelGold_time, m_levelSilver_time, m_levelGold_value, m_levelValue;
	int s_nBunchBlowUpColor;
	int m_gunPowerupProba_lowval, m_gunPowerupProba_currentval, m_gunPowerupProba_increment;
	int m_rewards_rewardId;

	int[] m_bossRootSpawnDelay;
	int m_nTotalBubblesBurst, m_nBalloonHits, m_nFallenBubbles;

	int m_nRemainingHits, m_nRequiredHits;
	int m_nDirectLevel, m_nLevelTimer1, m_nLevelTimer2, m_nLevelTick;
	int m_nCurrentLevel, m_nCurrentWorld, m_nDirectWorld, m_nCurrentLevelResource;
	int m_nCurrentLevelMode, m_nCurrentLevelFlags;
	int m_nDesiredDrawMode;
	int m_nCurrentWave, m_nNumWaves;
	int m_aiminglineMode;

	int m_shootinggallery_bunchPositions[];
	int m_levelParameters[];

	int m_nBkgdFrameToLoad, m_nBkgdResIdToLoad;
	int m_nBkgdFrameToLoadLayer2, m_nBkgdResIdToLoadLayer2;
	int m_nBkgdPaletteToLoad, m_nBkgdPaletteToLoadLayer2;

	int m_pregameInitialText;
	int m_pregameDialogTextId[];
	int m_pregameDialogSprite[];
	int m_pregameDialogFrame[];
	int m_pregameDialogSpritePal[];

	int m_pregameDialogType[];
	int m_pregameVarExpansionType[];

	int m_postgameWinTextDialogTextId[];
	int m_postgameWinTextDialogSprite[];
	int m_postgameWinTextDialogFrame[];
	int m_postgameWinTextDialogSpritePal[];
	int m_postgameWinTextDialogRandom[];

	int m_postgameLoseTextDialogTextId[];
	int m_postgameLoseTextDialogSprite[];
	int m_postgameLoseTextDialogFrame[];
	int m_postgameLoseTextDialogSpritePal[];
	int m_postgameLoseTextDialogRandom[];

	int m_level_tipTextId, m_level_tipSprite, m_level_tipFrame, m_level_tipSpritePal, m_level_tipRandom;

	boolean m_hudbar_countdown;
	boolean m_levelIsChallenge;
	short m_worldNames[];
	short m_worldShortNames[];
	int m_worldLevelFiles[][];
	short m_worldLevelNames[][];
	short m_worldLevelIcons[][];

	/* for boss levels */
	int m_bossRootNumPositions;
	CBubbleBunch[] s_bunchPool;

	int m_lastLevel, m_lastWorld;

	int g_LanguageInternalId;
	boolean ISJP;

	short m_TUTORIAL_LEVELS[];

	byte m_FirstBubbles[];

	int m_gunPowerUpProbabilities[];

	int m_nGameplayMode;

	int m_tutorial_currentTutorial, m_tutorial_currentStep;

	/**
	 * Stored level data read back when a level is resumed
	 */
	CMemoryStream m_Level_Store;

	/**
	 * Loaded fonts
	 */
	CSprite[] m_fonts;

	/** Unicode string used for loading fonts*/
	String m_CharacterMap_unicode;

	/** ASCII character map used for loading fonts*/
	byte[] m_CharacterMap_ascii;

	boolean m_bIsLevelOver;
	boolean m_blindModeSet;

	boolean m_bIsLevelWon;

	int m_currentScore;

	int framesToShake;

	public CSprite CreateFont(int res, String characterMap, int chrMapCnt)
	{
		CDebug.OccMem("before loading font " + Integer.toHexString(res));
		CSprite fontSprite = new CSprite();

		InputStream file = MY_openRawResource(res);
		byte [] data = Read(file);
		fontSprite.Load(data,0);

		// Image caches for every palette are built before the file is closed.
		for (int p = 0; p < fontSprite._palettes; p++)
			fontSprite.BuildCacheImages(p, 0, -1, -1, true);

		Close(file);

		if (CSprite._map_char != null) CSprite._map_char = null;
		if (m_CharacterMap_ascii != null) m_CharacterMap_ascii = null;

		// The character map and the unicode and no-words flags are static on CSprite, so they
		// apply to every font.
		CSprite.ConstructMap(characterMap);
		CSprite.m_bIsUnicode = true;
		CSprite.m_bNoWords = true;

		CDebug.OccMem("after loading font " + Integer.toHexString(res));
		return fontSprite;
	}

	public void LoadFonts()
	{
		if (ISJP)
		{
			if (m_CharacterMap_unicode != null) return;
		}
		else
		{
			if (m_CharacterMap_ascii != null) return;

			m_CharacterMap_ascii = new byte[256];

			// The ASCII map is the identity, with each of the 256 codes mapping to itself.
			for (int i = 0; i < 256; i++)
				m_CharacterMap_ascii[i] = (byte)i;

			m_fonts[0] = CreateFont(R.raw.small_font_sprite, m_CharacterMap_ascii, sizeof(m_CharacterMap_ascii));
			m_fonts[1] = CreateFont(R.raw.big_font_sprite, m_CharacterMap_ascii, sizeof(m_CharacterMap_ascii));
			m_fonts[2] = CreateFont(R.raw.menu_font_sprite, m_CharacterMap_ascii, sizeof(m_CharacterMap_ascii));
		}

		System.gc();
	}

	/**
	 * Digits are written right to left down to index 0, so short values get leading zeros, and no
	 * terminator is written.
	 */
	public void Itoa(int val, char[] str, int InsertPos, int str_length)
	{
		int org_val = val;
		for(int i = (str_length-1)-InsertPos; i >= 0; --i)
		{
			// Every fourth character from the right end is a group separator. With str_length 10,
			// InsertPos 0 and val 1234567, language 0 gives "01,234,567". Languages 1 and 2 use a
			// space only above 9999 and a digit otherwise. Unlisted languages always get a digit.
			if (((str_length-1)-InsertPos-i+1)%4 == 0)
			{
				switch(g_LanguageInternalId)
				{
				case 0:
					str[i] = ',';
					continue;

				case 1:
				case 2:
					if(org_val > 9999)
					{
						str[i] = ' ';
						continue;
					}
					break;
				case 3:
				case 4:
				case 5:
					str[i] = '.';
					continue;
				}
			}
			str[i] = (char)(val % 10 + '0');
			val /= 10;
		}
	}

	public void RemoveTrailingZeros(char[] str, int pos, int minLength)
	{
		int i;
		// At most this many leading characters are cleared, so at least pos + minLength - 1
		// characters remain before the empty-string fallback.
		int maxRemovals = STRLEN(str) - pos - minLength + 1;

		for(i = 0; i < maxRemovals; i++)
		{
			// Leading '0's and separators are blanked until the first nonzero digit, so
			// "01,234,567" becomes "1,234,567".
			if( str[i] != '0' && (str[i] >= '0' && str[i] <= '9')) break;
			str[i] = (char)' ';
		}

		STRCPY(str, 0, str, i);

		if (STRLEN(str) == 0)
		{
			str[0] = '0';
			str[1] = '\0';
		}
	}

	char[] ConcatenateStrings(char[][] stringArray, int stringArray_length, char[] newArray)
	{
		int len;
		int temp = 0;

		CDebug.ASSERT(stringArray != null);
		CDebug.ASSERT(newArray != null);

		for(int i = 0; i < stringArray_length; i++)
		{
			CDebug.ASSERT(stringArray[i] != null);
			temp += STRLEN(stringArray[i]);
		}

		temp = 0;

		for(int i = 0; i < stringArray_length; i++)
		{
			len = STRLEN(stringArray[i]);

			STRCAT(newArray, stringArray[i]);

			temp += len;
		}

		return newArray;
	}

	public char[] ExpandVariableInString(char[] originalString, int firstVar, int secondVar, char[] output)
	{
		CDebug.ASSERT(output != null);
		CDebug.ASSERT(originalString != null);

		int len = STRLEN(originalString);
		// len + 4 is rounded down to a multiple of four, so len 13 gives 16.
		int bufferSize = (len + 4) & ~3;
		char[] buffer = new char[bufferSize];
		// The buffer is zero-filled so the text copied to output ends at the first unused slot.
		MEMSET(buffer, 0, bufferSize);

		int length = 0;
		boolean isPlural = false;

		// %i and %j insert the values, %% a percent sign,
		// %s is followed by the singular and the plural character
		for(int i = 0; i < len; i++)
		{
			char character = originalString[i];

			if (character != '%')
			{
				buffer[length++] = character;
				continue;
			}

			i++;
			character = originalString[i];

			switch(character)
			{
			case '%':
				buffer[length++] = character;
				break;

			case 'i':
				length += InsertIntoExpansion(firstVar, buffer, length);
				isPlural = firstVar > 1;
				break;

			case 'j':
				length += InsertIntoExpansion(secondVar, buffer, length);
				isPlural = secondVar > 1;
				break;

			case 's':
				// The two characters after 's' are the singular and plural letters, and a space as
				// the singular writes nothing. "%i ball%s s" gives "1 ball" for 1 and "3 balls"
				// for 3, and zero counts as singular.
				if (isPlural)
				{
					buffer[length++] = originalString[i + 2];
				}
				else if (originalString[i + 1] != ' ')
				{
					buffer[length++] = originalString[i + 1];
				}
				isPlural = false;
				// This skips both letters so they are not copied as text.
				i += 2;
				break;

			default:
				CDebug.ASSERT(false);
				break;
			}
		}

		STRCPY(output, buffer);
		return output;
	}

	public int InsertIntoExpansion(int val, char[] str, int posInString)
	{
		CDebug.ASSERT(str != null);

		int numDigits = 0;
		int tempval = val;

		// The loop runs while val is nonzero, so 305 counts three digits and writes them at
		// posInString to posInString + 2.
		for(; val % 10 != 0 || val / 10 != 0; val /= 10)
			numDigits++;

		// zero is still written as one digit
		if (numDigits == 0)
			numDigits = 1;

		val = tempval;

		for(int i = posInString + numDigits - 1; i >= posInString; i--)
		{
			str[i] = (char)(val % 10 + '0');
			val /= 10;
		}

		return numDigits;
	}

	public void InitWorldLevelCounts()
	{
		InputStream worldsstream = RM_GetStreamUsingTmpBuffer(R.raw.worlds_xml);
		int numworlds = ReadIntBE(worldsstream);
		int numlevels = 11;

		for (int w = 0; w < numworlds; w++)
		{
			// The leading int of each world record is read and discarded.
			ReadIntBE(worldsstream);
			m_worldNames[w] = ReadShortBE(worldsstream);
			m_worldShortNames[w] = ReadShortBE(worldsstream);

			// the last world has more levels
			if (w == numworlds - 1)
				numlevels = 15;

			for (int l = 0; l < numlevels; l++)
			{
				m_worldLevelFiles[w][l] = ReadShortBE(worldsstream);
				m_worldLevelNames[w][l] = ReadShortBE(worldsstream);
				m_worldLevelIcons[w][l] = ReadShortBE(worldsstream);
			}
		}

		// -1 matches no world or level, so the first ResetLevel after this counts as a new level
		// with load count 1.
		m_lastLevel = -1;
		m_lastWorld = -1;
		m_nFirstBubbleCursor = 0;
	}

	public void LoadLevel()
	{
		int lvlResource;

		m_nRequiredHits = 0;

		if (m_nGameplayMode == 4)
		{
			lvlResource = m_TUTORIAL_LEVELS[m_tutorial_currentTutorial];
			LoadTutorialTexts(m_tutorial_currentTutorial);
		}
		else if (m_nGameplayMode == 3)
		{
			lvlResource = 343;
		}
		else
		{
			lvlResource = m_worldLevelFiles[m_nCurrentWorld][m_nCurrentLevel];
		}

		m_nCurrentLevelResource = lvlResource;
		// lvlResource is an index into Res.res_mapping, not a resource id itself.
		LoadLevelDefinitionFile(Res.res_mapping[lvlResource]);
	}

	public void ResetLevel()
	{
		m_nBalloonHits = 0;
		m_nFallenBubbles = 0;
		m_nTotalBubblesBurst = 0;

		if (m_nGameplayMode == 4)
		{
			m_currentLevelLoadCount = 1;
			m_tutorial_currentStep = 0;
		}
		else if (m_nGameplayMode == 3)
		{
			m_currentLevelLoadCount = 1;
			m_aiminglineMode = 0;
		}
		else
		{
			// replaying the same level
			if (m_lastWorld == m_nCurrentWorld && m_lastLevel == m_nCurrentLevel)
			{
				// m_bIsLevelOver still holds the previous attempt's result here and is cleared
				// only further down, so this check must stay before that reset.
				if (m_aiminglineMode == 2)
				{
					m_aiminglineMode = 0;
				}
				else if (m_bIsLevelOver && !m_bIsLevelWon)
				{
					m_aiminglineMode = 1;
				}
				m_currentLevelLoadCount++;
			}
			else
			{
				m_aiminglineMode = 0;
				m_currentLevelLoadCount = 1;
			}

			// These are recorded after the comparison, so the next call sees this level as the
			// last one played.
			m_lastWorld = m_nCurrentWorld;
			m_lastLevel = m_nCurrentLevel;
		}

		m_nLevelTick = 0;
		m_nLevelTimer1 = 0;
		m_nLevelTimer2 = 0;
		m_bIsLevelOver = false;

		if (m_nGameplayMode == 2)
			m_currentScore = m_profile_storyModeScore;
		else
			m_currentScore = 0;

		m_cloudmode_platformAnim = null;
		m_cloudmode_shakeStep = 0;
		framesToShake = 0;
	}

	public void LoadLevelDefinitionFile(int in_nResId)
	{
		InputStream lvlstream = RM_GetStreamUsingTmpBuffer(in_nResId);

		m_blindModeSet = false;
		m_nCurrentWave = 0;
		m_nNumWaves = 1;

		// The header sets the level mode and flags, so it must be read before the mode switch and
		// the blind-mode check.
		LoadLevelHeader(lvlstream);
		InitBubbleBunchConstants();
		Bubble.InitBubbles();

		m_nDesiredDrawMode = 0;
		// The stored profile is rewound so every resume path reads it from the start.
		m_Level_Store.SetPosition(0);

		switch (m_nCurrentLevelMode)
		{
		case 0:
			{
				boolean bIsResume = false;

				// A resume happens only when both the direct world and the direct level are set,
				// not -1.
				if (m_nDirectWorld != -1 && m_nDirectLevel != -1)
					bIsResume = Bubble.LoadBubbleProfile(m_Level_Store);

				// After a successful resume the level bubbles are skipped, not loaded, so the
				// stream still reaches the first-bubble list and triggers that follow.
				if (!bIsResume)
					Bubble.LoadLevelBubbles(lvlstream);
				else
					Bubble.SkipLevelBubbles(lvlstream);

				SetHudBarHitCount(m_nRemainingHits);
				break;
			}
		case 1:
			LoadBoss(lvlstream);
			if (m_nDirectWorld != -1 && m_nDirectLevel != -1)
			{
				Bubble.LoadBubbleProfile(m_Level_Store);

				for (int bunch = 0; bunch < m_bossRootNumPositions; bunch++)
				{
					// Inactive boss bunches get a spawn delay of 8 and active ones get 0.
					if (!s_bunchPool[bunch].m_bunchIsActive)
						m_bossRootSpawnDelay[bunch] = 8;
					else
						m_bossRootSpawnDelay[bunch] = 0;
				}
			}
			break;
		case 2:
			LoadEndlessMode(lvlstream);
			break;
		case 3:
			LoadCloudMode(lvlstream);
			break;
		case 4:
			LoadBirdShoot(lvlstream);
			break;
		case 5:
			LoadShootingGallery(lvlstream);
			if (m_nDirectWorld != -1 && m_nDirectLevel != -1)
				Bubble.LoadBubbleProfile(m_Level_Store);
			break;
		case 6:
			LoadBalloonCommand(lvlstream);
			if (m_nDirectWorld != -1 && m_nDirectLevel != -1)
				Bubble.LoadBubbleProfile(m_Level_Store);
			break;
		}

		// Bit 0 of the level flags turns blind mode on.
		if ((m_nCurrentLevelFlags & 1) != 0)
			Bubble.SetBlindMode(true, true);

		int i = ReadIntBE(lvlstream);
		m_nFirstBubbleCursor = i;
		m_nFirstBubbleCount = i;

		// first bubbles are stored in reverse order
		while (i-- > 0)
			m_FirstBubbles[i] = (byte)ReadByte(lvlstream);

		Bubble.SetBorders();
		LoadLevelTriggers(lvlstream);
	}

	public void LoadResumeProfile()
	{
	}

	public void LoadShootingGalleryProfile()
	{
		// The store is read little-endian: remaining hits first, then seven bunch positions.
		m_nRemainingHits = m_Level_Store.ReadIntLE();

		for (int i = 0; i < 7; i++)
			m_shootinggallery_bunchPositions[i] = m_Level_Store.ReadIntLE();
	}

	public void ConvertParams()
	{
		m_levelParameters[2] = GetNumberOfFrames(m_levelParameters[2]);
		m_levelParameters[3] = GetNumberOfFrames(m_levelParameters[3]);
		m_levelParameters[4] = 55;
		m_levelParameters[5] = 55;
		// Parameters 4 and 5 always end up as 55 * 320 / 1000 = 17 after integer division.
		// Whatever the level file held for them is discarded.
		m_levelParameters[4] = m_levelParameters[4] * 320 / 1000;
		m_levelParameters[5] = m_levelParameters[5] * 320 / 1000;
		m_levelParameters[6] = GetNumberOfFrames(m_levelParameters[6]);
		m_levelParameters[7] = GetNumberOfFrames(m_levelParameters[7]);
	}

	public void LoadBubbleWave()
	{
		// The same level resource is reread from its start, and the header must be passed again to
		// reach the wave data. Only modes 0 and 3 have waves.
		InputStream lvlstream = RM_GetStreamUsingTmpBuffer(Res.res_mapping[m_nCurrentLevelResource]);

		LoadLevelHeader(lvlstream);

		if (m_nCurrentLevelMode == 0)
			Bubble.LoadLevelBubbles(lvlstream);
		else if (m_nCurrentLevelMode == 3)
			LoadCloudMode(lvlstream);
		else
			CDebug.ASSERT(false);
	}

	public void LoadLevelHeader(InputStream in)
	{
		m_nCurrentLevelMode = ReadByte(in);
		m_nCurrentLevelFlags = ReadByte(in);

		m_nBkgdResIdToLoad = ReadShortBE(in);
		m_nBkgdFrameToLoad = ReadByte(in);
		m_nBkgdPaletteToLoad = ReadByte(in);

		m_nBkgdResIdToLoadLayer2 = ReadShortBE(in);
		m_nBkgdFrameToLoadLayer2 = ReadByte(in);
		m_nBkgdPaletteToLoadLayer2 = ReadByte(in);

		m_pregameInitialText = ReadShortBE(in);
		m_nFirstBubbleLoopCountConst = m_nFirstBubbleLoopCount = ReadByte(in);
		m_hudbar_countdown = ReadByte(in) != 0;
		m_levelIsChallenge = ReadByte(in) != 0;
		// The byte cast keeps the stored id in -128..127.
		m_rewards_rewardId = (byte)ReadByte(in);

		m_levelValue = ReadIntBE(in);
		m_levelGold_time = GetNumberOfFrames(ReadIntBE(in));
		m_levelGold_value = ReadIntBE(in);
		// The silver limit is cumulative: gold frames plus the extra frames read here.
		m_levelSilver_time = m_levelGold_time + GetNumberOfFrames(ReadIntBE(in));

		m_gunPowerupProba_currentval = ReadByte(in);
		m_gunPowerupProba_lowval = ReadByte(in);
		m_gunPowerupProba_increment = ReadByte(in);

		for (int i = 0; i < 21; i++)
		{
			int prob = ReadByte(in);
			m_gunPowerUpProbabilities[i] = prob;
		}

		// Ten parameters are expected, and fewer leave the rest at zero.
		int numparams = ReadIntBE(in);
		if (numparams != 10)
			CDebug.ASSERT(false);

		for (int p = 0; p < 10; p++)
			m_levelParameters[p] = p < numparams ? ReadIntBE(in) : 0;

		ConvertParams();
		s_nBunchBlowUpColor = m_levelParameters[9];

		int i;

		// Each dialog array must hold at least the count read here.
		m_pregameDialogCount = ReadIntBE(in);
		for (i = 0; i < m_pregameDialogCount; i++)
		{
			m_pregameDialogTextId[i] = ReadShortBE(in);
			m_pregameDialogSprite[i] = ReadShortBE(in);
			m_pregameDialogFrame[i] = ReadByte(in);
			m_pregameDialogSpritePal[i] = ReadByte(in);
			m_pregameDialogType[i] = ReadByte(in);
			m_pregameVarExpansionType[i] = ReadByte(in);
			// This is the skipped last byte of each 9-byte pregame record.
			ReadByte(in);
		}

		m_level_tipTextId = ReadShortBE(in);
		m_level_tipSprite = ReadShortBE(in);
		m_level_tipFrame = ReadByte(in);
		m_level_tipSpritePal = ReadByte(in);
		// The tip and win/lose records are also 9 bytes, with two bytes skipped before the random
		// value.
		ReadByte(in);
		ReadByte(in);
		m_level_tipRandom = ReadByte(in);

		m_postgameWinTextDialogCount = ReadIntBE(in);
		for (i = 0; i < m_postgameWinTextDialogCount; i++)
		{
			m_postgameWinTextDialogTextId[i] = ReadShortBE(in);
			m_postgameWinTextDialogSprite[i] = ReadShortBE(in);
			m_postgameWinTextDialogFrame[i] = ReadByte(in);
			m_postgameWinTextDialogSpritePal[i] = ReadByte(in);
			ReadByte(in);
			ReadByte(in);
			m_postgameWinTextDialogRandom[i] = ReadByte(in);
		}

		m_postgameLoseTextDialogCount = ReadIntBE(in);
		for (i = 0; i < m_postgameLoseTextDialogCount; i++)
		{
			m_postgameLoseTextDialogTextId[i] = ReadShortBE(in);
			m_postgameLoseTextDialogSprite[i] = ReadShortBE(in);
			m_postgameLoseTextDialogFrame[i] = ReadByte(in);
			m_postgameLoseTextDialogSpritePal[i] = ReadByte(in);
			ReadByte(in);
			ReadByte(in);
			m_postgameLoseTextDialogRandom[i] = ReadByte(in);
		}
	}
}
