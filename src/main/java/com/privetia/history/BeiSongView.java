/*
 * Builds the recitation menu screen. The constructor inflates a layout; initView wires four grids
 * to GridViewAdapter instances with fixed title arrays, and refreshView shows the grade sections
 * that match a stored list index. A click on a grid cell goes through clickItem, which picks one
 * of four bundle builders by grid index (0 primary, 1 junior, 2 senior, 3 language) and opens
 * UnitBeisongActivity with that bundle. Each builder pairs the clicked position with hard-coded
 * file-size tables, raw resource ids and a string-array id computed as a base plus the position.
 * The static typeface, set by changeFontAndSize before the titles and grid cells are styled, is
 * shared by every instance and adapter.
 */
package com.privetia.history;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetia.history.book.UnitBeisongActivity;
import com.privetia.history.common.BuilderDialog;
import com.privetia.history.common.CommonUtil;
import com.privetia.history.common.Constant;
import com.privetia.history.common.MyGridView;
import com.privetia.history.common.PrefUtil;

public class BeiSongView {
	/**
	 * The length of each title array sets its grid's item count, and the clicked position is
	 * passed on as unitIndex. So the length must not exceed the rows of the matching size and
	 * raw-id tables in the bundle builders: 3 for titles01, 2 for titles02 and titles03, 7 for
	 * titles_lang.
	 */
	String[] titles01 = { "诗词 1", "诗词 2", "诗词 3" };
	String[] titles02 = { "诗词", "古文" };
	String[] titles03 = { "诗词", "古文" };
	String[] titles_lang = { "发音基础", "声母发音", "调值", "调值练习", "调值的应用", "顺序练习", "附录" };

	private View rootView;
	// main grid views
	private MyGridView mGridView01;
	private MyGridView mGridView02;
	private MyGridView mGridView03;
	private MyGridView mGridView_lang;

	// define typeface
	public static Typeface typeface;
	/**
	 * Read from preferences in changeFontAndSize; nothing in this class reads it afterwards.
	 */
	public int fontSize;

	private Activity mActivity;

	public BeiSongView(Activity activity) {

		mActivity = activity;
		// Inflated without a parent before initView and refreshView run, because both look up
		// children on rootView; callers attach it through getView.
		rootView = LayoutInflater.from(activity).inflate(
				R.layout.activity_group_beisong, null);
		initView();
		refreshView();
	}

	public View getView() {
		return rootView;
	}

