/*
 * Bitmap effects. blur makes a blurred copy by running a box blur five times over rows and then
 * columns. createReflection appends a faded mirror of an image's lower half below it. The blur
 * works on int ARGB arrays, and each pass writes its output transposed, so two calls with width
 * and height swapped blur both directions and end back in row order. blurPixelsEdge adds a last
 * pair of passes that weight neighbours by the fractional part of the radius.
 */
package com.ixlevo.classic.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 图片模糊效果工具
 */

public final class FastBlur {

    /**
     * Only the integer part is used by blurPixels; at 5 the window is 11 pixels wide.
     */
    private static float radiusX = 5F;
    private static float radiusY = 5F;
    /**
     * Number of row-plus-column pass pairs.
     */
    private static int itter = 5;

    /**
     * 完成图片高斯模糊，形成毛玻璃
     * @param bm 原位图
     * @return 返回处理完的效果
     */
    public static Drawable blur(Bitmap bm){
        int w = bm.getWidth();
        int h = bm.getHeight();
        int pa[] = new int[w * h];
        int pb[] = new int[w * h];
        // pa and pb swap roles each pass, so after every pair and after the edge passes the result
        // is back in pa.
        Bitmap blur = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bm.getPixels(pa, 0, w, 0, 0, w, h);
        for (int i = 0; i < itter; i++) {
            blurPixels(pa, pb, w, h, radiusX);
            blurPixels(pb, pa, h, w, radiusY);
        }

        blurPixelsEdge(pa, pb, w, h, radiusX);
        blurPixelsEdge(pb, pa, h, w, radiusY);

        blur.setPixels(pa, 0, w, 0, 0, w, h);
        return new BitmapDrawable(blur);
    }

    private static void blurPixels(int[] pA, int[] pB, int _w, int _h, float radius) {
        int w_m_1 = _w - 1;
        // With radius 5, div is 11. The table maps any channel sum from 0 to 2815 straight to
        // sum/11, avoiding a division per pixel; the largest real sum is 11×255 = 2805.
        int div = (int) radius * 2 + 1;
        int[] ar = new int[div * 256];
        int[] tempAll = new int[4];

        for (int i = 0; i < ar.length; i++) {
            ar[i] = i / div;
        }

        int as = 0;
        int rs = 0;
        int gs = 0;
        int bs = 0;
        int ti = _h;
        for (int y = 0; y < _h; y++) {
            as = rs = gs = bs = 0;
            int ind;
            // Seeds the window for x = 0 by clamping indexes below 0 to the first pixel; with
            // radius 5, pixel 0 is counted six times.
            for (int i = -(int) radius, j = y * _w; i <= radius; i++) {
                ind = j + (i < 0 ? 0 : (i > w_m_1 ? w_m_1 : i));
                int c = pA[ind];
                as += c >> 24 & 0xFF;
                rs += c >> 16 & 0xFF;
                gs += c >> 8 & 0xFF;
                bs += c & 0xFF;
            }
            int c;
            for (int x = 0, ri = y; x < _w; x++, ri += ti, as += tempAll[0], rs += tempAll[1], gs += tempAll[2],
                    bs += tempAll[3]) {
                c = (ar[as] << 24) | (ar[rs] << 16) | (ar[gs] << 8) | ar[bs];
                // ri starts at y and steps by _h, so pixel (x, y) lands at index x*_h + y, the
                // transposed layout.
                pB[ri] = c;

                // Slides the window: the sum gains the pixel entering at x+r+1 and loses the one
                // leaving at x-r, both clamped to the row, and the loop's update clause applies
                // the difference.
                ind = x + (int) radius + 1;
                ind = ind > w_m_1 ? w_m_1 : ind;
                c = pA[y * _w + ind];
                tempAll[0] = c >> 24 & 0xFF;
                tempAll[1] = (c & 0xFF0000) >> 16;
                tempAll[2] = (c & 0xFF00) >> 8;
                tempAll[3] = c & 0xFF;

                ind = x - (int) radius;
                ind = ind < 0 ? 0 : ind;
                c = pA[y * _w + ind];

                tempAll[0] -= c >> 24 & 0xFF;
                tempAll[1] -= (c & 0xFF0000) >> 16;
                tempAll[2] -= (c & 0xFF00) >> 8;
                tempAll[3] -= c & 0xFF;
            }
        }
    }

    
    /**
     * 图片加倒影
     */
    public static Bitmap createReflection(Bitmap originalImage) {
        final int reflectionGap = 4;  
        int width = originalImage.getWidth();
        int height = originalImage.getHeight();
        Matrix matrix = new Matrix();

        // Scaling y by -1 mirrors the lower half taken below, so its bottom row comes first.
        matrix.preScale(1, -1);

        Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0,
                height / 2, width, height / 2, matrix, false);

