package com.privetia.history.more;

import android.app.Activity;

/**
 * 帮助：常见问题。
 */
public class ChangjianQuestionActivity extends Activity {
}
