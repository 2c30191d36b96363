/*
 * Reads text assets bundled with the app, either as one joined string or as a list of lines. Both
 * helpers open the asset through the resources' AssetManager and close the stream in a finally
 * block.
 */
package com.brirevia.mbank.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class AssetUtils {
    /**
     * Set once when the class is initialized to the external storage path plus a trailing slash,
     * so callers can append a relative name directly.
     */
    public static final String sdcardRoot = Environment.getExternalStorageDirectory()
            + "/";

    public AssetUtils() {
        super();
    }

    /**
     * read resource from assets of the app
     */
    public static String readAssetText(Activity activity, String assetName) {
        InputStreamReader reader = null;
        BufferedReader bufReader = null;
        String contents = "";
        try {
            reader = new InputStreamReader(activity.getResources().getAssets()
                    .open(assetName));
            bufReader = new BufferedReader(reader);
            String subStr = "";
            // Lines are appended with no separator, so line breaks are dropped: an asset holding
            // "ab" and "cd" on two lines returns "abcd".
            while ((subStr = bufReader.readLine()) != null) {
                contents += subStr;
            }
        } catch (Exception e) {
            String error = "Exception:" + e.getMessage();
            e.printStackTrace();
        } finally {
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return contents;
    }

    public static List<String> readAssetLines(Context context, String fileName) {
        List<String> listStr = null;
        InputStream in = null;
        try {
            listStr = new ArrayList<String>();
            AssetManager am = context.getResources().getAssets();
            in = am.open(fileName);
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    in, "UTF-8"));
            String line = "";
            while ((line = reader.readLine()) != null) {
                listStr.add(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            listStr = null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return listStr;
    }
}
