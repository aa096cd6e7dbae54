package com.solsatra.bubblebashfull;

import android.hardware.SensorListener;
import android.view.View;
import java.io.InputStream;

class CGame extends View implements SensorListener, IConfig {
	//Gameplay state variables
	int m_nDesiredDrawMode;
	int m_nAnimStep;

	//references to Animation objects:
	CAnimation m_gunNextBubbleAnimation;

	int  m_gunPosX;
	int  m_gunPosY;

	CSprite m_bubbleSprite;

	int m_nDirectGameplayMode;							// is this direct gameplay mode enabled ?
	//the list of all currently added physical push back bunches
	CBubbleBunch[]	s_bunchPool;
	
	int m_gravityOffsetX;
	
	//********ENDLESS MODE********
	char m_endless_anim_steps[];
	int m_endless_numBubbles_per_dig;					// number of bubbles removed from wall each N shots
	int m_endless_numBubbles_dug;
	int m_endless_newline_x;
	
	CAnimation m_endless_newline_bubbles[];
	CAnimation m_crab_Animation;
	
	//ENDLESS - LEVEL properties
	int m_endless_newlinerequestcount;			//how many times a new line still has to be added
	int m_endless_currentLevel;
	int m_endless_RealLevel;
	int m_endless_explodedInitialBubbleCount;
	int m_endless_lineNum;						//number of lines added so far; odd and even lines are shifted against each other
	int m_endless_newline_colors[];

	int m_endless_num_levels;
	int m_endless_num_colors[];
	int m_endless_num_shots_before_new_line[];
	int m_endless_max_num_specials_per_line[];
	int m_endless_num_bubbles_required[];
	int m_endless_allowed_powerups[];
	int m_endless_hurry_up_time[];
	int m_endless_auto_shoot_time[];

	int m_endless_line_powerup_start_probability[];
	int m_endless_line_powerup_lower_probability[];
	int m_endless_line_powerup_increment[];
	int m_endless_currentLinePowerupProbability;
	
	int m_endless_gun_powerup_start_probability[];
	int m_endless_gun_powerup_lower_probability[];
	int m_endless_gun_powerup_increment[];
	
	int m_gunShotCount;
	int m_gunPowerupProba_currentval;
	int m_gunPowerupProba_lowval;
	int m_gunPowerupProba_increment;
	
	int m_endless_crab_type[][];
	int m_crab_flashStep;
	
	int m_endless_triple_probability[][];
	int m_endless_double_probability[][];
	
	short m_m_endless_ball_positions[];
	static CGame m_pGame;
	
	boolean m_bIsCrabShooting;
	boolean m_bIsLevelOver;
	
	int m_nRemainingHits;
	sFeedbackInfo []m_feedbackInfo;
	
	int m_nCurrentLevelMode;
	CMemoryStream m_Level_Store;
	
	boolean m_bFullRedrawRequired;
	
	short m_POWERUP_MAP[];
	//************************
	
