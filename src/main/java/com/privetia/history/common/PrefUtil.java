/*
 * Stores the app's small persistent settings, flags, counters and remembered positions in one
 * SharedPreferences file, with a static getter and setter for each value. Every accessor first
 * calls getInstance, which opens the file once and caches it in the static preferences field, so
 * callers only need to pass any Context. Getters return a fixed default when a key has never been
 * written, and setters write one key and commit it at once. A few getters turn a stored index into
 * a value from Constant, and some keys are built at run time from a prefix plus a caller's number,
 * so one accessor pair covers many slots.
 */
package com.privetia.history.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The String fields are the key names written to disk. A getter and its setter find the same value
 * only because both use the same field. Changing a key's text leaves the old saved value
 * unreachable, so the getter falls back to its default as if nothing had been saved.
 */
public class PrefUtil {

	public static final String QUERY_TAG = "querytag";

	/**
	 * Every key below lives in this one file, so two constants with the same text would read and
	 * overwrite one shared value.
	 */
	private static String PREF = "pref";

	/**
	 * Stays null until getInstance runs. It is public, so any code that reads it directly must
	 * first make sure some accessor here has run.
	 */
	public static SharedPreferences preferences;

	/**
	 * Read and written through get_CREATE_INTO_TIMES and save_CREATE_INTO_TIMES; the accessor
	 * names differ from this field's name.
	 */
	public static String CREATE_TIMES = "createtimes";

	

	private static String USERNAME = "username";

	private static String PASSWORD = "password";

	private static String PHONE = "phone";

	/**
	 * Holds a count that defaults to 0 and is kept only through getPOINT_SPEND_FAILED and
	 * savePOINT_SPEND_FAILED.
	 */
	public static String POINT_SPEND_FAILED = "pointsSpendFailed";
	
	private static String POINTS = "points";

	private static String UDID = "udid";

	public static String UPDATE_FILE_PATH = "filepath";

	/**
	 * Persisted under this exact text; the getter supplies a built-in fallback when the key is
	 * absent.
	 */
	public static String URL_IP_USE = "url_ip_use08";
	
	public static String ROOT_PATH = "root_path";
	
	public static String IDIOM_HISTORY = "idiom_history";
	
	public static String BOOK_VERSION = "book_version";
	
	public static String IS_NIGHT="night_day";
	
	public static String IS_SHOW_ASK_INSTALL = "isShowInstall";
	
	public static String PRACTICE_OPERATE = "practice_operate";
	
	public static String IS_SHOW_ADD_VERSITON_TIP = "showAddVersionTip";
	
	public static String MORE_MOVE_NEW = "move_new";
	
	public static String IS_SHOW_CHANGE_VERSION = "versionChange";
	
	public static String IS_SHOW_REMOVE_NEW_WORD_TIP = "isShowRemoveWordTip";
	
	public static String PAY_FAILED_CHANNEL = "failedChannel";
	
	public static String PAY_FAILED_ORDERNUMBER = "failedOrderNumber";
	
	public static String PAY_FAILED_MONEY = "failedMoney";
	
	public static String LAST_EXIT_PAGE_INDEX = "last_page_index";
	
	public static String IS_SHOW_YINSI_SHENGMING = "is_show_yinsi";
	
	public static String PLAY_TEXT_SIZE = "textsize";
	public static String PLAY_TEXT_FONT_STYLE = "textFontStyle02";
	public static String PLAY_STYLE = "playStyle02";
	public static String PLAY_STYLE_BEISONG = "playStyle_beisong";
	
	public static String PLAY_STOP_TIME = "playStopTime";
	
	public static String IS_SHOW_BOTTOM_NEW_SONG = "bottom_new_song";
	
	public static String IS_SHOW_BOTTOM_NEW_QUERY = "bottom_new_query";
	
	public static String LANG_MAIN_GRID_CLICK = "langclick";
	
	public static String IS_BOOK_NEW = "book_new_pic01";
	
	public static String IS_CLICK_YINBIAO = "click_yinbiao01";
	
	/**
	 * The first-start flags use three separate keys. get_IS_FIRST_START_APP reads only this one,
	 * and get_IS_FIRST_START_APP_PRE combines the other two.
	 */
	public static String IS_FIRST_START_APP = "start_app08";
	
	public static String IS_FIRST_START_APP_PRE = "start_app07";
	
	public static String IS_FIRST_START_APP_PRE02 = "start_app06";
	
	public static String UNIQUE_STR = "unique_str";
	
	public static String IS_SHOW_EXPLAIN = "showExplain";
	
	public static String IS_SHOW_EXPLAIN_BEISONG = "showExplainBeisong";
	
	public static String IS_FIRST_OPEN_PLAY_BOOK_X_RJB = "firstopenplay_xrjb";
	
	public static String TEST_TEMP = "wxtempvalue";
	
	public static String IS_PUSH_ALIAN_SETED = "pushAlian";
	
	public static String IS_SHOW_NEW_VERSION_TIP_IV = "showVersionNewIv02";
	
