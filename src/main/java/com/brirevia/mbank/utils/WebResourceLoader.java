/*
 * Serves script and style resources to a WebView from a local database. cacheScriptsToDb decrypts
 * every asset under scnxencrypt and stores it in the JsContent table, keyed by a resolved name.
 * injectPage takes a JSON request of urls and a callback name and looks up each .js or .css url
 * under the same key. Once all are loaded, it runs the scripts, passes the joined CSS to
 * YT.loadCss and calls the callback in the page. injectPage finds nothing unless cacheScriptsToDb
 * has filled the table first.
 */
package com.brirevia.mbank.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.webkit.WebView;

import com.brirevia.mbank.config.AppConfig;
import com.brirevia.mbank.database.DatabaseManager;
import com.brirevia.mbank.utils.crypto.ContentDecryptor;
import com.brinevik.common.security.codec.FileNameResolver;
import com.brinevik.utils.StringUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * webview资源加载管理类
 *
 */
public final class WebResourceLoader {
    private Activity activity;
    WebView webView;
    private String content;
    private List<String> fileNames;
    private String currentFile;
    private JSONArray urls;
    private String callback;
    private Map<String, String> resourceMap;
    private int jsCount;
    private String scriptContent;

    /**
     * Queues the javascript: URL on the WebView's message queue, so scripts run on its thread in
     * the order they were posted.
     */
    private void loadJavaScriptToWebView(final String javascript) {
        webView.post(new LoadUrlRunnable(this, javascript));
    }

    /**
     * Turns a url into the stored asset name: the text between the last slash and the last
     * question mark, plus ".encrypt". For example, "js/app.js?v=2" gives "app.js.encrypt".
     */
    private static String encryptedName(String s) {
        int index = s.lastIndexOf("/");
        int start = s.lastIndexOf("?");
        if (start < 0) {
            start = s.length();
        }
        String substring = s.substring(index + 1, start);
        substring += ".encrypt";
        return substring;
    }

    /**
     * Returns JS_CONTENT from the last matching row, or null when none matches, and closes the
     * database on both paths.
     */
    private String loadScriptFromDb(String jsName) {
        scriptContent = null;
        Cursor cursor = DatabaseManager
                .getInstance(activity)
                .getDatabase()
                .rawQuery("select * from JsContent where JS_NAME = ?",
                        new String[]{jsName});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                scriptContent = cursor.getString(cursor.getColumnIndex("JS_CONTENT"));
            }
            DatabaseManager.getInstance(activity);
            DatabaseManager.closeCursor(cursor);
            DatabaseManager.getInstance(activity).close();
            return scriptContent;
        } else {
            DatabaseManager.getInstance(activity).close();
            return scriptContent;
        }
    }

    /**
     * 将脚本解密后写入数据库
     *
     * @param activity 上下文对象
     */
    public final void cacheScriptsToDb(Activity activity) {
        this.activity = activity;
        this.fileNames = new ArrayList<String>();
        try {
            // A failed listing leaves the list empty, so nothing is written and the done flag is
            // still set below.
            String[] names = activity.getResources().getAssets().list("scnxencrypt");
            for (String name : names) {
                if (!StringUtils.isEmpty(name)) {
                    fileNames.add(name);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            SQLiteDatabase db = DatabaseManager.getInstance(activity).getDatabase();
            // One ContentValues is reused; both columns are put again for each file, so every
            // insert carries the current file's values.
            ContentValues cv = new ContentValues();
            for (int i = 0; i < fileNames.size(); i++) {
                currentFile = fileNames.get(i);
                // Any older row with the same resolved name is deleted first, so rerunning leaves
                // one row per script.
                db.delete("JsContent", "JS_NAME=?"
                        , new String[]{FileNameResolver.resolve(currentFile)});
                content = AssetUtils.readAssetText(activity, "scnxencrypt/" + currentFile);
                content = ContentDecryptor.getInstance().decrypt(content);

                cv.put("JS_NAME", FileNameResolver.resolve(currentFile));
                cv.put("JS_CONTENT", content);
                db.insert("JsContent", null, cv);
            }
            // Marks decryption done for this app version. An exception in any file skips this flag
            // and leaves the later files uncached.
            SharedPrefs.putBoolean("ENCRYPT" + AppConfig.versionName, true);
        } catch (Exception e1) {
            Log.e("TAG", "loadWebSrcUtil" + e1.getMessage());
        } finally {
            DatabaseManager.getInstance(activity).close();
        }
    }

    private void injectResources() {
        // Acts only once every expected resource is in the map; injectPage calls this after each
        // lookup, so only the last call injects. Duplicate urls collapse to one map key, and the
        // map then never reaches jsCount.
        if (resourceMap.size() == jsCount) {
            StringBuffer strBuffer = new StringBuffer();
            for (int i = 0; i < urls.length(); i++) {
                try {
                    String url = urls.optString(i).toString();
                    String key = FileNameResolver.resolve(encryptedName(url));
                    // Scripts are injected one per url in list order, while CSS is collected and
                    // sent in a single call after them.
                    if (url.contains(".js")) {
                        loadJavaScriptToWebView("javascript:" + resourceMap.get(key));
                    } else if (url.contains(".css")) {
                        strBuffer.append(resourceMap.get(key));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            String css = strBuffer.toString();
            try {
                // The CSS is URL-encoded before being placed inside the quoted JavaScript
                // argument; if encoding fails, the raw text is used.
                css = URLEncoder.encode(css, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            loadJavaScriptToWebView("javascript:YT.loadCss('" + css + "')");
            loadJavaScriptToWebView("javascript:" + callback + "()");
        }

    }

    /**
     * 将数据库中的js资料库加载到webview中
     *
     * @param params   参数
     * @param activity 上下文对象
     * @param webView  要加载到的webview
     */
    public final void injectPage(String params, Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
        this.resourceMap = new HashMap<String, String>();
        try {
            // "urls" may be a JSON array or a string holding one, since optString turns either
            // into text that is parsed again.
            JSONObject jsonObject = new JSONObject(params);
            String jojo = jsonObject.optString("urls", "").toString();
            urls = new JSONArray(jojo);
            callback = jsonObject.optString("callback", "").toString();
            // Counts how many urls will be looked up so injectResources can tell when the last one
            // has arrived; e.g. [a.js, b.css, c.png] gives 2.
            jsCount = 0;
            for (int jo = 0; jo < this.urls.length(); jo++) {
                String url = this.urls.optString(jo).toString();
                if (url.contains(".js") || url.contains(".css")) {
                    jsCount++;
                }
            }

            for (int jo = 0; jo < this.urls.length(); jo++) {
                String url = this.urls.optString(jo).toString();
                if (url.contains(".js") || url.contains(".css")) {
                    try {
                        url = FileNameResolver.resolve(encryptedName(url));
                        content = loadScriptFromDb(url);
                        // A script with no row is stored as null, which still counts toward the
                        // total.
                        resourceMap.put(url, content);
                        injectResources();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
