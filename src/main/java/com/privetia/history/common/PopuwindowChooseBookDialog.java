/*
 * Shows a full-screen popup where the user picks a grade from a left list and a volume from a
 * right grid. It then packs the chosen textbook's resource IDs, file-size tables, server path and
 * names into a Bundle and hands it to the subclass through submitChoose. The two selection indices
 * live in fields shared by both adapters. A list click resets the grid index to -1 and rebuilds
 * gridTitles and gridResId through set_gridvalue_x, while a grid click only stores its index.
 * Indices are loaded from PrefUtil on construction and written back only on a successful submit.
 * The grade picks one of three bundle builders, and getChooseIndex turns the grade and volume into
 * a row of that builder's tables.
 */
package com.privetia.history.common;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.privetia.history.R;

/**
 * Subclasses supply submitChoose. showChooseBookPop must run before any click handler fires, since
 * the adapters, the views and the popup window are all created there.
 */
public abstract class PopuwindowChooseBookDialog {

    private Activity activity;
    private View popview;
    private PopupWindow showstylePw;
    private View cankaoLine;

    /**
     * Range 0..10, matching titles01. It chooses the branch in set_gridvalue_x, getBundleOrigin
     * and getChooseIndex.
     */
    private int selectListIndex;//ListViewAdapter的点击选项
    /**
     * Any value other than -1 indexes gridResId and gridTitles when the bundle is built, so it
     * must stay below their length for the current grade.
     */
    private int selectGridIndex;//GridViewAdapter的点击选项;  -1: 即没有选中书本

    private MyListView listViewLeft;
    private MyGridView mGridviewRight01;
    private ListViewAdapter mListViewAdapter;
    private GridViewAdapter mGridViewAdapter;
    private TextView submitTv;
    private ImageView closeIv;

    public PopuwindowChooseBookDialog(Activity _activity) {
        activity = _activity;
        // Restores the last submitted pair. The grid arrays are filled right away so they match
        // the stored grade before any view exists.
        selectListIndex = PrefUtil.get_CHOOSE_LIST_INDEX(activity);
        selectGridIndex = PrefUtil.get_CHOOSE_GRID_INDEX(activity);
        set_gridvalue_x(selectListIndex);
    }

    //true: 显示关闭按钮, 可以退出
    //false: 隐藏关闭按钮
    private boolean isCanClose = true;

