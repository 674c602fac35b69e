/*
 * Builds the "more" screen as a plain view rather than an activity: the constructor inflates the
 * layout and initView wires every row to an activity launch, a confirmation dialog, a WeChat share
 * or a version check. The logged-in and logged-out parts of the screen are switched by
 * changeLoginStat, which reads the saved username, points and phone from PrefUtil. It runs at the
 * end of initView, after logout or account destruction, and from onResume. The static typeface is
 * applied only inside initView, so it must be set, for example through changeFontAndSize, before
 * an instance is created.
 */
package com.privetia.history;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privetia.history.common.BuilderDialog;
import com.privetia.history.common.CommonUtil;
import com.privetia.history.common.PrefUtil;
import com.privetia.history.common.Util_weixin;
import com.privetia.history.more.AboutUsActivity;
import com.privetia.history.more.ChangjianQuestionActivity;
import com.privetia.history.more.LoginActivity;
import com.privetia.history.more.VerifyPersonInfoActivity;
import com.privetia.history.update.CheckVersionManager;
import com.privetia.history.update.CheckVersionManager.ICheckManager;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yuefu.soundchinese.wxapi.WXPayEntryActivity;

public class MoreInfoView{
	private Activity mActivity;
	private View rootView;
	private RelativeLayout notLoginLayout;
	private RelativeLayout loginEdLayout;
	private RelativeLayout myPointsLayout;
	private TextView usernameTv;
	private TextView chongzhiTv;
	private TextView myPointsValueTv;
	private ImageView verifyPhontIv;
	private TextView zhuxiaoTv;
	private TextView destoryZhanghaoTv;
	/**
	 * Shared by all instances and read only during construction, so changing it later does not
	 * restyle views that already exist.
	 */
	public static Typeface typeface;
	public int fontSize;
	
	
	public MoreInfoView(Activity activity) {
		this.mActivity = activity;
		// With a null parent the layout's root layout attributes are not applied; the host places
		// the view by calling getView.
		rootView = LayoutInflater.from(activity).inflate(R.layout.activity_group_more, null);
		// Must run after rootView is assigned, because every lookup in initView goes through it.
		initView();
	
	}
	
	public View getView() {
		return rootView;
	}
	
