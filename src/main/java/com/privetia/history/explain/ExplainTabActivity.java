package com.privetia.history.explain;

import android.app.Activity;

/**
 * 课文讲解页。
 */
public class ExplainTabActivity extends Activity {
}
