package com.solsatra.bubblebashfull;

import android.hardware.SensorListener;
import android.view.View;

class CGame extends View implements SensorListener, IConfig {
  static CGame m_pGame;
  static CGraphics m_graphics = null;
  int LEVEL_LOCK_CAP_3;

  int m_nMoreFunTierToUnlock;

  int[] m_levelParameters;

  int m_nSummaryPointSfx;

  int m_SummaryPosY;

  int m_summaryLineNumber;
  int m_nSkipLineCounter;
  int m_nBlankLineCounter;
  int m_nScoreProcess;
  boolean m_SummarySpark;
  int m_summaryNumFramesToSkip;
  boolean m_bSkipAllAnims;
  short[] m_SummaryTitles;
  int[] m_SummaryTagValue;
  int[] m_SummaryTagValueStep;
  int[] m_SummaryValue;
  char[] m_SummaryFlags;
  char[] m_SummaryTime;
  char[] m_SummaryScore;
  char[] m_SummaryTag;
  CSprite m_CupIcons;
  CAnimation m_CupIconAnim;
  CSprite m_crab;
  int m_crab_Palette;
  CAnimation m_crab_Animation;
  boolean bHasDrawCup;

  int m_nLevelTick;
  int m_levelScore;
  int m_currenLevelMedal;
  int m_previousLevelMedal;
  int m_levelGold_value;
  int m_nGamesPlayed;
  CSprite m_backgroundMenuSprite;
  CSprite[] m_fonts;
  CSprite[] m_customizeItemSprite;
  boolean m_bFullRedrawRequired;

  int m_nAnimStep;
  int m_nCurrentZoomStep;

  int m_nCurrentWorld;

  int m_nCurrentLevelMode;

  int m_nRequiredHits;

  int m_nRemainingHits;

  int m_nTotalBubblesBurst;

  int m_nFallenBubbles;

  int m_nBalloonHits;
  boolean m_hudbar_countdown;
  int m_nPrevLevelLockCap;
  int m_currentScore;
  int m_nLevelLockCap;
  int m_profile_unlockprogression;
  boolean isMoreFun;
  long[] m_profile_worldprogression;

