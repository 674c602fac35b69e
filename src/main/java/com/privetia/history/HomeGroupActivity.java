/*
 * Runs the app's main screen: a start cover stays up while storage paths and databases are
 * prepared on a background thread, and then a four-tab bottom bar swaps one content view at a time
 * into a single container. onCreate shows the privacy dialog once and then calls
 * initOriginViewAndData, which sets global paths, starts the database loader, syncs points or logs
 * in automatically, and checks for updates. The loader posts MSG_DISPLAY_START_IMAGE to the
 * handler, which builds the bar and opens the first tab. Tab views are created on first use and
 * kept, except the query view, which is closed and dropped whenever another tab is chosen.
 */
package com.privetia.history;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privetia.history.bean.ChangePointBean;
import com.privetia.history.bean.QueryPointBean;
import com.privetia.history.bean.UserBean;
import com.privetia.history.common.BuilderDialog;
import com.privetia.history.common.CommonUtil;
import com.privetia.history.common.Constant;
import com.privetia.history.common.DataBaseFactory;
import com.privetia.history.common.PrefUtil;
import com.privetia.history.net.LoadDataManager;
import com.privetia.history.query.DataBaseFactoryQuery;
import com.privetia.history.query.QueryMainView;
import com.privetia.history.update.CheckVersionManager;

import java.util.ArrayList;

/**
 * Other classes receive this activity through the tab view constructors, and the public static
 * fields below are read and written without synchronization.
 */
public class HomeGroupActivity extends Activity implements OnClickListener {

	/**
	 * These stay null until initView runs from the handler, so no tab can be selected before
	 * MSG_DISPLAY_START_IMAGE arrives.
	 */
	private View bar_layout01, bar_layout02, bar_layout03;
	private View bar_layout_query;
	public static String JIEMI_EXCEPTION_STR;
	// 用于判断是否在申请权限的时候被拒绝 true代表拒绝
	public static boolean isPermissionException = false;

	/**
	 * "New" badges on the second tab and the query tab. The handler shows them from preferences,
	 * and opening the tab hides them for good.
	 */
	private ImageView bottomBeisongNewIv, bottomQueryNewIv;

	// 基本权限：sd卡写入
	public static final String[] BASIC_PERMISSIONS = { Manifest.permission.WRITE_EXTERNAL_STORAGE };

	/**
	 * These three lists run in parallel, indexed 0 to 3 in the order layout01, layout02, query,
	 * layout03. The icon arrays below use the same order, and changeBottomBc indexes all five with
	 * one tab index.
	 */
	private ArrayList<View> layoutList;
	private ArrayList<ImageView> imageViewList;
	private ArrayList<TextView> textViewList;

	private int[] normalIds = { R.drawable.ic_bottombar01_normal,
			R.drawable.ic_bottombar_lang_normal,
			R.drawable.ic_bottombar_query_normal, // 查询
			R.drawable.ic_bottombar05_normal
	};

	private int[] selectIds = { R.drawable.ic_bottombar01_press,
			R.drawable.ic_bottombar_lang_press, R.drawable.ic_bottombar_query_press, // query
			R.drawable.ic_bottombar05_press
	};

	/**
	 * Each view is built the first time its tab opens and is reused afterwards. Only
	 * mQueryMainView is released early, by closeQueryDb.
	 */
	private BeiSongView mBeiSongView;
	private QueryMainView mQueryMainView;
	private MoreInfoView mMoreInfoView;
	private UnitBookView mainView;
	/**
	 * Starts at 0, so the first changeBottomBc(0) resets tab 0 and then selects it again.
	 */
	private int preFocusIndex;
	private LinearLayout container;

	private Context mContext;
	/**
	 * Set by changeFontAndSize. A null value leaves the bottom-bar labels in the default font.
	 */
	Typeface typeface;
	public static Typeface pingfangTypeface;
	private RelativeLayout startLayout;

	/**
	 * Assigned only on the first-start path of initOriginViewAndData. Later calls after a
	 * permission result reuse that instance in their network threads.
	 */
	private LoadDataManager loadManager;