        // The canvas is 1.5 times the height; a 200x100 image gives 200x150.
        Bitmap bitmapWithReflection = Bitmap.createBitmap(width,(height + height / 2), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmapWithReflection);

        canvas.drawBitmap(originalImage, 0, 0, null);
        
        Paint defaultPaint = new Paint();
    	  // A default Paint is opaque black, so this draws a dark 4-pixel strip between the image
    	  // and its reflection.
    	  canvas.drawRect(0, height, width, height + reflectionGap, defaultPaint);  
  
        canvas.drawBitmap(reflectionImage, 0, height + reflectionGap, null);
        // 下方倒影
        Paint paint = new Paint();
        LinearGradient shader = new LinearGradient(0, originalImage.getHeight(),0, bitmapWithReflection.getHeight() + reflectionGap, 0x70ffffff,  0x00ffffff, Shader.TileMode.MIRROR);
        paint.setShader(shader);
        // DST_IN keeps the reflection's colours but multiplies their alpha by the gradient's,
        // fading from alpha 0x70 to fully transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));  
        canvas.drawRect(0, height, width, bitmapWithReflection.getHeight() + reflectionGap, paint);  
        
        return bitmapWithReflection;
    }
  //模糊边缘的
	private static void blurPixelsEdge(final int[] _pRF, final int[] _pRT, final int _w, final int _h, float radius) {
		// a is the fractional part of radius and b normalises the weights (1 for the pixel, a for
		// each neighbour). With radius 5F, a is 0 and b is 1, so every pixel passes through
		// unchanged and the pass only transposes.
		float a = radius - (int)radius;
		float b = 1 / (1F + 2 * a);
		
		for(int y = 0, ti = 0; y < _h; y++, ti +=  _w){
			
			int c = _pRF[ti];
			// The first and last pixels of each row are copied without blending; output is
			// transposed as in blurPixels, with ri stepping by _h.
			_pRT[y] = c;
			int ri = y + _h;
			
			int ttt;
			
			for(int x = 1; x < _w - 1; x++){
				int yi = ti + x;
				int cM = _pRF[yi - 1];
				c = _pRF[yi];
				int cF = _pRF[yi + 1];
				
				int cFBlur = (int)(((cF & 0xFF) + (cM & 0xFF)) * a);
				int cFBlurAll = cFBlur + (c & 0xFF);
				cFBlurAll *= b;
				ttt = (cFBlurAll & 0xFF);
				
				cFBlur = (int)((((cM >> 24) & 0xFF) + ((cF >> 24) & 0xFF)) * a);
				cFBlurAll = cFBlur + ((c >> 24) & 0xFF);
				cFBlurAll *= b;	
				ttt |= ((cFBlurAll & 0xFF) << 24);
				
				cFBlur = (int)((((cM >> 16) & 0xFF) + ((cF >> 16) & 0xFF)) * a);
				cFBlurAll = cFBlur + ((c >> 16) & 0xFF);
				cFBlurAll *= b;
				ttt |= ((cFBlurAll & 0xFF) << 16);
				
				cFBlur = (int)((((cM >> 8) & 0xFF) + ((cF >> 8) & 0xFF)) * a);
				cFBlurAll = cFBlur + ((c >> 8) & 0xFF);
				cFBlurAll *= b;
				ttt |= ((cFBlurAll & 0xFF) << 8);
				
				_pRT[ri] = ttt;
				ri += _h;
			}
			
			c = _pRF[ti + _w - 1];
			_pRT[ri] = c;
		}
		
	}

}
