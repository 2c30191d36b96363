/*
 * Chat screen with a message list and an input bar that switches between a text field and a
 * press-and-hold voice button. Typing changes the send button from an extra-panel toggle into a
 * send action. Sent text is appended to the message list, with a date string passed to setName
 * once at least a minute has passed. Emoji grids sit in a pager padded with a blank page at each
 * end, and currentPage, set by ChatPageChangeListener, picks which grid adapter an item click
 * reads. Holding the voice button records to one file, polls loudness through VolumeUpdater, and
 * plays the clip back unless the finger moved vertically.
 */
package com.brirevia.mbank.activity.chat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.brirevia.mbank.R;
import com.brirevia.mbank.titlebar.TitleBar;
import com.brinevik.android.activity.YTBaseActivity;
import com.brinevik.utils.CommonUtils;
import com.brinevik.utils.StringUtils;
import com.brinevik.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The activity is its own text watcher and its own click, touch and grid-item listener. onClick
 * and onTouch branch on the id of the view that fired.
 */
public class ChatActivity extends YTBaseActivity implements TextWatcher,
		View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener {

	/**
	 * 发言框
	 */
	private EditText inputField;
	/**
	 * 表情按钮
	 */
	private Button emojiButton;
	/**
	 * 发送按钮|有文字时显示'发送'，否则显示更多图标
	 */
	private Button sendButton;
	/**
	 * 表情面板
	 */
	private View emojiPanel;
	/**
	 * 语音按钮
	 */
	private Button voiceToggleButton;
	/**
	 * Press-and-hold record button, visible only while voiceMode is true; its touches are handled
	 * in onTouch.
	 */
	private Button voiceButton;
	/**
	 * 录音时的弹出覆盖层
	 */
	private RelativeLayout recordOverlay;
	/**
	 * 音量图片
	 */
	ImageView volumeImage;
	/**
	 * 释放结束
	 */
	private LinearLayout normalHint;
	/**
	 * 上滑取消
	 */
	private LinearLayout cancelHint;
	/**
	 * 当前页面索引
	 */
	int currentPage = 0;

	/**
	 * 表情包 (Grid)
	 */
	private List<EmojiGridAdapter> gridAdapters;

	/**
	 * 表情包页数据
	 */
	private List<List<EmojiItem>> emojiPages;
	
	private PanelListener panelListener;
	/* 面板布局 */
	private LinearLayout morePanel;
	/* 表情面板 */
	ViewPager emojiPager;
	/* 点容器 */
	private LinearLayout dotContainer;
	/* 点 */
	ArrayList<ImageView> dots;
	/* 页面项目 */
	private ArrayList<View> pageViews;

	private TitleBar titleBar;

	/**
	 * Holds the clip being played back; any earlier player is released before a new one is made.
	 */
	private MediaPlayer player = null;

	/**
	 * Non-null only between a successful ACTION_DOWN and stopRecording; updateVolume stops
	 * rescheduling itself once this is null.
	 */
	private MediaRecorder recorder = null;

	/**
	 * One fixed path, so each recording overwrites the previous one and playback always reads the
	 * latest.
	 */
	private String recordPath = null;

	private ListView messageList;
	private ChatMessageAdapter messageAdapter;
	private List<ChatMessage> messages = new ArrayList<ChatMessage>();
	/**
	 * Both demo arrays hold nine entries and are read with the same index by the loop in
	 * initListeners.
	 */
	private String[] demoTexts = { "[媚眼]测试啦[媚眼]", "测试啦", "测试啦", "测试啦",
			"测试啦", "你[苦逼]", "测[惊讶]", "[胜利]", "……" };

	private String[] demoTimes = { "2012-12-12 12:00", "", "", "", "2012-12-12 12:30",
			"", "", "", "2012-12-12 12:50" };

	/**
	 * Time of the last message that got a date string; a new send compares against it to decide
	 * whether to attach one.
	 */
	private Calendar lastMessageTime;
	private String logTag = "TAG";

	/**
	 * Builds the pager pages: blank view, one GridView per emoji page, blank view. For two emoji
	 * pages that is four views, and grid k sits at pager index k + 1.
	 */
	private void initEmojiPages() {
		// 将多个GridView添加显示到ViewPager中
		pageViews = new ArrayList<View>();

		View nullView1 = new View(activity);
		nullView1.setBackgroundColor(Color.TRANSPARENT);
		pageViews.add(nullView1);
		
		gridAdapters = new ArrayList<EmojiGridAdapter>();

		for (int i = 0; i < emojiPages.size(); i++) {
			GridView view = new GridView(activity);
			EmojiGridAdapter adapterOne = new EmojiGridAdapter(activity, emojiPages.get(i));
			view.setAdapter(adapterOne);
			gridAdapters.add(adapterOne);
			view.setOnItemClickListener(this);
			// Seven columns per row, matching the same grid setup in EmojiDialog.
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
		
		// Trailing blank page that ChatPageChangeListener bounces back from, just like the leading
		// one.
		View nullView2 = new View(activity);
		nullView2.setBackgroundColor(Color.TRANSPARENT);
		pageViews.add(nullView2);
	}

	/**
	 * Creates one dot per pager view so dot indices match pager indices; must run after
	 * initEmojiPages has filled pageViews.
	 */
	private void initDots() {
		dots = new ArrayList<ImageView>();
		// 添加滑动点
		for (int i = 0; i < pageViews.size(); i++) {
			ImageView iv = new ImageView(activity);
			iv.setBackgroundResource(R.drawable.point_gray);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			params.leftMargin = 10;
			params.rightMargin = 10;
			iv.setLayoutParams(params);
			dotContainer.addView(iv);
			// Dots for the two blank pages are hidden but still in the list, so indices stay
			// aligned with the pager.
			if (i == 0 || i == pageViews.size() - 1) {
				iv.setVisibility(View.GONE);
			}

			// Pager starts on index 1, the first real grid, so that dot starts highlighted.
			if (i == 1) {
				iv.setBackgroundResource(R.drawable.point_white);
			}
			dots.add(iv);
		}
	}

	/*
	 * 更新显示翻页点
	 */
	public final void highlightPage(int index) {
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
	 * Both branches use inputField, so initViews must have run before any call.
	 */
	private void toggleKeyboard(boolean on) {
		// 显示或隐藏键盘
		InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (on) {
			m.showSoftInput(inputField, 0);
		} else {
			m.hideSoftInputFromWindow(
					inputField.getWindowToken(),
					0);
		}
	}

	/**
	 * Kept in step with the field by afterTextChanged; onClick reads it to decide whether the send
	 * button sends or toggles the extra panel.
	 */
	private boolean textPresent = false;

	@Override
	public void afterTextChanged(Editable s) {
		// Reads the field itself rather than the Editable argument. Clearing the field after a
		// send comes back through here and restores the more icon.
		String text = inputField.getText().toString();
		if (!StringUtils.isEmpty(text)) {
			sendButton.setBackgroundResource(R.drawable.chat_btn_send_bg);
			sendButton.setText("发送");
			textPresent = true;
		} else {
			sendButton.setBackgroundResource(R.drawable.icon_more);
			sendButton.setText("");
			textPresent = false;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.chat_activity;
	}

	@Override
	protected final void initViews() {
		String friendName = CommonUtils.getIntentExtra(activity, "friendName");

		View title = super.findViewById(R.id.title); // 获取头部
		// The title bar and its settings button are set up only when the layout has a title view.
		if (title != null) {
			titleBar = new TitleBar(this, title);
			titleBar.setTitle(friendName);
			titleBar.setRightButton("设置", true, new SettingsClickListener(this));
		}

		messageList = (ListView) this.findViewById(R.id.message_list);
		morePanel = (LinearLayout) this.findViewById(R.id.llyt_more);
		emojiPager = (ViewPager) this.findViewById(R.id.emoji_pager);
		inputField = (EditText) this.findViewById(R.id.input_field);
		dotContainer = (LinearLayout) this.findViewById(R.id.ll_dot_container);
		emojiButton = (Button) this.findViewById(R.id.emoji_btn);
		sendButton = (Button) this.findViewById(R.id.send_btn);
		emojiPanel = findViewById(R.id.emoji_panel);
		voiceToggleButton = (Button) this.findViewById(R.id.voice_btn);
		voiceButton = (Button) this.findViewById(R.id.voice_speak_btn);
		recordOverlay = (RelativeLayout) this
				.findViewById(R.id.rl_voice_popup);
		volumeImage = (ImageView) this.findViewById(R.id.iv_voice_popup_icon);
		normalHint = (LinearLayout) this
				.findViewById(R.id.rl_voice_normal_popup);
		cancelHint = (LinearLayout) this
				.findViewById(R.id.rl_voice_cancel_popup);
	}

	@Override
	protected final void initData() {
		// Uses the views looked up in initViews, so that must have run first.
		inputField.setOnClickListener(this);
		emojiButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		inputField.addTextChangedListener(this);
		voiceToggleButton.setOnClickListener(this);
		voiceButton.setOnTouchListener(this);
	}

	@Override
	protected final void initListeners() {
		/* 初始化表情包的翻页组件 */
		emojiPages = new ArrayList<List<EmojiItem>>();
		emojiPages = ExpressionParser.getInstance().pages;
		initEmojiPages();
		initDots();

		emojiPager.setAdapter(new ChatPagerAdapter(pageViews));
		// Pager index 1 is the first grid, which is gridAdapters index 0, hence currentPage 0.
		emojiPager.setCurrentItem(1);
		currentPage = 0;
		emojiPager.setOnPageChangeListener(new ChatPageChangeListener(this));

		lastMessageTime = Calendar.getInstance();

		// Fills nine demo messages; even indices are marked as sent by the user and odd ones as
		// received.
		for (int i = 0; i < 9; i++) {
			ChatMessage m = new ChatMessage();

			m.setName(demoTimes[i]);

			if (i % 2 == 0) {
				m.setTime("你妹");
				m.setSelf(true);
			} else {
				m.setTime("没么");
				m.setSelf(false);
			}

			m.setText(demoTexts[i]);
			messages.add(m);
		}

		messageAdapter = new ChatMessageAdapter(this, messages);
		messageList.setAdapter(messageAdapter);

		// Path built once here; onTouch records to and plays from it.
		recordPath = CommonUtils.getStoragePath() + "/" + "audiorecordtest.3gp";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.voice_btn: {
			// voiceMode true means the voice button is showing, so this branch returns to typing
			// and raises the keyboard. The flag is flipped only after either branch runs.
			if (voiceMode) {
				inputField.setVisibility(View.VISIBLE);
				voiceButton.setVisibility(View.GONE);
				voiceToggleButton.setBackgroundResource(R.drawable.icon_qwerty);

				inputField.requestFocus();
				inputField.setSelected(true);

				toggleKeyboard(true);
			} else {
				inputField.setVisibility(View.GONE);
				voiceButton.setVisibility(View.VISIBLE);
				voiceToggleButton.setBackgroundResource(R.drawable.icon_audio);

				toggleKeyboard(false);
			}

			voiceMode = !voiceMode;
			break;
		}
		case R.id.input_field: {
			emojiPanel.setVisibility(View.GONE);
			morePanel.setVisibility(View.GONE);
			break;
		}
		case R.id.emoji_btn: {
			if (emojiPanel.getVisibility() == View.VISIBLE) {
				emojiPanel.setVisibility(View.GONE);
			} else {
				emojiPanel.setVisibility(View.VISIBLE);
				morePanel.setVisibility(View.GONE);
			}
			toggleKeyboard(false);
			break;
		}
		case R.id.send_btn: {
			// With text in the field the button sends; with none it toggles the extra panel in the
			// else branch.
			if (textPresent) {
				String input = inputField.getText().toString();
				if (input.length() > 0) {
					ChatMessage m = new ChatMessage();

					Calendar curTime = Calendar.getInstance();

					// Whole minutes since lastMessageTime, truncated. A gap of 90 s gives 90000 /
					// 1000 / 60 = 1, so a date is added; a gap of 59 s gives 0 and the date stays
					// empty.
					long timeSpan = (curTime.getTimeInMillis() - lastMessageTime
							.getTimeInMillis()) / 1000 / 60;

					String date = "";

					// lastMessageTime moves only when a date is added, so later messages are
					// measured from the last dated one.
					if (timeSpan >= 1) {
						lastMessageTime = curTime;
						int year = curTime.get(Calendar.YEAR);
						// Calendar months start at 0, hence + 1. Fields are appended unpadded, so
						// minute 5 shows as "5".
						int month = curTime.get(Calendar.MONTH) + 1;
						int day = curTime.get(Calendar.DAY_OF_MONTH);
						int hour = curTime.get(Calendar.HOUR_OF_DAY);
						int minute = curTime.get(Calendar.MINUTE);
						date = new StringBuffer().append(year).append("-")
								.append(month).append("-").append(day)
								.append(" ").append(hour).append(":")
								.append(minute).toString();
					}

					m.setName(date);
					m.setSelf(true);
					m.setText(input);
					messages.add(m);
					messageAdapter.notifyDataSetChanged();
					inputField.setText("");
					// Scrolls the list to the newly added last row.
					messageList.setSelection(messageList.getCount() - 1);
				}
			} else {
				// Opening the extra panel closes the emoji panel, so at most one of the two shows.
				if (morePanel.getVisibility() == View.VISIBLE) {
					morePanel.setVisibility(View.GONE);
				} else {
					morePanel.setVisibility(View.VISIBLE);
					emojiPanel.setVisibility(View.GONE);
				}
				toggleKeyboard(false);
			}
			break;
		}
		case R.id.llyt_transfer: {
			// 点击切换到转账布局
			ToastUtils.showUpdatingToast(activity, "转账");
			break;
		}
		case R.id.llyt_red_packet: {
			// 点击切换到红包布局
			ToastUtils.showUpdatingToast(activity, "红包");
			break;
		}
		case R.id.llyt_business_card: {
			// 点击切换到名片布局
			ToastUtils.showUpdatingToast(activity, "好友名片");
			break;
		}
		}
	}

	private boolean voiceMode = false;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// currentPage is the pager index minus one, so it points straight at the adapter of the
		// visible grid.
		EmojiGridAdapter gridAdapter = gridAdapters.get(currentPage);
		EmojiItem item = (EmojiItem) gridAdapter.getItem(position);

		// The delete key erases a whole code when the cursor is at the end and the text ends in
		// "]". For "hi[ab]" with the cursor at 6, substring(5) is "]" and the last "[" is at 2, so
		// delete(2, 6) leaves "hi". In any other case one character before the cursor is removed.
		if (item.getIconRes() == R.drawable.emoji_del_padding) {
			int selection = inputField.getSelectionStart();
			String text = inputField.getText().toString();
			if (selection > 0) {
				String text2 = text.substring(selection - 1);
				if ("]".equals(text2)) {
					int start = text.lastIndexOf("[");
					if (start >= 0) {
						inputField.getText().delete(start, selection);
						return;
					}
				}
				inputField.getText().delete(selection - 1, selection);
			}
		}
		// Items with a non-empty code are inserted at the end of the field as an image span built
		// by the expression parser.
		if (!TextUtils.isEmpty(item.getCode())) {
			if (panelListener != null) {
			}
			SpannableString spannableString = ExpressionParser.getInstance().buildSpannable(activity, item.getIconRes(), item.getCode());
			inputField.append(spannableString);
		}
	}

	/**
	 * With a scale of 1 the ratio is the raw amplitude; polling runs every 300 ms through
	 * mHandler.
	 */
	private int amplitudeScale = 1;
	private int pollIntervalMs = 300; // 更新音量大小频率
	private final Handler mHandler = new Handler();
	private Runnable mPollTask = new VolumeUpdater(this);

	double decibel = 0;

	/**
	 * MediaRecorder.getMaxAmplitude returns the peak since the last call. An amplitude of 1000
	 * gives 20 * log10(1000) = 60 dB. When the ratio is not above 1, decibel keeps its previous
	 * value. Each call schedules VolumeUpdater, which calls back here, so the loop runs until
	 * recorder is null.
	 */
	final void updateVolume() {
		if (recorder != null) {
			double ratio = ((double) recorder.getMaxAmplitude() / amplitudeScale);
			if (ratio > 1) {
				decibel = 20 * Math.log10(ratio);
			}
			String decibelText = "分贝值：" + decibel;
			mHandler.postDelayed(mPollTask, pollIntervalMs);
		}
	}

	float touchStartY = 0;
	float touchEndY = 0;

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Only the record button is handled here; any other view is left alone.
		if (v.getId() != R.id.voice_speak_btn) {
			return false;
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			touchStartY = event.getY();

			// MediaRecorder needs this order: source, then output format, then output file and
			// encoder, then prepare and start.
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			recorder.setOutputFile(recordPath);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

			try {
				recorder.prepare();
				recorder.start();

				recordOverlay.setVisibility(View.VISIBLE);
				// Starts the volume polling loop once recording is under way.
				updateVolume();
			} catch (IOException e) {
				showToast("录音失败");
				String errorText = "录音失败:" + e.getMessage();
				// On failure the recorder is released and nulled, so no polling runs and
				// stopRecording has nothing to release.
				recorder.release();
				recorder = null;
			}

			break;
		}
		case MotionEvent.ACTION_UP: {
			touchEndY = event.getY();

			stopRecording();

			recordOverlay.setVisibility(View.GONE);

			normalHint.setVisibility(View.VISIBLE);
			cancelHint.setVisibility(View.GONE);

			// A vertical move of more than 20 px between press and release counts as cancel, so
			// nothing is played; otherwise the clip just recorded is played back.
			if (Math.abs(touchStartY - touchEndY) > 20) {
				// 取消
			} else {
				if (player != null) {
					player.release();
				}
				player = new MediaPlayer();
				audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				audioManager.setMode(AudioManager.MODE_NORMAL);

				try {
					showToast("正在播放");
					player.setDataSource(recordPath);
					player.prepare();
					player.start();
				} catch (IOException e) {
					showToast("播放失败");
					player.release();
					player = null;
				}
			}

			break;
		}
		// Uses the same 20 px threshold as ACTION_UP, so the hint shown always predicts what
		// release will do.
		case MotionEvent.ACTION_MOVE: {
			touchEndY = event.getY();
			// 上滑取消
			if (Math.abs(touchStartY - touchEndY) > 20) {
				cancelHint.setVisibility(View.VISIBLE);
				normalHint.setVisibility(View.GONE);

			} else {
				normalHint.setVisibility(View.VISIBLE);
				cancelHint.setVisibility(View.GONE);
			}
			break;
		}
		// A cancelled gesture stops and releases the recorder like a release would, but never
		// plays anything back.
		case MotionEvent.ACTION_CANCEL: {
			stopRecording();

			recordOverlay.setVisibility(View.GONE);

			normalHint.setVisibility(View.VISIBLE);
			cancelHint.setVisibility(View.GONE);
			break;
		}
		}

		// Always returns false, which leaves each event to the button's own touch handling as
		// well.
		return false;
	}

	/**
	 * Any exception here is swallowed. The recorder is released and set to null, which ends
	 * volume polling, even when stop() fails.
	 */
	private void stopRecording() {
		try {
			recorder.stop();
		} catch (Exception e) {

		} finally {
			if (recorder != null) {
				recorder.release();
				recorder = null;
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		toggleKeyboard(false);
	}

	@Override
	protected void onDestroy() {
		// Releases a player that may still hold the last playback.
		if (player != null) {
			player.release();
			player = null;
		}
		super.onDestroy();
	}

	private AudioManager audioManager;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes the emoji panel and consumes the key; only when that panel is hidden
		// does the default handling run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			boolean last = false;
			if (emojiPanel.getVisibility() == View.VISIBLE) {
				emojiPanel.setVisibility(View.GONE);
				last = true;
			}
			if (last) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
