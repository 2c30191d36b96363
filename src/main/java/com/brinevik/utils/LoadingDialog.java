/*
 * Progress dialog whose content is an animated loading gif; show and dismiss do nothing once the
 * owning activity is finishing.
 */
package com.brinevik.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import com.brinevik.basic.R;

public final class LoadingDialog extends ProgressDialog {
    private GifMovieView loadingView;
    private Activity activity;

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        // The context must be an Activity; any other context makes this cast throw
        // ClassCastException.
        activity = (Activity) context;
    }

    @Override
    public final void dismiss() {
        if (!activity.isFinishing()) {
            super.dismiss();
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gif);
        loadingView = (GifMovieView) findViewById(R.id.content_img_wait);
        // Runs when the dialog is first created, so the gif is decoded on first show rather than
        // at construction.
        loadingView.setMovieResource(R.drawable.loading_gif);
    }

    @Override
    public final void show() {
        if (!activity.isFinishing()) {
            super.show();
        }
    }
}