  /**
   * Packs two unlock bits per world into m_profile_unlockprogression at pos = world * 2. Note that
   * "1 << pos + 1" parses as 1 << (pos + 1).
   */
  public void SetLevelLockCap() {
    int pos = m_nCurrentWorld << 1;

    if (isMoreFun) {
      // A pending tier from the more-fun flow sets both caps at once and is then cleared, so it
      // applies to only one call.
      if (m_nMoreFunTierToUnlock != 0) {
        switch (m_nMoreFunTierToUnlock) {
          case 1:
            m_nPrevLevelLockCap = 0;
            m_nLevelLockCap = 5;
            break;
          case 2:
            m_nPrevLevelLockCap = 5;
            m_nLevelLockCap = 10;
            break;
          default: 
            m_nPrevLevelLockCap = 10;
            m_nLevelLockCap = LEVEL_LOCK_CAP_3;

            break;
        }

        m_nMoreFunTierToUnlock = 0;
      }
      else {
        if ((m_profile_unlockprogression & 1 << pos) == 0) {
          m_nLevelLockCap = 0;
        } else if ((m_profile_unlockprogression & 1 << pos + 1) == 0) {
          m_nLevelLockCap = 5;
        } else if ((m_profile_unlockprogression & 1 << pos + 2) == 0) {
          m_nLevelLockCap = 10;
        } else {
          m_nLevelLockCap = LEVEL_LOCK_CAP_3;
        }

        m_nPrevLevelLockCap = m_nLevelLockCap;
      }
    } else {
      long progression = m_profile_worldprogression[m_nCurrentWorld];

      // Each level owns one 4-bit nibble of the world's progression, with level n at bit n * 4.
      // Mask 0xE is nonzero only when bit 1, 2 or 3 is set. For example, 0x22222 passes for levels
      // 0 to 4.
      if (((progression >> 0 & 0xE) != 0L) && 
        ((progression >> 4 & 0xE) != 0L) && 
        ((progression >> 8 & 0xE) != 0L) && 
        ((progression >> 12 & 0xE) != 0L) && 
        ((progression >> 16 & 0xE) != 0L)) {
        // The next five nibbles all zero means the second tier is untouched. The unlock bit is set
        // here, so the 5 to 10 step is reported only once.
        if (((progression >> 20 & 0xF) == 0L) && ((progression >> 24 & 0xF) == 0L) && ((progression >> 28 & 0xF) == 0L) && ((progression >> 32 & 0xF) == 0L) && ((progression >> 36 & 0xF) == 0L) && ((m_profile_unlockprogression & 1 << pos) == 0)) {
          m_nPrevLevelLockCap = 5;
          m_nLevelLockCap = 10;

          m_profile_unlockprogression |= 1 << pos;
        }
        else if (((progression >> 20 & 0xE) != 0L) && ((progression >> 24 & 0xE) != 0L) && ((progression >> 28 & 0xE) != 0L) && ((progression >> 32 & 0xE) != 0L) && ((progression >> 36 & 0xE) != 0L))
        {
          // Same check one tier higher: levels 10 to 14 untouched and bit pos + 1 not yet set.
          if (((progression >> 40 & 0xF) == 0L) && ((progression >> 44 & 0xF) == 0L) && ((progression >> 48 & 0xF) == 0L) && ((progression >> 52 & 0xF) == 0L) && ((progression >> 56 & 0xF) == 0L) && ((m_profile_unlockprogression & 1 << pos + 1) == 0))
          {
            m_nPrevLevelLockCap = 10;
            m_nLevelLockCap = LEVEL_LOCK_CAP_3;
            m_profile_unlockprogression |= 1 << pos + 1;
          } else {
            m_nPrevLevelLockCap = LEVEL_LOCK_CAP_3;
            m_nLevelLockCap = LEVEL_LOCK_CAP_3;
          }
        } else {
          m_nPrevLevelLockCap = 10;
          m_nLevelLockCap = 10;
        }
      } else {
        m_nPrevLevelLockCap = 5;
        m_nLevelLockCap = 5;
      }
    }
  }

  public void DrawFadeOut() {
    // Draws one square centered in each 12px cell, in 27 columns and 41 rows. For example, step 3
    // gives 6px squares at 3, 15, 27 and so on. Step 6 fills each cell completely.
    int size = m_nAnimStep * 2;
    int startingPos = 6 - (size >> 1);
    int x = startingPos;
    int y = 0;

    for (int i = 0; i <= 26; i++) {
      y = startingPos;

      for (int j = 0; j <= 40; j++) {
        m_graphics.fillRect(x, y, size, size);
        y += 12;
      }

      x += 12;
    }
  }

