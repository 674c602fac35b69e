/*
 * Static helpers shared across the app: activity navigation and status-bar styling, choosing and
 * building storage paths, small text and number formatting, file copy and delete, and plain-text
 * files that hold a download count, a username/password pair and a list of deleted entries. Path
 * setup has to come first: initDirAndPath picks a root directory, stores it through PrefUtil and
 * calls setAllPath, which fills the global Constant path fields that the later file readers and
 * writers open. Server selection rotates Constant.URL_IP through three fixed base URLs. Many of
 * the file and system calls catch exceptions and return a default such as 0, null, an empty list
 * or an empty string.
 */
package com.privetia.history.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.privetia.history.HomeGroupActivity;
import com.privetia.history.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class CommonUtil {

	/**
	 * Builds a blank TextView whose height comes from one line of 30sp text holding a single
	 * space.
	 */
	public static View getFooterSpaceView(Context ac){
		TextView tv=new TextView(ac);
		tv.setText(" ");
		tv.setTextSize(30);
		return tv;
	}
	/**
	 * Returns true only when a username is stored, it is none of the three listed names, the
	 * stored points are above zero and the stored create/enter count is above 1. Any one failed
	 * check returns false.
	 */
	public static boolean isShowKetangbang(Context ac){
		String name=PrefUtil.getUsername(ac);
		if(name==null)return false;
		if(name.equals("19900000001") || name.equals("19900000002") || name.equals("test01"))return false;
		if(PrefUtil.getPoints(ac)<=0)return false;
		if(PrefUtil.get_CREATE_INTO_TIMES(ac)<=1)return false;
		return true;
	}
	/**
	 * Reads the Wi-Fi network's state rather than the active network's. Any exception, such as
	 * null network info, falls through to true, so an unknown state counts as Wi-Fi.
	 */
	public static boolean isWifi(Context mContext){
		try{
			ConnectivityManager connectivityManager = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			return  activeNetworkInfo.getState()== NetworkInfo.State.CONNECTED;
		}catch (Exception e){
		}
		return true;
	}

	/**
	 *
	 * @param act
	 * @param type 状态栏样式：0 首页     1 “我的”     2 白色
	 */
	public static void fullScreen(Activity act,int type) {
		// Below API 23 the window is left alone. On API 23 and up, an unknown type still clears
		// the translucent flag and enables the bar background, but it sets no color.
		if (Build.VERSION.SDK_INT >= 23){
			Window window = act.getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			if(type==Constant.SCREEN_BAR_TAG_WHITE){
				window.setStatusBarColor(act.getResources().getColor(R.color.white));
				// The light-status-bar flag makes the system draw dark status icons on these light
				// colors.
				window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			}else if(type==Constant.SCREEN_BAR_TAG_MAIN){
				window.setStatusBarColor(act.getResources().getColor(R.color.top_state_color_main));
				window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			}else if(type==Constant.SCREEN_BAR_TAG_MY){
				window.setStatusBarColor(act.getResources().getColor(R.color.top_state_color_my));
				window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			}
		}
	}

	/**
	 * 弱提示
	 * 
	 * @param aty
	 * @param text
	 */
	public static void showToast(Activity aty, String text) {
		Toast.makeText(aty, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 转换activity,可携带Bundle
	 * 
	 * @param mAc
	 * @param bundle
	 *            传给下一个activity的数据，可为null
	 * @param nextAc
	 */
	public static void gotoActivity(Activity mAc, Bundle bundle,
			Class<?> nextAc) {
		// Same as the four-argument form with isFinish false, so the current activity stays on the
		// back stack.
		gotoActivity(mAc, bundle, nextAc, false);
	}

	/**
	 * 
	 * @param mAc
	 * @param bundle
	 * @param nextAc
	 * @param isFinish
	 */
	public static void gotoActivity(Activity mAc, Bundle bundle,
			Class<?> nextAc, boolean isFinish) {
		Intent intent = new Intent();
		intent.setClass(mAc, nextAc);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// overridePendingTransition must run right after startActivity for the slide animation to
		// apply to this transition.
		mAc.startActivity(intent);
		// 左侧进入动画
		mAc.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		// Finishing after the start removes the current activity from the back stack.
		if (isFinish)
			mAc.finish();
	}

	/**
	 * format size,between m & Gb
	 *
	 * @param size
	 * @return
	 */
	@SuppressLint("DefaultLocale")
	public static String formatFileSize(int size) {
		// 当然 文件大小也不可能为负数
		if (size == 0)
			return "0M";
		// 1073741824 is 1024³. The float is turned into a string and cut two digits after the
		// decimal point, which truncates instead of rounding. Example: 1610612736 gives m=1.5, so
		// "1.5"+"000" becomes "1.5000", cut to "1.50", and the result is "1.50GB".
		if (size >= 1073741824) {// Gb
			float m=(float)size/1073741824;
			int index=(m+"").indexOf(".");
			// The "000" padding makes sure there are at least two digits after the point before
			// substring runs.
			String s=m+"000";
			s=s.substring(0,index+3);  // 保留两位小数
			return s+"GB";
		} else
			return new DecimalFormat("0.0").format((float) size / 1024 / 1024)+ "M";
	}

	/**
	 * The input is treated as text whose length is twice the byte count: its bytes and length/2 go
	 * to CryptHelper.DSP_2_HEX. That result and mainkey go to ThreeDes.decryptMode, and the
	 * returned bytes are turned into a String with the platform default charset.
	 */
	public static String jiemi(String xx){
		byte[] key = mainkey;
		byte[] jiami = xx.getBytes();
		byte[] heyue = CryptHelper.DSP_2_HEX(jiami, xx.length()/2);
		byte[] mingwen = ThreeDes.decryptMode(key, heyue);
		return new String(mingwen);
	}
	public static final byte[] mainkey = "000000000000000000000000".getBytes();

	/**
	 * Maps the stored word-play speed to a label by exact float comparison with the four Constant
	 * values. Below API 23, or when no value matches, it returns an empty string.
	 */
	public static String getSpeedStr_word(Context ac){
		if(Build.VERSION.SDK_INT<23){
			return "";
		}
		float sp=PrefUtil.get_PLAY_SPEED_WORD(ac);
		if(sp==Constant.PLAY_SPEED01)return "慢速×2";
		if(sp==Constant.PLAY_SPEED02)return "慢速";
		if(sp==Constant.PLAY_SPEED03)return "标准语速";
		if(sp==Constant.PLAY_SPEED04)return "快速";
		return "";
	}
	/**
	 * 判断是否已下载完整
	 * @return
	 */
	public static boolean downloadFull(){
		// Counts as complete when the words directory holds at least 14 entries (files and
		// subfolders both count) or when HomeGroupActivity.countFromFile is above 8. A missing or
		// non-directory path returns false.
		try {
			if(Constant.WORDS_DIR_PATH==null){
				return false;
			}
			File f=new File(Constant.WORDS_DIR_PATH);
			if(!f.exists())return false;
			if(!f.isDirectory())return false;
			int fileCount=f.listFiles()==null?0:f.listFiles().length;
			if(fileCount>=14)return true;
			if(HomeGroupActivity.countFromFile>8)return true;
		} catch (Exception e) {
		}
		return false;
	}

    /**
	 * 初始化存储根目录，并设置各文件路径
	 * @param sdOpen
	 */
	public static void initDirAndPath(Context ac, boolean sdOpen){
	    // With sdOpen, a stored path that is missing or contains the "yuefu_sound_chinese" marker
	    // is replaced by the app's external files directory. Any other stored path is kept. The
	    // choice is saved back either way.
	    if(sdOpen){
            String sp_Path=PrefUtil.get_ROOT_PATH(ac);
            if(sp_Path==null || sp_Path.contains("yuefu_sound_chinese")){
                Constant.WORDS_DIR_PATH=getPackageStorePath(ac);
            }else{
                Constant.WORDS_DIR_PATH=sp_Path;
            }
            PrefUtil.save_ROOT_PATH(ac,Constant.WORDS_DIR_PATH);
        }else{
            String sp_Path=PrefUtil.get_ROOT_PATH(ac);
            // Without sdOpen, a stored path is used as it is. Constant.ROOT_PATH is saved only
            // when nothing was stored.
            if(sp_Path!=null){
                Constant.WORDS_DIR_PATH=sp_Path;
            }else{
                Constant.WORDS_DIR_PATH=Constant.ROOT_PATH;
                PrefUtil.save_ROOT_PATH(ac,Constant.WORDS_DIR_PATH);
            }
        }
        // Must run after WORDS_DIR_PATH is chosen, because every derived path below is built from
        // it.
        setAllPath(ac);
    }
    public static void setAllPath(Context ac){
    	// getPackageStorePath returns null below KitKat, and in that case no derived paths are
    	// set.
    	if(Constant.WORDS_DIR_PATH==null)return;
    	File f=new File(Constant.WORDS_DIR_PATH);
    	if(!f.exists())f.mkdirs();
    	f=new File(Constant.WORDS_DIR_PATH+"/record/");
    	if(!f.exists())f.mkdirs();
    	String mtRootPath=Environment.getExternalStorageDirectory().getAbsolutePath();
    	// Paths without the marker keep their data files under WORDS_DIR_PATH. Marker paths put
    	// them under the external storage root. DB_DIR_PATH has no slash before the suffix, so a
    	// root of "/a/mounted" gives "/a/mounted.sys_yuefu_soundchinese".
    	if(!Constant.WORDS_DIR_PATH.contains("yuefu_sound_chinese")){
    		Constant.DB_DIR_PATH=Constant.WORDS_DIR_PATH+".sys_yuefu_soundchinese";
    		Constant.STORAGE_PATH_DOWNLOADCOUNT=Constant.WORDS_DIR_PATH+"/.yuefu_soundchinese/temp.txt";//存放下载个数
    		Constant.STORAGE_PATH_DESTORY=Constant.WORDS_DIR_PATH+"/des/temp.txt";//存放删除的历史名词
    		Constant.STORAGE_PATH_USERINFO=ac.getFilesDir().getAbsolutePath()+"/qqloyuefu/temp.txt";
    	}else{
    		Constant.DB_DIR_PATH=mtRootPath+"/"+".sys_yuefu_soundchinese";
    		Constant.STORAGE_PATH_DOWNLOADCOUNT=mtRootPath+"/.yuefu_soundchinese/temp.txt";//存放下载个数
    		Constant.STORAGE_PATH_DESTORY=mtRootPath+"/des/temp.txt";//存放删除的历史名词
    		Constant.STORAGE_PATH_USERINFO=ac.getFilesDir().getAbsolutePath()+"/qqloyuefu/temp.txt";
    	}
		//设置一些相关，文件前缀,获取+设置 uniq 字符串
		String uniq=CommonUtil.setAndGetUniqStr(ac);
    	Constant.STORAGE_PATH_ROOT_PREFIX_EXAM_BEISONG_PRIMARY=Constant.WORDS_DIR_PATH +"/."+uniq+"_beisong_primary";
    	Constant.STORAGE_PATH_ROOT_PREFIX_EXAM_BEISONG_JUNIOR=Constant.WORDS_DIR_PATH +"/."+uniq+"_beisong_junior";
    	Constant.STORAGE_PATH_ROOT_PREFIX_EXAM_BEISONG_SENIOR=Constant.WORDS_DIR_PATH +"/."+uniq+"_beisong_senior";
    	Constant.STORAGE_PATH_ROOT_PREFIX_EXAM_BEISONG_LANG=Constant.WORDS_DIR_PATH +"/."+uniq+"_beisong_lang";
    	Constant.STORAGE_PATH_ROOT_PREFIX_EXAM_FUXI=Constant.WORDS_DIR_PATH +"/."+uniq+"_examfuxi";
    	Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_CHINESE_RJB=Constant.WORDS_DIR_PATH +"/."+uniq+"_bookchinese_rjb";
    	Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_CHINESE_RJB_JUNIOR=Constant.WORDS_DIR_PATH +"/."+uniq+"_bookchinese_rjb_junior";//初中
    	Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_CHINESE_RJB_PRIMARY=Constant.WORDS_DIR_PATH +"/."+uniq+"_bookchinese_rjb_primary";//小学
    	Constant.STORAGE_PATH_ROOT_PREFIX_ANIM=Constant.WORDS_DIR_PATH +"/anim/."+uniq+"_";
    }
	public static  String  getPackageStorePath(Context ctx){
		// getExternalFilesDir("mounted") gives an app-specific folder named "mounted" under the
		// app's external files directory.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// 目录不存在时会自动创建
			File cacheDir = ctx.getExternalFilesDir("mounted");
			return cacheDir.getAbsolutePath();
		}
		return null;
	}
	public static boolean isHavePermissonSd(Context mContext){
		// A stored custom root without the marker is treated as writable without a permission
		// check. Otherwise the result is true below API 23, or whether WRITE_EXTERNAL_STORAGE is
		// granted.
		String sp_Path=PrefUtil.get_ROOT_PATH(mContext);
		if(sp_Path==null || sp_Path.contains("yuefu_sound_chinese")){
		}else{
			return true;
		}
        return Build.VERSION.SDK_INT<23 || isHavePermission(mContext,Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
	/** 有无权限  */
	public static boolean isHavePermission(Context mContext, String permissionStr){
		PackageManager pm = mContext.getPackageManager();
        // Uses PackageManager.checkPermission against this app's own package name, which works on
        // any API level.
        return (PackageManager.PERMISSION_GRANTED ==
                pm.checkPermission(permissionStr, mContext.getPackageName()));
	}

	/**
	 * load local file to string buffer,which have not encryption
	 * 
	 * @param mContext
	 * @param resId
	 *            the raw resource id of the file to read
	 * @return
	 */
	public static String loadTextNormal(Context mContext, int resId) {
		InputStream is = null;
		StringBuffer buffer = new StringBuffer();
		InputStreamReader inputReader = null;
		try {
			is = mContext.getResources().openRawResource(resId);
			inputReader = new InputStreamReader(is, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		BufferedReader bufReader = new BufferedReader(inputReader);
		String line = "";
		try {
			while ((line = bufReader.readLine()) != null) {
				buffer.append(line.trim());
				buffer.append("\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			bufReader.close();
			inputReader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return buffer.toString();
	}
	/**
	 * Swaps four fixed host strings for short labels and deletes one fixed substring. It then
	 * keeps the text from the first ':' on, colon included. Example: "java.net.ConnectException:
	 * timeout" becomes ": timeout". Null or any exception gives "".
	 */
	public static String getExceptionShowStr(String ss){
		try {
			if(ss==null)return "";
			ss=ss.replace("203.0.113.1","ip1").replace("203.0.113.2","ip2").replace("203.0.113.3","ip4").replace("203.0.113.4","ip5");
			ss=ss.replace("a_yuefu_soundchinese","");
			String startStr=":";
			int index=ss.indexOf(startStr);
			if(index!=-1){
				ss=ss.substring(index);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return ss;
	}
	/**
	 * Null gives a single space. Longer text is cut so the result, with "...", is exactly textMaxC
	 * chars long: "abcdefghij" with 6 gives "abc...". textMaxC must be at least 3 when the text is
	 * longer.
	 */
	public static String clipStr(String text, int textMaxC) {
		if(text==null)return " ";
		if(text.length()<=textMaxC)return text;
		return text.substring(0,textMaxC-3)+"...";
	}
	public static void changeUriIp(Context ac){
		// Rotates through three fixed base URLs in the order first, third, second, then back to
		// first. Any unknown value resets to the first. The new value is saved through PrefUtil so
		// it can be reused later.
		if(Constant.URL_IP.equals("http://203.0.113.1:8080")){
			Constant.URL_IP="http://203.0.113.3:8080";
		}else if(Constant.URL_IP.equals("http://203.0.113.3:8080")){
			Constant.URL_IP="http://203.0.113.2:8080";
		}else{
			Constant.URL_IP="http://203.0.113.1:8080";
		}

		PrefUtil.save_URL_IP_USE(ac, Constant.URL_IP);
	}
	public static void changeOtherUriIp(Context ac) {
        // Same rotation as changeUriIp, applied to URL_IP_OTHER, but nothing is saved.
        if (Constant.URL_IP_OTHER.equals("http://203.0.113.1:8080")) {
            Constant.URL_IP_OTHER = "http://203.0.113.3:8080";
        } else if (Constant.URL_IP_OTHER.equals("http://203.0.113.3:8080")) {
            Constant.URL_IP_OTHER = "http://203.0.113.2:8080";
        } else {
            Constant.URL_IP_OTHER = "http://203.0.113.1:8080";
        }
	}
	
	/**
	 * Returns the URL that changeUriIp would switch to, without changing URL_IP.
	 */
	public static String getNextUriIp(Context ac){
		if(Constant.URL_IP.equals("http://203.0.113.1:8080")){
			return "http://203.0.113.3:8080";
		}else if(Constant.URL_IP.equals("http://203.0.113.3:8080")){
			return "http://203.0.113.2:8080";
		}else{
			return "http://203.0.113.1:8080";
		}
	}
	/**
	 * Gives a short label "1 ", "2 " or "3 " for the three known URLs, or the raw URL for any
	 * other value.
	 */
	public static String getUrlTag(){
		if(Constant.URL_IP.equals("http://203.0.113.1:8080")){
			return "1 ";
		}else if(Constant.URL_IP.equals("http://203.0.113.3:8080")){
			return "2 ";
		}else if(Constant.URL_IP.equals("http://203.0.113.2:8080")){
			return "3 ";
		}else{
			return Constant.URL_IP;
		}
	}
	
	/**
	 * 需要创建的是文件，不是文件夹。请调用前做校检
	 * 
	 * @param path
	 */
	public static void createFile(String path) {
		// Creates only the parent directories, never the file itself, so the caller's later write
		// creates the file. The path must contain "/" or substring throws.
		File file = new File(path);
		if (file.exists()) {
			return;
		} else {
			String parent = path.substring(0, path.lastIndexOf("/"));
			File pFile = new File(parent);
			if (!pFile.exists())
				pFile.mkdirs();
		}
	}

	/**
	 * Shifts every char down by one code unit, so "bc" becomes "ab".
	 */
	public static String removeSecret(String str) {
		StringBuffer result = new StringBuffer();
		char[] chars = str.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			result.append((char) (chars[i] - 1));
		}
		return result.toString();
	}
	/**
	 * Shifts every char up by one code unit, so "ab" becomes "bc".
	 */
	public static String addSecret(String str) {
		StringBuffer result = new StringBuffer();
		char[] chars = str.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			result.append((char) (chars[i] + 1));
		}
		return result.toString();
	}
	
	/**
	 * Shifts every char by sub code units. A negative sub shifts down.
	 */
	public static String addSecret(String str,int sub) {
		StringBuffer result = new StringBuffer();
		char[] chars = str.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			result.append((char) (chars[i] + sub));
		}
		return result.toString();
	}

	/**
	 * Shifts by 4 and then URL-encodes as UTF-8. It returns "" only if encoding throws.
	 */
	public static String addSecretAndEncode(String str){
		String encodedStr="";
		try {
			encodedStr=URLEncoder.encode(addSecret(str,4), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return encodedStr;
	}

	/**
	 * URL-decodes and then applies removeSecret, which shifts down by exactly 1. If decoding
	 * throws, the undecoded string is shifted.
	 */
	public static String removeAndDecode(String str){
		String encodedStr=str;
		try {
			encodedStr=URLDecoder.decode(encodedStr, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return removeSecret(encodedStr);
	}
	/**
	 * 复制文件夹
	 * @param oldPath String 原文件夹路径
	 * @param newPath String 复制后的文件夹路径
	 * @return <code>true</code> if and only if all files were copied;
	 *          <code>false</code> otherwise
	 */
	public static boolean copyFileFolder(String oldPath, String newPath) {
		// oldPath must name a directory, because listFiles on a plain file returns null. The first
		// failed copy returns false at once, and files already copied stay in place.
		File oldFile = new File(oldPath);

		if(!oldFile.exists()){
			return false;
		}
		File[] files = oldFile.listFiles();

		File newFile = new File(newPath);
		if (!newFile.exists()) {
			newFile.mkdirs();
		}
		for (int i = 0; i < files.length; i++) {
			// 如果是目录的话，递归调用复制目录，否则复制文件
			if (files[i].isDirectory()) {
				// Subfolder targets are built as newPath+name+separator, so newPath needs a
				// trailing separator there. File targets below add one themselves.
				if (!copyFileFolder(files[i].getPath() + File.separator, newPath + files[i].getName() + File.separator))
					return false;
			} else {
				boolean isOK = copyFile(files[i].getPath(), newPath + File.separator + files[i].getName());
				if (!isOK)
					return false;
			}
		}
		return true;
	}
	public static boolean copyFile(String oldPathName, String newPathName) {
		// Ensures the parent directories exist so the FileOutputStream can open the target.
		// Try-with-resources closes both streams even when the copy fails.
		creatFile(newPathName);
		try (InputStream inStream = new FileInputStream(oldPathName);// 读入原文件
				FileOutputStream fs = new FileOutputStream(newPathName)) {
			byte[] buffer = new byte[1024];
			int length;
			while ((length = inStream.read(buffer)) > 0) {
				fs.write(buffer, 0, length);
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	

	/**
	 * 检查sd空间是否够用
	 * 
	 * @param leastSpace
	 *            最小需要的空间大小
	 * @return <code>true</code> 判断结果是有够。<code>false</code> 空间不够
	 */
	public static boolean checkSdStorge(int leastSpace) {
		// leastSpace is in megabytes, the same unit getSdStorge returns.
		return getSdStorge() >= leastSpace;
	}

	/**
	 * 获取剩余sd卡空间
	 * 
	 * @return 以M为单位，去掉多余的小数点
	 */
	@SuppressLint("NewApi")
	public static long getSdStorge() {
		// Measures the primary external storage. Available blocks times block size is computed as
		// a long and then divided down to whole megabytes.
		StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// 获取区块的数目
		int count = fs.getAvailableBlocks();
		// 获取区块的大小
		long size = fs.getBlockSize();
		// 剩余空间
		return count * size / 1024 / 1024;
	}
	public static String getSdStorge(String path){
		try {
			@SuppressWarnings("deprecation")
			StatFs fs = new StatFs(path);
			// 获取区块的数目
			int count = fs.getAvailableBlocks();
			// 获取区块的大小
			long size = fs.getBlockSize();
			// 剩余空间
			long m= count * size / 1024 / 1024;
			// Up to 1024 MB is shown in M. Above that it is shown in G with one decimal: 2048 MB
			// gives "[ 剩余2.0 G ]". Any failure, such as a bad path, returns "".
			if(m<=1024){
				return "[ 剩余"+m+" M ]";
			}else{
				String gigabytes= new DecimalFormat("#.0").format((float)m/1024);
				return "[ 剩余"+gigabytes+" G ]";
			}
			
		} catch (Exception e) {
		}
		return "";
	}

	/**
	 * 文件删除
	 * 
	 * @param filePath
	 */
	public static void delete(String filePath) {
		// Deletes depth first. Children go before their folder because File.delete cannot remove a
		// folder that is not empty. A path that does not exist does nothing.
		File file = new File(filePath);
		if (file.isFile()) {
			file.delete();
		} else if (file.isDirectory()) {
			File files[] = file.listFiles();
			if (files != null && files.length != 0) {
				for (int i = 0; i < files.length; i++) {
					delete(files[i].getAbsolutePath());
				}
				file.delete();
			} else {
				file.delete();
			}
		}
	}
	/**
	 * Like createFile, it makes only the parent directories. Here mkdirs is called without an
	 * existence check, and on an existing folder it simply returns false.
	 */
	public static void creatFile(String path) {
		File file = new File(path);
		if (file.exists()) {
			return;
		} else {
			String parent = path.substring(0, path.lastIndexOf("/"));
			File pFile = new File(parent);
			pFile.mkdirs();
		}
	}
	/**
	 * Matches lowercase ASCII letters only.
	 */
	static public boolean isEnglish(char bb) {
		return 'a' <= bb && bb <= 'z';
	}

	static public boolean isHanzi(char bb) {
		// Any char with code 126 or higher counts, so '~' and all non-ASCII symbols pass too.
		return bb >= 126;
	}
	static public boolean isNumber(char bb) {
		return '0' <= bb && bb <= '9';
	}
	static public boolean isFu(char bb){
		// Matches ASCII and full-width opening brackets.
		return bb=='['||bb=='【'|| bb=='（'||bb=='(';
	}

	public static String removeSpace(String old){
		// A full-width space (U+3000) becomes two ASCII spaces so trim can remove it. The result
		// then starts at the first letter, digit, char of code 126 or higher, or opening bracket:
		// "--abc" gives "abc". If none is found, the trimmed string comes back whole.
		old=old.replace("\u3000", "  ");
		old=old.trim();
		int start=0;
		for(int i=0;i<old.length();i++){
			char c=old.charAt(i);
			if(isEnglish(c) || isNumber(c) || isHanzi(c) || isFu(c)){
				start=i;
				break;
			}
		}
		return old.substring(start);
	}
	
	public static boolean isHuaweiTryUse(int type,int syear,int i){
		// Only type is checked: it returns true for any value below 2. syear and i do not affect
		// the result.
		if(type<2){
			return true;
		}
		return false;
	}
	public static boolean isPkgInstalled(Context context, String pkgName) {
		// Always returns false, whatever the package name.
		return false;
	}
	
	/**
	 * @param done
	 * @param total
	 * @return
	 */
	public static String getPercentStr(long done,long total){
		// The percentage is truncated, and exactly 100 is shown as 99%. Example: 50 of 200 gives
		// "25%". With 0 of 0 the division is NaN, which casts to 0 and gives "0%".
		float f= ((float)done/total)*100;
		int p=(int)f;
		if(p==100){
			p=99;
		}
		return p+"%";
	}
	/**
	 * Counts direct entries, files and subfolders alike. Missing paths, non-directories and errors
	 * all give 0.
	 */
	public static int getFolderExistFileCount(String path){
		try {
			int downloadFileCount=0;
			File file=new File(path);
			if(!file.exists()){
				return 0;
			}else{
				if(!file.isDirectory()){
					return 0;
				}
				downloadFileCount=file.listFiles()==null?0:file.listFiles().length;
			}
			return downloadFileCount;
		} catch (Exception e) {
		}
		return 0;
	}
	
	public static int getPercentId(int percent){
		return percent;
	}

	/**
	 * 获取唯一前缀字符串，没有时由机型的MD5生成并保存
	 */
	public static String setAndGetUniqStr(Context ctx){
		// A stored value is returned as it is. Otherwise the first four hex chars of the MD5 of
		// the URL-encoded device model are saved, with "0123" as the fallback if hashing fails.
		// The returned string always has "_" appended, while the stored value does not.
		String uniq="0123";
		String md5=PrefUtil.get_UNIQUE_STR(ctx);
		if(md5==null) {
			String model=CommonUtil.getOSModel();
			try {
				md5=CommonUtil.getMD5Pwd(model);
				if(md5!=null && md5.length()>4)uniq=md5.substring(0,4);
			} catch (Exception e) {
			}
			PrefUtil.save_UNIQUE_STR(ctx,uniq);
		}else{
			uniq=md5;
		}
		return uniq+"_";
	}
	public static  String getLocalMacInfo(Context ctx){
		//保存的标识为空时就用当前时间生成并保存。
		String imei= PrefUtil.getUUID(ctx);
		if(TextUtils.isEmpty(imei)){
			imei=System.currentTimeMillis()+"";
			PrefUtil.saveUUID(ctx, imei);
		}

		return imei;
	}

	public static String getVersionName(Context context) {
		try {
			// A failed lookup returns "-1.0".
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			return pi.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return "-1.0";
		}
	}

	public static  String getOSModel(){
		String model= android.os.Build.MODEL;
		try {
			// URL-encoding turns spaces and other special chars in the model name into a form that
			// is safe in a URL. If encoding fails, the raw model is returned.
			model= URLEncoder.encode(model,"utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return model;
	}

	public static int getAndroidSDKVersion() {
		return android.os.Build.VERSION.SDK_INT;
	}
	public static int getVersionCode(Context context) {
		try {
			// A failed lookup returns -1.
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			return pi.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}
	/*********************
	 * MD5
	 */
	public static String getMD5Pwd(String pwd){
		MessageDigest md5 = null;
		try {
			// If MD5 is unavailable the result is "". Input bytes use the platform default
			// charset.
			md5 = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return "";
		}
		byte[] byteArray = pwd.getBytes();
		md5.update(byteArray);
		byte[] md5Bytes = md5.digest();
		StringBuffer hexValue = new StringBuffer("");
		for (int i = 0; i < md5Bytes.length; i++) {
			int val = md5Bytes[i] & 0xff;
			// Values below 16 get a leading zero so every byte takes two hex digits, which gives a
			// 32-char lowercase string.
			if (val < 16){
				hexValue.append("0");
			}
			hexValue.append(Integer.toHexString(val));
		}
		return hexValue.toString();
	}

	public static void inputDownloadCountToFile(int istiming){
		try {
			String path=Constant.STORAGE_PATH_DOWNLOADCOUNT;
			// The file is overwritten with just the number as text. Its parent folders are created
			// first.
			createFile(path);
			FileOutputStream fout = new FileOutputStream(path);
			OutputStreamWriter writer = new OutputStreamWriter(fout, "utf-8");
			BufferedWriter b=new BufferedWriter(writer);
			b.write(istiming+"");
			b.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static int loadDonwloadCountFromFile(){
		int count=0;
		try {
			// Returns 0 when no root is set, the file is missing, the file is empty (readLine
			// gives null), or the line is not an integer.
			if(Constant.WORDS_DIR_PATH==null){
				return 0;
			}
			String path=Constant.STORAGE_PATH_DOWNLOADCOUNT;
			File file=new File(path);
			FileInputStream fInput;
			fInput = new FileInputStream(file);
			InputStreamReader reader;
			reader = new InputStreamReader(fInput, "utf-8");
			BufferedReader b = new BufferedReader(reader);
			try {
				String line=b.readLine().trim();
				count=Integer.valueOf(line);
			} finally {
				b.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}
	/**
	 * Overwrites the file with two lines: username, then pass.
	 */
	public static void saveUserInfoToFile(String username,String pass){
		try {
			String path=Constant.STORAGE_PATH_USERINFO;
			createFile(path);
			FileOutputStream fout = new FileOutputStream(path);
			OutputStreamWriter writer = new OutputStreamWriter(fout, "utf-8");
			BufferedWriter b=new BufferedWriter(writer);
			b.write(username+"\n"+pass);
			b.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static String[] loadUserInfoFromFile(){
		try {
			// Returns null when no root is set or the file cannot be read. With a one-line file,
			// the second element is null.
			if(Constant.WORDS_DIR_PATH==null){
				return null;
			}
			String path=Constant.STORAGE_PATH_USERINFO;
			File file=new File(path);
			FileInputStream fInput;
			fInput = new FileInputStream(file);
			InputStreamReader reader;
			reader = new InputStreamReader(fInput, "utf-8");
			BufferedReader b = new BufferedReader(reader);
			String[] ss=new String[2];
			ss[0]=b.readLine();
			ss[1]=b.readLine();
			b.close();
			reader.close();
			return ss;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 追加保存一条删除记录
	 */
	public static void saveDestoryToFile(String value){
		try {
			String path=Constant.STORAGE_PATH_DESTORY;
			createFile(path);
			// The second argument opens the file in append mode, so each call adds one line.
			FileOutputStream fout = new FileOutputStream(path,true);
			OutputStreamWriter writer = new OutputStreamWriter(fout, "utf-8");
			BufferedWriter b=new BufferedWriter(writer);
			b.write(value+"\n");
			b.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static ArrayList<String> loadDestoryFromFile(){
		ArrayList<String> list=new ArrayList<String>();
		try {
			if(Constant.WORDS_DIR_PATH==null){
				return list;
			}
			String path=Constant.STORAGE_PATH_DESTORY;
			File file=new File(path);
			// A missing file gives an empty list rather than null.
			if(!file.exists())return list;
			FileInputStream fInput;
			fInput = new FileInputStream(file);
			InputStreamReader reader;
			reader = new InputStreamReader(fInput, "utf-8");
			BufferedReader b = new BufferedReader(reader);
			while(true){
				String str=b.readLine();
				if(str==null)break;
				// Lines of 4 chars or fewer, blank lines included, are skipped.
				if(str.length()>4){
					list.add(str);
				}
			}
			b.close();
			reader.close();
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * Linear scan using exact equals. A null list gives false, and ss must be non-null when the
	 * list has entries.
	 */
	public static boolean isUserDesotry(ArrayList<String> list,String ss){
		if(list==null)return false;
		for(int i=0;i<list.size();i++){
			String destroyed=list.get(i);
			if(ss.equals(destroyed))return true;
		}
		return false;
	}
}
