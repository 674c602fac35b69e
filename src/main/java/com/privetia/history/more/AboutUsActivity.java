package com.privetia.history.more;

import android.app.Activity;

/**
 * 关于我们。
 */
public class AboutUsActivity extends Activity {
}