	public static String IS_FIRST_OPEN_YINBIAO_PLAY = "yinbiao_player";
	
	public static String IS_FIRST_OPEN_PLAY_BOOK_C_RJB = "firstopenplay_crjb";
	public static String IS_FIRST_OPEN_PLAY_BOOK_C_WYS = "firstopenplay_cwys";
	public static String IS_FIRST_OPEN_PLAY_BOOK_LISTEN = "firstopenplay_listen";
	public static String IS_FIRST_OPEN_PLAY_BOOK_OTHER = "firstopenplay_other";
	
	public static String IS_SHOW_NEW_KETANGBANG = "ketangbang";
	
	public static String CLICK_EXIT_DIALOG_MONTH = "click_exit_dialog";
	
	public static String IS_CLICK_FEEDBACK_DIALOG = "click_feedback_dialog";
	
	public static String DOWNLOAD_COUNT_BOOK_RJB = "downloadcount_word_book";
	public static String DOWNLOAD_COUNT_BOOK_EXAM = "downloadcount_exam";
	
	
	public static String IS_SHOW_ERROR_AUTO_ADD_TIP = "showErrorAddTip";
	//换一首 显示时长提示
	public static String IS_CONTROL_CHANGE_CLICK_SHOW = "control_show_tip";
	//词典诵读速度
	public static String PLAY_SPEED_WORD = "play_speed_word";
	
	public static String MAIN_SCROLLVIEW_SCROLL_Y = "scrollY";
	//是否显示词汇类型变化的提示
	public static String IS_SHOW_NEW_SHOWSTYLE_TIP_IV = "showtipstyleiv";
	//词汇 显示类型
	public static String SHOW_STYLE_WORD = "showstyle_word";
	//同步记词本-抄写本-拼词
	public static String SHOW_STYLE_BOOK = "showstyle_book";
	//同步记词本  跳转至list 记录项滚动索引
	public static String CHOOSE_LIST_INDEX = "choose_list_index";
	//同步记词本  跳转至grid 记录项点击索引
	public static String CHOOSE_GRID_INDEX = "choose_grid_index";
	
	/**
	 * Returns null when no root path was ever saved, so callers must check for null before
	 * building file paths from it.
	 */
	public static String get_ROOT_PATH(Context context) {
		getInstance(context);
		return preferences.getString(ROOT_PATH, null);
	}
	public static void save_ROOT_PATH(Context context, String path) {
		getInstance(context);
		// commit writes to disk before returning, on the caller's thread. Its boolean success
		// result is ignored here, as in every setter in this class.
		preferences.edit().putString(ROOT_PATH, path).commit();
	}
	
	public static int get_BOOK_VERSION(Context context) {
		getInstance(context);
		// 0 stands for "no version recorded yet"; anything newer compares greater than this
		// default.
		return preferences.getInt(BOOK_VERSION,0);
	}
	public static void save_BOOK_VERSION(Context context, int version) {
		getInstance(context);
		preferences.edit().putInt(BOOK_VERSION, version).commit();
	}
	
	

	public static int get_DOWNLOAD_COUNT_BOOK_RJB(Context context) {
		getInstance(context);
		// Both download counters default to 0. Their setters overwrite rather than add, so to
		// count up a caller must read, add and save.
		return preferences.getInt(DOWNLOAD_COUNT_BOOK_RJB,0);
	}
	public static void save_DOWNLOAD_COUNT_BOOK_RJB(Context context, int count) {
		getInstance(context);
		preferences.edit().putInt(DOWNLOAD_COUNT_BOOK_RJB, count).commit();
	}
	

	public static int get_DOWNLOAD_COUNT_BOOK_EXAM(Context context) {
		getInstance(context);
		return preferences.getInt(DOWNLOAD_COUNT_BOOK_EXAM,0);
	}
	public static void save_DOWNLOAD_COUNT_BOOK_EXAM(Context context, int count) {
		getInstance(context);
		preferences.edit().putInt(DOWNLOAD_COUNT_BOOK_EXAM, count).commit();
	}
	
	
	public static String get_URL_IP_USE(Context context) {
		getInstance(context);
		// Without a saved value this returns a fixed built-in server address. Once save_URL_IP_USE
		// has run, the saved text replaces that fallback entirely.
		return preferences.getString(URL_IP_USE, "http://203.0.113.10:8080");
	}
	
	public static void save_URL_IP_USE(Context context, String url) {
		getInstance(context);
		preferences.edit().putString(URL_IP_USE, url).commit();
	}

	/**
	 * The key is the base name joined to the number with an underscore, e.g. isRJB 1 reads
	 * "filepath_1" and 0 reads "filepath_0". Each number has its own path, and each returns null
	 * while unset.
	 */
	public static String get_UPDATE_FILE_PATH(Context context, int isRJB) {
		getInstance(context);
		return preferences.getString(UPDATE_FILE_PATH+"_"+isRJB, null);
	}

	public static void save_UPDATE_FILE_PATH(Context context, int isRJB, String value) {
		getInstance(context);
		// Must build the key exactly like the getter does, or a saved path would never be found.
		preferences.edit().putString(UPDATE_FILE_PATH+"_"+isRJB, value).commit();
	}
	