	public void refreshView() {
		// The stored index picks the visible sections. 0 to 5 (and any negative value) shows only
		// primary, and 6 to 8 shows only junior. 9 and above shows junior and senior, so index 10
		// hides primary and shows the other two.
		int index = PrefUtil.get_CHOOSE_LIST_INDEX(mActivity);
		// 获得小学布局view
		View gradeViewPrimary = rootView
				.findViewById(R.id.group_exam_lang_xiao_layout);
		// 获得初中布局view
		View gradeViewJunior = rootView
				.findViewById(R.id.group_exam_lang_chu_layout);
		// 获得高中布局view
		View gradeViewSenior = rootView
				.findViewById(R.id.group_exam_lang_gao_layout);
		if (index < 6) {
			gradeViewPrimary.setVisibility(View.VISIBLE);
			gradeViewJunior.setVisibility(View.GONE);
			gradeViewSenior.setVisibility(View.GONE);
		} else if (index > 5
				&& index < 9) {
			gradeViewPrimary.setVisibility(View.GONE);
			gradeViewJunior.setVisibility(View.VISIBLE);
			gradeViewSenior.setVisibility(View.GONE);
		} else if (index >= 9) {
			gradeViewPrimary.setVisibility(View.GONE);
			gradeViewJunior.setVisibility(View.VISIBLE);
			gradeViewSenior.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * changeFontAndSize must run first so that typeface is set before the title TextViews and the
	 * adapters' newly inflated cells read it.
	 */
	public void initView() {
		// 根据用户选择重设字体路径
		changeFontAndSize();
		// main gridview
		mGridView01 = (MyGridView) rootView
				.findViewById(R.id.group_exam_gridview01);
		// The second argument selects the adapter's tag icon table and the clickItem branch; index
		// 3 uses a different item layout and shows no tag icon.
		mGridView01.setAdapter(new GridViewAdapter(titles01, 0));
		mGridView01.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		// A transparent selector removes the grid's press and selection highlight.
		mGridView01.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mGridView02 = (MyGridView) rootView
				.findViewById(R.id.group_exam_gridview02);
		mGridView02.setAdapter(new GridViewAdapter(titles02, 1));
		mGridView02.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		mGridView02.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mGridView03 = (MyGridView) rootView
				.findViewById(R.id.group_exam_gridview03);
		mGridView03.setAdapter(new GridViewAdapter(titles03, 2));
		mGridView03.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		mGridView03.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mGridView_lang = (MyGridView) rootView
				.findViewById(R.id.group_exam_gridview_lang);
		mGridView_lang.setAdapter(new GridViewAdapter(titles_lang, 3));
		mGridView_lang.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		mGridView_lang.setSelector(new ColorDrawable(Color.TRANSPARENT));

		// 设置title
		TextView titleTv01 = (TextView) rootView
				.findViewById(R.id.group_exam_gridview_titleTv01);
		TextView titleTv02 = (TextView) rootView
				.findViewById(R.id.group_exam_gridview_titleTv02);
		TextView titleTv03 = (TextView) rootView
				.findViewById(R.id.group_exam_gridview_titleTv03);
		TextView titleTv_lang = (TextView) rootView
				.findViewById(R.id.group_exam_gridview_titleTv_lang);
		titleTv01.setTypeface(typeface);
		titleTv02.setTypeface(typeface);
		titleTv03.setTypeface(typeface);
		titleTv_lang.setTypeface(typeface);
		// Bold is faked on the paint, so the titles render bold whether or not the chosen typeface
		// has a bold style.
		titleTv01.getPaint().setFakeBoldText(true);
		titleTv02.getPaint().setFakeBoldText(true);
		titleTv03.getPaint().setFakeBoldText(true);
		titleTv_lang.getPaint().setFakeBoldText(true);

		// 注册高中背诵说明tag监听事件
		ImageView wenImageView = (ImageView) rootView
				.findViewById(R.id.group_exam_gridview_titleTv03_wen);
		// The icon next to the senior title opens a tip dialog with a string resource and one
		// button, whose positiveDo only cancels the dialog.
		wenImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				new BuilderDialog(mActivity) {
					@Override
					public void positiveDo(Dialog dialog) {
						dialog.cancel();
					}
				}.showTipDialog(
						mActivity.getResources().getString(
								R.string.exam_beisong_senior_tip), "我知道了");
			}
		});
	}

	/**
	 * 根据用户设定改变字体及字体大小
	 */
	public void changeFontAndSize() {
		// Style 1 takes the typeface held by HomeGroupActivity; 0 and any other value give null,
		// leaving the view's default font. fontSize is read in every case.
		int styleIndex = PrefUtil.get_PLAY_TEXT_FONT_STYLE(mActivity);
		if (styleIndex == 0) {
			typeface = null;
		} else if (styleIndex == 1) {
			typeface = HomeGroupActivity.pingfangTypeface;
		} else {
			typeface = null;
		}
		fontSize = PrefUtil.get_PLAY_TEXT_SIZE(mActivity);
	}

	/**
	 * Cached in the cell's tag, so recycled cells skip the findViewById lookups.
	 */
	static class ViewHolder {
		TextView titleTv;
		ImageView tagIv;
	}

	class GridViewAdapter extends BaseAdapter {
		String[] titles;
		/**
		 * Holds one drawable per title position for grids 0 to 2. It stays null for grid 3, which
		 * getView never indexes because it checks mGridIndex != 3 first.
		 */
		int[] resId;
		int mGridIndex;

		public GridViewAdapter(String[] arg, int gridIndex) {
			titles = arg;
			mGridIndex = gridIndex;
			// The three independent checks give tables whose lengths match titles01, titles02 and
			// titles03 (3, 2, 2). A longer title array would overrun resId in getView.
			if (mGridIndex == 0) {
				// 小学main grid 显示添加了诗词标签
				resId = new int[] { R.drawable.ic_tag_lang_shici,
						R.drawable.ic_tag_lang_shici,
						R.drawable.ic_tag_lang_shici };
			}
			if (mGridIndex == 1) {
				// 初中main grid 显示添加了诗词、古文类型标签
				resId = new int[] { R.drawable.ic_tag_lang_shici,
						R.drawable.ic_tag_lang_guwen };
			}
			if (mGridIndex == 2) {
				// 高中main grid 显示添加了诗词、古文类型标签
				resId = new int[] { R.drawable.ic_tag_lang_shici,
						R.drawable.ic_tag_lang_guwen };
			}
		}

		@Override
		public int getCount() {
			if (titles == null)
				return 0;
			return titles.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// Recycled cells reuse their holder. The typeface is applied only at inflation, so a
			// recycled cell keeps the typeface it was created with.
			if (convertView == null) {
				LayoutInflater inflater = mActivity.getLayoutInflater();
				// Both item layouts are searched for the same two ids; in grid 3 the image view is
				// looked up but never set.
				if (mGridIndex == 3) {
					convertView = inflater.inflate(R.layout.item_group_lang,
							parent, false);
				} else {
					convertView = inflater.inflate(R.layout.item_group_beisong,
							parent, false);
				}
				holder = new ViewHolder();
				holder.titleTv = (TextView) convertView
						.findViewById(R.id.item_textview);
				holder.tagIv = (ImageView) convertView
						.findViewById(R.id.item_imageview);
				holder.titleTv.setTypeface(typeface);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.titleTv.setText(titles[position]);
			// 设置标签图片
			if (mGridIndex != 3) {
				holder.tagIv.setImageResource(resId[position]);
			}
			holder.titleTv.setText(titles[position]);
			// The colour is reset on every bind because cells are recycled; without it a reused
			// cell could keep the blue highlight of another position.
			holder.titleTv.setTextColor(mActivity.getResources().getColor(
					R.color.common_txt_color));
			// In the language grid, the position saved in preferences is drawn blue. For example,
			// a saved 2 highlights the third title, "调值".
			if (mGridIndex == 3
					&& PrefUtil.get_LANG_MAIN_GRID_CLICK(mActivity) == position) {
				holder.titleTv.setTextColor(mActivity.getResources().getColor(
						R.color.normal_blue_color));
			}
			// A new listener is created on each bind so it captures the position the cell
			// currently shows.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The target screen is opened first. For grid 3 the clicked position is then
					// saved, and notifyDataSetChanged rebinds the cells so the highlight moves to
					// it.
					clickItem(mGridIndex, position, titles[position]);
					if (mGridIndex == 3) {
						PrefUtil.save_LANG_MAIN_GRID_CLICK(mActivity, position);
						notifyDataSetChanged();
					}
				}
			});
			return convertView;
		}
	}

	/**
	 * option is the clicked title and becomes the term name in the bundle. A mainIndex outside 0
	 * to 3 does nothing.
	 */
	public void clickItem(int mainIndex, final int itemIndex, final String option) {
		if (mainIndex == 0) {
			// 点击的是小学main grid
			Bundle bundle = getBundle_gu_bibei_primary(itemIndex, option);
			CommonUtil.gotoActivity(mActivity, bundle,
					UnitBeisongActivity.class);
		} else if (mainIndex == 1) {
			// 点击的是初中main grid
			Bundle bundle = getBundle_gu_bibei_junior(itemIndex, option);
			CommonUtil.gotoActivity(mActivity, bundle,
					UnitBeisongActivity.class);
		} else if (mainIndex == 2) {
			// 点击的是高中main grid
			Bundle bundle = getBundle_gu_bibei_senior(itemIndex, option);
			CommonUtil.gotoActivity(mActivity, bundle,
					UnitBeisongActivity.class);
		} else if (mainIndex == 3) {
			// 点击的是语言main grid
			Bundle bundle = getBundle_lang(itemIndex, option);
			CommonUtil.gotoActivity(mActivity, bundle,
					UnitBeisongActivity.class);
		}
	}

	/**
	 * 获得小学背诵bundle
	 * 
	 * @param unitIndex
	 *            外层grid点击的序号
	 * @param unitTitle
	 *            点击的unit名称
	 */
	private Bundle getBundle_gu_bibei_primary(int unitIndex, String unitTitle) {
		// 每个term下各文件的大小
		int[][] fileSizeArrays = {
				{ 483720, 690552, 417000, 363207, 350280, 464955, 440352,
						402405, 356118, 357369, 376134, 360705, 468708, 320673,
						479550, 500817, 374049, 316503, 432846, 466206, 510408,
						401988, 456198, 399486, 452862 },
				{ 602148, 367794, 420336, 433263, 396984, 488724, 424506,
						409077, 339021, 432429, 393231, 628002, 319839, 440769,
						386559, 355701, 324843, 351114, 346110, 453696, 378219,
						410745, 369045, 346110, 394899 },
				{ 438267, 429510, 437433, 450360, 408660, 417417, 344859,
						376968, 371130, 422838, 430344, 405324, 393648, 418668,
						440352, 385308, 388227, 395733, 411996, 364041, 385308,
						364875, 332349, 375300, 384891 } };
		// fileSizeArrays has one row per primary title, each with 25 sizes; unitIndex 0 to 2
		// selects the row. A larger index would throw ArrayIndexOutOfBoundsException.
		Bundle bundle = new Bundle();
		bundle.putString(Constant.EXTRA_TERM_NAME, unitTitle);
		bundle.putInt(Constant.EXTRA_TERM_INDEX, unitIndex);
		// The key is a literal rather than a Constant, so the receiving screen must read the same
		// literal.
		bundle.putInt("termAddValue", Constant.ZERO_TERM_BEISONG_PRIMARY);
		bundle.putString(Constant.EXTRA_STORE_PATH,
				Constant.STORAGE_PATH_ROOT_PREFIX_EXAM_BEISONG_PRIMARY);
		bundle.putString(Constant.EXTRA_URL_PATH_TERM,
				"/beisong_primary/term");
		bundle.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity
				.getResources().getIntArray(R.array.termCountArray_beisong_primary));
		// 每个term下unit的titleArray，资源id依次相连
		bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, mActivity
				.getResources().getStringArray(2130837523 + unitIndex));
		// The title array read just above and this size row are both chosen by unitIndex. Index 2,
		// for example, reads the string array two ids above the base and the third size row, so
		// both must exist for every grid position.
		bundle.putIntArray(Constant.EXTRA_FILE_SIZE_ARRAY, fileSizeArrays[unitIndex]);
		int[] bookFirstRawIds = { R.raw.unit_gushi00_00,
				R.raw.unit_gushi01_00, R.raw.unit_gushi02_00 };
		// One first-raw id per term, in the same order as titles01.
		bundle.putInt(Constant.EXTRA_BOOK_FIRST_RAW_ID, bookFirstRawIds[unitIndex]);
		// -1 is passed as the explanation start id; the primary and language builders supply none,
		// unlike junior and senior.
		bundle.putInt(Constant.EXTRA_EXPLAIN_FIRST_RAW_ID, -1);
		// Each builder passes its own tag under this key: pr, ju, se or la after the shared
		// prefix.
		bundle.putString(Constant.EXTRA_TONGJI_STR, "sound_bei_pr");
		return bundle;
	}

	/**
	 * 获得初中背诵bundle
	 * 
	 * @param unitIndex
	 *            外层grid点击的序号
	 * @param unitTitle
	 *            点击的unit名称
	 */
	private Bundle getBundle_gu_bibei_junior(int unitIndex, String unitTitle) {
		// 每个term下各文件的大小
		int[][] fileSizeArrays = {
				{ 786181, 967575, 582217, 573857, 897776, 478981, 507820,
						810004, 515412, 646164, 1569854, 1276865, 424506,
						766537, 1263072, 559229, 590472, 419213, 447216,
						320574, 714292, 463098, 619833, 585468, 383268,
						711366, 1102994, 607152, 631954, 623177, 382432,
						527046, 350249, 1154673, 3482017, 370311, 636133,
						1291032, 714321, 895268, 1004136 },
				{ 3920634, 2383203, 1155657, 2254889, 2729691, 4394004,
						2544953, 1215843, 1641312, 765283, 1568182, 2837524,
						3138037, 1120966, 867265, 3174204, 1102548, 1033326,
						727666, 1277271, 824409, 1239666, 1925955 } };
		// Two rows, one per junior title, holding 41 and 23 sizes; unitIndex must be 0 or 1.
		Bundle bundle = new Bundle();
		bundle.putString(Constant.EXTRA_TERM_NAME, unitTitle);
		bundle.putInt(Constant.EXTRA_TERM_INDEX, unitIndex);
		bundle.putInt("termAddValue", Constant.ZERO_TERM_BEISONG_JUNIOR);
		bundle.putString(Constant.EXTRA_STORE_PATH,
				Constant.STORAGE_PATH_ROOT_PREFIX_EXAM_BEISONG_JUNIOR);
		bundle.putString(Constant.EXTRA_URL_PATH_TERM,
				"/beisong_junior/term");
		bundle.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity
				.getResources().getIntArray(R.array.termCountArray_beisong_junior));
		// 每个term下unit的titleArray，资源id依次相连
		bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, mActivity
				.getResources().getStringArray(2130837521 + unitIndex));
		bundle.putIntArray(Constant.EXTRA_FILE_SIZE_ARRAY, fileSizeArrays[unitIndex]);
		int[] bookFirstRawIds = { R.raw.exam_gu_unit_book00_00,
				R.raw.exam_gu_unit_book01_00 };
		bundle.putInt(Constant.EXTRA_BOOK_FIRST_RAW_ID, bookFirstRawIds[unitIndex]);
		// Junior and senior give a first explanation raw id per term alongside the book id,
		// indexed by the same unitIndex.
		int[] explainFirstRawIds = { R.raw.exam_gu_unit_explain00_00,
				R.raw.exam_gu_unit_explain01_00 };
		bundle.putInt(Constant.EXTRA_EXPLAIN_FIRST_RAW_ID, explainFirstRawIds[unitIndex]);
		bundle.putString(Constant.EXTRA_TONGJI_STR, "sound_bei_ju");
		return bundle;
	}

	/**
	 * 获得高中背诵bundle
	 * 
	 * @param unitIndex
	 *            外层grid点击的序号
	 * @param unitTitle
	 *            点击的unit名称
	 */
	private Bundle getBundle_gu_bibei_senior(int unitIndex, String unitTitle) {
		// 旧版文件大小
		int[][] fileSizeArraysOld = {
				{ 1420734, 515793, 534601, 545886, 891538, 896136 },
				{ 2135385, 4355426, 3152698, 3681834, 2443421, 2225246,
						5137586 } };
		// 新版文件大小
		int[][] fileSizeArrays = {
				{ 1420734, 515793, 534601, 545886, 891538, 896136 },
				{ 2214652, 4355426, 3949781, 3681834, 2443421, 2225246,
						5137586 } };
		// The two tables are identical except in the second row at positions 0 and 2 (2135385 vs
		// 2214652, 3152698 vs 3949781). The row chosen from each is passed under its own key.
		Bundle bundle = new Bundle();
		bundle.putString(Constant.EXTRA_TERM_NAME, unitTitle);
		bundle.putInt(Constant.EXTRA_TERM_INDEX, unitIndex);
		bundle.putInt("termAddValue", Constant.ZERO_TERM_BEISONG_SENIOR);
		bundle.putString(Constant.EXTRA_STORE_PATH,
				Constant.STORAGE_PATH_ROOT_PREFIX_EXAM_BEISONG_SENIOR);
		bundle.putString(Constant.EXTRA_URL_PATH_TERM,
				"/beisong_senior/term");
		bundle.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity
				.getResources().getIntArray(R.array.termCountArray_beisong_senior));
		// 每个term下unit的titleArray，资源id依次相连
		bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, mActivity
				.getResources().getStringArray(2130837526 + unitIndex));
		bundle.putIntArray(Constant.EXTRA_FILE_SIZE_ARRAY, fileSizeArrays[unitIndex]);
		// Only the senior builder sets EXTRA_FILE_SIZE_ARRAY_OLD, so the receiver gets no value
		// under that key for the other grids.
		bundle.putIntArray(Constant.EXTRA_FILE_SIZE_ARRAY_OLD, fileSizeArraysOld[unitIndex]);
		int[] bookFirstRawIds = { R.raw.exam_gu_unit_book02_00,
				R.raw.exam_gu_unit_book03_00 };
		bundle.putInt(Constant.EXTRA_BOOK_FIRST_RAW_ID, bookFirstRawIds[unitIndex]);
		int[] explainFirstRawIds = { R.raw.exam_gu_unit_explain02_00,
				R.raw.exam_gu_unit_explain03_00 };
		bundle.putInt(Constant.EXTRA_EXPLAIN_FIRST_RAW_ID, explainFirstRawIds[unitIndex]);
		bundle.putString(Constant.EXTRA_TONGJI_STR, "sound_bei_se");
		return bundle;
	}

	/**
	 * 获得语言背诵bundle
	 */
	private Bundle getBundle_lang(int unitIndex, String unitTitle) {
		// 每个term下各文件的大小
		int[][] fileSizeArrays = {
				{ 622581, 2348127, 1879419, 444105, 2069988, 6022314,
						3615390, 5391393, 3980682, 4162911, 375717, 327345,
						294819, 316503, 821907, 584217, 731001, 490392, 406992 },
				{ 940335, 498315, 1201794, 853182, 1101297, 997881, 841923,
						1082532, 823992, 1177608, 439518, 821907, 800223,
						490809, 472044, 578379, 1027905, 671370, 1166766,
						779790 },
				{ 2465304, 1980333, 2092923, 990375, 291900, 1270599,
						1023735, 698892, 1264761, 1392363, 605484, 1134240,
						1400286, 1477431, 1091706 },
				{ 2388576, 783960, 1371096, 1245996, 1336068, 1142580,
						995379, 827328, 1339821, 1834800, 2574558, 2377317,
						1630053, 1938216, 2439867, 2403171 },
				{ 1910694, 1904439, 1827711, 1877751, 1555410, 1628385,
						1849395, 1377768, 1489941, 2556627, 3913962, 1986171,
						1593774, 2346876, 3245511, 2181327, 1345242, 2813499 },
				{ 2285160, 2454462, 1816035, 2058312, 1773084, 1352331,
						686799, 459951, 1407792, 2034960, 1766829, 1038330,
						1628802, 2651286, 1221810, 2173404, 2201343, 1742643 },
				{ 2052891, 3428157, 3376032, 3109986, 959517, 2378568,
						2330613, 2503668, 2194254, 1794768 } };
		// Seven rows, one per titles_lang entry, with 19, 20, 15, 16, 18, 18 and 10 sizes.
		Bundle bundle = new Bundle();
		bundle.putString(Constant.EXTRA_TERM_NAME, unitTitle);
		bundle.putInt(Constant.EXTRA_TERM_INDEX, unitIndex);
		bundle.putInt("termAddValue", Constant.ZERO_TERM_BEISONG_LANG);
		bundle.putString(Constant.EXTRA_STORE_PATH,
				Constant.STORAGE_PATH_ROOT_PREFIX_EXAM_BEISONG_LANG);
		// The URL path segment here is termlang, while the three grade builders use term.
		bundle.putString(Constant.EXTRA_URL_PATH_TERM,
				"/beisong_lang/termlang");
		bundle.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity
				.getResources().getIntArray(R.array.termCountArray_lang));
		// 每个term下unit的titleArray，资源id依次相连
		bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, mActivity
				.getResources().getStringArray(2130837507 + unitIndex));
		// The unit title array just above also comes from a base id plus unitIndex, so positions 0
		// to 6 need seven consecutive string arrays as well as these seven size rows.
		bundle.putIntArray(Constant.EXTRA_FILE_SIZE_ARRAY, fileSizeArrays[unitIndex]);
		int[] bookFirstRawIds = { R.raw.lang_unit_book00_00,
				R.raw.lang_unit_book01_00, R.raw.lang_unit_book02_00,
				R.raw.lang_unit_book03_00, R.raw.lang_unit_book04_00,
				R.raw.lang_unit_book05_00, R.raw.lang_unit_book06_00 };
		// Seven first-raw ids, one per language title, indexed like the size rows.
		bundle.putInt(Constant.EXTRA_BOOK_FIRST_RAW_ID, bookFirstRawIds[unitIndex]);
		bundle.putInt(Constant.EXTRA_EXPLAIN_FIRST_RAW_ID, -1);
		bundle.putString(Constant.EXTRA_TONGJI_STR, "sound_bei_la");
		return bundle;
	}
}
