/*
 * Wraps an Android Canvas and one shared Paint to draw images, flips, rotations, clips, colours,
 * shapes and wrapped text. Style, colour, text size and alignment stay on that Paint, so each
 * setting carries into later calls. setCanvas saves one clip state. setClip and setClipMax restore
 * that state and then replace it, so setCanvas must run before them. SetScale pushes a canvas save
 * that SetScale() pops. A static setscalecheck counter, shared by every instance, counts these
 * saves, and CheckScale logs and zeroes it whenever it is non-zero.
 */
package com.solsatra.bubblebashfull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import java.util.Enumeration;
import java.util.Vector;

class CGraphics
{

	// constructor
	CGraphics() { genericConstructor(); }
	/**
	 * Sets the canvas first so the clip comes from the canvas size, then genericConstructor
	 * allocates the 320x480 staging bitmap.
	 */
	CGraphics(Canvas canvas)
	{
		setCanvas(canvas);
		genericConstructor();
	}
	CGraphics(Canvas canvas, Bitmap bitmap)
	{
		setCanvas(canvas);
		// Sizes the rects from the canvas and adopts the given bitmap as the drawRGB staging
		// buffer instead of allocating one; setscalecheck is left unchanged.
		genericConstructor(canvas, canvas.getWidth(), canvas.getHeight(), bitmap);
	}
	
	// init
	public void genericConstructor() 
	{
		paint       = new Paint();
		paint.setDither(false);
		rect_src    = new Rect(0, 0, 320, 480);
		rect_dest   = new Rect(0, 0, 320, 480);
		rectf		= new RectF();
		// SCR_W and SCR_H are field initializers, already 320 and 480 when this runs; RGB_565 has
		// no alpha channel, so pixels staged here by drawRGB come out opaque.
		bitmap      = Bitmap.createBitmap(SCR_W, SCR_H, Bitmap.Config.RGB_565);
		setscalecheck = 0;
	}
	public void genericConstructor(Canvas c, int Width, int Height, Bitmap bmp) 
	{
		paint       = new Paint();
		paint.setDither(false);
		rect_src    = new Rect(0, 0, Width, Height);
		rect_dest   = new Rect(0, 0, Width, Height);
		rectf		= new RectF();
		bitmap      = bmp;
	}
	
	
	public void setCanvas(Canvas c) 
	{
		canvas = c;
		
		left = 0;
		top = 0;
		right = canvas.getWidth();
		bottom = canvas.getHeight();
		// The clip is saved as one canvas state; setClip and setClipMax restore to pop it before
		// saving a new one, so this save must come before either of them is called.
		canvas.clipRect(left, top, right, bottom);
		canvas.save(Canvas.CLIP_SAVE_FLAG);
	}
	
	public Canvas getCanvas() { return canvas; }
	public void drawRegion(CImage src, int x_src, int y_src, int width, int height, int transform, int x_dest, int y_dest, int anchor)
	{
		int flag_correction_x = 0, flag_correction_y = 0;
		
	    // Anchor bits move the top-left corner: RIGHT subtracts the width and HCENTER half of it,
	    // e.g. width 40 at x 100 with HCENTER draws from 80; TOP and LEFT are never tested and
	    // leave the position as given.
	    if((RIGHT & anchor) != 0)
	    	x_dest -= width;
		
		if((BOTTOM & anchor) != 0)
			y_dest -= height;
			
		if((VCENTER & anchor) != 0)
	   		y_dest -= (height >> 1);
	   	 	
	    if((HCENTER & anchor) != 0)
	   		x_dest -= (width >> 1);
	   	 	
		
		// 0x07 is FLIP_X | FLIP_Y | ROTATE_90; this save is matched by the restore at the end, so
		// the flip or rotation affects only this bitmap.
		if((transform & 0x07) != 0)
			canvas.save();
		
		if((transform & FLIP_X) != 0)
		{
			// Mirrors about the centre of the destination rectangle, so the image stays in place.
			canvas.scale(-1.0f, 1.0f, (width >> 1) + x_dest, (height >> 1) + y_dest);
			CheckScale();
			
			// For an odd width, width >> 1 puts the centre half a pixel left; e.g. width 5 at x 10
			// mirrors about 12, and the rect 9..14 (shifted by -1) lands on 10..15, the unflipped
			// position.
			flag_correction_x = -(width & 1);
		}
		
		if((transform & FLIP_Y) != 0)
		{
			canvas.scale(1.0f, -1.0f, (width >> 1) + x_dest, (height >> 1) + y_dest);
			CheckScale();
			
			flag_correction_y = -(height & 1);
		}

		if ((transform & ROTATE_90) != 0) 
		{
			// Rotates about the same centre without swapping width and height, so only a square
			// region covers exactly the unrotated rectangle.
			canvas.rotate(90.0f, (width  >> 1) + x_dest, (height >> 1) + y_dest);
			CheckScale();
		}
		
		
		rect_src.set(x_src, y_src, x_src + width, y_src + height);
		rect_dest.set(x_dest+flag_correction_x, y_dest+flag_correction_y, x_dest+flag_correction_x + width, y_dest+flag_correction_y + height);
        canvas.drawBitmap(src.getBitmap(), rect_src, rect_dest, null);
		
		
		if((transform & 0x07) != 0) // Restore last save()
			canvas.restore();
	}

