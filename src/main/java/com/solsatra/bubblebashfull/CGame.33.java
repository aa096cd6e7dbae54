package com.solsatra.bubblebashfull;

import android.hardware.SensorListener;
import android.view.View;
import java.io.InputStream;

class CGame extends View implements SensorListener, IConfig {

  /**
   * These six chars overwrite the '%' marker in text 2361, so their count fixes how much of that
   * line is replaced.
   */
  static final char[] g_version = { ' ', ' ', '1', '.', '3', '3' };
  
  static CGraphics  m_graphics                       = null;

  int               m_frame_tick                     = 0;

  boolean           ISJP;
  boolean           m_bUseAccelerometer;
  
  int               m_nSoftkeyLeft;
  int               m_nSoftkeyRight;

  int[]            m_buttonSizes;
  int[]     m_listcontrolFontColorNormal;
  boolean           m_bIsWorldUnlocking;
  boolean           m_bIsItemUnLocking;
  
  int               m_menuOffsetSpeed;
  int               m_menuOffsetAccel;
  boolean           m_menuOptionSelected;
  boolean           m_menuAvoidMultiTap;
  int               m_menuOffsetY;
  boolean           m_bFullRedrawRequired;
  int               m_menuSelectorResId;

  char              m_profile_itemCount;

  // RewardsMessage state variables
  int m_rewards_rewardId;
  int m_rewards_spriteId;
  int m_rewards_palette;
  CSprite m_rewards_image;
  int m_rewards_frame;
  int m_rewards_currentFrame;
  CSprite m_rewards_highlight;
  short m_rewards_txt1;
  short m_rewards_txt2;

  int m_ingamequery_ForceSmallFont;
  boolean m_ingamequery_isYesDefault;
  boolean m_ingamequery_result;
  int m_ingamequery_trueState;
  int m_ingamequery_falseState;
  int m_ingamequery_interruptBehavior;
  char[] m_ingamequery_text;
  int m_ingamequery_numlines;
  int m_nQuerystringId;
  
  boolean           m_scrolltext_isLooping;
  int               m_pageSpeed;
  int               m_targetPageOffset;
  int               m_HelpAnimationStep;

  boolean           m_scrolltext_NeedConfirm;
  int               returnState;
  boolean           usingOneTitle;
  int               MAX_NUM_HELP_PAGES;
  int               numPages;
  int               currentPage;
  short[]           m_multipage_titles;
  short[]           m_multipage_text1;
  short[]           m_multipage_text2;
  short[]           m_multipage_spriteId;
  int[]             m_multipage_frame;
  int[]             m_multipage_palette;
  short[]           m_multipage_Description_spriteId;
  CSprite           m_multipage_Description_Sprite;
  boolean           m_bStartMultiPageItemAnimation;
  CAnimation        m_HelpItemAnimation;
  CSprite           m_ItemSide;

  char[]            m_scrolltext_text;
  int               m_scrolltext_textId;
  int               m_scrolltext_captionId;
  int               m_scrolltext_postStateNext;
  int               m_scrolltext_postStateBack;
  boolean           m_scrolltext_enableScrolling;

  boolean           m_scrolltext_enableClip;
  int               m_scrolltext_ClipX;
  int               m_scrolltext_ClipY;
  int               m_scrolltext_ClipXH;
  int               m_scrolltext_ClipYH;
  int               m_scrolltext_maxHeight;
  int               m_scrolltext_currHeight;
  boolean           m_scrolltext_isInMultiPage;
  sFeedbackInfo[]   m_feedbackInfo;

  boolean           m_characterhitter_IsFemale;
  CSprite           m_treasureChest;
  CAnimation        m_treasure_anim;
  boolean           m_bIsInGame;
  boolean           m_bIsEndOfStory;
  boolean           m_bDrawLeftArrow;
  boolean           m_bDrawRightArrow;
  
  int               m_numLines;
  CSprite[]         m_fonts;

