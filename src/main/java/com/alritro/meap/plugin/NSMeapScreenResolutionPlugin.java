/*
 * Reports display metrics to a script caller as a JSON string. ph and pw hold the vertical and
 * horizontal physical dpi, pi holds the density dpi, and rh and rw hold the default display's
 * height and width in pixels. Neither the action name nor the arguments are read, and every call
 * answers success and returns true.
 */
package com.alritro.meap.plugin;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.alritro.meap.cordova.api.NSMeapCallbackContext;
import com.alritro.meap.cordova.api.NSMeapCordovaPlugin;
import com.alritro.meap.core.util.NSMeapLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NSMeapScreenResolutionPlugin extends NSMeapCordovaPlugin {

    @Override
    public boolean execute(String action, JSONArray args,
            NSMeapCallbackContext callbackContext) throws JSONException {
        NSMeapLogger.d("action : " + action);
        
        DisplayMetrics dm = new DisplayMetrics(); 
        // The new DisplayMetrics created above is replaced by the resources' own metrics object,
        // so only these values are used.
        dm = cordova.getCordovaActivity().getResources().getDisplayMetrics();
        
        float density  = dm.density;       
        float xdpi = dm.xdpi;
        float ydpi = dm.ydpi;
        
        Display display = ((WindowManager) cordova.getCordovaActivity()
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // rw and rh come from the window manager's default display, while the sizes logged below
        // come from the resources' metrics.
        int  realWidth = display.getWidth();
        int  realHeight = display.getHeight(); 
        NSMeapLogger.d("heigth : " + dm.heightPixels);
        NSMeapLogger.d("width : " + dm.widthPixels);
        
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ph", ydpi);
        jsonObject.put("pw", xdpi);
        jsonObject.put("pi", dm.densityDpi);
        
        jsonObject.put("rh", realHeight);
        jsonObject.put("rw", realWidth);
        callbackContext.success(jsonObject.toString());
        return true;
    }

}
