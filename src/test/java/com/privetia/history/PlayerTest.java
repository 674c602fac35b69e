/*
 * Tests the text player screens: line highlighting and seeking, the settings dialog, the notes
 * toggle, the explanation screen, moving on through a recitation group, and character stroke
 * animations. Audio is faked with files of the right length plus ShadowMediaPlayer media info, so
 * no real decoding happens. The player reports positions from its own thread in real time, while
 * the app's clock moves only when the main looper is idled. The helpers advance, waitForReport and
 * settle keep those two clocks in step. openSeniorUnit brings a poem to the point where playback
 * can start.
 */
package com.privetia.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.privetia.history.book.PlayerBooksActivity_primary;
import com.privetia.history.book.PlayerSingleActivity;
import com.privetia.history.book.UnitBeisongActivity;
import com.privetia.history.common.CommonUtil;
import com.privetia.history.common.Constant;
import com.privetia.history.common.GifView;
import com.privetia.history.common.MyPlaySeekbar;
import com.privetia.history.common.PrefUtil;
import com.privetia.history.explain.ExplainTabActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;

public class PlayerTest extends AppTestBase {

	/** A downloaded audio file, with the media info that the host's player would read from it. */
	private static void downloaded(String path, int size, int durationMs) throws Exception {
		new File(path).getParentFile().mkdirs();
		try (RandomAccessFile out = new RandomAccessFile(path, "rw")) {
			// Only the file's length is set, and its bytes stay zero. The player reads duration
			// from the registered media info, not from the file.
			out.setLength(size);
		}
		// MediaInfo takes the duration and a preparation delay. A delay of 0 makes prepare finish
		// at once on the fake clock.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
	}

	private static void advance(long ms) {
		// idleFor moves the main looper's fake clock forward and runs every message that falls due
		// within that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Waits for the player's position thread, which reports every 300 ms of real time, to report a
	 * position that meets the condition; the app's clock moves on only 20 ms a step meanwhile.
	 */
	private static void waitForReport(java.util.function.BooleanSupplier condition) throws InterruptedException {
		// This limit is in real time, because the reports come from a real thread.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// The sleep gives the position thread time to post a report. advance then runs that
			// report on the main looper.
			Thread.sleep(50);
			advance(20);
		}
	}

	/** Lets any position report already on its way arrive. */
	private static void settle() throws InterruptedException {
		// Waiting 400 ms exceeds one 300 ms report interval, so any report in flight is posted
		// before idle runs it.
		Thread.sleep(400);
		AppRunner.idle();
	}

	private static int colorOf(String text) {
		return ((TextView) AppRunner.findText(text)).getCurrentTextColor();
	}

	/** 高中-旧版 必修 1, unit 0 downloaded, opened from the list. */
	private PlayerSingleActivity openSeniorUnit() throws Exception {
		HomeGroupActivity home = AppRunner.startWithBook("高中-旧版", "必修 1");
		// The 20000 ms duration is what the seekbar takes as its maximum, which the first player
		// test checks.
		downloaded(Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_CHINESE_RJB + "a0_0", 1357145, 20000);
		AppRunner.clickText("静夜思");
		PlayerSingleActivity player = AppRunner.startNext(home, PlayerSingleActivity.class);
		AppRunner.waitUntil(() -> AppRunner.texts().contains("床前明月光，疑是地上霜。"));
		AppRunner.clickLatestDialog(DialogInterface.BUTTON_POSITIVE); // the first-open tip
		return player;
	}

	@Test
	public void playingHighlightsTheCurrentLineAndTappingALinePlaysFromIt() throws Exception {
		PlayerSingleActivity player = openSeniorUnit();
		int green = player.getResources().getColor(R.color.textgreen);
		MyPlaySeekbar seekbar = player.findViewById(R.id.play_words_seekbar);
		assertEquals(20000, seekbar.getMax());
		player.findViewById(R.id.play_playorpause).performClick();
		// 7000 ms passes the 6.7 s start of the first verse line, so that line should become the
		// highlighted one.
		advance(7000);
		// its line starts at 6.7 s
		waitForReport(() -> colorOf("床前明月光，疑是地上霜。") == green);
		// A progress of at least 7000 shows the seekbar follows the fake clock, not real time.
		assertTrue(seekbar.getProgress() >= 7000);

		AppRunner.clickText("李白（唐）"); // its line starts at 3.7 s, played from 0.5 s before
		waitForReport(() -> colorOf("李白（唐）") == green);
		// Tapping seeks to 3.7 - 0.5 = 3.2 s. Staying under 4.8 s proves playback jumped back from
		// 7 s or more instead of running on.
		assertTrue(seekbar.getProgress() < 4800);
		assertFalse(green == colorOf("床前明月光，疑是地上霜。"));

		// A second tap on the play button pauses playback.
		player.findViewById(R.id.play_playorpause).performClick();
		settle();
		int paused = seekbar.getProgress();
		advance(3000);
		settle();
		// After 3 s of fake time and a settled report, the position has not moved, so the pause
		// stopped the reports.
		assertEquals(paused, seekbar.getProgress());
	}

