/*
 * Shows a three-column grid of the menu ids handed over by the caller. Tapping a cell opens the
 * module that matches its id. In edit mode a long press lets the user drag cells into a new order.
 * Leaving edit mode saves that order for the current organisation and closes the screen. The
 * isMove flag is shared by the tap handler, the options menu and the drag callback. start()
 * supplies the intent extras. onCreate opens the Realm that onItemClick and startProjectList
 * query, and onDestroy closes it.
 */
package com.android.sun.intelligence.module.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.dangerous.activity.DangerousMainActivity;
import com.android.sun.intelligence.module.parallel.activity.ParallelMainActivity;
import com.android.sun.intelligence.module.attendance.activity.WorkAttendanceActivity;
import com.android.sun.intelligence.module.cabinet.activity.DataMainActivity;
import com.android.sun.intelligence.module.calculatetools.main.CalculateItemMainActivity;
import com.android.sun.intelligence.module.calendar.activity.CalendarMainActivity;
import com.android.sun.intelligence.module.check.QualityCheckMainActivity;
import com.android.sun.intelligence.module.check.SafetyCheckMainActivity;
import com.android.sun.intelligence.module.diary.activity.DiaryMainActivity;
import com.android.sun.intelligence.module.diary.activity.JournalMainByYeZhuActivity;
import com.android.sun.intelligence.module.main.adapter.IndexItemRecycleViewAdapter;
import com.android.sun.intelligence.module.main.bean.MainMenuBean;
import com.android.sun.intelligence.module.main.bean.UserOrgInfoBean;
import com.android.sun.intelligence.module.mine.activity.MineProjectActivity;
import com.android.sun.intelligence.module.mine.activity.MineProjectDetailActivity;
import com.android.sun.intelligence.module.schedule.activity.ScheduleMainActivity;
import com.android.sun.intelligence.module.supervision.activity.OwnerSupervisionActivity;
import com.android.sun.intelligence.module.supervision.activity.SideSupervisionActivity;
import com.android.sun.intelligence.module.weather.activity.BarometerMainActivity;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.UserInfoUtils;
import com.android.sun.intelligence.view.BaseRecyclerView;
import com.android.sun.intelligence.view.DividerGridItemDecoration;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Registers itself as the grid's click listener in initView, so every tap on a cell arrives in
 * onItemClick.
 */
public class MainEditItemActivity extends CommonAfterLoginActivity implements BaseRecyclerView.OnItemClickListener {

    /**
     * Read straight from getIntent() on each tap rather than kept in a field. When it is absent it
     * counts as false, which restricts the user to one module.
     */
    private static final String EXTRA_HAS_ORG_LIST = "EXTRA_HAS_ORG_LIST";
    public static final String EXTRA_MENU_IDS = "EXTRA_MENU_IDS";

    private BaseRecyclerView mRecyclerView;
    private DividerGridItemDecoration decoration;
    private IndexItemRecycleViewAdapter adapter;
    /**
     * True only while edit mode is on; it blocks taps, and it is the sole switch that lets the
     * touch callback start drags.
     */
    private boolean isMove = false;
    /**
     * initData replaces this list with the one from the intent, and the same instance is handed to
     * the adapter, so drags reorder it in place.
     */
    private ArrayList<String> menuIdsList = new ArrayList<>();
    private TextView edTitle;
    /**
     * Opened in onCreate and closed in onDestroy; it must stay open for every click lookup.
     */
    private Realm realm;
    private SPAgreement spAgreement;

