/*
 * Holds the app-wide constants: database file, table and column names, message codes, action
 * strings and extra keys, server base addresses, storage paths, playback speeds and times, chapter
 * numbering bases and font sizes. The only value worked out at run time is ROOT_PATH, built once
 * from the external storage directory when the class is first loaded. Many fields are public
 * static but not final, so any code can reassign them and every reader then sees the new value.
 * The STORAGE_PATH_ fields, WORDS_DIR_PATH and DB_DIR_PATH have no initializer and stay null until
 * some code assigns them.
 */
package com.privetia.history.common;

import android.os.Environment;

public class Constant {
	public static final int DB_VERSION = 1;// 字典数据库的版本

	public static final String DB_DB_NAME = "dict_more.db";// 字典数据库的名字
	public static final String DB_TABLE_DICT = "worddict";// 字典数据库的表名

	public static final String DB_DB_SHENGZI = "shengzi_list_db.db";// 词表数据库的名字
	public static final String DB_TABLE_SHENGZI = "shenglist";// 生字表的表名

    public static final String DB_DB_PRACTICE = "history1_9_05.db";// 练习数据库的名字
	public static final int DB_VERSION_PRACTICE = 1;// 练习数据库的版本
	public static final String DB_TABLE_PRACTICE = "practice";// 练习数据库的表名


	public static final String DB_DB_PRACTICE_ERROR = "word_error.db";

    public static final String DB_DB_PRACTICE_ENGLISH = "db_word_gao_practice_06_01.db";// 练习数据库的名字

    public static final String DB_NEWWORD_NAME = "newword.db";// 生词本数据库的名字
	public static final String DB_TABLE_DOWNLOAD = "download";// 下载数据表名

	public static final String DB_TABLE_NEWWORDS = "newword";// 生词本数据库的表名

	/**
	 * Three distinct tags, 0 to 2, one per screen bar style; a new style needs a value not already
	 * used here.
	 */
	public final static int SCREEN_BAR_TAG_MAIN = 0;
	public final static int SCREEN_BAR_TAG_MY = 1;
    public final static int SCREEN_BAR_TAG_WHITE = 2;
	public static int LARGEST_COUNT_SHOW_PAY = 5;

	/******************** 下载文件是用到的 **********************************/
	public static final String DB_DB_NAME_DOWNLOAD = "downloaded.db";
	/**
	 * Every MSG_ code in this class has its own value (1, 2, 19, 0xc9, 0xca, 301, 302, 0x0008, 10,
	 * 11, 0x000D, 0x0005), so one handler can tell them all apart; check the list before adding a
	 * code.
	 */
	public final static int MSG_SHOW_DIALOG = 1;
	public final static int MSG_CHANGE_PROGRESS = 2;

	public final static int MSG_DELAY_TIME_PAUSE = 19;
	public final static int MSG_MEDIA_CUR = 0xc9;
	public final static int MSG_MEDIA_COMPLETE = 0xca;
	/**
	 * Unlike the codes around them these two are not final, so they are not compile-time constants
	 * and cannot serve as case labels in a switch statement.
	 */
	public static int MSG_MEDIA_START = 301;
	public static int MSG_MEDIA_STOP = 302;

	/**
	 * The download table and the new-word table both key rows on "_id" and both use the column
	 * names "term" and "unit".
	 */
	public static final String TABLE_DOWNLOAD_KEY_ID = "_id";
	public static final String TABLE_DOWNLOAD_TERM = "term"; // 第几章
	public static final String TABLE_DOWNLOAD_UNIT = "unit"; // 第几课

	public static final String TABLE_NEWWORDS_KEY_ID = "_id";
	public static final String TABLE_NEWWORDS_TERM = "term"; // 书的索引
	public static final String TABLE_NEWWORDS_UNIT = "unit"; // 第几篇文章
	public static final String TABLE_NEWWORDS_EXPLAIN = "explain"; // 词语的拼音的解释
	public static final String TABLE_NEWWORDS_YINBIAO = "yinbiao";
	public static final String TABLE_NEWWORDS_HAVEMORE = "havemore";

	public static final String TABLE_SHENGZI_ID = "_id";
	public static final String TABLE_SHENGZI_VALUE = "shengzi";

	public static final String TABLE_NEWWORDS_WORD = "word"; // 单词

	/**************** 字典表的数据库结构 **************************/
	public static final String TABLE_DICT_ID = "_id";
	public static final String TABLE_DICT_CHINESE = "chinese";
	public static final String TABLE_DICT_TAG = "tag";
	public static final String TABLE_DICT_ENGLISH = "english";
	public static final String TABLE_DICT_USE_METHOD = "use_method";
	public static final String TABLE_DICT_EXAMPLE = "example";

