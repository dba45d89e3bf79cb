/*
 * Lists downloaded files in four tabs and lets the user select, share or delete them. Each tab
 * change swaps in a new MineDocumentFragment and a fresh selectFilePath. The fragment reports
 * checkbox changes and row clicks back here, and those callbacks update selectFilePath.
 * Select-all, share and delete all read that same list. The title bar switches between browse mode
 * and selection mode. In selection mode the bottom bar's delete button is enabled when anything is
 * selected, and share is enabled only for 1 to 10 files. Deletion asks for confirmation, removes
 * the files on a worker thread, then prunes and redraws the groups on the UI thread.
 */
package com.android.sun.intelligence.module.mine.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.addressbook.utils.AddressBookUtil;
import com.android.sun.intelligence.module.chat.activity.ForwardingMainActivity;
import com.android.sun.intelligence.module.main.bean.TabEntity;
import com.android.sun.intelligence.module.mine.bean.FileBean;
import com.android.sun.intelligence.module.mine.bean.PathBean;
import com.android.sun.intelligence.module.mine.fragment.MineDocumentFragment;
import com.android.sun.intelligence.utils.DialogUtils;
import com.android.sun.intelligence.utils.FileUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.view.ButtonDialog;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 文件管理
 */

public class MineFileManagerActivity extends CommonAfterLoginActivity implements View.OnClickListener, OnTabSelectListener, MineDocumentFragment.OnCheckBoxChangedListener {

