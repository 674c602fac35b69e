package com.privetia.history.more;

import android.app.Activity;

/**
 * 手机验证页。
 */
public class VerifyPersonInfoActivity extends Activity {
}