	public void drawRGB(int[] rgbData, int offset, int scanlength,
			int x, int y, int width, int height, int transform)
	{
			// Clamped to SCR_W x SCR_H, the size genericConstructor() gives the staging bitmap
			// that setPixels writes into.
			if(width > SCR_W) width = SCR_W;
			if(height > SCR_H) height = SCR_H;

			canvas.save();
			if((transform & FLIP_X) != 0)
			{
				canvas.scale(-1.0f, 1.0f, (width >> 1) + x, (height >> 1) + y);
				CheckScale();
			}
			if((transform & FLIP_Y) != 0)
			{
				canvas.scale(1.0f, -1.0f, (width >> 1) + x, (height >> 1) + y);
				CheckScale();
			}
			if((transform & ROTATE_90) != 0)
			{
				canvas.rotate(90.0f, (width >> 1) + x, (height >> 1) + y);
				CheckScale();
			}

			// Pixels go into the top-left of the shared staging bitmap, replacing the previous
			// call's data; scanlength is the row stride within rgbData.
			bitmap.setPixels(rgbData, offset, scanlength, 0, 0, width, height);
			rect_src.set (0,0, width,  height);
			rect_dest.set(x, y, x + width,  y + height);
			canvas.drawBitmap(bitmap, rect_src, rect_dest, null);

			canvas.restore();
	}
	
	public void drawImage(CImage img, int x, int y, int anchor)
	{
		int h = 0, w = 0;
			
		w = img.getWidth();
		h = img.getHeight();
		
		if((RIGHT & anchor) != 0)
			x -= w;
		
		if((BOTTOM & anchor) != 0)
			y -= h;
				
		if((VCENTER & anchor) != 0)
	   		y -= (h >> 1);
	   	 	
	    if((HCENTER & anchor) != 0)
	   		x -= (w >> 1);
		
		// Draws at the image's full size and with no transform, from the anchor-adjusted corner.
		canvas.drawBitmap(img.getBitmap(), x, y, null);
	}
	
	
	/************************************** CLIP FUNCTIONS *****************************************/
	
	/**
	 * Restores the canvas state and reapplies the stored clip area
	 */
	public void setClipMax(boolean m_KeepTransform)
	{
		// Restores the state saved by setCanvas or an earlier setClip before clipping again, so
		// the stored rectangle replaces the old clip rather than intersecting it.
		canvas.restore();
		canvas.save(Canvas.CLIP_SAVE_FLAG);
		canvas.clipRect	(left, top,	right, bottom );
	}
	
	
	/**
	 * Set clip area for the canvas equal to x, y, width, height
	 *
	 */
	public void setClip(int x, int y, int w, int h)
	{
		// Clamps the rectangle to 0..SCR_W and 0..SCR_H, e.g. x -10 with w 50 gives left 0 and
		// right 40; setClipMax later reapplies these stored values.
		left	= (x > 0)			? x : 0;
		top		= (y > 0)			? y : 0;
		right	= ((x + w) < SCR_W)	? (x + w) : SCR_W;
		bottom	= ((y + h) < SCR_H)	? (y + h) : SCR_H;
		
		canvas.restore();
		canvas.save(Canvas.CLIP_SAVE_FLAG);
		canvas.clipRect	 (left, top,  right, bottom );
	}
	
	/**
	 * Resets the clip area to the whole canvas; the arguments are ignored
	 *
	 */
	public void clipRect(int x, int y, int w, int h)
	{
		// Only the stored rectangle is reset to the full canvas; the canvas call intersects with
		// whatever clip is already in place.
		left	= 0;
		top		= 0;
		right	= canvas.getWidth();
		bottom	= canvas.getHeight();
		canvas.clipRect	 (left, top,  right, bottom );
	}

	public int getClipX()		{ return left;	   } 	
	public int getClipY()		{ return top;	   }
	/**
	 * The width and height getters return the right and bottom edges, which equal width and height
	 * only when the clip starts at 0.
	 */
	public int getClipWidth()	{ return right;	   }  
	public int getClipHeight()	{ return bottom;   }
	
	/************************************ COLOR  FUNCTIONS *****************************************/
	