	private void initView() {
		
		notLoginLayout = (RelativeLayout) rootView.findViewById(R.id.more_personal_notlogin);
		loginEdLayout = (RelativeLayout) rootView.findViewById(R.id.more_personal_login_ed);
		usernameTv = (TextView) rootView.findViewById(R.id.more_personal_username_tv);
		myPointsValueTv = (TextView) rootView.findViewById(R.id.more_personal_point_tv);
		chongzhiTv = (TextView) rootView.findViewById(R.id.more_personal_chongzhi);
		verifyPhontIv = (ImageView) rootView.findViewById(R.id.iv_verify_phone);
		zhuxiaoTv = (TextView) rootView.findViewById(R.id.more_zhuxiao_v);
		destoryZhanghaoTv = (TextView) rootView.findViewById(R.id.more_destory_zhanghao_tv);
		
		// A null typeface here leaves the platform default font in place.
		usernameTv.setTypeface(typeface);
		myPointsValueTv.setTypeface(typeface);
		chongzhiTv.setTypeface(typeface);
		zhuxiaoTv.setTypeface(typeface);
		destoryZhanghaoTv.setTypeface(typeface);
		((TextView) rootView.findViewById(R.id.more_advice_tv)).setTypeface(typeface);
		((TextView) rootView.findViewById(R.id.more_aboutus_tv)).setTypeface(typeface);
		((TextView) rootView.findViewById(R.id.more_checkupdate_tv)).setTypeface(typeface);
		((TextView) rootView.findViewById(R.id.more_personal_notlogin_tv)).setTypeface(typeface);
		
		
		notLoginLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CommonUtil.gotoActivity(mActivity, null, LoginActivity.class, false);
			}
		});
		chongzhiTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CommonUtil.gotoActivity(mActivity, null, WXPayEntryActivity.class, false);
				
			}
		});
		verifyPhontIv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Uses the overload without the trailing boolean, unlike the login and recharge
				// rows.
				CommonUtil.gotoActivity(mActivity, null, VerifyPersonInfoActivity.class);
			}
		});
		
		zhuxiaoTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Logout only takes effect on the positive button, which clears the saved name,
				// points, phone and user file, then refreshes the screen to the logged-out state.
				new BuilderDialog(mActivity) {
					public void positiveDo(Dialog dialog) {
						dialog.cancel();
						PrefUtil.saveUsername(mActivity, null);
						PrefUtil.savePoints(mActivity, 0);
						PrefUtil.savePhone(mActivity, null);
						CommonUtil.saveUserInfoToFile("", "");
						changeLoginStat();
					};
				}.show("提示", "确定要退出登录吗？", "确定", "取消", true);
			}
		});
		destoryZhanghaoTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Destruction needs two confirmations in a row; the outer dialog only opens the
				// second one, and nothing changes if either is cancelled.
				new BuilderDialog(mActivity) {
					@Override
					public void positiveDo(Dialog dialog) {
						dialog.cancel();
						new BuilderDialog(mActivity) {
							@Override
							public void positiveDo(Dialog dialog) {
								// The username has to be read before saveUsername clears it, or a
								// null name would be recorded as destroyed.
								String username = PrefUtil.getUsername(mActivity);
								CommonUtil.saveDestoryToFile(username);
								// The in-memory list is updated only when it has been created; the
								// file write above happens either way.
								if(HomeGroupActivity.destoryList != null)
									HomeGroupActivity.destoryList.add(username);
								PrefUtil.saveUsername(mActivity, null);
								PrefUtil.savePoints(mActivity, 0);
								PrefUtil.savePhone(mActivity, null);
								CommonUtil.saveUserInfoToFile("", "");
								changeLoginStat();
								CommonUtil.showToast(mActivity, "帐号已销毁");
							}
						}.show("提示", "注销后，销毁的数据将无法恢复，确定继续执行吗？", "继续注销", "取消", false);
					}
				}.show("提示", "提醒！！\n如果不需要再使用该帐号登录软件，可以对帐号进行注销。注销后，该帐号的所有信息都将被销毁，无法再次登录。确定要注销该帐号吗？", "确定注销", "取消", false);
			}
		});
		rootView.findViewById(R.id.more_share_friend).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The argument picks the share target in shareToWeixin: 0 posts to the timeline
				// and 1 sends to a chat.
				shareToWeixin(0);
			}
		});
		rootView.findViewById(R.id.more_share_weixin).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareToWeixin(1);
			}
		});
		rootView.findViewById(R.id.more_advice).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//帮助
				CommonUtil.gotoActivity(mActivity, null, ChangjianQuestionActivity.class, false);
			}
		});
		rootView.findViewById(R.id.more_aboutus).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//关于我们
				CommonUtil.gotoActivity(mActivity, null, AboutUsActivity.class);
			}
		});
		rootView.findViewById(R.id.more_checkupdate).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only onPre gives feedback, a "checking" toast; onPost does nothing, so any
				// result has to come from the manager itself.
				CheckVersionManager.getManager().checkVersion(mActivity, new ICheckManager() {
					@Override
					public void onPre() {
						CommonUtil.showToast(mActivity, "检查中，请稍候...");
					}
					@Override
					public void onPost() {
					}
				});
			}
		});
		// Visibility is decided once at construction and is not checked again in onResume.
		if(CommonUtil.isShowKetangbang(mActivity)) {
			rootView.findViewById(R.id.more_download_high).setVisibility(View.VISIBLE);
		} else {
			rootView.findViewById(R.id.more_download_high).setVisibility(View.GONE);
		}
		rootView.findViewById(R.id.more_download_high).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new BuilderDialog(mActivity) {
					@Override
					public void positiveDo(Dialog dialog) {
						dialog.cancel();
					}
				}.showKetangBangDialog("确定");
			}
		});
		
		changeLoginStat();
	}
	
	/**
	 * Style 1 selects the shared pingfang typeface, while 0 and any other value fall back to null,
	 * the default font. This only updates the static field and fontSize; views that already exist
	 * keep their current font.
	 */
	public void changeFontAndSize() {
		int style = PrefUtil.get_PLAY_TEXT_FONT_STYLE(mActivity);
		if (style == 0) {
			typeface = null;
		} else if (style == 1) {
			typeface = HomeGroupActivity.pingfangTypeface;
		} else {
			typeface = null;
		}
		fontSize = PrefUtil.get_PLAY_TEXT_SIZE(mActivity);
	}

	/**
	 * Creates and registers an API client on every call, builds a webpage message with a title, a
	 * description and the app icon as its thumbnail, then hands the request to WeChat.
	 */
	private void shareToWeixin(int type){
		String appId = "YOUR_WECHAT_APP_ID";
		IWXAPI api = WXAPIFactory.createWXAPI(mActivity, appId);
		api.registerApp(appId);

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "https://a.app.qq.com/o/simple.jsp?pkgname=com.yuefu.soundchinese";
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "小初高有声语文课本";
		msg.description = "小学、初中、高中各个年级的语文有声课本学习。";
		Bitmap thumb = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.icon_app);
		msg.thumbData = Util_weixin.bmpToByteArray(thumb, true);
		
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage"); //transaction字段用于唯一标识一个请求  
		req.message = msg;
		// Any value other than 0 selects a chat session, so only 0 posts to the timeline.
		req.scene = type == 0 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;	//朋友圈 / 微信好友
		api.sendReq(req);

	}
	/**
	 * Appends the current millisecond time to the type, so "webpage" at 12345 ms gives
	 * "webpage12345"; a null type gives just "12345". Two calls in the same millisecond give the
	 * same id.
	 */
	private String buildTransaction(final String type) {  
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();  
    } 

	/**
	 * Refreshes the state when the host comes back to the front, for example after the login or
	 * verification activity closes.
	 */
	protected void onResume() {
		changeLoginStat();
	}
	private void changeLoginStat() {
		// A null saved username counts as logged out, whatever the phone or points say.
		if(PrefUtil.getUsername(mActivity) == null) {
			// Logged out with points above zero hides the login entry; for example, points 5 hide
			// it and points 0 show it.
			if(PrefUtil.getPoints(mActivity) > 0) {
				notLoginLayout.setVisibility(View.GONE);
			} else {
				notLoginLayout.setVisibility(View.VISIBLE);
			}
			loginEdLayout.setVisibility(View.GONE);
			zhuxiaoTv.setVisibility(View.GONE);
			destoryZhanghaoTv.setVisibility(View.GONE);
		} else {
			notLoginLayout.setVisibility(View.GONE);
			loginEdLayout.setVisibility(View.VISIBLE);
			zhuxiaoTv.setVisibility(View.VISIBLE);
			destoryZhanghaoTv.setVisibility(View.VISIBLE);
			// Reads the saved values again, so the text matches whatever the login activity saved.
			usernameTv.setText(PrefUtil.getUsername(mActivity));
			myPointsValueTv.setText("积分  " + PrefUtil.getPoints(mActivity));
			String phone = PrefUtil.getPhone(mActivity);
			// A phone of three or more characters counts as verified; null or a value of two
			// characters or fewer shows the not-verified icon.
			if(phone != null && phone.length() > 2) {
				verifyPhontIv.setImageResource(R.drawable.ic_already_verify);
			} else {
				verifyPhontIv.setImageResource(R.drawable.ic_not_verify);
			}
		}
	}
	
	
	
}