  CSprite           m_backgroundMenuSprite;
  CSprite           m_LevelSelectIcons;
  CSprite           m_borderSprite;

  int               currentPageOffsetX;
  
  public void PushQuery(int stringId, int postStateTrue, int postStateFalse, boolean forceSmallFont) {
    m_ingamequery_text = RM_GetString(stringId);
    m_ingamequery_trueState = postStateTrue;
    m_ingamequery_falseState = postStateFalse;
    m_ingamequery_interruptBehavior = -1;
    // Stored as 1 or 0 for the query state to read.
    m_ingamequery_ForceSmallFont = forceSmallFont ? 1 : 0;
    m_nQuerystringId = stringId;
    PushState(26);
  }

  public void State_InGameQuery(int depth, int mode) {
    boolean smallstyle;
    if (!m_bIsInGame && m_ingamequery_ForceSmallFont == 0) smallstyle = false;
    else smallstyle = false;
    
    int ypos = 280;
    int yesPos = 100;
    int noPos = yesPos + 88;
    int width = 280;
    int height = 110;
    if (mode == 2) {
      UpdateAnimationLayer(7);
      
      if(m_menuOffsetY < 0)
      {
        m_menuOffsetY += m_menuOffsetSpeed;  
        m_menuOffsetSpeed += m_menuOffsetAccel;
        if(m_menuOffsetY > 0)
        {
          m_menuOffsetY = 0;
          // The int cast truncates toward zero, so any landing speed under 20 gives 0 and the
          // panel settles. A faster landing, e.g. 60, gives -3, and Y is put back to -1 so the
          // slide branch runs again for a small bounce.
          m_menuOffsetSpeed = (int)(m_menuOffsetSpeed * -0.05);
          if(m_menuOffsetSpeed <= -1){
            m_menuOffsetY = -1;
          }
        }
      }else{
        
        if(m_menuAvoidMultiTap == false){
        
          for(int i = 0; i< 2; i++){
            UpdateButtonSizes(i);
  
            if(isRegionReleased(m_buttonSizes[0],m_buttonSizes[1], m_buttonSizes[2], m_buttonSizes[3])) {
              int anim = GetButtomAnimation(i);
              CAnimation h = StartAnimation(m_borderSprite,0,m_buttonSizes[0],m_buttonSizes[1],anim,7,1,true);
              // The choice only takes effect when message 84 is consumed below, so the panel
              // starts leaving after the press animation.
              SetPostSequenceMessage(h,84);
              // Button 0 is yes and button 1 is no.
              m_ingamequery_result = (i==0);
              // Blocks further taps until the query is shown again; it is cleared on entry and
              // when the query pops.
              m_menuAvoidMultiTap = true;
              break;
            }
          }
        }

        if(ConsumeMessage(84)){
          m_menuOptionSelected = true;
          // Negative accel with Y at -1 re-enters the slide branch, which now moves the panel up
          // and off screen. The exit check below fires once Y passes -481.
          m_menuOffsetAccel = -30;
          m_menuOffsetY = -1;
        }
      }
      
      if(m_menuOffsetY < -481){
        
        m_menuOffsetAccel = 0;
        m_menuOffsetSpeed = 0;
        
        // A negative target state means no switch, so the query just pops back to the state that
        // pushed it.
        if(m_ingamequery_result && m_ingamequery_trueState >= 0) SwitchState(m_ingamequery_trueState);
        else if(m_ingamequery_result == false && m_ingamequery_falseState >= 0) SwitchState(m_ingamequery_falseState);
        else{
          // Restores the slide-in values also set on entry, so the next query starts off screen at
          // -480.
          m_menuAvoidMultiTap = false;
          m_menuOffsetY =  -480;
          m_menuOffsetSpeed = 38;
          m_menuOffsetAccel = 2;
          PopState();
        }
      }
    } else if (mode == 3) {
      if (m_bFullRedrawRequired) {
        DrawParentState(1);
        SetClipToFullScreen();

        m_borderSprite.PaintFrameSafe(m_graphics, 11, 320/2, 240+m_menuOffsetY);
        DrawAnimationsLayer(7);
        
        CSprite font;
        if (smallstyle) font = m_fonts[0];
        else font = m_fonts[1];
        
        if (!m_menuOptionSelected) {
          font.SetCurrentPalette(m_listcontrolFontColorNormal[0]);
          DrawSimpleRect(m_graphics, 160-width/2, ypos, width, height);
          
          char[] txt = m_ingamequery_text;
          m_fonts[2].WrapText(txt, 225);
          m_fonts[2].DrawPageB(m_graphics, txt, null, 160, ypos + height/2, 0, -1, CGraphics.HCENTER | CGraphics.VCENTER);
        }
        
        // Strings 1339 and 1340 keep title 1323 even in game.
        if (m_bIsInGame && m_nQuerystringId != 1339 && m_nQuerystringId != 1340) {
          DrawTopTitle(m_graphics, 4363);
        } else {
          DrawTopTitle(m_graphics, 1323);
        }
        
        font.SetCurrentPalette(m_listcontrolFontColorNormal[0]);
        // Both options follow m_menuOffsetY, so they slide with the panel.
        font.DrawString(m_graphics, RM_GetString(3338), 320/2, yesPos+m_menuOffsetY, CGraphics.HCENTER | CGraphics.VCENTER);
        font.DrawString(m_graphics, RM_GetString(3339), 320/2, noPos+m_menuOffsetY, CGraphics.HCENTER | CGraphics.VCENTER);
      }

    } else if (mode == 0) {
      m_menuAvoidMultiTap = false;
      m_menuOffsetY =  -480;
      m_menuOffsetSpeed = 38;
      m_menuOffsetAccel = 2;
      if(smallstyle){
        CSprite font = m_fonts[0];
        m_ingamequery_numlines = font.WrapText(m_ingamequery_text, width);
      }else{
        CSprite font = m_fonts[2];
        m_ingamequery_numlines = font.WrapText(m_ingamequery_text, width);
      }
      
      // Callers set m_ingamequery_isYesDefault before the push. Exit clears it, so it applies to
      // one query only.
      m_ingamequery_result = m_ingamequery_isYesDefault;
      
      m_bFullRedrawRequired = true;
    } else if (mode == 1) {
      m_menuOptionSelected = false;
      m_ingamequery_isYesDefault = false;
      InitSelectorControl(0,m_menuSelectorResId);

      if(m_menuSelectorResId == R.raw.menu_ingame_xml){
        // Selects sub-index 0 when the accelerometer is in use, else 1.
        SetSelectSubIndex(0,FindItemByActionId(0, 4),m_bUseAccelerometer?0:1);
      }
    } else if (mode == 7) {
      // An interrupt behavior of -1, as set by PushQuery, keeps the current result. 1 forces yes
      // and any other value forces no.
      if (m_ingamequery_interruptBehavior != -1) m_ingamequery_result = (m_ingamequery_interruptBehavior == 1);
    }
  }

