package com.privetia.history.more;

import android.app.Activity;

/**
 * 推荐应用的详情页。
 */
public class KetangbangDetailActivity extends Activity {
}
