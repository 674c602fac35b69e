/*
 * Runs a two-step phone check. The get-code button stores the trimmed phone number and asks the
 * server to send a code; the submit button then verifies that stored number with the typed code.
 * Both requests run on background threads and report a Boolean to the handler, which tells them
 * apart by msg.what. A sent code starts a 60-second countdown on the get-code view, and a
 * successful check saves the number and closes the screen.
 */
package com.privetia.history.more;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.privetia.history.BaseActivity;
import com.privetia.history.R;
import com.privetia.history.common.MyCountDownTimer;
import com.privetia.history.common.PrefUtil;
import com.privetia.history.net.LoadDataManager;

/**
 * 手机验证：获取验证码（倒计时）后提交，验证成功保存手机号
 */
public class VerifyPersonInfoActivity extends BaseActivity {

	private static final int MSG_CODE_SENT = 1;
	private static final int MSG_VERIFIED = 2;

	private EditText phoneEt;
	private EditText codeEt;
	private TextView getCodeTv;
	private TextView tipTv;
	/**
	 * Set only by the get-code button, so submit verifies the number the code was sent to, not
	 * whatever the field holds now; it is null until that button is used.
	 */
	private String phone;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Both message kinds carry a Boolean, and this unboxing relies on request always
			// sending one.
			boolean ok = (Boolean) msg.obj;
			if (msg.what == MSG_CODE_SENT) {
				if (ok) {
					tipTv.setText("验证码已发送");
					// The countdown runs 60 * 1000 ms in total with a 1000 ms tick, which gives 60
					// one-second steps.
					new MyCountDownTimer(getCodeTv, 60 * 1000, 1000).start();
				} else {
					tipTv.setText("验证码发送失败，请稍后再试");
				}
			} else if (ok) {
				PrefUtil.savePhone(mContext, phone);
				showToast("验证成功");
				finish();
			} else {
				tipTv.setText("验证码不正确");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verify_phone);
		setTopbarTitle("手机验证");
		phoneEt = (EditText) findViewById(R.id.verify_phone);
		codeEt = (EditText) findViewById(R.id.verify_code);
		getCodeTv = (TextView) findViewById(R.id.verify_get_code);
		tipTv = (TextView) findViewById(R.id.verify_tip);
		getCodeTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				phone = phoneEt.getText().toString().trim();
				if (phone.length() == 0) {
					tipTv.setText("请输入手机号");
					return;
				}
				request(MSG_CODE_SENT, null);
			}
		});
		findViewById(R.id.verify_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				request(MSG_VERIFIED, codeEt.getText().toString().trim());
			}
		});
	}

	/** code null asks for a code for the phone; otherwise verifies the phone with it */
	private void request(final int what, final String code) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				LoadDataManager manager = LoadDataManager.getInstance(mContext);
				// A null code selects the send branch; an empty typed code is not null, so it goes
				// to verifyPhone.
				boolean ok = code == null ? manager.sendPhoneCode(phone) : manager.verifyPhone(phone, code);
				handler.obtainMessage(what, ok).sendToTarget();
			}
		}).start();
	}
}
