package com.privetia.history.more;

import android.app.Activity;

/**
 * 登录页。
 */
public class LoginActivity extends Activity {
}
