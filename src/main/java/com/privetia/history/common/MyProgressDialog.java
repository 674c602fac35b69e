/*
 * Wraps a non-cancelable Dialog that shows download progress as a bar, a megabyte count and a
 * percentage. The constructor inflates the layout and picks a dark or common header background;
 * callers then set the maximum with setMax before feeding setProgress, which closes the dialog
 * itself once progress equals the maximum.
 */
package com.privetia.history.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privetia.history.R;

import java.text.DecimalFormat;

public class MyProgressDialog {
	
	private TextView sizeTv;
	private TextView percentTv;
	private TextView tipTv;
	private ProgressBar progressBar;
	private Context mContext;
	private Dialog downloadDialog;
	private int max ;

	/**
	 * context must be an Activity, since the layout is inflated through its LayoutInflater.
	 */
	public MyProgressDialog(Context context, boolean isfullscreen){
		this.mContext = context;
		initDownloadDialog(isfullscreen);
	}
	
	/**
	 * 初始化下载框
	 */
	private void initDownloadDialog(boolean isfullscreen) {
		View downloadProgressDialog = ((Activity) mContext).getLayoutInflater().inflate(R.layout.dialog_download, null);
		downloadDialog = new Dialog(mContext, R.style.commondialog);
		sizeTv = (TextView) downloadProgressDialog.findViewById(R.id.download_size_tv);
		percentTv = (TextView) downloadProgressDialog.findViewById(R.id.download_percent_tv);
		tipTv = (TextView) downloadProgressDialog.findViewById(R.id.download_tip);
		progressBar = (ProgressBar) downloadProgressDialog.findViewById(R.id.download_progressbar);
		View dialogHead = downloadProgressDialog.findViewById(R.id.dialog_content_layout);
		if(isfullscreen){
			dialogHead.setBackgroundColor(mContext.getResources().getColor(R.color.dark_bg_color));
		} else {
			dialogHead.setBackgroundColor(mContext.getResources().getColor(R.color.commonbg_color));
		}
		downloadDialog.setContentView(downloadProgressDialog);
		// Back presses and outside touches don't close it; cancel() or reaching max in setProgress
		// does.
		downloadDialog.setCancelable(false);
	}
	
	public void setMax(int max){
		this.max = max;
		progressBar.setMax(max);
	}
	
	public void setTip(String tip){
		tipTv.setText(tip);
	}
	
	public boolean isShowing(){
		return downloadDialog.isShowing();
	}
	
	public void setProgress(int progress){
		// Reaching exactly max closes the dialog instead of drawing 100%; with max still 0 because
		// setMax was never called, a progress of 0 closes it at once.
		if(progress == max){
			cancel();
		} else {
			progressBar.setProgress(progress);
			DecimalFormat decimalFormat = new DecimalFormat("0.0");
			// Sizes are in MiB with one decimal: progress 1572864 of max 3145728 shows "1.5/3.0M"
			// and 50%.
			String size = decimalFormat.format((float)progress/1024/1024) +
					"/" + decimalFormat.format((float)max/1024/1024)+"M";
			sizeTv.setText(size);
			
			int percentInt = (int) ((float)progress/max*100);
			// Progress above max would compute over 100, so the percentage is capped there.
			percentInt = percentInt > 100 ? 100 : percentInt;
			String percent = percentInt + "%";
			percentTv.setText(percent);
		}
	}
	
	public void show(){
		downloadDialog.show();
	}
	
	public void cancel(){
		downloadDialog.cancel();
	}
}