	@Test
	public void theSettingsDialogSavesAndAppliesItsChoices() throws Exception {
		PlayerSingleActivity player = openSeniorUnit();
		player.findViewById(R.id.play_set).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Each id picks the second or fourth option of its group. The values these choices map to
		// are the ones asserted below.
		for (int id : new int[] { R.id.playdialog_font02, R.id.playdialog_size04, R.id.playdialog_playstyle02,
				R.id.playdialog_show_hidden_explain02, R.id.playdialog_time02 }) {
			dialog.findViewById(id).performClick();
		}
		dialog.findViewById(R.id.playdialog_ok).performClick();
		// Idling runs the work the OK button posted, so the saved settings have been applied to
		// the views.
		AppRunner.idle();

		assertEquals(1, PrefUtil.get_PLAY_TEXT_FONT_STYLE(player));
		assertEquals(20, PrefUtil.get_PLAY_TEXT_SIZE(player));
		assertEquals(1, PrefUtil.get_PLAY_STYLE(player));
		assertFalse(PrefUtil.get_IS_SHOW_EXPLAIN(player));
		assertEquals(10, PrefUtil.get_PLAY_STOP_TIME(player));
		TextView line = (TextView) AppRunner.findText("举头望明月，低头思故乡。");
		// getTextSize returns pixels, so 20 sp becomes 20 × scaledDensity.
		assertEquals(20 * player.getResources().getDisplayMetrics().scaledDensity, line.getTextSize(), 0.01);
		// The playdialog_font02 choice maps to HomeGroupActivity.pingfangTypeface.
		assertEquals(HomeGroupActivity.pingfangTypeface, line.getTypeface());
		assertFalse(AppRunner.texts().stream().anyMatch(t -> t.startsWith("【注解】")));
	}

	@Test
	public void theCharacterTabTakesTheNewSizeAtOnce() {
		HomeGroupActivity home = AppRunner.startWithBook("四年级", "四年级上册");
		AppRunner.clickText("绝句");
		PlayerBooksActivity_primary player = AppRunner.startNext(home, PlayerBooksActivity_primary.class);
		AppRunner.clickText("生字");
		// The size is changed after the character tab is already shown. The size check below
		// therefore proves the open tab is restyled at once.
		AppRunner.waitUntil(() -> AppRunner.texts().contains("[拼音]  liǔ"));
		player.findViewById(R.id.play_set).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.playdialog_font02).performClick();
		dialog.findViewById(R.id.playdialog_size01).performClick();
		dialog.findViewById(R.id.playdialog_ok).performClick();
		AppRunner.idle();

