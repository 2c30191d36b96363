/*
 * Bottom-anchored dialog with its own input field and an emoji pager built the same way as in
 * ChatActivity: a blank page at each end, grids in between, one dot per page. show() inflates the
 * layout, opens the dialog and builds the pages, and EmojiDialogPageChangeListener keeps pageIndex
 * updated as pages change. Clicks go to EmojiDialogClickListener and grid taps to
 * EmojiDialogItemClickListener, both reading this object's package-level fields. setup() fills the
 * field with parsed text and records where the send action delivers it.
 */
package com.brirevia.mbank.activity.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brirevia.mbank.R;
import com.brinevik.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public final class EmojiDialog {

	Activity activity;

	private Dialog dialog;

	private View contentView;

	Handler handler = new Handler();

	private Button sendButton;

	private Button backButton;

	private LinearLayout dotContainer;

	/**
	 * 当前页面索引
	 */
	int pageIndex = 0;

	RelativeLayout rootLayout;

	/**
	 * 发言框
	 */
	EditText inputField;
	/**
	 * 表情面板
	 */
	View panelView;
	/* 表情面板 */
	ViewPager viewPager;
	/* 点 */
	ArrayList<ImageView> dots;
	/* 页面项目 */
	private ArrayList<View> pageViews;
	/**
	 * 表情包 (Grid)
	 */
	List<EmojiGridAdapter> gridAdapters;
	/**
	 * 表情包页数据
	 */
	private List<List<EmojiItem>> emojiGroups;

	/**
	 * Name of the page-side function the send button calls, set by setup.
	 */
	String jsFunction;

	/**
	 * First argument passed to jsFunction on send, set by setup.
	 */
	String targetId;

	private View.OnClickListener clickListener = new EmojiDialogClickListener(
			this);

	private AdapterView.OnItemClickListener itemClickListener = new EmojiDialogItemClickListener(
			this);

	ChatListener listener;

	public EmojiDialog(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Same layout as ChatActivity: grid k sits at pager index k + 1 between two blank views.
	 */
	private void createPages() {
		// 将多个GridView添加显示到ViewPager中
		pageViews = new ArrayList<View>();

		View nullView1 = new View(activity);
		nullView1.setBackgroundColor(Color.TRANSPARENT);
		pageViews.add(nullView1);

		gridAdapters = new ArrayList<EmojiGridAdapter>();

		for (int i = 0; i < emojiGroups.size(); i++) {
			GridView view = new GridView(activity);
			EmojiGridAdapter adapterOne = new EmojiGridAdapter(activity,
					emojiGroups.get(i));
			view.setAdapter(adapterOne);
			gridAdapters.add(adapterOne);
			view.setOnItemClickListener(itemClickListener);
			view.setNumColumns(7);
			view.setBackgroundColor(Color.TRANSPARENT);
			view.setHorizontalSpacing(1);
			view.setVerticalSpacing(1);
			view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			view.setCacheColorHint(0);
			view.setPadding(5, 0, 5, 0);
			view.setSelector(new ColorDrawable(Color.TRANSPARENT));
			view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT));
			view.setGravity(Gravity.CENTER);
			pageViews.add(view);
		}

		View nullView2 = new View(activity);
		nullView2.setBackgroundColor(Color.TRANSPARENT);
		pageViews.add(nullView2);
	}

	private void createDots() {
		dots = new ArrayList<ImageView>();
		// 添加滑动点
		for (int i = 0; i < pageViews.size(); i++) {
			ImageView iv = new ImageView(activity);
			iv.setBackgroundResource(R.drawable.point_gray);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			params.leftMargin = 10;
			params.rightMargin = 10;
			// Fixed 8 x 8 px dots, replacing the wrap-content size given above.
			params.width = 8;
			params.height = 8;

			// Dot indices match pager indices; the dots for the two blank pages are hidden below.
			dotContainer.addView(iv, params);

			if (i == 0 || i == pageViews.size() - 1) {
				iv.setVisibility(View.GONE);
			}

			if (i == 1) {
				iv.setBackgroundResource(R.drawable.point_white);
			}
			dots.add(iv);
		}
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("InlinedApi")
	public final void show() {
		contentView = activity.getLayoutInflater().inflate(
				R.layout.simple_emoji_panel, null);
		viewPager = (ViewPager) contentView.findViewById(R.id.emoji_pager);
		inputField = (EditText) contentView.findViewById(R.id.input_field);
		dotContainer = (LinearLayout) contentView
				.findViewById(R.id.ll_dot_container);
		backButton = (Button) contentView.findViewById(R.id.emoji_btn);
		sendButton = (Button) contentView.findViewById(R.id.send_btn);
		panelView = contentView.findViewById(R.id.emoji_panel);
		rootLayout = (RelativeLayout) contentView.findViewById(R.id.rl_root);

		dialog = new Dialog(activity, R.style.Dialog_Emoji);
		dialog.setContentView(contentView, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.DialogAnimation);

		WindowManager.LayoutParams params = window.getAttributes();
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, content height, docked at the
		// bottom.
		params.width = -1;
		params.height = -2;
		params.gravity = Gravity.BOTTOM;
		dialog.onWindowAttributesChanged(params);

		// Touching outside dismisses the dialog.
		dialog.setCanceledOnTouchOutside(true);
		
		dialog.show();

		inputField.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);
		sendButton.setOnClickListener(clickListener);
		rootLayout.setOnClickListener(clickListener);

		// Pages must be built before dots, and both before the pager adapter is set.
		emojiGroups = new ArrayList<List<EmojiItem>>();
		emojiGroups = ExpressionParser.getInstance().pages;
		createPages();
		createDots();

		viewPager.setAdapter(new ChatPagerAdapter(pageViews));
		// Pager index 1 is the first grid, so pageIndex starts at 0.
		viewPager.setCurrentItem(1);
		pageIndex = 0;
		viewPager.setOnPageChangeListener(new EmojiDialogPageChangeListener(this));
	}

	/*
	 * 更新显示翻页点
	 */
	public final void highlightDot(int index) {
		// Starts at 1 because dot 0 belongs to the hidden leading page.
		for (int i = 1; i < dots.size(); i++) {
			if (index == i) {
				dots.get(i).setBackgroundResource(R.drawable.point_white);
			} else {
				dots.get(i).setBackgroundResource(R.drawable.point_gray);
			}
		}
	}

	/**
	 * Requires show() to have run, since inputField is null until then; the text is parsed into
	 * emoji spans before it is shown.
	 */
	public final void setup(String targetId, String text, String jsFunction) {
		this.jsFunction = jsFunction;
		this.targetId = targetId;

		SpannableString spannableString = ExpressionParser.getInstance()
				.parseExpression(activity, text);
		inputField.setText(spannableString);

		// Raises the keyboard on the dialog's field so editing can start at once.
		CommonUtils.toggleSoftInput(inputField, true);
	}
}
