/*
 * Holds one Android Bitmap as an image, made blank, decoded from encoded bytes, or built from ARGB
 * ints. It hands out CGraphics objects whose canvas draws into that bitmap, and each factory call
 * increments a static counter.
 */
package com.solsatra.bubblebashfull;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

//-----------------------------------------------------------------------------------------------------------------------

public class CImage
{
	public CGraphics getGraphics()
	{
		// Drawing through the returned object changes this image's pixels.
		return new CGraphics(new Canvas(bitmap));
	}
	
	public CGraphics getGraphicsBmp()
	{
		// Also makes this image's bitmap the drawRGB staging buffer.
		return new CGraphics(new Canvas(bitmap),bitmap);
	}
	public void setBitmap(Bitmap bmp) {
		bitmap=bmp;
	}
	public Bitmap getBitmap() { return bitmap; }
	
	/**
	 * Create a blank RGB_565 image of the given size
	 *
	 */
	public static CImage createImage(int width, int height)
	{
		m_noImages++;
		CImage img = new CImage();
		img.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		return img;
	}
	
	public static CImage createImage(byte bytes[], int offset, int length)
	{
		m_noImages++;
		CImage img = new CImage();
			
		// BitmapFactory returns null for data it cannot decode, leaving the image without a
		// bitmap.
		img.bitmap = BitmapFactory.decodeByteArray(bytes, offset, length);

		return img;
	}
	
	public static CImage createRGBImage(int[] rgb, int w, int h, boolean processAlpha) {
		m_noImages++;
		CImage img = new CImage();
		
		int idx = w * h;
				
		// ARGB_4444 keeps alpha at 4 bits per channel; RGB_565 drops it, so every pixel is opaque.
		if(processAlpha){
			img.bitmap = Bitmap.createBitmap(rgb, w, h, Bitmap.Config.ARGB_4444);
		}else{
			img.bitmap = Bitmap.createBitmap(rgb, w, h, Bitmap.Config.RGB_565);
		}
	        		
		return img;
	}
	
	public int getWidth()  { return bitmap.getWidth();   }
	public int getHeight() { return bitmap.getHeight();  }

	/**
	 * Set background color for image by RGB value
	 *
	 * @param RGB Color value
	 */
	public void clear(int RGB)
	{
		bitmap.eraseColor(RGB);
	}

    private Bitmap bitmap = null;
	private static  int m_noImages = 0; // number of images created
}