	/**
	 * Add alpha (255) into most sign bit unless flag is set.
	 */
	public void setColor(int RGB, boolean flag)
	{
		// With flag false the alpha byte is forced opaque, e.g. 0x00FF00 becomes 0xFF00FF00; with
		// flag true the value goes to the Paint as given, so a zero top byte draws fully
		// transparent.
		if (flag == true)
			setColor(RGB);
		else
			setColor(0xFF000000 | RGB);
	}
	/**
	 * Set current color for object's view
	 * 
	 */
	public void setColor(int RGB)
	{
		paint.setColor(RGB);
	}
	public void SetARGBColor(int ARGB)
	{
		paint.setColor(ARGB);
	}

	public void setColor(int R, int G, int B)
	{
		paint.setARGB(255, R, G, B);
	}
	public int  getColor(){ return paint.getColor();	 }
	
	/***********************************  DRAW FUNCTIONS  **************************************/
	
	public void drawLine(int x1, int y1, int x2, int y2)
	{
		// The end point is drawn one pixel right of x2, using the shared Paint's current colour
		// and style.
		canvas.drawLine(x1, y1, x2+1, y2, paint);
	}
	
	public void fillRect(int x, int y, int w, int h)
	{
		// FILL stays set on the shared Paint until drawRect switches it to STROKE.
		paint.setStyle(Paint.Style.FILL);
		int i_temp_color = getColor();
        paint.setColor(i_temp_color);
		canvas.drawRect(x, y, x+w, y+h, paint);
	}
	
	/**
	 * Draws exactly like the four-argument fillRect.
	 */
	public void fillRect(int x, int y, int w, int h, boolean m_KeepTransform)
	{
		paint.setStyle(Paint.Style.FILL);
		int i_temp_color = getColor();
		paint.setColor(i_temp_color);
		canvas.drawRect(x, y, x+w, y+h, paint);
	}	
			
	public void drawRect(int x, int y, int w, int h)
	{
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(x, y, x+w, y+h, paint);
	}
    public void fillRoundRect(int x, int y, int w, int h)
    {
        paint.setStyle(Paint.Style.FILL);
        rectf.set(x, y, x+w, y+h);
        // Corners use a fixed 8-pixel radius on both axes.
        canvas.drawRoundRect(rectf,8,8,paint);
    }

	public void drawString(String str, int x, int y, float size, Paint.Align align)
	{
		drawString(str.toCharArray(), x, y, size, align);
	}
	// Align: Paint.Align.LEFT (Paint.Align.RIGHT Paint.Align.CENTER)
	public void drawString(char[] str, int x, int y, float size, Paint.Align align)
	{
        // Size, alignment and antialiasing stay on the shared Paint, so later getTextWidth calls
        // measure with them.
        paint.setTextSize(size);
		paint.setTextAlign(align);
		paint.setAntiAlias(true);
		String tmp = new String(str);
		canvas.drawText(tmp, x, y, paint);
	}
	
	/**
	 * Measures with the text size the shared Paint currently holds; += on an int truncates each
	 * partial sum, e.g. two characters of width 7.6 sum to 14, not 15.
	 */
	public int getTextWidth(String str) {
		int i_temp_width = 0;
		int l_temp_len = str.length();
		float [] i_text_widths = new float [l_temp_len];
        paint.getTextWidths(str,i_text_widths);
		for (int i_index=0; i_index<l_temp_len; i_index++) {
			i_temp_width += i_text_widths[i_index];
		}
		return i_temp_width;
	}
	
    public String[] wrapText(String str, int width)
    {
		String []arrText;
    	// Size 15 here makes the measurements match drawPage, which draws at the same size.
    	paint.setTextSize(15);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setAntiAlias(true);
		// Null gives an empty array; a non-positive width or text that already fits gives one
		// line.
		if(str == null) arrText = new String[0];
		else if(width <= 0) arrText = new String[]{ str };
		else if (getTextWidth(str) <= width) arrText = new String[]{ str };
		else
		{
			// check wrap word
			char[] strData = str.toCharArray();
			Vector vtStr = new Vector();
			StringBuffer sbTemp = new StringBuffer();
			StringBuffer sbWord = new StringBuffer();
			
			// Each word is collected with its trailing space, and the line is flushed before any
			// word that would push it past width, e.g. width 50 and two 30-pixel words make two
			// lines; a word wider than width stays whole on its own line.
			for (int i = 0; i < strData.length; i++)
			{
				sbWord.append(strData[i]);
				if (strData[i] == ' ')
				{
					if (getTextWidth(sbTemp.toString())+ getTextWidth(sbWord.toString()) > width)
					{
						vtStr.add(sbTemp.toString());
						sbTemp.delete(0, sbTemp.length());
					}
					sbTemp.append(sbWord);
					sbWord.delete(0, sbWord.length());
				}
			}
			// The last word has no trailing space to end it inside the loop, so it gets the same
			// fit check here.
			if(sbWord.length() > 0)
			{
				if (getTextWidth(sbTemp.toString())+ getTextWidth(sbWord.toString()) > width)
				{
					vtStr.add(sbTemp.toString());
					sbTemp.delete(0, sbTemp.length());
				}
				sbTemp.append(sbWord);
			}
			if(sbTemp.length() > 0) vtStr.add(sbTemp.toString());
			// copy vector to string array.
			int pos = 0;
			arrText = new String[vtStr.size()];
			for(Enumeration e = vtStr.elements(); e.hasMoreElements();)
				arrText[pos++] = (String)e.nextElement();
		}

		return arrText;
    }
    