	/*************** 练习数据库的结构 ***************/
	public static final String TABLE_PRACTICE_ID = "_id";
	/**
	 * Each practice row holds one question with exactly four option columns next to answer,
	 * explain and error, so a question with a fifth choice has no column to go in.
	 */
	public static final String TABLE_PRACTICE_TERM = "term";
	public static final String TABLE_PRACTICE_UNIT = "unit";
	public static final String TABLE_PRACTICE_QUESTION = "question";
	public static final String TABLE_PRACTICE_OPTION1 = "option1";
	public static final String TABLE_PRACTICE_OPTION2 = "option2";
	public static final String TABLE_PRACTICE_OPTION3 = "option3";
	public static final String TABLE_PRACTICE_OPTION4 = "option4";
	public static final String TABLE_PRACTICE_ANSWER = "answer";
	public static final String TABLE_PRACTICE_EXPLAIN = "explain";
	public static final String TABLE_PRACTICE_ERROR = "error";


	public static final int ZERO_TERM_RJB = 0;

	// ================ APP key ===============================================
	public final static String APP_ID = "9";

	// ======================== 路径中用到的前缀 ===============================

	public static String URL_IP = "http://203.0.113.1:8080";
	/**
	 * URL_IP starts with the same text as URL_IP_FIRST, and URL_IP_OTHER with URL_IP_BACKUP; both
	 * are non-final, so they can be pointed at another base such as URL_IP_THIRD at run time while
	 * the three final constants keep the fixed choices.
	 */
	public static String URL_IP_OTHER = "http://203.0.113.2:8080";

    public static final String URL_IP_FIRST = "http://203.0.113.1:8080";
    public static final String URL_IP_BACKUP = "http://203.0.113.2:8080";
	public static final String URL_IP_THIRD = "http://203.0.113.3:8080";
	/**
	 * Begins with a slash and the base addresses end without one, so base plus this directory
	 * joins with a single separator.
	 */
	public static String URL_DIR_ROOT = "/a_yuefu_soundchinese";// 主目录

	// ================ 下载音频等文件时存在本地的根目录
	// =========================
	public static final String FILE_ROOT_DIR = "yuefu_sound_chinese";
	/**
	 * No initializer: these hold null until assigned, and joining one into a path before that puts
	 * the text "null" in the path.
	 */
	public static String STORAGE_PATH_DESTORY;// 销毁
	public static String STORAGE_PATH_DOWNLOADCOUNT;
	public static String STORAGE_PATH_USERINFO;
	public static String STORAGE_PATH_ROOT_PREFIX_BOOKS_CHINESE_RJB;// 书的相关文件
	public static String STORAGE_PATH_ROOT_PREFIX_BOOKS_CHINESE_RJB_JUNIOR;
	public static String STORAGE_PATH_ROOT_PREFIX_BOOKS_CHINESE_RJB_PRIMARY;

	public static String STORAGE_PATH_ROOT_PREFIX_ANIM;// 动画

	public static String STORAGE_PATH_ROOT_PREFIX_EXAM_BEISONG_JUNIOR;// 中考考点
	public static String STORAGE_PATH_ROOT_PREFIX_EXAM_BEISONG_PRIMARY;// 小升初考点
	public static String STORAGE_PATH_ROOT_PREFIX_EXAM_BEISONG_SENIOR;// 高考考点
	public static String STORAGE_PATH_ROOT_PREFIX_EXAM_BEISONG_LANG;// 语言积累
	public static String STORAGE_PATH_ROOT_PREFIX_EXAM_FUXI;// 考点复习

	/**
	 * Evaluated once at class load as the external storage root, a slash and FILE_ROOT_DIR; with a
	 * root of /sdcard it becomes /sdcard/yuefu_sound_chinese. Being final, it keeps that value for
	 * the life of the process.
	 */
	public final static String ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + FILE_ROOT_DIR;

	/**
	 * DataBaseFactory builds its copy targets from WORDS_DIR_PATH and DB_DIR_PATH, so both must be
	 * set before any of its init methods run.
	 */
	public static String WORDS_DIR_PATH;
	public static String DB_DIR_PATH;

	// =====================
	public final static int PLAY_STYLE_LEARN = 0;// 顺序播放，播完停止
	public final static int PLAY_STYLE_LOOP = 1;// 循环播放
	public final static int PLAY_STYLE_INROW = 2;

	// ======================== 音频播放时间点击 ==============================

