/*
 * Builds one GET URL per server call and parses the reply into a JSONObject. Each public method
 * names an endpoint and its parameters. Account-bound calls add the username saved in PrefUtil, so
 * they use whoever is logged in at the time of the call. Bean-returning methods pass any reply to
 * the bean whatever its code, while the boolean and JSONObject methods accept only a reply whose
 * code is 0. Calls block on network I/O, and the activities here invoke them from background
 * threads.
 */
package com.privetia.history.net;

import android.content.Context;

import com.privetia.history.bean.ChangePointBean;
import com.privetia.history.bean.QueryPointBean;
import com.privetia.history.bean.UserBean;
import com.privetia.history.common.Constant;
import com.privetia.history.common.PrefUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The calls to the app's server: GET Constant.URL_IP + Constant.URL_DIR_ROOT + "/api/" + name, each
 * answered with a JSON object. A call that gets no answer returns null.
 */
public class LoadDataManager {

	private static LoadDataManager instance;
	private Context mContext;

	private LoadDataManager(Context context) {
		// The application context is kept, so the singleton does not hold an activity in memory.
		mContext = context.getApplicationContext();
	}

	/**
	 * synchronized so that two threads cannot create two instances; the context argument is
	 * ignored after the first call.
	 */
	public static synchronized LoadDataManager getInstance(Context context) {
		if (instance == null) {
			instance = new LoadDataManager(context);
		}
		return instance;
	}

	public UserBean getLoginBean(String username, String password) {
		JSONObject json = request("login", "username", username, "password", password);
		// A null bean means there was no usable reply; a reply with a non-zero code still yields a
		// bean, and the caller checks its code.
		return json == null ? null : new UserBean(json);
	}

	/** 当前帐号在服务器上的积分 */
	public QueryPointBean getQueryPointBean() {
		JSONObject json = request("points", "username", PrefUtil.getUsername(mContext));
		return json == null ? null : new QueryPointBean(json);
	}

	/** 从当前帐号扣除积分 */
	public ChangePointBean getSpendPointBean(int points) {
		JSONObject json = request("spend", "username", PrefUtil.getUsername(mContext), "points", String.valueOf(points));
		return json == null ? null : new ChangePointBean(json);
	}

	/** 统计下载的单元数，成功时返回 true */
	public boolean getTongjiBean(String tongjiStr, int count) {
		// Example: a name of "a" and a count of 3 produce the query ?name=a&count=3.
		return isOk(request("tongji", "name", tongjiStr, "count", String.valueOf(count)));
	}

	/** 给手机号发送验证码 */
	public boolean sendPhoneCode(String phone) {
		return isOk(request("phonecode", "username", PrefUtil.getUsername(mContext), "phone", phone));
	}

	/** 用验证码验证当前帐号的手机号 */
	public boolean verifyPhone(String phone, String code) {
		return isOk(request("verifyphone", "username", PrefUtil.getUsername(mContext), "phone", phone, "code", code));
	}

	/** 充值下单：订单号和微信支付的参数，没有应答时为 null */
	public JSONObject getPayOrder(int money) {
		JSONObject json = request("payorder", "username", PrefUtil.getUsername(mContext), "money", String.valueOf(money));
		// A reply with a non-zero code is dropped here as well, so null covers both a missing
		// reply and a refused order.
		return isOk(json) ? json : null;
	}

	/** 服务器是否已收到这笔订单的付款 */
	public boolean isOrderPaid(String orderNumber) {
		JSONObject json = request("payresult", "username", PrefUtil.getUsername(mContext), "order", orderNumber);
		// A missing paid field reads as false, and so does any failed or refused request.
		return isOk(json) && json.optBoolean("paid");
	}

	/** 最新版本：versionCode、versionName 和安装包的路径 url，没有应答时为 null */
	public JSONObject getLatestVersion() {
		JSONObject json = request("version");
		return isOk(json) ? json : null;
	}

	private static boolean isOk(JSONObject json) {
		// A missing code reads as -1, which never counts as success.
		return json != null && json.optInt("code", -1) == 0;
	}

	/** @param params names and values, in turn */
	private JSONObject request(String name, String... params) {
		HttpURLConnection connection = null;
		try {
			StringBuilder url = new StringBuilder(Constant.URL_IP + Constant.URL_DIR_ROOT + "/api/" + name);
			// Parameters come in name/value pairs, so i steps by 2 and the first pair starts the
			// query with "?". An odd-length list throws on params[i + 1], and the catch turns that
			// into null.
			for (int i = 0; i < params.length; i += 2) {
				url.append(i == 0 ? "?" : "&").append(params[i]).append("=")
						.append(URLEncoder.encode(String.valueOf(params[i + 1]), "utf-8"));
			}
			connection = (HttpURLConnection) new URL(url.toString()).openConnection();
			connection.setConnectTimeout(Constant.CONN_TIME_OUT);
			connection.setReadTimeout(Constant.READ_TIME_OUT);
			// getInputStream throws for HTTP error statuses, so those replies also end as null.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int count;
			while ((count = in.read(buffer)) != -1) {
				body.write(buffer, 0, count);
			}
			in.close();
			// A body that is not a JSON object throws a JSONException, which the catch below turns
			// into null.
			return new JSONObject(body.toString("utf-8"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null) {
				// Runs after both success and failure, releasing the connection.
				connection.disconnect();
			}
		}
	}
}
