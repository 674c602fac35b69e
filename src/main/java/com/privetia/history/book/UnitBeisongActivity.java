/*
 * Lists the units of one term, marks which have their audio file on local storage, and downloads
 * missing files from the server while charging points for each unit fetched. The launching Intent
 * supplies unit names, expected byte sizes and storage paths, and unitFileExist compares a local
 * file's length with the expected size to decide whether a unit is present. A download runs on a
 * worker thread through DownloadThread, downloadSingle and then downloadFile or downResumeFile,
 * each posting progress messages to myHandler. When the worker finishes, the handler either
 * retries, charges points through subPoints, or shows a continue dialog. The counters mLoadCount,
 * succedCount and failedCount are written by the worker and read by the handler.
 */
package com.privetia.history.book;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.privetia.history.BaseActivity;
import com.privetia.history.HomeGroupActivity;
import com.privetia.history.R;
import com.privetia.history.bean.ChangePointBean;
import com.privetia.history.bean.QueryPointBean;
import com.privetia.history.bean.UserBean;
import com.privetia.history.common.BuilderDialog;
import com.privetia.history.common.CommonUtil;
import com.privetia.history.common.Constant;
import com.privetia.history.common.DataBaseFactory;
import com.privetia.history.common.MyProgressDialog;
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

public class UnitBeisongActivity extends BaseActivity {
	
	private String[] unitNameArray;
	
	/**
	 * Expected byte size of each unit's file, indexed by unit; a 0 entry means the unit has
	 * nothing to download, and unitFileExist reports it as present.
	 */
	private int[] singleUnitFileSize;
	/**
	 * Sizes from the previous configuration, compared with singleUnitFileSize by
	 * checkDeleteOldFile; null skips that check.
	 */
	private int[] singleUnitFileSize_old;
	/**
	 * Unit count per term, indexed by termIndex; the per-term loops use it as their bound.
	 */
	public int[] termCountArray;
	/**
	 * Path prefix for unit files, which are named storePathDir + termIndex + "_" + unit +
	 * FILE_HOUZUI; for example, term 2 unit 5 gives prefix + "2_5" + suffix.
	 */
	public static String storePathDir;
	private String urlPathTerm;
	/**
	 * Index of the last unit opened in the player; the adapter highlights it and onDestroy
	 * persists it.
	 */
	public static int clickPosition;
	private int termIndex;
	private boolean night;
	private Button downloadAllBtn;
	private MyProgressDialog progressDialog;
	
	private UnitListAdapter listAdapter;
	private long allShouldLoadFileSize; //全部下载时需下载的文件总大小
	/**
	 * Bytes counted toward the current progress bar; downloadOrReload seeds it with a partial
	 * file's length so progress resumes there, and it is reset to 0 for reloads and download-all.
	 */
	private long mLoadCount;
	/**
	 * Successful downloads of units flagged by CommonUtil.isHuaweiTryUse since the last subPoints
	 * call, which subtracts them from the charge and then clears the count.
	 */
	private int huaweiCount;
	/**
	 * Consecutive failed rounds; the handler retries automatically until this passes 4, so the
	 * fifth failure opens the continue dialog.
	 */
	private int failedTimes;
	private LoadDataManager loadManager;
	
	private boolean isCreate;
	private int largest_free_count;
	/**
	 * Points charged per downloaded unit.
	 */
	private int spend_single;
	private int firstBookRawId;
	private int firstExplainRawId;
	/**
	 * Key under which PrefUtil stores this term's scroll position and last clicked unit.
	 */
	private int termindex_and_addvalue;
	
	private String exceptionDownload = "";//下载异常
	private int termAddValue;
	
	/**
	 * Flags units whose old-size file checkDeleteOldFile removed, so their rows show the update
	 * label.
	 */
	private boolean[] isUpdateArray;
	
	private String tongjiStr;
	
	private View contentLayoutView;
	
	int lineResColor = 0;
	
	private ListView mListView;
	
	/**
	 * A value of -1 means no click is waiting for the permission result.
	 */
	private int permissionClickIndex = -1; //权限列表用
	
	/**
	 * Set once the user is sent to recharge, after which prices show even without a logged-in
	 * username.
	 */
	private boolean isShowPoints = false;
	
	/**
	 * Per-round failure count; DownloadThread resets it at the start, and the handler resets it
	 * after reading it.
	 */
	private int failedCount;
	/**
	 * Files fetched but not yet charged; subPoints consumes it and the handler resets it.
	 */
	private int succedCount;
	
