/*
 * Shows one lesson unit's text as a list kept in step with its audio, played through
 * PlayerHandler. initView takes the unit's resource ids and audio path from the intent extras, or
 * derives them from the unit index for recitation units. changeFlipper then parses the text on a
 * worker thread and sends the rows and their timestamps to myHandler. That handler fills the list
 * and the seekbar, highlights and scrolls to the row matching each position update, and on
 * completion stops, loops or moves to the next unit that has audio. A settings dialog saves font,
 * size, play mode, explanation display and a stop timer to preferences.
 */
package com.privetia.history.book;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.privetia.history.BaseActivity;
import com.privetia.history.HomeGroupActivity;
import com.privetia.history.R;
import com.privetia.history.common.Constant;
import com.privetia.history.common.MyPlaySeekbar;
import com.privetia.history.common.PrefUtil;
import com.privetia.history.explain.ExplainTabActivity;
import com.privetia.history.practice.PracticeActivity;
import com.privetia.history.second.PlayerHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Implements OnClickListener itself, so onClick dispatches on the clicked view's id for the play,
 * settings, practice and explanation buttons and the top bar's right text.
 */
public class PlayerSingleActivity extends BaseActivity implements OnClickListener {

	/**
	 * Its maximum is set when loading finishes and its progress follows each MSG_MEDIA_CUR
	 * position, both in milliseconds.
	 */
	private MyPlaySeekbar seekbar;
	
	/**
	 * One entry per displayed row; the whole list is replaced by the one carried in message 200,
	 * and the adapter reads it for the count and the row text.
	 */
	private ArrayList<String> chineseWordsList;
	/**
	 * Start time in milliseconds of each row, parallel to chineseWordsList when the unit has
	 * audio; text-only loading leaves it unchanged, and itemClick does nothing while it is empty.
	 */
	private ArrayList<Integer> timeList;
	/**
	 * 当前播放的索引
	 */
	private int curPlayIndex = -1;

	private ImageView operateBtn;
	
	private ImageView setBtn;
	
	/**
	 * The play button's tag records which icon it shows: TAG_BTN_PLAY means playback is stopped or
	 * paused and a click should start it, TAG_BTN_PAUSE means it is playing.
	 */
	public String TAG_BTN_PLAY = "play";
	public String TAG_BTN_PAUSE = "pause";

	private boolean night;

	private int normalTextColor;

	private int selectTextColor;

	private int dialogTitleColor;

	private int spaceViewColor;

	/**
	 * Remembers whether audio was playing when the settings dialog opened, so that both OK
	 * (through MSG_REFRESH_PLAY_LISTVIEW) and cancel resume it.
	 */
	private boolean clickAutoPlay = false;

	/**
	 * Read from the extras; it selects recitation mode in isBeisong and is added to termIndex when
	 * opening practice.
	 */
	private int termAddValue;

	private int explainTextColor;

	private PlayerHandler mPlayerHandler; 

	private Bundle bundle;

	private boolean havePractice;

	private boolean haveJiangJie;