  public void State_RewardsMessage(int depth, int mode) {
    if (mode == 2) {
      // The counter is the highlight's animation frame, advanced once per update.
      m_rewards_currentFrame++;
      UpdateAnimations();  

      if (IsKeyPressed(65536) || IsKeyPressed(2097152) || isScreenPressed()) {
        PopState();
      }
    } else if (mode == 3) {

      if (m_bFullRedrawRequired) {
        DrawParentState(1);
  
        SetClipToFullScreen();
        CSprite font = m_fonts[1];
        font.SetCurrentPalette(0);
        
        // max line width (inner square)
        int nTextWidth = 320-60;
        
        char[] pUpperTxt = RM_GetString(m_rewards_txt1);
        
        // number of lines (upper)
        int nUpperLineNum = font.WrapText(pUpperTxt, nTextWidth);
        char[] pOriginTxt = RM_GetString(m_rewards_txt2);
        
        // The +1 makes the copy include the terminating char.
        int nLength = STRLEN(pOriginTxt)+1;
        char[] pLowerTxt = new char[nLength];
        
        MEMCPY(pLowerTxt, pOriginTxt, nLength);
        // number of lines (lower)
        int nLowerLineNum = font.WrapText(pLowerTxt, nTextWidth);
        int nFontHeight = font.GetFontHeight();
        
        // picture
        int frameH = 0;
        
        if ( m_rewards_image != null )
        {
          frameH = m_rewards_image.GetFrameHeight(m_rewards_frame);
        }
        
        // The height adds one spare line to the text lines, plus the picture. For example, 2 upper
        // lines, 3 lower lines, font height 20 and a 60 px frame give 180, so the box top is
        // 180-90=90.
        int nHeight = (nLowerLineNum+nUpperLineNum+1)*nFontHeight + frameH;
        int nRectPosY = 180 - nHeight/2;
        // Draw inner square
        DrawSimpleRect(m_graphics, 30, nRectPosY, 260, nHeight);

        // Draw text
        char[] txt = pUpperTxt;
        font.WrapText(txt, 225);
        font.DrawPageB(m_graphics, txt, null, 160, nRectPosY-10+(nHeight-frameH)/4 + (ISJP?4:0), 0, -1, CGraphics.VCENTER | CGraphics.HCENTER);
        txt = pLowerTxt;
        font.WrapText(txt, 225);
        font.DrawPageB(m_graphics, txt, null, 160, (frameH/4) + 180 + (nHeight-frameH)/4 - 4 + (ISJP?10:0), 0, -1, CGraphics.VCENTER | CGraphics.HCENTER);
      }

      if ( m_rewards_image != null )
      {
        m_rewards_image.PaintFrameSafe(m_graphics, m_rewards_frame, 160, 185);
        m_rewards_highlight.PaintAFrameSafe(m_graphics, 0, m_rewards_currentFrame, 160, 185);
      }

      int nBlinkTick2 = m_frame_tick;
      if (( ( m_frame_tick - nBlinkTick2 ) % 28 ) <= 14)
      {
        char[] txt = RM_GetString(1329);
        m_fonts[0].WrapText(txt, 290);
        m_fonts[0].SetCurrentPalette(0);
        m_fonts[0].DrawPageB(m_graphics, txt, null, 160, 425, 0, -1, CGraphics.HCENTER | CGraphics.VCENTER);
      }
    } else if (mode == 0) {
      m_rewards_currentFrame = 0;

      // Without a valid reward and an unlock in progress, the message pops on entry without
      // showing.
      if (m_rewards_rewardId >= 0 && (m_bIsItemUnLocking || m_bIsWorldUnlocking)) {
        m_profile_itemCount++;
        
        PlaySoundSFX(-1);
        if (m_characterhitter_IsFemale) PlaySoundSFX(GetSyncRandomNumber(0) - 1);
        else PlaySoundSFX(GetSyncRandomNumber(0) - 1);

        if (m_treasure_anim != null) {
          StopAnimation(m_treasure_anim);
          m_treasure_anim = null;
          StartAnimation(m_treasureChest,0,320/2,240,4,5,2,true,false,-1,-1,0);
            
        }
      } else { 
        PopState();
      }
    } 
    else if (mode == 1) {
      m_rewards_image = null;
      m_rewards_highlight = null;
    }

  }

