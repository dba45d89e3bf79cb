/*
 * Shows a two-pane picker of calculation tools: a left list of groups and a right list of the
 * tools in the selected group. It launches the chosen tool's screen and waits for its result.
 * onCreate reads the chat-send flag, then initView builds the group data, picks the starting group
 * from the "position" extra and wires both lists. The shared typetwolist holds the current group's
 * children and is refilled on each group click. selectedPosition and selectedChildPosition track
 * the highlights and decide which screen a child click opens. A non-empty image path returned by a
 * tool is passed back to this screen's caller, and then the screen finishes.
 */
package com.android.sun.intelligence.module.calculatetools.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.calculatetools.adapter.CalculateChildAdapter;
import com.android.sun.intelligence.module.calculatetools.adapter.CalculateGroupAdapter;
import com.android.sun.intelligence.module.calculatetools.areaangle.BallFanCalculateActivity;
import com.android.sun.intelligence.module.calculatetools.areaangle.BallLackCalculateActivity;
import com.android.sun.intelligence.module.calculatetools.areaangle.BodyBallActivity;
import com.android.sun.intelligence.module.calculatetools.areaangle.BucketCalculateActivity;
import com.android.sun.intelligence.module.calculatetools.areaangle.CircleCalculateActivity;
import com.android.sun.intelligence.module.calculatetools.areaangle.ConeCalculateActivity;
import com.android.sun.intelligence.module.calculatetools.areaangle.CrescentCalculateActivity;
import com.android.sun.intelligence.module.calculatetools.areaangle.CrossCylinderActivity;
import com.android.sun.intelligence.module.calculatetools.areaangle.CubeCalculateActivity;
import com.android.sun.intelligence.module.calculatetools.areaangle.CylinderCalculateActivity;
import com.android.sun.intelligence.module.calculatetools.areaangle.DiamondCalculateActivity;
import com.android.sun.intelligence.module.calculatetools.areaangle.EllipseCalculateActivity;
import com.android.sun.intelligence.module.calculatetools.areaangle.EllipsoidCalculateActivity;
import com.android.sun.intelligence.module.calculatetools.areaangle.ParabolicCalculateActivity;
import com.android.sun.intelligence.module.calculatetools.areaangle.ParallelogramCalculateActivity;
import com.android.sun.intelligence.module.calculatetools.areaangle.PolygonCalculateActivity;
import com.android.sun.intelligence.module.calculatetools.areaangle.PyramidCalculateActivity;
import com.android.sun.intelligence.module.calculatetools.areaangle.QuadrilateralCalculateActivity;
import com.android.sun.intelligence.module.calculatetools.areaangle.RectangularCalculateActivity;
import com.android.sun.intelligence.module.calculatetools.areaangle.RightTriangleCalculateActivity;
import com.android.sun.intelligence.module.calculatetools.areaangle.RingCircleCalculateActivity;
import com.android.sun.intelligence.module.calculatetools.areaangle.RoundTableCalculateActivity;
import com.android.sun.intelligence.module.calculatetools.areaangle.SectorCalculateActivity;
import com.android.sun.intelligence.module.calculatetools.areaangle.SlashCylinderActivity;
import com.android.sun.intelligence.module.calculatetools.areaangle.SphereCalculateActivity;
import com.android.sun.intelligence.module.calculatetools.areaangle.TableCalculateActivity;
import com.android.sun.intelligence.module.calculatetools.areaangle.TorusCalculateActivity;
import com.android.sun.intelligence.module.calculatetools.areaangle.TrapezoidCalculateActivity;
import com.android.sun.intelligence.module.calculatetools.areaangle.TrapezoidalCalculateActivity;
import com.android.sun.intelligence.module.calculatetools.areaangle.TriangleCalculateActivity;
import com.android.sun.intelligence.module.calculatetools.areaangle.TriangularConeActivity;
import com.android.sun.intelligence.module.calculatetools.areaangle.TriangularPrismActivity;
import com.android.sun.intelligence.module.calculatetools.areaangle.TrustumPyramidActivity;
import com.android.sun.intelligence.module.calculatetools.areaangle.WedgeCalculateActivity;
import com.android.sun.intelligence.module.calculatetools.bean.TypeBean;
import com.android.sun.intelligence.module.calculatetools.bean.TypeTwoBean;
import com.android.sun.intelligence.module.calculatetools.earthwork.BackFillActivity;
import com.android.sun.intelligence.module.calculatetools.earthwork.BaseTankActivity;
import com.android.sun.intelligence.module.calculatetools.earthwork.ReinforcedActivity;
import com.android.sun.intelligence.module.calculatetools.reinforcement.ColumnReinforcedActivity;
import com.android.sun.intelligence.module.calculatetools.reinforcement.FrameBeamActivity;

