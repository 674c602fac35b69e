/*
 * Plays a unit's recorded reading in two pages, the lesson text (page 0) and the new-character
 * list (page 1), and highlights the row being heard. Switching pages goes through changeFlipper,
 * which picks filePath, pauses and re-points the player, then reads the page's raw text resource
 * on a worker thread. That thread reports back to myHandler, which installs wordsList and timeList
 * and binds WordsListAdapter or ShengziListAdapter to the current page's ListView. Playback
 * progress also arrives on myHandler, which is handed to PlayerHandler, and moves curPlayIndex to
 * the matching timestamp. flipperIndex, filePath, wordsList, timeList and curPlayIndex are shared
 * by all these paths, and mPlayerHandler must exist before the first changeFlipper call.
 */
package com.privetia.history.book;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.privetia.history.BaseActivity;
import com.privetia.history.HomeGroupActivity;
import com.privetia.history.R;
import com.privetia.history.common.BuilderDialog;
import com.privetia.history.common.Constant;
import com.privetia.history.common.DataShengziHelper;
import com.privetia.history.common.MyPlaySeekbar;
import com.privetia.history.common.MyTextView;
import com.privetia.history.common.PrefUtil;
import com.privetia.history.practice.PracticeActivity;
import com.privetia.history.second.PlayerHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * 单元的播放
 * 1 古诗 主要文件路径：filePath 主要序列：timeList 主要Adapter:listAdapter
 * 2 生字 主要文件路径：filePath 主要序列：timeList 主要Adapter:shengziListAdapter
 */
public class PlayerBooksActivity_primary extends BaseActivity implements OnClickListener {

    private TextView topMenuTv01;
    private TextView topMenuTv02;
    private ImageView topMenuBottomIvLine01;
    private ImageView topMenuBottomIvLine02;
    /**
     * Both arrays are indexed by page: slot 0 belongs to the lesson tab and slot 1 to the
     * new-character tab, so changeTopMenuBg can color a tab and show its underline from one index
     * that matches flipperIndex and the ViewPager position.
     */
    private TextView[] topMenuTvArray = new TextView[2];
    private ImageView[] tipMenuBottomIvLineArray = new ImageView[2];

    /**
     * getRawId returns one of these two ids for the current page, and the loaders open that raw
     * resource as UTF-8 text.
     */
    private int rawUnitId;    //单元课文的res id
    private int rawCiId;    //生字课文的res id

    /**
     * Opened in initView before the first load starts, queried from the loader thread in
     * changeFlipper, and closed in onDestroy.
     */
    DataShengziHelper dbHelper;

    private ViewPager playViePager;
    private PlayerPageAdapter mPagerAdapter;
    private PlayerPagerChangeListener mChangeListener;

    /**
     * Null is the flag every path checks for a unit without audio, even on the new-character page:
     * loadData then reads plain lines, and row clicks and character clicks skip playback.
     */
    private String filePath_unit;   //如果为空，则表示没有口语朗读
    private String filePath_ci;
    /**
     * Set by changeFlipper from flipperIndex before startPlayerService reads it.
     */
    private String filePath;    //这个路径可能为filePath_unit或者filePath_ci

    /**
     * toSelect, toPre and toNext set it before moving the pager, and onPageSelected sets it again.
     * The loader thread also reads it to decide whether to build shengziHaveList.
     */
    private int flipperIndex;    //0:单元课文 1:生字

    /**
     * These message ids only need to differ from each other, because myHandler switches on them.
     * The values have no meaning of their own.
     */
    private static final int Msg_FontStyleChanged = 8;
    private PlayerHandler mPlayerHandler;

    private static final int msg_shengzi_hide_play = 19;

    private static final int Msg_LOAD_DATA_FINSH = 100;
    private static final int Msg_LOAD_DATA_ERROR = 109;
    private static final int msg_set_adapter_inner = 200;
    private static final int msg_show_adapter_progressbar = 201;
    private static final int msg_show_adapter_pause = 202;

    /**
     * Replaced as a whole on the UI thread when a load finishes. Both adapters read it, so it
     * holds the rows of whichever page flipperIndex names.
     */
    private ArrayList<String> wordsList;
    /**
     * Runs parallel to wordsList. Entry i is the start of row i in milliseconds, used to seek on a
     * click and to find the row being played. It stays empty for units without audio.
     */
    private ArrayList<Integer> timeList;//开始时间
    /**
     * Runs parallel to the new-character rows. It is filled only while it is empty, so it is built
     * on the first visit to page 1 and reused on later visits.
     */
    private ArrayList<Boolean> shengziHaveList;

    private ListView mListView;
    private MyPlaySeekbar progressbar;
    private WordsListAdapter listAdapter;
    private ShengziListAdapter shengziListAdapter;
    /**
     * These tags say what operateBtn will do next. TAG_BTN_PLAY means audio is paused and
     * TAG_BTN_PAUSE means it is playing, and several methods read the tag to learn whether
     * playback was running.
     */
    public String TAG_BTN_PLAY = "play";
    public String TAG_BTN_PAUSE = "pause";
    private ImageButton operateBtn;
    private ImageButton jiangJieBtn;
    private ImageButton practiceBtn;
    private ImageButton setBtn;
    private String[] prefixArray = new String[]{"a", "b"};

    private long timeClock;
    /**
     * Both adapters draw the row at this index in selectTextColor. changeFlipper resets it to 0,
     * and progress messages move it.
     */
    private int curPlayIndex;    //当前正在播放哪一个

    private boolean clickAutoPlay;//打开对话框前是否正在播放，关闭后据此恢复播放

    private int termAddValue;
    private String unitName;
    private int termIndex;
    private int unitIndex;
    private boolean isHavePractice;
    private ArrayList<View> viewList;

    //夜间模式
    private boolean night;
    private int normalTextColor;
    private int selectTextColor;
    private int explainTextColor;
    private int tabNormalTextColor;
    private int tabSelectTextColor;
    private int tabSelectBgColor;
    private int jiangjieTvColor;    //简介文字颜色
    private ImageView seekbarNightIv;
    private boolean autoPlayBook;   //true:加载完数据后自动播放