  public void LoadRewardItemDefinition(int rewardId) {   
    InputStream itemsstream = RM_GetStreamUsingTmpBuffer(R.raw.items_xml);
    int count = ReadIntBE(itemsstream);

    if (rewardId >= count) { 
      CDebug.ASSERT(false); 
      return; 
    }

    int skip = rewardId;
    // Runs rewardId+1 times, so records 0 to rewardId are read and the fields keep the last one.
    // For example, rewardId 2 reads three 11-byte records: 2+2+2 skipped+2+1+1+1 skipped. A
    // negative rewardId reads nothing and leaves the previous values.
    while (skip-- >= 0) {
      m_rewards_txt1 = ReadShortBE(itemsstream);      
      m_rewards_txt2 = ReadShortBE(itemsstream);     
      Skip(itemsstream, 2);
      m_rewards_spriteId = ReadShortBE(itemsstream);      
      m_rewards_frame = ReadByte(itemsstream);            
      m_rewards_palette = ReadByte(itemsstream);          
      Skip(itemsstream, 1);
    }

    // Feedback slot 13 always takes the lower reward text of the loaded item.
    m_feedbackInfo[13].nStringID = m_rewards_txt2;
    m_feedbackInfo[13].nFontID = 1;
    m_feedbackInfo[13].nPaletteID = 0;

  }