	public final static float PLAY_SPEED01 = 0.6f;
	public final static float PLAY_SPEED02 = 0.8f;
	public final static float PLAY_SPEED03 = 1.0f;
	public final static float PLAY_SPEED04 = 1.3f;

	/**
	 * PLAY_TIME_02 to PLAY_TIME_04 rise in steps of 10, while PLAY_TIME_01 is -1, the only
	 * negative value, so code must not assume the four are evenly spaced.
	 */
	public final static int PLAY_TIME_01 = -1;
	public final static int PLAY_TIME_02 = 10;
	public final static int PLAY_TIME_03 = 20;
	public final static int PLAY_TIME_04 = 30;

	// =========================================================================

	public final static int HUAWEI_TRY_USE_COUNT = 2;

	/**
	 * Both point costs start at 10 and, like LARGEST_COUNT_SHOW_PAY, are non-final, so they can be
	 * changed at run time for all readers.
	 */
	public static int SPEND_SINGLE_POINTS_OTHER = 10;// 消费单个最近使用点数
	public static int SPEND_SINGLE_POINTS_BOOK = 10;

	/**
	 * These booleans are final compile-time constants, so any branch they guard is fixed when the
	 * app is built and cannot be switched at run time.
	 */
	public static final boolean IS_MY_SELF = false;
	public static final boolean IS_HUAWEI_TRY_USE = true;// 是否打开试用

	// --------------------------- 播放广播 --------------------------------
	public static String ACTION_CLICK_ITEM_PLAYER = "click.item.player";
	/**
	 * Action strings and extra keys are matched by exact text, so sender and receiver must read
	 * the same field; most are non-final, yet nothing in this class ever changes them.
	 */
	public static String ACTION_PAUSE = "click.pause";
	public static String ACTION_PLAYER = "click.player";
	public static String ACTION_MEDIA_CUR = "media.cur";// 当前播放的进度
	public static String ACTION_CHANGE_PLAYSOURCE = "btn.change.source";
	public static String ACTION_COMPLETE_START_SERVICE = "complete.start.service";
	public static String ACTION_COMPLETE_MEDIAPLAY = "complete.mediaplay";
	public static String EXTRA_DATA_SOURCE = "dataSource";
	public static String EXTRA_MEIDA_CUR = "mediaCurPosition";
	public static String EXTRA_CLICK_PLAYER_TIME = "clickPlayTime";

	public static String EXTRA_TERM_INDEX = "termIndex";
	public static String EXTRA_GRID_INDEX = "gridIndex";
	public static String EXTRA_TERM_NAME = "termName";
	public static String EXTRA_UNIT_INDEX = "unitIndex";
	public static String EXTRA_UNIT_NAME = "unitName";
	public static final String EXTRA_TERM_TAG = "termTag";
	public static final String EXTRA_TERM_ADD_VALUE = "termAddValue";
	public static final String EXTRA_BOOK_RES_ID = "bookresid";

	public static final String EXTRA_UNIT_RAW_ID = "unitRawId";
	public static final String EXTRA_UNIT_MP3_PATH = "unitMp3Path";
	public static final String EXTRA_CI_RAW_ID = "ciRawId";
	public static final String EXTRA_CI_MP3_PATH = "ciMp3Path";

	public static String EXTRA_EXPLAIN_RAW_ID = "explain_raw_id";
	public static String EXTRA_HAVE_PRACTICE = "havePractice";
    public static String EXTRA_HAVE_JIANGJIE = "haveJiangjie";

	public static String EXTRA_IS_RAW_JIAMI = "isJiami";

	public static String EXTRA_STORE_PATH_DIR = "storePathDir";
	public static String EXTRA_STORE_PATH_UNIT = "storePathDir_unit";
	public static String EXTRA_STORE_PATH_CI = "storePathDir_ci";

	public static String EXTRA_URL_PATH_TERM = "urlDir";

	public static String EXTRA_TERM_COUNT_ARRAY = "termCountArray";
	public static String EXTRA_UNIT_NAME_ARRAY = "unitNameArray";
	public static String EXTRA_UNIT_NAME_ARRAY_LITTLE = "unitNameArrayLittle";
	public static String EXTRA_FILE_SIZE_ARRAY = "fileSizeArray";
	public static String EXTRA_FILE_SIZE_ARRAY_OLD = "fileSizeArrayold";
	public static String EXTRA_BOOK_FIRST_RAW_ID = "firstbookraw";
	public static String EXTRA_EXPLAIN_FIRST_RAW_ID = "firstexplainid";// 图文的rawId

