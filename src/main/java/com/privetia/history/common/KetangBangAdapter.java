/*
 * Feeds a grid with three fixed entries whose title, package, download address, stored file name
 * and icon sit at the same index in parallel arrays. getView binds each cell and shows its cover
 * image when that package is already installed. A click checks installation again: an installed
 * package only raises a toast, otherwise getBundle packs the entry's data, including screenshot
 * ids and strings from resource arrays, into extras for KetangbangDetailActivity.
 */
package com.privetia.history.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.privetia.history.R;
import com.privetia.history.more.KetangbangDetailActivity;

import java.util.Calendar;

public class KetangBangAdapter extends BaseAdapter{
	
	Context mContext;
	/**
	 * Every array here, and the resource arrays read in getBundle, is indexed by the same
	 * position, so a new entry in titles needs a matching element in each of them.
	 */
	String[] titles = {"小学英语助手", "初中英语助手", "高中英语助手"};
	String[] packageNames = {"com.yuefu.primaryenglish", "com.yuefu.englishjunior", "com.yuefu.englishsenior"};
	String[] urlLoad = {"http://203.0.113.10:8080/upload/yuefu_englishprimary.apk", "http://203.0.113.10:8080/upload/yuefu_englishjunior.apk", "http://203.0.113.10:8080/upload/yuefu_englishsenior.apk"};
	String[] storeFileName = {"yuefu_englishprimary.apk", "yuefu_englishjunior.apk", "yuefu_englishsenior.apk"};
	int[] resIds = {
			R.drawable.ketangbang_primary_english, R.drawable.ketangbang_junior_english,
			R.drawable.ketangbang_senior_english};
	/**
	 * Keys under which getBundle stores each entry's values as extras for the detail screen.
	 */
	public static final String KETANGBANG_TITLE_NAME = "titleName";
	public static final String KETANGBANG_SINGLE_WORD = "singleWord";
	public static final String KETANGBANG_ICON_ID = "iconId";
	public static final String KETANGBANG_IMG_RES_RAWID_ARRAY = "imageResId";
	public static final String KETANGBANG_INTRODUCE = "introduce";
	public static final String KETANGBANG_SIZE = "size";
	public static final String KETANGBANG_STORE_FILE_NAME = "storeFileName";
	public static final String KETANGBANG_DOWNLOAD_URL = "url";
	public static final String KETANGBANG_PACKAGE_NAME = "packageName";
	
	public KetangBangAdapter(Context context){
		this.mContext = context;
	}
	
	@Override
	public int getCount() {
		return titles == null ? 0 : titles.length;
	}

	@Override
	public Object getItem(int position) {
		// Items carry no objects or ids; binding and clicks work from the position alone.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			// A recycled cell is reused as is; its cover, text, icon and click listener are all
			// set again below, so nothing from an earlier position stays.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_ketangbang_gridview, parent, false);
		}
		TextView titleTv = (TextView) convertView.findViewById(R.id.item_ketangbang_tv);
		ImageView iconIv = (ImageView) convertView.findViewById(R.id.item_ketangbang_iv);
		ImageView coverIv = (ImageView) convertView.findViewById(R.id.item_ketangbang_cover);
		if(CommonUtil.isPkgInstalled(mContext, packageNames[position])){
			coverIv.setVisibility(View.VISIBLE);
		} else {
			coverIv.setVisibility(View.GONE);
		}
		titleTv.setText(titles[position]);
		iconIv.setImageResource(resIds[position]);
		
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickItem(position);
			}
		});
		return convertView;
	}

	private void clickItem(int position) {
		// Checked again here, so a package installed after the cell was bound gets the toast
		// rather than the detail screen.
		if(CommonUtil.isPkgInstalled(mContext, packageNames[position])){
			Toast.makeText(mContext, "该软件已安装", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent();
			intent.setClass(mContext, KetangbangDetailActivity.class);
			Bundle bundle = getBundle(position);
			if(bundle != null){
				intent.putExtras(bundle);
			}
			mContext.startActivity(intent);
		}
	}
	
	/**
	 * Builds a new Bundle on each call, so the null check in clickItem never fails.
	 */
	private Bundle getBundle(int position){
		Bundle bundle = new Bundle();
		String[] singleWordsArray = mContext.getResources().getStringArray(R.array.ketangbang_single_word_array);
		String[] introduceArray = mContext.getResources().getStringArray(R.array.ketangbang_introduce_array);
		String[] sizeArray = mContext.getResources().getStringArray(R.array.ketangbang_filesize_array);
		// Four screenshot ids per entry, rows in the same order as titles.
		int[][] resArray = {{
				R.drawable.jietu_primary_english01,R.drawable.jietu_primary_english02,R.drawable.jietu_primary_english03,R.drawable.jietu_primary_english04},
				{R.drawable.jietu_junior_english01,R.drawable.jietu_junior_english02,R.drawable.jietu_junior_english03,R.drawable.jietu_junior_english04},
				{R.drawable.jietu_senior_english01,R.drawable.jietu_senior_english02,R.drawable.jietu_senior_english03,R.drawable.jietu_senior_english04}};
		bundle.putString(KETANGBANG_TITLE_NAME, titles[position]);
		bundle.putString(KETANGBANG_SINGLE_WORD, singleWordsArray[position]);
		bundle.putInt(KETANGBANG_ICON_ID, resIds[position]);
		bundle.putIntArray(KETANGBANG_IMG_RES_RAWID_ARRAY, resArray[position]);
		bundle.putString(KETANGBANG_INTRODUCE, introduceArray[position]);
		bundle.putString(KETANGBANG_SIZE, sizeArray[position]);
		// The stored name is prefixed with the day string, so the same entry gets a different file
		// name on a different day.
		bundle.putString(KETANGBANG_STORE_FILE_NAME, getDayStr() + storeFileName[position]);
		bundle.putString(KETANGBANG_DOWNLOAD_URL, urlLoad[position]);
		bundle.putString(KETANGBANG_PACKAGE_NAME, packageNames[position]);
		return bundle;
	}
	
	/**
	 * Calendar.MONTH is zero-based, hence the +1; month and day are joined by a space without
	 * padding, so month index 2 and day 5 give "3 5".
	 */
	private String getDayStr(){
		Calendar c = Calendar.getInstance();
		int month = c.get(Calendar.MONTH)+1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		return month +" "+ day;
	}

}