import java.util.ArrayList;
import java.util.List;

public class CalculateItemMainActivity extends CommonAfterLoginActivity implements View.OnClickListener {
    /**
     * Extra key used for two things: reading the image path a tool screen returns, and handing
     * that same path back to this screen's caller in onActivityResult.
     */
    public static final String RESULT_IMAGE_PATH = "RESULT_IMAGE_PATH";
    /**
     * Extra key for the chat-send flag. When the extra is absent, onCreate treats the flag as
     * true, and startItemActivity forwards it to each tool as SEND_BTN_VISIBLE.
     */
    public static final String IS_CHAT_SEND = "IS_CHAT_SEND";
    private ListView groupListView;
    private ListView childListView;
    private CalculateGroupAdapter groupAdapter;
    private CalculateChildAdapter childAdapter;

    private TextView titleName;
    private ImageView ivBack;
    private ViewGroup showSelectClose;
    private TextView sendTv;
    /**
     * Index into typelist of the highlighted group. It is also the first key of the dispatch in
     * the child click listener, so it must match the order in which initAllData adds the groups.
     */
    private int selectedPosition;
    /**
     * Groups shown in the left list, filled once by initAllData. Only three groups are added, so
     * valid indices are 0 to 2.
     */
    private List<TypeBean> typelist = new ArrayList<>();
    /**
     * Children of the selected group, handed to childAdapter through setChildData. When the group
     * changes, this list is cleared and refilled rather than replaced with a new object.
     */
    private List<TypeTwoBean> typetwolist = new ArrayList<>();
    private boolean isChatSend;
    /**
     * Request code for tool screens; onActivityResult only handles results that carry this code.
     */
    public static final int ITEM_CALCULATE_RESULT = 2;
    /**
     * Highlighted child row, starting at 0. MyItemClick resets it to 0 whenever a group is picked.
     */
    private int selectedChildPosition = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculate_item_main);
        // Read before initView so that every tool opened later receives the same send-button flag.
        isChatSend = getIntent().getBooleanExtra(IS_CHAT_SEND, true);
        initView();
    }


    /**
     * Builds the group list once. Each group's children are TypeTwoBean rows, and a row's position
     * in its list, not its string code, decides which screen a click opens: row N of areaList is
     * matched against position N in the child click listener. Several codes repeat (for example
     * "22" appears on five rows), so the codes cannot tell rows apart.
     */
    private void initAllData() {
        List<TypeTwoBean> areaList = new ArrayList<>();
        List<TypeTwoBean> otherList = new ArrayList<>();
        //其他基础土方数据
        List<TypeTwoBean> earthworkList = new ArrayList<>();
        //钢筋计算
        List<TypeTwoBean> frameBeamList = new ArrayList<>();
        List<TypeTwoBean> electricList = new ArrayList<>();
        List<TypeTwoBean> cubeList = new ArrayList<>();
        List<TypeTwoBean> fixtureList = new ArrayList<>();
        List<TypeTwoBean> profileList = new ArrayList<>();

        // The 34 area and volume rows map to child positions 0 through 33 in the click listener.
        // Inserting or reordering a row here shifts every screen that follows it.
        areaList.add(new TypeTwoBean("1", getString(R.string.area_volume_angle_21)));
        areaList.add(new TypeTwoBean("2", getString(R.string.area_volume_angle_1)));
        areaList.add(new TypeTwoBean("3", getString(R.string.area_volume_angle_2)));
        areaList.add(new TypeTwoBean("4", getString(R.string.area_volume_angle_3)));
        areaList.add(new TypeTwoBean("5", getString(R.string.area_volume_angle_6)));
        areaList.add(new TypeTwoBean("6", getString(R.string.area_volume_angle_25)));
        areaList.add(new TypeTwoBean("7", getString(R.string.area_volume_angle_26)));
        areaList.add(new TypeTwoBean("6", getString(R.string.area_volume_angle_20)));
        areaList.add(new TypeTwoBean("7", getString(R.string.area_volume_angle_7)));
        areaList.add(new TypeTwoBean("8", getString(R.string.area_volume_angle_10)));
        areaList.add(new TypeTwoBean("7", getString(R.string.area_volume_angle_27)));
        areaList.add(new TypeTwoBean("7", getString(R.string.area_volume_angle_28)));
        areaList.add(new TypeTwoBean("9", getString(R.string.area_volume_angle_8)));
        areaList.add(new TypeTwoBean("10", getString(R.string.area_volume_angle_9)));
        areaList.add(new TypeTwoBean("11", getString(R.string.area_volume_angle_11)));
        areaList.add(new TypeTwoBean("12", getString(R.string.area_volume_angle_12)));
        areaList.add(new TypeTwoBean("13", getString(R.string.area_volume_angle_13)));
        areaList.add(new TypeTwoBean("14", getString(R.string.area_volume_angle_14)));
        areaList.add(new TypeTwoBean("14", getString(R.string.area_volume_angle_29)));
        areaList.add(new TypeTwoBean("15", getString(R.string.area_volume_angle_15)));
        areaList.add(new TypeTwoBean("16", getString(R.string.area_volume_angle_16)));
        areaList.add(new TypeTwoBean("17", getString(R.string.area_volume_angle_17)));
        areaList.add(new TypeTwoBean("17", getString(R.string.area_volume_angle_30)));
        areaList.add(new TypeTwoBean("18", getString(R.string.area_volume_angle_18)));
        areaList.add(new TypeTwoBean("18", getString(R.string.area_volume_angle_36)));
        areaList.add(new TypeTwoBean("19", getString(R.string.area_volume_angle_19)));
        areaList.add(new TypeTwoBean("22", getString(R.string.area_volume_angle_35)));
        areaList.add(new TypeTwoBean("20", getString(R.string.area_volume_angle_22)));
        areaList.add(new TypeTwoBean("21", getString(R.string.area_volume_angle_23)));
        areaList.add(new TypeTwoBean("22", getString(R.string.area_volume_angle_24)));
        areaList.add(new TypeTwoBean("22", getString(R.string.area_volume_angle_31)));
        areaList.add(new TypeTwoBean("22", getString(R.string.area_volume_angle_32)));
        areaList.add(new TypeTwoBean("22", getString(R.string.area_volume_angle_33)));
        areaList.add(new TypeTwoBean("22", getString(R.string.area_volume_angle_34)));


        otherList.add(new TypeTwoBean("4", getString(R.string.area_volume_angle_4)));

        earthworkList.add(new TypeTwoBean("4", getString(R.string.earthwork_calculate_0)));
        earthworkList.add(new TypeTwoBean("4", getString(R.string.earthwork_calculate_2)));
        earthworkList.add(new TypeTwoBean("4", getString(R.string.earthwork_calculate_1)));

        frameBeamList.add(new TypeTwoBean("1", getString(R.string.frame_beam_angle_2)));
        frameBeamList.add(new TypeTwoBean("1", getString(R.string.frame_beam_angle_3)));

        electricList.add(new TypeTwoBean("4", getString(R.string.area_volume_angle_4)));
        cubeList.add(new TypeTwoBean("4", getString(R.string.area_volume_angle_4)));
        fixtureList.add(new TypeTwoBean("4", getString(R.string.area_volume_angle_4)));
        profileList.add(new TypeTwoBean("4", getString(R.string.area_volume_angle_4)));
        // The order of these three adds fixes the group indices 0, 1 and 2 that initView and the
        // child click switch rely on. The string codes passed as the second argument play no part
        // in dispatch within this class.
        typelist.add(new TypeBean(getString(R.string.area_volume_angle), "0", areaList));
        typelist.add(new TypeBean(getString(R.string.turkish_base), "2", earthworkList));
        typelist.add(new TypeBean(getString(R.string.reinforcement_calculation), "3", frameBeamList));


    }

    @Override
    protected void initTitleView(boolean initCustomViews) {
        // Always passes false to the base class, whatever value the caller supplied.
        super.initTitleView(false);
    }

    /**
     * Writes straight to titleName, which is only assigned in initView, so this must not be called
     * before initView has looked up the views.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleName.setText(title);
    }

    /**
     * A String argument, as in initView, resolves to this more specific private overload rather
     * than the CharSequence override. Both set the same TextView.
     */
    private void setTitle(String title) {
        titleName.setText(title);
    }

    protected void initView() {
        // Must run first, because the range check below reads typelist.size(), which is zero until
        // the groups are built.
        initAllData();
        if (getIntent().hasExtra("position")) {
            // hasExtra guarantees that getExtras() is non-null here. The value is the caller's
            // list index, and it is used directly as a group index.
            selectedPosition = getIntent().getExtras().getInt("position");
        }
        // Fall back to the first group when the passed position has no group
        if (selectedPosition < 0 || selectedPosition >= typelist.size()) {
            // For example, a position of 5 is past the last group index 2, so it becomes 0 and the
            // area group is shown.
            selectedPosition = 0;
        }
        // Views are looked up before setTitle is called and the adapters are wired, since both use
        // the fields assigned here.
        groupListView = (ListView) findViewById(R.id.listView1);
        childListView = (ListView) findViewById(R.id.listView2);
        titleName = (TextView) findViewById(R.id.activity_base_title_name);
        ivBack = (ImageView) findViewById(R.id.id_back);
        showSelectClose = (ViewGroup) findViewById(R.id.select_close_layout);
        sendTv = (TextView) findViewById(R.id.id_select_all);
        sendTv.setVisibility(View.GONE);

        // Both views are routed through onClick: the close layout finishes the screen directly,
        // while the back icon goes through onBackPressed.
        showSelectClose.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        setTitle("小工具");

        ((ViewGroup) findViewById(R.id.compulate_boot_button)).setVisibility(View.GONE);

        groupAdapter = new CalculateGroupAdapter(this, typelist);
        groupListView.setAdapter(groupAdapter);
        // Highlights the starting group and copies its children into the shared list before the
        // child adapter receives that list.
        groupAdapter.setSelectedPosition(selectedPosition);
        typetwolist.clear();
        typetwolist.addAll(typelist.get(selectedPosition).getOrgTypeList());
        // The child adapter starts with the row at selectedChildPosition (0 at first) highlighted.
        childAdapter = new CalculateChildAdapter(this);
        childListView.setAdapter(childAdapter);
        childAdapter.setSelectedPosition(selectedChildPosition);
        childAdapter.setChildData(typetwolist);

        groupAdapter.notifyDataSetChanged();
        childAdapter.notifyDataSetChanged();
        // Group clicks swap the child list through MyItemClick. Child clicks, handled below, open
        // the matching tool screen.
        groupListView.setOnItemClickListener(new MyItemClick());
        childListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The highlight is stored before any screen opens, so the row stays marked on
                // return; the notify at the end of this method redraws it.
                childAdapter.setSelectedPosition(position);
                selectedChildPosition = position;
                // Dispatches first on the group index, then on the row index. A combination with
                // no branch opens nothing but still updates the highlight. Example: group 1, row 2
                // opens BackFillActivity.
                switch (selectedPosition) {
                    // Area and volume group: rows 0 to 33 follow the order of areaList.
                    case 0:
                        if (position == 0) {
                            startItemActivity(SectorCalculateActivity.class);
                        } else if (position == 1) {
                            startItemActivity(CircleCalculateActivity.class);
                        } else if (position == 2) {
                            startItemActivity(RightTriangleCalculateActivity.class);
                        } else if (position == 3) {
                            startItemActivity(TriangleCalculateActivity.class);
                        } else if (position == 4) {
                            startItemActivity(RectangularCalculateActivity.class);
                        } else if (position == 5) {
                            startItemActivity(ParallelogramCalculateActivity.class);
                        } else if (position == 6) {
                            startItemActivity(DiamondCalculateActivity.class);
                        } else if (position == 7) {
                            startItemActivity(QuadrilateralCalculateActivity.class);
                        } else if (position == 8) {
                            startItemActivity(TrapezoidalCalculateActivity.class);
                        } else if (position == 9) {
                            startItemActivity(PolygonCalculateActivity.class);
                        } else if (position == 10) {
                            startItemActivity(ParabolicCalculateActivity.class);
                        } else if (position == 11) {
                            startItemActivity(CrescentCalculateActivity.class);
                        } else if (position == 12) {
                            startItemActivity(RingCircleCalculateActivity.class);
                        } else if (position == 13) {
                            startItemActivity(EllipseCalculateActivity.class);
                        } else if (position == 14) {
                            startItemActivity(CubeCalculateActivity.class);
                        } else if (position == 15) {
                            startItemActivity(ConeCalculateActivity.class);
                        } else if (position == 16) {
                            startItemActivity(WedgeCalculateActivity.class);
                        } else if (position == 17) {
                            startItemActivity(CylinderCalculateActivity.class);
                        } else if (position == 18) {
                            startItemActivity(SlashCylinderActivity.class);
                        } else if (position == 19) {
                            startItemActivity(RoundTableCalculateActivity.class);
                        } else if (position == 20) {
                            startItemActivity(SphereCalculateActivity.class);
                        } else if (position == 21) {
                            startItemActivity(TableCalculateActivity.class);
                        } else if (position == 22) {
                            startItemActivity(BallFanCalculateActivity.class);
                        } else if (position == 23) {
                            startItemActivity(BallLackCalculateActivity.class);
                        } else if (position == 24) {
                            startItemActivity(TriangularPrismActivity.class);
                        } else if (position == 25) {
                            startItemActivity(PyramidCalculateActivity.class);
                        } else if (position == 26) {
                            startItemActivity(TrustumPyramidActivity.class);
                        }  else if (position == 27) {
                            startItemActivity(TrapezoidCalculateActivity.class);
                        } else if (position == 28) {
                            startItemActivity(TriangularConeActivity.class);
                        }  else if (position == 29) {
                            startItemActivity(TorusCalculateActivity.class);
                        } else if (position == 30) {
                            //斗车体积计算功能入口
                            startItemActivity(BucketCalculateActivity.class);
                        } else if (position == 31) {
                            //椭圆体
                            startItemActivity(EllipsoidCalculateActivity.class);
                        } else if (position == 32) {
                           //交叉圆柱体
                            startItemActivity(CrossCylinderActivity.class);
                        }  else if (position == 33) {
                            //球形体
                            startItemActivity(BodyBallActivity.class);
                        }
                        break;
                    //  土方计算功能
                    case 1:
                        // Earthwork group: rows 0 to 2 follow the order of earthworkList.
                        if (position == 0) {
                            startItemActivity(BaseTankActivity.class);
                        } else if (position == 1) {
                            startItemActivity(ReinforcedActivity.class);
                        } else if (position == 2) {
                            startItemActivity(BackFillActivity.class);
                        }
                        break;
                    case 2:
                        // Reinforcement group: rows 0 and 1 follow the order of frameBeamList.
                        if (position == 0) {
                            startItemActivity(FrameBeamActivity.class);
                        } else if (position == 1) {
                            startItemActivity(ColumnReinforcedActivity.class);
                        }
                        break;
                }
                // Redraws the child list so the new highlight shows.
                childAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Opens a tool screen for a result under ITEM_CALCULATE_RESULT and passes isChatSend under the
     * key SEND_BTN_VISIBLE.
     */
    private void startItemActivity(Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(CalculateItemMainActivity.this, cls);
        intent.putExtra("SEND_BTN_VISIBLE", isChatSend);
        startActivityForResult(intent, ITEM_CALCULATE_RESULT);
    }

    /**
     * Group click handler. It makes the clicked group current, resets the child highlight to row 0
     * and refills the shared child list with that group's children, so later child clicks are
     * dispatched against the new group.
     */
    class MyItemClick implements android.widget.AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
            groupAdapter.setSelectedPosition(position);
            selectedPosition=position;
            // Reset before refilling so that a row index from the previous group does not stay
            // highlighted. For example, row 20 of the area group has no match in the earthwork
            // group, which has only 3 rows.
            childAdapter.setSelectedPosition(0);
            selectedChildPosition = 0;
            if (childAdapter == null) {
                childAdapter = new CalculateChildAdapter(CalculateItemMainActivity.this);
                childListView.setAdapter(childAdapter);
            }
            // Clears and refills the same list object instead of creating a new one, then hands it
            // to the adapter again.
            typetwolist.clear();
            typetwolist.addAll(typelist.get(position).getOrgTypeList());
            childAdapter.setChildData(typetwolist);
            childAdapter.notifyDataSetChanged();
            groupAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ITEM_CALCULATE_RESULT:
                    String imagePath = data.getStringExtra(RESULT_IMAGE_PATH);
                    if (!TextUtils.isEmpty(imagePath)) {
                        Intent intent = new Intent();
                        intent.putExtra(RESULT_IMAGE_PATH, imagePath);
                        setResult(RESULT_OK, intent);
                        CalculateItemMainActivity.this.finish();
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view fall through and do nothing.
        switch (v.getId()) {
            case R.id.id_back:
                onBackPressed();
                break;
            case R.id.select_close_layout:
                finish();
                break;
        }
    }
}