	public static boolean get_IS_NIGHT(Context context){
		getInstance(context);
		// Defaults to false, so the day setting applies until night is saved explicitly.
		return preferences.getBoolean(IS_NIGHT, false);
	}
	
	public static void save_IS_NIGHT(Context context, boolean isnight){
		getInstance(context);
		preferences.edit().putBoolean(IS_NIGHT, isnight).commit();
	}
	
	
	public static int get_LANG_MAIN_GRID_CLICK(Context context){
		getInstance(context);
		// -1 means no grid item has been clicked yet, which keeps it apart from a real click on
		// index 0.
		return preferences.getInt(LANG_MAIN_GRID_CLICK, -1);
	}
	
	public static void save_LANG_MAIN_GRID_CLICK(Context context, int lastClick){
		getInstance(context);
		preferences.edit().putInt(LANG_MAIN_GRID_CLICK, lastClick).commit();
	}
	
	public static String get_IDIOM_HISTORY(Context context){
		getInstance(context);
		// The whole history is one string and returns null if nothing is saved. Any splitting or
		// joining of entries is the caller's job.
		return preferences.getString(IDIOM_HISTORY, null);
	}
	
	public static void save_IDIOM_HISTORY(Context context, String history){
		getInstance(context);
		preferences.edit().putString(IDIOM_HISTORY, history).commit();
	}

	
	/**
	 * A missing key reads as 0, the count before any increment.
	 */
	public static int get_CREATE_INTO_TIMES(Context context) {
		getInstance(context);
		return preferences.getInt(CREATE_TIMES, 0);
	}
	
	/**
	 * Increments the stored count by one, e.g. stored 4 becomes 5, and an absent key becomes 1.
	 * The read and the write are separate steps, so two callers at once could both write the same
	 * number.
	 */
	public static void save_CREATE_INTO_TIMES(Context context){
		getInstance(context);
		int times=preferences.getInt(CREATE_TIMES, 0);
		times++;
		preferences.edit().putInt(CREATE_TIMES, times).commit();
	}
	
	/**
	 * Overwrites the count with the given number and does not add to it; passing 0 resets it.
	 */
	public static void save_CREATE_INTO_TIMES(Context context, int times){
		getInstance(context);
		preferences.edit().putInt(CREATE_TIMES, times).commit();
	}
	
	
/**
 * The stored value is an index, not a size: 0 is small, 1 is middle, 2 is large and 3 is too big.
 * With nothing saved the default index 1 gives the middle size. Any other index, e.g. 7 or -1,
 * also falls through to the middle size.
 */
public static int get_PLAY_TEXT_SIZE(Context context) {
	getInstance(context);
	int index=preferences.getInt(PLAY_TEXT_SIZE, 1);
	if (index==0) {
		return Constant.FONT_SIZE_SMALL;
	}else if(index==1){
		return Constant.FONT_SIZE_MIDDLE;
	}else if(index==2){
		return Constant.FONT_SIZE_LARGE;
	}else if (index==3) {
		return Constant.FONT_SIZE_TOO_BIG;
	}
		return Constant.FONT_SIZE_MIDDLE;
	}
	
	public static boolean get_IS_SHOW_YINSI_SHENGMING(Context context){
		getInstance(context);
		// Defaults to true, so the notice is shown until false is saved.
		return preferences.getBoolean(IS_SHOW_YINSI_SHENGMING, true);
	}
	
	public static void save_IS_SHOW_YINSI_SHENGMING(Context context, boolean show){
		getInstance(context);
		preferences.edit().putBoolean(IS_SHOW_YINSI_SHENGMING, show).commit();
	}
	
	
	public static int get_QUERY_TAG(Context context) {
		getInstance(context);
		// Defaults to 0 when no tag has been stored. Its key is the final constant QUERY_TAG.
		return preferences.getInt(QUERY_TAG, 0);
	}
	
	public static void save_QUERY_TAG(Context context, int tag) {
		getInstance(context);
		preferences.edit().putInt(QUERY_TAG, tag).commit();
	}

	/**
	 * Takes an index from 0 to 3, matching get_PLAY_TEXT_SIZE. Passing the font size that the
	 * getter returned would usually be stored as an out-of-range index and read back as middle.
	 */
	public static void save_PLAY_TEXT_SIZE(Context context, int size) {
		getInstance(context);
		preferences.edit().putInt(PLAY_TEXT_SIZE, size).commit();
	}
	
	public static int get_PLAY_TEXT_FONT_STYLE(Context context) {
		getInstance(context);
		// Font style, play style and recitation play style all default to 0 and are plain ints
		// whose meaning the callers decide.
		return preferences.getInt(PLAY_TEXT_FONT_STYLE, 0);
	}

	public static void save_PLAY_TEXT_FONT_STYLE(Context context, int style) {
		getInstance(context);
		preferences.edit().putInt(PLAY_TEXT_FONT_STYLE, style).commit();
	}
	
	
	public static int get_PLAY_STYLE(Context context) {
		getInstance(context);
		return preferences.getInt(PLAY_STYLE, 0);
	}