  public void State_Summary(int depth, int mode) {
    if (mode == 2) {
      UpdateAnimationLayer(7);

      UpdateArrowsGlow();

      if (m_summaryLineNumber < 11)
      {
        // Skipping copies every target count into the step array so all counters show their final
        // value at once.
        if (IsKeyPressed(65536) || isScreenPressed()) {
          m_bSkipAllAnims = true;
          m_bFullRedrawRequired = true;
          m_summaryLineNumber = 0;
          for (int i = 0; i < 11; i++) {
            m_SummaryTagValueStep[i] = m_SummaryTagValue[i];
          }
        }
      } else if (isNextPressed()) {
        StopAnimation(m_CupIconAnim);
        PopState();
        return;
      }

      UpdateAnimations();
    } else if (mode == 3) {
      m_backgroundMenuSprite.PaintFrameSafe(m_graphics, 0, 160, 240);

      int LineY = 83; int CupAnim = 0;
      int i = 0;

      // A text row adds 24. A blank row adds 10 only when the row after it is not blank, so a run
      // of blanks costs a single gap.
      int Height = 24;
      for (i = 0; i < 9; i++) {
        if (m_SummaryTitles[i] != 1536) {
          Height += 24;
        }
        else if (m_SummaryTitles[(i + 1)] != 1536) {
          Height += 10;
        }
      }
      DrawSimpleRect(m_graphics, 10, LineY, 300, Height);

      DrawTopTitle(m_graphics, 4364);
      DrawSoftkeys(m_graphics, -1, !m_bSkipAllAnims ? this.m_summaryLineNumber < 11 ? 1333 : 1335 : 1335);

      // DrawSummaryScreen accumulates these counters row by row, so they are reset every paint and
      // rows must be drawn in ascending order.
      m_nSkipLineCounter = 0;
      m_nBlankLineCounter = 0;
      int nBlankLineBeforeCup = 0;

      // Counts blank rows above row 5, the medal row where the cup is placed.
      for (i = 0; i < 5; i++) {
        if (m_SummaryTitles[i] == 1536) {
          nBlankLineBeforeCup++;
        }
      }
      if (m_bSkipAllAnims) {
        this.m_summaryLineNumber = 11;

        for (i = 0; i < 11; i++) {
          DrawSummaryScreen(i);
        }
        if (!bHasDrawCup) {
          bHasDrawCup = true;
          if (m_currenLevelMedal > m_previousLevelMedal) {
            switch (m_currenLevelMedal) {
              case 2:
                CupAnim = 0;
                break;
              case 4:
                CupAnim = 1;
                break;
              case 8:
                CupAnim = 2;
            }

            // Uses the same spacing as DrawSummaryScreen's row formula for row 5, plus the 3px
            // offset used for the static cup frame.
            LineY = (5 - m_nSkipLineCounter) * 24 + 100 + 3 - (nBlankLineBeforeCup - m_nSkipLineCounter) * 10;

            m_CupIconAnim = StartAnimation(m_CupIcons, 0, 178, LineY, CupAnim, 3, 1, true, false, -1, -1, 0);
          }
        }
      }
      else {
        boolean bScoreStepComplete = true;

        // A row with tag -1 has no counter and counts as complete immediately.
        if ((this.m_summaryLineNumber < 11) && (m_SummaryTagValue[this.m_summaryLineNumber] >= 0) && (m_SummaryTagValueStep[this.m_summaryLineNumber] < m_SummaryTagValue[this.m_summaryLineNumber])) {
          bScoreStepComplete = false;
        }

        if (bScoreStepComplete) {
          m_nScoreProcess = 0;

          // After a row finishes, 10 frames pass before the next row is revealed. The spark marks
          // that new row for one frame.
          if (m_summaryNumFramesToSkip == 0) {
            m_summaryNumFramesToSkip = 10;
            if (this.m_summaryLineNumber < 11) {
              this.m_summaryLineNumber += 1;
              m_SummarySpark = true;
            }
          } else {
            m_summaryNumFramesToSkip -= 1;
          }
        }

        int nDrawLine = this.m_summaryLineNumber;

        // The index is clamped to 10 because the summary arrays hold 11 rows.
        if (nDrawLine >= 11) {
          nDrawLine--;
        }

        for (i = 0; i <= nDrawLine; i++) {
          DrawSummaryScreen(i, (m_SummarySpark) && (i == this.m_summaryLineNumber));
        }

        m_SummarySpark = false;

        if ((!bHasDrawCup) && (this.m_summaryLineNumber == 11)) {
          bHasDrawCup = true;
          if (m_currenLevelMedal > m_previousLevelMedal) {
            switch (m_currenLevelMedal) {
              case 2:
                CupAnim = 0;
                break;
              case 4:
                CupAnim = 1;
                break;
              case 8:
                CupAnim = 2;
            }

            LineY = (5 - m_nSkipLineCounter) * 24 + 100 + 3 - (nBlankLineBeforeCup - m_nSkipLineCounter) * 10;

            StartAnimation(m_CupIcons, 0, 178, LineY, CupAnim, 3, 1, true, false, -1, -1, 0, true);
          }

        }

      }

      if (this.m_summaryLineNumber >= 11) {
        DrawWoodArrow(true);
      }

      DrawAnimationsBackgrounds();
      DrawAnimationsAll();
    } else if (mode == 0) {
      // Entry setup. The counter is bumped once per summary shown.
      m_nGamesPlayed += 1;

      PlaySound(R.raw.m_score_mp3, true);
      PlayDelayedSoundSFX(GetSyncRandomNumber(0) - 1, 10);

      ResetAnimations();

      m_bSkipAllAnims = false;
      bHasDrawCup = false;
      m_summaryLineNumber = 0;
      m_nSkipLineCounter = 0;
      m_nBlankLineCounter = 0;
      m_nScoreProcess = 0;
      m_summaryNumFramesToSkip = 10;
      m_SummarySpark = true;

      m_crab = null;

      // Reuses the customized crab sprite when one is loaded, otherwise loads the default outfit.
      if (m_customizeItemSprite[1] != null) {
        m_crab = m_customizeItemSprite[1];
      } else {
        m_crab = LoadSprite(R.raw.crab_outfit_sprite, m_crab_Palette);
      }

      PostGameplayCleanup();

      CDebug.DBGOUT("cleaaaaaaaaaaan summary ");

      m_crab_Animation = StartAnimation(m_crab, m_crab_Palette, 165, 476, 0, 3, 2, true, false, -1, -1, 0);

      m_CupIcons = LoadSprite(R.raw.cup_sprite);

      m_SummaryPosY = 0;

      // Restarts every row's counter from zero.
      for (int i = 0; i < 11; i++) {
        m_SummaryTagValueStep[i] = 0;
      }

      m_CupIconAnim = null;
      m_nSummaryPointSfx = 0;
    }
    else if (mode == 1) {
      m_SummaryPosY = 0;
      m_CupIcons = null;
      System.gc();
    }
  }

