/*
 * Checks the entered account locally, then logs in on a background thread and hands the UserBean
 * to the main-thread handler in a message. The handler shows a network error for a null bean and a
 * credential error for a non-zero code. Otherwise it stores the account details and finishes the
 * screen.
 */
package com.privetia.history.more;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.privetia.history.BaseActivity;
import com.privetia.history.HomeGroupActivity;
import com.privetia.history.R;
import com.privetia.history.bean.UserBean;
import com.privetia.history.common.CommonUtil;
import com.privetia.history.common.PrefUtil;
import com.privetia.history.net.LoadDataManager;

/**
 * 登录：成功后保存帐号、积分和手机号，并写入用户文件供下次启动时自动登录
 */
public class LoginActivity extends BaseActivity {

	private EditText usernameEt;
	private EditText passwordEt;
	private TextView tipTv;

	/**
	 * Created on the main thread, so handleMessage runs there and may update views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			UserBean bean = (UserBean) msg.obj;
			if (bean == null) {
				tipTv.setText("网络连接失败，请稍后再试");
			} else if (bean.getCode() != 0) {
				tipTv.setText("帐号或密码错误");
			} else {
				PrefUtil.saveUsername(mContext, bean.getUsername());
				PrefUtil.savePoints(mContext, bean.getPoints());
				PrefUtil.savePhone(mContext, bean.getPhone());
				CommonUtil.saveUserInfoToFile(bean.getUsername(), passwordEt.getText().toString());
				showToast("登录成功");
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		setTopbarTitle("登录");
		usernameEt = (EditText) findViewById(R.id.login_username);
		passwordEt = (EditText) findViewById(R.id.login_password);
		tipTv = (TextView) findViewById(R.id.login_tip);
		findViewById(R.id.login_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the username is trimmed; the password is used as typed, so spaces in it
				// count.
				login(usernameEt.getText().toString().trim(), passwordEt.getText().toString());
			}
		});
	}

	private void login(final String username, final String password) {
		if (username.length() == 0 || password.length() == 0) {
			tipTv.setText("请输入帐号和密码");
		} else if (CommonUtil.isUserDesotry(HomeGroupActivity.destoryList, username)) {
			tipTv.setText("该帐号已注销，不能再登录");
		} else {
			tipTv.setText("登录中，请稍候...");
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The network call runs off the main thread, and its result, which may be
					// null, travels as msg.obj.
					handler.obtainMessage(0, LoadDataManager.getInstance(mContext).getLoginBean(username, password)).sendToTarget();
				}
			}).start();
		}
	}
}
