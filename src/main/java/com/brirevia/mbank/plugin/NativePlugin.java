/*
 * Exposes native features to pages shown in a WebView: pages call the @JavascriptInterface methods
 * with JSON or plain strings, and the work that touches UI runs on the UI thread. Results go back
 * to the page by loading "javascript:callback(...)" URLs into this plugin's own view, with the
 * page's callback names placed straight into the script text. Some state is shared across calls:
 * the single wait dialog and its auto-hide counter, the saved string, the scan-pay callback, the
 * upload result fields, and static fields such as the last-constructed view and the gesture
 * callbacks. A few flows depend on call order: a saveWebStr store before a read, twoCodePay before
 * twoCOdePayResult, and setTopBarSetListener before the title and toolbar calls.
 */
package com.brirevia.mbank.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alritro.meap.core.common.NSMeapFileUtil;
import com.alritro.meap.core.dmo.DataBean;
import com.alritro.meap.core.dmo.endpoint.FileEndpoint;
import com.alritro.meap.core.net.http.NSMeapDataBeanHttpResponseHandler;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.alritro.meap.core.net.http.response.NSMeapHttpResponse;
import com.fenletro.app.zxing.TwoDimensionCodeActivity;
import com.brirevia.mbank.R;
import com.brirevia.mbank.activity.CameraActivity;
import com.brirevia.mbank.activity.GestureEditActivity;
import com.brirevia.mbank.activity.LoginActivity;
import com.brirevia.mbank.activity.chat.EmojiDialog;
import com.brirevia.mbank.activity.chat.sortlistview.FriendsListChioceActivity;
import com.brirevia.mbank.common.HttpHelper;
import com.brirevia.mbank.common.TempStore;
import com.brirevia.mbank.config.AppConfig;
import com.brirevia.mbank.utils.ServiceRequestManager;
import com.brirevia.mbank.utils.SharedPrefs;
import com.brirevia.mbank.utils.WebResourceLoader;
import com.brirevia.mbank.operator.Operator;
import com.brirevia.mbank.operator.OperatorDialog;
import com.brirevia.mbank.operator.OperatorSelectListener;
import com.brinevik.utils.DialogUtils;
import com.brinevik.utils.DeviceUtils;
import com.brinevik.utils.ProgressDialogFactory;
import com.brinevik.utils.StringUtils;
import com.brinevik.utils.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one activity and its WebView; the activity is used for dialogs, intents,
 * results and posting work to the UI thread.
 */
public class NativePlugin
{
    Activity activity;

    /**
     * Static and replaced by every constructor call, so webViewLoadUrl targets whichever plugin
     * was built last, while this instance's callbacks use ownView.
     */
    public static WebView webView;

    private final WebView ownView; // this screen's own view: its page's callbacks go here, whichever screen is in front

    /**
     * Holds the builder of the most recent session-timeout dialog; each showSessionTimeOut call
     * builds a fresh one.
     */
    static AlertDialog.Builder buil;

    private String tag = "NativePlugin";

    /**
     * Created once by alertinfo and then reused, so each call overwrites the title, message and
     * both buttons to keep settings from an earlier alert from carrying over.
     */
    AlertDialog.Builder builder;

    /**
     * The one wait dialog shared by both showWaitPanel forms and both hideWaitPanel forms; it is
     * created on the first show.
     */
    ProgressDialog dialog;