	public void LoadEndlessMode(InputStream endlessmodestream){
		int x, c;
		
		// Stream layout: one byte of starting lines, a big-endian int level count, then per level
		// the fields below in this order. The tables hold 20 levels, so the count must not exceed
		// 20.
		int nStartingLines = ReadByte(endlessmodestream);
		m_endless_num_levels = ReadIntBE(endlessmodestream);
		m_endless_num_colors = new int[20];
		m_endless_num_shots_before_new_line = new int[20];
		m_endless_max_num_specials_per_line = new int[20];
		m_endless_num_bubbles_required = new int[20];
		m_endless_hurry_up_time = new int[20];
		m_endless_auto_shoot_time = new int[20];
		
		m_endless_allowed_powerups = new int[20];
		
		m_endless_line_powerup_start_probability = new int[20];
		m_endless_line_powerup_lower_probability = new int[20];
		m_endless_line_powerup_increment = new int[20];
		
		m_endless_gun_powerup_start_probability = new int[20];
		m_endless_gun_powerup_lower_probability = new int[20];
		m_endless_gun_powerup_increment = new int[20];
		
		m_endless_crab_type = new int[20][];
		
		for(x = 0; x < m_endless_num_levels; x++)
		{
			m_endless_num_colors[x] = ReadByte(endlessmodestream);
			
			m_endless_num_shots_before_new_line[x] = ReadByte(endlessmodestream);
			m_endless_max_num_specials_per_line[x] = ReadByte(endlessmodestream);

			m_endless_num_bubbles_required[x] = ReadByte(endlessmodestream);
			// The (char) cast keeps the low 16 bits of the frame count.
			m_endless_hurry_up_time[x] = (char) GetNumberOfFrames(ReadIntBE(endlessmodestream));
			m_endless_auto_shoot_time[x] = (char)GetNumberOfFrames(ReadIntBE(endlessmodestream));

			m_endless_allowed_powerups[x] = ReadIntBE(endlessmodestream);

			m_endless_line_powerup_start_probability[x] = ReadByte(endlessmodestream);
			m_endless_line_powerup_lower_probability[x] = ReadByte(endlessmodestream);
			m_endless_line_powerup_increment[x] = ReadByte(endlessmodestream);

			m_endless_gun_powerup_start_probability[x] = ReadByte(endlessmodestream);
			m_endless_gun_powerup_lower_probability[x] = ReadByte(endlessmodestream);
			m_endless_gun_powerup_increment[x] = ReadByte(endlessmodestream);

			// Crab types are stored as a big-endian int count followed by that many bytes.
			int tempint = ReadIntBE(endlessmodestream);
			m_endless_crab_type[x] = new int[tempint];
				
			for(c = 0; c < tempint; c++){
				m_endless_crab_type[x][c] = ReadByte(endlessmodestream);
			}
			// Each level has four triple and six double thresholds. Both tables must already hold
			// rows of those sizes.
			m_endless_triple_probability[x][0] = ReadByte(endlessmodestream);
			m_endless_triple_probability[x][1] = ReadByte(endlessmodestream);
			m_endless_triple_probability[x][2] = ReadByte(endlessmodestream);
			m_endless_triple_probability[x][3] = ReadByte(endlessmodestream);
		
			m_endless_double_probability[x][0] = ReadByte(endlessmodestream);
			m_endless_double_probability[x][1] = ReadByte(endlessmodestream);
			m_endless_double_probability[x][2] = ReadByte(endlessmodestream);
			m_endless_double_probability[x][3] = ReadByte(endlessmodestream);
			m_endless_double_probability[x][4] = ReadByte(endlessmodestream);
			m_endless_double_probability[x][5] = ReadByte(endlessmodestream);
		}
		m_endless_currentLevel = 0;
		m_endless_RealLevel = 0;
		m_endless_newlinerequestcount = 0;
		m_endless_explodedInitialBubbleCount = 0;
		
		if(m_bubbleSprite == null)
			m_bubbleSprite = LoadCachedSprite(R.raw.fruits_sprite);
		
		if(m_nDirectGameplayMode == 0)
			InitEndlessBubble(nStartingLines); 
		else
			Bubble.LoadBubbleProfile(m_Level_Store);
		
		// Create new line animations
		m_endless_newline_colors = new int[11];
		GenerateNewLineColors();
		m_endless_newline_bubbles = new CAnimation[11];
		m_endless_anim_steps = new char[11];

		for(x = 10; x >= 0  ; x--)
		{
			m_endless_newline_bubbles[x] = StartAnimation(m_bubbleSprite, 0,
					m_gravityOffsetX + 203,
					448, 
					m_endless_newline_colors[x], 4, 2, true);
			SetAnimationVisible(m_endless_newline_bubbles[x], false);
			m_endless_anim_steps[x] = 0;
		}

		m_endless_newline_x = 34;
		
		// num_shots_before_new_line must be nonzero: 1 shot digs 12, 3 shots dig 4.
		m_endless_numBubbles_per_dig = (11 / m_endless_num_shots_before_new_line[m_endless_currentLevel]) + 1; //ex. two shots per line then dig 6 at a time
		// A negative count keeps the loop in UpdateEndlessMode from showing any preview bubble
		// until a line is added and the count is reset to 0.
		m_endless_numBubbles_dug = -m_endless_numBubbles_per_dig;
		
		CDebug.DBGOUT(m_endless_numBubbles_per_dig + " aaaaa " + m_endless_numBubbles_dug);
		
		// Slot 1 holds the level-up text started in UpdateEndlessMode.
		m_feedbackInfo[1].nStringID = 4102;
		m_feedbackInfo[1].nFontID = 1;
		m_feedbackInfo[1].nPaletteID = 0;
		
		SetHudBarHitCount(m_nRemainingHits);
	}
	