  public int PopulateSummaryValuesInGaming(int nRequiredHit)
  {
    int[] nSummaryValue = new int[11];
    int[] nSummaryTitles = new int[11];
    int nLevelScore = 0;
    int i = 0;

    for (i = 0; i < 11; i++) {
      nSummaryValue[i] = 0;
    }

    if (m_nCurrentLevelMode == 4) {
      nSummaryTitles[0] = 1544;
      nSummaryTitles[1] = 1536;
      nSummaryTitles[2] = 1536;

      // With nonzero nRequiredHit the full quota scores 500 each. Otherwise only the hits actually
      // made score.
      nSummaryValue[0] = (nRequiredHit != 0 ? m_nRequiredHits * 500 : (m_nRequiredHits - m_nRemainingHits) * 500);
    }
    else {
      nSummaryTitles[0] = 1542;
      nSummaryTitles[1] = 1543;

      if (m_nCurrentLevelMode == 3)
        nSummaryTitles[2] = 1536;
      else {
        nSummaryTitles[2] = 1545;
      }

      int NumBalloons = 0;
      if (nRequiredHit != 0) {
        NumBalloons = m_nBalloonHits;
      }

      nSummaryValue[0] = (m_nTotalBubblesBurst * 100);

      nSummaryValue[1] = (m_nFallenBubbles * 200);
      nSummaryValue[2] = (NumBalloons * 200);
    }

    // Only rows with a non-blank title contribute to the returned score.
    nLevelScore += nSummaryValue[0] + (nSummaryTitles[1] == 1536 ? 0 : nSummaryValue[1]) + (nSummaryTitles[2] == 1536 ? 0 : nSummaryValue[2]);

    return nLevelScore;
  }

