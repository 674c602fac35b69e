/*
 * Shows one unit's explanation text in the user's chosen font and size. The title and the raw
 * resource id both come from the intent extras.
 */
package com.privetia.history.explain;

import android.os.Bundle;
import android.widget.TextView;

import com.privetia.history.BaseActivity;
import com.privetia.history.R;
import com.privetia.history.common.CommonUtil;
import com.privetia.history.common.Constant;

/**
 * 课文讲解：单元的讲解文本（raw 资源），标题由调用方给出
 */
public class ExplainTabActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text);
		Bundle bundle = getIntent().getExtras();
		setTopbarTitle(bundle.getString(Constant.EXTRA_UNIT_NAME));
		TextView textView = (TextView) findViewById(R.id.text_content);
		textView.setTypeface(typeface);
		// setTextSize reads fontSize in scaled pixels.
		textView.setTextSize(fontSize);
		textView.setText(CommonUtil.loadTextNormal(this, bundle.getInt(Constant.EXTRA_EXPLAIN_RAW_ID)));
	}
}
