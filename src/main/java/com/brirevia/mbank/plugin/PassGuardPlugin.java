/*
 * Shows a bottom-sheet or centered dialog holding a PassGuardEdit secure keyboard and reports what
 * is typed to the web page by running JavaScript through NativePlugin.webViewLoadUrl. init reads
 * the callback names and prefill text, builds the dialog, configures the control through
 * initPassGuard, and then attaches a text watcher. The pickerType string chosen in init decides
 * three things: whether input is encrypted, which callback arguments are sent, and how the dialog
 * closes. In nativePwdPicker mode the OK button passes the ciphertext to requestCheckPwd, and a
 * server reply of "0000000000" closes the dialog and opens GestureEditActivity. init must run
 * before any click, since every other method reads the fields it sets.
 */
package com.brirevia.mbank.plugin;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.passguard.PassGuardEdit;
import cn.passguard.doAction;

import com.alritro.meap.core.dmo.DataBean;
import com.alritro.meap.core.net.http.NSMeapDataBeanHttpResponseHandler;
import com.alritro.meap.core.net.http.NSMeapHttpClient;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.brirevia.mbank.R;
import com.brirevia.mbank.activity.GestureEditActivity;
import com.brirevia.mbank.activity.RegisterPhoneActivity;
import com.brirevia.mbank.config.AppConfig;
import com.brirevia.mbank.config.BehaviorCode;
import com.brirevia.mbank.common.HttpHelper;
import com.brirevia.mbank.utils.ServiceRequestManager;
import com.brinevik.utils.ProgressDialogFactory;
import com.brinevik.utils.StringUtils;
import com.brinevik.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PassGuardPlugin implements View.OnClickListener {

    PassGuardEdit ed;
    Dialog dialog;
    /**
     * inputLen holds the length reported by the latest edit, and inputLen2 holds the last non-zero
     * length; together they gate the callbacks in afterTextChanged.
     */
    int inputLen = 0;
    int inputLen2 = 0;
    int passGuardLen = 0;
    String pwdMd5 = null;
    String pwdMeet = null;
    String passGuardResult = null;
    String pickerType;
    String hideCallback;
    String callback;
    private String text = "";
    int pwdLevel;
    /**
     * These constants are what pickerType is compared against; init also compares it directly with
     * the literal "pwdPicker".
     */
    public final String pwdPicker = "pwdPicker";
    public final String numberPicker = "numberPicker";
    public final String nativePwdPicker = "nativePwdPicker";
    ProgressDialog progressDialog;
    private Button pass_grard_okbtn;
    private TextView pass_grard_title_tv;
    private View passGuardView;
    Activity activity;

    public PassGuardPlugin() {
    }

    /**
     * pickerType must be non-null, because equals is called on it throughout. A missing or
     * unparsable JSON object leaves callback and hideCallback null or empty, and optString turns
     * absent keys into "".
     */
    public void init(Activity context, final String jsonInitialParameterObj, String pickerType) {
        this.pickerType = pickerType;
        this.activity = context;
        if (!StringUtils.isEmpty(jsonInitialParameterObj)) {
            try {
                JSONObject json = new JSONObject(jsonInitialParameterObj);
                callback = json.optString("callback");
                hideCallback = json.optString("hideCallback");
                text = json.optString("text");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Before any input, the pwdPicker callback is sent six empty or "false" arguments, so the
        // page starts from a blank result.
        if (!StringUtils.isEmpty(callback) && this.pickerType.equals("pwdPicker")) {
            NativePlugin.webViewLoadUrl("javascript:" + callback + "('','','','','false','false')");
        }
        passGuardView = activity.getLayoutInflater().inflate(R.layout.pass_guard_custom_keyboard_test, null);
        ed = (PassGuardEdit) passGuardView.findViewById(R.id.ppppg);
        pass_grard_okbtn = (Button) passGuardView.findViewById(R.id.pass_grard_okbtn);
        pass_grard_title_tv = (TextView) passGuardView.findViewById(R.id.pass_grard_title_tv);
        pass_grard_okbtn.setOnClickListener(this);
        // Only nativePwdPicker switches to the half-screen backgrounds and makes the OK button and
        // title visible here.
        if (pickerType.equals(nativePwdPicker)) {
            passGuardView.setBackgroundResource(R.drawable.half_screen);
            ed.setBackgroundResource(R.drawable.half_screen_background);
            pass_grard_okbtn.setVisibility(View.VISIBLE);
            pass_grard_title_tv.setVisibility(View.VISIBLE);
        }

        // This must come after ed is looked up and after text is read, because numberPicker
        // appends text inside initPassGuard.
        initPassGuard();


        dialog = new Dialog(activity, R.style.custom_addr_dialog);
        dialog.setContentView(passGuardView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The native picker is a centered window that ignores touches outside it. The web pickers
        // span the width at the bottom and cancel on an outside touch.
        if (pickerType.equals(nativePwdPicker)) {
            dialog.setCanceledOnTouchOutside(false);
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
        } else {
            dialog.setCanceledOnTouchOutside(true);
            lp.width = WindowManager.LayoutParams.FILL_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
        }
        dialog.onWindowAttributesChanged(lp);
        dialog.show();

        // The watcher is attached after initPassGuard has appended the prefill text, so that
        // prefill never triggers a callback.
        ed.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                inputLen = ed.getOutput3();
                // A callback fires only when the length moved by at most one from the last
                // non-zero length. For example, after 4 characters, clearing to 0 gives |0-4| = 4,
                // so nothing is sent and inputLen2 stays 4.
                if (Math.abs(inputLen - inputLen2) <= 1)
                {
                    if (pickerType.equals(pwdPicker)) {//密码控件
                        passGuardResult = AppConfig.randomKeyUuid + "|" + ed.getSM2SM4Ciphertext();//返回密文
                        passGuardLen = ed.getOutput3();//返回控件输入内容的长度
                        pwdMd5 = ed.getOutput2();//返回控件输入内容的md5
                        pwdLevel = RegisterPhoneActivity.getPasswordStrength(ed);//输入强度
                        pwdMeet = String.valueOf(!RegisterPhoneActivity.isLowStrength(ed));//是否满足强度
                        // passLevel is "true" when the second getPassLevel entry is 0.
                        // isLowerStrength, below, is "true" when the first entry is 1.
                        String passLevel = String.valueOf(ed.getPassLevel()[1]).equals("0") ? "true" : "false" ;// 密码长度是否满足
                        String hasStrengthLevel3 = String.valueOf(RegisterPhoneActivity.hasStrengthLevel3(ed));
                        String isBlacklisted = String.valueOf(RegisterPhoneActivity.isBlacklisted(ed));

                        String isLowerStrength = String.valueOf(ed.getPassLevel()[0]).equals("1") ? "true" : "false" ;
                        // Nine values are placed inside single quotes in a JavaScript call; the
                        // first six match the positions of the initial call in init.
                        NativePlugin.webViewLoadUrl("javascript:" + callback + "('" + passGuardResult + "','" + passGuardLen + "','" + pwdMd5 + "','" + pwdLevel + "','"+pwdMeet+"','"+passLevel+"','"+hasStrengthLevel3+"','"+isBlacklisted+"','"+isLowerStrength+"')");
                    } else if (pickerType.equals(numberPicker)) {//数字控件
                        //获取输入的明文
                        passGuardResult = ed.getText().toString();
                        // numberPicker has encryption turned off, so the plain typed text is what
                        // gets sent.
                        NativePlugin.webViewLoadUrl("javascript:" + callback + "('" + passGuardResult + "')");
                    }
                }
                // A zero length never overwrites inputLen2, so the gate above compares against the
                // last non-empty length.
                inputLen2 = inputLen == 0 ? inputLen2 : inputLen;
            }
        });
        // Only the two encrypting picker types pass ed to fetchRandomKey, wrapped in a one-element
        // array.
        if (pickerType.equals(pwdPicker) || pickerType.equals(nativePwdPicker)) {
            ServiceRequestManager.getInstance(activity).fetchRandomKey(new PassGuardEdit[]{ed});
        }
    }

    private void initPassGuard() {
        PassGuardEdit.setLicense("a3poKzFDV2lpd1BuQVbXW0iPC4jaYCVtTTpWdebFwhBQxfeqFC0gqYUrJ8koYRDxG0SYUWz9I0nNiwHAH8S3JaPKCtCzMZ1nH4VdGsOjfiOKPBKCFgdAfQLouN49GQueg4I9QQKNZpATF4m5aTeNU9xkYCEtldZvdwvBOxthuVGJBT9wUIIOSXWTX1FxtNIoT9m4OXgzIdeaZgnOcerKhDcfAsf3SfaoTA7LOWfriBOpVdHbWdU7iQUvTzAdxj7cmRV7RkxpjXKar2ScQUD5MkQdu82cr5SvW6GnoYAcfeheZQukSSZpgExyNG0lRmyrMnIrw+M6lqLGiNQ/nJNoCTVyiAW2Pm6clJF8Lw1=");

        // The encrypting pickers take their cipher key from AppConfig.randomKey and cap input at
        // 20 characters, the same upper bound that onClick checks.
        if (pickerType.equals(pwdPicker) || pickerType.equals(nativePwdPicker)) {
            ed.setCipherKey(AppConfig.randomKey);// 设置随机key摘要
            ed.setPublicKey("30818902818100C24E5341015E21AE223407DC83E5E2BABC66656A3CFB941E9A3CDBD0EDE70AC15D7754ECB299B4086457EDB9B488210E2014A272E895F910AC2C4F3C015C0D20E38691983593A8E760F8902DC51DE1DB9D7A8DABEC6CE546F9990005B38C1823EA8F88CC20CE7940F67298FBD15D1D393636343641B68BE15B1A431EBBF77C6B0203010001");
            ed.setMaxLength(20);//设置最大输入长度
            ed.setButtonPressAnim(false);//设置是否显示按键动画
            ed.setLongClickable(false);// 将输入框设置为不可长按
            ed.setInputType(0);// 设置为不可输入内容
            ed.needScrollView(true);//需要滚动视图进行微调的时候设置为true
            ed.setScrollView(passGuardView.findViewById(R.id.app_content));//设置需要进行微调的视图
        } else if (pickerType.equals(numberPicker)) {
            ed.setEncrypt(false);// 设置输入框加密功能
            ed.useNumberPad(true);// 使用数字键盘
            ed.append(text);// 往输入框填充内容
        }

        ed.setButtonPress(true);
        ed.EditTextAlwaysShow(false);
        ed.setWatchOutside(true);

        // This runs on keyboard actions, but only acts once the keyboard is no longer showing. The
        // web pickers run hideCallback and cancel the dialog. The native dialog is left open, and
        // in this class it is cancelled only after a successful check in requestCheckPwd.
        doAction action = new doAction() {
            @Override
            public void doActionFunction() {
                //取消关闭键盘事件，
                if (!ed.isKeyBoardShowing()) {
                    if (pickerType.equals(numberPicker) || pickerType.equals(pwdPicker)) {
                        // hideCallback is appended after "javascript:" as it is, so it must
                        // already be a complete expression.
                        NativePlugin.webViewLoadUrl("javascript:" + hideCallback);
                    }
                    if (!pickerType.equals(nativePwdPicker)) {
                        dialog.cancel();
                    }
                }
            }

            @Override
            public void finish() {
            }
        };
        ed.setKeyBoardAction(action);

        // The keyboard is initialized last, after the action and all settings are in place.
        ed.initPassGuardKeyBoard();
    }

    @Override
    public void onClick(View v) {
        // Only the OK button is handled, and only in nativePwdPicker mode.
        switch (v.getId()) {
            case R.id.pass_grard_okbtn:
                if (pickerType.equals(nativePwdPicker)) {
                    String cipherText = ed.getSM2SM4Ciphertext();
                    // Input must be non-empty ciphertext of 6 to 20 characters. For example, 5
                    // characters shows the psw_invalid toast and sends nothing.
                    if (!StringUtils.isEmpty(cipherText) && ed.getOutput3() >= 6 && ed.getOutput3() <= 20) {
                        requestCheckPwd(cipherText);
                    } else {
                        ToastUtils.showUpdatingToast(activity, activity.getResources().getString(R.string.psw_invalid));
                    }

                }
                break;
        }
    }


    /**
     * 授权验证接口名	com.scnx.action.common.ICommonService
     * service_id	ebui_oam_aun_0002
     * 接口交易前check密码，check通过后跳转手势密码页面
     */
    private void requestCheckPwd(final String password) {
        activity.getString(R.string.connect_server);
        // The progress dialog cannot be cancelled by the user; onFinish dismisses it.
        progressDialog = ProgressDialogFactory.create(activity);
        progressDialog.setCancelable(false);
        progressDialog.show();

        NSMeapHttpClient client = HttpHelper.createClient(activity);
        NSMeapHttpRequest request = HttpHelper.createRequest();
        request.getHead().setInteface("com.scnx.action.common.ICommonService")
                .setMethod("normal");

        // The body is one "data" string: an authComb array holding a single authType "06" entry
        // whose cert is randomKeyUuid, "|" and the ciphertext, plus service_id and behavCode. A
        // JSONException is only printed, and the request is still sent.
        JSONObject jsonObject = new JSONObject();
        JSONObject jsRequest = null;
        try {
            JSONArray mode = new JSONArray();
            jsRequest = new JSONObject();
            jsRequest.put("authType", "06");
            jsRequest.put("cert", AppConfig.randomKeyUuid + "|" + password);
            jsRequest.put("isDelteFlag", false);
            mode.put(jsRequest);

            jsonObject.put("authComb", mode);
            jsonObject.put("service_id", "ebui_oam_aun_0002");
            jsonObject.put("behavCode", BehaviorCode.TRAN_SECR_0003);

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        request.getBody().putParameter("data",jsonObject.toString());
        request.getBody().getDataBean().getDataBeanKeyValues();
        // onSuccess reads the "data" endpoint of the parsed DataBean as JSON. A respCode of
        // "0000000000" cancels the keyboard dialog and starts GestureEditActivity. Any other code
        // shows "code:msg" as a toast.
        NSMeapDataBeanHttpResponseHandler response = new NSMeapDataBeanHttpResponseHandler(request, activity) {

            @Override
            protected void onSuccess(int statusCode, Header[] headers, Object data) {
                super.onSuccess(statusCode, headers, data);
                DataBean response = ServiceRequestManager.getInstance(activity).parseBean(data);
                if (response != null) {
                    String data1 = (String) response.getEndpointValue("data");
                    try {
                        // If data1 is not valid JSON, the exception is printed and the user sees
                        // nothing.
                        JSONObject result = new JSONObject(data1);
                        final String code = result.optString("respCode");
                        final String msg = result.optString("respMsg");
                        if (code.equals("0000000000")) {
                            Intent intent = new Intent(activity, GestureEditActivity.class);
                            // The same randomKeyUuid-prefixed ciphertext that was sent as cert is
                            // passed on as the password extra, with LOGINACTION set to false.
                            intent.putExtra("password", AppConfig.randomKeyUuid + "|" + password);
                            intent.putExtra("LOGINACTION", false);
                            dialog.cancel();
                            activity.startActivity(intent);
                        } else {
                            ToastUtils.showUpdatingToast(activity, code + ":" + msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            // onFinish dismisses the progress dialog whatever the outcome, as long as one was
            // created.
            @Override
            public void onFinish() {
                super.onFinish();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            // On failure, the content string is shown as a toast.
            @Override
            public void onFailure(Exception exception, String content) {
                super.onFailure(exception, content);
                ToastUtils.showUpdatingToast(activity, content);
            }
        };
        try {
            client.post(request, response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置手势密码
     * 服务ID:ebui_oim_pwd_0003
     */
    private void setGesturePwd(final String password) {
        activity.getString(R.string.connect_server);
        progressDialog = ProgressDialogFactory.create(activity);
        progressDialog.setCancelable(false);
        progressDialog.show();

        NSMeapHttpClient client = HttpHelper.createClient(activity);
        NSMeapHttpRequest request = HttpHelper.createRequest();
        request.getHead().setInteface("com.scnx.action.common.ICommonService")
                .setMethod("normal");

        JSONObject jsonObject = new JSONObject();
        JSONObject jsRequest = null;
        try {
            JSONArray mode = new JSONArray();
            jsRequest = new JSONObject();
            jsRequest.put("authType", "06");
            jsRequest.put("cert", AppConfig.randomKeyUuid + "|" + password);
            mode.put(jsRequest);

            jsonObject.put("authComb", mode);
            jsonObject.put("pwdType", "03");
            jsonObject.put("pwd", AppConfig.randomKeyUuid + "|" + password);
            jsonObject.put("service_id", "ebui_oim_pwd_0003");
            jsonObject.put("behavCode", BehaviorCode.TRAN_SECR_0003);

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        request.getBody().putParameter("data",jsonObject.toString());
        request.getBody().getDataBean().getDataBeanKeyValues();
        // Unlike requestCheckPwd, a "0000000000" reply does nothing here; only other codes are
        // reported, as "code:msg" toasts.
        NSMeapDataBeanHttpResponseHandler response = new NSMeapDataBeanHttpResponseHandler(request, activity) {

            @Override
            protected void onSuccess(int statusCode, Header[] headers, Object data) {
                super.onSuccess(statusCode, headers, data);
                DataBean response = ServiceRequestManager.getInstance(activity).parseBean(data);
                if (response != null) {
                    String data1 = (String) response.getEndpointValue("data");
                    try {
                        JSONObject result = new JSONObject(data1);
                        final String code = result.optString("respCode");
                        final String msg = result.optString("respMsg");
                        if (!code.equals("0000000000")) {
                            ToastUtils.showUpdatingToast(activity, code + ":" + msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Exception exception, String content) {
                super.onFailure(exception, content);
                ToastUtils.showUpdatingToast(activity, content);
            }
        };
        try {
            client.post(request, response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