	/**
	 * StartLevel(0) runs before the starting lines so they use level 0's tables.
	 */
	public void InitEndlessBubble(int nStartingLines){
		AddBubble(42 , 0, 0, 0, 8388864, 149, 20);
		int i;
		for(i = 1; i <= 6; i++)
		{
			AddBubble(42, 0, i, 0, 8388864, 0, 0);
			AddBubble(42, 0, -i, 0, 8388864, 0, 0);
		}

		m_endless_lineNum = 0;
		StartLevel(0);
		
		for(i = 0; i < nStartingLines; i++)
			AddEndlessLine();
	}

	/**
	 * Treats vals as ascending thresholds and returns i with vals[i-1] < prob < vals[i], or i when
	 * prob equals vals[i]. Example with {0, 20, 50, 80} and prob 30: it starts at i = 2, 30 < 50
	 * and 30 > 20, so it returns 2. A prob of 90 walks i up to valscount and returns 0.
	 */
	public int GetNumGroupsByProbability(int type, int prob){
		int []vals;
		int i;
		int valscount;
		// type 0 are triples, anything else doubles
		if(type == 0){
			vals = m_endless_triple_probability[m_endless_currentLevel];
			valscount = 4;
		}
		else{
			vals = m_endless_double_probability[m_endless_currentLevel];
			valscount = 6;
		}
		
		// search from the middle for the range that holds prob
		i = valscount >> 1;
		while(i != 0 && i != valscount)
		{
			if(prob < vals[i])
			{
				if(prob > vals[i - 1])
					return i;
					
				i--;
			}
			else if(prob == vals[i])
				return i;
			else
				i++;
		}
		
		return 0;
	}

