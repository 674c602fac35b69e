/*
 * Tests of the textbook chooser and the book data behind it. For one book from each of four
 * series, they check the head title, the first three unit names, the cover and the unit prices.
 * They also cover refusing a submit that has no volume, opening text-only units in the single and
 * primary players with their text and characters, and listing the units of a recitation group.
 */
package com.privetia.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import com.privetia.history.book.PlayerBooksActivity_primary;
import com.privetia.history.book.PlayerSingleActivity;
import com.privetia.history.book.UnitBeisongActivity;
import com.privetia.history.common.PrefUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

public class BookDataTest extends AppTestBase {

	/**
	 * The chooser opens with the textbook tab, and 一年级上册 showing means its volume list is loaded.
	 */
	private HomeGroupActivity openChooser() {
		HomeGroupActivity home = AppRunner.startAndAgree();
		AppRunner.waitUntil(() -> AppRunner.texts().contains("一年级上册"));
		return home;
	}

	private void choose(String grade, String volume) {
		AppRunner.clickText(grade);
		AppRunner.clickText(volume);
		AppRunner.clickText("确定");
	}

	@Test
	public void aBookOfEachSeriesListsItsUnitsPricesAndCover() {
		HomeGroupActivity home = openChooser();
		PrefUtil.saveUsername(home, "reader");
		String[][] books = {
				{ "一年级", "一年级上册", "静夜思", "春晓", "登鹳雀楼" },
				{ "七年级", "七年级下册", "早发白帝城", "枫桥夜泊", "清明" },
				{ "高中-部编", "必修-上册", "黄鹤楼送孟浩然之广陵", "九月九日忆山东兄弟", "竹里馆" },
				{ "高中-旧版", "必修 1", "静夜思", "春晓", "登鹳雀楼" } };
		int[] covers = { R.drawable.cover_primary00, R.drawable.cover_junior01, R.drawable.cover_senior_new00,
				R.drawable.cover_senior_old00 };
		for (int i = 0; i < books.length; i++) {
			// The chooser opens by itself only for the first book; later books reopen it through
			// 切换教材.
			if (i > 0) {
				AppRunner.clickText("切换教材");
			}
			choose(books[i][0], books[i][1]);
			List<String> texts = AppRunner.texts();
			assertEquals(books[i][1], ((TextView) home.findViewById(R.id.change_version_book_head_title)).getText().toString());
			assertTrue(texts.toString(), texts.contains("第一单元"));
			// Each unit name is the text right after its number label. For the first book, the
			// text after "1" is 静夜思, after "2" 春晓, and after "3" 登鹳雀楼. indexOf takes the first
			// match, so any earlier "1" on screen would shift the result.
			assertEquals(Arrays.asList(books[i][2], books[i][3], books[i][4]),
					Arrays.asList(texts.get(texts.indexOf("1") + 1), texts.get(texts.indexOf("2") + 1), texts.get(texts.indexOf("3") + 1)));
			ImageView cover = home.findViewById(R.id.unit_download_pic_iv);
			assertEquals(covers[i], shadowOf(cover.getDrawable()).getCreatedFromResId());
		}
		// the first two units are free, the third costs points
		assertEquals("[免费, 免费, 10积分]", prices().toString());
	}

	private List<String> prices() {
		List<String> prices = new java.util.ArrayList<>();
		for (String text : AppRunner.texts()) {
			// A price label is either 免费 or ends in 积分, as in 10积分.
			if (text.equals("免费") || text.endsWith("积分")) {
				prices.add(text);
			}
		}
		return prices;
	}

	@Test
	public void submittingWithoutAVolumeAsksForOne() {
		openChooser();
		AppRunner.clickText("二年级");
		AppRunner.clickText("确定");

		// A grade without a volume is refused with a toast, and the chooser stays on screen with
		// that grade's volumes still listed.
		assertEquals("请选择要学习的课本", ShadowToast.getTextOfLatestToast());
		assertTrue(AppRunner.texts().contains("二年级上册"));
	}

	@Test
	public void aTextOnlyUnitOpensInTheSinglePlayer() {
		HomeGroupActivity home = AppRunner.startWithBook("高中-旧版", "必修 4");
		AppRunner.clickText("相思");
		AppRunner.startNext(home, PlayerSingleActivity.class);
		AppRunner.waitUntil(() -> AppRunner.texts().contains("红豆生南国，春来发几枝。"));

		// The note and translation share one TextView, joined by a newline.
		assertTrue(AppRunner.texts().containsAll(Arrays.asList("1 相思-王维", "愿君多采撷，此物最相思。",
				"【注解】：王维，唐代诗人。\n【翻译】：借红豆寄托对友人的思念。")));
	}

	@Test
	public void aTextOnlyPrimaryUnitOpensWithTextAndCharacters() {
		HomeGroupActivity home = AppRunner.startWithBook("四年级", "四年级上册");
		AppRunner.clickText("绝句");
		PlayerBooksActivity_primary player = AppRunner.startNext(home, PlayerBooksActivity_primary.class);
		AppRunner.waitUntil(() -> AppRunner.texts().contains("两个黄鹂鸣翠柳，一行白鹭上青天。"));

		AppRunner.clickText("生字");
		// Switching to the 生字 tab loads the character card separately, so its pinyin line is
		// awaited before the rest is checked.
		AppRunner.waitUntil(() -> AppRunner.texts().contains("[拼音]  liǔ"));
		assertTrue(AppRunner.texts().toString(), AppRunner.texts().containsAll(Arrays.asList("柳", "[部首]  木", "[组词] 杨柳\n[组词] 柳树")));
	}

	@Test
	public void aRecitationGroupListsItsUnits() {
		HomeGroupActivity home = AppRunner.startOnTab(R.id.main_group_bottombar_layout02);
		assertTrue(AppRunner.texts().containsAll(Arrays.asList("小学必背古诗词", "诗词 1", "诗词 2", "诗词 3")));
		// Only the primary recitation group is listed, not the junior one.
		assertTrue(!AppRunner.texts().contains("初中必背古诗文"));

		AppRunner.clickText("诗词 2");
		AppRunner.startNext(home, UnitBeisongActivity.class);
		assertTrue(AppRunner.texts().toString(), AppRunner.texts().containsAll(Arrays.asList("诗词 2", "第一组")));
	}
}
