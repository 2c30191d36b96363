/*
 * Draws text onto a copy of an image from assets and saves it as a PNG-style image file in the
 * app's default image folder. execute reads the text, the asset path, the output name and an
 * optional corner (0 when absent) by position, then reports the saved path or a failure.
 * saveWordBitmap first checks through isInsideFolder that the output name resolves inside the
 * image folder, then copies the asset, wraps the text to the image width and moves it to the
 * chosen corner. The result of the file write becomes the callback's outcome.
 */
package com.alritro.meap.plugin;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.alritro.meap.cordova.api.NSMeapCallbackContext;
import com.alritro.meap.cordova.api.NSMeapCordovaPlugin;
import com.alritro.meap.core.common.FileUtil;
import com.alritro.meap.core.common.utils.FilePathUtil;
import com.alritro.meap.core.util.BitmapUtil;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.IOException;

/**
 * 根据文字和assets中的图片生成带水印的图片到指定目录中
 */
public class NSMeapCreateWordImagePlugin extends NSMeapCordovaPlugin {


	@Override
	public boolean execute(String action, JSONArray args,
			NSMeapCallbackContext callbackContext) throws JSONException {
		String words=args.getString(0);//要生产的文字
		String path=args.getString(1);//assets中的图片路径
		String imageName=args.getString(2);//图片的名称
		// optInt yields 0 when the fourth argument is missing, which falls to the default top-left
		// placement.
		int position=args.optInt(3);//文字位置
		boolean flage=saveWordBitmap(words, path, position, imageName);
		if(flage){
			// The reported path joins the folder and name directly, so it matches the written file
			// only if the folder string ends with a separator.
			callbackContext.success("SaveImagePath:"+FilePathUtil.getDefaultImagePath(mActivity)+imageName);
		} else {
			callbackContext.error("Failed!");
		}
		return true;
	}
	
	private boolean saveWordBitmap(String txt,String assetsPath,int position,String savePathName){
		String imageDir = FilePathUtil.getDefaultImagePath(cordova.getCordovaActivity());
		// Rejects output names that resolve outside the image folder, e.g. "../x.png", before any
		// image work is done.
		if (!isInsideFolder(imageDir, savePathName)) {
			return false;
		}
		Bitmap ret = BitmapUtil.getImageFromAssetsFile(assetsPath,cordova.getCordovaActivity());
		int width = ret.getWidth();
		int height = ret.getHeight();
		// The new bitmap has the same size and pixel config as the asset, and src equals dst, so
		// the asset is copied 1:1 as the background.
		Bitmap bmp = Bitmap.createBitmap(width, height, ret.getConfig());
		Canvas canvas = new Canvas(bmp);
		Paint paint = new Paint();
		paint.setDither(true); //设置防抖动    
		paint.setFilterBitmap(true);//设置位图滤波    
		Rect src = new Rect(0, 0, ret.getWidth(), ret.getHeight());
		Rect dst = new Rect(0, 0, width, height);
		canvas.drawBitmap(ret, src, dst, paint);

		TextPaint tp = new TextPaint(TextPaint.ANTI_ALIAS_FLAG    
				| TextPaint.DEV_KERN_TEXT_FLAG);
		tp.setTextSize(25);//设置字体大小
		tp.setTypeface(Typeface.DEFAULT);//设置字体样式
		tp.setColor(Color.BLUE);//设置字体颜色
		//带文字的图形
		StaticLayout layout = new StaticLayout(txt, tp, width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
		//取得文字中最大长度的行
		float maxTextWidth=0f;
		// The widest line sets the right-side offset, so right-aligned text stays fully inside the
		// image.
		for(int i=0;i<layout.getLineCount();i++){
			if(maxTextWidth<layout.getLineWidth(i)){
				maxTextWidth=layout.getLineWidth(i);
			}
		}
		switch(position){
		case 1: // 左上角
			canvas.translate(0, 0);
			break;
		case 2: // 左下角
			canvas.translate(0, height - layout.getHeight());
			break;
		case 3: // 右上角
			canvas.translate(width - maxTextWidth, 0);
			break;
		case 4: // 右下角
			canvas.translate(width - maxTextWidth, height-layout.getHeight());
			break;
		default:
			//默认布局在左上角
			canvas.translate(0,0);
		}
		layout.draw(canvas);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return FileUtil.writeImage(bmp,imageDir, savePathName);
	}

	/**
	 * Both paths are made canonical, so ".." parts and links are resolved before comparing; a null
	 * name or an IOException gives false.
	 */
	private static boolean isInsideFolder(String folder, String name) {
		if (name == null) {
			return false;
		}
		try {
			File base = new File(folder == null ? "" : folder).getCanonicalFile();
			String basePath = base.getPath();
			String target = new File(base, name).getCanonicalPath();
			// The trailing separator keeps a folder like "/img" from matching a target in "/img2".
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			return target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

}