  public void PopulateSummaryValues()
  {
    for (int i = 0; i < 11; i++) {
      // A tag of -1 marks a row that shows no counter.
      m_SummaryTagValue[i] = -1;
      m_SummaryValue[i] = 0;
    }

    m_SummaryFlags[0] = 0;
    m_SummaryFlags[1] = 0;
    m_SummaryFlags[2] = 0;

    // Flag bit 0x1 shows the value as time, 0x2 selects palette 1, and 0x20 draws with the zoomed
    // second font.
    m_SummaryFlags[4] = 1;
    m_SummaryFlags[5] = 0;

    m_SummaryFlags[7] = 2;

    m_SummaryFlags[8] = 34;

    if (m_nCurrentLevelMode == 4) {
      m_SummaryTitles[0] = 1544;
      m_SummaryTitles[1] = 1536;
      m_SummaryTitles[2] = 1536;

      m_SummaryTagValue[0] = m_nRequiredHits;
      m_SummaryValue[0] = (m_nRequiredHits * 500);
    }
    else {
      m_SummaryTitles[0] = 1542;
      m_SummaryTitles[1] = 1543;

      if (m_nCurrentLevelMode == 3)
        m_SummaryTitles[2] = 1536;
      else {
        m_SummaryTitles[2] = 1545;
      }

      int NumBalloons = 0;
      // Unlike PopulateSummaryValuesInGaming, the balloon row here falls back to m_nBalloonHits
      // only when m_nRequiredHits is zero.
      if (m_nRequiredHits == 0) {
        NumBalloons = m_nBalloonHits;
      } else {
        NumBalloons = m_nRequiredHits;
      }

      m_SummaryTagValue[0] = m_nTotalBubblesBurst;

      m_SummaryTagValue[1] = m_nFallenBubbles;
      m_SummaryTagValue[2] = NumBalloons;

      m_SummaryValue[0] = (m_nTotalBubblesBurst * 100);

      m_SummaryValue[1] = (m_nFallenBubbles * 200);
      m_SummaryValue[2] = (NumBalloons * 200);
    }

    m_SummaryTitles[3] = 1536;
    m_SummaryTitles[4] = (m_hudbar_countdown ? (short) 1539 : (short) 1538);

    if (m_previousLevelMedal >= m_currenLevelMedal) {
      m_SummaryTitles[5] = 1541;
    }
    else {
      m_SummaryTitles[5] = 1540;
    }
    m_SummaryTitles[6] = 1536;
    m_SummaryTitles[7] = 1546;

    m_SummaryTitles[8] = (this.isMoreFun ? (short) 1536 : (short) 1547);
    m_SummaryTitles[9] = 1536;
    m_SummaryTitles[10] = 1536;

    // With the countdown HUD this is the remaining ticks, the limit in m_levelParameters[6] minus
    // elapsed ticks.
    m_SummaryValue[4] = (m_hudbar_countdown ? this.m_levelParameters[6] - m_nLevelTick : m_nLevelTick);

    m_SummaryValue[5] = (m_currenLevelMedal == 8 ? m_levelGold_value : 0);

    // The gold bonus counts only when the medal improved, since title 1541 marks no improvement.
    m_levelScore = m_SummaryValue[0] + (m_SummaryTitles[1] == 1536 ? 0 : m_SummaryValue[1]) + (m_SummaryTitles[2] == 1536 ? 0 : m_SummaryValue[2]) + (m_SummaryTitles[5] == 1541 ? 0 : m_SummaryValue[5]);

    m_SummaryValue[7] = m_levelScore;
    // Adds to the running total on every call, so it must run once per level.
    m_currentScore += m_levelScore;
    m_SummaryValue[8] = m_currentScore;
  }

  public void DrawSummaryScreen(int i) {
    DrawSummaryScreen(i, false);
  }