    /**
     * The new order is saved through SPAgreement and finish() is called without setResult, so the
     * caller receives a cancelled result for REQUEST_CODE and must reread the stored ids itself.
     */
    public static void start(Activity context, ArrayList<String> menuIdsList, boolean ifHasOrgList, int REQUEST_CODE) {
        Intent intent = new Intent(context, MainEditItemActivity.class);
        intent.putStringArrayListExtra(EXTRA_MENU_IDS, menuIdsList);
        intent.putExtra(EXTRA_HAS_ORG_LIST, ifHasOrgList);
        context.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_edit_item);
        realm = DBHelper.getInstance(this).getModuleRealm();
        spAgreement = SPAgreement.getInstance(this);
        // initData must run first, because initView passes menuIdsList to the adapter.
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            menuIdsList = intent.getStringArrayListExtra(EXTRA_MENU_IDS);
        }
    }

    private void initView() {
        setTitle("全部应用");
        edTitle = (TextView) findViewById(R.id.id_edit_title);
        mRecyclerView = (BaseRecyclerView) findViewById(R.id.id_recycler_view);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new IndexItemRecycleViewAdapter();
        // The adapter works on this same list, so adapter.getList() is what gets saved when
        // editing ends.
        adapter.setList(menuIdsList);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setOnItemClickListener(this);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The helper attaches for the whole life of the screen; getMovementFlags returns 0 outside
        // edit mode, so drags only begin while isMove is true.
        ItemTouchHelper.Callback callback = new MyItemTouchHelperCallback(adapter);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(mRecyclerView);
    }

    private void setRecyclerDivider(Boolean state) {
        // 删除已有的ItemDecoration
        mRecyclerView.removeItemDecoration(decoration);
        decoration = new DividerGridItemDecoration(this);
        decoration.setDivider(getResources().getDrawable(state ? R.drawable.divider : R.drawable.divider_cancel));
        mRecyclerView.addItemDecoration(decoration);
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        // Taps are ignored in edit mode, so a press on a cell while arranging does not open a
        // module.
        if (isMove) {
            return;
        }
        // Guards against a tap that lands at a position the list no longer has; for example,
        // position 5 with 5 items is rejected.
        if (ListUtils.isEmpty(adapter.getList()) || position > adapter.getList().size() - 1) {
            return;
        }
        Class<?> cls = null;
        String menuId = adapter.getList().get(position);
        // Fills a separate bean from the stored row with the id, url, minimum version, name and
        // photo url. When no row matches, null is what gets passed to startModuleActivity.
        MainMenuBean moduleBean = new MainMenuBean();
        MainMenuBean menuBean = realm.where(MainMenuBean.class).equalTo("id", menuId).findFirst();
        if (menuBean != null) {
            moduleBean.setId(menuId);
            moduleBean.setUrl(menuBean.getUrl());
            moduleBean.setMinVersion(menuBean.getMinVersion());
            moduleBean.setName(menuBean.getName());
            moduleBean.setPhotoUrl(menuBean.getPhotoUrl());
        } else {
            moduleBean = null;
        }

        // 未加入项目时只允许打开考勤记录
        boolean ifHasOrgList = getIntent().getBooleanExtra(EXTRA_HAS_ORG_LIST, false);
        // Without projects only the id that the switch routes to WorkAttendanceActivity passes;
        // any other id shows a toast and stops.
        if (!ifHasOrgList) {
            if (!menuId.equals("ff8080814eafbc4d014ebf05577b0014")) {
                showShortToast("您尚未加入项目");
                return;
            }
        }

        // Each matched case returns after launching, so only ids that match no case fall through
        // to the call after the switch.
        switch (menuId) {
            case "ff8080814eafbc4d014ebf05577b0002"://危大工程
                UserInfoUtils.startModuleActivity(this, moduleBean, DangerousMainActivity.class);
                return;
            case "ff8080814eafbc4d014ebf05577b0015"://平行检验
                UserInfoUtils.startModuleActivity(this, moduleBean, ParallelMainActivity.class);
                return;
            case "ff8080814eafbc4d014ebf05577b0012":
                startProjectList();
                return;
            case "ff8080814eafbc4d014ebf05577b0010":
                UserInfoUtils.startModuleActivity(this, moduleBean, CalendarMainActivity.class);
                return;
            case "ff8080814eafbc4d014ebf05577b0007"://施工日志
                // equals is called on the literal, so a missing org type id also falls through to
                // DiaryMainActivity.
                String curSelectOrgTypeId = SPAgreement.getInstance(this).getCurSelectOrgTypeId();
                if ("f396262ec56a4705909d4a3f320bbf70".equals(curSelectOrgTypeId)) {
                    UserInfoUtils.startModuleActivity(this, moduleBean, JournalMainByYeZhuActivity.class);
                } else {
                    UserInfoUtils.startModuleActivity(this, moduleBean, DiaryMainActivity.class);
                }
                return;
            case "ff8080814eafbc4d014ebf05577b0004":
                UserInfoUtils.startModuleActivity(this, moduleBean, ScheduleMainActivity.class);
                return;
            case "ff8080814eafbc4d014ebf05577b0008":
                // 按当前组织类型打开不同的监督界面
                String orgTypeId = spAgreement.getCurSelectOrgTypeId();
                if (orgTypeId.equals("f396262ec56a4705909d4a3f320bbf70")) {
                    UserInfoUtils.startModuleActivity(this, moduleBean, OwnerSupervisionActivity.class);
                    return;
                } else if (orgTypeId.equals("016adc2ba5c24589b04b400888e94f78")) {
                    UserInfoUtils.startModuleActivity(this, moduleBean, SideSupervisionActivity.class);
                    return;
                }
                return;
            case "ff8080814eafbc4d014ebf05577b0001"://质量巡检
                UserInfoUtils.startModuleActivity(this, moduleBean, QualityCheckMainActivity.class);
                return;
            case "ff8080814eafbc4d014ebf05577b0000"://安全巡检
                UserInfoUtils.startModuleActivity(this, moduleBean, SafetyCheckMainActivity.class);
                return;
            case "ff8080814eafbc4d014ebf05577b0003":
                UserInfoUtils.startModuleActivity(this, moduleBean, DataMainActivity.class);
                return;
            case "ff8080814eafbc4d014ebf05577b0011":
                UserInfoUtils.startModuleActivity(this, moduleBean, BarometerMainActivity.class);
                return;
            case "ff8080814eafbc4d014ebf05577b0014"://考勤记录
                UserInfoUtils.startModuleActivity(this, moduleBean, WorkAttendanceActivity.class);
                return;
            case "ff8080814eafbc4d014ebf05577b0013"://计算工具
                // Opened with a plain Intent and IS_CHAT_SEND set to false, so moduleBean is not
                // used for this entry.
                Intent intent2 = new Intent(this, CalculateItemMainActivity.class);
                intent2.putExtra("IS_CHAT_SEND", false);
                startActivity(intent2);
                return;
        }

        UserInfoUtils.startModuleActivity(this, moduleBean, cls);

    }

    /*跳转到项目列表界面*/
    private void startProjectList() {
        // Exactly one joined organisation opens its detail screen with its org id. Zero, or two or
        // more, open the project list instead.
        RealmResults<UserOrgInfoBean> realmResults = realm.where(UserOrgInfoBean.class)
                .findAll();
        if (realmResults.size() == 1) {
            Intent intent = new Intent(this, MineProjectDetailActivity.class);
            intent.putExtra("EXTRA_ORG_ID", realmResults.get(0).getOrgId());/*加入了一个项目那么跳转到这个界面*/
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, MineProjectActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The item is identified by its title alone; onOptionsItemSelected compares this text to
        // decide which way to toggle.
        MenuItem item = menu.add("编辑");
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Entering edit mode means a grey background, a visible hint title, a title change to "完成"
        // and drags allowed. It returns early without saving.
        if (item.getTitle().toString().equals("编辑")) {
            mRecyclerView.setBackgroundColor(getResources().getColor(R.color.gray_fff0f0f0));
            item.setTitle("完成");
            edTitle.setVisibility(View.VISIBLE);
            isMove = true;
            return true;
        }
        // Leaving edit mode stores the adapter's current order under the selected org id, then
        // closes the screen.
        item.setTitle("编辑");
        mRecyclerView.setBackgroundColor(getResources().getColor(R.color.white));
        edTitle.setVisibility(View.GONE);
        isMove = false;
        ArrayList<String> list = adapter.getList();
        spAgreement.setFuncModuleIds(spAgreement.getCurSelectOrgId(), list);
        finish();
        invalidateOptionsMenu();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The Realm is closed after super.onDestroy(), since nothing here reads it afterwards.
        DBHelper.closeRealm(realm);
    }

    /**
     * A non-static inner class, so it reads the activity's isMove flag and calls getSystemService
     * on the activity.
     */
    class MyItemTouchHelperCallback extends ItemTouchHelper.Callback {
        private final IndexItemRecycleViewAdapter adapter;

        MyItemTouchHelperCallback(IndexItemRecycleViewAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true;//开启长按功能
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;//不开启滑动功能
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // A grid needs all four drag directions so a cell can move to any neighbour; returning
            // 0 while not editing stops any gesture from starting.
            if (isMove) {
                int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                int swipe = ItemTouchHelper.START | ItemTouchHelper.END;
                return makeMovementFlags(drag, swipe);
            } else {
                return 0;
            }
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            // Vibrates for 100 ms on every selection change. ItemTouchHelper reports this both
            // when a drag starts and when it ends, with an idle action state.
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(100);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            if (isMove) {
                // The dragged id is carried step by step through adjacent swaps. For example, with
                // [A,B,C,D], from 1 and to 3, swap(1,2) gives [A,C,B,D] and swap(2,3) gives
                // [A,C,D,B], leaving B at index 3.
                int from = source.getAdapterPosition();
                int to = target.getAdapterPosition();
                List<String> list = adapter.getList();
                String id = list.get(from);

                if (from < to) {// 分别把中间所有的item的位置重新交换，就是从一搬到二
                    for (int i = from; i < to; i++) {
                        Collections.swap(list, i, i + 1);
                    }
                } else if (from > to) {
                    for (int i = from; i > to; i--) {
                        Collections.swap(list, i, i - 1);
                    }
                }
                // Puts the dragged id at the target index, then notifyItemMoved animates only that
                // move instead of redrawing the grid. Returning true tells the helper the move was
                // accepted.
                list.set(to, id);
                adapter.notifyItemMoved(from, to);
                return true;
            } else {
                return false;
            }
        }

        /*当有东西删除的时候*/
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            if (direction == ItemTouchHelper.START || direction == ItemTouchHelper.END) {
                // 拿到当前删除的position
                int adapterPosition = viewHolder.getAdapterPosition();

                adapter.getList().remove(adapterPosition);
                adapter.notifyItemRemoved(adapterPosition);
            }
        }
    }

}
