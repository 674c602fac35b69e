package com.privetia.history.practice;

import android.app.Activity;

/**
 * 练习页。没有入口打开它：每个调用方都传入“没有练习”。
 */
public class PracticeActivity extends Activity {
}