    /**
     * While true, startPlayerService sets up the player with initData. After the first call with a
     * non-null path it uses changePlaySource instead.
     */
    private boolean isCreate = true;
    private boolean isTimeRemark = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_play_books_primary);
        // All setup, including the first background load, happens in initView.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void initView() {
        // Keeps the screen on while this window is shown. Any exception from the call is ignored.
        try {
            //防止锁屏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception e) {

        }

        // The database must be open before changeFlipper starts the loader thread at the end of
        // this method, because that thread queries it.
        dbHelper = new DataShengziHelper();
        dbHelper.open(this);

        // The launching intent supplies the unit labels, both audio paths and both raw text ids. A
        // missing unitMp3Path leaves filePath_unit null, which selects the no-audio mode.
        Bundle bundle = getIntent().getExtras();
        termIndex = bundle.getInt(Constant.EXTRA_TERM_INDEX);
        unitIndex = bundle.getInt(Constant.EXTRA_UNIT_INDEX);
        unitName = bundle.getString(Constant.EXTRA_UNIT_NAME);
        termAddValue = bundle.getInt("termAddValue");
        isHavePractice = bundle.getBoolean(Constant.EXTRA_HAVE_PRACTICE);

        filePath_unit = bundle.getString("unitMp3Path");
        filePath_ci = bundle.getString("ciMp3Path");
        rawUnitId = bundle.getInt("unitRawId");
        rawCiId = bundle.getInt("ciRawId");

        timeList = new ArrayList<Integer>();
        wordsList = new ArrayList<String>();
        shengziHaveList = new ArrayList<Boolean>();

        topMenuTv01 = (TextView) findViewById(R.id.play_books_topmenu_tv01);
        topMenuTv01.setOnClickListener(this);
        topMenuTv02 = (TextView) findViewById(R.id.play_books_topmenu_tv02);
        topMenuTv02.setOnClickListener(this);
        topMenuTv01.setTypeface(typeface);
        topMenuTv02.setTypeface(typeface);
        topMenuTvArray[0] = topMenuTv01;
        topMenuTvArray[1] = topMenuTv02;

        topMenuBottomIvLine01 = (ImageView) findViewById(R.id.play_books_topmenu_line01);
        topMenuBottomIvLine02 = (ImageView) findViewById(R.id.play_books_topmenu_line02);
        tipMenuBottomIvLineArray[0] = topMenuBottomIvLine01;
        tipMenuBottomIvLineArray[1] = topMenuBottomIvLine02;

        flipperIndex = 0;
        progressbar = (MyPlaySeekbar) findViewById(R.id.play_books_seekbar);
        listAdapter = new WordsListAdapter();
        shengziListAdapter = new ShengziListAdapter();

        operateBtn = (ImageButton) findViewById(R.id.play_playorpause);
        setBtn = (ImageButton) findViewById(R.id.play_set);
        jiangJieBtn = (ImageButton) findViewById(R.id.play_explain);
        practiceBtn = (ImageButton) findViewById(R.id.play_practice);
        jiangJieBtn.setOnClickListener(this);
        practiceBtn.setOnClickListener(this);
        if (isHavePractice) {
            practiceBtn.setVisibility(View.VISIBLE);
        } else {
            practiceBtn.setVisibility(View.GONE);
        }
        // With no audio, the seekbar and play button are made invisible but keep their space in
        // the layout.
        if (filePath_unit == null) {//没有口语朗读
            progressbar.setVisibility(View.INVISIBLE);
            operateBtn.setVisibility(View.INVISIBLE);
        }
        checkExplainStateBtn();
        LayoutInflater layoutInflater = getLayoutInflater();
        // Both pages inflate the same layout, so each holds its own ListView with id
        // play_listview_item. mListView starts on page 0's list.
        View view1 = layoutInflater.inflate(R.layout.viewpager_lv, null);
        View view2 = layoutInflater.inflate(R.layout.viewpager_lv, null);

        viewList = new ArrayList<View>();
        viewList.add(view1);
        viewList.add(view2);
        mPagerAdapter = new PlayerPageAdapter();
        mChangeListener = new PlayerPagerChangeListener();
        // Auto play is off for the first load, so nothing plays until the user starts it.
        mChangeListener.setAutoPlay(false);
        playViePager = (ViewPager) findViewById(R.id.play_viewpager);
        playViePager.setAdapter(mPagerAdapter);
        playViePager.setCurrentItem(0);
        playViePager.setOnPageChangeListener(mChangeListener);
        mListView = (ListView) viewList.get(0).findViewById(R.id.play_listview_item);

        // The order matters here. setChangeNightStyle needs playViePager already found, and it
        // must set the tab colors before changeTopMenuBg(0) reads them. The PlayerHandler must
        // exist before changeFlipper, which pauses and starts the player through it.
        setChangeNightStyle();
        operateShowPlay();
        setTopbarTitle(unitName);
        initButtonClickListener();//设置按钮监听事件
        changeTopMenuBg(0);
        mPlayerHandler = new PlayerHandler(this, myHandler);
        isCreate = true;
        changeFlipper(false);
    }

    /**
     * Fills the color fields for night or day mode and paints the tab bar and pager backgrounds.
     * The adapters and changeTopMenuBg read these fields, so the colors apply on the next redraw.
     */
    private void setChangeNightStyle() {
        night = night();
        View topmenu_layout = findViewById(R.id.play_books_topmenu_layout);
        if (night) {
            normalTextColor = getResources().getColor(R.color.dark_normal_text_color);
            selectTextColor = getResources().getColor(R.color.dark_select_text_color);

            tabNormalTextColor = getResources().getColor(R.color.dark_normal_text_color);
            tabSelectTextColor = getResources().getColor(R.color.bottom_bar_text_color_select);
            tabSelectBgColor = getResources().getColor(R.color.dark_bg_color);

            jiangjieTvColor = getResources().getColor(R.color.white);
            //seekbar
            seekbarNightIv = (ImageView) findViewById(R.id.seekbar_night_iv);
            // The night overlay for the seekbar is only ever made visible here. Day mode leaves it
            // as the layout defines it.
            seekbarNightIv.setVisibility(View.VISIBLE);

            explainTextColor = getResources().getColor(R.color.explain_color_night);
            topmenu_layout.setBackgroundColor(getResources().getColor(R.color.dark_bg_color));
            playViePager.setBackgroundColor(getResources().getColor(R.color.dark_bg_color));
        } else {
            normalTextColor = getResources().getColor(R.color.common_txt_color);
            selectTextColor = getResources().getColor(R.color.textgreen);

            tabNormalTextColor = getResources().getColor(R.color.common_txt_color);
            tabSelectTextColor = getResources().getColor(R.color.bottom_bar_text_color_select);
            tabSelectBgColor = getResources().getColor(R.color.commonbg_color);

            jiangjieTvColor = getResources().getColor(R.color.white);

            explainTextColor = getResources().getColor(R.color.explain_color_day);
            topmenu_layout.setBackgroundColor(getResources().getColor(R.color.white));
            playViePager.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * 1 选择面板：先停止当前播放，在切换面板。
     */
    public void changeFlipper(final boolean autoPlay) {
        // The audio source follows the page: page 0 uses the unit reading and page 1 the character
        // reading. Either path may be null.
        if (flipperIndex == 0) {//单元课文
            filePath = filePath_unit;
        } else {//生字
            filePath = filePath_ci;
        }
        // The highlight goes back to the first row, and the old source is paused before
        // startPlayerService switches to the new filePath.
        curPlayIndex = 0;
        sendPauseMessage();
        startPlayerService();
        // The resource is read off the main thread. loadData also hands the new timeList to
        // myHandler here, before the message is sent. The loaded list and the autoplay flag go
        // back to myHandler, which swaps wordsList and binds the adapter on the UI thread.
        new Thread(new Runnable() {
            public void run() {
                ArrayList<String> list = loadData();
                Message msg = new Message();
                msg.what = Msg_LOAD_DATA_FINSH;
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("datalist", list);
                bundle.putBoolean("autoplay", autoPlay);
                msg.setData(bundle);
                //获得生字本中是否含有
                if (flipperIndex == 1 && shengziHaveList.size() == 0) {
                    for (int i = 0; i < list.size(); i++) {
                        String itemStr = list.get(i);
                        // A full-width opening parenthesis marks a character row, and the text
                        // before it is looked up in dbHelper. For example, a row with two
                        // characters before the parenthesis looks up those two characters. Rows
                        // without it, such as section titles, get false so that the indexes still
                        // line up.
                        int hanziAndPinYinIndex = itemStr.indexOf("（");
                        if (hanziAndPinYinIndex != -1) {
                            String hanzi = itemStr.substring(0, hanziAndPinYinIndex);
                            boolean have = dbHelper.shengziIsHaveIn(hanzi);

                            shengziHaveList.add(have);
                        } else {
                            shengziHaveList.add(false);
                        }
                    }
                }
                myHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 当前页面的raw资源id
     *
     * @return 没有对应页面时返回-1
     */
    public int getRawId() {
        // Maps the current page to its raw text resource. Any other flipperIndex gives -1.
        switch (flipperIndex) {
            case 0:
                return rawUnitId;
            case 1:
                return rawCiId;
            default:
                return -1;
        }
    }

    /**
     * 获得adapter，设置点击事件
     */
    public void stuffFlipView(ListView mListView) {
        // Binds the adapter that matches the current page to the given list and adds the row-click
        // handler.
        if (flipperIndex == 0) {
            mListView.setAdapter(listAdapter);
        } else {
            mListView.setAdapter(shengziListAdapter);
        }
        initListListener(mListView);
    }

    /**
     * Each click seeks to the row's start time from timeList, so it depends on timeList having an
     * entry for every row. The guard stops clicks for units without audio, where timeList is
     * empty.
     */
    public void initListListener(ListView mListView) {
        mListView.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //如果没有播放，不能点击自动播放
                if (filePath_unit == null) {
                    return;
                }
                sendClickPlayerMessage(timeList.get(position));
            }
        });
    }

    /**
     * Only pauses playback; nothing else is opened here.
     */
    public void gotoExplainShow() {
        sendPauseMessage();
    }

    public void initButtonClickListener() {
        operateBtn.setOnClickListener(this);
        setBtn.setOnClickListener(this);
    }

    /**
     * Serves the same two prebuilt views every time, adding and removing the same instances. Each
     * page therefore keeps its ListView, and onPageSelected can look it up from viewList.
     */
    class PlayerPageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View childView = viewList.get(position);
            container.addView(childView);
            return childView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    class PlayerPagerChangeListener implements ViewPager.OnPageChangeListener {
        private boolean autoPlay;//切换标签时，是否自动播放音频，true 播放第一个音频 false:不播放的

        public boolean isAutoPlay() {
            return autoPlay;
        }

        public void setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        /**
         * Runs for swipes and for setCurrentItem calls from toSelect, toPre and toNext. It empties
         * the shown list, pauses, moves mListView to the new page, and reloads through
         * changeFlipper.
         */
        @Override
        public void onPageSelected(int index) {
            // Clearing the shared list and notifying listAdapter blanks the rows at once, so the
            // old content is not shown while the new page loads.
            if (wordsList != null) {
                wordsList.clear();
            }
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
            sendPauseMessage();//切换页面之后 需要将上一个播放页面的音频暂停
            // The old page's list lets go of its adapter, because the same adapters are bound
            // again to the new page's list when the load finishes.
            mListView.setAdapter(null);
            flipperIndex = index;
            changeTopMenuBg(index);
            mListView = null;
            // mListView has to point at the new page before changeFlipper, because the
            // Msg_LOAD_DATA_FINSH handler binds the adapter to whatever mListView holds at that
            // moment.
            mListView = (ListView) viewList.get(index).findViewById(R.id.play_listview_item);
            changeFlipper(autoPlay);
        }
    }

    /**
     * Resets both tabs to the normal color with their underline hidden, then highlights the tab at
     * index, which must be 0 or 1.
     */
    public void changeTopMenuBg(int index) {
        for (int i = 0; i < topMenuTvArray.length; i++) {
            topMenuTvArray[i].setTextColor(tabNormalTextColor);
            tipMenuBottomIvLineArray[i].setVisibility(View.INVISIBLE);
        }
        topMenuTvArray[index].setTextColor(tabSelectTextColor);
        tipMenuBottomIvLineArray[index].setVisibility(View.VISIBLE);
    }

    /**
     * Tab clicks never auto play. The play button toggles based on its tag, and the settings,
     * explain and practice buttons each pause playback first, either directly or in the method
     * they call.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_books_topmenu_tv01://古诗
                checkFlingTipDialog();
                toSelect(0, false);
                break;
            case R.id.play_books_topmenu_tv02://生字
                checkFlingTipDialog();
                toSelect(1, false);
                break;
            case R.id.play_playorpause:
                // A play tag means audio is paused, so the click starts it. Otherwise audio is
                // playing and the click pauses it.
                if (operateBtn.getTag().toString().equals(TAG_BTN_PLAY)) {//播放
                    sendPlayerMessage();
                } else {//暂停
                    sendPauseMessage();
                }
                break;
            case R.id.play_set://设置面板
                showPopupWindow();
                break;
            case R.id.play_explain://英文说明界面
                gotoExplainShow();
                break;
            case R.id.play_practice://做练习
                gotoPractice();
                break;
        }
    }

    /**
     * Does nothing when which is already shown. Otherwise it records the auto-play wish on the
     * listener before setCurrentItem, so that onPageSelected, which reloads the page, can read it.
     */
    public void toSelect(int which, boolean autoplay) {
        if (flipperIndex == which) {//当前显示的页面和需要显示的页面相同，不做处理
            return;
        }
        changeTopMenuBg(which);
        flipperIndex = which;
        mChangeListener.setAutoPlay(autoplay);
        playViePager.setCurrentItem(flipperIndex);
    }

    /**
     * Steps one page back. It stops at page 0 and never auto plays.
     */
    public void toPre() {
        if (flipperIndex == 0) {
            return;
        }
        flipperIndex = flipperIndex - 1;
        changeTopMenuBg(flipperIndex);
        mChangeListener.setAutoPlay(false);
        playViePager.setCurrentItem(flipperIndex);
    }

    /**
     * Steps one page forward, stopping at page 1, the last page, and passes autoplay through to
     * the reload.
     */
    public void toNext(boolean autoplay) {
        if (flipperIndex == 1) {
            return;
        }
        flipperIndex = flipperIndex + 1;
        changeTopMenuBg(flipperIndex);
        mChangeListener.setAutoPlay(autoplay);
        playViePager.setCurrentItem(flipperIndex);
    }

    private void checkExplainStateBtn() {
    }

    public void chargeTipDialog() {
    }

    private void checkFlingTipDialog() {
    }

    /**
     * Opens the playback settings dialog. The dialog is pre-set from stored preferences, saves the
     * checked choices on OK, and resumes playback on cancel only if it was playing before.
     */
    private void showPopupWindow() {
        // A pause tag means audio was playing when the dialog opened. That is remembered for the
        // cancel button, and audio is then paused while the dialog is up.
        if (operateBtn.getTag().toString().equals(TAG_BTN_PAUSE)) {
            clickAutoPlay = true;
        } else {
            clickAutoPlay = false;
        }
        sendPauseMessage();
        LayoutInflater lInflater = getLayoutInflater();
        View view = lInflater.inflate(R.layout.dialog_playset_point, null);
        final Dialog dialog = new Dialog(mContext, R.style.commondialog);
        Button bt_ok = (Button) view.findViewById(R.id.playdialog_ok);
        Button bt_cancel = (Button) view.findViewById(R.id.playdialog_cancel);
        View dialog_content_layout = view.findViewById(R.id.dialog_content_layout);
        View bottomView = view.findViewById(R.id.playdialog_bottom);
        ImageView bottomRowLineView = (ImageView) view.findViewById(R.id.playdialog_row_line);
        if (night) {
            if (dialog_content_layout != null) {
                dialog_content_layout.setBackgroundResource(R.drawable.board_red_darkgrey_shape);
            }
            if (bottomView != null) {
                bottomView.setBackgroundColor(mContext.getResources().getColor(R.color.btn_press_night));
            }
            if (bt_ok != null) {
                bt_ok.setBackgroundResource(R.drawable.btn_grey_black_selector);
            }
            if (bt_cancel != null) {
                bt_cancel.setBackgroundResource(R.drawable.btn_grey_black_selector);
            }
            if (bottomRowLineView != null) {
                bottomRowLineView.setBackgroundColor(mContext.getResources().getColor(R.color.black));
            }
        } else {
            if (dialog_content_layout != null) {
                dialog_content_layout.setBackgroundResource(R.drawable.board_red_white_shape);
            }
            if (bottomView != null) {
                bottomView.setBackgroundColor(mContext.getResources().getColor(R.color.bottom_bar_bg_color));
            }
            if (bt_ok != null) {
                bt_ok.setBackgroundResource(R.drawable.btn_word_more_selector);
            }
            if (bt_cancel != null) {
                bt_cancel.setBackgroundResource(R.drawable.btn_word_more_selector);
            }
            if (bottomRowLineView != null) {
                bottomRowLineView.setBackgroundColor(mContext.getResources().getColor(R.color.line_grey_color));
            }
        }
        // The explain show/hide row is always hidden in this screen, together with its title and
        // divider.
        View showHiddenView = view.findViewById(R.id.play_show_hidden_explain_title);
        showHiddenView.setVisibility(View.GONE);

        View showHiddenRadioGroup = view.findViewById(R.id.playdialog_rg_show_hidden_explain);
        showHiddenRadioGroup.setVisibility(View.GONE);

        View showHiddenRowLineView = view.findViewById(R.id.play_show_hidden_explain_line);
        showHiddenRowLineView.setVisibility(View.GONE);

        // Pre-checks the stored text size. 13, 15 and 17 select the first three size buttons, and
        // any other value selects the fourth.
        int textSize = PrefUtil.get_PLAY_TEXT_SIZE(this);
        RadioButton rb_Size = null;
        if (textSize == 13) {
            rb_Size = (RadioButton) view.findViewById(R.id.playdialog_size01);
        } else if (textSize == 15) {
            rb_Size = (RadioButton) view.findViewById(R.id.playdialog_size02);
        } else if (textSize == 17) {
            rb_Size = (RadioButton) view.findViewById(R.id.playdialog_size03);
        } else {
            rb_Size = (RadioButton) view.findViewById(R.id.playdialog_size04);
        }
        rb_Size.setChecked(true);

        int fontStyle = PrefUtil.get_PLAY_TEXT_FONT_STYLE(mContext);
        RadioButton rb_FontStyle = null;
        if (fontStyle == 0) {
            rb_FontStyle = (RadioButton) view.findViewById(R.id.playdialog_font01);
        } else if (fontStyle == 1) {
            rb_FontStyle = (RadioButton) view.findViewById(R.id.playdialog_font02);
        }
        rb_FontStyle.setChecked(true);

        // Pre-checks the play style: the learn style selects the first button and the loop style
        // the second.
        int playStyle = PrefUtil.get_PLAY_STYLE(mContext);
        RadioButton rb_style = null;
        if (playStyle == Constant.PLAY_STYLE_LEARN) {
            rb_style = (RadioButton) view.findViewById(R.id.playdialog_playstyle01);
        } else if (playStyle == Constant.PLAY_STYLE_LOOP) {
            rb_style = (RadioButton) view.findViewById(R.id.playdialog_playstyle02);
        }
        rb_style.setChecked(true);

        // Pre-checks the stop time. The first three constants select their own buttons, and any
        // other value selects the fourth.
        int timeStop = PrefUtil.get_PLAY_STOP_TIME(mContext);
        RadioButton rb_time = null;
        if (timeStop == Constant.PLAY_TIME_01) {
            rb_time = (RadioButton) view.findViewById(R.id.playdialog_time01);
        } else if (timeStop == Constant.PLAY_TIME_02) {
            rb_time = (RadioButton) view.findViewById(R.id.playdialog_time02);
        } else if (timeStop == Constant.PLAY_TIME_03) {
            rb_time = (RadioButton) view.findViewById(R.id.playdialog_time03);
        } else {
            rb_time = (RadioButton) view.findViewById(R.id.playdialog_time04);
        }
        rb_time.setChecked(true);

        bt_ok.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The checked button in each group is read when OK is pressed, so changes made in
                // the dialog and then cancelled are never saved.
                int id = ((RadioGroup) view.findViewById(R.id.playdialog_rg_font)).getCheckedRadioButtonId();
                switch (id) {
                    case R.id.playdialog_font01:
                        PrefUtil.save_PLAY_TEXT_FONT_STYLE(mContext, 0);
                        break;
                    case R.id.playdialog_font02:
                        PrefUtil.save_PLAY_TEXT_FONT_STYLE(mContext, 1);
                        break;
                }
                id = ((RadioGroup) view.findViewById(R.id.playdialog_rg_size)).getCheckedRadioButtonId();
                switch (id) {
                    case R.id.playdialog_size01:
                        // Text size is saved as the index of the checked button, 0 to 3 in layout
                        // order.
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
                id = ((RadioGroup) view.findViewById(R.id.playdialog_rg_play_style)).getCheckedRadioButtonId();
                switch (id) {
                    // Besides saving the style, the loop flag is pushed to the player at once.
                    // Only the loop style sets it true.
                    case R.id.playdialog_playstyle01:
                        setPlayStyle(Constant.PLAY_STYLE_LEARN);
                        mPlayerHandler.setLoop(false);
                        break;
                    case R.id.playdialog_playstyle02:
                        setPlayStyle(Constant.PLAY_STYLE_LOOP);
                        mPlayerHandler.setLoop(true);
                        break;
                    case R.id.playdialog_playstyle03:
                        setPlayStyle(Constant.PLAY_STYLE_INROW);
                        mPlayerHandler.setLoop(false);
                        break;
                }
                id = ((RadioGroup) view.findViewById(R.id.playdialog_rg_time)).getCheckedRadioButtonId();
                switch (id) {
                    case R.id.playdialog_time01:
                        PrefUtil.save_PLAY_STOP_TIME(mContext, Constant.PLAY_TIME_01);
                        break;
                    case R.id.playdialog_time02:
                        PrefUtil.save_PLAY_STOP_TIME(mContext, Constant.PLAY_TIME_02);
                        break;
                    case R.id.playdialog_time03:
                        PrefUtil.save_PLAY_STOP_TIME(mContext, Constant.PLAY_TIME_03);
                        break;
                    case R.id.playdialog_time04:
                        PrefUtil.save_PLAY_STOP_TIME(mContext, Constant.PLAY_TIME_04);
                        break;
                }
                // After saving, the dialog closes and Msg_FontStyleChanged redraws both lists with
                // the new font settings. Playback stays paused after OK.
                dialog.cancel();
                myHandler.sendEmptyMessage(Msg_FontStyleChanged);
            }
        });
        bt_cancel.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Cancel resumes playback only if it was running when the dialog opened.
                dialog.cancel();
                if (clickAutoPlay) {
                    sendPlayerMessage();
                }
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    private int getPlayStyle() {
        return PrefUtil.get_PLAY_STYLE(mContext);
    }

    private void setPlayStyle(int playStyle) {
        PrefUtil.save_PLAY_STYLE(mContext, playStyle);
    }

    /**
     * 播放
     */
    public void sendClickPlayerMessage(int time) {
        // Starts playback 500 ms before the row's timestamp, clamped at 0. For example, a row at
        // 11940 ms plays from 11440, and one at 300 ms plays from 0. The button switches to pause
        // first.
        if (filePath_unit == null) {
            return;
        }
        operateShowPause();
        int startTime = time - 500;
        if (startTime < 0) {
            startTime = 0;
        }
        mPlayerHandler.clickItemPlay(startTime);

    }

    /**
     * 暂停
     */
    public void sendPauseMessage() {
        // The button shows play and the player pauses. These two always change together so that
        // the tag matches the player state.
        operateShowPlay();
        mPlayerHandler.pause();
    }

    /**
     * 自动播放下面图标显示为播放状态
     */
    public void sendPlayerMessage() {
        // The counterpart of sendPauseMessage: the button shows pause and the player resumes.
        operateShowPause();
        mPlayerHandler.play();
    }

    /**
     * 切换播放源
     */
    public void sendChangeSourceMessage() {
        // Switches the player to filePath without the first-time setup that startPlayerService
        // does.
        mPlayerHandler.changePlaySource(filePath);
    }


    /**
     * 开启服务播放音频
     */
    public void startPlayerService() {
        // Does nothing when the page has no audio. The first call with a path sets up the player
        // with the loop flag taken from the stored play style, and later calls only swap the
        // source.
        if (filePath == null) {
            return;
        }
        if (isCreate) {
            boolean loop = getPlayStyle() == Constant.PLAY_STYLE_LOOP;
            mPlayerHandler.initData(filePath, loop);
        } else {
            mPlayerHandler.changePlaySource(filePath);
        }
        isCreate = false;
    }

    /**
     * 操作按钮显示为播放
     */
    public void operateShowPlay() {
        // Both operate methods set the tag together with the icon, because other code decides the
        // play state from the tag alone.
        operateBtn.setTag(TAG_BTN_PLAY);
        operateBtn.setImageResource(R.drawable.ic_play_normal);
    }

    /**
     * 操作按钮显示为停止
     */
    public void operateShowPause() {
        operateBtn.setTag(TAG_BTN_PAUSE);
        operateBtn.setImageResource(R.drawable.ic_pause_normal);
    }

    /**
     * Made with the no-argument Handler constructor while the activity is being built, so it runs
     * on the main thread. That is where all list data and widgets are changed, and any exception
     * inside a case is swallowed.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case Msg_FontStyleChanged:
                        changeFontAndSize();
                        listAdapter.notifyDataSetChanged();
                        shengziListAdapter.notifyDataSetChanged();
                        break;
                    case Msg_LOAD_DATA_FINSH:
                        if (flipperIndex == 0) {
                            chargeTipDialog();
                        }
                        //刚进入时数据为空，默认数据为0
                        if (timeList.size() > 0) {
                            int time = 0;
                            if (mPlayerHandler != null && mPlayerHandler.getMediaPlayerDuration() > 0) {
                                time = mPlayerHandler.getMediaPlayerDuration();
                            } else {
                                time = timeList.get(timeList.size() - 1);//取timeList最后一个值为播放的时间
                            }
                            progressbar.setMax(time);
                            progressbar.setProgress(0);

                        }
                        Bundle bundle = msg.getData();
                        // The loaded rows replace wordsList here on the UI thread, along with the
                        // auto-play flag the load started with.
                        wordsList = bundle.getStringArrayList("datalist");
                        autoPlayBook = bundle.getBoolean("autoplay");
                        // The adapter for the current page is bound to mListView, which
                        // onPageSelected has already moved to the right page, and then refreshed.
                        stuffFlipView(mListView);
                        if (flipperIndex == 0) {
                            listAdapter.notifyDataSetChanged();
                        } else {
                            shengziListAdapter.notifyDataSetChanged();
                        }
                        if (autoPlayBook) {

                            sendPlayerMessage();
                        }
                        break;
                    case Msg_LOAD_DATA_ERROR:
                        stopProgressDialog();
                        if (HomeGroupActivity.JIEMI_EXCEPTION_STR != null && HomeGroupActivity.JIEMI_EXCEPTION_STR.length() > 2) {
                            showTipDialog("加载失败:\n" + HomeGroupActivity.JIEMI_EXCEPTION_STR, "我知道了");
                        } else {
                            showToast("加载失败");
                        }
                        break;
                    case msg_set_adapter_inner:
                        // Replaces wordsList with the list carried in msg.obj if one is given,
                        // otherwise leaves it cleared. Only the lesson adapter is refreshed.
                        if (wordsList.size() > 0) {
                            wordsList.clear();
                        }
                        if (msg.obj != null) {
                            wordsList = (ArrayList<String>) msg.obj;
                        }
                        listAdapter.notifyDataSetChanged();
                        break;
                    case msg_show_adapter_progressbar://刷新播放进度
                        // msg.obj carries the playback position in milliseconds. A row counts as
                        // current while the position is 0 to 1000 ms past its start, and the last
                        // matching row wins. For example, at 5300 with starts 4500, 5000 and 9000,
                        // row 0 matches (800) and then row 1 matches (300), so curPlayIndex ends
                        // at 1.
                        int playerTime = (Integer) msg.obj;
                        progressbar.setProgress(playerTime);
                        for (int i = 0; i < timeList.size(); i++) {
                            int time = playerTime - timeList.get(i);
                            if (time < 0 || time > 1000) {
                                continue;
                            }
                            curPlayIndex = i;
                            if (flipperIndex == 0) {
                                listAdapter.notifyDataSetChanged();
                            } else {
                                shengziListAdapter.notifyDataSetChanged();
                            }
                            //播放到第一条时，列表回到顶部
                            if (curPlayIndex == 0) {
                                mListView.setSelection(0);
                                isTimeRemark = true;
                            }
                            // When the current row is the last one fully in view, the list scrolls
                            // one row further so the next line comes into sight.
                            if (mListView != null && curPlayIndex == mListView.getLastVisiblePosition()) {
                                if (flipperIndex == 0) {
                                    if (mListView != null) {
                                        mListView.smoothScrollToPosition(curPlayIndex + 1);
                                    }
                                } else {
                                    if (mListView != null) {
                                        mListView.smoothScrollToPosition(curPlayIndex + 1);
                                    }
                                }
                            }
                        }
                        break;
                    case msg_show_adapter_pause:
                        operateShowPlay();
                        break;
                    // Sent with a delay by a character click to stop playback at the end of that
                    // character's clip.
                    case msg_shengzi_hide_play:
                        sendPauseMessage();
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
            }
        }

    };


    /**
     * Row-tap handler used by WordsListAdapter. It seeks only when timestamps exist, so taps do
     * nothing in no-audio mode.
     */
    public void itemClick(int index) {
        if (timeList.size() > 0) {
            sendClickPlayerMessage(timeList.get(index));
        }
    }

    /**
     * 做练习
     */
    public void gotoPractice() {
        // Pauses first, then opens the exercises with the term index shifted by termAddValue. For
        // example, termIndex 1 with termAddValue 2 sends 3.
        sendPauseMessage();
        Bundle bundle = new Bundle();
        bundle.putInt(Constant.EXTRA_TERM_INDEX, termIndex + termAddValue);
        bundle.putInt(Constant.EXTRA_UNIT_INDEX, unitIndex);
        gotoActivity(bundle, PracticeActivity.class, false);
    }

    /**
     * Runs on the loader thread. Units without audio read plain lines with no timestamps, and the
     * others parse timestamped lines.
     */
    public ArrayList<String> loadData() {
        if (filePath_unit == null) {
            return loadWords_no_mp3();
        }
        return loadWordsAll();
    }


    /**
     * 1 获得列表
     * 2 获得时间戳列表
     */
    public ArrayList<String> loadWordsAll() {
        // Builds two parallel lists from the page's raw text: row text in wordlist_item and start
        // times in times. Only the text list is returned.
        ArrayList<String> wordlist_item = new ArrayList<String>();
        final ArrayList<Integer> times = new ArrayList<Integer>();
        InputStream is = getResources().openRawResource(getRawId());
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(is, "utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(inputStreamReader);
        String line = "";
        try {
            while ((line = reader.readLine()) != null) {
                // The timestamp is the text between the first '[' and the first ']', and the row
                // text is everything after that ']'. For example, "[00:12.34]abc" gives 11940 ms
                // and "abc". Any later '[' stays in the text for the adapters to split.
                int start = line.indexOf("[");
                int end = line.indexOf("]");
                // A line without '[' keeps its whole text and gets the time of "00:00.00", which
                // is -400 ms.
                if (start == -1) {
                    times.add(timeToMsec("00:00.00"));
                    wordlist_item.add(line);
                    continue;
                }
                String timeLine = line.substring(start + 1, end);
                String youdao = line.substring(end + 1);
                times.add(timeToMsec(timeLine));
                wordlist_item.add(youdao);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            reader.close();
            inputStreamReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // timeList is read on the UI thread, so it is swapped there, not refilled here.
        myHandler.post(new Runnable() {
            public void run() {
                timeList = times;
            }
        });
        return wordlist_item;
    }


    /**
     * 1 获得列表
     */
    public ArrayList<String> loadWords_no_mp3() {
        // Returns every line of the page's raw text unchanged. It empties timeList so that row
        // clicks and progress matching find no timestamps.
        ArrayList<String> wordlist_item = new ArrayList<String>();
        if (timeList != null) {
            timeList.clear();
        }
        InputStream is = getResources().openRawResource(getRawId());
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(is, "utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(inputStreamReader);
        String line = "";
        try {
            while ((line = reader.readLine()) != null) {
                wordlist_item.add(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            reader.close();
            inputStreamReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return wordlist_item;
    }

    // [00:00.00]形式时间转为毫秒数
    public int timeToMsec(String timeStr) {
        // Parses "mm:ss.cc", where the part after the dot counts hundredths, and subtracts 400 ms.
        // For example, "01:02.50" gives 60000 + 2000 + 500 - 400 = 62100.
        int m = timeStr.indexOf(":");
        int s = timeStr.indexOf(".");
        int minute = Integer.valueOf(timeStr.substring(0, m)).intValue();
        int second = Integer.valueOf(timeStr.substring(m + 1, s)).intValue();
        int msec = Integer.valueOf(timeStr.substring(s + 1)).intValue();
        return minute * 60 * 1000 + second * 1000 + msec * 10 - 400;
    }

    //解密
    public String removeSecret(String str) {
        // Shifts every character of str down by one code unit, so "b" becomes "a".
        StringBuffer buffer = new StringBuffer();
        char[] c = str.toCharArray();
        for (int i = 0; i < c.length; i++) {
            buffer.append((char) (c[i] - 1) + "");
        }
        return buffer.toString();
    }

    /**
     * Resets the seekbar and list to the start, then resumes playback.
     */
    public void rePlay() {
        progressbar.setProgress(0);
        mListView.setSelection(0);
        sendPlayerMessage();
    }

    public void onPause() {
        super.onPause();
    }

    /**
     * 释放资源
     */
    protected void onDestroy() {
        // Releases the player before closing the database that the rows' lookups used.
        mPlayerHandler.destory();
        dbHelper.close();
        super.onDestroy();
    }

    /**
     * 来电停止
     **/
    private class PhoneListener extends PhoneStateListener {
        /**
         * Only the ringing state pauses playback. Other call states are ignored.
         */
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // 如果是来电
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    sendPauseMessage();
                    break;
            }
        }
    }

    static class ViewHolder {
        TextView textview;// 古诗名字
        TextView textviewExplain;
        ImageView lineIv;
    }

    static class ShengziViewHolder {
        TextView textviewBushou;
        TextView textviewExplain;

        TextView textview_title;
        TextView textview_pinyin;
        MyTextView textview_hanzi;
        ImageView lineIv;
        ImageView spaceIv;
    }

    /**
     * Lesson rows read straight from wordsList. getItem and getItemId are placeholders, and taps
     * go through itemClick with the row position.
     */
    class WordsListAdapter extends BaseAdapter {

        public int getCount() {
            if (wordsList == null) {
                return 0;
            } else {
                return wordsList.size();
            }
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            if (convertView == null) {// 如果这个view之前从来没有被填充信息
                // 就新建一个holder对象
                holder = new ViewHolder();
                view = getLayoutInflater().inflate(R.layout.item_play_chinese, parent, false);// 通过inflate的方式将xml文件转化成一个view对象
                view.setTag(holder);
                holder.textview = (TextView) view.findViewById(R.id.item_textview_english);
                holder.textviewExplain = (TextView) view.findViewById(R.id.item_textview_explain);
                holder.lineIv = (ImageView) view.findViewById(R.id.item_unit_line);
                view.setBackgroundResource(R.drawable.btn_word_more_selector);
            } else {
                // view之前已经被实例化过了，取出对应的holder对象即可
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            // Typeface and size are set on every bind, not only when a row is created, so a font
            // change reaches recycled rows after notifyDataSetChanged.
            holder.textview.setTypeface(typeface);
            holder.textview.setTextSize(fontSize);
            holder.textviewExplain.setTypeface(typeface);
            holder.textviewExplain.setTextSize(fontSize - 2);
            // The explain line starts hidden and is shown only for rows that have notes, because a
            // recycled row may still have it visible.
            holder.textviewExplain.setVisibility(View.GONE);

            String text = "";
            if (position == curPlayIndex) {
                holder.textview.setTextColor(selectTextColor);
                holder.textviewExplain.setTextColor(selectTextColor);
            } else {
                holder.textview.setTextColor(normalTextColor);
                holder.textviewExplain.setTextColor(explainTextColor);
            }
            text = wordsList.get(position);
            // The text before the first '[' is the line itself. The text between the first and
            // last '[' is the note, and the text after the last '[' is the translation. For
            // example, "A[n[t" shows "A" with note "n" and translation "t", while "A[n" shows only
            // the note "n".
            int startIndex = text.indexOf("[");
            if (startIndex == -1) {//没有注解和翻译
                Spanned spanned = Html.fromHtml(text);
                holder.textview.setText(spanned);
            } else {
                String chineseText = text.substring(0, startIndex);
                Spanned englishSpanned = Html.fromHtml(chineseText);
                holder.textview.setText(englishSpanned);
                holder.textviewExplain.setVisibility(View.VISIBLE);
                int endIndex = text.lastIndexOf("[");
                if (endIndex > startIndex) {

                    String zhushi = "[注解]：" + text.substring(startIndex + 1, endIndex);
                    String fanyi = "[翻译]：" + text.substring(endIndex + 1);
                    holder.textviewExplain.setText(zhushi + "\n" + fanyi);
                } else {

                    String zhushi = "[注解]：" + text.substring(startIndex + 1);
                    holder.textviewExplain.setText(zhushi);
                }
            }
            // The listener is replaced on every bind so that it holds this row's position rather
            // than the one from a recycled view.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClick(position);
                }
            });
            return view;
        }
    }

    /**
     * New-character page rows. It parses each wordsList entry into character, pinyin, radical and
     * word groups, and uses shengziHaveList at the same position to decide whether the character
     * can be tapped.
     */
    class ShengziListAdapter extends BaseAdapter {
        public int getCount() {
            if (wordsList == null) {
                return 0;
            } else {
                return wordsList.size();
            }
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ShengziViewHolder holder;
            View view;
            if (convertView == null) {// 如果这个view之前从来没有被填充信息
                // 就新建一个holder对象
                holder = new ShengziViewHolder();
                view = getLayoutInflater().inflate(R.layout.item_play_shengzi, parent, false);// 通过inflate的方式将xml文件转化成一个view对象
                view.setTag(holder);

                holder.textview_title = (TextView) view.findViewById(R.id.item_textview_title);

                holder.textview_pinyin = (TextView) view.findViewById(R.id.item_textview_pinyin);
                holder.textview_hanzi = (MyTextView) view.findViewById(R.id.item_textview_hanzi);

                holder.textviewExplain = (TextView) view.findViewById(R.id.item_textview_explain);
                holder.textviewBushou = (TextView) view.findViewById(R.id.item_textview_bushou);

                holder.lineIv = (ImageView) view.findViewById(R.id.item_unit_line);
                holder.spaceIv = (ImageView) view.findViewById(R.id.item_space);
            } else {
                // view之前已经被实例化过了，取出对应的holder对象即可
                view = convertView;
                holder = (ShengziViewHolder) view.getTag();
            }
            // The title and spacer are hidden on every bind. Only title rows show them again,
            // which keeps recycled views from carrying them over.
            holder.textview_title.setVisibility(View.GONE);
            holder.spaceIv.setVisibility(View.GONE);

            holder.textview_title.setTypeface(typeface);
            holder.textview_title.setTextSize(fontSize + 2);

            holder.textview_pinyin.setTypeface(typeface);
            holder.textview_pinyin.setTextSize(fontSize - 1);

            holder.textview_hanzi.setTypeface(typeface);

            holder.textviewBushou.setTypeface(typeface);
            holder.textviewBushou.setTextSize(fontSize - 1);
            holder.textviewExplain.setTypeface(typeface);
            holder.textviewExplain.setTextSize(fontSize - 1);

            if (position == curPlayIndex) {
                holder.textview_pinyin.setTextColor(selectTextColor);
                holder.textview_hanzi.setTextColor(selectTextColor);
                holder.textviewBushou.setTextColor(selectTextColor);
                holder.textviewExplain.setTextColor(selectTextColor);
            } else {
                holder.textview_pinyin.setTextColor(normalTextColor);
                holder.textview_hanzi.setTextColor(normalTextColor);
                holder.textviewBushou.setTextColor(explainTextColor);
                holder.textviewExplain.setTextColor(explainTextColor);
            }
            String text = wordsList.get(position);
            // The row format is character part, then '%' and the radical, then '[' and the words,
            // with both tails optional. For example, "X（x）%R[a_b" splits into "X（x）", "R" and
            // "a_b", and a row without '%' takes everything before '[' as the character part.
            int zhushiIndex = text.indexOf("%");
            int fanyiIndex = text.indexOf("[");

            String hanzi = "";
            String bushou = "";
            String fanyi = "";
            if (zhushiIndex != -1) {
                if (fanyiIndex != -1) {
                    hanzi = text.substring(0, zhushiIndex);
                    bushou = text.substring(zhushiIndex + 1, fanyiIndex);
                    fanyi = text.substring(fanyiIndex + 1);
                } else {
                    hanzi = text.substring(0, zhushiIndex);
                    bushou = text.substring(zhushiIndex + 1);
                }
            } else {
                if (fanyiIndex == -1) {
                    hanzi = text;
                } else {
                    hanzi = text.substring(0, fanyiIndex);
                    fanyi = text.substring(fanyiIndex + 1);
                }
            }

            // Within the character part, the text inside the full-width parentheses is the pinyin
            // and the text before them is the character. A part without the opening parenthesis is
            // shown as a section title instead.
            int pinyinStartIndex = hanzi.indexOf("（");
            int pinyinEndIndex = hanzi.indexOf("）");
            holder.textview_pinyin.setVisibility(View.GONE);
            holder.textview_hanzi.setVisibility(View.GONE);

            if (pinyinStartIndex != -1) {//如果是生字
                String textResult = hanzi.substring(0, pinyinStartIndex);
                String pinyin = hanzi.substring(pinyinStartIndex + 1, pinyinEndIndex);
                holder.textview_pinyin.setText("[拼音]  " + pinyin);
                holder.textview_hanzi.setText(textResult);
                holder.textview_pinyin.setVisibility(View.VISIBLE);
                holder.textview_hanzi.setVisibility(View.VISIBLE);
                // The flag computed on the loader thread at the same position decides the tappable
                // style and whether a tap opens the character dialog.
                boolean have = shengziHaveList.get(position);
                if (have) {
                    holder.textview_hanzi.setBackgroundResource(R.drawable.ic_gezi_hanzi);
                    //可以设置点击事件
                    holder.textview_hanzi.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // When audio exists, the method records whether it was playing, seeks
                            // to this row, and schedules a pause after the gap to the next row's
                            // timestamp. For example, with starts 3000 and 4800 it plays from 2500
                            // and pauses 1800 ms later. The last row gets no scheduled pause.
                            if (filePath_unit != null) {
                                if (operateBtn.getTag().toString().equals(TAG_BTN_PAUSE)) {
                                    clickAutoPlay = true;
                                } else {
                                    clickAutoPlay = false;
                                }
                                sendClickPlayerMessage(timeList.get(position));//自动播放
                                if (position < timeList.size() - 1) {//自动停止播放
                                    long musicTime = timeList.get(position + 1) - timeList.get(position);
                                    myHandler.sendEmptyMessageDelayed(msg_shengzi_hide_play, musicTime);
                                }
                            }
                            // When the dialog is confirmed, the pending pause is cancelled.
                            // Playback resumes only if it was running before the tap.
                            new BuilderDialog(mContext) {
                                @Override
                                public void positiveDo(Dialog dialog) {
                                    if (filePath_unit != null) {
                                        myHandler.removeMessages(msg_shengzi_hide_play);
                                        if (clickAutoPlay) {
                                            sendPlayerMessage();
                                        }
                                    }
                                }
                            }.showGifDialog(textResult, "确定");
                        }
                    });
                } else {
                    holder.textview_hanzi.setBackgroundResource(R.drawable.ic_gezi_hanzi_no);
                    // The empty listener replaces any listener a recycled view got from an earlier
                    // row, so a tap here does nothing.
                    holder.textview_hanzi.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }
            } else {//如果是单元标题
                // Every title except one in the first row gets a spacer above it to separate the
                // sections.
                if (position > 0) {
                    holder.spaceIv.setVisibility(View.VISIBLE);
                }
                holder.textview_title.setVisibility(View.VISIBLE);
                holder.textview_title.setText(hanzi);
            }

            // The radical and word lines are hidden first and shown only when this row has them,
            // for the same recycling reason as above.
            holder.textviewExplain.setVisibility(View.GONE);
            holder.textviewBushou.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(bushou)) {
                holder.textviewBushou.setVisibility(View.VISIBLE);
                holder.textviewBushou.setText("[部首]  " + bushou);
            }
            if (!TextUtils.isEmpty(fanyi)) {

                holder.textviewExplain.setVisibility(View.VISIBLE);
                // Each '_'-separated word gets its own labelled line, joined with <br> and
                // rendered through Html.fromHtml. For example, "a_b" becomes two lines.
                String[] fanyiList = fanyi.split("_");
                if (fanyiList.length > 0) {
                    StringBuffer tbuffer = new StringBuffer();
                    for (int i = 0; i < fanyiList.length; i++) {
                        tbuffer.append("[组词]  " + fanyiList[i]);
                        if (i != fanyiList.length - 1) {
                            tbuffer.append("<br>");
                        }
                    }
                    Spanned spanned = Html.fromHtml(tbuffer.toString());
                    holder.textviewExplain.setText(spanned);
                }
            }

            return view;
        }
    }
}
