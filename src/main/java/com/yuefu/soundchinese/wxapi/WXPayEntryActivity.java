/*
 * Lets the user pick a recharge amount, asks the server for a pay order on a background thread,
 * and passes that order to the WeChat SDK as a PayReq. The SDK reports back through handleIntent
 * and onResp, which starts a second background call asking the server whether the order was paid.
 * Both background calls post their result to the handler, which either builds the payment request
 * or shows the outcome. orderNumber is the state the two halves share: it is set when an order
 * reaches payWithWeixin, and onResp does nothing while it is still null.
 */
package com.yuefu.soundchinese.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.privetia.history.BaseActivity;
import com.privetia.history.R;
import com.privetia.history.net.LoadDataManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * 充值：选择金额，向服务器下单，交给微信支付；微信支付的结果由 IWXAPIEventHandler 报回，
 * 再向服务器确认这笔订单是否已付款。
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

	private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
	/**
	 * The two message kinds the handler tells apart; MSG_ORDER carries the order JSONObject,
	 * MSG_RESULT a Boolean.
	 */
	private static final int MSG_ORDER = 1;
	private static final int MSG_RESULT = 2;

	private IWXAPI api;
	private TextView resultTv;
	private String orderNumber;

	/**
	 * Created with the activity, so it runs on the main thread and may touch resultTv; every
	 * message that is not MSG_ORDER is treated as a result whose obj must be a Boolean.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == MSG_ORDER) {
				payWithWeixin((JSONObject) msg.obj);
			} else if ((Boolean) msg.obj) {
				resultTv.setText("支付成功，积分已到帐");
			} else {
				resultTv.setText("支付未完成，积分没有变化");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		setTopbarTitle("充值");
		resultTv = (TextView) findViewById(R.id.pay_result);
		// handleIntent runs here as well as in onNewIntent, so a pay response that arrives by
		// starting a fresh instance is still handled.
		api = WXAPIFactory.createWXAPI(this, WX_APP_ID);
		api.registerApp(WX_APP_ID);
		api.handleIntent(getIntent(), this);
		findViewById(R.id.pay_weixin).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int checked = ((RadioGroup) findViewById(R.id.pay_amounts)).getCheckedRadioButtonId();
				// The 30 and 12 buttons map to their amounts, and any other choice, including
				// nothing checked (-1), falls back to 6.
				final int money = checked == R.id.pay_amount_30 ? 30 : checked == R.id.pay_amount_12 ? 12 : 6;
				resultTv.setText("下单中，请稍候...");
				new Thread(new Runnable() {
					@Override
					public void run() {
						handler.obtainMessage(MSG_ORDER, LoadDataManager.getInstance(mContext).getPayOrder(money)).sendToTarget();
					}
				}).start();
			}
		});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent current, and onNewIntent is how a single-top instance receives
		// the SDK's answer.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	private void payWithWeixin(JSONObject order) {
		if (order == null) {
			resultTv.setText("下单失败，请检查网络后重试");
			return;
		}
		// optString returns "" for a missing key, so orderNumber is non-null from here on, even if
		// the server omitted it.
		orderNumber = order.optString("orderNumber");
		PayReq req = new PayReq();
		req.appId = WX_APP_ID;
		req.partnerId = order.optString("partnerId");
		req.prepayId = order.optString("prepayId");
		req.nonceStr = order.optString("nonceStr");
		req.timeStamp = order.optString("timeStamp");
		req.packageValue = "Sign=WXPay";
		req.sign = order.optString("sign");
		// sendReq returns false when the request cannot be handed to WeChat, as happens on a
		// device without the app; the order is then left unpaid.
		if (!api.sendReq(req)) {
			resultTv.setText("没有打开微信，支付未完成，积分没有变化");
		}
	}

	@Override
	public void onReq(BaseReq req) {
	}

	/** 微信支付报回结果后，以服务器的订单状态为准 */
	@Override
	public void onResp(BaseResp resp) {
		// resp.errCode is never read; only the server's answer from isOrderPaid decides what the
		// screen shows.
		if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX || orderNumber == null) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				handler.obtainMessage(MSG_RESULT, LoadDataManager.getInstance(mContext).isOrderPaid(orderNumber)).sendToTarget();
			}
		}).start();
	}
}
