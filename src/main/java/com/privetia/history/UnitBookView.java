/*
 * Shows the units of one chosen textbook term as a list, lets the user open a unit's audio player
 * once its files are on storage, and otherwise downloads those files while charging points.
 * refreshData loads the term's unit names, expected file sizes and resource ids from a Bundle, and
 * the adapter asks unitFileExist for each row to pick between an open arrow and a price label. A
 * download runs on worker threads (DownloadThread and DownloadThreadOther) through downloadSingle,
 * downloadFile and downResumeFile, which share counters such as mLoadCount, failedCount,
 * succedCount and pointCount. Progress and results go as messages to myHandler, which updates the
 * progress dialog, retries failed runs, deducts points through subPoints and refreshes the
 * download-all button. Local paths follow one pattern, prefix plus letter plus term index plus "_"
 * plus unit index plus suffix, and every size check and download uses it.
 */
package com.privetia.history;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.privetia.history.bean.ChangePointBean;
import com.privetia.history.book.PlayerBooksActivity_primary;
import com.privetia.history.book.PlayerSingleActivity;
import com.privetia.history.common.BuilderDialog;
import com.privetia.history.common.CommonUtil;
import com.privetia.history.common.Constant;
import com.privetia.history.common.DataBaseFactory;
import com.privetia.history.common.DataDownloadHelper;
import com.privetia.history.common.MyProgressDialog;
import com.privetia.history.common.MyScaleImageView;
import com.privetia.history.common.PopuwindowChooseBookDialog;
import com.privetia.history.common.PrefUtil;
import com.privetia.history.net.LoadDataManager;
import com.yuefu.soundchinese.wxapi.WXPayEntryActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class UnitBookView {

	/**
	 * Host activity; it supplies resources, preferences, dialogs and the permission requests.
	 */
	private Activity mActivity;
	private View rootView;

	/**
	 * Row source for mListView; it reads unitNameArray, singleUnitFileSize and isUpdateArray
	 * directly, so notifyDataSetChanged is enough after those arrays change.
	 */
	private UnitListAdapter listAdapter;
	private View headView;
	private ImageView headBookPicIv;
	private TextView headBookTitle;
	private TextView changeVersionTv;
	private ListView mListView;
	private Button downloadAllBtn;
	private MyScaleImageView topHeadImageView;
	
	
	/**
	 * Drawable id of the book cover shown in the header, taken from the "bookresid" Bundle entry.
	 */
	private int resBookId;
	private int termIndex;  //册序号
    
	private LoadDataManager loadManager;
	
	
	private MyProgressDialog progressDialog;
	/**
	 * Filled by getAllUnloadFileSizeInt just before the download-all dialog; it becomes the
	 * progress maximum and the denominator of the failure percentage for a download-all run.
	 */
	private long allShouldLoadFileSize;    //所有未下载文件总大小
	/**
	 * Bytes counted toward the current progress bar; worker threads add to it per read chunk, and
	 * downloadOrReload seeds it with bytes already on storage so a partial unit resumes at its
	 * true percentage.
	 */
	private long mLoadCount;
	/**
	 * Failed file downloads in the current run; each worker thread zeroes it at start, and the
	 * result handler zeroes it after deciding success or retry.
	 */
	private int failedCount;
	/**
	 * Consecutive failed results; after the fourth the handler stops retrying and shows the
	 * failure dialog.
	 */
	private int failedTimes;
	/**
	 * Count of file transfers that finished their read loop; a result is treated as success only
	 * when it is above zero and failedCount is zero.
	 */
	private int succedCount;
	public int[] termCountArray; //每册的单元数
	private String[] unitNameArray;  //单元名称
	private String urlPathTerm; //本册在服务器端的路径
	/**
	 * Text of the last download exception; the failure dialog checks it for "denied" to tell a
	 * permission problem from a network one.
	 */
	private String exceptionDownload = "";
	/**
	 * Download-all runs two threads that each post a result, and this counter lets the handler act
	 * only on the second one; it is reset before each download-all.
	 */
	private int downloadResultReceivedCount = 0;
	/**
	 * Set once the no-points message fires, so prices stay visible in rows even without a stored
	 * username.
	 */
	private boolean isShowPoints = false;
	
	private boolean night;
	private int selectTextColor; 
	public  int fontSize;  
	/**
	 * Static, so a font choice made through any instance's changeFontAndSize applies to every
	 * holder of this field.
	 */
	public  static Typeface typeface;
	
	/**
	 * Expected byte total per unit, indexed like unitNameArray; a unit counts as downloaded when
	 * its files on storage reach this total, and zero means the unit has no files.
	 */
	private int[] singleUnitFileSize;
	/**
	 * Earlier expected sizes per unit, used only by checkDeleteOldFile to spot and remove files
	 * from an outdated build.
	 */
	private int[] singleUnitFileSize_old;
	
	/**
	 * True until the first refreshView call, which then skips the list refresh because initView
	 * has just set everything up.
	 */
	private boolean isCreate = true;
	
	/**
	 * Unit last opened; its row is drawn in blue if downloaded, and it is saved per term in
	 * onDestroy.
	 */
	private int clickPosition;
	
	private int currentBookVersion = 0;
	private PopuwindowChooseBookDialog chooseBookDialog;
	
	
	/**
	 * Bound to the looper of the thread that builds this object; message 0 opens the book chooser
	 * without a cancel option when no book was saved before, and errors from the popup are
	 * ignored.
	 */
	private Handler popupHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                	changeVersionTv.setText("选择教材");
                	try {
	                	chooseBookDialog.showChooseBookPop(false);
                	} catch (Exception e) {
                		
                	}
                    break;
            }
        };
    };
	
	
    /**
     * Inflates the root layout and builds the whole view tree at once, so getView can be called
     * right after construction.
     */
    public UnitBookView(Activity mActivity) {
    	super();
    	
    	this.mActivity = mActivity;
    	rootView = LayoutInflater.from(mActivity).inflate(R.layout.activity_unit, null);
    	initView();
    }
    
   
    
    public View getView() {
        return rootView;
    }
   
    
    /**
     * Re-applies login state, font and title after the user returns; the very first call only
     * updates the download-all button.
     */
    protected void refreshView() {
		checkDownLoadAllBtnState();
		
		if (!isCreate) {
			listAdapter.notifyDataSetChanged();
			setTopbarTitle(title);
			downloadAllBtn.setTypeface(typeface);
		}
		isCreate = false;
	}
    

	/**
	 * 初始化视图
	 */
	public void initView() {
		// Order matters here: the downloaded-units helper, night colours and font must exist
		// before the adapter and header read them.
		currentBookVersion = PrefUtil.get_BOOK_VERSION(mActivity);
		agoDownloadedHelper = new DataDownloadHelper();
		agoDownloadedHelper.openDownload(mActivity);
		
		setChangeNightStyle();
		
		changeFontAndSize();
		
		spend_single = Constant.SPEND_SINGLE_POINTS_BOOK;
		mListView= (ListView) rootView.findViewById(R.id.unit_listview);
		listAdapter = new UnitListAdapter();
		// Footer goes in before setAdapter; the header is added later, so row positions passed to
		// the adapter are unit indexes starting at zero.
		mListView.addFooterView(CommonUtil.getFooterSpaceView(mActivity));
		mListView.setAdapter(listAdapter);
		
		progressDialog = new MyProgressDialog(mActivity, night);
		loadManager = LoadDataManager.getInstance(mActivity);
		
		// Choosing a book in the popup reloads all term data through refreshData and re-checks
		// whether the download-all button should show.
		chooseBookDialog = new PopuwindowChooseBookDialog(mActivity) {
			@Override
			public void submitChoose(Bundle bundle) {
				changeVersionTv.setText("切换教材");
				
				refreshData(bundle);
				
				checkDownLoadAllBtnState();
			}
		};
		
		
		headView = mActivity.getLayoutInflater().inflate(R.layout.unit_video_ying_header, null, false);
		changeVersionTv = (TextView) headView.findViewById(R.id.change_version_tv);
		changeVersionTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				chooseBookDialog.showChooseBookPop(true);
			}
		});
		
		
		
		headBookPicIv = (ImageView) headView.findViewById(R.id.unit_download_pic_iv);
		headBookTitle = (TextView) headView.findViewById(R.id.change_version_book_head_title);
		
		downloadAllBtn = (Button) headView.findViewById(R.id.unit_download_all);
		downloadAllBtn.setTypeface(typeface);
		topHeadImageView = (MyScaleImageView) headView.findViewById(R.id.unit_download_topimage);   
		// The listener removes itself on the first layout pass and does nothing else.
		topHeadImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				topHeadImageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});   
		topHeadImageView.setImageResource(R.drawable.unit_top_bg);
		
		mListView.addHeaderView(headView);
		
		// A saved term and unit choice (both above -1) restores the last book at once; otherwise
		// the chooser opens after a 200 ms delay through popupHandler.
		int indexTerm = PrefUtil.get_CHOOSE_LIST_INDEX(mActivity);
		int indexUnit = PrefUtil.get_CHOOSE_GRID_INDEX(mActivity);
		if (indexTerm > -1 && indexUnit > -1) {
			Bundle bundle = chooseBookDialog.getBundleOrigin(indexTerm, indexUnit);
			refreshData(bundle);
			changeVersionTv.setText("切换教材");
		} else {
			popupHandler.sendEmptyMessageDelayed(0, 200);
		}
	}
	
	
	/**
	 * Style 1 selects the shared typeface held by HomeGroupActivity; style 0 and any other value
	 * fall back to null, the default font.
	 */
	public void changeFontAndSize() {
		int textStyle = PrefUtil.get_PLAY_TEXT_FONT_STYLE(mActivity);
		if (textStyle == 0) {
			typeface = null;
		} else if (textStyle == 1) {
			typeface = HomeGroupActivity.pingfangTypeface;
		} else {
			typeface = null;
		}
		
		fontSize = PrefUtil.get_PLAY_TEXT_SIZE(mActivity);
	}
	
	
	/**
	 * With a null bundle the stored fields stay as they are and only derived state is rebuilt,
	 * which needs unitNameArray to have been set by an earlier call.
	 */
	private void refreshData(Bundle bundle) {
		if (bundle != null) {
			termIndex = bundle.getInt(Constant.EXTRA_TERM_INDEX);
			title = bundle.getString(Constant.EXTRA_TERM_NAME);
			setTopbarTitle(title);
			
			urlPathTerm = bundle.getString(Constant.EXTRA_URL_PATH_TERM);
			termCountArray = bundle.getIntArray(Constant.EXTRA_TERM_COUNT_ARRAY);
			unitNameArray = bundle.getStringArray(Constant.EXTRA_UNIT_NAME_ARRAY);
			singleUnitFileSize = bundle.getIntArray(Constant.EXTRA_FILE_SIZE_ARRAY);
			singleUnitFileSize_old = bundle.getIntArray(Constant.EXTRA_FILE_SIZE_ARRAY_OLD);
			termAddValue = bundle.getInt("termAddValue");
			
			resBookId = bundle.getInt("bookresid");
			firstRawId = bundle.getInt(Constant.EXTRA_FIRST_RAW_ID);
			firstExplainId = bundle.getInt(Constant.EXTRA_FIRST_EXPLAIN_ID);
		} 
		
		
		// A new flag array per load, so update badges from a previous book never carry over;
		// checkDeleteOldFile fills it right after.
		isUpdateArray = new boolean[unitNameArray.length];
		// Key for per-term preferences and the downloaded-units helper; for example termIndex 2
		// with termAddValue 10 gives key 12.
		termOriginIndex_addvalue = termIndex + termAddValue;
		checkDeleteOldFile();
		
		// Chooses the tag sent with each point deduction; in the first book series, terms 0 to 5
		// and terms from 6 on get different tags.
		if (termAddValue == Constant.ZERO_TERM_BOOK_CHINESE_RJB) {
            if (termIndex < 6) {
            	tongjiStr = "yue_sound_go";
            } else {
            	tongjiStr = "yue_sound_g";
            }
		} else if (termAddValue == Constant.ZERO_TERM_BOOK_CHINESE_RJB_JUNIOR) {
			tongjiStr = "yue_sound_c";
		} else if (termAddValue == Constant.ZERO_TERM_BOOK_CHINESE_RJB_PRIMARY) {
			tongjiStr = "yue_sound_x";
		}
		
		
		// Restores the last opened unit and the list scroll position that onDestroy saved under
		// the same key.
		clickPosition = PrefUtil.getUnitLastClickIndex(mActivity, termOriginIndex_addvalue);
		mListView.setSelection(PrefUtil.getListViewScrollIndex(mActivity, termOriginIndex_addvalue));
		
		headBookPicIv.setImageResource(resBookId);
		headBookTitle.setText(title);
		listAdapter.notifyDataSetChanged();
	}
	
	
	/**
	 * 检查是否需要删除旧文件
	 */
	private void checkDeleteOldFile() {
		// Only the first book series carries old sizes; any other series, or no old-size array,
		// leaves files alone.
		if (termAddValue != Constant.ZERO_TERM_BOOK_CHINESE_RJB || singleUnitFileSize_old == null) {
			return;
		}

		// For each unit whose expected size changed, an 'a' file whose length still equals the old
		// size is deleted and the unit gets an update badge; a partial file of any other length is
		// kept.
		for (int i = 0; i < termCountArray[termIndex]; i++) {
			boolean shouldDelete = false;
			if (singleUnitFileSize_old[i] != singleUnitFileSize[i]) {
				String file0Str = Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_CHINESE_RJB + letters[0] + termIndex + "_" + i + Constant.FILE_HOUZUI;
				// 用于判断是否是旧文件
				File file0 = new File(file0Str);
				if (file0.exists() && file0.length() == singleUnitFileSize_old[i]) {
					file0.delete();
					shouldDelete = true;
				}
			}

			// The bounds check guards against a term unit count larger than the number of unit
			// names.
			if (shouldDelete && i < isUpdateArray.length) {
				isUpdateArray[i] = shouldDelete;
			}
		}
	}
	
	/**
	 * Reads the night flag once; rows created later use it for their background and text colour.
	 */
	private void setChangeNightStyle() {
		night = PrefUtil.get_IS_NIGHT(mActivity);
		
		if (night) {
			selectTextColor = mActivity.getResources().getColor(R.color.dark_select_text_color);
		} else {
			selectTextColor = mActivity.getResources().getColor(R.color.dialog_title_txt_color);
		}
	}
	
	
	/**
	 * Offset that picks the book series; compared with the ZERO_TERM constants to pick paths,
	 * bundles and player screens.
	 */
	private int termAddValue;
	private int termOriginIndex_addvalue;
	
	/**
	 * Letter in each local file name; index 0 is the main audio file and index 1 the second file
	 * that only the third series downloads.
	 */
	private static final String[] letters = new String[]{"a","b"};  //用于区别 每个单元下的 多个音频
	/**
	 * Resource id for unit 0; unit n uses this value plus n.
	 */
	private int firstRawId;   //每个单元的原文id
	private int firstExplainId;  //每个单元的课文解说id
	
    /**
     * Points charged per newly downloaded unit, fixed from a constant in initView.
     */
    private int spend_single;  //每个单元下载花费的积分
    private String tongjiStr;
    
	/**
	 * Creates the storage folders on the calling thread, then fills the downloaded-units and word
	 * databases and the shared counters on a background thread, only if the words path was set;
	 * any error there is swallowed.
	 */
	public void initOriginViewAndData(boolean isOpen) {
		//先初始化所有的下载地址
		CommonUtil.initDirAndPath(mActivity, isOpen);
		//初始化背词库 相关的路径
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (Constant.WORDS_DIR_PATH != null) {
						
						DataBaseFactory.initDownloaded(mActivity);
						DataBaseFactory.initShengziDb(mActivity);
						HomeGroupActivity.countFromFile = CommonUtil.loadDonwloadCountFromFile();
						HomeGroupActivity.destoryList = CommonUtil.loadDestoryFromFile();
					}
				} catch (Exception e) {
					
				}
			}
		}).start();
		
	}
	
	
	
	protected void showToast(String msg) {
        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
    }
	
	
	/**
	 * 下载失败时 提示弹框
	 * @param position
	 * @param downloadAll
	 */
	private void showDownloadFailedDialog(final int position, final boolean downloadAll) {
		if (exceptionDownload != null && exceptionDownload.contains("denied")) {
			HomeGroupActivity.isPermissionException = true;
			new BuilderDialog(mActivity) {
				@Override
				public void positiveDo(Dialog dialog) {
					dialog.cancel();
				}
			}.showTipDialog(mActivity.getResources().getString(R.string.tip_denied), "我知道了");
		} else {
			new BuilderDialog(mActivity) {
				@Override
				public void positiveDo(Dialog dialog) {
					dialog.cancel();
					// Resumes with reload false, so files that exist go through downResumeFile and
					// continue from their current length.
					UnitBookView.this.download(position, termIndex, downloadAll, false);
				}
			}.show("提示", downloadAll ? (CommonUtil.getUrlTag() + "已下载（" + CommonUtil.getPercentStr(mLoadCount , allShouldLoadFileSize)
							+ "），部分文件下载中断，点击下方按钮，可以继续下载。\n"
							+ CommonUtil.getExceptionShowStr(exceptionDownload))
					: (CommonUtil.getUrlTag() + "已下载（" + CommonUtil.getPercentStr(mLoadCount , singleUnitFileSize[position])
					+ "），部分文件下载中断，点击下方按钮，可以继续下载。\n"
					+ CommonUtil.getExceptionShowStr(exceptionDownload))
					, "继续下载", "取消", false);
		}
	}
	
	
	/**
	 * Resets the bar to zero before closing so the next run starts empty, and refreshes rows so
	 * new downloads show their arrow.
	 */
	public void cancelProgressDialog() {
		if (progressDialog != null) {
			progressDialog.setProgress(0);
			progressDialog.cancel();
		}
		
		listAdapter.notifyDataSetChanged();
	}
	
	
	/**
	 * The button shows only for a stored username with at least one incomplete unit; each call
	 * attaches a new click listener that rebuilds the cost and size figures from the current
	 * files.
	 */
	public void checkDownLoadAllBtnState() {
		if (PrefUtil.getUsername(mActivity) != null && !isAllFileAlreadyDownload()) {  //如果已登录的话
			downloadAllBtn.setVisibility(View.VISIBLE);
			downloadAllBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
				    if (!CommonUtil.isHavePermissonSd(mActivity)) {
						new BuilderDialog(mActivity) {
							@Override
							public void positiveDo(Dialog dialog) {
								dialog.cancel();
								ActivityCompat.requestPermissions(mActivity, HomeGroupActivity.BASIC_PERMISSIONS, 10);
							}
						}.show("提示", mActivity.getResources().getString(R.string.tip_offline_ask), "去授权", "取消", false);
					
						return;
					}

					// Units charged are only those not on storage, not downloaded before and not
					// free by the try-use check; for example 3 such units at 10 points each cost
					// 30.
					final int shouldLoadCount = getShouldLoadUnitCount();
					final int currentPoints = getPoints();
					final int shouldSpendPoint = spend_single * shouldLoadCount;
					
					BuilderDialog dialog = new BuilderDialog(mActivity) {
						@Override
						public void positiveDo(Dialog dialog) {
							dialog.cancel();
							downloadResultReceivedCount = 0;
							if (currentPoints >= shouldSpendPoint) {
								//先下载一半
								int half = termCountArray[termIndex]/2;
								if (termAddValue == Constant.ZERO_TERM_RJB) {
									half = half - 5;
								}
								download(half, termIndex, true, false);
								//后台接着下载其它
								downloadOther(half, termCountArray[termIndex], termIndex);
							} else {
								new BuilderDialog(mActivity) {
									@Override
									public void positiveDo(Dialog dialog) {
										dialog.cancel();
										myHandler.sendEmptyMessage(Constant.MSG_NO_POINTS);
									}
								}.show("提示", "全部下载共需要 " + shouldSpendPoint + " 积分,当前帐号余额为 " + currentPoints + " 积分，是否充值？", "去充值", "取消", false);
							}
						}
					};
					
					// Size and progress counter are set before the dialog so the progress bar
					// counts only the bytes still missing.
					allShouldLoadFileSize = getAllUnloadFileSizeInt();
					mLoadCount = 0;
					dialog.show("提示", CommonUtil.isWifi(mActivity) ? ("剩余的课件总大小为："
							+  CommonUtil.formatFileSize((int) allShouldLoadFileSize) + "，下载共需花费 " + shouldSpendPoint + " 积分，当前帐号余额为 " + currentPoints + " 积分。")
							: ("剩余的课件总大小为："
							+  CommonUtil.formatFileSize((int) allShouldLoadFileSize) + "（请留意手机流量），下载共需花费 " + shouldSpendPoint + " 积分，当前帐号余额为 " + currentPoints + " 积分。"),
							"下载（" + shouldSpendPoint + "积分）", "取消", false);
				}
			});
		} else {
			downloadAllBtn.setVisibility(View.GONE);
		}
		
	}
	
	String title;  //课本名称
	
	
	
	/**
	 * Unit whose tap was cut short by the storage permission request; the host calls
	 * permissionRequestClick after permission is granted to finish that tap.
	 */
	public int permissionClickIndex = -1; 
	
	public void permissionRequestClick() {
		// Deletion of old files is retried here because it could not touch storage before
		// permission was granted.
		checkDeleteOldFile();
		itemClick(permissionClickIndex);
	}
	
	/**
	 * A tap first makes sure storage permission and storage paths exist, then opens the unit if
	 * its files are complete or offers a download if not.
	 */
	private void itemClick(final int position) {
		if (!CommonUtil.isHavePermissonSd(mActivity)) {
			new BuilderDialog(mActivity) {
				@Override
				public void positiveDo(Dialog dialog) {
					dialog.cancel();
					permissionClickIndex = position;
					ActivityCompat.requestPermissions(mActivity, HomeGroupActivity.BASIC_PERMISSIONS, 10);
				}
			}.show("提示", mActivity.getResources().getString(R.string.tip_offline_ask), "去授权", "取消", false);
		
			return;
		}
		
		// With no words path in memory, a saved root path restores every path at once; only when
		// none is saved does the full set-up run.
		if (Constant.WORDS_DIR_PATH == null) {
			String path = PrefUtil.get_ROOT_PATH(mActivity);
			if (path != null) {  //已保存根路径时，直接设置所有路径
				Constant.WORDS_DIR_PATH = path;
				CommonUtil.setAllPath(mActivity);
				
				listAdapter.notifyDataSetChanged();
			} else {
				// 如果背词库相关的路径还没有 初始化 ,则先进行初始化
				initOriginViewAndData(false);
			}
		}
		
		
		if (unitFileExist(termIndex, position)) {
			String unitName = unitNameArray[position];
			// Strips a leading unit index up to the first "_" so the player gets the lesson title
			// alone.
			int index = unitName.indexOf("_");
			if (index != -1) {
				unitName = unitName.substring(index + 1);
			}
			
			// Each series opens its own player with its own bundle layout; an offset matching none
			// of the three does nothing.
			if (termAddValue == Constant.ZERO_TERM_BOOK_CHINESE_RJB) {
				CommonUtil.gotoActivity(mActivity, getBundle_senior(position, unitName), PlayerSingleActivity.class, false);
				clickPosition = position;
			} else if (termAddValue == Constant.ZERO_TERM_BOOK_CHINESE_RJB_JUNIOR) {
				CommonUtil.gotoActivity(mActivity, getBundle_junior(position, unitName), PlayerSingleActivity.class, false);
				clickPosition = position;
			} else if (termAddValue == Constant.ZERO_TERM_BOOK_CHINESE_RJB_PRIMARY) {
				CommonUtil.gotoActivity(mActivity, getBundle_primary(position, unitName), PlayerBooksActivity_primary.class, false);
				clickPosition = position;
			}
		} else {
			downloadOrReload(position, false);
		}
	}
	
	/**
	 * Bundle for the first series' single-file player; "zzz" in the name becomes "-" and the mp3
	 * path is passed without its file suffix.
	 */
	private Bundle getBundle_senior(int position, String unitName) {
		Bundle bundle = new Bundle();
		bundle.putInt(Constant.EXTRA_TERM_INDEX, termIndex);
		bundle.putInt(Constant.EXTRA_UNIT_INDEX, position);
		bundle.putBoolean(Constant.EXTRA_HAVE_JIANGJIE, true);
		bundle.putBoolean(Constant.EXTRA_HAVE_PRACTICE, false);
		bundle.putString(Constant.EXTRA_UNIT_NAME, unitName.replace("zzz", "-"));
		bundle.putInt("termAddValue", termAddValue);
		
		String mp3Path = Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_CHINESE_RJB + letters[0] + termIndex + "_" + position;
		bundle.putString(Constant.EXTRA_WORD_MP3_PATH, mp3Path);
		bundle.putInt(Constant.EXTRA_WORD_RAW_ID, getRawTextId_chinese_rjb(position));
		bundle.putInt(Constant.EXTRA_EXPLAIN_RAW_ID, getRawExplainId_chinese_rjb(position));					
		
		return bundle;
	}
	
	/**
	 * Same layout as getBundle_senior, except the mp3 path uses the second series' storage prefix.
	 */
	private Bundle getBundle_junior(int position, String unitName) {
		Bundle bundle = new Bundle();
		bundle.putInt(Constant.EXTRA_TERM_INDEX, termIndex);
		bundle.putInt(Constant.EXTRA_UNIT_INDEX, position);
		bundle.putBoolean(Constant.EXTRA_HAVE_JIANGJIE, true);
		bundle.putBoolean(Constant.EXTRA_HAVE_PRACTICE, false);
		bundle.putString(Constant.EXTRA_UNIT_NAME, unitName.replace("zzz", "-"));
		bundle.putInt("termAddValue", termAddValue);
		
		String mp3Path = Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_CHINESE_RJB_JUNIOR + letters[0] + termIndex + "_" + position;
		bundle.putString(Constant.EXTRA_WORD_MP3_PATH, mp3Path);
		bundle.putInt(Constant.EXTRA_WORD_RAW_ID, getRawTextId_chinese_rjb(position));
		bundle.putInt(Constant.EXTRA_EXPLAIN_RAW_ID, getRawExplainId_chinese_rjb(position));					
		
		return bundle;
	}
	
	/**
	 * Bundle for the third series' player, which takes the two audio files separately; a unit with
	 * expected size zero gets null paths, so the player shows text only.
	 */
	private Bundle getBundle_primary(int position, String unitName) {
		Bundle bundle = new Bundle();
		bundle.putInt(Constant.EXTRA_TERM_INDEX, termIndex);
		bundle.putInt(Constant.EXTRA_UNIT_INDEX, position);
		bundle.putBoolean(Constant.EXTRA_HAVE_JIANGJIE, true);
		bundle.putBoolean(Constant.EXTRA_HAVE_PRACTICE, false);
		bundle.putString(Constant.EXTRA_UNIT_NAME, unitName.replace("zzz", "-"));
		bundle.putInt("termAddValue", termAddValue);
		
		if (singleUnitFileSize[position] > 0) {
			String mp3Path_0 = Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_CHINESE_RJB_PRIMARY + letters[0] + termIndex + "_" + position;
			String mp3Path_1 = Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_CHINESE_RJB_PRIMARY + letters[1] + termIndex + "_" + position;
			bundle.putString("unitMp3Path", mp3Path_0);
			bundle.putString("ciMp3Path", mp3Path_1);
		} else {
			bundle.putString("unitMp3Path", null);
			bundle.putString("ciMp3Path", null);
		}
		
		// Raw resource ids come from offsets, for example firstRawId 500 and unit 3 give 503.
		bundle.putInt("unitRawId", firstRawId + position);
		bundle.putInt("ciRawId", firstExplainId + position);
		
		return bundle;
	}
	
	
	public int getRawTextId_chinese_rjb(int position) {
		return firstRawId + position;
	}
	
	private int getRawExplainId_chinese_rjb(int position) {
		return firstExplainId + position;
	}
	
	
	
	/**
	 * The top bar may be missing from the layout, so each view is null-checked; the night flag is
	 * read fresh from preferences and not from the cached field.
	 */
	public void setTopbarTitle(String title) {
		TextView topbarTextView = (TextView) rootView.findViewById(R.id.topbar_text);
		if (topbarTextView != null) {
			topbarTextView.setText(title);
			topbarTextView.setTypeface(typeface);
		}
		
		View contentView = rootView.findViewById(R.id.content_layout);
		if (contentView != null) {
			if (PrefUtil.get_IS_NIGHT(mActivity)) {
				contentView.setBackgroundColor(mActivity.getResources().getColor(R.color.dark_bg_color));
			} else {
				contentView.setBackgroundColor(mActivity.getResources().getColor(R.color.bg_color));
			}
		}
	}
	
	
	/**
	 * A long press offers a fresh download only for a unit that has files and is already complete.
	 */
	private void itemLongClick(final int position) {
		if (singleUnitFileSize[position] > 0) {
			
			boolean isExist = unitFileExist(termIndex, position);
			if (isExist) {
				downloadOrReload(position, true);
			}
		} 
	}
	
	/**
	 * Builds and shows the confirm dialog; the positive button checks points again at the moment
	 * of the tap, not when the dialog opened.
	 */
	public void downloadOrReload(final int position, final boolean reload) {
		BuilderDialog dialog = new BuilderDialog(mActivity) {
			@Override
			public void positiveDo(Dialog dialog) {
				dialog.cancel();
				
				//如果第一次下载这个单元避免扣费的话，不需要判断是否要充值，就可以点击下载。
				int currentPoints = getPoints();
				// Download needs no points if the unit is free by the try-use check, is a reload,
				// was downloaded before, or the balance covers one unit.
				if (CommonUtil.isHuaweiTryUse(position, termIndex, termAddValue)
						|| reload || currentPoints >= spend_single
						|| agoDownloadedHelper.wordHaveInDownload(termOriginIndex_addvalue, position)) {
					download(position, termIndex, false, reload);
					
				} else {
					myHandler.sendEmptyMessage(Constant.MSG_NO_POINTS);
				}
			}
		};
		
		if (reload) {
			mLoadCount = 0;
			dialog.show("提示", "如果出现无法播放语音的情况，可以重新下载文件。你确定要重新下载吗?" , "重新下载", "取消", false);
		} else {
			// A partly downloaded unit keeps its bytes counted; for example 3 MB of a 5 MB unit
			// shows 60 percent and 2 MB left.
			mLoadCount = getSingleUnitAlreadyDownloadSizeInt(position);
			String message;
			if (mLoadCount > 0) {
				int singleSize = (int) (singleUnitFileSize[position] - mLoadCount);
				message = "你已下载该课的部分文件（" + CommonUtil.getPercentStr(mLoadCount , singleUnitFileSize[position]) + "），剩余文件总大小为：" + CommonUtil.formatFileSize(singleSize);
			} else {
				message = "本课的原文、配音等文件总大小为：" + CommonUtil.formatFileSize(singleUnitFileSize[position]);
				mLoadCount = 0;
			}
			dialog.show("提示", CommonUtil.isWifi(mActivity) ? (message + "。")
					: (message + "（请留意手机流量）"), "下载", "取消", false);
		}
	}
	
	
	
	
	
	/**
	 * Keeps which units were downloaded before, by term key and unit index, so they are neither
	 * charged again nor marked with a price.
	 */
	private DataDownloadHelper agoDownloadedHelper;  //判断以前是否下载过
	
	/**
	 * Stored balance, floored at zero so a negative value never makes cost checks pass or fail
	 * wrongly.
	 */
	public int getPoints() {
		int currentPoints = PrefUtil.getPoints(mActivity);
		
		if (currentPoints < 0) {
			currentPoints = 0;
		}
		return currentPoints;
	}
	
	
	
	/**
	 * Built on the thread that creates this object, so dialog and list updates posted by the
	 * worker threads run on that thread.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case Constant.MSG_SHOW_DIALOG:
				if (msg.obj != null) {
					// The message object carries the total bytes of the run, which becomes the
					// bar's maximum.
					progressDialog.setMax(Integer.valueOf(msg.obj.toString()));
				}
				
				if (progressDialog != null && !progressDialog.isShowing()) {
					// A zero count means nothing is on storage yet, so the tip says it is
					// connecting; otherwise the bar starts at the bytes already there.
					if (mLoadCount == 0) {
						progressDialog.setProgress(0);
						progressDialog.setTip("服务器连接中，请稍候...");
					} else {
						progressDialog.setProgress((int) (mLoadCount));
						progressDialog.setTip("文件下载中，请稍候...");
					}
					progressDialog.show();
				}

				break;

			case Constant.MSG_CHANGE_PROGRESS:
				if (msg.obj != null) {
					progressDialog.setProgress(Integer.valueOf(msg.obj.toString()));
					progressDialog.setTip("文件下载中，请稍候...");
				}
				break;
				
			case Constant.MSG_NO_POINTS:
				// 积分不足，显示价格并进入充值页
				isShowPoints = true;
				listAdapter.notifyDataSetChanged();
				CommonUtil.gotoActivity(mActivity, null, WXPayEntryActivity.class, false);
				break;

			case Constant.MSG_CHECK_DOWNLOAD_ALL_BTN_STATE:
				// 本单元文件下载成功后，改变下载按钮状态
				checkDownLoadAllBtnState();
				break;

			case Constant.MSG_DOWNLOAD_RESULT: //下载完成
				// The object tells whether this result came from a download-all run; arg1 is the
				// unit index for one unit, or the total count for download-all.
				boolean isDownloadAll = Boolean.valueOf(msg.obj.toString());
				if (isDownloadAll)  {
					downloadResultReceivedCount ++;
				}

				// 全部下载时由两个线程分别回调，收到第二次结果后再处理
				if (!isDownloadAll || downloadResultReceivedCount > 1) {
					// Success needs no failed file and at least one finished transfer; only then
					// are points deducted for the units counted in pointCount.
					if (failedCount == 0 && succedCount > 0) { //所有文件都下成功，succedCount也不能为0，为0就是没下载直接刷新列表，记下载结果回调。
						cancelProgressDialog();
						showToast("下载成功");
						failedTimes = 0;
						
						subPoints(pointCount);
						pointCount = 0;
						succedCount = 0;
					} else {
						// Below four failures the same run restarts; for download-all arg1 is the
						// total count, so the retry walks every unit and skips complete ones. On
						// the fourth, any units already done are still charged before the failure
						// dialog shows.
						failedTimes++;
						if (failedTimes > 3) {  
							cancelProgressDialog();
							
							if (succedCount > 0) {
		                        subPoints(pointCount);
		                        pointCount = 0;
		                        succedCount = 0;
		                    }
							 
							failedTimes = 0;
							
							// 下载失败时，提示弹框
							showDownloadFailedDialog(msg.arg1, Boolean.valueOf(msg.obj.toString()));
						} else {  
							download(msg.arg1, termIndex, Boolean.valueOf(msg.obj.toString()), false);
						} 
					}

					checkDownLoadAllBtnState();
					failedCount = 0;
				}
				break;
			}
		}
	};
	
	
	/**
	 * Second half of a download-all run; it runs on its own thread, in parallel with
	 * DownloadThread.
	 */
	public void downloadOther(int start, int end, int termIndex) {
		DownloadThreadOther downloadThread = new DownloadThreadOther(start, end, termIndex);
		new Thread(downloadThread).start();
	}

	
	/**
	 * 点击下载按钮（全部或单个）
	 */
	public void download(int position, int termIndex, boolean isAll, boolean reload) {
		DownloadThread downloadThread = new DownloadThread(position, termIndex, isAll, reload);
		new Thread(downloadThread).start();
	}

	/**
	 * Downloads units start through end-1 that are incomplete, using the second host.
	 */
	private class DownloadThreadOther implements Runnable {

		private int start;
		private int end;
		private int termIndex;
		
		public DownloadThreadOther(int start, int end, int termIndex) {
			this.start = start;
			this.end = end;
			this.termIndex = termIndex;
		}

		@Override
		public void run() {
			// Both worker threads zero failedCount at start, so a failure from one thread can be
			// cleared by the other starting after it.
			failedCount = 0;
			
			Message msg = new Message();
			msg.what = Constant.MSG_SHOW_DIALOG;
			msg.obj = allShouldLoadFileSize;
			myHandler.sendMessage(msg);

			for (int i = start; i < end; i++) {
				if (!unitFileExist(termIndex, i)) {
					downloadSingle(i, false, true);
				}
			}
			
			// Adds this run's unit count to the shared total and writes it to a file before the
			// result is posted.
			HomeGroupActivity.countFromFile = HomeGroupActivity.countFromFile + pointCount;
			CommonUtil.inputDownloadCountToFile(HomeGroupActivity.countFromFile);
			
			Message msg_over = new Message();
			msg_over.what = Constant.MSG_DOWNLOAD_RESULT;
			// arg1 is the total unit count, matching what DownloadThread posts for download-all.
			msg_over.arg1 = end;
			msg_over.obj = true;
			myHandler.sendMessage(msg_over);
		}
	}
	
	
	/**
	 * Downloads one unit, or in download-all mode every incomplete unit below position, from the
	 * main host.
	 */
	private class DownloadThread implements Runnable {
		private int position;
		private boolean isAll;
		private int termIndex;
		private boolean reload;

		public DownloadThread(int position, int termIndex, boolean isAll, boolean reload) {
			this.position = position;
			this.isAll = isAll;
			this.termIndex = termIndex;
			this.reload = reload;
		}

		@Override
		public void run() {
			
			failedCount = 0;
			Message msg = new Message();
			msg.what = Constant.MSG_SHOW_DIALOG;
			
			if (isAll) {
				msg.obj = allShouldLoadFileSize;
				myHandler.sendMessage(msg);

				for (int i = 0; i < position; i++) {
					if (!unitFileExist(termIndex, i)) {
						downloadSingle(i, false, false);
					}
				}
			} else {
				// A single unit's bar runs up to that unit's expected size.
				msg.obj = singleUnitFileSize[position];
				myHandler.sendMessage(msg);
				
				downloadSingle(position, reload, false);
			}
			
			HomeGroupActivity.countFromFile = HomeGroupActivity.countFromFile + pointCount;
			CommonUtil.inputDownloadCountToFile(HomeGroupActivity.countFromFile);
			
			Message msg_over = new Message();
			msg_over.what = Constant.MSG_DOWNLOAD_RESULT;
			if (isAll) {
				msg_over.arg1 = termCountArray[termIndex];
			} else {
				msg_over.arg1 = position;
			}
			msg_over.obj = isAll;
			myHandler.sendMessage(msg_over);
		}
	}

	
	/**
	 * 下载一个单元中 包含的所有 文件
	 * @param position
	 * @param reload
	 * @param isOtherUrl
	 */
	public void downloadSingle(int position, boolean reload, boolean isOtherUrl) {
		boolean isSucced = true;
		String urlPathRoot = null;
		
		if (termAddValue == Constant.ZERO_TERM_BOOK_CHINESE_RJB) {
			String[] bookPaths = new String[] { "/unit"};
			int k = 1;
			urlPathRoot = Constant.URL_IP + Constant.URL_DIR_ROOT + urlPathTerm + termIndex;
			if (isOtherUrl) {
				urlPathRoot = Constant.URL_IP_OTHER + Constant.URL_DIR_ROOT + urlPathTerm + termIndex;
			}

			for (int i = 0; i < k; i++) {
				boolean success = downloadFile(urlPathRoot + bookPaths[i] + position + Constant.FILE_MP3, Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_CHINESE_RJB + letters[i] + termIndex + "_" + position + Constant.FILE_HOUZUI,
						reload);   //执行 下载 原文 mp3
				if (!success) {
					isSucced = false;
					failedCount ++;
					if (!isOtherUrl) {
						// After a failure the host address is switched and the base URL rebuilt,
						// so the next file in this unit and any retry use the new host.
						CommonUtil.changeUriIp(mActivity);
						urlPathRoot = Constant.URL_IP + Constant.URL_DIR_ROOT + urlPathTerm + termIndex;
					} else {
						CommonUtil.changeOtherUriIp(mActivity);
						urlPathRoot = Constant.URL_IP_OTHER + Constant.URL_DIR_ROOT + urlPathTerm + termIndex;
					}

				}
			}
		} else if (termAddValue == Constant.ZERO_TERM_BOOK_CHINESE_RJB_JUNIOR) {
			String[] bookPaths = new String[] { "/unit"};
			int k = 1;
			urlPathRoot = Constant.URL_IP + Constant.URL_DIR_ROOT + urlPathTerm + termIndex;
			if (isOtherUrl) {
				urlPathRoot = Constant.URL_IP_OTHER + Constant.URL_DIR_ROOT + urlPathTerm + termIndex;
			}

			for (int i = 0; i < k; i++) {
				boolean success = downloadFile(urlPathRoot + bookPaths[i] + position + Constant.FILE_MP3, Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_CHINESE_RJB_JUNIOR + letters[i] + termIndex + "_" + position + Constant.FILE_HOUZUI,
						reload);   //执行 下载 原文 mp3
				if (!success) {
					isSucced = false;
					failedCount ++;
					if (!isOtherUrl) {
						CommonUtil.changeUriIp(mActivity);
						urlPathRoot = Constant.URL_IP + Constant.URL_DIR_ROOT + urlPathTerm + termIndex;
					} else {
						CommonUtil.changeOtherUriIp(mActivity);
						urlPathRoot = Constant.URL_IP_OTHER + Constant.URL_DIR_ROOT + urlPathTerm + termIndex;
					}
				}
			}
		} else if (termAddValue == Constant.ZERO_TERM_BOOK_CHINESE_RJB_PRIMARY) {
			String[] bookPaths = new String[] { "/unit", "/unit_ci" };
			int k = 2;

			urlPathRoot = Constant.URL_IP + Constant.URL_DIR_ROOT + urlPathTerm + termIndex;
			if (isOtherUrl) {
				urlPathRoot = Constant.URL_IP_OTHER + Constant.URL_DIR_ROOT + urlPathTerm + termIndex;
			}

			for (int i = 0; i < k; i++) {
				boolean success = downloadFile(urlPathRoot + bookPaths[i] + position + Constant.FILE_MP3, Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_CHINESE_RJB_PRIMARY + letters[i] + termIndex + "_" + position + Constant.FILE_HOUZUI,
						reload);   //执行 下载 mp3
				if (!success) {
					isSucced = false;
					failedCount ++;
					if (!isOtherUrl) {
						CommonUtil.changeUriIp(mActivity);
						urlPathRoot = Constant.URL_IP + Constant.URL_DIR_ROOT + urlPathTerm + termIndex;
					} else {
						CommonUtil.changeOtherUriIp(mActivity);
						urlPathRoot = Constant.URL_IP_OTHER + Constant.URL_DIR_ROOT + urlPathTerm + termIndex;
					}
				}
			}
		}
		

		// 重新下载时不计数，直接返回
		if(reload){
			return;
		}

		//一个全部文件下载完成后
		if (isSucced) {
			// Every successful unit adds to pointCount; units downloaded before or free by try-use
			// are also counted so subPoints can take them back out.
			checkIsAgoDownload(position);
			pointCount ++;
			
			if (CommonUtil.isHuaweiTryUse(position, termIndex, termAddValue)) {
				huaweiCount ++;
			}
		}

	}
	
	

	/**
	 * A unit already in the helper adds to the refund counter; a new one is recorded so it stays
	 * free later.
	 */
	private void checkIsAgoDownload(int position) {
		if (agoDownloadedHelper.wordHaveInDownload(termOriginIndex_addvalue, position)) {
			subAgoDownloadValue ++;
		} else {
			agoDownloadedHelper.insertDownloadData(termOriginIndex_addvalue, position);
		}
	}
	
	/**
	 * Units in the current batch that were downloaded before; subPoints subtracts them and resets
	 * this counter.
	 */
	private int subAgoDownloadValue = 0;
	/**
	 * Units downloaded in the current batch, reset by the result handler after subPoints.
	 */
	private int pointCount;
	/**
	 * Free try-use units in the current batch, subtracted from the charge and reset in subPoints.
	 */
	private int huaweiCount=0;
	/**
	 * Charge is the batch count minus units downloaded before minus free units, times
	 * spend_single; for example 5 units, 2 seen before, 1 free gives 2 units charged. The download
	 * count is saved and the counters reset even when the balance is already zero.
	 */
	private void subPoints(int pointCount) {
		int currentPoints = PrefUtil.getPoints(mActivity);
		
		int countValue = PrefUtil.get_DOWNLOAD_COUNT_BOOK_RJB(mActivity) + pointCount;
		PrefUtil.save_DOWNLOAD_COUNT_BOOK_RJB(mActivity, countValue);
		
		
		int finalBuyCount = pointCount - subAgoDownloadValue;
		subAgoDownloadValue = 0;
		
		int huaweiTrueCount = finalBuyCount - huaweiCount;
		huaweiCount = 0;
		if (currentPoints <= 0) {
			return;
		}
		
		// The local balance is lowered at once and floored at zero, before the server call, so the
		// app shows the new balance without waiting for the network.
		final int subValue = huaweiTrueCount*spend_single; 
		currentPoints = currentPoints - subValue;
		if (currentPoints <= 0) {
			currentPoints = 0;
		}
		PrefUtil.savePoints(mActivity, currentPoints);
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// A failed or rejected server deduction adds its amount to a stored pending
					// total; the tag and unit count are reported after it either way.
					ChangePointBean bean = loadManager.getSpendPointBean(subValue);
					if (bean == null || bean.getCode() != 0) {
						int shouldSub = PrefUtil.getPOINT_SPEND_FAILED(mActivity);
						PrefUtil.savePOINT_SPEND_FAILED(mActivity, shouldSub + subValue);
					}
					
					loadManager.getTongjiBean(tongjiStr, subValue/spend_single);
				} catch (Exception e) {
					
				}
			}
		}).start();
	}
	
	/**
	 * 下载并保存文件
	 * 
	 * @param urlPath
	 * @param path
	 * @param reload
	 * @return
	 */
	public boolean downloadFile(String urlPath, String path, boolean reload) {
		boolean result = false;

		File file = new File(path);
		if (file.exists()) {
			if (!reload) {
				return downResumeFile(urlPath, path);
			} else {
				file.delete();  
			}
		}

		InputStream inputStream = null;
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		try {

			URL url = new URL(urlPath);
			URLConnection conn = url.openConnection();
			conn.setConnectTimeout(Constant.CONN_TIME_OUT);
			conn.setReadTimeout(Constant.READ_TIME_OUT);

			inputStream = conn.getInputStream();
			bis = new BufferedInputStream(inputStream);

			bos = new BufferedOutputStream(new FileOutputStream(file, false));

			byte[] data = new byte[1024 * 100];
			int size = 0;

			while ((size = bis.read(data, 0, data.length)) != -1) {
				bos.write(data, 0, size);

				mLoadCount += size;

				Message msg = new Message();
				msg.obj = mLoadCount;
				msg.what = Constant.MSG_CHANGE_PROGRESS;
				myHandler.sendMessage(msg);
			}

			bos.flush();

			// A file under 500 bytes is deleted and treated as failed, so it can be fetched again
			// on a later try.
			if (file.length() < 500) {
				file.delete();
				result = false;
			} else {
				result = true;
			}
			succedCount ++;
		} catch (Exception e) {
			// The exception text is kept for the failure dialog; the method then returns false.
			Log.v("info", "url:" + urlPath);
			exceptionDownload = e.toString();
			e.printStackTrace();
		} finally {
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
				}
			}

			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
				}
			}
		}

		return result;
	}

	/**
	 * Appends to a partial file from its current length by sending a byte-range request; for
	 * example a 4000-byte file asks for bytes=4000-.
	 */
	public boolean downResumeFile(String downloadUrl, String saveFilePath) {

		InputStream input = null;
		HttpURLConnection httpConnection = null;
		RandomAccessFile oSavedFile = null;
		try {
			File file = new File(saveFilePath);

			if (!file.exists()) {
				file.createNewFile();
			}

			oSavedFile = new RandomAccessFile(new File(saveFilePath), "rw");
			long nPos = oSavedFile.length();

			oSavedFile.seek(nPos);

			// 打开连接
			URL url = new URL(downloadUrl);
			httpConnection = (HttpURLConnection) url.openConnection();
			httpConnection.setConnectTimeout(Constant.CONN_TIME_OUT);
			httpConnection.setReadTimeout(Constant.READ_TIME_OUT);

			httpConnection.setRequestProperty("User-Agent", "NetFox");
			httpConnection.setRequestProperty("RANGE", "bytes=" + nPos + "-");

			byte[] b = new byte[1024];
			int nRead;
			// 416: the range starts at the file's end, so this file is already complete.
			if (httpConnection.getResponseCode() == 416) {
				return true;
			}
			input = httpConnection.getInputStream();

			// A zero-length reply means nothing is left to fetch, so the file counts as complete.
			if (httpConnection.getContentLength() == 0) {
				return true;
			}

			while ((nRead = input.read(b)) != -1) {
				oSavedFile.write(b, 0, nRead);

				mLoadCount += nRead;
				Message msg = new Message();
				msg.obj = mLoadCount;
				msg.what = Constant.MSG_CHANGE_PROGRESS;
				myHandler.sendMessage(msg);
			}

			input.close();
			oSavedFile.close();
			// Counts the resumed transfer as finished, which the result handler needs to call a
			// run successful.
			succedCount ++;
			return true;
		} catch (FileNotFoundException e) {
			exceptionDownload = e.toString() + "resume";
			e.printStackTrace();
			return false;
		} catch (Exception e) {
			Log.v("info", "url_resume:" + downloadUrl);
			exceptionDownload = e.toString() + "resume";
			e.printStackTrace();
		} finally {
			if (httpConnection != null) {
				httpConnection.disconnect();
			}
			try {
				if (input != null) input.close();
				if (oSavedFile != null) oSavedFile.close();
			} catch (IOException e) {
			}
		}

		return false;
	}

	/**
	 * 选择的课本所有文件 是否都已下载完成
	 * 
	 * @return
	 */
	public boolean isAllFileAlreadyDownload() {
		if (termCountArray == null) {
			return false;
		}

		for (int i = 0; i < termCountArray[termIndex]; i++) {
			boolean unitExist = unitFileExist(termIndex, i);
			if (!unitExist) {
				return false;
			}
		}

		return true;
	}
	

	/**
	 * 选择的课本所有 未下载的文件总大小
	 * 
	 * @return
	 */
	public int getAllUnloadFileSizeInt() {
		long mLoadTotal = 0;
		int book_heji = 0;

		for (int i = 0; i < termCountArray[termIndex]; i++) {
			mLoadTotal += getSingleUnitAlreadyDownloadSizeInt(i);  //下载的文件总大小
			
			book_heji += singleUnitFileSize[i];
		}

		return book_heji - (int) mLoadTotal;
	}
	
	
	/**
	 * Counts paid units over the unit-name list; units downloaded before or free by try-use add
	 * nothing.
	 */
	private int getShouldLoadUnitCount() {
		int shouldCount = 0;
		for (int i = 0; i < unitNameArray.length; i++) {
			boolean unitExist = unitFileExist(termIndex, i);
			//未下载，并且是以前也没下载过的。
			if (!unitExist && !agoDownloadedHelper.wordHaveInDownload(termOriginIndex_addvalue, i)
					&& !CommonUtil.isHuaweiTryUse(i, termIndex, termAddValue)) {

				shouldCount ++;
			}
		}

		return shouldCount;
	}
	
	/**
	 * Per-unit flag for the update badge; set by checkDeleteOldFile when an old file was removed.
	 */
	private boolean[] isUpdateArray;
	/**
	 * 判断一个单元下的所有文件是否都已下载
	 * @param termIndex
	 * @param position
	 * @return
	 */
	public boolean unitFileExist(int termIndex, int position) {
		boolean exist = false;
		
		long mLoadTotal = getSingleUnitAlreadyDownloadSizeInt(position);
		
		if (mLoadTotal >= singleUnitFileSize[position]) {
			exist = true;
		
		}

		return exist;
	}
	

	/**
	 * 获取一个单元下已下载文件的大小
	 * 
	 * @param position
	 * @return
	 */
	private long getSingleUnitAlreadyDownloadSizeInt(int position) {
		long mLoadTotal = 0;
		File file;
		String filePath;

			
		if (termAddValue == Constant.ZERO_TERM_BOOK_CHINESE_RJB) {
			for (int j = 0; j < 1; j++) {
				filePath = Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_CHINESE_RJB + letters[j] + termIndex + "_" + position + Constant.FILE_HOUZUI;
				file = new File(filePath);
				if (file.exists()) {
					mLoadTotal = mLoadTotal + file.length();
				}
			}
		} else if (termAddValue == Constant.ZERO_TERM_BOOK_CHINESE_RJB_JUNIOR) {
			for (int j = 0; j < 1; j++) {
				filePath = Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_CHINESE_RJB_JUNIOR + letters[j] + termIndex + "_" + position + Constant.FILE_HOUZUI;
				file = new File(filePath);
				if (file.exists()) {
					mLoadTotal = mLoadTotal + file.length();
				}
			}
		} else if (termAddValue == Constant.ZERO_TERM_BOOK_CHINESE_RJB_PRIMARY) {
			for (int j = 0; j < 2; j++) {  //有2个文件
				filePath = Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_CHINESE_RJB_PRIMARY + letters[j] + termIndex + "_" + position + Constant.FILE_HOUZUI;
				file = new File(filePath);
				if (file.exists()) {
					mLoadTotal = mLoadTotal + file.length();
				}
			}
		}
			

		return mLoadTotal;
	}
	
	
    
    /**
     * Caches a row's child views so recycled rows skip the lookups.
     */
    static class ViewHolder {
    	public ImageView itemRight;
    	public ImageView unitNameSpaceView;
    	public ImageView lineIv;
    	public ImageView unitLineIv;  //课文名称和副标题之间的分割线，课文名称原文之间的线
    	public RelativeLayout lineLayout;
    	public ImageView itemTag;
    	public TextView wordTextView;
    	public TextView wordTextView_index;
    	public TextView unitNameTextView_index;  //单元名称首字
    	public TextView priceTextView;  
    	public TextView authorTextView;  //作者
    	public TextView isUpdateTv;
	}
	
	/**
	 * One row per unit name; getItem and getItemId are not used for lookups and return
	 * placeholders.
	 */
	class UnitListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (unitNameArray == null) {
				return 0;
			}
			return unitNameArray.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				LayoutInflater inflater = mActivity.getLayoutInflater();
				convertView = inflater.inflate(R.layout.item_unit_book_chinese, parent, false);

				holder = new ViewHolder();
				holder.lineLayout = (RelativeLayout) convertView.findViewById(R.id.item_unit_line_layout);   //body
				// Background is chosen only when a row is first inflated, so a night-mode change
				// shows on new rows only.
				if (night) {
					holder.lineLayout.setBackgroundResource(R.drawable.btn_item_click_selector_night);
				} else {
					holder.lineLayout.setBackgroundResource(R.drawable.btn_word_more_selector);
				}
				holder.itemRight = (ImageView) convertView.findViewById(R.id.item_right);  //已下载箭头
				holder.itemTag = (ImageView) convertView.findViewById(R.id.item_unit_tag);
				holder.lineIv = (ImageView) convertView.findViewById(R.id.item_unit_line); //底部分割线
				holder.wordTextView = (TextView) convertView.findViewById(R.id.item_unit_textview);  //课文名称
				holder.wordTextView_index = (TextView) convertView.findViewById(R.id.item_unit_textview_bookindex);  // index 文字下标
				holder.unitLineIv = (ImageView) convertView.findViewById(R.id.item_unit_line_unitname);
				holder.unitNameSpaceView = (ImageView) convertView.findViewById(R.id.item_unit_textview_unit_space);
				holder.unitNameTextView_index = (TextView) convertView.findViewById(R.id.item_unit_textview_unit_index);  //单元名称首字
				holder.priceTextView = (TextView) convertView.findViewById(R.id.item_unit_textview_price);     //价格
				holder.authorTextView = (TextView) convertView.findViewById(R.id.item_unit_author);    //作者名称
				holder.isUpdateTv = (TextView) convertView.findViewById(R.id.item_unit_update);    //更新标记

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Every reused row is reset here, so values from its previous unit never leak in.
			holder.priceTextView.setVisibility(View.INVISIBLE);
			holder.wordTextView.setTextColor(selectTextColor);
			holder.wordTextView_index.setTextColor(selectTextColor);
			holder.wordTextView.setTypeface(typeface);
			holder.wordTextView_index.setTypeface(typeface);
			holder.unitNameTextView_index.setTypeface(typeface);
			
			boolean exist = unitFileExist(termIndex, position);
			if (exist) {
				holder.itemRight.setVisibility(View.VISIBLE);
				
				if (clickPosition == position) {
					holder.wordTextView.setTextColor(mActivity.getResources().getColor(R.color.normal_blue_color));
					holder.wordTextView_index.setTextColor(mActivity.getResources().getColor(R.color.normal_blue_color));
				}
			} else {
				holder.itemRight.setVisibility(View.GONE);
				
				// Incomplete units show "免费" when free by try-use, or when logged in or after a
				// no-points message, "免费" if downloaded before and a fixed price label otherwise.
				if (CommonUtil.isHuaweiTryUse(position, termIndex, termAddValue)) {
					holder.priceTextView.setVisibility(View.VISIBLE);
					holder.priceTextView.setText("免费");
				} else {
					if (PrefUtil.getUsername(mActivity) != null || isShowPoints) {  //如果已登录的话
						holder.priceTextView.setVisibility(View.VISIBLE);
						if (agoDownloadedHelper.wordHaveInDownload(termOriginIndex_addvalue, position)) {
							holder.priceTextView.setText("免费");
						} else {
							holder.priceTextView.setText("10积分");
						}
						
					}
				}
			}
			
			holder.isUpdateTv.setVisibility(View.GONE);
			// The tag icon and update badge apply only to units with files; the bounds check
			// covers a flag array shorter than the list.
			if (singleUnitFileSize[position] == 0) {
				holder.itemTag.setVisibility(View.GONE);
			} else {
				holder.itemTag.setVisibility(View.VISIBLE);
				if (position < isUpdateArray.length && isUpdateArray[position]) {
					holder.isUpdateTv.setVisibility(View.VISIBLE);
				}
			}
			
			String name = unitNameArray[position];
			
			// The raw name is split in three steps: text after "zzz" is the author, text before
			// the first "_" is the unit index, and text before the first space is the lesson
			// index. For example "2_5 TitlezzzName" gives author "Name", unit "2", lesson "5" and
			// title "Title".
			int index1 = name.indexOf("zzz");
			if (index1 != -1) {
				String authorName =  name.substring(index1 + 3);
				name = name.substring(0, index1);
				holder.authorTextView.setText(authorName);
			} else {
				holder.authorTextView.setText("");
			}
			
			holder.unitNameSpaceView.setVisibility(View.GONE);
			holder.unitNameTextView_index.setVisibility(View.GONE);
			holder.unitLineIv.setVisibility(View.GONE);
			int mIndex = name.indexOf("_");
			if (mIndex != -1) {
				String index_unit = name.substring(0, name.indexOf("_")); // index
				String name_unit = name.substring(name.indexOf("_") + 1);
				
				name = name_unit; 
				holder.unitNameTextView_index.setText(index_unit);
				holder.unitNameSpaceView.setVisibility(View.VISIBLE);
				holder.unitNameTextView_index.setVisibility(View.VISIBLE);
				holder.unitLineIv.setVisibility(View.VISIBLE);
			} 
			
			String newStr_index = "";

			int i = name.indexOf(" ");
			if (i != -1) {
				 newStr_index = name.substring(0, i); // index
				 name = name.substring(i + 1);
			}
			
			holder.wordTextView_index.setText(newStr_index);
			holder.wordTextView.setText(name);

			// Listeners are set on every bind so a recycled row acts on its current position.
			holder.lineLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					itemClick(position);
				}
			});

			holder.lineLayout.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					itemLongClick(position);
					// Returning true stops the long press from also firing a normal click.
					return true;
				}
			});

			return convertView;
		}
	}
	
	
	
	/**
	 * Closes the downloaded-units helper and saves scroll and last-clicked unit under the current
	 * term key; when the last click is more than 3 rows below the first visible row and not unit
	 * 0, the saved scroll moves 2 rows down, for example first visible 4 and click 10 save 6.
	 */
	protected void onDestroy() {
		if (agoDownloadedHelper != null) {
			agoDownloadedHelper.close();
		}
		
		int scroll_index = mListView.getFirstVisiblePosition();
		if (clickPosition != 0 && clickPosition - scroll_index > 3) {
			PrefUtil.saveListViewScrollIndex(mActivity, termOriginIndex_addvalue, scroll_index + 2);
		} else {
			PrefUtil.saveListViewScrollIndex(mActivity, termOriginIndex_addvalue, scroll_index);
		}
		
		PrefUtil.saveUnitLastClickIndex(mActivity, termOriginIndex_addvalue, clickPosition);
	}
	
    
  	/**
  	 * Always false; no unit is treated as having a practice section here.
  	 */
  	private boolean isHavePractice(int mPosition) {
  		return false;
  	}
	
}