    private LinearLayout bottomLayout;
    private MineDocumentFragment mineDocumentFragment;
    private CommonTabLayout tabLayout;
    /**
     * Paths checked in the current tab. It is rebuilt on each tab switch, and every add is guarded
     * by contains(), so a path appears at most once.
     */
    private ArrayList<String> selectFilePath;
    /**
     * The index of each title is the position passed to MineDocumentFragment.getInstance, so
     * reordering these changes which content each tab shows.
     */
    private String[] mTitles = {"文档", "图片", "音频", "其他"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private Button shareBtn;
    private Button deleteBtn;
    private AddressBookUtil addressBookUtil;

    private TextView titleName;
    private ImageView ivBack;
    private TextView cancelTv;
    private TextView selectTv;
    private TextView selectAllTv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_file);
        initView();
        initData();
    }

    private void initData() {
        addressBookUtil = AddressBookUtil.getInstance(this);
        // Clears the shared fileHashMap of the AddressBookUtil instance before the first fragment
        // is shown.
        addressBookUtil.fileHashMap.clear();
        repaceFragment(0);
        ivBack.setOnClickListener(this);
        selectAllTv.setOnClickListener(this);
        selectTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
    }

    public AddressBookUtil getAddressBookUtil() {
        if (addressBookUtil != null) {
            return addressBookUtil;
        }
        return null;
    }
    /**
     * Makes selectTv clickable or not and recolours it, using R.color.white when enabled and
     * R.color.white_ff436FB8 when disabled.
     */
    public void setRightBtnColor(boolean enable) {
        if (this.selectTv != null) {
            this.selectTv.setClickable(enable);
            int textColor = R.color.white;
            if (!enable) {
                textColor = R.color.white_ff436FB8;
            }
            this.selectTv.setTextColor(getResources().getColor(textColor));
        }
    }
    private void initView() {
        titleName = (TextView) findViewById(R.id.activity_base_title_name);
        ivBack = (ImageView) findViewById(R.id.id_back);
        selectAllTv = (TextView) findViewById(R.id.id_select);
        // selectAllTv is bound to id_select and selectTv to id_select_all. onClick switches on
        // view ids, so id_select toggles select-all/cancel-all and id_select_all enters selection
        // mode.
        selectTv = (TextView) findViewById(R.id.id_select_all);
        cancelTv = (TextView) findViewById(R.id.id_cancel);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_linear);
        shareBtn = (Button)findViewById(R.id.bottom_share);
        deleteBtn = (Button)findViewById(R.id.bottom_delete);
        selectAllTv.setText("全选");
        selectTv.setText("选择");
        cancelTv.setText("取消");
        // This must run after titleName is found above, because setTitle writes straight into that
        // view.
        setTitle("下载的文件");
        tabLayout = (CommonTabLayout) findViewById(R.id.activity_main_tabLayout);
        // Adds one tab entity per title, in mTitles order.
        for (int i = 0; i < mTitles.length; i++) {
           mTabEntities.add(new TabEntity(mTitles[i],0,0));
        }
        if (null != tabLayout) {
            tabLayout.setTabData(mTabEntities);
            tabLayout.setOnTabSelectListener(this);
        }

    }
    @Override
    protected void initTitleView(boolean showTitle) {
        // Always passes false, so the base class title is hidden and the views found in initView
        // act as the title bar.
        super.initTitleView(false);
    }
    @Override
    public void setTitle(CharSequence title) {
        titleName.setText(title);
    }
    private void setTitle(String title) {
        titleName.setText(title);
    }

    /**
     * A new fragment and a new empty selection list are created for every position, so nothing
     * checked in one tab carries over to another. The listener is attached before the transaction
     * is committed.
     */
    private void repaceFragment(int pos) {
        mineDocumentFragment = MineDocumentFragment.getInstance(pos);
        selectFilePath = new ArrayList<>();
        mineDocumentFragment.setOnCheckBoxChangedListener(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.address_orignization_fragment,
                mineDocumentFragment).commit();
    }
    /**
     * Rejects the whole batch if any selected file is too large. Each size is divided by 1048576;
     * for example, 31457280 gives 30.0, which exceeds 20, so a toast is shown and nothing is
     * forwarded.
     */
    public void clickShareBtn(View view) {
        if (!ListUtils.isEmpty(selectFilePath)) {
            for (String path : selectFilePath) {
                float len = FileUtils.getFileSize(path);
                Float length = len / (1024 * 1024);
                if (length.doubleValue() > 20.0) {
                    showShortToast("选中文件中有大于20M的文件，不能转发");
                    return;
                }
            }

            Intent intent = new Intent(this, ForwardingMainActivity.class);
            // Passes the selection list itself to ForwardingMainActivity under
            // EXTRA_LOCAL_PATH_LIST.
            intent.putStringArrayListExtra("EXTRA_LOCAL_PATH_LIST", selectFilePath);
            startActivity(intent);
        } else {
            showShortToast("请选择文件");
        }
    }
    public void clickDeleteFileBtn(View view) {
        showDialogToDelete();
    }
    private void showDialogToDelete() {
        // The right button deletes and then dismisses the dialog; the left button only dismisses
        // it.
        final ButtonDialog buttonDialog = DialogUtils.getButtonDialog(this, getString(R.string.mine_file_delete_hint), "");
        buttonDialog.hidePromptContent();
        buttonDialog.setRightButton("删除");
        buttonDialog.show();
        buttonDialog.setOnButtonClickListener(new ButtonDialog.OnButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                buttonDialog.dismiss();
            }

            @Override
            public void onRightButtonClick(View view) {
                deleteSelectFile();
                buttonDialog.dismiss();
            }
        });
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_back:
                onBackPressed();
                break;
            case R.id.id_cancel:
                // Cancel clears the selection, restores browse mode, tells the fragment to stop
                // selecting, and unchecks every item through clickLeftBtn(false).
                selectFilePath.clear();
                setTitleBtnState(false);
                mineDocumentFragment.setIsSelect(false);
                clickLeftBtn(false);
                break;
            case R.id.id_select:
                // The label text holds the toggle state. selectAll, cancelAll, onCheckBoxChanged
                // and setTitleBtnState keep it in step.
                if (selectAllTv.getText().equals("全选")) {
                    clickLeftBtn(true);
                } else {
                    clickLeftBtn(false);
                }
                break;
            case R.id.id_select_all:
                // Selection mode is entered only when the fragment has data. With an empty list
                // the title bar stays in browse mode.
                selectFilePath.clear();
                if (!ListUtils.isEmpty(mineDocumentFragment.getDataList())) {
                    mineDocumentFragment.setIsSelect(true);
                    setTitleBtnState(true);
                }
                break;
        }
    }

    /**
     * Deletes every selected path. It then rebuilds the group list without the deleted entries and
     * hands it to the fragment.
     */
    private void deleteSelectFile() {
        if (!ListUtils.isEmpty(selectFilePath)) {
            final List<FileBean> dataList = this.mineDocumentFragment.getDataList();
            final List<FileBean> newDataList = new ArrayList();
            final List<FileBean> newDataLists = new ArrayList();
            // addAll copies the group references, so newDataList holds the same FileBean objects
            // and path lists as dataList.
            newDataList.addAll(dataList);
            showProgressDialog(R.string.being_delete);
            // Deleting files runs off the main thread. Pruning the groups and the progress dialog
            // shown above are handled in the UI callback.
            new Thread(new Runnable() {
                public void run() {
                    // The files on disk are deleted first, on this worker thread; the in-memory
                    // lists are updated only afterwards, on the UI thread.
                    Iterator iterator = MineFileManagerActivity.this.selectFilePath.iterator();

                    while(iterator.hasNext()) {
                        String path = (String)iterator.next();
                        FileUtils.delete(new File(path));
                    }

                    // The displayed lists and setData touch views, so they are handled on the main thread.
                    MineFileManagerActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            Iterator iterator = MineFileManagerActivity.this.selectFilePath.iterator();

                            while(iterator.hasNext()) {
                                String path = (String)iterator.next();

                                for(int i = 0; i < dataList.size(); ++i) {
                                    List<PathBean> pathList = dataList.get(i).getPathList();

                                    for(int j = 0; j < pathList.size(); ++j) {
                                        // Entries are matched by exact path string, and each match
                                        // is removed from group i's path list.
                                        if (pathList.get(j).getPath().equals(path)) {
                                            newDataList.get(i).getPathList().remove(pathList.get(j));
                                        }
                                    }
                                }
                            }

                            // keep only groups that still contain files
                            for(int k = 0; k < newDataList.size(); ++k) {
                                if (!ListUtils.isEmpty(newDataList.get(k).getPathList())) {
                                    newDataLists.add(newDataList.get(k));
                                }
                            }

                            MineFileManagerActivity.this.dismissProgressDialog();
                            // Only groups that still have paths are passed on, so an emptied group
                            // disappears from the list.
                            MineFileManagerActivity.this.mineDocumentFragment.setData(newDataLists);
                            // Clears the selection and disables both bottom buttons after the
                            // redraw. The title bar mode is left as it is.
                            MineFileManagerActivity.this.selectFilePath.clear();
                            MineFileManagerActivity.this.setShareBtnState(false);
                            MineFileManagerActivity.this.setDeleteBtnState(false);
                            MineFileManagerActivity.this.showShortToast("删除成功");
                        }
                    });
                }
            }).start();
        } else {
            this.showShortToast("请选择文件");
        }

    }

    /**
     * Sets the checked state on every PathBean, then gives the same list back to the fragment so
     * it redraws with those states.
     */
    private void clickLeftBtn(boolean isSelectAll) {
        List<FileBean> dataList = mineDocumentFragment.getDataList();
        if (isSelectAll) {
            selectAll(dataList);
        } else {
            cancelAll(dataList);
        }
        mineDocumentFragment.setData(dataList);
    }

    /**
     * Checks every path in every group and adds each path to the selection once. For example, 12
     * files enable delete but disable share, because 12 > 10.
     */
    private void selectAll(List<FileBean> dataList) {
        mineDocumentFragment.setSelectAll(true);
        mineDocumentFragment.setCancelSelectAll(false);
        selectAllTv.setText("取消全选");
        if (!ListUtils.isEmpty(dataList)) {
            for (FileBean fileBean : dataList) {
                List<PathBean> pathList = fileBean.getPathList();
                for (PathBean pathBean : pathList) {
                    pathBean.setIsChecked(true);
                    String path = pathBean.getPath();
                    if (!selectFilePath.contains(path)) {
                        selectFilePath.add(path);
                    }
                }
            }
        }
        if (selectFilePath.size() > 0) {
           setDeleteBtnState(true);
           setShareBtnState(true);
        }
        // Sharing is limited to 10 files, so this check must run after the enable step above it.
        if ( selectFilePath.size() > 10) {
            setShareBtnState(false);
        }
    }
    /**
     * Enables or disables the delete button and sets its colour to blue or grey to match.
     */
    private void setDeleteBtnState(boolean isEnable) {
        if (isEnable) {
            deleteBtn.setEnabled(true);
            deleteBtn.setTextColor(getResources().getColor(R.color.blue_428ee8));
        } else {
            deleteBtn.setEnabled(false);
            deleteBtn.setTextColor(getResources().getColor(R.color.gray_ff8e8e8e));
        }
    }
    private void setShareBtnState(boolean isEnable) {
        if (isEnable) {
            shareBtn.setEnabled(true);
            shareBtn.setTextColor(getResources().getColor(R.color.blue_428ee8));
        } else {
            shareBtn.setEnabled(false);
            shareBtn.setTextColor(getResources().getColor(R.color.gray_ff8e8e8e));
        }
    }
    /**
     * Clears the selection, unchecks every path and disables both bottom buttons. The fragment is
     * also told that select-all was cancelled.
     */
    private void cancelAll(List<FileBean> dataList) {
        mineDocumentFragment.setSelectAll(false);
        mineDocumentFragment.setCancelSelectAll(true);
        selectFilePath.clear();
        selectAllTv.setText("全选");
        if (!ListUtils.isEmpty(dataList)) {
            for (FileBean fileBean : dataList) {
                List<PathBean> pathList = fileBean.getPathList();
                for (PathBean pathBean : pathList) {
                    pathBean.setIsChecked(false);
                }
            }
        }
        setShareBtnState(false);
        setDeleteBtnState(false);
    }
    /**
     * true shows cancel, select-all and the bottom bar, and hides the select button and back
     * arrow. false reverses this and resets the label to "全选".
     */
    private void setTitleBtnState(boolean isSelect) {
        if (isSelect) {
            cancelTv.setVisibility(View.VISIBLE);
            selectAllTv.setVisibility(View.VISIBLE);
            selectTv.setVisibility(View.GONE);
            ivBack.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            cancelTv.setVisibility(View.GONE);
            selectAllTv.setText("全选");
            selectAllTv.setVisibility(View.GONE);
            selectTv.setVisibility(View.VISIBLE);
            ivBack.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTabSelect(int position) {
        // A tab switch always leaves selection mode, because the new fragment starts with an empty
        // selection.
        repaceFragment(position);
        setTitleBtnState(false);
    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    public void onCheckBoxChanged(int groupPosition, int childPosition, PathBean pathBean, boolean isChecked) {
        // The checked state is read from pathBean.isChecked(), and the path is added to or removed
        // from the selection accordingly.
        if (pathBean.isChecked()) {
            if (!selectFilePath.contains(pathBean.getPath())) {
                selectFilePath.add(pathBean.getPath());
            }
        } else {
            if (selectFilePath.contains(pathBean.getPath())) {
                selectFilePath.remove(pathBean.getPath());
            }
        }
        // Any single change drops the "取消全选" label back to "全选", so the next tap selects
        // everything again.
        if (selectAllTv.getText().equals("取消全选")) {
            selectAllTv.setText("全选");
        }
        // Uses the same rules as selectAll: delete is enabled for one or more files, and share
        // only for 1 to 10.
        if (selectFilePath.size() > 0) {
            setDeleteBtnState(true);
            setShareBtnState(true);
        } else {
            setDeleteBtnState(false);
            setShareBtnState(false);
        }
        if ( selectFilePath.size() > 10) {
            setShareBtnState(false);
        }
    }
    @Override
    public void onChildItemClick(View view, int groupPosition, int childPosition) {
        List<FileBean> dataList = mineDocumentFragment.getDataList();
        // In selection mode a row click triggers the row's checkbox through its ChildViewHolder
        // tag. Outside selection mode the file at that group and child is opened.
        if (mineDocumentFragment.isSelect()) {
            Object tag = view.getTag();
            if (tag != null && tag instanceof MineDocumentFragment.ChildViewHolder) {
                MineDocumentFragment.ChildViewHolder childViewHolder = (MineDocumentFragment.ChildViewHolder) tag;
                childViewHolder.checkBox.performClick();
            }
        } else {
            FileUtils.openFile(this, new File(dataList.get(groupPosition).getPathList().get(childPosition).getPath()));
        }
    }
    /**
     * Reports whether the path of pathBean is in the current selection.
     */
    public boolean isSelected(PathBean pathBean) {
        if (selectFilePath.contains(pathBean.getPath())) {
            return true;
        } else {
            return false;
        }
    }

}
