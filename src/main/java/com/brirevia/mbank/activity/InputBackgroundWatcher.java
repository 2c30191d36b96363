/*
 * Text watcher for RegisterPhoneActivity that restyles an input field and the activity's next
 * button as the text changes. Only onTextChanged does work. With text present, firstEdit gets its
 * filled background for mode 1, 2 or 3, and the next button lights up if secondEdit also has text.
 * With the field empty, the button returns to its plain style and firstEdit to its empty
 * background. Any other mode changes only the button.
 */
package com.brirevia.mbank.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.brirevia.mbank.R;

final class InputBackgroundWatcher implements TextWatcher {
	final RegisterPhoneActivity	activity;
	/**
	 * 1 selects the editview backgrounds; 2 and 3 both select the answer backgrounds.
	 */
	private final int mode;
	private final EditText firstEdit;
	private final EditText secondEdit;
	
	InputBackgroundWatcher(RegisterPhoneActivity registerPhoneActivity,
			int mode, EditText firstEdit, EditText secondEdit) {
		activity = registerPhoneActivity;
		this.mode = mode;
		this.firstEdit = firstEdit;
		this.secondEdit = secondEdit;
	}

	@Override
	public void afterTextChanged(final Editable nowtext) {
		
	}

	@Override
	public void beforeTextChanged(final CharSequence s, 
			final int start, final int count, final int after) {
		
	}

	@Override
	public void onTextChanged(final CharSequence s, 
			final int start, final int before, final int count) {
			if (s.length() > 0) {
				/**
				 * 有输入时更新编辑框背景。
				 */
				if (mode == 1) {
					firstEdit.setBackgroundResource(
							R.drawable.selector_editview4);
				} 
				if (mode == 2) {
					firstEdit.setBackgroundResource(
							R.drawable.uanswerok);
				}
				if (mode == 3) {
					firstEdit.setBackgroundResource(
							R.drawable.uanswerok);
				}
				/**
				 * 重新检查另一个编辑框是否为空.如果已经有内容了，就设置为亮色.表示是可以点的.
				 */
				if (secondEdit.getText().toString().length() > 0) {
					// When secondEdit is still empty, the button keeps whatever style it already
					// had.
					activity.nextButton.setBackgroundResource(
							R.drawable.common_button_selector);
					activity.nextButton.setTextColor(-16);
				}
				} else {
					activity.nextButton.setBackgroundResource(
							R.drawable.button_style);
					activity.nextButton.setTextColor(-8355712);
				if (mode == 1) {
						firstEdit.setBackgroundResource(
								R.drawable.selector_editview3);
					}
				if (mode == 2) {
						firstEdit.setBackgroundResource(
								R.drawable.uanswer);
					}
				if (mode == 3) {
					firstEdit.setBackgroundResource(
							R.drawable.uanswer);
				}
			}
	}
	
}