  void State_Help(int depth, int mode) {
    if (mode == 2) {
      Update_MultiPage();
    } else if (mode == 3) {
      m_backgroundMenuSprite.PaintFrameSafe(m_graphics, 0, 320/2, 240);
      if (currentPage < numPages) Draw_MultiPage(false, currentPageOffsetX % 320);

      // Java % keeps the sign, so offset -420 gives -100. The current page is drawn at -100 and
      // the next page at 220.
      if (ABS(currentPageOffsetX % 320) > 0) {
        if (currentPage < (numPages-1)) {
          // Draw_MultiPage reads currentPage, so it is bumped to draw the next page and then
          // restored.
          currentPage++;
          Draw_MultiPage(false, (currentPageOffsetX % 320) + 320);
          currentPage--;
        }
      }

      m_fonts[0].SetCurrentPalette(1);
      char[] txt = RM_GetString(3395);
      m_fonts[0].WrapText(txt, 225);
      m_fonts[0].DrawPageB(m_graphics, txt, null, 160, 395, 0, -1, CGraphics.HCENTER | CGraphics.VCENTER);
      
      m_fonts[0].SetCurrentPalette(0);
      DrawWoodArrow(false);
      DrawAnimationsLayer(6);
      DrawAnimationsLayer(7);

    } else if (mode == 0) {
      currentPageOffsetX = 0;
      m_pageSpeed  = 0;
      m_targetPageOffset = 1;
      m_bStartMultiPageItemAnimation =  true;
      m_HelpAnimationStep = 0;
      InputStream helpstream =  RM_GetStreamUsingTmpBuffer(R.raw.help_xml);
      numPages = ReadIntBE(helpstream);    
      MAX_NUM_HELP_PAGES = 24;
      returnState = 10;
      usingOneTitle = true;
      Constructor_MultiPage();
      
      m_multipage_titles[0] = 4372; //help title 
      
      
      // Each help record is 8 bytes: three shorts and two bytes. numPages comes from the stream,
      // and the per-page arrays are filled up to numPages-1.
      for (int i = 0; i < numPages; i++) {
        m_multipage_text1[i] = ReadShortBE(helpstream);      
        m_multipage_text2[i] = ReadShortBE(helpstream);        
        m_multipage_spriteId[i] = ReadShortBE(helpstream); 
        m_multipage_frame[i] = (char)ReadByte(helpstream);
        m_multipage_palette[i] = (char)ReadByte(helpstream);
        m_multipage_Description_spriteId[i] = -1;
      }

      // Only the second page gets a description sprite; all others stay at -1.
      m_multipage_Description_spriteId[1] = 0;
      m_multipage_Description_Sprite = LoadSprite(R.raw.help_description_sprite);
      m_bDrawLeftArrow = false;
      m_bDrawRightArrow = true; 

      m_ItemSide = m_LevelSelectIcons;   
    } else if (mode == 1) {
      // Exit leaves both arrow flags set for whatever state draws next.
      m_bDrawLeftArrow = true;
      m_bDrawRightArrow = true; 
      StopAnimation(m_HelpItemAnimation);
      m_HelpItemAnimation =  null;
      m_multipage_Description_Sprite = null;
      Destructor_MultiPage();
    }

  }
  
    
  public void State_Scrolltext(int depth, int mode) {
    if (mode == 2) {

      if (m_scrolltext_enableScrolling) m_scrolltext_currHeight += 3;
    
      UpdateAnimationLayer(7);

      if (m_scrolltext_isInMultiPage) {

        UpdateAnimationLayer(6);
        // In multi-page mode, back pops this text and switches the parent to returnState.
        if (IsKeyPressed(131072) || IsKeyPressed(2097152)) {
          PopState();
          SwitchState(returnState);
          return;
        }

        if (IsKeyPressed(1048576) || IsKeyHold(1048576)) {
          
          int Angle = GetWheelAngle();
          // Integer division ignores angles under 23 in size. Those are not cleared, so small
          // turns add up until they pass.
          Angle = Angle / 23;
          if (Angle != 0){
            ClearWheelAngle();
            if (Angle > 0 && currentPage < (numPages - 1)) {

              currentPage++;   
              m_bFullRedrawRequired = true;
              PlaySoundSFX(R.raw.sfx_menu_confirm_wav);  
              // A page change pops back to the parent multi-page state, which redraws with the new
              // currentPage.
              PopState();  
            }  
            else if (Angle < 0 && currentPage > 0) {

              currentPage--;  
              m_bFullRedrawRequired = true;
              PlaySoundSFX(R.raw.sfx_menu_confirm_wav);  
              PopState();  
            }

            m_bDrawLeftArrow = (currentPage != 0);
            m_bDrawRightArrow = (currentPage != (numPages - 1));
          }
        }
      }

      boolean isScrollFinished = (m_scrolltext_isLooping==false && m_scrolltext_currHeight >= m_scrolltext_maxHeight);
      // Looping text wraps to the start; it never counts as finished.
      if (m_scrolltext_isLooping && m_scrolltext_currHeight >= m_scrolltext_maxHeight) m_scrolltext_currHeight = 0;
      if (isNextPressed() || isScrollFinished) {
        if (m_scrolltext_postStateNext >= 0) SwitchState(m_scrolltext_postStateNext);
        else PopState();
      } else if ((isBackPressed() || isScrollFinished) && m_nSoftkeyLeft != -1) {
        if (m_scrolltext_postStateBack >= 0) SwitchState(m_scrolltext_postStateBack);
        else PopState();
      } 

    } else if (mode == 3) {
      m_backgroundMenuSprite.PaintFrameSafe(m_graphics, 0, 320/2, 240);
      
      if(m_scrolltext_captionId != -1) DrawTopTitle(m_graphics, m_scrolltext_captionId);

      DrawAnimationsLayer(6);

      if (m_scrolltext_enableClip) {
        m_graphics.setClip(m_scrolltext_ClipX, m_scrolltext_ClipY, m_scrolltext_ClipXH, m_scrolltext_ClipYH);
        DrawSimpleRect(m_graphics, m_scrolltext_ClipX, m_scrolltext_ClipY, m_scrolltext_ClipXH, m_scrolltext_ClipYH);
      } else {
        m_graphics.setClip(0, 44+10, 320, 291);
        DrawSimpleRect(m_graphics, 10, 44+10, 300, 291);
      }
       
      // The text starts below the window and rises 3 px per update. 345 is the default window
      // bottom, 54+291.
      int i = m_scrolltext_enableClip ? (m_scrolltext_ClipY + m_scrolltext_ClipYH) : 345;

      CSprite font = m_fonts[0];
      font.DrawPageB(m_graphics, m_scrolltext_text, null, 160, i-m_scrolltext_currHeight, 0, m_numLines, CGraphics.HCENTER | CGraphics.TOP);         
      // Restores the full 320x480 clip so later layers are not cut to the text window.
      m_graphics.setClip(0, 0, 320, 480);

      if (m_nSoftkeyLeft == 1324) DrawWoodArrow(false);
      if (this.m_scrolltext_NeedConfirm) DrawWoodArrow(true);
      DrawAnimationsLayer(7);
      
   } else if (mode == 0) {
       this.m_scrolltext_text = RM_GetString(this.m_scrolltext_textId);
       if (this.m_scrolltext_textId == 2361) {
         int cursor = 0;
         for (cursor = 0; cursor < STRLEN(m_scrolltext_text); cursor++) {
           // Only the first '%' is replaced, by the six g_version chars. The loop then blanks up
           // to the next '\n', so that line must hold a '\n' after those six chars.
           if (this.m_scrolltext_text[cursor] == '%') {
             int i = 0;
             for (i = 0; i< STRLEN(g_version); i++) this.m_scrolltext_text[cursor + i] = g_version[i];
             while(this.m_scrolltext_text[cursor+i] != '\n') this.m_scrolltext_text[cursor+(i++)] = ' ';
             break;
           }
         }
       }
       CSprite font = m_fonts[0];
       int numlines = font.WrapText(m_scrolltext_text, 290);
       // Two lines beyond the wrapped count are passed as the draw limit.
       m_numLines = numlines + 2;
       int textHeight = (font.GetLineSpacing() + font.GetFontHeight()) * (numlines);
       font.SetCurrentPalette(0);
       // The window height plus the text height lets the last line leave the top. For example,
       // text 400 px high in the default window gives 691, about 231 updates at 3 px.
       m_scrolltext_maxHeight = this.m_scrolltext_enableClip ? this.m_scrolltext_ClipYH+textHeight : 291 + textHeight;
       if (m_scrolltext_enableScrolling) m_scrolltext_currHeight = 0;
       else {
         //Set to the middle of the column
         int textTop = 199  - (textHeight >> 1);
         // This draws the text top at 199 - h/2. For example, h=100 gives top 149 and offset 196.
         // The offset is 146+h/2, always below the 291+h limit, so fixed text never finishes by
         // itself.
         m_scrolltext_currHeight = 345 - textTop;
       }
    } 
    else if (mode == 1) {
      StopAnimation(m_HelpItemAnimation);
      m_HelpItemAnimation =  null;
      m_bStartMultiPageItemAnimation = true;
      m_scrolltext_text = null;
      // Exit restores the scroll defaults, so callers set clip, loop and confirm flags each time
      // before pushing.
      m_scrolltext_enableScrolling = true;
      m_scrolltext_enableClip = false;
      m_scrolltext_isInMultiPage = false;
      m_scrolltext_isLooping = false;
      m_scrolltext_NeedConfirm = false;

      System.gc();
      
      // After the story-end text closes, a second text, 2361 with its version line, is pushed in
      // its place.
      if (this.m_bIsEndOfStory) {
        this.m_bIsEndOfStory = false;
        this.m_scrolltext_textId = 2361;
        this.m_scrolltext_captionId = 4373;
        this.m_scrolltext_postStateNext = -1;
        this.m_nSoftkeyLeft = -1;
        this.m_nSoftkeyRight = 1333;
        this.m_scrolltext_isLooping = false;
        PushState(29);
      }
      
    }
  }

  public void State_StoryEnd(int depth, int mode) {
    if (mode == 2) {
      // Leaves for state 9 on the first update, so this state only shows the background once the
      // pushed text is gone.
      SwitchState(9);
    } else if (mode == 3) {
      DrawBackgroundImage();
    } else if (mode == 0) {
      PlaySound(R.raw.m_win_competition_mp3, true);
      this.m_scrolltext_textId = 1343;
      this.m_scrolltext_captionId = 4367;
      this.m_scrolltext_postStateNext = -1;
      this.m_nSoftkeyLeft = -1;
      this.m_nSoftkeyRight = 1333;
      this.m_scrolltext_isLooping = false;
      PushState(29);
      // Set after the push. It is read only when that text exits, in State_Scrolltext mode 1.
      m_bIsEndOfStory = true;

    }
  }
  
}