	public static void save_PLAY_STYLE(Context context, int style) {
		getInstance(context);
		preferences.edit().putInt(PLAY_STYLE, style).commit();
	}
	
	

	
	/**
	 * Tests the FLAG_DEBUGGABLE bit of the app's ApplicationInfo flags, so it reflects how the
	 * package was built, not any saved preference. Any exception while reading the flags is
	 * swallowed and the result stays false.
	 */
	public static boolean isDeAble(Context c) {  
        boolean debug = false;  
        try {  
            ApplicationInfo info= c.getApplicationInfo();  
            debug=  (info.flags&ApplicationInfo.FLAG_DEBUGGABLE)!=0;  
        } catch (Exception e) {}  
		return debug;  
  
    }  
	
	public static int get_PLAY_STYLE_BEISONG(Context context) {
		getInstance(context);
		return preferences.getInt(PLAY_STYLE_BEISONG, 0);
	}

	public static void save_PLAY_STYLE_BEISONG(Context context, int style) {
		getInstance(context);
		preferences.edit().putInt(PLAY_STYLE_BEISONG, style).commit();
	}
	
	
	public static int get_PLAY_STOP_TIME(Context context) {
		getInstance(context);
		// -1 is the default with no stop time saved, so callers can tell "unset" apart from 0.
		return preferences.getInt(PLAY_STOP_TIME, -1);
	}

	public static void save_PLAY_STOP_TIME(Context context, int time) {
		getInstance(context);
		preferences.edit().putInt(PLAY_STOP_TIME, time).commit();
	}
	
	public static boolean get_IS_SHOW_BOTTOM_NEW_SONG(Context context){
		getInstance(context);
		// Most show and first-open flags default to true, so each prompt counts as not yet seen
		// until its setter stores false.
		return preferences.getBoolean(IS_SHOW_BOTTOM_NEW_SONG, true);
	}
	
	public static void save_IS_SHOW_BOTTOM_NEW_SONG(Context context, boolean value){
		getInstance(context);
		preferences.edit().putBoolean(IS_SHOW_BOTTOM_NEW_SONG, value).commit();
	}
	
	
	
	public static boolean get_IS_SHOW_BOTTOM_NEW_QUERY(Context context){
		getInstance(context);
		return preferences.getBoolean(IS_SHOW_BOTTOM_NEW_QUERY, true);
	}
	
	public static void save_IS_SHOW_BOTTOM_NEW_QUERY(Context context, boolean value){
		getInstance(context);
		preferences.edit().putBoolean(IS_SHOW_BOTTOM_NEW_QUERY, value).commit();
	}
	
	
	public static boolean get_IS_BOOK_NEW(Context context){
		getInstance(context);
		return preferences.getBoolean(IS_BOOK_NEW, true);
	}
	
	public static void save_IS_BOOK_NEW(Context context, boolean value){
		getInstance(context);
		preferences.edit().putBoolean(IS_BOOK_NEW, value).commit();
	}
	
	

	
	public static boolean get_IS_CLICK_YINBIAO(Context context){
		getInstance(context);
		return preferences.getBoolean(IS_CLICK_YINBIAO, true);
	}
	
	
	public static void save_IS_CLICK_YINBIAO(Context context, boolean value){
		getInstance(context);
		preferences.edit().putBoolean(IS_CLICK_YINBIAO, value).commit();
	}
	
	
	
	public static boolean get_IS_FIRST_START_APP(Context context){
		getInstance(context);
		// Reads only the start_app08 key. Saving false here does not affect the two keys checked
		// by get_IS_FIRST_START_APP_PRE.
		return preferences.getBoolean(IS_FIRST_START_APP, true);
	}
	
	public static void save_IS_FIRST_START_APP(Context context, boolean value){
		getInstance(context);
		preferences.edit().putBoolean(IS_FIRST_START_APP, value).commit();
	}
	
	
	
	
	public static boolean get_IS_SHOW_ASK_INSTALL(Context context){
		getInstance(context);
		return preferences.getBoolean(IS_SHOW_ASK_INSTALL, true);
	}
	
	public static void save_IS_SHOW_ASK_INSTALL(Context context, boolean value){
		getInstance(context);
		preferences.edit().putBoolean(IS_SHOW_ASK_INSTALL, value).commit();
	}
	
	
	
	
	public static boolean get_IS_FIRST_OPEN_PLAY_BOOK_X_RJB(Context context){
		getInstance(context);
		return preferences.getBoolean(IS_FIRST_OPEN_PLAY_BOOK_X_RJB, true);
	}
	
	public static void save_IS_FIRST_OPEN_PLAY_BOOK_X_RJB(Context context, boolean value){
		getInstance(context);
		preferences.edit().putBoolean(IS_FIRST_OPEN_PLAY_BOOK_X_RJB, value).commit();
	}
	
	

	
	
