/*
 * Converts an Android Bitmap into the one-byte-per-pixel grey matrix that ZXing decodes. The
 * constructor reads every ARGB pixel once and stores a grey value row by row at index y*width+x;
 * getMatrix returns that array and getRow copies one row of it.
 */
package com.fenletro.app.zxing;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

/**
 * 将 Bitmap 转换为灰度数据供 ZXing 解码使用
 */
public final class BitmapLuminanceSource extends LuminanceSource {

	private final byte[] matrix;

	public BitmapLuminanceSource(Bitmap bitmap) {
		super(bitmap.getWidth(), bitmap.getHeight());
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];

		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

		matrix = new byte[width * height]; 
		for( int j=0;j<height;j++)
		{
			int offset = j * width;
            for( int i=0;i<width;i++)
    		{
            	int pixel = pixels[offset+i];  
                int R = (pixel >> 16) & 0xff;  
                int G = (pixel >> 8) & 0xff;  
                int B = pixel & 0xff;
                // Pixels with equal channels use weights that sum to 255, then shift right by 8.
                // For example, R=G=B=100 gives 25500>>8 = 99. Coloured pixels use (R+2G+B)/4, so
                // R=200, G=100, B=0 gives 400>>2 = 100.
                if (R == G && G==B){//灰度像素  
                	matrix[offset + i] = (byte) (((R*76 + G*151 + B*28) >> 8)); 
                }else{  
                    //彩色像素  
                	matrix[offset + i] = (byte) ((R+(G<<1)+B) >> 2);
                }  
              
    		}
		}
	}

	@Override
	public byte[] getMatrix() {
		return matrix;
	}

	@Override
	public byte[] getRow(int y, byte[] row) {
		if (y < 0 || y >= getHeight()) {
			throw new IllegalArgumentException("Requested row is outside the image: " + y);
		}
		int width = getWidth();
		// The caller's buffer is reused when it is long enough. Otherwise a row of exactly width
		// bytes is allocated.
		if (row == null || row.length < width) {
			row = new byte[width];
		}
		System.arraycopy(matrix, y * width, row, 0, width);
		return row;
	}
}