	/**
	 * Fills the 11 preview colors: num_triples runs of three equal colors, then num_doubles pairs,
	 * then one random color per slot no group took.
	 */
	public void GenerateNewLineColors()
	{
		//get how many 1/2/3 groups
		int num_triples	= GetNumGroupsByProbability(0, GetSyncRandomNumber(100));
		int num_doubles	= GetNumGroupsByProbability(1, GetSyncRandomNumber(100));
		int num_extra_colors_avail;
		
		//make sure we don't have more balls than currently 'allowed' in colors vector
		//Max of 11 balls per line!!!
		if((num_doubles << 1) > 11 - (3 * num_triples)){
			num_doubles = (11 - (3 * num_triples)) >> 1;
		}
		
		//set max possible positions for balls
		num_extra_colors_avail = (12 - 3 * num_triples);
		
		int last_new_extra_color_position = 0;  // keeps track where in array to place other balls
		int extra_color_positions = 0;  	    	// mask to signal used positions
		int extra_color_added = 0;				// mask to signal used colors

		int i = 0 ;
		// Each triple starts at or after the end of the previous one, and the range grows by the 3
		// slots just filled. So triples never overlap and the last ends by index 10, given
		// GetSyncRandomNumber(n) stays below n. With 2 triples, the first starts at most at 5 and
		// the second at most at 8.
		while( i < num_triples)
		{
			// find one special color
			// get the color as many times as we need since we want to doublecheck with used colors
			//max to check color is 100 times, else we just take last added color
			int repeats = 0;
			int new_color;
			do 	{
				new_color = GetSyncRandomNumber(m_endless_num_colors[m_endless_currentLevel]);		/* one special is 3 equal balls */
				repeats++;
			} while (((extra_color_added & (1 << new_color)) != 0) && (repeats < 100));

			//random offset
			last_new_extra_color_position += GetSyncRandomNumber(num_extra_colors_avail - last_new_extra_color_position);

			extra_color_positions				|= 7 << last_new_extra_color_position;
			m_endless_newline_colors[last_new_extra_color_position++] = new_color;			// 1 out of 3
			m_endless_newline_colors[last_new_extra_color_position++] = new_color;			// 1 out of 3
			m_endless_newline_colors[last_new_extra_color_position++] = new_color;			// 1 out of 3

			num_extra_colors_avail += 3;
			i++;
		}

		i = 0;
		while( i < num_doubles )
		{
			// find one special color
			// get the color as many times as we need since we want to doublecheck with used colors
			//max to check color is 100 times, else we just take last added color
			int repeats = 0;
			// Probing for a free first slot always ends: the cap on num_doubles keeps at most 9
			// slots set before each double.
			int new_color;
			
			do 	{
				new_color = GetSyncRandomNumber(m_endless_num_colors[m_endless_currentLevel]);
				repeats++;
			} while (((extra_color_added & (1 << new_color)) != 0) && (repeats < 100));

			//find position on line, must begin at random
			//and also end on a random position since doubles also may 'wrap' around
			last_new_extra_color_position = 0;
			
			//Find random start position
			last_new_extra_color_position += GetSyncRandomNumber(11);

			//jump through extra positions
			while ((extra_color_positions & 1<<(last_new_extra_color_position)) != 0)
				last_new_extra_color_position = (last_new_extra_color_position + 1) % 11;

			//set the position as filled
			extra_color_positions |= 1 << (last_new_extra_color_position);
			//and set the color
			m_endless_newline_colors[last_new_extra_color_position++] = new_color;							// 1 out of 2
			// A pair starting at slot 10 wraps its second ball to slot 0.
			if(last_new_extra_color_position == 11)
					last_new_extra_color_position = 0;
			//set as filled & keep known as last
			extra_color_positions |= 	1 << (last_new_extra_color_position) ;
			m_endless_newline_colors[last_new_extra_color_position] = new_color;							// 1 out of 2

			i++;
		}

		
		// Generate rest of colors
		int		all_extra_color_positions =	2047;//(1 << 11) - 1;
		int		array_position =			0;
		int		last_color =				0;

		extra_color_added = 0;
		// Max number of each color
		int		maxno = 1 + (11 - (num_triples * 3 + num_doubles * 2)) / 
			m_endless_num_colors[m_endless_currentLevel];
		// maxno above: 5 colors with 1 triple and 1 double gives 1 + 6 / 5 = 2. The color count
		// must be nonzero here and in every GetSyncRandomNumber call using it.
		int []color_vector = new int[m_endless_num_colors[m_endless_currentLevel]];

		// Clear the color vector
		for(i = 0; i < m_endless_num_colors[m_endless_currentLevel]; i++)
			color_vector[i] = 0;

		// 2047 has all 11 slot bits set, so the remaining colors are drawn only when some slot is
		// still free.
		if((extra_color_positions ^ all_extra_color_positions) != 0){
			for(array_position = 0;array_position < 11; array_position++){
				if((extra_color_positions & (1 << array_position)) == 0)
				{
					int repeats = 0;
					do {
						last_color = 
								GetSyncRandomNumber(m_endless_num_colors[m_endless_currentLevel]);
						repeats++;
					} while((extra_color_added & (1 << last_color)) != 0 && repeats < 100);

					// try not to have too many of this color
					if(repeats >= 100 && (color_vector[last_color] > maxno)) {
						for(i = 0; i < m_endless_num_colors[m_endless_currentLevel]; i++)
						{
							if (color_vector[i] <= maxno)
							{
								color_vector[i]++;
								break;
							}
						}
					}

					m_endless_newline_colors[array_position] = last_color;
				}
			}
		}
	}

	public void InitNewLine() {
		GenerateNewLineColors();

		int x;
		for(x = 10; x >= 0; x--) {
			SetAnimation(m_endless_newline_bubbles[x], m_endless_newline_colors[x], 2);
			MoveAnimation(m_endless_newline_bubbles[x], m_gunPosX + 43, m_gunPosY + 5 - 37);
			SetAnimationVisible(m_endless_newline_bubbles[x], false);
			m_endless_anim_steps[x] = 0;
		}
		
		boolean bOddNumLines;
		
		if((m_endless_lineNum & 1) != 0)
			bOddNumLines = true;
		else
			bOddNumLines = false;
		
		int tx;
		// The preview x start alternates between 34 (odd m_endless_lineNum) and 45 (even),
		// following the row shift in AddEndlessLine.
		if(bOddNumLines)
			tx = 0;
		else
			tx = 11;

		tx += 34;
		
		m_endless_newline_x = tx;
	}
	
