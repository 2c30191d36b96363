/*
 * Handles taps on EmojiDialog's grids: the delete key removes the last code or one character, and
 * any other item is appended to the field as an image span.
 */
package com.brirevia.mbank.activity.chat;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.brirevia.mbank.R;

final class EmojiDialogItemClickListener implements
		AdapterView.OnItemClickListener {
	
	final EmojiDialog dialog;

	EmojiDialogItemClickListener(EmojiDialog emojiDialog) {
		dialog = emojiDialog;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// pageIndex is the pager index minus one, so it selects the adapter of the visible grid.
		EmojiGridAdapter gridAdapter = dialog.gridAdapters.get(dialog.pageIndex);
		EmojiItem item = (EmojiItem) gridAdapter.getItem(position);
		if (item.getIconRes() == R.drawable.emoji_del_padding) {
			int selection = dialog.inputField.getSelectionStart();
			String text = dialog.inputField.getText().toString();
			if (selection > 0) {
				// A whole code is removed only when the cursor is at the very end, the text ends
				// in "]", and a "[" exists; for "a[ab]" with the cursor at 5 that is delete(1, 5).
				// Otherwise the character before the cursor is removed.
				String text2 = text.substring(selection - 1);
				int start = text.lastIndexOf("[");
				if ("]".equals(text2) && start >= 0) {
					dialog.inputField.getText().delete(start, selection);
					return;
				}
				dialog.inputField.getText().delete(selection - 1, selection);
			}
		}
		
		if (!TextUtils.isEmpty(item.getCode())) {
			if (dialog.listener != null) {
			}
			SpannableString spannableString = ExpressionParser.getInstance()
					.buildSpannable(dialog.activity, item.getIconRes(),
							item.getCode());
			dialog.inputField.append(spannableString);
		}
	}
}