	public static String EXTRA_TONGJI_STR = "tongjiStr";
	public static String EXTRA_PREFIX_QIANZUI_ARRAY = "qianzuiArray";
	public static String EXTRA_TOP_MENU_ARRAY = "topMenuArray";


	public static String EXTRA_RAWID_ARRAY = "rawIdArray";
	public static String EXTRA_STORE_PATH_ARRAY = "storePathArray";// 音频文件的存储路径
	public static String EXTRA_UNIT_SIZE_ARRAY = "unitSizeArray";

	public static String EXTRA_PREF_CLICK_INDEX_KEY = "prefClickIndex";
	public static String EXTRA_STORE_PATH = "storePath";// 文件的存储路径
	public static String EXTRA_PREF_DOWNLOAD_COUNT_KEY = "downloadCountKey";

	public static String EXTRA_FIRST_RAW_ID = "firstRawId";// 图文的rawId
	/**
	 * String keys are case-sensitive: EXTRA_FIRST_EXPLAIN_ID (firstExplainId) and
	 * EXTRA_EXPLAIN_FIRST_RAW_ID (firstexplainid) are separate keys, and the one written must be
	 * the one read.
	 */
	public static String EXTRA_FIRST_EXPLAIN_ID = "firstExplainId";// 图文的rawId
	public static String EXTRA_CI_FIRST_RAW_ID = "ciFirstId";
	public static String EXTRA_WORD_TXT_FIRST_RAW_ID = "text_first_raw_id";
	public static String EXTRA_WORD_OTHER_FIRST_RAW_ID = "other_first_raw_id";
	public static String EXTRA_WORD_MP3_PATH = "mp3_path";
	public static String EXTRA_WORD_MP3_PATH02 = "mp3_path02";
	public static String EXTRA_WORD_RAW_ID = "word_raw_id";
	public static String EXTRA_OTHER_RAW_ID = "other_raw_id";
	public static String EXTRA_WORD_RAW_ARRAY_ID = "word_raw_array_id";

	public static String EXTRA_TOP_MENU_TITLE = "top_menu_title";
	public static String EXTRA_UNITLIST_POSITION = "unitlistpos";
	// --------------------------- 播放广播 --------------------------------

	// ----------------------------- 章节相关 -------------------------------
	// 人教版
	public static final int ZERO_TERM_BOOK_CHINESE_RJB = 6500; // 语文课本的章节从6500开始

	/**
	 * The three textbook bases sit 100 apart (6500, 6600, 6700), so numbers formed as base plus an
	 * offset below 100 cannot collide between books.
	 */
	public static final int ZERO_TERM_BOOK_CHINESE_RJB_JUNIOR = 6600;
	public static final int ZERO_TERM_BOOK_CHINESE_RJB_PRIMARY = 6700;

	// 古文
	public static final int ZERO_TERM_BEISONG_JUNIOR = 2300;
	/**
	 * Recitation bases run 2100, 2300, 2500, 2600; if numbers are formed as base plus offset, the
	 * 100-wide gap between the senior and language bases is the tightest, so senior offsets must
	 * stay below 100.
	 */
	public static final int ZERO_TERM_BEISONG_PRIMARY = 2100;
	public static final int ZERO_TERM_BEISONG_SENIOR = 2500;
	public static final int ZERO_TERM_BEISONG_LANG = 2600;

	// 真题练习
	public static final int ZERO_TERM_PRACTICE_EXAM = 100;

	// -------------------------------字体相关---------------------------------------
	public static final int FONT_SIZE_SMALL = 13;
	public static final int FONT_SIZE_MIDDLE = 15;
	public static final int FONT_SIZE_LARGE = 17;
	public static final int FONT_SIZE_TOO_BIG = 20;

	// ----------------------------------统计常量-----------------------------------------
	public final static String WX_VALUE = "sample_wx_account";

	// ----------------------------------下载本地文件---------------------------------------------
	public static String FILE_MP3 = ".mp3";
	public static String FILE_HOUZUI = "";
    /**
     * Both are compile-time products, 15000 and 20000, so the connect limit is 5000 shorter than
     * the read limit.
     */
    public static final int CONN_TIME_OUT = 1000 * 15;// 超时时间
    public static final int READ_TIME_OUT = 1000 * 20;

	public final static int MSG_REFRESH_PLAY_LISTVIEW = 0x0008;
	public final static int MSG_DISPLAY_START_IMAGE = 10;
	public final static int MSG_CHECK_DOWNLOAD_ALL_BTN_STATE = 11;
	public final static int MSG_DOWNLOAD_RESULT = 0x000D;
	public final static int MSG_NO_POINTS = 0x0005;// 用户的积分不够

	public final static int SECRET_INT = 0x01;

}
