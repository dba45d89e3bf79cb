/*
 * Browses one of four data catalogs (manage, summary, archive segment, my data), chosen by
 * EXTRA_DATA_TYPE. The FilePathRecyclerView holds the directory stack as breadcrumbs, and its last
 * entry is the current directory. getFilesList reads that entry and asks the embedded
 * CabinetListFragment to load it with the current organization filter. Tapping a directory row
 * pushes onto the stack, tapping a breadcrumb cuts it back, and the drawer filter fragment sets
 * startOrgId and reloads. Search opens CabinetItemSearchActivity with the type, organization,
 * directory and accept material type.
 */
package com.android.sun.intelligence.module.cabinet.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.sun.R;
import com.android.sun.intelligence.base.customview.SearchShowView;
import com.android.sun.intelligence.module.cabinet.bean.BaseCabinetFileBean;
import com.android.sun.intelligence.module.cabinet.bean.FilePathStackBean;
import com.android.sun.intelligence.module.cabinet.fragment.CabinetListFragment;
import com.android.sun.intelligence.module.cabinet.fragment.CabinetManageMaterialFilterFragment;
import com.android.sun.intelligence.module.cabinet.view.FilePathRecyclerView;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.view.BaseRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DataListActivity extends BaseDataActivity implements CabinetListFragment.OnCallBackListener {

    private FilePathRecyclerView pathRV;
    private ImageView filterIV;

    //资料类型:
    public static final String TYPE_MANAGE_DATA = "TYPE_MANAGE_DATA";
    public static final String TYPE_SUMMARY_CATALOG = "TYPE_SUMMARY_CATALOG";
    public static final String TYPE_SEGMENT_CATALOG = "TYPE_SEGMENT_CATALOG";
    public static final String TYPE_MY_DATA = "TYPE_MY_DATA";

    public static final String EXTRA_DATA_TYPE = "EXTRA_DATA_TYPE";

    /**
     * A null or empty value makes initData return early: no root breadcrumb, filter fragment,
     * title or load.
     */
    private String dataType;

    //当前过滤组织类型 - "" 全部(默认)
    private String startOrgId;

    //接收类型
    private String mAcceptMaterialType = "segment";

    /**
     * Taken from the layout, not created in code; all list loads go through it.
     */
    private CabinetListFragment listFragment;
    //组织过滤
    private CabinetManageMaterialFilterFragment manageFilterFragment;

    private DrawerLayout drawerLayout;

    /**
     * getFilesList overwrites this from the top of the stack, so the breadcrumb list is what
     * decides it.
     */
    private String curParentPathId;//当前路径id

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_list_layout);
        initView();
        initData();
    }

    //设置title名称
    private void setTitleName() {
        // An unknown type matches no branch and leaves the title unchanged.
        if (dataType.equals(TYPE_MANAGE_DATA)) {
            setTitle("管理资料");
        } else if (dataType.equals(TYPE_SUMMARY_CATALOG)) {
            setTitle("汇总目录");
        } else if (dataType.equals(TYPE_SEGMENT_CATALOG)) {
            setTitle("档案馆目录");
        } else if(dataType.equals(TYPE_MY_DATA)){
            setTitle("我方资料");
        }
    }

    @Override
    protected void setTitleMargin(ViewGroup parentLayout) {
        // The status-bar offset is applied only on API 19 and 20; other levels keep the layout
        // margin as it is.
        if(Build.VERSION.SDK_INT == 19 || Build.VERSION.SDK_INT == 20) {
            super.setTitleMargin(parentLayout);
        }
    }

    private void initView() {
        drawerLayout = (DrawerLayout) findViewById(R.id.activity_data_list_drawer_layout);
        listFragment = (CabinetListFragment) getSupportFragmentManager().findFragmentById(R.id.activity_data_list_fragment);
        pathRV = ((FilePathRecyclerView) findViewById(R.id.activity_data_list_pathRV));
        filterIV = ((ImageView) findViewById(R.id.activity_data_list_filterIV));
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        listFragment.setListener(this);

        ((ImageView) findViewById(R.id.activity_data_list_filterIV)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the current organization so the drawer can show what is selected.
                manageFilterFragment.setOrgId(startOrgId);
                drawerLayout.openDrawer(Gravity.END);
            }
        });
        pathRV.setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                List<FilePathStackBean> list = pathRV.getList();
                FilePathStackBean bean = list.get(position);
                // Keeps the entries up to and including the tapped one; for example, with [root,
                // A, B], tapping A (position 1) leaves [root, A].
                List<FilePathStackBean> newData = list.subList(0, position + 1);

                pathRV.setList(newData);
                // getFilesList then reads the same id back from the new top of the stack.
                curParentPathId = bean.getDirId();
                getFilesList();
            }
        });
        SearchShowView searchShowView = (SearchShowView) findViewById(R.id.activity_data_list_searchView);
        searchShowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickSearch();
            }
        });
    }

    private FilePathStackBean getRootPathBean() {
        FilePathStackBean bean = new FilePathStackBean();
        // An empty dirId marks the top level, the same value getFilesList uses for an empty stack.
        bean.setDirId("");
        if (dataType.equals(TYPE_MANAGE_DATA)) {
            bean.setDirName("管理资料");
        } else if (dataType.equals(TYPE_SUMMARY_CATALOG)) {
            bean.setDirName("汇总目录");
        } else if (dataType.equals(TYPE_SEGMENT_CATALOG)) {
            bean.setDirName("档案馆目录");
        }else if(dataType.equals(TYPE_MY_DATA)){
            bean.setDirName("我方资料");
        }
        return bean;
    }

    @Override
    public void onBackPressed() {
        // 判断抽屉是否打开,打开关闭，关闭结束
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            closeDrawer();
        } else {
            super.onBackPressed();
        }
    }

    private void initData() {
        dataType = getIntent().getStringExtra(EXTRA_DATA_TYPE);
        if (TextUtils.isEmpty(dataType)) {
            return;
        }

        if(dataType.equals(TYPE_MY_DATA)){
            // The my-data catalog has no organization filter button.
            filterIV.setVisibility(View.GONE);
        }

        // The root is pushed first, so the breadcrumb always starts with the catalog name.
        pathRV.addItem(getRootPathBean());
        //过滤组织
        manageFilterFragment = new CabinetManageMaterialFilterFragment();
        // The listener is set on this instance right after commit, so it is in place whether or
        // not the transaction has run yet.
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_data_list_filterLayout, manageFilterFragment).commit();

        manageFilterFragment.setOnItemClickListener(new CabinetManageMaterialFilterFragment.OnItemClickListener() {
            @Override
            public void onSelectAllClick() {
                // An empty id means all organizations; updateFilterIcon then shows the unfiltered
                // icon.
                startOrgId = "";
                getFilesList();
                closeDrawer();
                updateFilterIcon();
            }

            @Override
            public void onItemClick(String orgId, String orgName) {
                startOrgId = orgId;
                getFilesList();
                closeDrawer();
                updateFilterIcon();
            }
        });

        setTitleName();
        getFilesList();
    }

    //设置右上角icon
    private void updateFilterIcon() {
        // The icon depends only on whether an organization filter is set.
        filterIV.setImageResource(TextUtils.isEmpty(startOrgId) ? R.mipmap.public_search_screen : R.mipmap.public_search_screening);
    }

    private void closeDrawer() {
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
        }
    }

    private void getFilesList() {
        List<FilePathStackBean> pathList = pathRV.getList();
        if (ListUtils.isEmpty(pathList)) {
            curParentPathId = "";
        } else {
            // The current directory is the last breadcrumb; for [root, A], it is A's dirId.
            curParentPathId = pathList.get(pathList.size() - 1).getDirId();
        }
        listFragment.setDataType(dataType);
        String archiveState = "";
        // dataType is non-empty here, since initData returns before any load when it is empty.
        switch (dataType) {
            case TYPE_MANAGE_DATA:
                listFragment.initManagerFiles(curParentPathId, startOrgId, "");
                break;
            case TYPE_MY_DATA:
                listFragment.initSelfFiles(curParentPathId, startOrgId);
                break;
             default:
                 // Summary uses "unit" and an empty archive state; any other type reaching this
                 // branch uses "segment" and "0".
                 mAcceptMaterialType = dataType.equals(TYPE_SUMMARY_CATALOG) ? "unit" : "segment";
                 archiveState = dataType.equals(TYPE_SUMMARY_CATALOG) ? "" : "0";
                 listFragment.initArchivedFiles(curParentPathId, startOrgId, archiveState, mAcceptMaterialType);
                 break;
        }
    }

    @Override
    public void clickDownload(View v) {
        // Download list screen opened from the title's download entry.
        startActivity(new Intent(this, DownLoadListActivity.class));
    }

    /**
     * Starts this screen for one catalog type; the type must be one of the TYPE_ constants for a
     * title and root name to be set.
     */
    public static void enterActivity(Context context, String dataType) {
        Intent intent = new Intent(context, DataListActivity.class);
        intent.putExtra(EXTRA_DATA_TYPE, dataType);
        context.startActivity(intent);
    }

    @Override
    public void onClickDetail(String fileId) {
        Intent intent = new Intent(this, CabinetFileDetailActivity.class);
        intent.putExtra(CabinetFileDetailActivity.FILE_ID, fileId);
        startActivity(intent);
    }

    @Override
    public void onListViewItemClick(int position) {
        ArrayList<BaseCabinetFileBean> fileListData = listFragment.getFileListData();

        // Only directories are entered. The constant is compared first, so a null file type just
        // returns, and a plain file leaves the dirId that clickSearch sends as it was.
        if(!"directory".equals(fileListData.get(position).getFileType())){
            return;
        }
        // Set here, then read again by getFilesList from the bean pushed below.
        curParentPathId = fileListData.get(position).getId();

        FilePathStackBean filePathStackBean = new FilePathStackBean();
        filePathStackBean.setDirId(curParentPathId);
        filePathStackBean.setDirName(fileListData.get(position).getName());
        // Shown the first time a directory is entered.
        if(pathRV.getVisibility() != View.VISIBLE){
            pathRV.setVisibility(View.VISIBLE);
        }
        pathRV.addItem(filePathStackBean);
        getFilesList();
    }

    public void clickSearch() {
        Intent intent = new Intent(this, CabinetItemSearchActivity.class);
        intent.putExtra(EXTRA_DATA_TYPE, dataType);
        intent.putExtra(CabinetItemSearchActivity.EXTRA_START_ORG_ID, startOrgId);
        // Searches within the current directory; for the root this is the empty id.
        intent.putExtra(CabinetItemSearchActivity.EXTRA_DIR_ID, curParentPathId);
        // Only the default branch of getFilesList changes this, so for the manage and my-data
        // catalogs it stays "segment".
        intent.putExtra(CabinetItemSearchActivity.EXTRA_ACCEPT_MATERIAL_TYPE, mAcceptMaterialType);
        startActivity(intent);
    }

    /**
     * The list fragment's directory changes are ignored here; the breadcrumb stack tracks the
     * current directory.
     */
    @Override
    public void onCurParentPathIdChanged(String curParentPathId) {
    }
}