	public static boolean get_IS_SHOW_ADD_VERSITON_TIP(Context context){
		getInstance(context);
		return preferences.getBoolean(IS_SHOW_ADD_VERSITON_TIP, true);
	}
	
	public static void save_IS_SHOW_ADD_VERSITON_TIP(Context context, boolean value){
		getInstance(context);
		preferences.edit().putBoolean(IS_SHOW_ADD_VERSITON_TIP, value).commit();
	}
	
	
	public static String get_TEST_TEMP(Context context){
		getInstance(context);
		// Without a saved value this returns a fixed literal string instead of null.
		return preferences.getString(TEST_TEMP, "helper2012");
	}
	
	public static void save_TEST_TEMP(Context context, String value){
		getInstance(context);
		preferences.edit().putString(TEST_TEMP, value).commit();
	}
	

	
	
	public static boolean get_IS_FIRST_OPEN_YINBIAO_PLAY(Context context){
		getInstance(context);
		return preferences.getBoolean(IS_FIRST_OPEN_YINBIAO_PLAY, true);
	}
	
	
	public static void save_IS_FIRST_OPEN_YINBIAO_PLAY(Context context, boolean value){
		getInstance(context);
		preferences.edit().putBoolean(IS_FIRST_OPEN_YINBIAO_PLAY, value).commit();
	}
	
	
	/**
	 * Fetches this app's own PackageInfo with signature data through PackageManager. It then
	 * compares the hashCode of the first signature, as decimal text, with a fixed string. If the
	 * lookup throws NameNotFoundException, the stack trace is printed and packageInfo stays null.
	 */
	public static void isNight(Context context) {
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = packageManager.getPackageInfo(context.getPackageName(),
							PackageManager.GET_SIGNATURES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String sign = packageInfo.signatures[0].hashCode() + "";
		
		boolean nn=sign.equals("-1162568133");
	}
	
	
	
	public static boolean get_IS_FIRST_OPEN_PLAY_BOOK_C_RJB(Context context){
		getInstance(context);
		return preferences.getBoolean(IS_FIRST_OPEN_PLAY_BOOK_C_RJB, true);
	}
	
	public static void save_IS_FIRST_OPEN_PLAY_BOOK_C_RJB(Context context, boolean value){
		getInstance(context);
		preferences.edit().putBoolean(IS_FIRST_OPEN_PLAY_BOOK_C_RJB, value).commit();
	}
	
	
	public static boolean get_IS_FIRST_OPEN_PLAY_BOOK_C_WYS(Context context){
		getInstance(context);
		return preferences.getBoolean(IS_FIRST_OPEN_PLAY_BOOK_C_WYS, true);
	}
	
	public static void save_IS_FIRST_OPEN_PLAY_BOOK_C_WYS(Context context, boolean value){
		getInstance(context);
		preferences.edit().putBoolean(IS_FIRST_OPEN_PLAY_BOOK_C_WYS, value).commit();
	}
	
	
	public static boolean get_IS_FIRST_OPEN_PLAY_BOOK_LISTEN(Context context){
		getInstance(context);
		return preferences.getBoolean(IS_FIRST_OPEN_PLAY_BOOK_LISTEN, true);
	}
	
	public static void save_IS_FIRST_OPEN_PLAY_BOOK_LISTEN(Context context, boolean value){
		getInstance(context);
		preferences.edit().putBoolean(IS_FIRST_OPEN_PLAY_BOOK_LISTEN, value).commit();
	}
	
	
	public static boolean get_IS_FIRST_OPEN_PLAY_BOOK_OTHER(Context context){
		getInstance(context);
		return preferences.getBoolean(IS_FIRST_OPEN_PLAY_BOOK_OTHER, true);
	}
	
	public static void save_IS_FIRST_OPEN_PLAY_BOOK_OTHER(Context context, boolean value){
		getInstance(context);
		preferences.edit().putBoolean(IS_FIRST_OPEN_PLAY_BOOK_OTHER, value).commit();
	}
	
	

	
	public static boolean get_IS_SHOW_REMOVE_NEW_WORD_TIP(Context context){
		getInstance(context);
		return preferences.getBoolean(IS_SHOW_REMOVE_NEW_WORD_TIP, true);
	}
	
	public static void save_IS_SHOW_REMOVE_NEW_WORD_TIP(Context context, boolean value){
		getInstance(context);
		preferences.edit().putBoolean(IS_SHOW_REMOVE_NEW_WORD_TIP, value).commit();
	}
	
	
	
	
	public static String getUUID(Context context){
		getInstance(context);
		// Returns null until saveUUID has stored a value, so callers must handle a first run.
		return preferences.getString(UDID, null);

	}
	
	public static void saveUUID(Context context, String value){
		getInstance(context);
		preferences.edit().putString(UDID, value).commit();
	
	}
	


	public static String getUsername(Context context){
		getInstance(context);
		// Username, password and phone are stored as plain strings under their own keys, and each
		// reads as null until saved.
		return preferences.getString(USERNAME, null);

	}
	
	public static void saveUsername(Context context, String value){
		getInstance(context);
		preferences.edit().putString(USERNAME, value).commit();
	
	}
	
	public static String getPassword(Context context){
		getInstance(context);
		return preferences.getString(PASSWORD, null);
	}
	
	public static void savePassword(Context context, String value){
		getInstance(context);
		preferences.edit().putString(PASSWORD, value).commit();
	}
	
	public static int getPoints(Context context){
		getInstance(context);
		// Points default to 0, and savePoints overwrites the total rather than adding to it.
		return preferences.getInt(POINTS, 0);
	}
	
	public static void savePoints(Context context, int value){
		getInstance(context);
		preferences.edit().putInt(POINTS, value).commit();

	}
	
	public static String getPhone(Context context){
		getInstance(context);
		return preferences.getString(PHONE, null);
	}
	
	public static void savePhone(Context context, String value){
		getInstance(context);
		preferences.edit().putString(PHONE, value).commit();
	}

	
	/**
	 * One slot per title. The key is the prefix plus the number, e.g. titleIndex 3 uses
	 * "listScollIndex3", and an unsaved slot reads 0, the top of the list.
	 */
	public static int getListViewScrollIndex(Context context, int titleIndex){
		getInstance(context);
		return preferences.getInt("listScollIndex"+titleIndex, 0);
	}
	
	public static void saveListViewScrollIndex(Context context,int titleIndex, int value){
		getInstance(context);
		// The key must match the getter's prefix text exactly, including its spelling, or saved
		// positions are never read back.
		preferences.edit().putInt("listScollIndex"+titleIndex, value).commit();
	}
	
	
	
	/**
	 * The key is "lastUnitIndex" plus the version number, e.g. version 2 uses "lastUnitIndex2". It
	 * reads -1 when that version has no click recorded.
	 */
	public static int getUnitLastClickIndex(Context context, int versionIndex) {
		getInstance(context);
		return preferences.getInt("lastUnitIndex"+versionIndex, -1);

	}

	public static void saveUnitLastClickIndex(Context context, int versionIndex, int index) {
		getInstance(context);
		preferences.edit().putInt("lastUnitIndex"+versionIndex, index).commit();

	}
	
	
	
	public static boolean get_MORE_MOVE_NEW(Context context){
		getInstance(context);
		return preferences.getBoolean(MORE_MOVE_NEW, true);
	}
	
	
	public static void save_MORE_MOVE_NEW(Context context, boolean value){
		getInstance(context);
		preferences.edit().putBoolean(MORE_MOVE_NEW, value).commit();
	}
	
	
	
	
	public static boolean get_PRACTICE_OPERATE(Context context){
		getInstance(context);
		return preferences.getBoolean(PRACTICE_OPERATE, true);
	}
	
	
	public static void save_PRACTICE_OPERATE(Context context, boolean value){
		getInstance(context);
		preferences.edit().putBoolean(PRACTICE_OPERATE, value).commit();
	}
	
	
	
	public static boolean get_IS_SHOW_EXPLAIN(Context context){
		getInstance(context);
		return preferences.getBoolean(IS_SHOW_EXPLAIN, true);
	}
	
	
	public static void save_IS_SHOW_EXPLAIN(Context context, boolean value){
		getInstance(context);
		preferences.edit().putBoolean(IS_SHOW_EXPLAIN, value).commit();
	}
	
	
	

	public static boolean get_IS_SHOW_EXPLAIN_BEISONG(Context context){
		getInstance(context);
		return preferences.getBoolean(IS_SHOW_EXPLAIN_BEISONG, true);
	}
	
	
	public static void save_IS_SHOW_EXPLAIN_BEISONG(Context context, boolean value){
		getInstance(context);
		preferences.edit().putBoolean(IS_SHOW_EXPLAIN_BEISONG, value).commit();
	}
	
	
	
	public static int getPOINT_SPEND_FAILED(Context context){
		getInstance(context);
		return preferences.getInt(POINT_SPEND_FAILED, 0);
	}
	public static void savePOINT_SPEND_FAILED(Context context, int value){
		getInstance(context);
		preferences.edit().putInt(POINT_SPEND_FAILED, value).commit();
	}
	
	
	public static String get_UNIQUE_STR(Context context){
		getInstance(context);
		// Returns null until save_UNIQUE_STR has run.
		return preferences.getString(UNIQUE_STR, null);
	}
	
	public static void save_UNIQUE_STR(Context context, String value){
		getInstance(context);
		preferences.edit().putString(UNIQUE_STR, value).commit();
	}
	
	
	
	
	/**
	 * Returns true only when both start_app07 and start_app06 read true, with an absent key
	 * counting as true. For example, start_app07 absent and start_app06 false gives false, and
	 * start_app07 false gives false without reading start_app06.
	 */
	public static boolean get_IS_FIRST_START_APP_PRE(Context context){
		getInstance(context);
		boolean is_first = preferences.getBoolean(IS_FIRST_START_APP_PRE, true);
		if (is_first) {
			is_first = preferences.getBoolean(IS_FIRST_START_APP_PRE02, true);
			return is_first;
		}
		return false;
	}
	
	
	public static String get_PAY_FAILED_CHANNEL(Context context){
		getInstance(context);
		// The three pay-failure values are kept under separate keys. The channel and order number
		// read null and the money reads 0 when nothing is recorded, and each setter commits on its
		// own.
		return preferences.getString(PAY_FAILED_CHANNEL, null);
	}
	public static void save_PAY_FAILED_CHANNEL(Context context, String channel){
		getInstance(context);
		preferences.edit().putString(PAY_FAILED_CHANNEL, channel).commit();
	}
	public static String get_PAY_FAILED_ORDERNUMBER(Context context){
		getInstance(context);
		return preferences.getString(PAY_FAILED_ORDERNUMBER, null);
	}
	
	public static void save_PAY_FAILED_ORDERNUMBER(Context context, String channel){
		getInstance(context);
		preferences.edit().putString(PAY_FAILED_ORDERNUMBER, channel).commit();
	}
	
	public static int get_PAY_FAILED_MONEY(Context context){
		getInstance(context);
		return preferences.getInt(PAY_FAILED_MONEY, 0);
	}
	
	public static void save_PAY_FAILED_MONEY(Context context, int money){
		getInstance(context);
		preferences.edit().putInt(PAY_FAILED_MONEY, money).commit();
	}
	
	public static boolean get_IS_SHOW_CHANGE_VERSION(Context context){
		getInstance(context);
		return preferences.getBoolean(IS_SHOW_CHANGE_VERSION, true);
	}
	
	
	public static void save_IS_SHOW_CHANGE_VERSION(Context context, boolean value){
		getInstance(context);
		preferences.edit().putBoolean(IS_SHOW_CHANGE_VERSION, value).commit();
	}
	
	
	public static boolean get_IS_PUSH_ALIAN_SETED(Context context){
		getInstance(context);
		// Defaults to false, unlike most flags here, so it reads as not set until true is saved.
		return preferences.getBoolean(IS_PUSH_ALIAN_SETED, false);
	}
	
	
	public static void save_IS_PUSH_ALIAN_SETED(Context context, boolean value){
		getInstance(context);
		preferences.edit().putBoolean(IS_PUSH_ALIAN_SETED, value).commit();
	}
	
	
	public static boolean get_IS_SHOW_NEW_VERSION_TIP_IV(Context context){
		getInstance(context);
		return preferences.getBoolean(IS_SHOW_NEW_VERSION_TIP_IV, true);
	}
	
	public static void save_IS_SHOW_NEW_VERSION_TIP_IV(Context context, boolean value){
		getInstance(context);
		preferences.edit().putBoolean(IS_SHOW_NEW_VERSION_TIP_IV, value).commit();
	}
	
	
	public static boolean get_IS_SHOW_NEW_KETANGBANG(Context context){
		getInstance(context);
		return preferences.getBoolean(IS_SHOW_NEW_KETANGBANG, true);
	}
	
	public static void save_IS_SHOW_NEW_KETANGBANG(Context context, boolean value){
		getInstance(context);
		preferences.edit().putBoolean(IS_SHOW_NEW_KETANGBANG, value).commit();
	}
	
	
	
	public static boolean get_IS_SHOW_ERROR_AUTO_ADD_TIP(Context context){
		getInstance(context);
		return preferences.getBoolean(IS_SHOW_ERROR_AUTO_ADD_TIP, true);
	}
	
	public static void save_IS_SHOW_ERROR_AUTO_ADD_TIP(Context context, boolean value){
		getInstance(context);
		preferences.edit().putBoolean(IS_SHOW_ERROR_AUTO_ADD_TIP, value).commit();
	}
	
	
	public static boolean get_IS_CONTROL_CHANGE_CLICK_SHOW(Context context){
		getInstance(context);
		return preferences.getBoolean(IS_CONTROL_CHANGE_CLICK_SHOW, true);
	}
	
	public static void save_IS_CONTROL_CHANGE_CLICK_SHOW(Context context, boolean value){
		getInstance(context);
		preferences.edit().putBoolean(IS_CONTROL_CHANGE_CLICK_SHOW, value).commit();
	}
	
	
	/**
	 * Maps the stored index the same way the text size does. 0 to 3 pick PLAY_SPEED01 to
	 * PLAY_SPEED04, and the default index 2 gives PLAY_SPEED03. Any other index, e.g. 9, also
	 * gives PLAY_SPEED03.
	 */
	public static float get_PLAY_SPEED_WORD(Context context) {
		getInstance(context);
		int index=preferences.getInt(PLAY_SPEED_WORD, 2);
		if (index==0) {
			return Constant.PLAY_SPEED01;
		}else if(index==1){
			return Constant.PLAY_SPEED02;
		}else if(index==2){
			return Constant.PLAY_SPEED03;
		}else if (index==3) {
			return Constant.PLAY_SPEED04;
		}
			return Constant.PLAY_SPEED03;
		}
	
	/**
	 * Stores the index from 0 to 3, not the float speed that the getter returns.
	 */
	public static void save_PLAY_SPEED_WORD(Context context, int index) {
		getInstance(context);
		preferences.edit().putInt(PLAY_SPEED_WORD, index).commit();
	}
	
	public static int getMAIN_SCROLLVIEW_SCROLL_Y(Context context) {
		getInstance(context);
		// Defaults to 0, the top of the scroll view.
		return preferences.getInt(MAIN_SCROLLVIEW_SCROLL_Y, 0);
	}
	
	public static void saveMAIN_SCROLLVIEW_SCROLL_Y(Context context, int scrollY) {
		getInstance(context);
		preferences.edit().putInt(MAIN_SCROLLVIEW_SCROLL_Y, scrollY).commit();
	}

	
	public static boolean get_IS_SHOW_NEW_SHOWSTYLE_TIP_IV(Context context) {
		getInstance(context);
		return preferences.getBoolean(IS_SHOW_NEW_SHOWSTYLE_TIP_IV, true);
	}
	
	public static void save_IS_SHOW_NEW_SHOWSTYLE_TIP_IV(Context context, boolean value) {
		getInstance(context);
		preferences.edit().putBoolean(IS_SHOW_NEW_SHOWSTYLE_TIP_IV, value).commit();
	}
	
	
	public static int get_SHOW_STYLE_WORD(Context context) {
		getInstance(context);
		// Word display style and book display style both default to index 0.
		return preferences.getInt(SHOW_STYLE_WORD, 0);
	}
	public static void save_SHOW_STYLE_WORD(Context context, int index) {
		getInstance(context);
		preferences.edit().putInt(SHOW_STYLE_WORD, index).commit();
	}
	
	public static int get_SHOW_STYLE_BOOK(Context context) {
		getInstance(context);
		return preferences.getInt(SHOW_STYLE_BOOK, 0);
	}
	public static void save_SHOW_STYLE_BOOK(Context context, int index) {
		getInstance(context);
		preferences.edit().putInt(SHOW_STYLE_BOOK, index).commit();
	}
	
	
	public static int get_CHOOSE_LIST_INDEX(Context context) {
		getInstance(context);
		// The list index defaults to 0, the first item, while the grid index below defaults to -1,
		// meaning none. Callers must treat the two defaults differently.
		return preferences.getInt(CHOOSE_LIST_INDEX, 0);
	}
	public static void save_CHOOSE_LIST_INDEX(Context context, int index) {
		getInstance(context);
		preferences.edit().putInt(CHOOSE_LIST_INDEX, index).commit();
	}
	
	public static int get_CHOOSE_GRID_INDEX(Context context) {
		getInstance(context);
		return preferences.getInt(CHOOSE_GRID_INDEX, -1);
	}
	public static void save_CHOOSE_GRID_INDEX(Context context, int index) {
		getInstance(context);
		preferences.edit().putInt(CHOOSE_GRID_INDEX, index).commit();
	}
	
	//主界面  点击的GridView 行索引和列索引
	public static int[] getMainClickGridIndex02(Context context) {
		// Returns a new two-element array on every call: element 0 is the grid index and element 1
		// the position within it. Each is -1 when never saved.
		getInstance(context);
		int index_s[] = new int[2];
		index_s[0] = preferences.getInt("gridIndex02", -1);
		index_s[1] = preferences.getInt("positionIndex02", -1);
		return index_s;
	}
	public static void saveMainClickGridIndex02(Context context, int gridIndex, int position) {
		getInstance(context);
		// Each value is written and committed in its own edit, one after the other. A read between
		// the two commits can see the new grid index with the old position.
		preferences.edit().putInt("gridIndex02", gridIndex).commit();
		preferences.edit().putInt("positionIndex02", position).commit();
	}
	
	
	public static boolean get_IS_CLICK_FEEDBACK_DIALOG(Context context) {
		getInstance(context);
		// Defaults to true until false is saved.
		return preferences.getBoolean(IS_CLICK_FEEDBACK_DIALOG, true);
	}
	
	public static void save_IS_CLICK_FEEDBACK_DIALOG(Context context, boolean value) {
		getInstance(context);
		preferences.edit().putBoolean(IS_CLICK_FEEDBACK_DIALOG, value).commit();
	}
	
	public static int get_CLICK_EXIT_DIALOG_MONTH(Context context){
		getInstance(context);
		// Defaults to 0, which callers see when no month has been stored yet.
		return preferences.getInt(CLICK_EXIT_DIALOG_MONTH, 0);
	}
	
	public static void save_CLICK_EXIT_DIALOG_MONTH(Context context, int month){
		getInstance(context);
		preferences.edit().putInt(CLICK_EXIT_DIALOG_MONTH, month).commit();
	}
	
	
	/**
	 * Opens the file with mode 0, the same value as Context.MODE_PRIVATE. Only the first call does
	 * this, so the first Context passed decides where the handle comes from, and later contexts
	 * are ignored.
	 */
	public static void getInstance(Context context) {
		if (preferences == null) {
			preferences = context.getSharedPreferences(PREF, 0);
		}
	}
	
	
}
