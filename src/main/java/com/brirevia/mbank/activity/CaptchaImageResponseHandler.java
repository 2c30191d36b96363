/*
 * Loads the image code shown on the login screen and updates its widgets once the request ends.
 * onSuccess decodes the file bytes of the "imageCode" endpoint into a bitmap and sets
 * imageCodeLoaded. onFailure clears that flag and toasts the error text. onFinish reads the flag
 * to choose between the image and the hint, so it depends on running after the success or failure
 * callback. In every case it hides the progress view.
 */
package com.brirevia.mbank.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.alritro.meap.core.dmo.DataBean;
import com.alritro.meap.core.dmo.endpoint.FileEndpoint;
import com.alritro.meap.core.net.http.NSMeapDataBeanHttpResponseHandler;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.brirevia.mbank.utils.ServiceRequestManager;
import com.brinevik.utils.ToastUtils;

import org.apache.http.Header;

final class CaptchaImageResponseHandler extends NSMeapDataBeanHttpResponseHandler {
    final LoginActivity activity;

    CaptchaImageResponseHandler(LoginActivity act, NSMeapHttpRequest request, Context context) {
        super(request, context);
        activity = act;
    }

    @Override
    public final void onFailure(Exception error, String content) {
        super.onFailure(error, content);
        activity.imageCodeLoaded = false;
        ToastUtils.showUpdatingToast(activity.activity, content);
    }

    @Override
    public final void onFinish() {
        super.onFinish();
        // A false flag shows the hint and clears any older bitmap, so a failed reload leaves no
        // stale image behind.
        if (activity.imageCodeLoaded) {
            activity.imageCodeHint.setVisibility(View.GONE);
        } else {
            activity.imageCodeHint.setVisibility(View.VISIBLE);
            activity.imageCodeView.setImageBitmap(null);
        }
        activity.imageCodeProgress.setVisibility(View.GONE);
    }

    @Override
    protected final void onSuccess(int code, Header[] header, Object response) {
        super.onSuccess(code, header, response);
        ServiceRequestManager.getInstance(activity.activity);
        DataBean bean = ServiceRequestManager.parseBean(response);
        if (bean != null) {
            FileEndpoint file = (FileEndpoint) bean.getEndpoint("imageCode");
            byte[] content = file.getValue().getFileContent();
            // With no file bytes the flag keeps its earlier value; in this class onFailure is the
            // only place that sets it to false.
            if (content != null) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(content, 0, content.length);
                activity.imageCodeView.setImageBitmap(bitmap);
                activity.imageCodeLoaded = true;
            }
        }
    }
}
