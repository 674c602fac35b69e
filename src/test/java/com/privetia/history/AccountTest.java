/*
 * Robolectric tests of the account features reached from the more tab: log in, refused logins, log
 * out, account destruction, phone verification, a recharge that ends unpaid, and sharing. Each
 * test drives the screens through AppRunner against the stub server from AppTestBase. It then
 * checks three things: what the windows show, what PrefUtil and the CommonUtil user files persist,
 * and the stub's record of the account.
 */
package com.privetia.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetia.history.common.CommonUtil;
import com.privetia.history.common.PrefUtil;
import com.privetia.history.more.LoginActivity;
import com.privetia.history.more.VerifyPersonInfoActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.yuefu.soundchinese.wxapi.WXPayEntryActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.Arrays;

public class AccountTest extends AppTestBase {

	/**
	 * Registers the account on the stub and stores the name and points in preferences before
	 * starting, so the app opens already logged in without passing through LoginActivity.
	 */
	private HomeGroupActivity loggedIn(String user, int points) {
		stub.addAccount(user, "secret", points);
		PrefUtil.saveUsername(RuntimeEnvironment.getApplication(), user);
		PrefUtil.savePoints(RuntimeEnvironment.getApplication(), points);
		return AppRunner.startOnTab(R.id.main_group_bottombar_layout03);
	}

	private static String tipOf(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Clicking 登录 makes home ask for LoginActivity, which startNext then builds from that intent.
	 * The wait ends either when the login screen finishes (accepted) or when its tip no longer
	 * starts with 登录中 (refused), so callers check whichever outcome they expect.
	 */
	private LoginActivity login(HomeGroupActivity home, String user, String password) {
		AppRunner.clickText("登录");
		LoginActivity login = AppRunner.startNext(home, LoginActivity.class);
		((EditText) login.findViewById(R.id.login_username)).setText(user);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.login_submit).performClick();
		AppRunner.waitUntil(() -> login.isFinishing() || !tipOf(login, R.id.login_tip).startsWith("登录中"));
		return login;
	}

	/**
	 * Pauses and resumes the home activity, then runs the main looper, so the more tab shows what
	 * changed while another screen was on top.
	 */
	private void comeBack() {
		AppRunner.home.pause().resume();
		AppRunner.idle();
	}

	@Test
	public void loggingInShowsTheNameAndPointsOnTheMoreTab() throws Exception {
		stub.addAccount("reader", "secret", 50);
		HomeGroupActivity home = AppRunner.startOnTab(R.id.main_group_bottombar_layout03);
		LoginActivity login = login(home, "reader", "secret");
		assertTrue(login.isFinishing());
		comeBack();

		// The points label is 积分 followed by two spaces and the count.
		assertTrue(AppRunner.texts().containsAll(Arrays.asList("reader", "积分  50")));
		// A successful login writes the name and password to the user file, as a two-element
		// array.
		assertEquals("[reader, secret]", Arrays.toString(CommonUtil.loadUserInfoFromFile()));
		assertTrue(new File(home.getFilesDir(), "qqloyuefu/temp.txt").isFile());
	}

	@Test
	public void aWrongPasswordAndAnEmptyFieldAreRefused() {
		stub.addAccount("reader", "secret", 50);
		HomeGroupActivity home = AppRunner.startOnTab(R.id.main_group_bottombar_layout03);
		// The empty password is refused without a server round trip, so the tip can be checked as
		// soon as login returns.
		LoginActivity login = login(home, "reader", "");
		assertEquals("请输入帐号和密码", tipOf(login, R.id.login_tip));

		((EditText) login.findViewById(R.id.login_password)).setText("guess");
		login.findViewById(R.id.login_submit).performClick();
		// A wrong password needs the server's answer, hence the wait, and no user name is saved.
		AppRunner.waitUntil(() -> tipOf(login, R.id.login_tip).equals("帐号或密码错误"));
		assertNull(PrefUtil.getUsername(login));
	}

	@Test
	public void logOutClearsTheAccountAndADestroyedAccountCannotLogInAgain() {
		HomeGroupActivity home = loggedIn("reader", 50);
		AppRunner.clickText("退出登录");
		AppRunner.clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
		assertNull(PrefUtil.getUsername(home));
		assertEquals(0, PrefUtil.getPoints(home));
		assertTrue(AppRunner.texts().contains("登录"));

		login(home, "reader", "secret");
		comeBack();
		AppRunner.clickText("注销帐号");
		// Destroying the account takes two confirmations, one positive click for each dialog.
		AppRunner.clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
		AppRunner.clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
		assertNull(PrefUtil.getUsername(home));
		// The destroyed name is kept in a file, and logging in with it afterwards is refused with
		// a message of its own.
		assertEquals("[reader]", CommonUtil.loadDestoryFromFile().toString());

		LoginActivity again = login(home, "reader", "secret");
		assertEquals("该帐号已注销，不能再登录", tipOf(again, R.id.login_tip));
	}