    /**
     * Built without a looper argument, so messages are handled on the thread that constructs the
     * plugin. A message hides the dialog only when its what equals the current hideSeq, so a timer
     * started by an earlier show cannot close a dialog that was shown again later.
     */
    Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Example: a show at 0s gets number 1 and another show at 20s gets number 2; the
            // message for 1 arrives at 30s and is ignored, and the message for 2 at 50s hides the
            // dialog.
            if (dialog != null && msg.what == hideSeq)
            {
                // Skips the dismiss when the dialog is already hidden or the activity is
                // finishing.
                if (dialog != null && dialog.isShowing() && !activity.isFinishing())
                {
                    dialog.dismiss();
                }
            }
        }
    };

    private String localLatitude; // 纬度

    private String localLongitude;// 经度

    /**
     * respCode read from the last upload's data JSON; uploadFile resets it to empty and onFinish
     * compares it.
     */
    String uploadCode;

    /**
     * Raw data string from the last accepted upload response, handed to the success callback; null
     * until onSuccess sets it.
     */
    String clearJson;

    /**
     * Sets both the static shared view and this instance's own view to the given WebView.
     */
    public NativePlugin(Activity activity, WebView webView)
    {
        this.activity = activity;
        this.webView = webView;
        this.ownView = webView;
    }

    /**
     * Counts wait-dialog timers; only the message carrying the newest number may hide the dialog.
     */
    private int hideSeq;

    // 30秒后隐藏等待框
    final void setHidenTime()
    {
        // Takes the number when the timer starts, so the message carries the value from this show
        // and not from the moment it fires.
        final int seq = ++hideSeq;
        new Thread()
        {
            public void run()
            {
                try
                {
                    // Sleeps on its own thread so the UI thread stays free; 30 * 1000L is 30
                    // seconds.
                    Thread.sleep(30 * 1000L);
                    mHandler.sendEmptyMessage(seq);
                }
                catch (Exception e)
                {
                    // Sends the same number if the sleep is cut short, so the dialog is hidden
                    // early instead of staying up.
                    mHandler.sendEmptyMessage(seq);
                }
            };
        }.start();
    }

    /**
     * Shows a notice that cannot be cancelled and whose only button logs the user out, opens the
     * login screen with AppConfig.requestCodeLogin, and finishes the calling activity when
     * isFinish is true. The context must be an Activity, since it is cast for runOnUiThread and
     * finish.
     */
    public static void showSessionTimeOut(final Context context, final String msg,
            final boolean isFinish)
    {
        Activity activity = (Activity) context;
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    buil = new AlertDialog.Builder(context);
                    // Not cancellable, so back presses and outside taps cannot skip the logout
                    // path.
                    buil.setCancelable(false);
                    buil.setMessage(msg);
                    buil.setTitle("温馨提示");
                    buil.setNegativeButton("确定", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // Clearing userInfo makes userIsLogin and gotoUrl treat the user as
                            // logged out from now on.
                            LoginActivity.userInfo = null;
                            LoginActivity.startLoginActivity(activity, "", "", true,
                                    AppConfig.requestCodeLogin);
                            if (isFinish)
                            {
                                activity.finish();
                            }
                        }
                    });
                    buil.show();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * These three statics are filled by getDeviceInfo; they stay null until it runs and are shared
     * by all instances.
     */
    public static String ostype;

    public static String devicename;

    public static String deviceno;

    /**
     * Callback name from the most recent local call.
     */
    private String callbackFun;

    /**
     * An overload of Object.getClass by parameter, not an override; it returns null for any key.
     */
    public Object getClass(Object key)
    {
        return null;
    }

    /**
     * Stores manufacturer, the fixed OS name and the device id in the static fields, then calls
     * the callback with them as three single-quoted strings. Only the id is URL-encoded, so a
     * space in it arrives as +; if encoding throws, no callback is made.
     */
    @JavascriptInterface
    public void getDeviceInfo(final String callback)
    {
        try
        {
            devicename = android.os.Build.MANUFACTURER;
            ostype = "Android";
            deviceno = DeviceUtils.getDeviceId(activity);
            deviceno = URLEncoder.encode(deviceno, "UTF-8");
            loadUrl("javascript:" + callback + "('" + devicename + "','" + ostype + "','"
                    + deviceno + "')");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Static entry point for code that holds no plugin instance; it loads into the view of the
     * last plugin constructed.
     */
    public static void webViewLoadUrl(final String url)
    {
        loadUrlIn(webView, url);
    }

    /**
     * Posts to the view because bridge methods are called on a background thread, while a WebView
     * must be driven from the UI thread.
     */
    private static void loadUrlIn(final WebView view, final String url)
    {
        view.post(new Runnable()
        {
            @Override
            public void run()
            {
                view.loadUrl(url);
            }
        });
    }

    /**
     * Every callback in this class goes through here, so results reach the page that owns this
     * plugin even after another screen has built a newer one.
     */
    @JavascriptInterface
    public void loadUrl(String url)
    {
        loadUrlIn(ownView, url);
    }

    /**
     * Hands the URL to WebResourceLoader together with the activity and this screen's own view.
     */
    @JavascriptInterface
    public void loadResoruces(String url)
    {
        WebResourceLoader webResourceLoader = new WebResourceLoader();
        webResourceLoader.injectPage(url, activity, ownView);
    }

    /**
     * 创建js方法，js调此方法即可关闭当前页面
     */
    @JavascriptInterface
    public void gotoHomePage()
    {
        // Finishes straight from the bridge call; unlike gotoMenuPage it sets no result.
        activity.finish();
    }

    @JavascriptInterface
    public void gotoTokenPage()
    {
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                ServiceRequestManager.getInstance(activity).sendRegisterCode(false);
            }
        });
    }

    @JavascriptInterface
    public void gotoMenuPage()
    {
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // The result must be set before finish so that the caller receives RESULT_OK with
                // number -1.
                Intent intent = new Intent();
                intent.putExtra("number", -1);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });
    }

    /**
     * 创建js方法，js调此方法即可关闭当前页面
     */
    @JavascriptInterface
    public void gotoBack(final String back)
    {
        // The back argument is not used; any value closes the screen.
        activity.finish();
    }

    /**
     * 已登录时回调js方法，未登录时跳转原生登录界面
     * 
     * @param url
     *            登录后跳转页面的相对地址
     * @param callback
     *            已登录时调用的js方法
     */
    @JavascriptInterface
    public void gotoUrl(String url, String callback)
    {
        // A null userInfo counts as logged out.
        if (LoginActivity.userInfo != null && LoginActivity.userInfo.isLogin() == true)
        {
            loadUrl("javascript:" + callback + "()");
        }
        else
        {
            // Prefixes the page base from TempStore to the relative URL, so a base ending in
            // pages/ plus a.html gives pages/a.html; this full address goes to the login screen
            // with the MultiplexingWeb target.
            String mUrl = TempStore.getValue() + url;
            LoginActivity.startLoginActivity(activity, "MultiplexingWeb", mUrl, true, 0);
        }
    }

    /**
     * A single slot shared by all saveWebStr calls: a later store overwrites the earlier one, and
     * a read before any store sends the text null.
     */
    private String saveStr;

    // A page's bridge passes separate strings and cannot call the varargs form below.
    @JavascriptInterface
    public void saveWebStr(String str)
    {
        saveWebStr(new String[] { str });
    }

    @JavascriptInterface
    public void saveWebStr(String str, String callback)
    {
        saveWebStr(new String[] { str, callback });
    }

    /**
     * With one argument the string is stored. With two, the first is ignored and the second is
     * called as a callback with the stored string. Any other count does nothing. Example:
     * saveWebStr("abc") and then saveWebStr("x", "cb") loads javascript:cb('abc').
     */
    @JavascriptInterface
    public void saveWebStr(String... strs)
    {
        if (strs.length == 1)
        {
            saveStr = strs[0];
        }
        else if (strs.length == 2)
        {
            String callback = strs[1];
            loadUrl("javascript:" + callback + "('" + saveStr + "')");
        }

    }

    @JavascriptInterface
    public void httpRequest(String url)
    {
        // Sends no HTTP request itself; the string is loaded into this screen's view exactly as
        // loadUrl does.
        loadUrl(url);
    }

    /**
     * Reads flag, the two callback names and pwd from the JSON. Flag 1 opens the gesture editor
     * with pwd and LOGINACTION false. Flag 0 turns the gesture setting off, asks for OTP status
     * with 3 and calls the success callback at once. Other flags only update the stored fields,
     * and bad JSON is just logged.
     */
    @JavascriptInterface
    public void gestureOperation(String data)
    {
        try
        {
            final JSONObject jsonObj = new JSONObject(data);
            String flag = jsonObj.optString("flag");
            gesSuccBack = jsonObj.optString("successCallback");
            gesFailBack = jsonObj.optString("failCallback");
            getGesPwd = jsonObj.optString("pwd");
            if (flag.equals("1"))
            {
                Intent intent = new Intent(activity, GestureEditActivity.class);
                intent.putExtra("password", getGesPwd);
                intent.putExtra("LOGINACTION", false);
                activity.startActivity(intent);
            }
            else if (flag.equals("0"))
            {
                SharedPrefs.putBoolean("GesturePwdIsOpen", false);
                ServiceRequestManager.getInstance(activity).requestOtpStatus("3");
                loadUrl("javascript:" + gesSuccBack + "()");
            }

        }
        catch (JSONException ex)
        {
            ex.printStackTrace();
        }

    }

    /**
     * Public static so that code outside this class can reach the page's gesture callbacks; each
     * gestureOperation call overwrites them.
     */
    public static String gesSuccBack;

    public static String gesFailBack;

    private String getGesPwd;

    /**
     * Type 2 reports the saved gesture switch. Type 12 reports true only when both OTP_ac and
     * OTP_sn are non-empty. Any other type reports false, and func receives 'true' or 'false'.
     */
    @JavascriptInterface
    public void getSafeStatus(String type, String func)
    {
        boolean flag = false;
        if (type.equals("2"))
        {
            flag = SharedPrefs.getBoolean("GesturePwdIsOpen");
        }
        else if (type.equals("12"))
        {
            String ac = SharedPrefs.getString("OTP_ac");
            String sn = SharedPrefs.getString("OTP_sn");
            if (StringUtils.isEmpty(ac) == false && StringUtils.isEmpty(sn) == false)
            {
                flag = true;
            }
        }
        loadUrl("javascript:" + func + "('" + String.valueOf(flag) + "')");
    }

    /**
     * 加密接口
     */
    @JavascriptInterface
    public void encryptTransData(String serverParams)
    {
    }

    @JavascriptInterface
    public void getCurrentLocation(String callback)
    {
        // Sends the last stored coordinates rather than a new location fix; the values are also
        // kept in the two location fields.
        localLatitude = SharedPrefs.getString("sp_last_local_latitude");
        localLongitude = SharedPrefs.getString("sp_last_local_longitude");
        loadUrl("javascript:" + callback + "('" + localLatitude + "','" + localLongitude
                + "')");
    }

    /**
     * Text of the last file read by local, kept after the call.
     */
    private String wholeJS;

    @JavascriptInterface
    public void local(String url)
    {
        try
        {
            // Expects {callback, path}; bad JSON, a path outside the page folder or a read error
            // ends the call without calling back.
            JSONObject jsonObj = new JSONObject(url);
            callbackFun = jsonObj.optString("callback", "");
            String outfile = jsonObj.optString("path", "");
            // Strips the file URL prefix; the base below is stripped the same way so that both are
            // compared in the same form.
            outfile = outfile.replace("file:///", "");
            File fileStr = new File(outfile);
            // Only a file inside the pages' own folder is read, never the app's other files.
            String pageDir = new File(TempStore.getValue().replace("file:///", "")).getCanonicalPath() + File.separator;
            // Canonical paths resolve .. and links, and the trailing separator stops a sibling
            // folder such as pages2 from matching a base of pages.
            if (!fileStr.getCanonicalPath().startsWith(pageDir))
            {
                return;
            }
            byte[] by = null;
            FileInputStream fis = new FileInputStream(fileStr);
            try
            {
                by = new byte[fis.available()];
                fis.read(by);
            }
            finally
            {
                fis.close();
            }
            // Decodes with the platform default charset, which is UTF-8 on Android.
            wholeJS = new String(by);
            // Double quotes become single quotes, then all whitespace is removed and the text is
            // URL-encoded so that it fits inside the double-quoted argument. Example: a = "b"
            // becomes a='b' and then a%3D%27b%27.
            wholeJS = wholeJS.replaceAll("\"", "'").replaceAll("\\s", "");
            wholeJS = URLEncoder.encode(wholeJS, "utf-8");
            loadUrl("javascript:" + callbackFun + "(\"" + wholeJS + "\")");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Callback name saved by twoCodePay for twoCOdePayResult; empty until twoCodePay runs.
     */
    String func = "";

    @JavascriptInterface
    public void sessionTimeOut(String msg)
    {
        // Passes true, so confirming the notice also finishes this activity.
        showSessionTimeOut(activity, msg, true);
    }

    /**
     * Does nothing unless setTopBarSetListener was called. The title is always sent. Each button
     * changes only when its object is present, so a missing leftButton or rightButton keeps the
     * bar's current button.
     */
    @JavascriptInterface
    public void updateTitleInfo(String titleInfo)
    {
        try
        {
            JSONObject json = new JSONObject(titleInfo);
            final String title = json.optString("title");
            JSONObject json1 = json.optJSONObject("leftButton");
            JSONObject json2 = json.optJSONObject("rightButton");

            if (topBarSetListener != null)
            {
                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        topBarSetListener.initPageTitle(title);
                    }
                });
                if (json1 != null)
                {
                    final boolean isLeftbtn = json1.optBoolean("exist");
                    final String leftBtnName = json1.optString("name");
                    // The left func is also written to the global AppConfig.backFunction, even
                    // when exist is false and the default back button is shown instead.
                    final String leftBtnFuc = AppConfig.backFunction = json1.optString("func");
                    activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (isLeftbtn)
                            {
                                topBarSetListener.setLeftButton(leftBtnName, true, leftBtnFuc);
                            }
                            else
                            {
                                // When exist is false, the left button falls back to a back label
                                // that runs backHome().
                                topBarSetListener.setLeftButton("返回", true, "backHome()");
                            }
                        }
                    });
                }
                if (json2 != null)
                {
                    final boolean isRightbtn = json2.optBoolean("exist");
                    final String rightBtnName = json2.optString("name");
                    final String rightBtnFuc = json2.optString("func");
                    activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (isRightbtn)
                            {
                                topBarSetListener.setRightButton(rightBtnName, true, rightBtnFuc);
                            }
                            else
                            {
                                // When exist is false, the right button is hidden and has no
                                // action.
                                topBarSetListener.setRightButton("", false, null);
                            }
                        }
                    });
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    TopBarSetListener topBarSetListener;

    /**
     * Must be called before updateTitleInfo or initToolbar; initToolbar uses the listener without
     * checking it.
     */
    public void setTopBarSetListener(TopBarSetListener topBarSetListener)
    {
        this.topBarSetListener = topBarSetListener;
    }

    @JavascriptInterface
    public void initToolbar(String itemjson)
    {
        try
        {
            JSONObject jsonObject0 = new JSONObject(itemjson);
            // items may be a JSON array or a string holding one, because optString returns the
            // array's text, which is parsed again below.
            String items = jsonObject0.optString("items", "");

            JSONArray jsonArray = new JSONArray(items);
            // The first two entries become the left and right segments and active comes from the
            // first, so the array needs at least two object entries.
            final String leftName = jsonArray.optJSONObject(0).optString("text", "");
            final String leftFunc = jsonArray.optJSONObject(0).optString("func", "");
            final boolean active = jsonArray.optJSONObject(0).optBoolean("active", false);
            final String rightName = jsonArray.optJSONObject(1).optString("text", "");
            final String rightFunc = jsonArray.optJSONObject(1).optString("func", "");
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    topBarSetListener.setRadioButton(leftName, rightName, leftFunc, rightFunc,
                            active);
                }
            });
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void hideWaitPanel(String msg)
    {
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (dialog != null && dialog.isShowing())
                {
                    dialog.dismiss();
                }
            }
        });
    }

    @JavascriptInterface
    public void hideWaitPanel()
    {
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (dialog != null && dialog.isShowing() && !activity.isFinishing())
                {
                    dialog.dismiss();
                }
            }
        });
    }

    @JavascriptInterface
    public void userIsLogin(String callBack)
    {
        // The callback gets '1' only when userInfo exists and isLogin() is true, otherwise '0'.
        String isLogin = "0";
        if (LoginActivity.userInfo != null && LoginActivity.userInfo.isLogin() == true)
        {
            isLogin = "1";
        }
        else
        {
            isLogin = "0";
        }
        loadUrl("javascript:" + callBack + "('" + isLogin + "')");
    }

    @JavascriptInterface
    public void getLastLoginDate(String callBack)
    {
        // Sends an empty string when no user is stored.
        String lastLogin = "";
        if (LoginActivity.userInfo != null)
        {
            lastLogin = LoginActivity.userInfo.getLastSuccLogin();
        }
        loadUrl("javascript:" + callBack + "('" + lastLogin + "')");
    }

    /**
     * 原生启动数字键盘
     */
    @JavascriptInterface
    public void showNumPicker(final String json)
    {
        // Both keypad methods build a new PassGuardPlugin on the UI thread for every call; only
        // the mode string, numberPicker or pwdPicker, differs.
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                PassGuardPlugin plugin = new PassGuardPlugin();
                plugin.init(activity, json, "numberPicker");
            }
        });
    }

    @JavascriptInterface
    public void showPopupWindow(String json)
    {
        try
        {
            final List<Operator> operators = new ArrayList<Operator>();
            // Turns an array of {name, func} into Operator items shown in a dialog on the UI
            // thread. Choosing one loads its code as a javascript: URL, cancelling does nothing,
            // and bad JSON shows no dialog.
            final JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++)
            {
                JSONObject jsonObject = array.optJSONObject(i);
                String name = jsonObject.optString("name");
                String func = jsonObject.optString("func");
                operators.add(new Operator(name, func));
            }

            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    new OperatorDialog<Operator>(activity, operators,
                            new OperatorSelectListener<Operator>()
                            {
                                @Override
                                public void onCancel()
                                {
                                }

                                @Override
                                public void onSelectOperator(Operator operator)
                                {
                                    loadUrl("javascript:" + operator.getCode());
                                }
                            }).show();
                }
            });

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 原生启动密码键盘
     */
    @JavascriptInterface
    public void showPwdPicker(final String json)
    {
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                PassGuardPlugin plugin = new PassGuardPlugin();
                plugin.init(activity, json, "pwdPicker");
            }
        });

    }

    @JavascriptInterface
    public void showMoneyPicker(String str)
    {
        // Runs on the bridge thread, and the keyboard is given this screen's own view.
        KeyBoardPlugin plugin = new KeyBoardPlugin(activity, ownView);
        plugin.showMoneyKeyBoard(str);
    }

    @JavascriptInterface
    public void showDatePicker(String str)
    {
        NativeDatePicker plugin = new NativeDatePicker();
        plugin.init(activity, ownView, str);
    }

    /**
     * Shows an alert that cannot be cancelled, built from the JSON title and msg. With two_btn
     * true it has ok and cancel buttons, otherwise only ok, and two_btn is false when missing.
     * Each button dismisses the alert and calls ok_func or cancel_func with no arguments, but only
     * when that key is present.
     */
    @JavascriptInterface
    public void alertinfo(String str)
    {
        try
        {
            final JSONObject data = new JSONObject(str);
            if (builder == null)
            {
                builder = new AlertDialog.Builder(activity);
            }
            builder.setTitle(data.optString("title"));
            builder.setMessage(data.optString("msg"));
            final Boolean isTwoBtn = data.optBoolean("two_btn");

            if (isTwoBtn)
            {
                builder.setPositiveButton(data.optString("ok_text"),
                        new DialogInterface.OnClickListener()
                        {

                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();
                                try
                                {
                                    if (data.has("ok_func"))
                                    {
                                        loadUrl("javascript:" + data.optString("ok_func")
                                                + "()");
                                    }
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        }).setNegativeButton(data.optString("cancel_text"),
                        new DialogInterface.OnClickListener()
                        {

                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();
                                try
                                {
                                    if (data.has("cancel_func"))
                                    {
                                        loadUrl("javascript:" + data.optString("cancel_func")
                                                + "()");
                                    }
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
            else
            {
                builder.setPositiveButton(data.optString("ok_text"),
                        new DialogInterface.OnClickListener()
                        {

                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();
                                try
                                {
                                    if (data.has("ok_func"))
                                    {
                                        loadUrl("javascript:" + data.optString("ok_func")
                                                + "()");
                                    }
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        }).setNegativeButton(null, null);
            }

            builder.create();
            builder.setCancelable(false);
            // The builder is set up on the bridge thread, but show() runs on the UI thread because
            // it creates a window.
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    builder.show();
                }
            });
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void selectFriends(String info)
    {
        String flags = "";
        String callback = "";
        boolean isRadio = false;
        try
        {
            // Sends flags, callback and radio to the friend picker as intent extras, with radio
            // meaning single choice and false by default; bad JSON means the picker is not
            // started.
            JSONObject json = new JSONObject(info);
            flags = json.optString("flags", "");
            callback = json.optString("callback", "");
            isRadio = json.optBoolean("radio", false);
            Intent intent = new Intent(activity, FriendsListChioceActivity.class);
            intent.putExtra("flag", flags);
            intent.putExtra("callback", callback);
            intent.putExtra("radio", isRadio);
            activity.startActivity(intent);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void selectPhoto(String call)
    {
        Intent intent = new Intent(activity, CameraActivity.class);
        // The callback name travels under the extra key calback, spelled as here, so any reader
        // must use that same key.
        intent.putExtra("calback", call);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void showExpPicker(String info)
    {
        String type = "";
        String callback = "";
        String text = "";
        try
        {
            // On bad JSON the dialog still opens, with empty id, text and callback.
            JSONObject json = new JSONObject(info);
            type = json.optString("id", "");
            text = json.optString("text", "");
            callback = json.optString("callback", "");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        // 由网页线程调用，对话框须在主线程建立
        final String id = type, words = text, cb = callback;
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                EmojiDialog dialog = new EmojiDialog(activity);
                dialog.show();
                // setup runs after show, so the id, text and callback are filled in once the
                // dialog is already on screen.
                dialog.setup(id, words, cb);
            }
        });
    }

    @JavascriptInterface
    public void showShare()
    {
        // Takes nothing from the page: the title, text, image and links below are fixed, and the
        // site name comes from the app_name resource.
        ShareSDK.initSDK(activity);
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();

        oks.setTitle("分享标题");
        oks.setTitleUrl("http://www.baidu.com/");
        oks.setText("我是分享文本");
        oks.setImageUrl("http://www.baidu.com/img/bdlogo.png");
        oks.setUrl("http://www.baidu.com/");
        oks.setSite(activity.getResources().getString(R.string.app_name));
        oks.setSiteUrl("http://www.bank.example");

        // 启动分享GUI
        oks.show(activity);
    }

    @JavascriptInterface
    public void showWaitPanel(final String text)
    {
        // Keeps one dialog: it is created on first use, its message is replaced on every call, and
        // it is shown only when hidden and the activity is still alive. The 30-second auto-hide
        // restarts on every call, even when the dialog was already showing.
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (dialog == null)
                {
                    dialog = ProgressDialogFactory.create(activity);
                    dialog.setCanceledOnTouchOutside(false);
                }
                dialog.setMessage(text);
                if (dialog != null && !dialog.isShowing() && !activity.isFinishing())
                    dialog.show();
                setHidenTime();
            }
        });
    }

    @JavascriptInterface
    public void showWaitPanel()
    {
        // Works like the text form, but leaves the dialog's message as it is.
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (dialog == null)
                {
                    activity.getString(R.string.loging_txt);
                    dialog = ProgressDialogFactory.create(activity);
                    dialog.setCanceledOnTouchOutside(false);
                }
                if (dialog != null && !dialog.isShowing() && !activity.isFinishing())
                    dialog.show();
                setHidenTime();
            }
        });
    }

    /**
     * 打开扫码页面，记下支付结果的回调方法
     */
    @JavascriptInterface
    public void twoCodePay(final String callback)
    {
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Intent intent = new Intent(activity, TwoDimensionCodeActivity.class);
                // func is written here on the UI thread and read in twoCOdePayResult on the UI
                // thread as well, so both uses stay on one thread.
                func = callback;
                activity.startActivity(intent);
            }
        });
    }

    @JavascriptInterface
    public void twoCOdePayResult(final String arguments)
    {
        // Calls the callback saved by twoCodePay with arguments in single quotes; if twoCodePay
        // has not run, the callback name is empty.
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                loadUrl("javascript:" + func + "('" + arguments + "')");
            }
        });
    }

    /**
     * 上传附件
     */
    @SuppressWarnings("deprecation")
    @JavascriptInterface
    public void uploadFile(String json)
    {
        // Cleared first so that a result from an earlier upload cannot decide this upload's
        // callbacks.
        uploadCode = "";
        clearJson = null;
        try
        {
            JSONObject jsonObject = new JSONObject(json);
            String interfaceName = jsonObject.optString("interfaceName");
            String method = jsonObject.optString("method");
            String filePath = jsonObject.optString("filePath");
            final String successCallback = jsonObject.optString("successCallback");
            final String failureCallback = jsonObject.optString("failureCallback");
            // A limit in whole megabytes. Integer division rounds down, so 2,097,151 bytes gives 1
            // and is sent, while 2,097,152 bytes gives 2 and is refused.
            long max = 2;

            File file = new File(filePath);
            // A missing or oversized file only informs the user; neither page callback runs in
            // those cases.
            if (!file.exists())
            {
                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        ToastUtils.showUpdatingToast(activity, "文件不存在");
                    }
                });
            }
            else if (file.length() / 1024 / 1024 >= max)
            {
                // The dialog's button handler is empty, so the button only closes the dialog.
                DialogUtils.showDialog(new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {

                    }
                }, null, "请上传小于" + max + "M的文件", activity);
            }
            else
            {
                final NSMeapHttpRequest request = new NSMeapHttpRequest();
                // The interface and method names from the page go into the request head and choose
                // the server operation.
                request.getHead().setInteface(interfaceName).setMethod(method);

                // The whole file is read into memory as one endpoint under the name file; the size
                // check above bounds how much is read.
                FileEndpoint endpoint = FileEndpoint.get(file.getName(), "",
                        NSMeapFileUtil.readFileByteArray(file));

                request.getBody().putParameter("file", endpoint);

                HttpHelper.createClient(activity).post(request,
                        new NSMeapDataBeanHttpResponseHandler(request, activity)
                        {
                            @Override
                            public void onFailure(Exception cause, String msgs)
                            {
                                // Failure sets no field, so uploadCode stays empty and the check
                                // in onFinish goes to the failure callback.
                                super.onFailure(cause, msgs);
                            }

                            @Override
                            public void onFinish()
                            {
                                super.onFinish();
                                // Decides by the respCode saved in onSuccess. A match sends the
                                // raw data string in single quotes to the success callback; any
                                // other value, including the empty reset value, calls the failure
                                // callback.
                                if (uploadCode.equals("0000000000"))
                                {
                                    loadUrl("javascript:" + successCallback + "('" + clearJson
                                            + "')");
                                }
                                else
                                {
                                    loadUrl("javascript:" + failureCallback + "()");
                                }
                            }

                            @Override
                            protected void onSuccess(int stateCode, Header[] headers, Object o)
                            {
                                super.onSuccess(stateCode, headers, o);
                                JSONObject jsonObj;
                                if (o != null && o instanceof NSMeapHttpResponse)
                                {
                                    final NSMeapHttpResponse bean = (NSMeapHttpResponse) o;
                                    // The body is read only when the head code is 0; any other
                                    // code leaves uploadCode empty.
                                    if (bean.getHead().getCode().getValue().intValue() == 0)
                                    {
                                        final DataBean body = bean.getBody().getResponseBean();
                                        final String resultStr = (String) body
                                                .getEndpointValue("data");

                                        // Saved before parsing, so the success callback receives
                                        // the full raw text although only respCode is taken from
                                        // it.
                                        clearJson = resultStr;
                                        try
                                        {
                                            // If data is not valid JSON, respCode stays empty and
                                            // onFinish reports failure.
                                            jsonObj = new JSONObject(resultStr);
                                            uploadCode = jsonObj.optString("respCode");
                                        }
                                        catch (JSONException e)
                                        {
                                            e.printStackTrace();
                                        }

                                    }

                                }

                            }
                        });
            }

        }
        catch (Exception e)
        {
            // Errors before the post, such as bad JSON or a failed file read, are logged and no
            // page callback runs.
            e.printStackTrace();
        }
    }
}