	/**
	 * MSG_DISPLAY_START_IMAGE comes from the init thread in initOriginViewAndData, 1600 ms after it
	 * finishes. It builds the bottom bar, selects the first tab, hides the start layout and then
	 * runs the package checks.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == Constant.MSG_DISPLAY_START_IMAGE) {
				initView();
				// The badge appears only when both preference checks pass: the first-start flag is
				// clear and the badge flag is still set.
				if (!PrefUtil.get_IS_FIRST_START_APP_PRE(mContext) && PrefUtil.get_IS_SHOW_BOTTOM_NEW_SONG(mContext)) {
					bottomBeisongNewIv.setVisibility(View.VISIBLE);
				}

				if (!PrefUtil.get_IS_FIRST_START_APP_PRE(mContext) && PrefUtil.get_IS_SHOW_BOTTOM_NEW_QUERY(mContext)) {
					bottomQueryNewIv.setVisibility(View.VISIBLE);
				}
				// Opens the first tab through the normal click path, so the container, icon state
				// and status bar style are set the same way as for a user tap.
				onClick(bar_layout01);
				// 应用的签名数据
				PackageManager pm = getPackageManager();
				try {
					// Finishes the activity when the hash code of the first signing certificate
					// differs from the fixed string. A failed lookup is only logged, and startup
					// continues.
					PackageInfo pi = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
					String string = pi.signatures[0].hashCode() + "";
					if (!string.equals("-1397344059")) {
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The cover is hidden only after the first tab is built, so the user never sees an
				// empty container.
				startLayout.setVisibility(View.GONE);

				initDataTemp();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 让 activity 处于没有标题栏的状态。必须在setcontentview之前调用

		setContentView(R.layout.activity_group);
		mContext = this;
		container = (LinearLayout) findViewById(R.id.lay_contant);
		// 让保存类的上下文总是最初的那个
		PrefUtil.getInstance(this);

		// 在这里保存一下统计进入的时候的信息
		PrefUtil.save_CREATE_INTO_TIMES(this);

		CommonUtil.fullScreen(this, Constant.SCREEN_BAR_TAG_MAIN);
		// 只第一次展示隐私政策
		if (PrefUtil.get_IS_SHOW_YINSI_SHENGMING(mContext)) {
			BuilderDialog xieyiBuilderDialog = new BuilderDialog(mContext) {
				@Override
				public void positiveDo(Dialog dialog) {
					PrefUtil.save_IS_SHOW_YINSI_SHENGMING(mContext, false);// 要在initOriginViewAndData前面
					permissionDo();
				}
			};

			// 取消时重置进入次数并退出
			xieyiBuilderDialog.setiCancelListener(new BuilderDialog.CancelListener() {

				@Override
				public void doCancel() {
					PrefUtil.save_CREATE_INTO_TIMES(mContext, 0);
					finish();
				}
			});
			xieyiBuilderDialog.showXieyiDialog();
		} else {
			permissionDo();
		}

	}

	/**
	 * Requests no permission itself. It only runs the first-start initialization with nothing
	 * denied.
	 */
	private void permissionDo() {
		initOriginViewAndData(false, false);
	}