	/**
	 * Only (0, 0) becomes the root and uses rootPosX/Y in 16.16 fixed point: 149 becomes 9764864.
	 */
	public Bubble AddBubble(int color, 
			int bunch, 
			int i, 
			int j, 
			int flags, 
			int rootPosX, 
			int rootPosY) {
		
		Bubble b = Bubble.AcquireBubble();
		
		// the bubble at (0, 0) is the root of the bunch
		if(i == 0 && j == 0) {
			b.m_nFlags |= 0x8000;
			b.m_PosX = rootPosX << 16;
			b.m_PosY = rootPosY << 16;
		}

		b.m_nColorindex = color;
		AddBubbleToBunch(b, bunch, i, j);

		b.m_nFlags |= flags;
		b.ResetLastDrawPosition();

		b.UpdateOccupancyGridPosition();
		AddBubbleAnimation(b);
		return b;
	}
	
	public void AddBubbleAnimation(Bubble b){
		b.m_BubbleAnimation = StartAnimation(m_pGame.m_bubbleSprite, 0, b.m_ScreenPosX, b.m_ScreenPosY, 0, 4, 2, true);
		SetAnimationVisible(b.m_BubbleAnimation, true);
		SetAnimation(b.m_BubbleAnimation, b.m_nColorindex, 2);
	}
	
