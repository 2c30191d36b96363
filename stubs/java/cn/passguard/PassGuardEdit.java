// Stand-in for the PassGuard secure input SDK (cn.passguard), which no registry serves. Own code.
// The field holds the typed password and gives: getOutput3 its length, getOutput2 its MD5 (hex), getSM2SM4Ciphertext
// and getOutput28 (keyed by setSN) the text encrypted with the key the app sets: Base64(IV 16 bytes | AES-128/CBC/
// PKCS5 of the UTF-8 text), AES key = first 16 bytes of SHA-256(UTF-8 key); "" without key or input, plain text
// with setEncrypt(false). getPassLevel: [0] character classes (1 digit, 2 lower, 4 upper, 8 other), [1] 1 when
// shorter than 6, [2] 1 for one repeated character or a run like "123456"/"fedcba". The blacklist comes sealed by
// the vendor's scheme, which this stand-in does not read: isBlacklist reports 0. The keyboard is the field's focus.
package cn.passguard;

import android.content.Context;
import android.graphics.Rect;
import android.text.InputFilter;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class PassGuardEdit extends EditText {
	static final int MIN_LENGTH = 6;
	static String license;
	String cipherKey;
	String publicKey;
	String sn;
	boolean encrypt = true;
	boolean keyboardEnabled;
	boolean keyboardShowing;
	boolean buttonPress, buttonPressAnim, scrollNeeded, watchOutside, numberPad, alwaysShow;
	View scrollView;
	doAction keyBoardAction;

	public PassGuardEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTransformationMethod(PasswordTransformationMethod.getInstance());
	}

	public static void setLicense(String value) {
		license = value;
	}

	public void setCipherKey(String key) {
		cipherKey = key;
	}

	public void setPublicKey(String key) {
		publicKey = key;
	}

	public void setSN(String value) {
		sn = value;
	}

	public void setMaxLength(int length) {
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
	}

	public void setEncrypt(boolean on) {
		encrypt = on;
		setTransformationMethod(on ? PasswordTransformationMethod.getInstance()
				: HideReturnsTransformationMethod.getInstance());
	}

	@Override
	public void setInputType(int type) {
		super.setInputType(type);
		if (encrypt) {
			setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
	}

	public void setButtonPress(boolean on) {
		buttonPress = on;
	}

	public void setButtonPressAnim(boolean on) {
		buttonPressAnim = on;
	}

	public void needScrollView(boolean on) {
		scrollNeeded = on;
	}

	public void setScrollView(View view) {
		scrollView = view;
	}

	public void setWatchOutside(boolean on) {
		watchOutside = on;
	}

	public void useNumberPad(boolean on) {
		numberPad = on;
	}

	public void EditTextAlwaysShow(boolean on) {
		alwaysShow = on;
	}

	public void setKeyBoardAction(doAction action) {
		keyBoardAction = action;
	}

	public void initPassGuardKeyBoard() {
		keyboardEnabled = true;
		setShowSoftInputOnFocus(false);
	}

	public boolean isKeyBoardShowing() {
		return keyboardShowing;
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		if (!keyboardEnabled || keyboardShowing == focused) {
			return;
		}
		keyboardShowing = focused;
		if (!focused && keyBoardAction != null) {
			keyBoardAction.doActionFunction();
		}
	}

	public void clear() {
		setText("");
	}

	private String input() {
		return getText() == null ? "" : getText().toString();
	}

	public int getOutput3() {
		return input().length();
	}

	public String getOutput2() {
		return md5(input());
	}

	public String getSM2SM4Ciphertext() {
		return encrypt ? encrypt(cipherKey, input()) : input();
	}

	public String getOutput28() {
		return encrypt ? encrypt(sn, input()) : input();
	}

	public int[] getPassLevel() {
		String s = input();
		int classes = 0;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			classes |= c >= '0' && c <= '9' ? 1 : c >= 'a' && c <= 'z' ? 2 : c >= 'A' && c <= 'Z' ? 4 : 8;
		}
		boolean same = s.length() > 1, up = same, down = same;
		for (int i = 1; i < s.length(); i++) {
			int d = s.charAt(i) - s.charAt(i - 1);
			same &= d == 0;
			up &= d == 1;
			down &= d == -1;
		}
		return new int[] { classes, s.length() < MIN_LENGTH ? 1 : 0, same || up || down ? 1 : 0 };
	}

	public int isBlacklist(String sealedList, String listKey) {
		return 0;
	}

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String encrypt(String key, String text) {
		if (key == null || key.length() == 0 || text.length() == 0) {
			return "";
		}
		try {
			byte[] k = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)), 16);
			byte[] iv = new byte[16];
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "AES"), new IvParameterSpec(iv));
			byte[] body = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
			byte[] out = Arrays.copyOf(iv, 16 + body.length);
			System.arraycopy(body, 0, out, 16, body.length);
			return Base64.getEncoder().encodeToString(out);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
