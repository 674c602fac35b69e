/*
 * Shows the app name and the installed version name, read through CommonUtil, above a fixed
 * description in the shared text layout.
 */
package com.privetia.history.more;

import android.os.Bundle;
import android.widget.TextView;

import com.privetia.history.BaseActivity;
import com.privetia.history.R;
import com.privetia.history.common.CommonUtil;

/**
 * 关于我们：应用名称和版本
 */
public class AboutUsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text);
		setTopbarTitle("关于我们");
		((TextView) findViewById(R.id.text_content)).setText(getString(R.string.app_name) + "\n版本 " + CommonUtil.getVersionName(this)
				+ "\n\n小学、初中、高中各个年级的语文课本与必背古诗文，逐课朗读，附注解和生字。");
	}
}