    public void showChooseBookPop(boolean _isCanClose) {
        isCanClose = _isCanClose;
        PrefUtil.save_IS_SHOW_NEW_SHOWSTYLE_TIP_IV(activity, false);
        // A new window is built on every call. The dismiss calls in the listeners act on whichever
        // window this field holds at click time.
        showstylePw = null;
        View view = activity.getLayoutInflater().inflate(R.layout.activity_choose_versionboook, null);

        //选择左侧年级
        listViewLeft = (MyListView) view.findViewById(R.id.choose_bookversion_list_left);
        // The second argument is stored in the adapter and forwarded to clickItem on each row
        // click.
        mListViewAdapter = new ListViewAdapter(titles01, 0);
        listViewLeft.setAdapter(mListViewAdapter);
        //选择右侧册别
        mGridviewRight01 = (MyGridView) view.findViewById(R.id.choose_bookversion_gridview_right_shang);
        // Rebuilds gridTitles and gridResId from the current grade before the grid adapter
        // captures the titles array.
        set_gridvalue_x(selectListIndex);
        mGridViewAdapter = new GridViewAdapter(gridTitles, 1);
        mGridviewRight01.setAdapter(mGridViewAdapter);
        // A transparent selector hides the grid's default press highlight. The chosen cell is
        // marked by the imageIv_select overlay instead.
        mGridviewRight01.setSelector(new ColorDrawable(Color.TRANSPARENT));

        //确定按钮
        submitTv = (TextView) view.findViewById(R.id.choose_bookversion_submit_tv);
        submitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // clickItem sets -1 whenever the grade changes, so switching grade forces a fresh
                // volume pick before submit. Otherwise the popup is dismissed and both indices are
                // persisted before the bundle is built. The bundle builders read the
                // selectGridIndex field and the grid arrays directly, not only their parameters.
                if (selectGridIndex == -1) {
                    Toast.makeText(activity, "请选择要学习的课本", Toast.LENGTH_SHORT).show();
                } else {
                    //关闭弹框
                    showstylePw.dismiss();
                    //记录年级的点击选项
                    PrefUtil.save_CHOOSE_LIST_INDEX(activity, selectListIndex);
                    //记录册别的点击选项
                    PrefUtil.save_CHOOSE_GRID_INDEX(activity, selectGridIndex);
                    //提交所选数据
                    submitChoose(getBundleOrigin(selectListIndex, selectGridIndex));
                }

            }
        });

        //关闭按钮
        closeIv = (ImageView) view.findViewById(R.id.choose_bookversion_close_iv);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //关闭弹框
                showstylePw.dismiss();
            }
        });
        // With isCanClose false the button keeps its space but can be neither seen nor tapped,
        // leaving submit as the on-screen way out.
        if (isCanClose) {
            closeIv.setVisibility(View.VISIBLE);
        } else {
            closeIv.setVisibility(View.INVISIBLE);
        }

        // The anchor is looked up in the host activity's layout, not in the popup view, so the
        // activity must contain it. The popup drops down from it.
        cankaoLine = activity.findViewById(R.id.popup_window_cankao_line);
        //创建并显示popWindow
        showstylePw = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        showstylePw.setBackgroundDrawable(new BitmapDrawable());
        // Focusable lets the popup take input focus from the activity. With outside touch off,
        // taps beyond the window are not handled by the popup.
        showstylePw.setFocusable(true);
        showstylePw.setOutsideTouchable(false);
        showstylePw.showAsDropDown(cankaoLine, 0, 0);
    }

    /**
     * Eleven grades. Positions 0–5 go to the primary builder, 6–8 to the junior builder, and 9 and
     * 10 to the senior builder.
     */
    private String[] titles01 = new String[]{
            "一年级", "二年级", "三年级", "四年级", "五年级", "六年级", "七年级", "八年级", "九年级", "高中-部编", "高中-旧版"
    };

    /**
     * Caches the row's text view in the row's tag so recycled rows skip findViewById.
     */
    static class ViewHolderList {
        TextView titleTv;
    }

    //左侧年级列表
    class ListViewAdapter extends BaseAdapter {

        //title
        private String[] titles;
        private int gridIndex;

        public ListViewAdapter(String[] titles, int gridIndex) {
            this.gridIndex = gridIndex;
            this.titles = titles;
        }


        @Override
        public int getCount() {
            // A null array gives an empty list instead of a failure.
            return titles == null ? 0 : titles.length;
        }

        @Override
        public Object getItem(int position) {
            // Rows carry no item objects or IDs. Each row attaches its own click listener in
            // getView instead of relying on AdapterView item clicks.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolderList holder = null;
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.item_choose_versionbook_list_left, parent, false);
                holder = new ViewHolderList();
                holder.titleTv = (TextView) convertView.findViewById(R.id.item_chooseversion_left_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolderList) convertView.getTag();
            }

            // Colour and background are reset on every bind because a recycled row may still carry
            // the highlighted style of another position.
            holder.titleTv.setText(titles[position]);
            holder.titleTv.setTextColor(activity.getResources().getColor(R.color.black_text_color));
            convertView.setBackgroundResource(R.drawable.board_content_yellow_shape_si_yuan);

            // Only the row equal to the shared selectListIndex gets the dark background and white
            // text. clickItem calls notifyDataSetChanged, so the previously chosen row reverts.
            if (position == selectListIndex) {
                convertView.setBackgroundResource(R.drawable.board_content_yellow_dark_shape_si_yuan);
                holder.titleTv.setTextColor(activity.getResources().getColor(R.color.white));
            }

            // A new listener is made per bind and captures this position, so recycled rows report
            // the right index.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Example: tapping row 7 calls clickItem(7, 0, "八年级"), which sets the grade to
                    // 7, clears the volume and loads the two junior volume titles for that grade.
                    clickItem(position, gridIndex, titles[position]);

                }
            });
            return convertView;
        }
    }


    /*gridview tag*/
    static class ViewHolder {
        /**
         * Holds the label, the cover image and the selection overlay of one grid cell.
         */
        TextView titleTv;
        ImageView imageIv;
        ImageView imageIv_select;
    }

    //右侧册别列表
    class GridViewAdapter extends BaseAdapter {

        //title
        private String[] titles;
        private int gridIndex;

        /**
         * The gridIndex value passed here is kept per adapter and is not read by getView.
         */
        public GridViewAdapter(String[] titles, int gridIndex) {
            this.gridIndex = gridIndex;
            this.titles = titles;
        }

        /**
         * Swaps in a new titles array. The caller must call notifyDataSetChanged afterwards, as
         * clickItem does.
         */
        private void setTitles(String[] _titles) {
            this.titles = _titles;
        }

        @Override
        public int getCount() {
            // A null array gives an empty grid instead of a failure.
            return titles == null ? 0 : titles.length;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.item_choose_version_gridview, parent, false);
                holder = new ViewHolder();
                holder.titleTv = (TextView) convertView.findViewById(R.id.item_group_main_tv);
                holder.imageIv = (ImageView) convertView.findViewById(R.id.item_group_main_iv);
                holder.imageIv_select = (ImageView) convertView.findViewById(R.id.item_group_main_iv_select);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The title comes from this adapter's own array, but the image comes from the outer
            // gridResId field. Both must be replaced together and keep equal lengths, and
            // set_gridvalue_x gives 2, 5 or 6 entries for each.
            holder.titleTv.setText(titles[position]);
            holder.imageIv.setBackgroundResource(gridResId[position]);


            // Hidden first because convertView may be reused from a previously selected cell.
            holder.imageIv_select.setVisibility(View.GONE);
            if (position == selectGridIndex) {
                holder.imageIv_select.setVisibility(View.VISIBLE);
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Grid taps only store the index and redraw. Nothing is saved until submit
                    // succeeds.
                    clickItem_grid(position);

                }
            });
            return convertView;
        }
    }


    //选择年级
    public void clickItem(int _selectListIndex, int list_right_index, String popTitle) {
        //记录年级选项
        this.selectListIndex = _selectListIndex;
        //重置册别
        this.selectGridIndex = -1;
        //刷新年级列表
        mListViewAdapter.notifyDataSetChanged();
        //更新册别数据
        set_gridvalue_x(_selectListIndex);
        //刷新册别列表
        mGridViewAdapter.setTitles(gridTitles);
        // setTitles must receive gridTitles after set_gridvalue_x has replaced it. Otherwise the
        // grid would keep the previous grade's labels while gridResId already holds the new
        // images.
        mGridViewAdapter.notifyDataSetChanged();
    }


    //年级册别列表
    private int[] gridResId;

    /**
     * Parallel arrays: entry i of gridResId is the image and entry i of gridTitles is the label
     * for grid cell i. set_gridvalue_x rebuilds both wholesale, and GridViewAdapter and the bundle
     * builders read them.
     */
    private String[] gridTitles;


    //根据年级设置册别图片和标题
    private void set_gridvalue_x(int selectListIndex) {
        // Grades 0–5 take two consecutive IDs from one base, two per grade. For example, grade 4
        // gives base+8 and base+9. Values outside 0..10 match no branch and leave both arrays as
        // they were.
        if (selectListIndex < 6) {
            gridResId = new int[2];
            gridResId[0] = 2131165317 + selectListIndex * 2;
            gridResId[1] = gridResId[0] + 1;

            if (selectListIndex == 0) {
                gridTitles = new String[]{"一年级上册", "一年级下册",};
            } else if (selectListIndex == 1) {
                gridTitles = new String[]{"二年级上册", "二年级下册",};
            } else if (selectListIndex == 2) {
                gridTitles = new String[]{"三年级上册", "三年级下册",};
            } else if (selectListIndex == 3) {
                gridTitles = new String[]{"四年级上册", "四年级下册",};
            } else if (selectListIndex == 4) {
                gridTitles = new String[]{"五年级上册", "五年级下册",};
            } else if (selectListIndex == 5) {
                gridTitles = new String[]{"六年级上册", "六年级下册",};
            }


        } else if (selectListIndex >= 6 && selectListIndex < 9) {
            gridResId = new int[2];
            // Grades 6–8 use a second base with the same two-per-grade step. Grade 8 yields base+4
            // and base+5.
            gridResId[0] = 2131165300 + (selectListIndex - 6) * 2;
            gridResId[1] = gridResId[0] + 1;

            if (selectListIndex == 6) {
                gridTitles = new String[]{"七年级上册", "七年级下册",};
            } else if (selectListIndex == 7) {
                gridTitles = new String[]{"八年级上册", "八年级下册",};
            } else if (selectListIndex == 8) {
                gridTitles = new String[]{"九年级上册", "九年级下册",};
            }

        } else if (selectListIndex == 9) {
            // Index 9 has five volumes with five consecutive IDs. The (selectListIndex - 9) * 2
            // term is always zero in this branch.
            gridResId = new int[5];
            gridResId[0] = 2131165312 + (selectListIndex - 9) * 2;
            gridResId[1] = gridResId[0] + 1;
            gridResId[2] = gridResId[0] + 2;
            gridResId[3] = gridResId[0] + 3;
            gridResId[4] = gridResId[0] + 4;

            gridTitles = new String[]{"必修-上册", "必修-下册", "选修-上册", "选修-中册", "选修-下册",};
        } else if (selectListIndex == 10) {
            // Index 10 has six volumes, with IDs from base through base+5.
            gridResId = new int[6];
            gridResId[0] = 2131165306 + (selectListIndex - 10) * 2;
            gridResId[1] = gridResId[0] + 1;
            gridResId[2] = gridResId[0] + 2;
            gridResId[3] = gridResId[0] + 3;
            gridResId[4] = gridResId[0] + 4;
            gridResId[5] = gridResId[0] + 5;

            gridTitles = new String[]{"必修 1", "必修 2", "必修 3", "必修 4", "必修 5", "选修-古诗文",};
        }
    }


    //选择册别
    public void clickItem_grid(int _selectGridIndex) {
        // There is no range check here. The value comes from a grid cell position, so it lies
        // within the current gridTitles.
        this.selectGridIndex = _selectGridIndex;
        mGridViewAdapter.notifyDataSetChanged();
    }

    /**
     * Called once per successful submit, after the popup is dismissed and both indices are saved.
     */
    public abstract void submitChoose(Bundle bl);

    /**
     * Routes by grade: 0–5 to primary, 6–8 to junior, and 9 and above to senior. A negative grade
     * falls into the primary branch.
     */
    public Bundle getBundleOrigin(int selectListIndex, int selectGridIndex) {
        //右侧Gridview 和 左侧listview 的相对位置
        if (selectListIndex < 6) {
            return getBundle_chinese_rjb_primary(getChooseIndex(selectListIndex, selectGridIndex), "");
        } else if (selectListIndex > 5 && selectListIndex < 9) {
            return getBundle_chinese_rjb_junior(getChooseIndex(selectListIndex, selectGridIndex), "");
        } else if (selectListIndex >= 9) {
            return getBundle_chinese_rjb(getChooseIndex(selectListIndex, selectGridIndex), "");
        }
        return null;
    }

    /**
     * Senior builder. The index from getChooseIndex is 0..10: grade 10 yields 0–5 and grade 9
     * yields 6–10. It selects one row of both size tables and one entry of each raw-ID array.
     */
    private Bundle getBundle_chinese_rjb(int index, String tag) {
        // Rows are selected by book index. Row lengths vary per book, and each row is passed on
        // unchanged.
        final int[][] fileSizes_old = new int[][]{
                {1357145, 2091499, 1810631, 0, 2293374, 7299271, 9223555, 11764747, 0, 0, 5571845, 7783685, 0, 0},
                {7703437, 9458448, 9048012, 2010833, 1634670, 2443421, 16433769, 555081, 1151509, 1001462, 2246980, 3681834, 3342451, 7149223, 11197158, 0,},
                {0, 0, 0, 2225246, 690918, 666258, 515793, 5137586, 534601, 662915, 2349380, 2135385, 5578951, 3152698, 0, 0, 0,},
                {0, 0, 0, 1202082, 879418, 891538, 847235, 1077948, 896136, 618611, 1016508, 4943235, 0, 0, 0, 0, 14189328, 13538147, 5046889},
                {0, 0, 0, 2609769, 4810742, 4684100, 3022294, 0, 0, 0, 0, 0, 0,},
                {5904123, 2218977, 594369, 564694, 538363, 607744, 911183, 340250, 813380, 1601233, 2572988, 659153, 2136221, 438053, 596459, 616939, 466892, 655809, 847653, 528750, 1496325, 684231, 1001462, 545886, 761135, 1345860, 1887117, 799169, 602311, 4069700, 4251094, 1955245, 6256463, 0, 3116753, 3874513, 3380903, 2174255, 10727372, 4015365, 11707486, 3916309, 3071196, 2360665, 934588, 3638366, 0, 5237478},
                {1357113, 1075026, 0, 1351914, 0, 0, 0, 0, 0, 0, 4313031, 597144, 596310, 1151477, 1001430, 2136189, 515761, 5137554, 891506, 896104, 1016476, 0, 0, 0, 0, 2135353, 3152666, 0, 4943203, 0, 0, 9458416, 7703405, 0, 3681802, 3406473, 0, 0, 0, 636759, 555049, 545854, 589638},
                {2360633, 9123126, 1955213, 2293342, 9223523, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 5924319, 5824656, 4798002, 8794113, 0, 0, 0, 10654767, 0, 0, 3692952, 2734686, 2914413, 3380871, 438021, 1081281, 1024569, 583800},
                {0, 0, 0, 5571845, 0, 5481916, 2351932, 2944636, 4053436, 2541436, 6655228, 0, 0, 0, 0, 1160085, 2572988, 1496325, 1850812},
                {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 20495254, 13538147, 5578951, 2174255, 0, 0, 0, 0, 0, 3816124, 1001462, 534601, 538363},
                {2010833, 7400001, 16433769, 2225246, 564694, 1202082, 847653, 0, 0, 0, 1810631, 0, 0, 0, 3022294, 3638366, 2246980, 2609769, 3071196, 6356928, 0, 0, 0, 594369, 846769, 1053052, 957436},
        };

        // Same row layout as the table above. It is stored under its own key beside it.
        final int[][] fileSizes = new int[][]{
                {1357145, 2091499, 1810631, 0, 2293374, 7299271, 9223555, 11764747, 0, 0, 5571845, 7783685, 0, 0},
                {7703437, 9458448, 9048012, 2010833, 1634670, 2443421, 16433769, 555081, 1151509, 1001462, 2246980, 3681834, 3342451, 7149223, 11197158, 0,},
                {0, 0, 0, 2225246, 690918, 666258, 515793, 5137586, 534601, 662915, 2349380, 2135385, 5578951, 3152698, 0, 0, 0,},
                {0, 0, 0, 1202082, 879418, 891538, 847235, 1077948, 896136, 618611, 1016508, 4943235, 0, 0, 0, 0, 14189328, 13538147, 5046889},
                {0, 0, 0, 2609769, 4810742, 4684100, 3022294, 0, 0, 0, 0, 0, 0,},
                {5904123, 2218977, 594369, 564694, 538363, 607744, 911183, 340250, 813380, 1601233, 2572988, 659153, 2136221, 438053, 596459, 616939, 466892, 655809, 847653, 528750, 1496325, 684231, 1001462, 545886, 761135, 1345860, 1887117, 799169, 602311, 4069700, 4251094, 1955245, 6256463, 0, 3116753, 3874513, 3380903, 2174255, 10727372, 4015365, 11707486, 3916309, 3071196, 2360665, 934588, 3638366, 0, 5237478},
                {1357113, 1075026, 0, 1351914, 0, 0, 0, 0, 0, 0, 4313031, 597144, 630076, 1151477, 1294620, 3019248, 515761, 7835598, 891506, 896104, 1016476, 0, 0, 0, 0, 2214652, 3949781, 0, 4943203, 0, 0, 9458416, 7703405, 0, 3681802, 3406473, 0, 0, 0, 636759, 555049, 545854, 589638},
                {2360633, 9123126, 1955213, 2293342, 9223523, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 5924319, 5824656, 4798002, 8794113, 0, 0, 0, 10654767, 0, 0, 3879484, 2734686, 3972927, 3380871, 438021, 1081281, 1024569, 583800},
                {0, 0, 0, 5571845, 0, 5481916, 2351932, 2944636, 4053436, 2541436, 6655228, 0, 0, 0, 0, 1160085, 2572988, 1496325, 1850812},
                {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 20495254, 13538147, 5578951, 2174255, 0, 0, 0, 0, 0, 3816124, 1001462, 534601, 538363},
                {2010833, 7400001, 16433769, 2225246, 564694, 1202082, 847653, 0, 0, 0, 1810631, 0, 0, 0, 3022294, 3638366, 2246980, 2609769, 3071196, 6356928, 0, 0, 0, 594369, 846769, 1053052, 957436},
        };


        Bundle bl = new Bundle();
        bl.putInt(Constant.EXTRA_TERM_INDEX, index);
        bl.putInt("termAddValue", Constant.ZERO_TERM_BOOK_CHINESE_RJB);
        bl.putString(Constant.EXTRA_URL_PATH_TERM, "/chinese_senior/term");
        // The same count array is attached for every senior book, whatever the index.
        bl.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, activity.getResources().getIntArray(R.array.termCountArray_chinese));
        // The string-array ID is a fixed base plus the index, so the unit-name arrays must be
        // numbered consecutively in book order.
        bl.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, activity.getResources().getStringArray(2130837528 + index));
        bl.putIntArray(Constant.EXTRA_FILE_SIZE_ARRAY, fileSizes[index]);
        bl.putIntArray(Constant.EXTRA_FILE_SIZE_ARRAY_OLD, fileSizes_old[index]);

        // Reads the selectGridIndex field, not the index parameter, so the grid arrays must still
        // hold the submitted grade's values.
        bl.putInt("bookresid", gridResId[selectGridIndex]);
        bl.putString(Constant.EXTRA_TERM_NAME, gridTitles[selectGridIndex]);

        // One raw ID per book, eleven entries, indexed the same way as the size tables.
        final int[] rawIds = new int[]{R.raw.unit_book00_00, R.raw.unit_book01_00, R.raw.unit_book02_00, R.raw.unit_book03_00
                , R.raw.unit_book04_00, R.raw.unit_book05_00, R.raw.unit_book06_00, R.raw.unit_book07_00
                , R.raw.unit_book08_00, R.raw.unit_book09_00, R.raw.unit_book10_00};
        bl.putInt(Constant.EXTRA_FIRST_RAW_ID, rawIds[index]);

        // The explain IDs follow the same eleven-entry order as rawIds.
        final int[] rawExplainIds = new int[]{R.raw.unit_explain00_00, R.raw.unit_explain01_00, R.raw.unit_explain02_00, R.raw.unit_explain03_00
                , R.raw.unit_explain04_00, R.raw.unit_explain05_00, R.raw.unit_explain06_00, R.raw.unit_explain07_00
                , R.raw.unit_explain08_00, R.raw.unit_explain09_00, R.raw.unit_explain10_00};
        bl.putInt(Constant.EXTRA_FIRST_EXPLAIN_ID, rawExplainIds[index]);

        return bl;
    }

    /**
     * Junior builder. getChooseIndex gives (grade - 6) * 2 + volume, range 0..5; for example,
     * grade 7 volume 1 is row 3. Unlike the senior builder it attaches no old size table.
     */
    private Bundle getBundle_chinese_rjb_junior(int index, String tag) {
        final int[][] fileSizes = new int[][]{
                {4325491, 4764348, 0, 582249, 405452, 479013, 382464, 4960789, 3502947, 1846476, 2479482, 834278, 992685, 0, 0, 0, 3183209, 444740, 407960, 416296, 464007, 6935912, 0, 0, 958931, 0, 0, 0, 2055555, 0, 1930742, 927357, 0, 1193723, 1283166, 863493, 1476959, 379538, 320606, 386226, 425108},
                {0, 5177710, 0, 1078366, 2072907, 12000894, 0, 3482049, 0, 0, 0, 1260186, 410467, 505762, 385390, 334017, 0, 0, 0, 765315, 1120998, 4393618, 0, 698892, 1420719, 370343, 521440, 383300, 922710, 350281, 0, 0, 0, 1925987, 447248, 370296, 351953, 470654},
                {1106012, 2626176, 2525063, 2676851, 7298462, 0, 0, 0, 0, 1215875, 825501, 867297, 1797256, 559261, 636165, 507852, 783287, 559261, 570167, 665423, 512867, 527633, 8258069, 6217343, 3132921, 2514927, 0, 9460538, 0, 0, 0, 1110182, 1155689, 2269132, 2270636, 573889, 646196, 665841, 419245, 726957, 596246, 490103, 496358, 404616},
                {0, 4727112, 0, 0, 0, 0, 0, 0, 0, 2544953, 1568182, 3820982, 786181, 967575, 490392, 586719, 897776, 546272, 0, 0, 0, 0, 0, 0, 0, 0, 1123398, 993711, 727666, 1003937, 1744979, 1569854, 1291032, 623177, 593502, 602148, 515761,},
                {1204976, 915330, 1373413, 1504953, 1740558, 0, 0, 0, 0, 2837524, 3138037, 1239666, 810004, 766537, 1102994, 505404, 662196, 915748, 553377, 0, 0, 0, 3724016, 0, 0, 0, 0, 0, 0, 0, 651771, 714292, 742677, 563367,},
                {2121696, 1334817, 316086, 469125, 533343, 429093, 450360, 3913962, 0, 0, 0, 0, 2383203, 3147650, 4348476, 619833, 711366, 631954, 1004136, 847203, 753936, 642180, 553776, 0, 0, 0, 0, 0, 0, 0, 0, 2254889, 2729691, 4394004, 1154673, 1276865, 895268, 623177, 527046, 494562, 546690, 573440, 595173}
        };

        Bundle bl = new Bundle();
        bl.putInt(Constant.EXTRA_TERM_INDEX, index);
        bl.putInt("termAddValue", Constant.ZERO_TERM_BOOK_CHINESE_RJB_JUNIOR);
        bl.putString(Constant.EXTRA_URL_PATH_TERM, "/chinese_junior/term");
        bl.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, activity.getResources().getIntArray(R.array.termCountArray_junior));
        // A fixed base plus the index again, so the junior unit-name arrays must also be numbered
        // consecutively.
        bl.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, activity.getResources().getStringArray(2130837551 + index));
        bl.putIntArray(Constant.EXTRA_FILE_SIZE_ARRAY, fileSizes[index]);

        bl.putInt("bookresid", gridResId[selectGridIndex]);
        bl.putString(Constant.EXTRA_TERM_NAME, gridTitles[selectGridIndex]);

        // Six entries, one per junior book row, in the same order as fileSizes.
        final int[] rawIds = new int[]{R.raw.unit_book_chinese_junior00_00, R.raw.unit_book_chinese_junior01_00, R.raw.unit_book_chinese_junior02_00, R.raw.unit_book_chinese_junior03_00
                , R.raw.unit_book_chinese_junior04_00, R.raw.unit_book_chinese_junior05_00};
        bl.putInt(Constant.EXTRA_FIRST_RAW_ID, rawIds[index]);

        final int[] rawExplainIds = new int[]{R.raw.unit_explain_chinese_junior00_00, R.raw.unit_explain_chinese_junior01_00, R.raw.unit_explain_chinese_junior02_00, R.raw.unit_explain_chinese_junior03_00
                , R.raw.unit_explain_chinese_junior04_00, R.raw.unit_explain_chinese_junior05_00};
        bl.putInt(Constant.EXTRA_FIRST_EXPLAIN_ID, rawExplainIds[index]);

        return bl;

    }


    /**
     * Primary builder. The index is grade * 2 + volume, range 0..11; for example, grade 3 volume 1
     * gives row 7 in every table here.
     */
    private Bundle getBundle_chinese_rjb_primary(int index, String tag) {
        final int[][] fileSizes = new int[][]{
                {575587, 817447, 879163, 910021, 823702, 475994, 905099, 340399, 799514, 973822, 675665, 1010936, 743638, 816613, 1015103, 716114, 980632, 977158, 1199824, 1104615, 1120903, 1251961, 1039291, 1460876, 1456694, 1367885, 1332025, 1172170, 1456289, 1619753, 1632955, 1419368, 1468799, 1534543, 1412923, 1479224, 2511419},
                {1644231, 2117526, 1820622, 1930293, 2146299, 2219691, 2586651, 2381904, 2579979, 2187750, 2789313, 1457415, 1957815, 2499915, 2365641, 1680510, 1838970, 1783926, 1874832, 337625, 1705113, 2242209, 3082881, 2557878, 2895648, 4131636, 2451543, 2973627, 2921085, 3309312},
                {3887756, 3502132, 3051254, 2230181, 2363204, 2968688, 2957932, 3439164, 3275600, 4325524, 2946229, 373904, 1932732, 3282607, 3072104, 3640058, 2345675, 4530353, 2617991, 3308960, 3205544, 3772247, 436165, 1839869, 3562496, 4498661, 3482000, 3453242, 3871076, 4280153},
                {384057, 1797270, 2865624, 4094940, 2889393, 2763876, 3783441, 3548253, 2185497, 2587902, 2507004, 2227197, 2252634, 3462351, 3744243, 3562014, 1004553, 2650035, 3914796, 4716270, 427425, 1828962, 2142963, 2884806, 3424821, 2994477, 3579111, 4839285, 3932727, 2163813, 3656673, 3902703,},
                {3551589, 2765127, 3554091, 341106, 460785, 449109, 2096676, 3400218, 4221291, 2092089, 587553, 4217538, 3560763, 5604063, 4299270, 1459500, 4995660, 2309346, 0, 1105884, 2771382, 3417732, 463704, 460368, 1821873, 4250481, 4574073, 4888908, 1045419, 3697122, 3599544, 4243392, 427425, 1163430, 4281339, 4257570, 0, 1271850,},
                {376134, 502902, 1693854, 3201309, 3107484, 4353063, 1273518, 4486086, 4334298, 3359769, 403656, 386976, 1843974, 3868926, 3837234, 3702126, 4060329, 3460266, 3033675, 4692501, 5367207, 2685897, 5518995, 3878100, 2773050, 4452309, 3843072, 4298853, 6582762, 0, 6313797, 0,},
                {4396014, 0, 366960, 949092, 2235954, 0, 0, 4799253, 0, 427008, 426174, 1764744, 3911043, 6042330, 0, 1030824, 0, 0, 3187548, 3204228, 0, 0, 0, 369462, 384891, 1364007, 0, 0, 2537028, 977448, 0, 0, 0},
                {414081, 393231, 1852314, 0, 0, 0, 0, 0, 0, 0, 313167, 326511, 969108, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 477465, 347778, 1345242, 341523, 1311465, 0, 0, 0, 0, 0},
                {0, 3762591, 0, 0, 4318035, 0, 0, 0, 0, 0, 0, 379887, 396984, 1298121, 2617092, 4784658, 0, 0, 0, 0, 0, 0, 597144, 442020, 1248081, 0, 6209130, 0, 429093, 643431, 1637559, 0, 0},
                {439101, 361122, 936582, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 395316, 431595, 1389861, 0, 0, 0, 0, 0, 0, 0, 1052091, 0, 0, 0, 0, 0, 0, 831498, 0, 0, },
                {5678289, 0, 395316, 446190, 760608, 0, 982035, 6114054, 0, 0, 0, 0, 0, 3755085, 9675234, 0, 0, 0, 401988, 419502, 564201, 4154154, 0, 0, 694305, 1250583, 5011506, 0, 7070235, 0, 0, 1916532},
                {0, 0, 381555, 615909, 1075026, 0, 0, 0, 0, 0, 0, 315252, 385308, 636759, 0, 0, 0, 660111, 1289781, 0, 0, 0, 0, 0, 0, 354033, 488307, 610905, 433263, 354867, 447024, 404490, 615492, 688467, 510825,},
        };

        Bundle bl = new Bundle();
        bl.putInt(Constant.EXTRA_TERM_INDEX, index);
        bl.putInt("termAddValue", Constant.ZERO_TERM_BOOK_CHINESE_RJB_PRIMARY);
        bl.putString(Constant.EXTRA_URL_PATH_TERM, "/chinese_primary/term");
        bl.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, activity.getResources().getIntArray(R.array.termCountArray_chinese_primary));
        // The primary unit-name arrays start at their own base and follow the same consecutive
        // numbering rule.
        bl.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, activity.getResources().getStringArray(2130837539 + index));
        bl.putIntArray(Constant.EXTRA_FILE_SIZE_ARRAY, fileSizes[index]);

        bl.putInt("bookresid", gridResId[selectGridIndex]);
        bl.putString(Constant.EXTRA_TERM_NAME, gridTitles[selectGridIndex]);

        // Twelve entries, one per primary book row.
        final int[] rawIds = new int[]{R.raw.unit_book_chinese_primary00_00, R.raw.unit_book_chinese_primary01_00, R.raw.unit_book_chinese_primary02_00, R.raw.unit_book_chinese_primary03_00
                , R.raw.unit_book_chinese_primary04_00, R.raw.unit_book_chinese_primary05_00, R.raw.unit_book_chinese_primary06_00, R.raw.unit_book_chinese_primary07_00
                , R.raw.unit_book_chinese_primary08_00, R.raw.unit_book_chinese_primary09_00, R.raw.unit_book_chinese_primary10_00, R.raw.unit_book_chinese_primary11_00};
        bl.putInt(Constant.EXTRA_FIRST_RAW_ID, rawIds[index]);

        // For primary books the explain slot carries the unit_ci raw IDs, in the same twelve-book
        // order.
        final int[] rawExplainIds = new int[]{R.raw.unit_ci_chinese_primary00_00, R.raw.unit_ci_chinese_primary01_00, R.raw.unit_ci_chinese_primary02_00, R.raw.unit_ci_chinese_primary03_00
                , R.raw.unit_ci_chinese_primary04_00, R.raw.unit_ci_chinese_primary05_00
                , R.raw.unit_ci_chinese_primary06_00, R.raw.unit_ci_chinese_primary07_00
                , R.raw.unit_ci_chinese_primary08_00, R.raw.unit_ci_chinese_primary09_00
                , R.raw.unit_ci_chinese_primary10_00, R.raw.unit_ci_chinese_primary11_00};
        bl.putInt(Constant.EXTRA_FIRST_EXPLAIN_ID, rawExplainIds[index]);

        return bl;
    }

    //由年级和册别选项计算课本序号
    private int getChooseIndex(int selectListIndex, int selectGridIndex) {
        // Maps the grade and volume pair to a row within the builder chosen by getBundleOrigin.
        // Grade 9 adds 6 so its five volumes take rows 6–10, after grade 10's six volumes at rows
        // 0–5. For example, (9, 2) gives 8 and (10, 2) gives 2. Grades above 10 return -1.
        if (selectListIndex < 6) {
            return selectListIndex * 2 + selectGridIndex;
        } else if (selectListIndex >= 6 && selectListIndex < 9) {
            return (selectListIndex - 6) * 2 + selectGridIndex;
        } else if (selectListIndex == 9) {
            return (selectListIndex - 9) * 2 + selectGridIndex + 6;
        } else if (selectListIndex == 10) {
            return (selectListIndex - 10) * 2 + selectGridIndex;
        }
        return -1;
    }

    /**
     * Reads the stored night-mode flag through PrefUtil.
     */
    public boolean night() {
        return PrefUtil.get_IS_NIGHT(activity);
    }


    /**
     * Single-choice list adapter that shows a check mark on the row equal to the selectIndex fixed
     * at construction.
     */
    class ShowStyleListViewAdapter extends BaseAdapter {
        String[] titles;
        int selectIndex;

        public ShowStyleListViewAdapter(String[] titles, int selectIndex) {
            this.titles = titles;
            this.selectIndex = selectIndex;
        }


        @Override
        public int getCount() {
            return titles == null ? 0 : titles.length;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Only the row view is reused. The child views are looked up on every bind because no
            // holder is stored.
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.item_group_pop_choose_list, parent, false);
            }
            TextView titleTv = (TextView) convertView.findViewById(R.id.popup_night_item_tv);
            ImageView selectIv = (ImageView) convertView.findViewById(R.id.popup_night_select01);
            titleTv.setText(titles[position]);

            // Reset first so a recycled row does not keep another position's check mark.
            selectIv.setVisibility(View.GONE);
            if (selectIndex == position) {
                selectIv.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }
}