	@Test
	public void thePhoneIsVerifiedWithTheCodeTheServerSent() {
		HomeGroupActivity home = loggedIn("reader", 50);
		ImageView verified = home.findViewById(R.id.iv_verify_phone);
		assertEquals(R.drawable.ic_not_verify, shadowOf(verified.getDrawable()).getCreatedFromResId());
		verified.performClick();
		VerifyPersonInfoActivity verify = AppRunner.startNext(home, VerifyPersonInfoActivity.class);
		((EditText) verify.findViewById(R.id.verify_phone)).setText("13800000000");
		AppRunner.clickText("获取验证码");
		AppRunner.waitUntil(() -> tipOf(verify, R.id.verify_tip).equals("验证码已发送"));
		// Right after the code is sent, the button shows a countdown starting at 60秒.
		assertEquals("60秒", tipOf(verify, R.id.verify_get_code));

		((EditText) verify.findViewById(R.id.verify_code)).setText("wrong");
		verify.findViewById(R.id.verify_submit).performClick();
		AppRunner.waitUntil(() -> tipOf(verify, R.id.verify_tip).equals("验证码不正确"));
		assertNull(PrefUtil.getPhone(verify));

		((EditText) verify.findViewById(R.id.verify_code)).setText(stub.phoneCode("13800000000"));
		verify.findViewById(R.id.verify_submit).performClick();
		AppRunner.waitUntil(verify::isFinishing);
		comeBack();
		assertEquals(R.drawable.ic_already_verify, shadowOf(verified.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void rechargeEndsUnpaidAndThePointsStay() throws Exception {
		HomeGroupActivity home = loggedIn("reader", 20);
		AppRunner.clickText("充值");
		WXPayEntryActivity pay = AppRunner.startNext(home, WXPayEntryActivity.class);
		AppRunner.clickText("微信支付");
		// No WeChat app is present, so sendReq fails and the first message appears.
		AppRunner.waitUntil(() -> tipOf(pay, R.id.pay_result).equals("没有打开微信，支付未完成，积分没有变化"));

		// WeChat answers by starting the pay entry again; single top hands the answer to this screen
		PayResp resp = new PayResp();
		// errCode 0 claims success, yet the stub's order was never paid. Because onResp asks the
		// server, the screen shows unpaid, and the 20 points stay unchanged both in preferences
		// and on the stub.
		resp.errCode = 0;
		MMessageActV2.Args answer = new MMessageActV2.Args();
		answer.targetPkgName = pay.getPackageName();
		answer.targetClassName = WXPayEntryActivity.class.getName();
		answer.token = "com.tencent.mm.openapi.token";
		answer.bundle = new Bundle();
		resp.toBundle(answer.bundle);
		// MMessageActV2.send starts the activity named in the args, and the test captures that
		// intent instead of letting it launch.
		MMessageActV2.send(pay, answer);
		Intent intent = shadowOf(pay).getNextStartedActivity();
		intent.putExtra("wx_token_key", answer.token);
		// The manifest declares the pay screen single top, which is why the answer arrives through
		// onNewIntent and not in a new instance.
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, pay.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode);
		// From here the path is onNewIntent, handleIntent, onResp, then isOrderPaid on a
		// background thread, then the handler.
		InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(pay, intent);
		AppRunner.waitUntil(() -> tipOf(pay, R.id.pay_result).equals("支付未完成，积分没有变化"));
		assertEquals(20, PrefUtil.getPoints(pay));
		assertEquals(20, stub.points("reader"));
	}

	@Test
	public void bothShareButtonsGoThroughTheWeixinSdk() {
		AppRunner.startOnTab(R.id.main_group_bottombar_layout03);
		AppRunner.clickText("分享到朋友圈");
		AppRunner.clickText("分享给微信好友");

		// this machine has no WeChat app, and the SDK says so for each request
		assertEquals(2, ShadowLog.getLogs().stream().filter(l -> l.msg.startsWith("sendReq failed")).count());
	}
}
