/*
 * Displays the help string resource in the shared text layout under a fixed title; unlike the
 * explanation screen, it applies no font or size preference.
 */
package com.privetia.history.more;

import android.os.Bundle;
import android.widget.TextView;

import com.privetia.history.BaseActivity;
import com.privetia.history.R;

/**
 * 帮助：常见问题
 */
public class ChangjianQuestionActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text);
		setTopbarTitle("帮助");
		((TextView) findViewById(R.id.text_content)).setText(R.string.help_text);
	}
}