	private int selectTextColor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unit_beisong);
		// initView must run first, because it creates listAdapter, which changeView and onResume
		// use.
		initView();
		changeView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Rechecked on every resume, because login, recharge or a finished download may change
		// whether download-all applies.
		checkDownLoadAllBtnState();
		if(!isCreate) {
			listAdapter.notifyDataSetChanged();
		}
		isCreate = false;
	}
	
	public void initView() {
		
		Bundle b = getIntent().getExtras();
		if(b != null) {
			termIndex = b.getInt(Constant.EXTRA_TERM_INDEX);
			setTopbarTitle(b.getString(Constant.EXTRA_TERM_NAME));
			storePathDir = b.getString(Constant.EXTRA_STORE_PATH);
			urlPathTerm = b.getString(Constant.EXTRA_URL_PATH_TERM);
			termCountArray = b.getIntArray(Constant.EXTRA_TERM_COUNT_ARRAY);
			unitNameArray = b.getStringArray(Constant.EXTRA_UNIT_NAME_ARRAY);
			singleUnitFileSize = b.getIntArray(Constant.EXTRA_FILE_SIZE_ARRAY);
			singleUnitFileSize_old = b.getIntArray(Constant.EXTRA_FILE_SIZE_ARRAY_OLD);
			firstBookRawId = b.getInt(Constant.EXTRA_BOOK_FIRST_RAW_ID);
			firstExplainRawId = b.getInt(Constant.EXTRA_EXPLAIN_FIRST_RAW_ID);
			termAddValue = b.getInt("termAddValue");
			tongjiStr = b.getString(Constant.EXTRA_TONGJI_STR);
			
			termindex_and_addvalue = termIndex + termAddValue;
		}
		
		// Requires the unit-name extra, and must be allocated before checkDeleteOldFile writes
		// flags into it.
		isUpdateArray = new boolean[unitNameArray.length];
		checkDeleteOldFile();
		
		// Colors are resolved here, before the adapter exists, because getView reads them when
		// inflating rows.
		setChangeNightStyle();
		
		largest_free_count = Constant.LARGEST_COUNT_SHOW_PAY;
		spend_single = Constant.SPEND_SINGLE_POINTS_OTHER;
		
		
		downloadAllBtn = (Button) findViewById(R.id.unit_download_all);
		mListView = (ListView) findViewById(R.id.unit_listview);
		listAdapter = new UnitListAdapter();
		mListView.addFooterView(CommonUtil.getFooterSpaceView(this));
		mListView.setAdapter(listAdapter);
		
		progressDialog = new MyProgressDialog(this, night());
		
		// Restores the highlighted unit and the scroll position saved by onDestroy under the same
		// key.
		clickPosition = PrefUtil.getUnitLastClickIndex(mContext, termindex_and_addvalue);
		mListView.setSelection(PrefUtil.getListViewScrollIndex(mContext, termindex_and_addvalue));
		
		loadManager = LoadDataManager.getInstance(this);
	}
	
	private void setChangeNightStyle() {
		night = night();
		contentLayoutView = findViewById(R.id.content_layout);
		if(night) {
			lineResColor = getResources().getColor(R.color.black);
			
			selectTextColor = getResources().getColor(R.color.dark_select_text_color);
			
			contentLayoutView.setBackgroundColor(getResources().getColor(R.color.dark_bg_color));//应该设置这个布局的颜色而不是系统窗口的
		} else {
			lineResColor = getResources().getColor(R.color.line_grey_color);
			
			selectTextColor = getResources().getColor(R.color.dialog_title_txt_color);
			
			contentLayoutView.setBackgroundColor(getResources().getColor(R.color.white));
		}
	}
	
	public void changeView() {
		listAdapter.notifyDataSetChanged();
		
	}
	
	/**
	 * Created while the activity is constructed, so messages from the worker threads run on the
	 * main thread, where views can be touched.
	 */
	Handler myHandler = new Handler() {
        public void handleMessage(Message msg) 
        {
              super.handleMessage(msg);
              switch(msg.what)
              {
                   case Constant.MSG_CHECK_DOWNLOAD_ALL_BTN_STATE:
                	   checkDownLoadAllBtnState();
                	   break;
                   case Constant.MSG_DOWNLOAD_RESULT://下载结束
                	   // A round counts as clean only with no failures and at least one success; a
                	   // round where nothing was downloaded goes to the retry branch.
                	   if(failedCount == 0 && succedCount > 0) {
                		   cancelProgressDialog();
	                	   showToast("下载成功");
	                	   failedTimes = 0;
	                	   
	                	   // Charges only for the files that completed in this round.
	                	   subPoints(succedCount);
	                    	succedCount = 0;
                	   } else {
                		   failedTimes ++;
                		   if(failedTimes > 4) {
	                    		cancelProgressDialog();
	                    		
	                    		// Even after giving up, units that did finish are still charged
	                    		// before the dialog appears.
	                    		if(succedCount > 0) {
		                    		subPoints(succedCount);
		                    		succedCount = 0;
	                    		}
	                    		failedTimes = 0;
	                    		// msg.obj carries the Boolean downloadAll set by DownloadThread,
	                    		// so the dialog can repeat the same kind of request.
	                    		showDownloadFailedDialog(msg.arg1, Boolean.valueOf(msg.obj.toString()));
	                    		
	                    	} else {
	                    		// Retries with reload false, so partial files are continued by
	                    		// downResumeFile, and download-all skips units that already
	                    		// completed.
	                    		download(msg.arg1, termIndex, Boolean.valueOf(msg.obj.toString()), false);
	                    	}
                	   }
                	   
                	   checkDownLoadAllBtnState();
                	   failedCount = 0;
                   	break;
                   case Constant.MSG_SHOW_DIALOG: //开始下载，设置进度条的总大小
                	   if(msg.obj != null) {
                		   // obj is the total for the bar: allShouldLoadFileSize for download-all,
                		   // or the unit's size for a single download.
                		   progressDialog.setMax(Integer.valueOf(msg.obj.toString()));
                	   }
                	
               		if(progressDialog != null && !progressDialog.isShowing()) {
               			// A zero count means nothing has been received yet; otherwise the bar
               			// starts at the bytes already on disk.
               			if(mLoadCount == 0) {
               				progressDialog.setProgress(0);
               				progressDialog.setTip("服务器连接中，请稍候...");
               			} else {
	               			progressDialog.setProgress((int) mLoadCount);
	               			progressDialog.setTip("文件下载中，请稍候...");
               			}
						progressDialog.show();
               		}
                       break;
                   case Constant.MSG_CHANGE_PROGRESS: 
                	   if(msg.obj != null) {
                		   progressDialog.setProgress(Integer.valueOf(msg.obj.toString()));
                		   progressDialog.setTip("文件下载中，请稍候...");
                	   }
                	  
                	   break;
                   case Constant.MSG_NO_POINTS:
                	   isShowPoints = true;
                	   // Opens the recharge screen after a points check fails.
                	   gotoActivity(null, WXPayEntryActivity.class, false);
		           	break;
                   default:break;
              }
        }
   };
   
   /**
    * Shows the percentage done against the total for the failed request, then restarts it as a
    * resume when the user confirms.
    */
   private void showDownloadFailedDialog(final int position, final boolean downloadAll) {
	   new BuilderDialog(this) {
			public void positiveDo(Dialog dialog) {
				dialog.cancel();
				download(position, termIndex, downloadAll, false);
			}
		}.show("提示", (downloadAll
				?CommonUtil.getUrlTag() + "已下载（" + CommonUtil.getPercentStr(mLoadCount, allShouldLoadFileSize)
				:CommonUtil.getUrlTag() + "已下载（" + CommonUtil.getPercentStr(mLoadCount, singleUnitFileSize[position])) + "），"
						+"部分文件下载中断，点击下方按钮，可以继续下载。\n" + getExceptionShowStr(), "继续下载", "取消",false);
   }
   
   /**   取消进度条   */
	public void cancelProgressDialog() {
		if(progressDialog != null) {
			progressDialog.setProgress(0);
			progressDialog.cancel();
		}
		// Refreshes rows so newly completed units show their downloaded marker.
		listAdapter.notifyDataSetChanged();
	}
	
	public void checkDownLoadAllBtnState() {
    	// Hidden when no user is logged in or every unit is already present.
    	if(PrefUtil.getUsername(mContext) == null || isAllFileAlreadyDownload()) {
    		downloadAllBtn.setVisibility(View.GONE);
    	} else {
    		downloadAllBtn.setVisibility(View.VISIBLE);
    		downloadAllBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					int count = getShouldLoadUnitCount();
					int countPoints = getPoints();
					// For example, with spend_single 2 and 5 chargeable missing units, the cost is
					// 10; units that are present or flagged as try-use are not counted.
					int countSpend = spend_single * count;
					if(countPoints < countSpend) {
						new BuilderDialog(mContext) {
							public void positiveDo(Dialog dialog) {
								dialog.cancel();
								myHandler.sendEmptyMessage(Constant.MSG_NO_POINTS);
							}
						}.show("提示", "全部下载共需要" + countSpend + "积分,当前帐号的积分余额为" + countPoints + "，余额不足，是否充值？", "去充值", "取消",false);
					} else {
						new BuilderDialog(mContext) {
							public void positiveDo(Dialog dialog) {
								dialog.cancel();
								// Passes the term's unit count as position, which DownloadThread
								// uses as the loop bound when downloadAll is true.
								download(termCountArray[termIndex], termIndex, true, false);
							}
						}.show("提示", CommonUtil.isWifi(mContext) 
									?"本册剩余课文的课件总大小为："+CommonUtil.formatFileSize((int) (allShouldLoadFileSize = getAllUnloadFileSizeInt()))+"，下载共需花费 "+countSpend+" 学币，当前帐号的学币余额为"+countPoints+"。"
									:"本册剩余课文的课件总大小为："+CommonUtil.formatFileSize((int) (allShouldLoadFileSize = getAllUnloadFileSizeInt()))+"（请留意手机流量），下载共需花费 "+countSpend+" 学币，当前帐号的学币余额为"+countPoints+"。", "下载("+countSpend+"学币)", "取消",false);
						mLoadCount = 0;
					}
					
				}
    			
    		});
    	}
    }
	
	private void itemClick(final int position) {
		
		// Without storage permission, the position is remembered and permission is requested with
		// code 10; onRequestPermissionsResult replays the click after it is granted.
		if(!CommonUtil.isHavePermissonSd(mContext)) {
			new BuilderDialog(mContext) {
				public void positiveDo(Dialog dialog) {
					dialog.cancel();
					
					permissionClickIndex = position;
					ActivityCompat.requestPermissions(((Activity) UnitBeisongActivity.this.mContext), HomeGroupActivity.BASIC_PERMISSIONS, 10);
				}
			}.show("提示", getResources().getString(R.string.tip_offline_ask),"去授权", "取消",false);
			return;
		} else {
			// With no root path yet, one saved in prefs is restored; otherwise directories and
			// paths are initialised from scratch.
			if (Constant.WORDS_DIR_PATH == null) {
				String filePath = PrefUtil.get_ROOT_PATH(mContext);
				if(filePath != null) {
					Constant.WORDS_DIR_PATH = filePath;
					CommonUtil.setAllPath(mContext);
					setClickResumePath();
					listAdapter.notifyDataSetChanged();
				} else {
					initOriginViewAndData(false);
				}
			}
		}
		
		// A present file opens the player; a missing or partial file leads to the download prompt.
		if(unitFileExist(termIndex, position)) {
			gotoActivity(getBundle_value(position), PlayerSingleActivity.class, false);
			clickPosition = position;
		} else {
			downloadOrReload(position,false);
		}
	}
	
	private Bundle getBundle_value(int position) {
		Bundle b = new Bundle();
		b.putInt(Constant.EXTRA_TERM_INDEX, termIndex);
		b.putInt(Constant.EXTRA_UNIT_INDEX, position);
		// The two zero-term constants turn off the EXTRA_HAVE_JIANGJIE flag for the player; every
		// other term turns it on.
		if(termAddValue == Constant.ZERO_TERM_BEISONG_PRIMARY || termAddValue == Constant.ZERO_TERM_BEISONG_LANG) {
			b.putBoolean(Constant.EXTRA_HAVE_JIANGJIE, false);
		} else {
			b.putBoolean(Constant.EXTRA_HAVE_JIANGJIE, true);
		}
		
		b.putBoolean(Constant.EXTRA_HAVE_PRACTICE, false);
		
		b.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, unitNameArray);
		b.putInt("termAddValue", termAddValue);
		b.putString(Constant.EXTRA_STORE_PATH, storePathDir);
		b.putInt(Constant.EXTRA_FIRST_RAW_ID, firstBookRawId);
		b.putInt(Constant.EXTRA_FIRST_EXPLAIN_ID, firstExplainRawId);
		
		return b;
	}
	
	private void itemLongClick(int position) {
		// Reload is offered only for units that have a file to fetch and whose file is already
		// complete.
		if(singleUnitFileSize[position] > 0) {
			if(unitFileExist(termIndex, position)) {
				downloadOrReload(position, true);
			}
		}
	}
	
	public void downloadOrReload(final int position, final boolean reload) {
		
		BuilderDialog dialog = new BuilderDialog(mContext) {
			public void positiveDo(Dialog dialog) {
				dialog.cancel();
				
				int countPoints = getPoints();
				// Reloads and units flagged by isHuaweiTryUse skip the balance check; otherwise
				// one unit's price must be available.
				if(!CommonUtil.isHuaweiTryUse(position, termIndex, termAddValue) && !reload && countPoints < spend_single) {
					myHandler.sendEmptyMessage(Constant.MSG_NO_POINTS);
				} else {
					download(position, termIndex, false, reload);
				}
				
			}
		};
		if(reload) {
			mLoadCount = 0;
			dialog.show("提示", "如果出现无法播放语音的情况，可以重新下载文件。你确定要重新下载吗?", "重新下载", "取消", false);
		} else {
			String filePath = storePathDir+termIndex+"_"+position+Constant.FILE_HOUZUI;
			File file = new File(filePath);
			String textTip;
			if(file.exists()) {
				// For example, a unit of 2,000,000 bytes with 500,000 on disk shows 25% done and
				// 1,500,000 bytes remaining, and progress starts at 500,000.
				mLoadCount = file.length();
				textTip = "你已下载该课文的部分文件（"+CommonUtil.getPercentStr(mLoadCount, singleUnitFileSize[position])+"），剩余文件总大小为：" + CommonUtil.formatFileSize((int)(singleUnitFileSize[position] - mLoadCount));
			} else {
				textTip = "该篇课文的原文、配音、讲解等文件总大小为："+CommonUtil.formatFileSize(singleUnitFileSize[position]);
				mLoadCount = 0;
			}
			
			dialog.show("提示", CommonUtil.isWifi(mContext) 
						?textTip+"。"
						:textTip+" ，请留意您的手机流量。", "下载", "取消", false);
		}
		
	}
	
	/**
	 * Each call starts a new worker thread; the handler receives the result as
	 * MSG_DOWNLOAD_RESULT.
	 */
	public void download(int position, int termIndex, boolean downloadAll, boolean reload){
		DownloadThread dh = new DownloadThread(position, termIndex, downloadAll, reload);
		new Thread(dh).start();
	}
	
	class DownloadThread implements Runnable {

		private int position;
		private int termIndex;
		private boolean downloadAll; //下载全册/单课
		private boolean reload;//重新下载/继续下载
		
		public DownloadThread(int position, int termIndex, boolean downloadAll, boolean reload) {
			super();
			this.position = position;
			this.downloadAll = downloadAll;
			this.termIndex = termIndex;
			this.reload = reload;
		}

		@Override
		public void run() {
			failedCount = 0;
			// Saved so that only this run's successes are added to the shared download count
			// below.
			int succedBefore = succedCount;
			Message msg = new Message();
			msg.what = Constant.MSG_SHOW_DIALOG;
			if(downloadAll) {
				msg.obj = allShouldLoadFileSize;
				myHandler.sendMessage(msg);
				// Walks units 0 to position-1 and fetches only the missing ones, so a retry
				// continues where the last round stopped.
				for (int i = 0; i < position; i++) {
					if(!unitFileExist(termIndex, i)) {
						downloadSingle(i,false);
					}
				}
			} else {//单个和全部分别设置进度条的总大小
				msg.obj = singleUnitFileSize[position];
				myHandler.sendMessage(msg);
				downloadSingle(position, reload);
			}
			
			HomeGroupActivity.countFromFile += succedCount - succedBefore;
			CommonUtil.inputDownloadCountToFile(HomeGroupActivity.countFromFile);
			
			Message m = new Message();
			m.what = Constant.MSG_DOWNLOAD_RESULT;
			// Echoes the request back so the handler can retry or resume it unchanged.
			m.arg1 = position;
			m.obj = downloadAll;
			myHandler.sendMessage(m);
			
		}
		
	}
	
	
	
	public void downloadSingle(int unit, boolean reload) {
		// The server URL combines the IP, root, term path and term index, then appends "/unit" +
		// unit + FILE_MP3.
		String urlPath = Constant.URL_IP + Constant.URL_DIR_ROOT + urlPathTerm + termIndex;
		String urlFile = urlPath+"/unit"+unit+Constant.FILE_MP3;
		String storeFilePath = storePathDir+termIndex+"_"+unit+Constant.FILE_HOUZUI;
		
		boolean result = downloadFile(urlFile, storeFilePath, reload);
		// A failure increments failedCount, which the handler uses to decide on a retry;
		// CommonUtil.changeUriIp is called only on this path.
		if(!result) {
			failedCount ++;
			CommonUtil.changeUriIp(this);
			return;
		} else {
			// A successful download of a flagged unit is counted so subPoints does not charge for
			// it.
			if(CommonUtil.isHuaweiTryUse(unit, termIndex, termAddValue)) {
				huaweiCount ++;
			}
		}
		
		
	}

	private void subPoints(int succedCount) {
		int countPoints = PrefUtil.getPoints(UnitBeisongActivity.this);
		// The total download counter grows by every success, including free units.
		int plusCount = PrefUtil.get_DOWNLOAD_COUNT_BOOK_EXAM(mContext) + succedCount;
		PrefUtil.save_DOWNLOAD_COUNT_BOOK_EXAM(mContext, plusCount);
		// For example, 3 successes with 1 flagged unit and spend_single 2 give 4 points.
		int needSpend = (succedCount - huaweiCount) * spend_single;
		huaweiCount = 0;
		// The local balance is lowered immediately, floored at 0, and then replaced by the
		// server's balance if the spend request returns code 0.
		if(countPoints > 0) {
			int temp = countPoints - needSpend;
			temp = temp > 0 ?temp:0;
			PrefUtil.savePoints(UnitBeisongActivity.this, temp);
			new Thread(new Runnable() {
				@Override
				public void run() {
					
					final int subValue = needSpend;
					ChangePointBean bean = loadManager.getSpendPointBean(subValue);
					if(bean != null && bean.getCode() == 0) {
						PrefUtil.savePoints(mContext, bean.getCountPoints());
					} else {
						// A failed spend request adds its amount to the stored failed total, which
						// initOriginViewAndData clears once the server balance is no longer above
						// the local one.
						int failedPoint = PrefUtil.getPOINT_SPEND_FAILED(mContext);
						PrefUtil.savePOINT_SPEND_FAILED(mContext, failedPoint + subValue);
					}
					
					try {
						// subValue / spend_single is the number of units charged, sent with
						// tongjiStr.
						loadManager.getTongjiBean(tongjiStr, subValue/spend_single);
					} catch (Exception e) {}
				}
			}).start();
			
		}
	}
	
	/**
	 * 下载文件
	 * 
	 * @param downloadUrl 下载的路径
	 * @param saveFilePath 存放路径
	 * @param reload 是否删除已有文件重新下载
	 */
	public boolean downloadFile(String downloadUrl, String saveFilePath, boolean reload) {
		
		File file = new File(saveFilePath);
		
		// An existing file is continued unless reload is set, in which case it is deleted and
		// fetched from the start.
		if(file.exists()) {
			if(reload) {
				file.delete();
			} else {
				return downResumeFile(downloadUrl, saveFilePath);
			}
			
		}
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {
            URL url = new URL(downloadUrl);
            URLConnection urlConn = url.openConnection();//打开链接
            
            urlConn.setConnectTimeout(Constant.CONN_TIME_OUT);
            urlConn.setReadTimeout(Constant.READ_TIME_OUT);
            
            bis = new BufferedInputStream(urlConn.getInputStream());
            bos = new BufferedOutputStream(new FileOutputStream(file, false));
            byte[] buffer = new byte[1024 * 100];
            int len;
            while ( (len = bis.read(buffer, 0, 1024 * 100)) != -1) {
            	bos.write(buffer, 0, len);
            	// Each chunk of up to 100 KB advances the shared counter and posts its running
            	// total to the progress bar.
            	mLoadCount = (mLoadCount+len);
            	Message m = new Message();
            	m.obj = mLoadCount;
            	m.what = Constant.MSG_CHANGE_PROGRESS;
            	myHandler.sendMessage(m);
            }
            bos.flush();
            
            // Files under 10000 bytes are deleted and reported as a failure.
            boolean smallerThanTenK = file.length() < 10000;
            boolean result;
        	if(smallerThanTenK) {
        		file.delete();
        		result = false;
        	} else {
        		result = true;
        	}
        	succedCount ++;
        	return result;
        } catch (Exception e) {
        	// Stored for getExceptionShowStr, which formats it for the failure dialog.
        	exceptionDownload = e.toString();
        	e.printStackTrace();
        	return false;
        } finally {
        	if(bis != null) {
        		try {
					bis.close();
				} catch (IOException e) {
				}
        	}
        	if(bos != null) {
        		try {
					bos.close();
				} catch (IOException e) {
				}
        	}
        }
    }
	
	/**    
	     * 断点下载 支持断线续传   
	     */
	    public boolean downResumeFile(String downloadUrl, String saveFilePath) {
	        HttpURLConnection connection = null;
	        RandomAccessFile randomAccessFile = null;
	        InputStream is = null;
	        boolean result;
	        try {
	            File file = new File(saveFilePath);
	            if (!file.exists()) {
	                file.createNewFile();
	            }
	            // Appends at the end of whatever is already on disk, and asks the server for the
	            // rest with a Range header; for example, 300,000 bytes on disk sends
	            // "bytes=300000-".
	            randomAccessFile = new RandomAccessFile(new File(saveFilePath), "rw");
	            long range = randomAccessFile.length();
	            randomAccessFile.seek(range);
	
	            URL url = new URL(downloadUrl);
	            connection = (HttpURLConnection) url.openConnection();
	            connection.setConnectTimeout(Constant.CONN_TIME_OUT);
	            connection.setReadTimeout(Constant.READ_TIME_OUT);
	            connection.setRequestProperty("User-Agent", "NetFox");
	            connection.setRequestProperty("RANGE", "bytes=" + range + "-");
	            byte[] buffer = new byte[1024];
	            is = connection.getInputStream();
	            // A zero content length is taken to mean nothing is left, and it counts as a
	            // success without incrementing succedCount.
	            if (connection.getContentLength() == 0) {
	                return true;
	            }
	            int length = -1;
	            while ((length = is.read(buffer)) != -1) {
	                randomAccessFile.write(buffer, 0, length);
	                mLoadCount = (mLoadCount+length);
	            	Message m = new Message();
	            	m.obj = mLoadCount;
	            	m.what = Constant.MSG_CHANGE_PROGRESS;
	            	myHandler.sendMessage(m);
	            }
	            
	            is.close();
	            randomAccessFile.close();
	            succedCount ++;
	            result = true;
	            
	        } catch (FileNotFoundException fileNotFoundException) {
	        	exceptionDownload = fileNotFoundException.toString()+"resume";
	        	fileNotFoundException.printStackTrace();
	            // This return still runs the finally block, which disconnects the connection and
	            // closes the streams.
	            return false;
	        } catch (Exception exception) {
	        	exceptionDownload = exception.toString()+"resume";
	        	exception.printStackTrace();
	            result = false;
	        } finally {
	            if (connection != null) {
	                connection.disconnect();
	            }
	            try {
	                if (is != null) is.close();
	                if (randomAccessFile != null) randomAccessFile.close();
	            } catch (IOException e) {
	            }
	        }
	        return result;
	    }
	   
	
	public boolean isAllFileAlreadyDownload() {
		// True only if every unit of this term passes unitFileExist; units with size 0 always
		// pass.
		for(int i = 0; i < termCountArray[termIndex]; i ++) {
			if(!unitFileExist(termIndex, i)) {
				return false;
			}
		}
		return true;
	}
	
	public String getAllUnloadFileSizeStr() {
		return CommonUtil.formatFileSize(getAllUnloadFileSizeInt());
	}
	
	public int getAllUnloadFileSizeInt() {
		// Partial files count toward the downloaded total; for example, sizes 100 and 200 with 100
		// and 50 bytes on disk leave 150.
		int fileSize = 0;
		int downloadedSize = 0;
		for(int i = 0; i < termCountArray[termIndex]; i ++) {
			String filePath = storePathDir+termIndex+"_"+i+Constant.FILE_HOUZUI;
			File file = new File(filePath);
			if(file.exists()) {
				downloadedSize += file.length();
			}
			fileSize += singleUnitFileSize[i];
		}
		return fileSize - downloadedSize;
	}
	
	private int getShouldLoadUnitCount() {
		int count = 0;
		// Bounded by the number of unit names rather than termCountArray, and skips units flagged
		// by isHuaweiTryUse because they are free.
		for(int i = 0; i < unitNameArray.length; i ++) {
			if(!unitFileExist(termIndex, i) && !CommonUtil.isHuaweiTryUse(i, termIndex, termAddValue)) {
				count ++;
			}
		}
		return count;
	}
	
	public int getRawTextId(int position) {
		// Raw resource ids are assumed consecutive, with each unit offset from the first id.
		return firstBookRawId + position;
	}
	
	private int getRawExplainId(int position) {
		return firstExplainRawId + position;
	}
	
	
	class UnitListAdapter extends BaseAdapter{
		
		@Override
		public int getCount() {
			if(unitNameArray == null) {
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
			final ViewHolder holder;
			// Holders are built once per inflated row; night-mode backgrounds and line colors are
			// applied only at that point.
			if(convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_unit_play, parent,false);
				holder = new ViewHolder();
				holder.lineLayout = (RelativeLayout) convertView.findViewById(R.id.item_unit_line_layout);
				if(night) {
					holder.lineLayout.setBackgroundResource(R.drawable.btn_item_click_selector_night);
				} else {
					holder.lineLayout.setBackgroundResource(R.drawable.btn_word_more_selector);
				}
				holder.itemRight = (ImageView) convertView.findViewById(R.id.item_right);
				holder.itemTag = (ImageView) convertView.findViewById(R.id.item_unit_tag);
				holder.lineIv = (ImageView) convertView.findViewById(R.id.item_unit_line);
				holder.lineIv.setBackgroundColor(lineResColor);
				holder.wordTextView = (TextView) convertView.findViewById(R.id.item_unit_textview);
				holder.wordTextView.setTextColor(selectTextColor);
				holder.unitLineIv = (ImageView) convertView.findViewById(R.id.item_unit_line_unitname);
				holder.unitLineIv.setBackgroundColor(lineResColor);
				holder.unitNameTextView = (TextView) convertView.findViewById(R.id.item_unit_textview_unitname);
				holder.authorTextView = (TextView) convertView.findViewById(R.id.item_unit_author);
				holder.textView_price = (TextView) convertView.findViewById(R.id.item_unit_textview_price);
				holder.isUpdateTv = (TextView) convertView.findViewById(R.id.item_unit_update);
				
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Rows are recycled, so the price, highlight, marker and tag state are reset on every
			// bind.
			holder.textView_price.setVisibility(View.GONE);
			holder.wordTextView.setTextColor(selectTextColor);
			if(clickPosition == position) {
				holder.wordTextView.setTextColor(getResources().getColor(R.color.common_blue_color));
			}
			if(unitFileExist(termIndex, position)) {
				holder.itemRight.setVisibility(View.VISIBLE);
			} else {
				holder.itemRight.setVisibility(View.INVISIBLE);
				// A missing unit shows "免费" if it is flagged as try-use; otherwise it shows its
				// point price, but only for a logged-in user or after recharge was opened.
				if(CommonUtil.isHuaweiTryUse(position, termIndex, termAddValue)){
					holder.textView_price.setVisibility(View.VISIBLE);
					holder.textView_price.setText("免费");
				} else {
					if(PrefUtil.getUsername(mContext) != null || isShowPoints) {
						holder.textView_price.setVisibility(View.VISIBLE);
						holder.textView_price.setText(spend_single+"积分");
					}
				}
			}
			
			holder.isUpdateTv.setVisibility(View.GONE);
			if(singleUnitFileSize[position] == 0) {
				holder.itemTag.setVisibility(View.GONE);
			} else {
				holder.itemTag.setVisibility(View.VISIBLE);
				
				// The update label applies only to units with a nonzero size that
				// checkDeleteOldFile flagged.
				if(position < isUpdateArray.length) {
					boolean thisUpdate = isUpdateArray[position];
					if(thisUpdate) {
						holder.isUpdateTv.setVisibility(View.VISIBLE);
					} 
				}
			}
			
			
			String wordStr = unitNameArray[position];
			// The name is split at the first "z" into title and author; for example,
			// "第1篇_TitlezAuthor" yields the author "Author" and the title "第1篇_Title".
			int index = wordStr.indexOf("z");
			String authorStr;
			if(index != -1) {
				authorStr = wordStr.substring(index+1);
				wordStr = wordStr.substring(0, index);
			} else {
				authorStr = "";
			}
			holder.authorTextView.setText(authorStr);
			
			holder.unitNameTextView.setVisibility(View.GONE);
			holder.unitLineIv.setVisibility(View.GONE);
			// Titles with these prefixes are split at "_" into a group header and a title; in the
			// example above, the header is "第1篇" and the title is "Title".
			if(wordStr.startsWith("第") || wordStr.startsWith("课外") || wordStr.startsWith("（")) {
				String firstStr = wordStr.substring(0, wordStr.indexOf("_"));
				String secondStr = wordStr.substring(wordStr.indexOf("_")+1);
				holder.unitNameTextView.setText(firstStr);
				holder.wordTextView.setText(secondStr);
				holder.unitNameTextView.setVisibility(View.VISIBLE);
				holder.unitLineIv.setVisibility(View.VISIBLE);
			} else {
				holder.wordTextView.setText(wordStr);
			}
			
			// Listeners are rebound on every bind so they capture this row's current position.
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
					return true;
				}
			});
			return convertView;
		}
		
	}
	
	
	static class ViewHolder{
		TextView textView_price;
		TextView wordTextView;
		TextView authorTextView;
		TextView unitNameTextView;// 篇、课外拓展等
		TextView isUpdateTv;// 是否更新
		ImageView lineIv;
		ImageView unitLineIv;
		ImageView itemTag;
		ImageView itemRight;
		RelativeLayout lineLayout;
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	
	/**
	 * 检查旧的文件应该删除的文件，如果大小和配置文件写的大小一样
	 */
	private void checkDeleteOldFile() {
		if(singleUnitFileSize_old != null) {
			for(int i = 0; i < termCountArray[termIndex]; i ++) {
				boolean isChange = false;
				// Only units whose size changed are checked, and a file is deleted only if its
				// length equals the old size; for example, with an old size of 1,000,000 and a new
				// size of 1,200,000, a 1,000,000-byte file is removed and flagged, while a
				// 400,000-byte partial file is kept.
				if(singleUnitFileSize_old[i] != singleUnitFileSize[i]) {
					String filePath = storePathDir+termIndex+"_"+i+Constant.FILE_HOUZUI;
					File file = new File(filePath);
					long totalLength = 0;
					if(file.exists()) {
						totalLength += file.length();
						if(totalLength == singleUnitFileSize_old[i]) {
							file.delete();
							isChange = true;
						}
					}
				}
				
				if(isChange && i < isUpdateArray.length) {
					isUpdateArray[i] = isChange;
				}
			}
		}
	}

	public boolean unitFileExist(int termIndex, int unit) {
		if(singleUnitFileSize[unit] == 0) {//数组里面为0的不用下载
			return true;
		}
		
		String filePath = storePathDir + termIndex + "_" + unit + Constant.FILE_HOUZUI;
		File file = new File(filePath);
		long totalLength = 0;
		
		// A missing file counts as length 0, and a file at or above the expected size counts as
		// complete.
		if(file.exists()) {
			totalLength += file.length();
		}
		
		if(totalLength < singleUnitFileSize[unit]) {
			return false;
		}
		
		return true;
	}
	
	public String getExceptionShowStr() {
		try {
			if(exceptionDownload == null) {
				return "";
			}
			
			// Five literal server addresses are replaced with the labels ip1 to ip5 before
			// display.
			exceptionDownload = exceptionDownload.replace("203.0.113.1", "ip1");
			exceptionDownload = exceptionDownload.replace("203.0.113.2", "ip2");
			exceptionDownload = exceptionDownload.replace("203.0.113.3", "ip3");
			exceptionDownload = exceptionDownload.replace("203.0.113.4", "ip4");
			exceptionDownload = exceptionDownload.replace("203.0.113.5", "ip5");
			
			// Keeps the text from the first colon onward, so "java.net.SocketTimeoutException:
			// timeout" becomes ": timeout".
			int index = exceptionDownload.indexOf(":");
			if(index != -1) {
				return exceptionDownload.substring(index);
			}
			
			return exceptionDownload;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Code 10 comes from itemClick; once granted, paths are set up and the pending row click
		// is replayed. A denial passes true to initOriginViewAndData.
		if(requestCode == 10) {
			
			if(grantResults == null) {
				initOriginViewAndData(false);
			} else if(grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				initOriginViewAndData(false);
				permissionRequestClick();
			} else {
				initOriginViewAndData(true);
			}
			
		}
		
		// Code 12 is handled like code 10, except that no click is replayed.
		if(requestCode == 12) {
			if(grantResults == null) {
				initOriginViewAndData(false);
			} else if(grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				initOriginViewAndData(false);
			}else {
				initOriginViewAndData(true);
			}
		}
	}
	
	public void permissionRequestClick() {
		if(permissionClickIndex != -1) {
			itemClick(permissionClickIndex);
		}
	}
	
	public void initOriginViewAndData(boolean cancelPermissionRequest) {
		// The storage path is set first so that the later unitFileExist checks read the right
		// directory.
		CommonUtil.initDirAndPath(mContext, cancelPermissionRequest);
		setClickResumePath();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Database and local counter setup need a root path, and run off the main
					// thread.
					if(Constant.WORDS_DIR_PATH != null) {
						DataBaseFactory.initDownloaded(mContext);
						DataBaseFactory.initShengziDb(mContext);
						
						HomeGroupActivity.countFromFile = CommonUtil.loadDonwloadCountFromFile();
						HomeGroupActivity.destoryList = CommonUtil.loadDestoryFromFile();
					}
				} catch (Exception e) {
				}
			}
		}).start();
		
		try {
			if(PrefUtil.getUsername(mContext) != null) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						QueryPointBean bean = loadManager.getQueryPointBean();
						if(bean != null && bean.getCode() == 0) {
							// A server balance that is not above the local one clears the stored
							// failed-spend total; the server balance then overwrites the local
							// one.
							if(bean.getCountPoints() <= PrefUtil.getPoints(mContext)) {
								PrefUtil.savePOINT_SPEND_FAILED(mContext, 0);
							}
							PrefUtil.savePoints(mContext, bean.getCountPoints());
						}
					}
				}).start();
			} else if(Constant.WORDS_DIR_PATH != null){
				final String[] infoArray = CommonUtil.loadUserInfoFromFile();
				// Without a logged-in username, stored credentials are used only if the file
				// yields exactly a two-element array, taken as the login pair.
				if(infoArray != null && infoArray.length == 2) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							UserBean userBean = loadManager.getLoginBean(infoArray[0], infoArray[1]);
							if(userBean != null && userBean.getCode() == 0) {
								PrefUtil.saveUsername(mContext, userBean.getUsername());
								PrefUtil.savePoints(mContext, userBean.getPoints());
							}
						}
					}).start();
				}
			}
		} catch (Exception e) {
		}
	}

	private void setClickResumePath() {
		// Only the three zero-term constants change the path; any other term keeps the one from
		// the Intent.
		if(termAddValue == Constant.ZERO_TERM_BEISONG_PRIMARY) {
			storePathDir = Constant.STORAGE_PATH_ROOT_PREFIX_EXAM_BEISONG_PRIMARY;
		} else if(termAddValue == Constant.ZERO_TERM_BEISONG_JUNIOR) {
			storePathDir = Constant.STORAGE_PATH_ROOT_PREFIX_EXAM_BEISONG_JUNIOR;
		} else if(termAddValue == Constant.ZERO_TERM_BEISONG_SENIOR) {
			storePathDir = Constant.STORAGE_PATH_ROOT_PREFIX_EXAM_BEISONG_SENIOR;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		int first = mListView.getFirstVisiblePosition();
		// If the last clicked row is more than 3 rows below the first visible one, the saved
		// scroll moves 2 rows down; for example, first 10 and click 15 saves 12.
		if(clickPosition != 0 && (clickPosition-first>3)) {
			PrefUtil.saveListViewScrollIndex(mContext, termindex_and_addvalue, first+2);
		} else {
			PrefUtil.saveListViewScrollIndex(mContext, termindex_and_addvalue, first);
		}
		
		PrefUtil.saveUnitLastClickIndex(mContext, termindex_and_addvalue, clickPosition);
	}
	
	
}