    public void drawPage(String[] strPage, int xPos, int yPos,
			int clientWidth, Paint.Align align) {
		
		// Baselines start at yPos and step down 15 pixels per line, matching wrapText's text size.
		int nLineHeight = 15;
		int nTempPos_y = yPos;
		
		for(int i = 0; i < strPage.length; i++)
		{
			paint.setTextSize(nLineHeight);
			paint.setTextAlign(align);
			paint.setAntiAlias(true);
			canvas.drawText(strPage[i], xPos, nTempPos_y, paint);
			nTempPos_y += nLineHeight;
		}
	}

	/************************************** TRANSFORM FUNCTIONS *****************************************/
	
	public static final byte FLIP_X      = 1;
	public static final byte FLIP_Y      = 2;
	public static final byte ROTATE_90 = 4;
	public static final byte FREE_ROT =  8;
	
    /**
     * Anchor bits for drawRegion and drawImage are combined with |, e.g. BOTTOM | HCENTER = 40
     * anchors at the bottom centre.
     */
    public static int TOP      = 1;
    public static int LEFT     = 2;
    public static int RIGHT    = 4;
    public static int BOTTOM   = 8;
    public static int VCENTER	= 16;
    public static int HCENTER	= 32;
	/**
	 * Static, so one count is shared by every CGraphics; it counts SetScale saves not yet popped
	 * by SetScale(), and CheckScale resets it to zero.
	 */
	public static int setscalecheck = 0;

    public void SetScale()
    {
    	// Pops the state pushed by SetScale(int, int, int) and decrements the count, never below
    	// zero.
    	this.canvas.restore();
    	if (setscalecheck > 0)
    	{
    		setscalecheck--;
    	}
    }
    
    public void SetScale(int percent)
    {
    	// The inner call leaves the count at 1 or more, CheckScale logs and zeroes it, and the
    	// increment sets it to 1, so one save is pushed and the count always ends at 1.
    	SetScale(percent,0,0);
		CheckScale();
		setscalecheck++;
    }

	public void SetScale(int percent, int x,int y)
	{
		this.canvas.save();
		// percent is in 256ths, scaled about (x, y): 256 keeps the size, 128 halves it, 512
		// doubles it.
		this.canvas.scale(percent/256.0f, percent/256.0f,x,y);
		CheckScale();
		setscalecheck++;
	}

	public int m_RenderObjectCnt = 0;
	public void ResetRenderObject() { ResetRenderObject(false);	}
	public void ResetRenderObject(boolean m_KeepTransform)
	{
		m_RenderObjectCnt = 0; 
	}
    
	public void FreshRenderObject(){}
	
	// variable
	private Canvas canvas = null;
	private Paint paint = null; 
	// variable for object coordinates clip
	private int top = 0, left = 0, right = 320, bottom = 480;
	
	private Rect rect_src  = null;
	private Rect rect_dest = null;
	private Bitmap bitmap = null;
	private Bitmap.Config config;
	
	private int SCR_W = 320;
	private int SCR_H = 480;
	
	/**
	 * Translate only stores these offsets, cast to short so values outside -32768..32767 wrap;
	 * this class's drawing methods don't apply them.
	 */
	short []m_translate = new short[2];
    
    private RectF rectf;
	
	void Translate(int xPos, int yPos)
	{
		m_translate[0] = (short)xPos;
		m_translate[1] = (short)yPos;
	}
	short GetTranslateX() { return m_translate[0];  }
	short GetTranslateY() { return m_translate[1];  }

	/**
	 * Runs after every scale or rotate; while any SetScale saves are counted it logs and drops the
	 * count to zero, after which SetScale() restores without decrementing.
	 */
	public void CheckScale()
	{
		if (CGraphics.setscalecheck > 0)
    	{
			Log.d("bubblebash","!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!scale overwrite !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
			CGraphics.setscalecheck=0;
    	}
	}  
}