  public void DrawSummaryScreen(int i, boolean isAnimation) {
    int LineSpace = 24;
    int LineY = 0;

    if (m_SummaryTitles[i] != 1536) {
      // Blank rows shift later rows by 10px less than a line, and a second consecutive blank
      // cancels out. For example, text, blank, text puts row 2 at 100 + 48 - 10 = 138.
      LineY = 100 + (i - m_nSkipLineCounter) * LineSpace - (m_nBlankLineCounter - m_nSkipLineCounter) * 10;

      int nCupFrame = 0;

      CSprite font = m_fonts[0];
      font.SetCurrentPalette(1);
      font.SetCurrentPalette(1);

      char[] SummaryLine = RM_GetString(m_SummaryTitles[i]);

      font.DrawString(m_graphics, SummaryLine, 30, LineY, CGraphics.VCENTER);

      int stringLength = 0;

      if (m_SummaryTagValue[i] >= 0) {
        MEMSET(m_SummaryTag, 0, m_SummaryTag.length);
        Itoa(m_SummaryTagValueStep[i], m_SummaryTag, 0, m_SummaryTag.length - 1);
        RemoveTrailingZeros(m_SummaryTag, 0, 2);
        stringLength = font.GetSubStringWidth(SummaryLine, -1, -1);

        font.DrawString(m_graphics, m_SummaryTag, stringLength + 30, LineY, CGraphics.VCENTER);
      }

      if (m_SummaryTitles[i] == 1540) {
        if (m_currenLevelMedal > m_previousLevelMedal) {
          switch (m_currenLevelMedal) {
            case 2:
              nCupFrame = 39;
              break;
            case 4:
              nCupFrame = 40;
              break;
            case 8:
              nCupFrame = 41;
              break;
            default:
              nCupFrame = 39;
          }

          m_CupIcons.PaintFrameSafe(m_graphics, nCupFrame, 178, LineY + 3);
        }
      }

      if ((m_SummaryFlags[i] & 0x2) != 0) {
        font.SetCurrentPalette(1);
      }

      int zv = 256;

      if ((m_SummaryFlags[i] & 0x20) != 0) {
        zv = ZoomValue(m_nCurrentZoomStep);
        font = m_fonts[1];
        font.SetCurrentPaletteSafe(1);
        LineY += 5;
      }

      if ((m_SummaryFlags[i] & 0x1) != 0) {
        // The value is divided by 30 before formatting, so 900 shows as 30.
        SecondsToString(m_SummaryValue[i] / 30, m_SummaryTime, 5);
        font.DrawString(m_graphics, m_SummaryTime, 290, LineY, CGraphics.RIGHT | CGraphics.VCENTER, zv);
      }
      else if (m_SummaryTitles[i] != 1541) {
        int nScore = 0;

        // Rows 0 to 2 scale the shown score with the counter. For example, value 2000, tag 20 and
        // step 10 give 200 * 10 / 20 = 100.
        if ((i < 3) && (m_SummaryTagValue[i] > 0))
          nScore = m_SummaryValue[i] / 10 * m_SummaryTagValueStep[i] / m_SummaryTagValue[i];
        else {
          nScore = m_SummaryValue[i] / 10;
        }

        Itoa(nScore, m_SummaryScore, 0, 10);
        RemoveTrailingZeros(m_SummaryScore, 0);

        font.DrawString(m_graphics, m_SummaryScore, 290, LineY, CGraphics.RIGHT | CGraphics.VCENTER, zv);
      }

      if ((isAnimation) && (!m_bSkipAllAnims) && (m_SummaryTitles[i] != 1541)) {
        StartAnimation(m_pGame.m_explosion_sprite, 0, 279, LineY, 0, 3, 1, true, false, -1, -1, 0, true);
      }

    }
    else
    {
      // Counts blanks that directly follow another blank, so only the first blank in a run takes
      // space.
      if ((i > 0) && (i < 9) && (m_SummaryTitles[(i - 1)] == 1536)) {
        m_nSkipLineCounter += 1;
      }

      if (m_SummaryTitles[i] == 1536) {
        m_nBlankLineCounter += 1;
      }
    }

    int speed = 85;

    if (m_SummaryTagValue[i] >= 0) {
      if (m_SummaryTagValueStep[i] < m_SummaryTagValue[i]) {
        m_nScoreProcess += 1;
        // m_nScoreProcess rises once per paint while the row is counting, giving 85 percent of the
        // frame count. For example, 20 frames give a step of 17.
        m_SummaryTagValueStep[i] = (m_nScoreProcess * speed / 100);
      }
    }
  }
}