	/**
	 * Only requestCode 10 is handled. A null grantResults counts as granted but skips
	 * permissionRequestClick. An empty array fails the length check and goes down the denied path,
	 * initOriginViewAndData(true, true).
	 */
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// 初始化目录路径和数据库的数据是否成功依赖sd卡的写入权限
		if (requestCode == 10) {// 等于10直接处理
			if (grantResults == null) {
				initOriginViewAndData(true, false);
			} else if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				initOriginViewAndData(true, false);
				if (mainView != null) {
					mainView.permissionRequestClick();// 初始化权限相关的内容
				}
			} else {// 代表点了拒绝,这个拒绝再次进入有可能没有初始化一些东西有异常
				initOriginViewAndData(true, true);
			}
		}
	}

	/**
	 * isDestoryView false is the first-start path: it sets the global URL and path values, posts
	 * MSG_DISPLAY_START_IMAGE and checks the version. True is the path after a permission result,
	 * where only the directories are rebuilt and no such message is posted.
	 */
	public void initOriginViewAndData(boolean isDestoryView, boolean denied) {

		if (!isDestoryView) {// 没有销毁过的指正初始化全局的一些变量
			loadManager = LoadDataManager.getInstance(mContext);
			// The two global server addresses come from preferences and CommonUtil before any
			// network thread starts.
			Constant.URL_IP = PrefUtil.get_URL_IP_USE(this);
			 Constant.URL_IP_OTHER=CommonUtil.getNextUriIp(this);
			// 查看之前是否已经拿到了储存的路径了
			String rootPath = PrefUtil.get_ROOT_PATH(mContext);
			// A saved root path is reused. Otherwise it is computed once and saved, so later
			// starts skip that step.
			if (rootPath != null) {// 里面保存的有可能也不是最新的最好的路径
				Constant.WORDS_DIR_PATH = rootPath;
			} else {// 0.应该先拿到root的路径
				Constant.WORDS_DIR_PATH = CommonUtil.getPackageStorePath(mContext);
				PrefUtil.save_ROOT_PATH(mContext, Constant.WORDS_DIR_PATH);
			}
			// 以防万一保存的rootpath以及保存到了别的卡中
			CommonUtil.setAllPath(mContext);
		} else {
			// After a permission result, only the directories are rebuilt, and the denied flag is
			// passed on to the path setup.
			CommonUtil.initDirAndPath(mContext, denied);
		}

		// Exceptions are swallowed here, so MSG_DISPLAY_START_IMAGE is still posted when a database
		// fails to open. The static font is loaded only once per process.
		new Thread(new Runnable() {
			public void run() {
				try {
					if (pingfangTypeface == null) {
						pingfangTypeface = Typeface.createFromAsset(getAssets(), "font/stkaiti.ttf");
					}
					// With no directory path, no database is opened, and countFromFile and
					// destoryList keep their earlier static values (0 and an empty list on a fresh
					// process).
					if (Constant.WORDS_DIR_PATH != null) {
						// 1.初始化下载内容，如果没有下载的内容自然返回空的list
						DataBaseFactory.initDownloaded(HomeGroupActivity.this);
						// 2.初始化声子数据库
						DataBaseFactory.initShengziDb(HomeGroupActivity.this);

						// 查询相关的
						DataBaseFactoryQuery.initZiDb(HomeGroupActivity.this);
						DataBaseFactoryQuery.initCiDb(HomeGroupActivity.this);
						DataBaseFactoryQuery.initGuwenDb(HomeGroupActivity.this);
						DataBaseFactoryQuery.initQueryHistoryDb(HomeGroupActivity.this);

						countFromFile = CommonUtil.loadDonwloadCountFromFile();
						destoryList = CommonUtil.loadDestoryFromFile();
					}

				} catch (Exception e) {
				}
				if (!isDestoryView) {
					if (PrefUtil.get_IS_FIRST_START_APP(HomeGroupActivity.this)) {
						PrefUtil.save_IS_FIRST_START_APP(HomeGroupActivity.this, false);
					}
					// onDestroy removes this message, so a destroyed activity never builds its
					// views from it.
					handler.sendEmptyMessageDelayed(Constant.MSG_DISPLAY_START_IMAGE, 1600);

				}

			}
		}).start();

		try {
			// A stored username means the user is logged in, so points are synced. Otherwise an
			// automatic login is tried from the saved info file.
			if (PrefUtil.getUsername(mContext) != null) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						// 首先同步积分
						// 积分之前没有扣，这个时候进入的话需要补扣
						int spend = PrefUtil.getPOINT_SPEND_FAILED(mContext);
						// 减积分的事情一定要放到获取剩余的积分之前
						if (spend > 0) {
							ChangePointBean changeBean = loadManager.getSpendPointBean(spend);
							if (changeBean != null && changeBean.getCode() == 0) {
								PrefUtil.savePOINT_SPEND_FAILED(mContext, 0);
							}
						}
						QueryPointBean queryPointBean = loadManager.getQueryPointBean();
						if (queryPointBean != null && queryPointBean.getCode() == 0) {
							// When the server count is not above the local count, the pending
							// deduction counts as applied. For example, local 50 and server 40
							// clears the counter, and local then becomes 40.
							if (queryPointBean.getCountPoints() <= PrefUtil.getPoints(mContext)) {
								PrefUtil.savePOINT_SPEND_FAILED(mContext, 0);
							}
							PrefUtil.savePoints(mContext, queryPointBean.getCountPoints());
						}
					}
				}).start();
			} else {
				if (Constant.WORDS_DIR_PATH != null) {
					final String[] infoArray = CommonUtil.loadUserInfoFromFile();
					// Login is tried only when the file yields exactly two entries, passed in
					// order to getLoginBean.
					if (infoArray != null && infoArray.length == 2) {
						new Thread(new Runnable() {

							@Override
							public void run() {
								UserBean login = loadManager.getLoginBean(infoArray[0], infoArray[1]);
								if (login != null && login.getCode() == 0) {
									handler.sendEmptyMessage(120);
									PrefUtil.saveUsername(mContext, login.getUsername());
									PrefUtil.savePoints(mContext, login.getPoints());

								}
							}
						}).start();
					}
					// 自动登录
				}
			}
			// The version check runs only on the first-start path. Any exception from this whole
			// block is swallowed.
			if (!isDestoryView) {
				CheckVersionManager mManager = CheckVersionManager.getManager();
				mManager.autoCheckVersion(HomeGroupActivity.this);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Runs on the main thread from the handler. All bottom-bar views are looked up here, and it
	 * must finish before changeBottomBc or onClick runs.
	 */
	public void initView() {

		startLayout = (RelativeLayout) findViewById(R.id.base_start_layout);
		// The empty listener makes the start cover take taps, so they never reach the views
		// underneath while it is visible.
		startLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		bar_layout01 = findViewById(R.id.main_group_bottombar_layout01);
		bar_layout02 = findViewById(R.id.main_group_bottombar_layout02);
		bar_layout_query = findViewById(R.id.main_group_bottombar_layout_query);
		bar_layout03 = findViewById(R.id.main_group_bottombar_layout03);

		bar_layout01.setOnClickListener(this);
		bar_layout02.setOnClickListener(this);
		bar_layout_query.setOnClickListener(this);
		bar_layout03.setOnClickListener(this);
		// The order of adding sets the tab index: layout01 is 0, layout02 is 1, query is 2 and
		// layout03 is 3.
		layoutList = new ArrayList<View>();
		layoutList.add(bar_layout01);
		layoutList.add(bar_layout02);
		layoutList.add(bar_layout_query);
		layoutList.add(bar_layout03);

		ImageView iv01 = (ImageView) findViewById(R.id.main_group_bottombar_iv01);
		ImageView iv02 = (ImageView) findViewById(R.id.main_group_bottombar_iv02);
		ImageView iv_query = (ImageView) findViewById(R.id.main_group_bottombar_iv_query);
		ImageView iv03 = (ImageView) findViewById(R.id.main_group_bottombar_iv03);
		imageViewList = new ArrayList<ImageView>();
		imageViewList.add(iv01);
		imageViewList.add(iv02);
		imageViewList.add(iv_query);
		imageViewList.add(iv03);

		TextView tv01 = (TextView) findViewById(R.id.main_group_bottombar_tv01);
		TextView tv02 = (TextView) findViewById(R.id.main_group_bottombar_tv02);
		TextView tv_query = (TextView) findViewById(R.id.main_group_bottombar_tv_query);
		TextView tv03 = (TextView) findViewById(R.id.main_group_bottombar_tv03);
		textViewList = new ArrayList<TextView>();
		textViewList.add(tv01);
		textViewList.add(tv02);
		textViewList.add(tv_query);
		textViewList.add(tv03);

		// Must run before the setTypeface calls, because it is what assigns typeface.
		changeFontAndSize();

		tv01.setTypeface(typeface);
		tv02.setTypeface(typeface);
		tv_query.setTypeface(typeface);
		tv03.setTypeface(typeface);

		bottomBeisongNewIv = (ImageView) findViewById(R.id.main_group_bottombar_new_song);
		bottomQueryNewIv = (ImageView) findViewById(R.id.main_group_bottombar_new_query);
	}

	/**
	 * 初始化字体
	 */
	public void changeFontAndSize() {
		// Index 1 loads the asset font. Index 0 and any other value fall back to null, the default
		// font.
		int index = PrefUtil.get_PLAY_TEXT_FONT_STYLE(mContext);
		if (index == 0) {
			typeface = null;
		} else if (index == 1) {
			typeface = Typeface.createFromAsset(getAssets(), "font/stkaiti.ttf");
		} else {
			typeface = null;
		}
	}

	/**
	 * 校验版本号和包名，不符则退出
	 */
	public void initDataTemp() {
		// Finishes the activity when the version code is not 9. A failed lookup is only logged,
		// and the package name check below still runs.
		try {
			PackageManager manager2 = getPackageManager();
			PackageInfo info2;

			info2 = manager2.getPackageInfo(getPackageName(), 0);

			if (info2.versionCode != 9) {
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			
		}

		// Finishes the activity when the package name differs from the fixed string. Both checks
		// can call finish in the same pass.
		if (!getPackageName().equals("com.yuefu.soundchinese")) {
			finish();
		}

	}

	/**
	 * 弹出对话框 提示 info
	 */
	public void showTipDialog(String title, String info) {
		BuilderDialog hintBuilderDialog = new BuilderDialog(mContext) {
			@Override
			public void positiveDo(Dialog dialog) {
				dialog.cancel();
			}
		};
		hintBuilderDialog.showTipDialog(title, info);
	}

	/**
	 * Closes the query databases and drops the view, so the next add_query builds a fresh
	 * QueryMainView.
	 */
	private void closeQueryDb() {
		if (mQueryMainView != null) {
			mQueryMainView.closeDb();
			mQueryMainView = null;
		}
	}

	/**
	 * Each case clears the container first, because only one tab view is shown at a time. The
	 * query case does not close its database, so choosing the query tab again reuses the open
	 * view.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_group_bottombar_layout01:
			container.removeAllViews();
			closeQueryDb();
			changeBottomBc(0);
			addMain();
			break;
		case R.id.main_group_bottombar_layout02:
			container.removeAllViews();
			closeQueryDb();
			changeBottomBc(1);
			addBeiSong();

			if (bottomBeisongNewIv.getVisibility() == View.VISIBLE) {
				bottomBeisongNewIv.setVisibility(View.GONE);
				// Saving the flag as false keeps the badge hidden on later starts as well.
				PrefUtil.save_IS_SHOW_BOTTOM_NEW_SONG(mContext, false);
			}
			break;
		case R.id.main_group_bottombar_layout03:
			container.removeAllViews();
			closeQueryDb();
			changeBottomBc(3);
			addMoreInfo();
			break;
		case R.id.main_group_bottombar_layout_query:
			container.removeAllViews();
			changeBottomBc(2);
			add_query();
			if (bottomQueryNewIv.getVisibility() == View.VISIBLE) {
				bottomQueryNewIv.setVisibility(View.GONE);
				PrefUtil.save_IS_SHOW_BOTTOM_NEW_QUERY(mContext, false);
			}

			break;
		}
	}

	public void addMain() {
		if (mainView == null) {
			mainView = new UnitBookView(this);
		}
		container.addView(mainView.getView());
	}

	public void addBeiSong() {

		// A new BeiSongView needs no refresh. A kept one is refreshed each time its tab is
		// reselected.
		if (mBeiSongView == null) {
			mBeiSongView = new BeiSongView(this);
		} else {
			mBeiSongView.refreshView();
		}

		container.addView(mBeiSongView.getView());
	}

	public void add_query() {
		if (mQueryMainView == null) {
			mQueryMainView = new QueryMainView(this);
		}
		container.addView(mQueryMainView.getView());
	}

	public void addMoreInfo() {

		if (mMoreInfoView == null) {
			mMoreInfoView = new MoreInfoView(this);
		}
		container.addView(mMoreInfoView.getView());
	}

	/**
	 * Filled by the init thread from files under WORDS_DIR_PATH.
	 */
	public static ArrayList<String> destoryList = new ArrayList<String>();
	public static int countFromFile;

	public boolean dispatchKeyEvent(KeyEvent event) {

		// Only the key-down event of Back is consumed, and it opens the exit dialog. The key-up
		// and all other keys go to the default dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			new BuilderDialog(mContext) {

				@Override
				public void positiveDo(Dialog dialog) {
					// After a permission exception the flag is reset and the whole process exits.
					// Otherwise only this activity finishes.
					if (isPermissionException) {
						isPermissionException = false;
						System.exit(0);
					} else {
						finish();
					}
				}
			}.showExitDialog();

			return true;
		}

		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only views that already exist are refreshed, so a resume before the first tab opens does
		// nothing here.
		if (mainView != null) {
			mainView.refreshView();
		}
		if (mMoreInfoView != null) {
			mMoreInfoView.onResume();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Expects an index from 0 to 3 and needs initView to have run. For a switch from 2 to 0, tab 2
	 * gets its normal icon and text color, then tab 0 gets the selected ones, and preFocusIndex
	 * becomes 0.
	 */
	public void changeBottomBc(int curFocusViewIndex) {
		layoutList.get(preFocusIndex).setBackgroundColor(getResources().getColor(R.color.transparent));
		imageViewList.get(preFocusIndex).setImageResource(normalIds[preFocusIndex]);
		textViewList.get(preFocusIndex).setTextColor(getResources().getColor(R.color.bottom_bar_text_color_normal));

		// 图标和文字变色
		imageViewList.get(curFocusViewIndex).setImageResource(CommonUtil.getPercentId(selectIds[curFocusViewIndex]));
		textViewList.get(curFocusViewIndex).setTextColor(getResources().getColor(R.color.bottom_bar_text_color_select));

		// The status bar style follows the tab: MAIN for 0, WHITE for 1 and 2, MY for 3.
		if (curFocusViewIndex == 0) {
			CommonUtil.fullScreen(HomeGroupActivity.this, Constant.SCREEN_BAR_TAG_MAIN);
		}

		if (curFocusViewIndex == 1) {
			CommonUtil.fullScreen(HomeGroupActivity.this, Constant.SCREEN_BAR_TAG_WHITE);
		}

		if (curFocusViewIndex == 2) {
			CommonUtil.fullScreen(HomeGroupActivity.this, Constant.SCREEN_BAR_TAG_WHITE);
		}

		if (curFocusViewIndex == 3) {
			CommonUtil.fullScreen(HomeGroupActivity.this, Constant.SCREEN_BAR_TAG_MY);
		}

		preFocusIndex = curFocusViewIndex;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops a pending start message so the handler never builds views for a destroyed
		// activity.
		handler.removeMessages(Constant.MSG_DISPLAY_START_IMAGE);
		closeQueryDb();
		if (mainView != null) {
			mainView.onDestroy();
		}
		// Records the stop time, clears the first-start flag and releases the version manager,
		// even if startup never finished.
		PrefUtil.save_PLAY_STOP_TIME(mContext, Constant.PLAY_TIME_01);
		PrefUtil.save_IS_FIRST_START_APP(HomeGroupActivity.this, false);
		CheckVersionManager mManager = CheckVersionManager.getManager();
		mManager.onDestroy();
	}
}
