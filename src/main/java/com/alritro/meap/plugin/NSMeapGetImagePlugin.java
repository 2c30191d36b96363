/*
 * Lets the user pick an image from the device gallery and returns its file path. execute saves the
 * callback and starts a pick intent on external images with request code get_image.
 * onActivityResult acts on an OK result with that code: it looks up the image's DATA column
 * through the content resolver and sends the path.
 */
package com.alritro.meap.plugin;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.alritro.meap.cordova.api.NSMeapCallbackContext;
import com.alritro.meap.cordova.api.NSMeapCordovaPlugin;
import com.alritro.meap.core.util.NSMeapLogger;

import org.json.JSONArray;

public class NSMeapGetImagePlugin extends NSMeapCordovaPlugin {
	
	private int get_image = 1;
	private NSMeapCallbackContext callbackContext;
	
	@Override
    public boolean execute(String action, JSONArray args,
            NSMeapCallbackContext callbackContext) {
		// Each call replaces the stored callback, so only the latest request receives the result.
		this.callbackContext = callbackContext;
		
        Intent i = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        cordova.startActivityForResult((NSMeapCordovaPlugin) this,i, get_image);
        
        return true;
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		NSMeapLogger.i("onActivityResult");
		// Results other than RESULT_OK, such as a cancelled pick, send nothing to the callback.
		if(resultCode==Activity.RESULT_OK) {
			if(requestCode==get_image) {
				NSMeapLogger.i("onActivityResult handle");
	            Uri selectedImage = data.getData();
	            String[] filePathColumn = {MediaStore.Images.Media.DATA};
	            Cursor cursor = mActivity.getContentResolver().query(selectedImage,filePathColumn, null, null, null);
	            // Stays null when the query returns no cursor, no row or no DATA column; success
	            // is then called with null.
	            String picturePath = null;
	            if (cursor != null) {
	                try {
	                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
	                    if (cursor.moveToFirst() && columnIndex >= 0) {
	                        picturePath = cursor.getString(columnIndex);
	                    }
	                } finally {
	                    // Closing in finally releases the cursor even if reading the column
	                    // throws.
	                    cursor.close();
	                }
	            }
	            NSMeapLogger.i("onActivityResult handle picturePath = " + picturePath);
	            
	            callbackContext.success(picturePath);
			}
		}
	}	
}
