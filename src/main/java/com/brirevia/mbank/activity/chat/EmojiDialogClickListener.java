/*
 * Handles clicks inside EmojiDialog. Tapping the root posts a task that hides it, the field and
 * emoji button show or hide the emoji panel, and send hands the escaped text to the page through a
 * JavaScript call.
 */
package com.brirevia.mbank.activity.chat;

import android.view.View;

import com.brirevia.mbank.R;
import com.brirevia.mbank.plugin.NativePlugin;
import com.brinevik.utils.CommonUtils;

final class EmojiDialogClickListener implements View.OnClickListener {
	
	final EmojiDialog dialog;

	EmojiDialogClickListener(EmojiDialog emojiDialog) {
		dialog = emojiDialog;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_root: {
			// Posted through the dialog's handler, so the hiding runs after this click has
			// finished.
			dialog.handler.post(new HidePanelTask(dialog));
			break;
		}
		case R.id.input_field: {
			dialog.panelView.setVisibility(View.GONE);
			break;
		}
		case R.id.emoji_btn: {
			if (dialog.panelView.getVisibility() == View.VISIBLE) {
				dialog.panelView.setVisibility(View.GONE);
			} else {
				dialog.panelView.setVisibility(View.VISIBLE);
			}
			CommonUtils.toggleSoftInput(dialog.inputField, false);
			break;
		}
		case R.id.send_btn: {
			// Backslashes are doubled first so the later escapes are not doubled again; "it's"
			// becomes "it\'s". The call built is javascript:fn('targetId','text'), and the field
			// is cleared after loading it.
			if (dialog.inputField.getText().toString().length() > 0) {
				// 转义输入内容，避免引号等字符破坏生成的脚本
				String text = dialog.inputField.getText().toString()
						.replace("\\", "\\\\").replace("'", "\\'")
						.replace("\n", "\\n").replace("\r", "\\r");
				NativePlugin.webViewLoadUrl("javascript:" + dialog.jsFunction
						+ "('" + dialog.targetId + "','"
						+ text + "')");
				dialog.inputField.setText("");
			}
			break;
		}
		}
	}
}
