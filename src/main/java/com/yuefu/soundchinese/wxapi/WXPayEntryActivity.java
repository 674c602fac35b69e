package com.yuefu.soundchinese.wxapi;

import android.app.Activity;

/**
 * 充值页。
 */
public class WXPayEntryActivity extends Activity {
}
