/*
 * Builds the view for one dictionary entry held in a ZiBean: the constructor inflates the layout,
 * and initView then looks up the five text views and has initData fill them with the word, the
 * second pinyin, the radical, the stroke count and the cleaned-up content. initData needs the
 * views to be found first, so initView runs the lookups before calling it. changeFontAndSize runs
 * at the start of initView and reads the font style and text size from preferences into fields.
 */
package com.privetia.history.query;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.privetia.history.HomeGroupActivity;
import com.privetia.history.R;
import com.privetia.history.common.PrefUtil;

public class QueryResultView_zi{
	private Activity mActivity;
	private ZiBean mZiBean;
	private View rootView;
	
	private TextView wordTv;
	private TextView pingyinTv;
	private TextView bushouTv;
	private TextView bihuaTv;
	private TextView contentTv;

	public QueryResultView_zi(Activity activity, ZiBean ziBean) {
		this.mActivity = activity;
		this.mZiBean = ziBean;
		this.rootView = LayoutInflater.from(activity).inflate(R.layout.query_result_zi, null);
		this.initView();
	}
	
	public View getView() {
		return this.rootView;
	}
	
	public void initView() {
		changeFontAndSize();
		
		this.wordTv = (TextView)this.rootView.findViewById(R.id.query_result_zi_word);
		this.pingyinTv = (TextView)this.rootView.findViewById(R.id.query_result_zi_pinyin_value);
		this.bushouTv = (TextView)this.rootView.findViewById(R.id.query_result_zi_bushou_value);
		this.bihuaTv = (TextView)this.rootView.findViewById(R.id.query_result_zi_bihua_value);
		this.contentTv = (TextView)this.rootView.findViewById(R.id.query_result_zi_content_value);
		
		this.initData();
	}
	
	private void initData() {
		this.wordTv.setText(this.mZiBean.getWord());
		this.pingyinTv.setText(this.mZiBean.getPinYin_2());
		this.bushouTv.setText(this.mZiBean.getBuShou());
		this.bihuaTv.setText(this.mZiBean.getBiHua());
		
		this.contentTv.setText(this.formatData());
	}
	
	/**
	 * The content must be non-null. Example: "好<br>释义一<br>释义二<br>笔画数：6<br>" loses its leading
	 * word, then the leading tag, and is then cut before 笔画数 to "释义一<br>释义二<br>". After the
	 * trailing tag is dropped it becomes "释义一<br>释义二", and the replace turns that into
	 * "释义一\n\n•释义二".
	 */
	private String formatData() {
		String content = this.mZiBean.getContent();
		
		if(content.startsWith(mZiBean.getWord())) {
			// Only one character is removed, so this trims the word fully only when the word is a
			// single character.
			content = content.substring(1);
		}
		
		if(content.startsWith("<br>")) {
			content = content.substring(4);
		}
		int bihuaIndex = content.indexOf("笔画数");
		// An index of -1, meaning the marker is absent, keeps the whole text, and so does a marker
		// at index 0 or 1.
		if(bihuaIndex > 1) {
			content = content.substring(0, bihuaIndex);
		}
		if(content.endsWith("<br>")) {
			content = content.substring(0, content.length() - 4);
		}
		
		// The check is repeated so that up to two trailing tags are removed.
		if(content.endsWith("<br>")) {
			content = content.substring(0,  content.length()-4);
		}
		
		content = content.replaceAll("<br>", "\n\n•");
		
		return content;
	}
	
	
	/**
	 * This field is static, so every instance shares it, and the most recent call to
	 * changeFontAndSize sets it for all of them.
	 */
	public static Typeface typeface = null;
	public int fontSize;
	public void changeFontAndSize() {
		int fontStyle = PrefUtil.get_PLAY_TEXT_FONT_STYLE(mActivity);
		// Style 0 and any value other than 1 both leave the default font, which is null.
		if (fontStyle == 0) {
			typeface = null;
		} else if (fontStyle == 1) {
			typeface = HomeGroupActivity.pingfangTypeface;
		} else {
			typeface = null;
		}
		fontSize = PrefUtil.get_PLAY_TEXT_SIZE(mActivity);
	}
	
}
