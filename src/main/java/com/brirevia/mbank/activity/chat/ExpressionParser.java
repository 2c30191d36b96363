/*
 * Turns chat text into styled text by replacing bracketed codes with image spans, and builds the
 * paged lists for the emoji picker. loadEmojis must run first: it reads the emoji asset lines,
 * fills the code-to-name map that parseExpression looks up, and splits the items into pages of 20
 * plus a delete button. One lazily created static instance holds this state for the whole process.
 */
package com.brirevia.mbank.activity.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;

import com.brirevia.mbank.R;
import com.brirevia.mbank.utils.AssetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情文本解码器
 */
public final class ExpressionParser {

	/**
	 * 构建ImageSpan
	 */
	public static SpannableString buildSpannable(Context context, int iconRes,
			String text) {
		// Returns null for null or empty text, so callers must handle a missing result.
		if (TextUtils.isEmpty(text)) {
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
				iconRes);
		int size = (int) context.getResources().getDimension(
				R.dimen.chat_expression_size);
		bitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);
		ImageSpan imageSpan = new ImageSpan(context, bitmap);
		SpannableString spannableString = new SpannableString(text);
		// One image span covers the whole text, so the text only serves as a placeholder under the
		// image.
		spannableString.setSpan(imageSpan, 0, text.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	/**
	 * 获取唯一实例
	 */
	public static ExpressionParser getInstance() {
		if (instance == null) {
			instance = new ExpressionParser();
		}
		return instance;
	}

	private static ExpressionParser instance;

	/**
	 * The number of emoji cells per page before the delete button is added, which gives 21 items
	 * per page.
	 */
	private int pageSize = 20;
	/**
	 * 表情编码和名称之间的映射关系
	 */
	private HashMap<String, String> emojiNames = new HashMap<String, String>();

	/**
	 * 表情编码和名称的列表
	 */
	private List<EmojiItem> emojiList = new ArrayList<EmojiItem>();

	/**
	 * 分页表情列表
	 */
	public List<List<EmojiItem>> pages = new ArrayList();

	private ExpressionParser() {
	}

	/**
	 * Spans the first match at or after start whose code maps to a name with a drawable, then
	 * recurses from that match's end, so each call replaces at most one code. Both paths return,
	 * so the outer loop runs once.
	 */
	private void replaceEmojis(Context context, SpannableString spannableString, Pattern pattern, int start) {
		do {
			// A fresh matcher rescans from index 0 on every call, and the check below skips
			// matches that begin before start.
			Matcher matcher = pattern.matcher(spannableString);
			while (matcher.find()) {
				String key = matcher.group();
				if (matcher.start() < start) {
					continue;
				}
				String name = emojiNames.get(key);
				if (TextUtils.isEmpty(name)) {
					continue;
				}
				// 通过匹配得到的字符串来获取图片资源id
				int resId = context.getResources().getIdentifier(name,
						"drawable", context.getPackageName());
				// Codes without a matching drawable stay as plain text.
				if (resId == 0) {
					continue;
				}
				Bitmap bitmap = null;
				bitmap = BitmapFactory.decodeResource(
						context.getResources(), resId);
				// Names starting with "emoji" are scaled to a square of emoji_size, and other
				// images keep their own size.
				if (name.startsWith("emoji")) {
					int size = (int) context.getResources().getDimension(
							R.dimen.emoji_size);
					bitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);
				} else {
					bitmap = Bitmap.createScaledBitmap(bitmap,
							bitmap.getWidth(), bitmap.getHeight(), true);
				}
				ImageSpan imageSpan = new ImageSpan(bitmap);
				// The span ends after the whole key. For example, [abc] matched at index 3 spans 3
				// to 8.
				int end = matcher.start() + key.length();
				// 将该图片替换字符串中规定的位置中
				spannableString.setSpan(imageSpan, matcher.start(), end,
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				// 如果整个字符串还未验证完，则继续。。。
				if (end < spannableString.length()) {
					replaceEmojis(context, spannableString, pattern, end);
				}
				return;
			}
			return;
		} while (true);
	}

	public final SpannableString parseExpression(Context context, String source) {
		SpannableString spannableString = new SpannableString(source);
		// Matches an opening bracket, one or more characters other than a closing bracket, and
		// then a closing bracket, such as [ab] in x[ab]y.
		Pattern pattern = Pattern.compile("\\[[^\\]]+\\]",
				Pattern.CASE_INSENSITIVE);
		try {
			replaceEmojis(context, spannableString, pattern, 0);
		} catch (Exception e) {
			// A failure partway through is logged, and the text is returned with whatever spans
			// were already set.
			Log.e("dealExpression", e.getMessage());
		}
		return spannableString;
	}

	/**
	 * 加载表情列表
	 */
	public final void loadEmojis(Context context) {
		List<String> emojis = AssetUtils.readAssetLines(context,
				"emoji");
		// A null read returns before anything is cleared, so the earlier map and pages stay in
		// place.
		if (null == emojis) {
			return;
		}
		emojiNames.clear();
		emojiList.clear();
		pages.clear();
		try {
			for (String emoji : emojis) {
				// Each line is read as file.ext,code, and the label drops the extension. A line
				// with no dot or no comma throws, which ends loading before any page is built.
				String[] items = emoji.split(",");
				String label = items[0].substring(0, items[0].lastIndexOf("."));
				// The code is mapped even when no drawable exists, and parseExpression then skips
				// it at its own resource lookup.
				emojiNames.put(items[1], label);
				int iconRes = context.getResources().getIdentifier(label,
						"drawable", context.getPackageName());
				if (iconRes == 0) {
					continue;
				}
				EmojiItem emojiItem = new EmojiItem();
				emojiItem.setIconRes(iconRes);
				emojiItem.setCode(items[1]);
				emojiItem.setLabel(label);
				emojiList.add(emojiItem);
			}
			// 45 items give 3 pages, 20 items 1 page; 0 items give 1 page.
			int pageMax = Math.max(1, (emojiList.size() + pageSize - 1) / pageSize);
			for (int i = 0; i < pageMax; i++) {
				List<List<EmojiItem>> pages = this.pages;
				// Page i takes items from i*20 up to 20 more, clipped to the list size. For
				// example, with 45 items, page 2 takes items 40 to 44 and is then padded with 15
				// blanks.
				int startIndex = i * pageSize;
				int endIndex = startIndex + pageSize;
				if (endIndex > emojiList.size()) {
					endIndex = emojiList.size();
				}
				List<EmojiItem> items = new ArrayList<EmojiItem>();
				items.addAll(emojiList.subList(startIndex, endIndex));
				if (items.size() < pageSize) {
					for (int j = items.size(); j < pageSize; j++) {
						EmojiItem emojiItem = new EmojiItem();
						items.add(emojiItem);
					}
				}
				// 每页末尾添加删除按钮
				if (items.size() == pageSize) {
					EmojiItem emojiItem = new EmojiItem();
					emojiItem.setIconRes(R.drawable.emoji_del_padding);
					items.add(emojiItem);
				}
				pages.add(items);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
