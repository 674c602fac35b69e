/*
 * Fills the detail screen from intent extras keyed by KetangBangAdapter's constants: the title,
 * the icon, several text fields and a row of screenshots. The download button hands the stored URL
 * and file name to CheckVersionManager.installFrom. That method downloads on a background thread
 * and then opens the installer.
 */
package com.privetia.history.more;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privetia.history.BaseActivity;
import com.privetia.history.R;
import com.privetia.history.common.KetangBangAdapter;
import com.privetia.history.update.CheckVersionManager;

/**
 * 推荐应用的详情：图标、截图、介绍和大小，下载后打开安装界面
 */
public class KetangbangDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ketangbang_detail);
		// Declared final so the click listener can read the download URL and file name when the
		// button is tapped.
		final Bundle bundle = getIntent().getExtras();
		setTopbarTitle(bundle.getString(KetangBangAdapter.KETANGBANG_TITLE_NAME));
		((ImageView) findViewById(R.id.detail_icon)).setImageResource(bundle.getInt(KetangBangAdapter.KETANGBANG_ICON_ID));
		((TextView) findViewById(R.id.detail_single_word)).setText(bundle.getString(KetangBangAdapter.KETANGBANG_SINGLE_WORD));
		((TextView) findViewById(R.id.detail_size)).setText("大小：" + bundle.getString(KetangBangAdapter.KETANGBANG_SIZE));
		((TextView) findViewById(R.id.detail_introduce)).setText(bundle.getString(KetangBangAdapter.KETANGBANG_INTRODUCE));
		LinearLayout pictures = (LinearLayout) findViewById(R.id.detail_pictures);
		// One ImageView is added per resource id, in array order, and the 12-pixel right padding
		// spaces them apart.
		for (int resId : bundle.getIntArray(KetangBangAdapter.KETANGBANG_IMG_RES_RAWID_ARRAY)) {
			ImageView picture = new ImageView(this);
			picture.setImageResource(resId);
			picture.setPadding(0, 0, 12, 0);
			pictures.addView(picture);
		}
		findViewById(R.id.detail_download).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckVersionManager.installFrom(KetangbangDetailActivity.this, bundle.getString(KetangBangAdapter.KETANGBANG_DOWNLOAD_URL),
						bundle.getString(KetangBangAdapter.KETANGBANG_STORE_FILE_NAME));
			}
		});
	}
}
