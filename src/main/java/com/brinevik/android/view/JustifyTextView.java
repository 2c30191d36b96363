/*
 * TextView that draws its own text to justify it. Each laid-out line except the last, and except
 * lines ending in a newline, has its spare width spread as equal gaps between characters. Wrapping
 * still comes from TextView's own layout; only the horizontal spacing changes.
 */
package com.brinevik.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class JustifyTextView extends TextView{  
	private int baselineY;  
	private int availableWidth;  

	public JustifyTextView(Context context, AttributeSet attrs) {  
		super(context, attrs);  
	}  

	@Override   
	protected void onDraw(Canvas canvas) {  
		// super.onDraw is never called, so this method alone paints the text, using the current
		// text color.
		TextPaint paint = getPaint();  
		paint.setColor(getCurrentTextColor());  
		paint.drawableState = getDrawableState();  

		availableWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();  
		String text = getText().toString();  

		baselineY = getPaddingTop(); 
		baselineY += getTextSize();//文字具体高度 

		// 获取Textview的Layout对象，根据Layout对象来获取行数，行起始位置等。  
		Layout layout = getLayout();  
		if (layout != null) {  
			Paint.FontMetrics fm = paint.getFontMetrics();  

			// For example, descent 10 and ascent -30 give 40; with spacing multiplier 1.2 and add
			// 0 the line step becomes 48.
			int layoutHeight = (int) Math.ceil(fm.descent - fm.ascent);  

			layoutHeight = (int) (layoutHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd());  

			for (int i = 0; i < layout.getLineCount(); i++) {   

				int lineStart = layout.getLineStart(i); //当前行第一个字符在字符串中的位置  
				int lineEnd = layout.getLineEnd(i); //当前行最后一个字符在字符串中的位置（不包括在内）  

				float width = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());  
				String line = text.substring(lineStart, lineEnd);  

				boolean needScale = false;  
				if (line != null && line.length() != 0)  
				{  
					needScale = line.charAt(line.length() - 1) != '\n';  
				}  

				// The last line and lines ending in a newline are drawn left-aligned at their
				// natural width.
				if (needScale && i < layout.getLineCount() - 1) {  
					// 如果需要缩放并且不是最后一行，则通过调整x坐标来调节左右间距  
					float x = getPaddingLeft();
					if (line.length() > 3)
					{
						// Two leading ASCII spaces are drawn at natural width and cut off, so they
						// get no extra gap.
						if (line.charAt(0) == ' ' && line.charAt(1) == ' ')
						{
							//双空格缩进，是写死的不让缩放
							canvas.drawText("  ", x, baselineY, getPaint());
							x += StaticLayout.getDesiredWidth("  ", getPaint());
							line = line.substring(2);
						}
					}
				  
					int first = 0;  
					if(line.length() > 2)
					{
						// Two leading full-width spaces are likewise drawn as a fixed indent and
						// skipped by the loop through first.
						if (line.charAt(0) == '　' && line.charAt(1) == '　'){
							String head = line.substring(0, 2);
							float w = StaticLayout.getDesiredWidth(head, getPaint());
							canvas.drawText(head, x, baselineY, getPaint());
							x += w;
							first = 2;
						}
					} 
															 
					int len = line.length() - first - 1;  
					// For example, availableWidth 300, measured width 280 and 11 characters with
					// no indent give len 10 and blank 2, so ten gaps of 2 fill the 20 spare
					// pixels.
					float blank = (availableWidth - width)/ (float) (len);  

					for (int j = first; j < line.length(); j++) {  
						char c = line.charAt(j);  
						String converter=String.valueOf(c);
						float temp = StaticLayout.getDesiredWidth(converter, getPaint()); 
						canvas.drawText(converter, x, baselineY, getPaint());  
						x+=temp+blank;  
					}  
				} else {  
					//最后一行百分百左对齐  
					canvas.drawText(line, getPaddingLeft(), baselineY, paint);  
				}  
				baselineY += layoutHeight;//这个是每行的y
			}  
		}    
	}  

	@Override  
	protected void onLayout(boolean changed, int left, int top, int right,  
			int bottom) {  
		super.onLayout(changed, left, top, right, bottom);  
	}  
}