	/**
	 * Picks the row, highlight, dialog and spacer colors for the night or day theme. It must run
	 * before the adapter builds rows, because getView reads these colors; in day mode
	 * seekbarNightIv is never looked up.
	 */
	private void setChangeNightStyle() {
		night = night();
		contentLayoutView = findViewById(R.id.play_layout);
		if (night) {
			normalTextColor = getResources().getColor(R.color.dark_normal_text_color);
			selectTextColor = getResources().getColor(R.color.dark_select_text_color);
			dialogTitleColor = getResources().getColor(R.color.dark_select_text_color);
			spaceViewColor = getResources().getColor(R.color.tran);
			explainTextColor = getResources().getColor(R.color.explain_color_night);
			contentLayoutView.setBackgroundColor(getResources().getColor(R.color.dark_bg_color));
			seekbarNightIv = (ImageView) findViewById(R.id.seekbar_night_iv);
			seekbarNightIv.setVisibility(View.VISIBLE);
		} else {
			normalTextColor = getResources().getColor(R.color.dialog_title_txt_color);
			selectTextColor = getResources().getColor(R.color.textgreen);
			dialogTitleColor = getResources().getColor(R.color.black);
			explainTextColor = getResources().getColor(R.color.explain_color_day);
			spaceViewColor = getResources().getColor(R.color.bg_color);
			contentLayoutView.setBackgroundColor(getResources().getColor(R.color.white));
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_words);
		initView();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private String unitName;
	private int explainRawId;
	private String[] unitNameArray;
	private int unitIndex;
	private int wordRawId;
	private String filePath;
	private int termIndex;
	private ViewFlipper flipper;
	private int flipperIndex;
	private View contentLayoutView;
	private ListView mListView;
	private ImageView toExplainBtn;
	private ImageView toPracticeBtn;
	private WordsListAdapter listAdapter;
	private ImageView seekbarNightIv;
	private boolean isGuWen;
	private long timeClock;
	private boolean isTimeRemark = true;
	
	/**
	 * Order matters here: termAddValue must be read before isBeisong decides where the rest of the
	 * unit's data comes from, and mPlayerHandler must exist before changeFlipper calls
	 * startPlayerService.
	 */
	public void initView() {
		try {
			// 设置常亮
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} catch (Exception e) {
		}
		// Both lists start empty, so the adapter and the seekbar code see zero rows until the
		// loader's results arrive.
		timeList = new ArrayList<Integer>();
		chineseWordsList = new ArrayList<String>();
		setChangeNightStyle();
		flipper = (ViewFlipper) findViewById(R.id.play_flipper);
		flipperIndex = 0;
		seekbar = (MyPlaySeekbar) findViewById(R.id.play_words_seekbar);
		bundle = getIntent().getExtras();
		termIndex = bundle.getInt(Constant.EXTRA_TERM_INDEX);
		unitIndex = bundle.getInt(Constant.EXTRA_UNIT_INDEX);
		termAddValue = bundle.getInt("termAddValue");
		// Recitation units build their path and ids from a base value plus the unit index; other
		// units carry every value directly in the extras.
		if (isBeisong()) {
			setBundleValueOfBeisong(unitIndex);
		} else {
			filePath = bundle.getString(Constant.EXTRA_WORD_MP3_PATH);
			wordRawId = bundle.getInt(Constant.EXTRA_WORD_RAW_ID);
			explainRawId = bundle.getInt(Constant.EXTRA_EXPLAIN_RAW_ID);
			havePractice = bundle.getBoolean(Constant.EXTRA_HAVE_PRACTICE);
			haveJiangJie = bundle.getBoolean(Constant.EXTRA_HAVE_JIANGJIE);
			unitName = bundle.getString(Constant.EXTRA_UNIT_NAME);
		}
		// Read only after the mode is settled, because recitation and normal units keep this
		// switch under separate preferences.
		showExplain = getIsShowExplain();
		listAdapter = new WordsListAdapter();
		operateBtn = (ImageView) findViewById(R.id.play_playorpause);
		setBtn = (ImageView) findViewById(R.id.play_set);
		// The button starts in the play state; nothing plays until the user taps it or
		// nextAutoPlay is set.
		operateShowPlay();
		toPracticeBtn = (ImageView) findViewById(R.id.play_practice);
		if (havePractice) {
			toPracticeBtn.setVisibility(View.VISIBLE);
			toPracticeBtn.setOnClickListener(this);
		} else {
			toPracticeBtn.setVisibility(View.GONE);
		}
		toExplainBtn = (ImageView) findViewById(R.id.play_explain);
		if (haveJiangJie) {
			toExplainBtn.setVisibility(View.VISIBLE);
			toExplainBtn.setOnClickListener(this);
		} else {
			toExplainBtn.setVisibility(View.GONE);
		}
		setTopbarTitle(unitName);
		initButtonClickListener();
		timeClock = 0;
		// Created with myHandler, so playback position and completion messages arrive on the
		// main-thread handler below.
		mPlayerHandler = new PlayerHandler(this, myHandler);
		// 如果没有播放文件，影藏播放按钮
		if (!new File(filePath).exists()) {
			// Without an audio file only the text is shown; the play button and seekbar keep their
			// space in the layout but are hidden.
			operateBtn.setVisibility(View.INVISIBLE);
			findViewById(R.id.play_words_seekbar).setVisibility(View.INVISIBLE);
		}
		// false marks the first load, so changeFlipper also initialises the player with this
		// unit's file.
		changeFlipper(false);
	}

	/**
	 * 显示切换下一单元的内容
	 */
	private void refreshNextView() {
		((TextView)findViewById(R.id.topbar_text)).setText(unitName);
		// The player switches to the new filePath first; changeFlipper(true) then skips
		// startPlayerService and only reloads the text.
		sendChangeSourceMessage();
		changeFlipper(true);
	}
	/**
	 * 北宋 的其他课， 利用之前的变量，进行转换
	 * @param mUnitIndex
	 */
	private void setBundleValueOfBeisong(int mUnitIndex) {
		// Builds the audio path from the store path, the term index, an underscore, the unit index
		// and the suffix; for term 1 and unit 3 the middle part is "1_3".
		filePath = bundle.getString(Constant.EXTRA_STORE_PATH) + termIndex + "_"  + mUnitIndex + Constant.FILE_HOUZUI;
		// The word and explanation resources are found by adding the unit index to the first
		// unit's id, so the raw ids for consecutive units must be consecutive.
		wordRawId = bundle.getInt(Constant.EXTRA_FIRST_RAW_ID) + mUnitIndex;
		explainRawId = bundle.getInt(Constant.EXTRA_FIRST_EXPLAIN_ID) + mUnitIndex;
		// Recitation units never show the practice button.
		havePractice = false;
		haveJiangJie = bundle.getBoolean(Constant.EXTRA_HAVE_JIANGJIE);
		unitNameArray = bundle.getStringArray(Constant.EXTRA_UNIT_NAME_ARRAY);
		unitName = unitNameArray[mUnitIndex];
		// Unit names in the array use 'z' where a space is displayed.
		unitName = unitName.replace("z", " ");
	}
	/**
	 * True when termAddValue equals any of the four recitation constants; the same test also picks
	 * which preference keys the play-mode and explanation getters and setters use.
	 */
	private boolean isBeisong() {
		return termAddValue == Constant.ZERO_TERM_BEISONG_PRIMARY 
				|| termAddValue == Constant.ZERO_TERM_BEISONG_JUNIOR 
				|| termAddValue == Constant.ZERO_TERM_BEISONG_SENIOR 
				|| termAddValue == Constant.ZERO_TERM_BEISONG_LANG;
	}
	/*
	 * 切换下一个单元
	 */
	public void changeFlipper(final boolean isNextUnit) {
		// No row is highlighted until the first position message matches a timestamp.
		curPlayIndex = -1;
		// 第一次打开时，启动服务
		if (!isNextUnit) {
			startPlayerService();
		}
		showProgressDialog("文件读取中，请稍候...");
		// File reading runs off the UI thread; message 100 is queued only after loadData has
		// queued its own messages, so the handler has the rows before it finishes loading.
		new Thread(new Runnable() {
			@Override
			public void run() {
				loadData();
				myHandler.obtainMessage(100).sendToTarget();
			}
		}).start();
	}
	
	/**
	 * The text resource is parsed for timestamps only when the audio file exists; otherwise every
	 * line is kept as plain text.
	 */
	public void loadData() {
		if (new File(filePath).exists()) {
			loadWord();
		} else {
			loadWord_onlytext();
		}
	}

	public void stuffFlipView(ListView listView) {
		listView.setAdapter(listAdapter);
	}

	/**
	 * A row position is also an index into timeList, because loadWord adds to both lists together.
	 */
	public void itemClick(int position) {
		if (timeList.size() > 0)
			sendClickPlayerMessage(timeList.get(position));
	}
	/**
	 * 去测试卷
	 */
	public void gotoPractice() {
		// Playback is paused before leaving for practice and is not resumed here.
		sendPauseMessage();
		Bundle bundle = new Bundle();
		// Practice receives the combined term index, while the explanation screen gets termIndex
		// and termAddValue separately.
		bundle.putInt(Constant.EXTRA_TERM_INDEX, termIndex + termAddValue);
		bundle.putInt(Constant.EXTRA_UNIT_INDEX, unitIndex);
		gotoActivity(bundle, PracticeActivity.class, false);
	}
	/**
	 * 去讲解内容
	 */
	public void gotoExplainShow() {
		sendPauseMessage();
		Bundle bundle = new Bundle();
		bundle.putInt(Constant.EXTRA_TERM_INDEX, termIndex);
		bundle.putInt(Constant.EXTRA_UNIT_INDEX, unitIndex);
		bundle.putString(Constant.EXTRA_UNIT_NAME, "课文讲解");
		bundle.putInt(Constant.EXTRA_EXPLAIN_RAW_ID, explainRawId);
		bundle.putInt("termAddValue", termAddValue);
		gotoActivity(bundle, ExplainTabActivity.class, false);
	}

	/**
	 * Holds a row's views so a recycled convertView is not searched again with findViewById.
	 */
	static class ViewHolder {
		TextView textview_en;
		TextView textview_explain;
		ImageView explainPic;
		ImageView spaceIv;
		ImageView lineIv;
	}
	/**
	 * getItem and getItemId carry no data; rows are built straight from chineseWordsList by
	 * position.
	 */
	class WordsListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			if (chineseWordsList == null) {
				return 0;
			}
			return chineseWordsList.size();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		/**
		 * A row line may hold '[' separators. The text before the first one is the main line,
		 * shown as HTML; with explanations on, the text between the first and the last '[' is the
		 * note and the text after the last one is the translation. For "A[B[C" the row shows A,
		 * then 【注解】：B and 【翻译】：C; for "A[C" it shows only 【翻译】：C.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null)  {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.item_play_chinese, parent, false);  // 用来填充子项布局 : 填充convertView
				convertView.setTag(holder);
				holder.textview_en = (TextView) convertView.findViewById(R.id.item_textview_english);
				holder.textview_explain = (TextView) convertView.findViewById(R.id.item_textview_explain);
				holder.explainPic = (ImageView) convertView.findViewById(R.id.item_textview_explain_pic);
				// Background and spacer color are set once per inflated row; recycled rows keep
				// them.
				convertView.setBackgroundResource(R.drawable.btn_word_more_selector);
				holder.lineIv = (ImageView) convertView.findViewById(R.id.item_unit_line);
				holder.spaceIv = (ImageView) convertView.findViewById(R.id.item_space_view);
				holder.spaceIv.setBackgroundColor(spaceViewColor);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Font and size are applied again on every bind, so notifyDataSetChanged is enough to
			// show a new setting; the explanation is drawn 2 units smaller than the main line.
			holder.textview_en.setTypeface(typeface);
			holder.textview_explain.setTypeface(typeface);
			holder.textview_en.setTextSize(fontSize);
			holder.textview_explain.setTextSize(fontSize - 2);
			// Only the row at curPlayIndex gets the highlight color; -1 matches no row.
			if (position == curPlayIndex) {
				holder.textview_en.setTextColor(selectTextColor);
			} else {
				holder.textview_en.setTextColor(normalTextColor);
			}
			String s = chineseWordsList.get(position);
			// showExplain	控制是否显示注解翻译
			holder.textview_explain.setVisibility(View.GONE);
			// Both explanation views are hidden first, so a recycled row does not keep a previous
			// row's explanation.
			holder.explainPic.setVisibility(View.GONE);
			//  主要内容
			int firstLeftIndex = s.indexOf("[");
			if (firstLeftIndex == -1) {
				// 如果没有 [,直接显示
				holder.textview_en.setText(Html.fromHtml(s));
			}else{
				//  有 [
				// 主要内容 ，无注释部分
				String mainString = s.substring(0, firstLeftIndex);
				holder.textview_en.setText(Html.fromHtml(mainString));
				if (showExplain) {
					//  显示注解、译文
					holder.textview_explain.setVisibility(View.VISIBLE);
					int lastLeftPos = s.lastIndexOf("[");     //  注释中的 [ 左中括号
					// A second '[' later in the line means the line has both a note and a
					// translation.
					if (lastLeftPos > firstLeftIndex && showExplain) {
						//  如果显示翻译，有注释
						isGuWen = true;   // 是 讲故文
						String zhushiStr = "【注解】：" + s.substring(firstLeftIndex+1, lastLeftPos);
						String fanyiStr = "【翻译】：" + s.substring(lastLeftPos+1);
						holder.textview_explain.setText(zhushiStr + "\n" + fanyiStr);
					} else {
						//  如果显示翻译 ，无注释
						String fanyiStr = "【翻译】：" + s.substring(firstLeftIndex+1);
						holder.textview_explain.setText(fanyiStr);
					}
				}
			}
			holder.spaceIv.setVisibility(View.GONE);
			// The spacer adds extra gap above the first row and above any line starting with a
			// full-width opening parenthesis.
			if (position == 0 || s.trim().startsWith("（")) {
				// 设置 Visible ，为了加大空白
				holder.spaceIv.setVisibility(View.VISIBLE);
			}
			// The listener captures this bind's position, so it is replaced each time the row is
			// reused.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					itemClick(position);
				}
			});
			return convertView;
		}
	}
	
	public void initButtonClickListener() {
		operateBtn.setOnClickListener(this);
		setBtn.setOnClickListener(this);
		findViewById(R.id.topbar_right_tv).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.play_playorpause :
				// The tag, not the icon, decides whether the click plays or pauses.
				if (operateBtn.getTag().toString().equals(TAG_BTN_PLAY)) {
					sendPlayerMessage();
				} else {
					sendPauseMessage();
				}
				break;
			case R.id.play_set :
				showPopupWindow();
				break;
			case R.id.play_practice :
				gotoPractice();
				break;
			case R.id.play_explain	:
				gotoExplainShow();
				break;
			case R.id.topbar_right_tv:
				// 切换是否显示注解
				showExplain = !showExplain;
				// The toggle is saved to the preference for the current mode, then the first
				// visible row is restored, because showing or hiding explanations changes row
				// heights.
				setIsShowExplain(showExplain);
				int scrollPosition = mListView.getFirstVisiblePosition();
				listAdapter.notifyDataSetChanged();
				mListView.setSelection(scrollPosition);
				break;
		}
	}

	/**
	 * 控制是否自动点击
	 */
	private boolean nextAutoPlay = false;
	/**
	 * 显示注解设置
	 */
	private boolean showExplain = true;
	
	/**
	 * 弹出 顶部弹出菜单 ， 也可以当成 ，dialog 显示
	 */
	private void showPopupWindow() {
		// A pause tag means audio is playing now; that is remembered so closing the dialog can
		// resume it.
		if (operateBtn.getTag().toString().equals(TAG_BTN_PAUSE)) {
			clickAutoPlay = true;
		} else {
			clickAutoPlay = false;
		}
		//	暂停播放
		sendPauseMessage();
		// The dialog is styled by hand for night or day, and each view is null-checked before
		// styling.
		LayoutInflater inflaterDl = getLayoutInflater();
		// 泡泡状菜单
		View layout = inflaterDl.inflate(R.layout.dialog_playset_point,null);
		final Dialog dialog = new Dialog(mContext, R.style.commondialog);
		Button okBtn = (Button) layout.findViewById(R.id.playdialog_ok);
		Button cancelBtn = (Button) layout.findViewById(R.id.playdialog_cancel);
		View dialogContentLayout = layout.findViewById(R.id.dialog_content_layout);
		View bottomBarView = layout.findViewById(R.id.playdialog_bottom);
		ImageView lineImage = (ImageView) layout.findViewById(R.id.playdialog_row_line);
		if (night) {
			if (dialogContentLayout != null) dialogContentLayout.setBackgroundResource(R.drawable.board_red_darkgrey_shape);
			if (bottomBarView != null) bottomBarView.setBackgroundColor(mContext.getResources().getColor(R.color.btn_press_night));
			if (okBtn != null) okBtn.setBackgroundResource(R.drawable.btn_grey_black_selector);
			if (cancelBtn != null) cancelBtn.setBackgroundResource(R.drawable.btn_grey_black_selector);
			if (lineImage != null) lineImage.setBackgroundColor(mContext.getResources().getColor(R.color.black));
		} else {
			if (dialogContentLayout != null) dialogContentLayout.setBackgroundResource(R.drawable.board_red_white_shape);
			if (bottomBarView != null) bottomBarView.setBackgroundColor(mContext.getResources().getColor(R.color.bottom_bar_bg_color));
			if (okBtn != null) okBtn.setBackgroundResource(R.drawable.btn_word_more_selector);
			if (cancelBtn != null) cancelBtn.setBackgroundResource(R.drawable.btn_word_more_selector);
			if (lineImage != null) lineImage.setBackgroundColor(mContext.getResources().getColor(R.color.line_grey_color));
		}
		
		// Stored sizes 13, 15 and 17 check the first three size buttons; any other value checks
		// the fourth.
		int size = PrefUtil.get_PLAY_TEXT_SIZE(this);
		RadioButton rb = null;
		if (size == 13) {
			rb = (RadioButton) layout.findViewById(R.id.playdialog_size01);
		} else if (size == 15) {
			rb = (RadioButton) layout.findViewById(R.id.playdialog_size02);
		} else if (size == 17) {
			rb = (RadioButton) layout.findViewById(R.id.playdialog_size03);
		} else {
			rb = (RadioButton) layout.findViewById(R.id.playdialog_size04);
		}
		rb.setChecked(true);
		
		int fontStyle = PrefUtil.get_PLAY_TEXT_FONT_STYLE(mContext);
		RadioButton rbfont = null;
		// Font style 0 or 1 selects the first or second font button.
		if (fontStyle == 0) {
			rbfont = (RadioButton) layout.findViewById(R.id.playdialog_font01);
		} else if (fontStyle == 1) {
			rbfont = (RadioButton) layout.findViewById(R.id.playdialog_font02);
		} 
		rbfont.setChecked(true);
		//  播放类型
		if (!new File(filePath).exists()) {
			// 如果没有播放文件，影藏 播放类型
			layout.findViewById(R.id.play_style_title).setVisibility(View.GONE);
			// Without an audio file the play-mode choice is hidden entirely.
			layout.findViewById(R.id.playdialog_rg_play_style).setVisibility(View.GONE);
			layout.findViewById(R.id.play_style_line).setVisibility(View.GONE);
		}
		// Only recitation units show the third mode, which moves on to the next unit; they read
		// the mode from their own preference.
		if (isBeisong()) {
			layout.findViewById(R.id.playdialog_playstyle03).setVisibility(View.VISIBLE);
			//  北宋 另外设置 播放类型 ，主要是加入播放课文
			int playStyle = PrefUtil.get_PLAY_STYLE_BEISONG(mContext);
			RadioButton rb3 = null;
			if (playStyle == Constant.PLAY_STYLE_LEARN) {
				rb3 = (RadioButton) layout.findViewById(R.id.playdialog_playstyle01);
			} else if (playStyle == Constant.PLAY_STYLE_LOOP) {
				rb3 = (RadioButton) layout.findViewById(R.id.playdialog_playstyle02);
			} else if (playStyle == Constant.PLAY_STYLE_INROW) {
				rb3 = (RadioButton) layout.findViewById(R.id.playdialog_playstyle03);
			}
			rb3.setChecked(true);
		} else {
			int playStyle = PrefUtil.get_PLAY_STYLE(mContext);
			RadioButton rb3 = null;
			if (playStyle == Constant.PLAY_STYLE_LEARN) {
				rb3 = (RadioButton) layout.findViewById(R.id.playdialog_playstyle01);
			} else if (playStyle == Constant.PLAY_STYLE_LOOP) {
				rb3 = (RadioButton) layout.findViewById(R.id.playdialog_playstyle02);
			}
			rb3.setChecked(true);
		}
		RadioButton showrb4 = null;
		// Explanation display is pre-checked from the preference of the current mode.
		boolean isShowExplain = getIsShowExplain();
		// 是否显示注解
		if (isShowExplain) {
			showrb4 = (RadioButton) layout.findViewById(R.id.playdialog_show_hidden_explain01);
		} else {
			showrb4 = (RadioButton) layout.findViewById(R.id.playdialog_show_hidden_explain02);
		}
		showrb4.setChecked(true);
		// 设置定时停止播放初始值
		int time = PrefUtil.get_PLAY_STOP_TIME(mContext);
		RadioButton rb5 = null;
		// Stored stop times PLAY_TIME_01 to PLAY_TIME_03 check their own buttons; any other value
		// checks the fourth.
		if (time == Constant.PLAY_TIME_01) {
			rb5 = (RadioButton) layout.findViewById(R.id.playdialog_time01);
		} else if (time == Constant.PLAY_TIME_02) {
			rb5 = (RadioButton) layout.findViewById(R.id.playdialog_time02);
		} else if ( time == Constant.PLAY_TIME_03) {
			rb5 = (RadioButton) layout.findViewById(R.id.playdialog_time03);
		} else {
			rb5 = (RadioButton) layout.findViewById(R.id.playdialog_time04);
		}
		rb5.setChecked(true);
		
		// OK saves the checked button of each radio group; a group with nothing checked saves
		// nothing for that setting.
		okBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				RadioGroup rg1 = (RadioGroup) layout.findViewById(R.id.playdialog_rg_font);
				switch (rg1.getCheckedRadioButtonId()) {
					case R.id.playdialog_font01 :
						PrefUtil.save_PLAY_TEXT_FONT_STYLE(mContext, 0);
						break;
					case R.id.playdialog_font02 :
						PrefUtil.save_PLAY_TEXT_FONT_STYLE(mContext, 1);
						break;
				}
				RadioGroup rg2 = (RadioGroup) layout.findViewById(R.id.playdialog_rg_size);
				switch (rg2.getCheckedRadioButtonId()) {
					case R.id.playdialog_size01:
						PrefUtil.save_PLAY_TEXT_SIZE(mContext, 0);
						break;
					case R.id.playdialog_size02:
						PrefUtil.save_PLAY_TEXT_SIZE(mContext, 1);
						break;
					case R.id.playdialog_size03:
						PrefUtil.save_PLAY_TEXT_SIZE(mContext, 2);
						break;
					case R.id.playdialog_size04:
						PrefUtil.save_PLAY_TEXT_SIZE(mContext, 3);
						break;
				}
				// A hidden play-style group still has the button checked above, so its mode is
				// saved again.
				RadioGroup rg3 = (RadioGroup) layout.findViewById(R.id.playdialog_rg_play_style);
				switch (rg3.getCheckedRadioButtonId()) {
					case R.id.playdialog_playstyle01: // 播放完停止
						setPlayStyle(Constant.PLAY_STYLE_LEARN);
						// The loop flag goes to the player at once; only PLAY_STYLE_LOOP loops,
						// and the other two modes leave what happens at the end to
						// MSG_MEDIA_COMPLETE.
						mPlayerHandler.setLoop(false);
						break;
					case R.id.playdialog_playstyle02: // 重新循环播放
						setPlayStyle(Constant.PLAY_STYLE_LOOP);
						mPlayerHandler.setLoop(true);
						break;
					case R.id.playdialog_playstyle03: // 播放课文
						setPlayStyle(Constant.PLAY_STYLE_INROW);
						mPlayerHandler.setLoop(false);
						break;
				}
				RadioGroup rg4 = (RadioGroup) layout.findViewById(R.id.playdialog_rg_show_hidden_explain);
				switch (rg4.getCheckedRadioButtonId()) {
					case R.id.playdialog_show_hidden_explain01 : //  第一项，显示注解
						setIsShowExplain(true);
						break;
					case R.id.playdialog_show_hidden_explain02 :  // 第二项，隐藏注解
						setIsShowExplain(false);
						break;
				}
				RadioGroup rg5 = (RadioGroup) layout.findViewById(R.id.playdialog_rg_time);
				switch (rg5.getCheckedRadioButtonId()) {
					case R.id.playdialog_time01 :
						PrefUtil.save_PLAY_STOP_TIME(mContext, Constant.PLAY_TIME_01);
						break;
					case R.id.playdialog_time02 :
						PrefUtil.save_PLAY_STOP_TIME(mContext, Constant.PLAY_TIME_02);
						break;
					case R.id.playdialog_time03 :
						PrefUtil.save_PLAY_STOP_TIME(mContext, Constant.PLAY_TIME_03);
						break;
					case R.id.playdialog_time04 :
						PrefUtil.save_PLAY_STOP_TIME(mContext, Constant.PLAY_TIME_04);
						break;
				}
				dialog.cancel();
				// The dialog is closed first. MSG_REFRESH_PLAY_LISTVIEW then applies the saved
				// settings and restarts playback if needed.
				myHandler.sendEmptyMessage(Constant.MSG_REFRESH_PLAY_LISTVIEW);
			}
		});
		// Cancel saves nothing and only resumes playback if audio was playing when the dialog
		// opened.
		cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				if (clickAutoPlay) {
					sendPlayerMessage();
				}
			}
		});
		dialog.setContentView(layout);
		dialog.show();
	}
	/**
	 * 重新从指定时间，开始播放
	 * @param time
	 */
	public void sendClickPlayerMessage(int time) {
		// Starts 500 ms before the tapped row, clamped at zero: a row at 4500 ms plays from 4000,
		// one at 200 ms from 0.
		operateShowPause();
		time = time - 500;  //  便于有点延迟
		if (time < 0)
			time = 0;
		mPlayerHandler.clickItemPlay(time);
	}
	/**
	 * 播放模式	0播放完停止 1重新循环播放 2播放文章
	 * @return
	 */
	private int getPlayStyle() {
		// Recitation units keep their play mode under a separate preference from normal units.
		if (isBeisong()) {
			return PrefUtil.get_PLAY_STYLE_BEISONG(mContext);
		}
		return PrefUtil.get_PLAY_STYLE(mContext);
	}
	/**
	 * 播放模式	0播放完停止 1重新循环播放 2播放文章
	 * @param style
	 */
	private void setPlayStyle(int style) {
		if (isBeisong()) {
			PrefUtil.save_PLAY_STYLE_BEISONG(mContext , style);
		} else {
			PrefUtil.save_PLAY_STYLE(mContext , style);
		}
	}
	/**
	 * Like the play mode, explanation display is stored per mode: one preference for recitation
	 * units and another for the rest.
	 */
	private boolean getIsShowExplain() {
		if (isBeisong()) {
			return PrefUtil.get_IS_SHOW_EXPLAIN_BEISONG(mContext);
		}
		return PrefUtil.get_IS_SHOW_EXPLAIN(mContext);
	}
	private void setIsShowExplain(boolean isShow) {
		if (isBeisong()) {
			PrefUtil.save_IS_SHOW_EXPLAIN_BEISONG(mContext, isShow);
		} else {
			PrefUtil.save_IS_SHOW_EXPLAIN(mContext, isShow);
		}
	}
	/**
	 * 暂停播放
	 */
	public void sendPauseMessage() {
		// After onDestroy clears mPlayerHandler this returns without touching the button.
		if (mPlayerHandler == null) { 
			return;
		}
		operateShowPlay();
		mPlayerHandler.pause();
	}
	/**
	 * The icon switches to pause before the player is told to start.
	 */
	public void sendPlayerMessage() {
		operateShowPause();
		mPlayerHandler.play();
	}
	/**
	 * 设置播放资源
	 */
	public void sendChangeSourceMessage() {
		// Hands the current filePath to the player; setBundleValueOfBeisong must run first so the
		// path points at the new unit.
		mPlayerHandler.changePlaySource(filePath);
	}
	
	public void startPlayerService() {
		// Only PLAY_STYLE_LOOP sets the loop flag.
		int playStyle = getPlayStyle();
		boolean loop = false;
		if (playStyle == Constant.PLAY_STYLE_LOOP) {  // 循环
			loop = true;
		}
		// With no file the player gets no source; units with text only never call initData.
		if (filePath == null || !new File(filePath).exists()) {
			return;
		}
		mPlayerHandler.initData(filePath, loop);
	}
	
	/**
	 * Tag and icon change together, so the tag always matches what the button shows.
	 */
	public void operateShowPlay() {
		operateBtn.setTag(TAG_BTN_PLAY);
		operateBtn.setImageResource(R.drawable.ic_play_normal);
	}

	public void operateShowPause() {
		operateBtn.setTag(TAG_BTN_PAUSE);
		operateBtn.setImageResource(R.drawable.ic_pause_normal);
	}
	
	/**
	 * Shows the tip once: only when the unit has audio and the first-open flag is still set, after
	 * which the flag is saved as false.
	 */
	public void chargeTipDialog() {
		// 如果没有音乐，不提示
		if (new File(filePath).exists() && PrefUtil.get_IS_FIRST_OPEN_PLAY_BOOK_X_RJB(mContext)) {
			String showText = getResources().getString(R.string.book_word_show_tip);
			showTipDialog(showText , "我知道了");
			PrefUtil.save_IS_FIRST_OPEN_PLAY_BOOK_X_RJB(mContext, false);
		}
	}
	
	/**
	 * This runs on the worker thread from changeFlipper. The times and the text go to the UI thread,
	 * the text as message 200, both queued before the 100 that loadData's caller sends, so they are
	 * in place when 100 is handled.
	 */
	public void loadWord() {
		// Both lists stay local until the end, so the UI thread never sees a half-filled list.
		ArrayList<String> list = new ArrayList<String>();
		final ArrayList<Integer> times = new ArrayList<Integer>();
		// The text comes from the raw resource wordRawId, read as UTF-8.
		InputStream in = getResources().openRawResource(wordRawId);
		BufferedReader br = null;
		InputStreamReader isr = null;
		try {
			isr = new InputStreamReader(in, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		br = new BufferedReader(isr);
		try {
			String temp = null;
			// A line like "[00:04.80]下午的意思" gives time 4500 ms and row text "下午的意思". Only the
			// first '[' and the first ']' mark the timestamp, so any later '[' stays in the text
			// for getView to split.
			while((temp = br.readLine()) != null) {
				// [00:04.80]下午的意思
				int startSecond = temp.indexOf("[");
				int endSecond = temp.indexOf("]");
				// Lines without both brackets are dropped, so they get neither a row nor a
				// timestamp.
				if (startSecond == -1 || endSecond == -1) {
					// 没有时间点的，不管
				} else {
					String timeStr = temp.substring(startSecond+1, endSecond);
					//  得到时间 毫秒
					int msecTime = timeToMsec(timeStr);
					// times and the text list grow together, one entry per kept line. A row
					// position is therefore also its index into timeList, which itemClick and
					// MSG_MEDIA_CUR rely on.
					times.add(msecTime);
					String resultTop = temp.substring(endSecond+1);
					list.add(resultTop);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			br.close();
			isr.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		myHandler.post(new Runnable() {
			public void run() {
				timeList = times;
			}
		});
		Message mes = myHandler.obtainMessage(200);
		mes.obj = list;
		mes.sendToTarget();
	}
	public void loadWord_onlytext() {
		ArrayList<String> list = new ArrayList<String>();
		InputStream in = getResources().openRawResource(wordRawId);
		BufferedReader br = null;
		InputStreamReader isr = null;
		try {
			isr = new InputStreamReader(in, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		br = new BufferedReader(isr);
		try {
			String temp = null;
			while((temp = br.readLine()) != null) {
				// Every line, trimmed, becomes a row, blank lines included; no timestamps are
				// produced, and timeList is left as it was.
				list.add(temp.trim());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			br.close();
			isr.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Message mes = myHandler.obtainMessage(200);
		mes.obj = list;
		mes.sendToTarget();
	}
	
	/**
	 * 分:秒.百分秒 转 毫秒
	 */
	public int timeToMsec(String timeStr) {
		// Expects "m:ss.xx", that is minutes, seconds and hundredths, each scaled to milliseconds,
		// minus 300. "01:02.50" gives 60000 + 2000 + 500 - 300 = 62200, and "00:00.10" gives -200.
		// Without ':' or '.' the substring calls throw.
		int milliseconds = 0;
		int pointPos = timeStr.indexOf(":");
		int dotPos = timeStr.indexOf(".");
		milliseconds = Integer.valueOf(timeStr.substring(0, pointPos)) * 60 * 1000   //  分
					+  Integer.valueOf(timeStr.substring(pointPos + 1, dotPos)) * 1000  //  秒
					+  Integer.valueOf(timeStr.substring(dotPos + 1)) * 10  //  百分之一秒
					- 300;  // 和lrc文件要空 300毫秒
		return milliseconds;
	}
	/*
	 * 去除加密字符串      密码本
	 */
	public String removeSecret(String str) {
		// Builds the result by lowering each character's code by one, so "b2" becomes "a1".
		StringBuffer strBuf = new StringBuffer();
		char[] strChar = str.toCharArray();
		for (int i = 0; i < strChar.length; i++) {
			strBuf.append("" + (char) (strChar[i] - 1));
		}
		return strBuf.toString();
	}
	/**
	 * 剪切字符串
	 */
	public String clipString(String string, int size) {
		// Strings shorter than size come back as they are. Otherwise the first size - 2 characters
		// get "...", so "abcdefg" with size 5 becomes "abc...", and a string of exactly size
		// characters is also cut.
		if (string.length() < size) return string;
		return string.substring(0, size - 2) + "...";
	}
	
	/**
	 * All UI updates from the loader thread and from PlayerHandler arrive here on the main thread;
	 * an exception in any case is caught and dropped, which ends only that message.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				switch (msg.what) {
				// Closes the progress dialog and applies the font settings again.
				case 110:
					stopProgressDialog();
					changeFontAndSize();
					break;
				case 100:  // 数据加载完成
					stopProgressDialog();
					// The tip check runs while flipperIndex is 0, the value initView sets.
					if (flipperIndex == 0) {
						// 第一次进入 ， 提示
						chargeTipDialog();
					}
					// The seekbar maximum starts as the last row's timestamp and is replaced by
					// the player's own duration when that is positive; text-only units skip this
					// step.
					if (timeList.size() > 0) {
						int duration = timeList.get(timeList.size()-1);
						if (mPlayerHandler != null && mPlayerHandler.getMediaPlayerDuration() > 0) {
							duration = mPlayerHandler.getMediaPlayerDuration();
						}
						seekbar.setMax(duration);
						seekbar.setProgress(0);
					}
					// flipperIndex % 2 picks one of the flipper's first two children as the list
					// to show and to scroll in position updates.
					mListView = (ListView) flipper.getChildAt(flipperIndex % 2);
					stuffFlipView(mListView);
					flipper.setDisplayedChild(flipperIndex % 2);
					// nextAutoPlay is set when the completion handler moves to the next unit, so
					// that unit starts playing as soon as its text is loaded.
					if (nextAutoPlay) {
						sendPlayerMessage();
					}
					break;
				case Constant.MSG_REFRESH_PLAY_LISTVIEW: // 控制按钮回调
					changeFontAndSize();
					// The dialog has already saved the settings; reading them again here and
					// refreshing the list applies font, size and explanation display to every row.
					showExplain = getIsShowExplain();
					// 重新加载数据
					listAdapter.notifyDataSetChanged();
					setTopbarTitle(unitName);
					if (clickAutoPlay) {  //  如果是播放过程中调设置，不暂停，
						sendPlayerMessage();
					}
					break;
				case 200:   //  读取完成的文本列表
					{
						// The incoming list replaces the reference; if the message carries none,
						// the old list has already been emptied and no rows show.
						if (chineseWordsList.size() > 0) {
							chineseWordsList.clear();
						}
						if (msg.obj != null) {
							chineseWordsList = (ArrayList<String>) msg.obj;
						}
						// 更新 清单
						listAdapter.notifyDataSetChanged();
					}
					break;
				case Constant.MSG_MEDIA_CUR: //  循环监听 ，更新 seekbar 和 列表位置
					{
						// msg.obj carries the current playback position in milliseconds.
						int progress = (Integer) msg.obj;
						seekbar.setProgress(progress);
						// A row matches when the position is 0 to 1000 ms past its start: with
						// times 4500 and 5200 and position 5000, only the first matches. When
						// several rows match, the last one ends up highlighted.
						for (int i = 0; i < timeList.size(); i++) {
							int time = progress - timeList.get(i);
							if (time >= 0 && time <= 1000) {
								curPlayIndex = i;
								listAdapter.notifyDataSetChanged();
								if (curPlayIndex  == 0) {
									mListView.setSelection(0);
								}
								// Reaching one of the first two rows arms the stop-timer count
								// again for the next pass.
								if (curPlayIndex < 2) {  //  换歌 ，重置 播放状态
									isTimeRemark = true;
								}
								// 如果当前播放的是最后可见的一行，向下滚动列表
								if (mListView != null && curPlayIndex == mListView.getLastVisiblePosition()) {
									// When the highlighted row is the last visible one, the list
									// scrolls toward three rows further on.
									if (flipperIndex == 0) {
										if (mListView != null) {
											mListView.smoothScrollToPosition(curPlayIndex + 3);
										}
									} else if (mListView != null) {
										mListView.smoothScrollToPosition(curPlayIndex + 3);
									}
								}
								// 如果播放到最后一行，累计时间用于定时停止播放
								if (isTimeRemark && curPlayIndex == listAdapter.getCount() - 1) {
									// Counted only once per pass: the flag is cleared here and set
									// again at row 0 or 1.
									isTimeRemark = false;   //  重置 播放状态，只更新一次
									int stopTime = PrefUtil.get_PLAY_STOP_TIME(mContext);
									// PLAY_TIME_01 skips the count; any other stored value is
									// taken as minutes.
									if (stopTime != Constant.PLAY_TIME_01 && timeList.size() > 0) {
										// Each pass adds the last row's start time plus 10
										// seconds. With a last row at 170000 ms and a 10 minute
										// setting, each pass adds 180000; the fourth pass reaches
										// 720000, which is at least 600000, so playback pauses and
										// the clock restarts at zero.
										timeClock += timeList.get(timeList.size() - 1) + 10 * 1000;
										// 如果 超过设定时间，则停止播放
										if (timeClock >= stopTime * 60 * 1000) {
											operateShowPlay();
											sendPauseMessage();
											showToast("定时停止播放");
											timeClock = 0;
											// Returns from handleMessage, skipping any later rows
											// in this position update.
											return;
										}
									}
								}
							}
						}
						break;
					}
				case Constant.MSG_MEDIA_COMPLETE:
					{  //  播放完一个单元  ， 处理 播放模式 ，
						int playStyle = getPlayStyle();
						// PLAY_STYLE_LEARN only resets the button to play.
						if (playStyle == Constant.PLAY_STYLE_LEARN) {
							//  顺序播放 ， 停止
							operateShowPlay();
						} else if (playStyle == Constant.PLAY_STYLE_LOOP) {
							//  单曲循环
							mListView.setSelection(0);
							// Loop mode jumps the list to the top and starts playback again.
							sendPlayerMessage();
							showToast("重新循环播放");
						} else if (playStyle == Constant.PLAY_STYLE_INROW) {
							//  播放 课文
							int newUnitIndex = 0;
							// 播放 下一单元
							for (int i = unitIndex+1; i < unitNameArray.length; i++) {
								// Searches forward from the next unit for the first one whose
								// audio file exists; newUnitIndex is the distance to it and stays
								// 0 when none is found.
								String unitFilePath = bundle.getString(Constant.EXTRA_STORE_PATH) + termIndex + "_" + i + Constant.FILE_HOUZUI;
								if (new File(unitFilePath).exists()) {
									// With unitIndex 2, no file for unit 3 and a file for unit 4,
									// this gives 2, and unitIndex becomes 4.
									newUnitIndex = i - unitIndex;
									break;
								}
							}
							if (newUnitIndex > 0) {
								unitIndex += newUnitIndex;
								// The new unit's path, ids and name must be set before
								// refreshNextView hands filePath to the player.
								setBundleValueOfBeisong(unitIndex);
								nextAutoPlay = true;
								refreshNextView();
								// Stores the new unit index in UnitBeisongActivity's static
								// clickPosition.
								UnitBeisongActivity.clickPosition = unitIndex;
							} else {
								//  如果是 课文播放 跟 顺序播放一样
								operateShowPlay();
							}
						}
						break;
					}
				case 109:
					stopProgressDialog();
					// Shows the stored message from HomeGroupActivity when it is longer than two
					// characters; otherwise only a short toast appears.
					if (HomeGroupActivity.JIEMI_EXCEPTION_STR != null && HomeGroupActivity.JIEMI_EXCEPTION_STR.length() > 2) {
						showTipDialog("加载失败:\n" + HomeGroupActivity.JIEMI_EXCEPTION_STR, "我知道了");
					} else {
						showToast("加载失败");
					}
					break;
				}
			} catch (Exception e) {
			}
		};
	};
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		// The player is released and the field cleared before the activity is torn down;
		// sendPauseMessage checks for null afterwards.
		mPlayerHandler.destory();
		mPlayerHandler = null;
		super.onDestroy();
	}

	public String formatShowText(String s) {
		return s;
	}
	
	class AutoStopThread extends Thread{
		@Override
		public void run() {
			super.run();
		}
	}
	private class PhoneListener extends PhoneStateListener {
		 @Override 
		 public void onCallStateChanged(int state, String incomingNumber) {
			  // Only a ringing incoming call pauses playback; off-hook and idle do nothing.
			  switch (state) {
			  case TelephonyManager.CALL_STATE_RINGING:
					sendPauseMessage();
					break;
			  case TelephonyManager.CALL_STATE_OFFHOOK:
				  break;
			  case TelephonyManager.CALL_STATE_IDLE:
				  break;
			  }
		 }
	}

}