	/**
	 * Shifts the wall down one row. A new row of placeholder bubbles (color 42) goes in at j = 1,
	 * then every bubble moves to j - 1. The new row becomes the top row at j = 0, and the previous
	 * top row gets its real colors as it moves to j = -1.
	 */
	public void AddEndlessLine() {
		int i;
		
		m_bFullRedrawRequired = true;
		
		// Every bubble changes i and j, so the occupancy grid has to be rebuilt.
		m_pGame.m_bBubbleForceOccupancyGridReset = true;
		
		boolean bOddNumLines;
		
		if((m_endless_lineNum & 1) != 0)
			bOddNumLines = true;
		else
			bOddNumLines = false;
		
		Bubble newroot, oldroot;

		oldroot = s_bunchPool[0].m_bunchRootbubble;
		
		int ioffset;
		
		if(bOddNumLines)
			ioffset = -1;
		else
			ioffset = 0;

		newroot = AddBubble(42, 0, 0 + ioffset, 1, 
			8388864, 160, 20);
		
		for(i = 1; i <= 6; i++)
		{
			AddBubble(42, 0, i + ioffset, 1, 
				8388864, 160, 20);
			AddBubble(42, 0, -i + ioffset, 1, 
					8388864, 160, 20);
		}

		s_bunchPool[0].m_bunchRootbubble = newroot;
		
		oldroot.m_nFlags = oldroot.m_nFlags & ~0x8000;

		newroot.m_nFlags |= 0x8000;
		// The new root takes over the old root's position and flag 0x8000, so the bunch anchor
		// stays put. 720896 is 11 << 16, i.e. 11 pixels in 16.16, with the sign alternating by
		// line parity.
		newroot.m_PosX = oldroot.m_PosX;
		newroot.m_PosY = oldroot.m_PosY;
		
		// shift by half a bubble (fixed point 16.16)
		newroot.m_PosX += (bOddNumLines ? -720896 : 720896);

		int powerup_positions = 0, num_powerups = 0, j = 0;

		// The line powerup chance rises by the level's increment on every line and drops back to
		// the lower value once it beats the roll out of 100.
		m_endless_currentLinePowerupProbability += m_endless_line_powerup_increment[m_endless_currentLevel];

		if(m_endless_currentLinePowerupProbability > GetSyncRandomNumber(100)) {
			m_endless_currentLinePowerupProbability = m_endless_line_powerup_lower_probability[m_endless_currentLevel];
			// This loop has an empty body: one powerup, plus one more on each 1-in-4 roll, capped
			// at the level's max specials per line.
			for(num_powerups = 1; num_powerups < m_endless_max_num_specials_per_line[m_endless_currentLevel] && GetSyncRandomNumber(4) == 0; num_powerups++);
			
			// Start with all 11 slot bits set and clear one still-set bit per powerup (rndpos
			// counts from 1 among the 11 - j left). Then invert, so the set bits are the chosen
			// slots. num_powerups must stay at most 11.
			powerup_positions = 2047;
			
			j = 0;
			for(i = 0; i < num_powerups; i++, j++){
				int rndpos = GetSyncRandomNumber(11-j) + 1;				/* pick a random positive bit in the range */
				int a = GetNthBitPosWithWrap(powerup_positions, rndpos);
				powerup_positions ^= (1 << a);
			}
			
			powerup_positions ^= 0xffffffff;
		}
		
		// Move
		for(i = 0; i < m_pGame.m_nNumAcquired; i++)
		{
			Bubble b = m_pGame.m_acquiredBubbleList[i];

			// When we reach the edge, remove them
			if((b.m_j == 0) && (b.m_i == 6 || b.m_i == -6))
			{
				// The top row spans i = -6..6. Trimming both ends leaves the 11 bubbles i = -5..5.
				// When m_endless_lineNum is even, i = -5 goes too, leaving 10.
				RemoveBubbleFromBunch(b);
				b.m_nFlags |= 0x20000;
			}

			if((!bOddNumLines) && (b.m_j == 0) && (b.m_i == -5))
			{
				RemoveBubbleFromBunch(b);
				b.m_nFlags |= 0x20000;
			}
			else
			{
				// Generate powerups
				if(b.m_j == 0) {
					// Clears 0x100, one of the bits of the creation flags 8388864 (0x800100), as
					// the row gets its real color.
					b.m_nFlags &= ~0x100;
					
					/*bit number for ordering*/
					int a = b.m_i + 5;
					// Bit i + 5 maps the row's i = -5..5 onto powerup slots 0..10.
					if((powerup_positions & (1 << a)) != 0){
						final int allowed = m_endless_allowed_powerups[m_endless_currentLevel];		/* powerups that are allowed in this level */
						int num_allowed = GetActiveBitCount(allowed);
						int type = GetNthBitPosWithWrap(allowed, GetSyncRandomNumber(num_allowed) + 1);

						b.m_nColorindex = m_POWERUP_MAP[type];
					} else if(m_endless_newlinerequestcount == 0) {
						// This branch is reached only when no line is requested, as for the
						// starting lines. Otherwise slot (i + |ioffset| + 6) % 11 of the preview
						// is used; for example, i = -5 on an odd line takes slot 2.
						b.m_nColorindex = GetSyncRandomNumber(m_endless_num_colors[m_endless_currentLevel]);
					} else 
						b.m_nColorindex = 
						(int) m_endless_newline_colors[(b.m_i + (ABS(ioffset) + 6)) % 11];
				}

				// Reposition
				b.m_i -= ioffset;
				// Every bubble moves up in j, so the new row at j = 1 ends at j = 0. i -= ioffset
				// undoes the new row's odd-line offset of -1 and shifts older rows by one to
				// match.
				b.m_j--;
			}
		}
		
		m_endless_lineNum++;
	}
	
	public void StartLevel(int level){
		SetHudBarEndlessLevel(level);
		// Levels past the table reuse its last entry, while the HUD shows the requested level.
		m_endless_currentLevel = level >= m_endless_num_levels ? m_endless_num_levels - 1: level;
		
		m_gunShotCount = 0;
		m_pGame.m_nConsecutiveShotsWithoutExplosions = 0;
		m_endless_explodedInitialBubbleCount = 0;
		
		// Initialize powerup probabilities
		m_endless_currentLinePowerupProbability = m_endless_line_powerup_start_probability[m_endless_currentLevel];
		m_gunPowerupProba_currentval = m_endless_gun_powerup_start_probability[m_endless_currentLevel];
		m_gunPowerupProba_lowval = m_endless_gun_powerup_lower_probability[m_endless_currentLevel];
		m_gunPowerupProba_increment = m_endless_gun_powerup_increment[m_endless_currentLevel];
	}