		TextView pinyin = (TextView) AppRunner.findText("[拼音]  liǔ");
		// The playdialog_size01 choice gives 12 sp, scaled to pixels the same way as above.
		assertEquals(12 * player.getResources().getDisplayMetrics().scaledDensity, pinyin.getTextSize(), 0.01);
		assertEquals(HomeGroupActivity.pingfangTypeface, pinyin.getTypeface());
	}

	@Test
	public void theNotesToggleHidesAndShowsTheNotes() throws Exception {
		PlayerSingleActivity player = openSeniorUnit();
		// With default settings, each line's notes and translation are shown as a single text.
		assertTrue(AppRunner.texts().contains("【注解】：李白，唐代诗人。\n【翻译】：月光如霜，诗人抬头望月，低头思念家乡。"));

		// Tapping the 注解 entry hides the notes and also saves the choice to preferences.
		AppRunner.clickText("注解");
		assertFalse(AppRunner.texts().stream().anyMatch(t -> t.startsWith("【注解】")));
		assertFalse(PrefUtil.get_IS_SHOW_EXPLAIN(player));

		AppRunner.clickText("注解");
		assertTrue(AppRunner.texts().stream().anyMatch(t -> t.startsWith("【注解】")));
	}

	@Test
	public void theExplanationScreenShowsTheUnitsExplanation() throws Exception {
		PlayerSingleActivity player = openSeniorUnit();
		player.findViewById(R.id.play_explain).performClick();
		AppRunner.startNext(player, ExplainTabActivity.class);

		assertTrue(AppRunner.texts().contains("课文讲解"));
		assertTrue(AppRunner.texts().contains("《静夜思》\n作者：李白（唐）\n原文：床前明月光，疑是地上霜。举头望明月，低头思故乡。\n大意：月光如霜，诗人抬头望月，低头思念家乡。\n"));
	}

	@Test
	public void aRecitationGroupPlaysOnIntoTheNextDownloadedUnit() throws Exception {
		HomeGroupActivity home = AppRunner.startOnTab(R.id.main_group_bottombar_layout02);
		// Play style 2 is set before the group opens; under it, the player goes on to the next
		// unit when one ends.
		PrefUtil.save_PLAY_STYLE_BEISONG(home, 2);
		// Units 0_0 and 0_2 are downloaded and 0_1 is not. Each lasts 3000 ms, so advancing 3500
		// ms ends the first.
		downloaded(Constant.STORAGE_PATH_ROOT_PREFIX_EXAM_BEISONG_PRIMARY + "0_0", 483720, 3000);
		downloaded(Constant.STORAGE_PATH_ROOT_PREFIX_EXAM_BEISONG_PRIMARY + "0_2", 417000, 3000);
		AppRunner.clickText("诗词 1");
		UnitBeisongActivity group = AppRunner.startNext(home, UnitBeisongActivity.class);
		AppRunner.clickText("悯农");
		PlayerSingleActivity player = AppRunner.startNext(group, PlayerSingleActivity.class);
		AppRunner.waitUntil(() -> AppRunner.texts().contains("锄禾日当午，汗滴禾下土。"));
		AppRunner.clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
		player.findViewById(R.id.play_playorpause).performClick();
		advance(3500);

		AppRunner.waitUntil(() -> AppRunner.texts().contains("千山鸟飞绝，万径人踪灭。"));
		assertEquals("江雪 柳宗元", ((TextView) player.findViewById(R.id.topbar_text)).getText().toString());
		// UnitBeisongActivity.clickPosition is static. A value of 2 means the player skipped the
		// undownloaded unit 0_1.
		assertEquals(2, UnitBeisongActivity.clickPosition);
	}

	@Test
	public void aMarkedCharacterOpensItsStrokeAnimationFetchedAndCached() throws Exception {
		// These are the GIF bytes the stub serves for 床. The cached copy must end up with the same
		// length.
		byte[] gif = Base64.getDecoder().decode("R0lGODlhAQABAIAAAAAAAP///yH5BAEAAAAALAAAAAABAAEAAAIBRAA7");
		File served = new File(stub.root(), "a_yuefu_soundchinese/anim/床.gif");
		served.getParentFile().mkdirs();
		Files.write(served.toPath(), gif);
		HomeGroupActivity home = AppRunner.startWithBook("一年级", "一年级上册");
		downloaded(Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_CHINESE_RJB_PRIMARY + "a0_0", 300000, 20000);
		downloaded(Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_CHINESE_RJB_PRIMARY + "b0_0", 300000, 10000);
		AppRunner.clickText("静夜思");
		PlayerBooksActivity_primary player = AppRunner.startNext(home, PlayerBooksActivity_primary.class);
		AppRunner.waitUntil(() -> AppRunner.texts().contains("床前明月光，疑是地上霜。"));
		AppRunner.clickText("生字");
		AppRunner.waitUntil(() -> AppRunner.texts().contains("床"));

		View marked = AppRunner.findText("床");
		// A marked character is drawn on ic_gezi_hanzi and an unmarked one on ic_gezi_hanzi_no.
		// The resource id the background was created from tells the two apart.
		assertEquals(R.drawable.ic_gezi_hanzi, shadowOf(marked.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.ic_gezi_hanzi_no, shadowOf(AppRunner.findText("光").getBackground()).getCreatedFromResId());

		marked.performClick();
		AppRunner.idle();
		// The cache file is named by CommonUtil.getMD5Pwd of the character under
		// Constant.STORAGE_PATH_ROOT_PREFIX_ANIM. The test waits until the whole served body is
		// saved there.
		File cached = new File(Constant.STORAGE_PATH_ROOT_PREFIX_ANIM + CommonUtil.getMD5Pwd("床") + ".gif");
		AppRunner.waitUntil(() -> cached.length() == gif.length);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The test waits until the dialog's cover view is shown before it presses the positive
		// button.
		AppRunner.waitUntil(() -> dialog.findViewById(R.id.dialog_gif_cover).getVisibility() == View.VISIBLE);
		AppRunner.clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void anAnimationDownloadCutOffHalfwayIsNotCached() {
		File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cut.gif");
		// This stream yields 100 zero bytes and then throws an IOException on the next read, just
		// as a connection would if it were reset partway through.
		InputStream cutOff = new SequenceInputStream(new ByteArrayInputStream(new byte[100]), new InputStream() {
			@Override
			public int read() throws IOException {
				throw new IOException("connection reset");
			}
		});
		new GifView(RuntimeEnvironment.getApplication()).saveFile(cutOff, cached.getPath());
		// saveFile must leave nothing at the path, so a later open never finds a partial GIF.
		assertFalse(cached.exists());
	}
}