	public void UpdateEndlessMode() {
		int x;

		if(m_nCurrentLevelMode != 2 || m_bIsLevelOver)
			return;

		if ( m_endless_newlinerequestcount > 0 )
		{
			AddEndlessLine();
	
			// This is decremented only after AddEndlessLine, so that call sees a nonzero request
			// count and colors the row from the preview in m_endless_newline_colors. InitNewLine
			// then draws the next preview.
			m_endless_newlinerequestcount--;

			m_endless_numBubbles_dug = 0;

			InitNewLine();
		}

		// one shot before the next line the crab gives a warning
		if(m_pGame.m_bBubbleContactAtCurrentUpdate && 
				m_pGame.m_nBubbleContactCount == (m_endless_num_shots_before_new_line[m_endless_currentLevel] - 1)){
			PlayAnimation(m_crab_Animation, 10, 2, true, -1, -1, 0);
			m_crab_flashStep = 24;
			Vibrate();
		}
		else if(m_pGame.m_nBubbleContactCount >= m_endless_num_shots_before_new_line[m_endless_currentLevel] || 
				(m_pGame.m_nNumAcquired == 11 && !(m_bIsCrabShooting))){
			
			// Reaching the shot limit, or 11 acquired bubbles while the crab is idle, starts the
			// crab shot.
			m_nDesiredDrawMode = 0;

			m_bIsCrabShooting = true;
			m_nAnimStep = 0;

			SetAnimationVisible(m_gunNextBubbleAnimation, false);
			
			PlayAnimation(m_crab_Animation, 8, 1,  true, 0, 2, 0);
			m_pGame.m_nBubbleContactCount = 0;
		}
			
		int nDelayMusic = 0;

		if(m_endless_explodedInitialBubbleCount >= m_endless_num_bubbles_required[m_endless_currentLevel])
		{
			
			// m_endless_RealLevel keeps counting past m_endless_num_levels; StartLevel clamps the
			// table index.
			StartLevel(++m_endless_RealLevel);
			
			nDelayMusic = 30;
			short h = StartTextEffect(m_feedbackInfo[1], 1, 160, 240, 2000, 2);
			SetTextEffectTansitions(h, 0,0,0,0,1,0,0, 500);
			m_endless_numBubbles_per_dig = (11 / m_endless_num_shots_before_new_line[m_endless_currentLevel]) + 1; //ex. two shots per line then dig 6 at a time
		}
		
		// Level music
		if (nDelayMusic >= 0)
		{
			// Tracks repeat every 10 levels: level 13 plays offset 3.
			if ( nDelayMusic == 0 )
			{
				// 2130968847 is the resource id of the first of the 10 background tracks
				PlaySound(2130968847 + m_endless_RealLevel % 10, true);
			}
			nDelayMusic--;
		}
		
		// Dug preview bubble x reads the x, y pair at x * 5 + step * 2 of
		// m_m_endless_ball_positions. Steps 0..2 advance and step 3 is held.
		for(x = 0; x < m_endless_numBubbles_dug; x++)
		{
			// Update bubbles
			if(m_endless_anim_steps[x] < 3) {
				int ay = x*5 + (m_endless_anim_steps[x] << 1);

				SetAnimationVisible(m_endless_newline_bubbles[x], true);
				MoveAnimation(m_endless_newline_bubbles[x], m_m_endless_ball_positions[ay], m_m_endless_ball_positions[ay+1]);
				
				m_endless_anim_steps[x]++;
			} else {
				int ay = x*5 + (m_endless_anim_steps[x] << 1);
				MoveAnimation(m_endless_newline_bubbles[x], m_m_endless_ball_positions[ay ], m_m_endless_ball_positions[ay +1]);
				SetAnimationVisible(m_endless_newline_bubbles[x], true);
			}
		}
			
		// Progress in percent: 15 of 60 required bubbles gives 25. The required count must be
		// nonzero.
		int k = m_endless_explodedInitialBubbleCount*100/m_endless_num_bubbles_required[m_endless_currentLevel];
		
		SetHudBarProgress(k);	
	}
}
