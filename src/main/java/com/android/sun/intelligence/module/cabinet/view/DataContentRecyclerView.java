/*
 * Shows one directory's cabinet contents as folder rows and file rows, chosen by each bean's
 * class, and drives downloads for the file rows. A file row can expand, one at a time, into a
 * control layout with detail and download buttons. The download button's label and action follow a
 * DownLoadRealmObject record found by the file id, which depends on isMultiple. Realm change
 * listeners on those records re-notify the row, so the button follows the download as it runs. A
 * new download first creates a record in the shared Realm, then checks the network, and on mobile
 * data asks before it starts DownloadService; setDirId and setMultiple should be called before
 * setList, since binding and record creation read both.
 */
package com.android.sun.intelligence.module.cabinet.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.bitmap.BitmapCreator;
import com.android.sun.intelligence.module.cabinet.activity.service.DownloadService;
import com.android.sun.intelligence.module.cabinet.bean.BaseCabinetFileBean;
import com.android.sun.intelligence.module.cabinet.bean.CabinetDirBean;
import com.android.sun.intelligence.module.cabinet.bean.CabinetFilesBean;
import com.android.sun.intelligence.module.download.DownloadManager;
import com.android.sun.intelligence.module.download.bean.DownLoadRealmObject;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.CacheTool;
import com.android.sun.intelligence.utils.DateTool;
import com.android.sun.intelligence.utils.DeviceUtils;
import com.android.sun.intelligence.utils.DialogUtils;
import com.android.sun.intelligence.utils.FileUtils;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.ToastManager;
import com.android.sun.intelligence.view.BaseRefreshRecyclerView;
import com.android.sun.intelligence.view.DoubleButtonDialog;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmModel;

import java.text.DecimalFormat;
import java.util.List;

public class DataContentRecyclerView extends BaseRefreshRecyclerView<BaseCabinetFileBean> {

    /**
     * Null until setList runs, so getList and getItem return null and notifyItemChanged does
     * nothing before then.
     */
    private DataAdapter dataAdapter;

    /**
     * Adapter position of the single expanded file row, or -1 when none is expanded; expanding
     * another row notifies this one so it rebinds collapsed.
     */
    private int expandPosition = -1;
    /**
     * Passed to CabinetFilesBean.getFileId and getFileName, so it must have the same value when a
     * record is created as when it is later looked up, or the lookup finds no record.
     */
    private boolean isMultiple;
    /**
     * Source of the save path used by CacheTool and stored on each new download record;
     * removeOldListener also queries records by it.
     */
    private String dirId;

    /**
     * May be null, in which case a detail tap does nothing.
     */
    private OnDetailListener detailListener;
    private OnDownloadListener downloadListener;
    /**
     * Opened in init and closed on detach; every status lookup and record insert in the adapter
     * goes through this instance.
     */
    private Realm realm;

    public DataContentRecyclerView(Context context) {
        super(context);
    }

    public DataContentRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DataContentRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getDirId() {
        return dirId;
    }

    /**
     * Read at each bind and each tap rather than captured, so a change applies to rows as they are
     * next bound or tapped.
     */
    public void setMultiple(boolean multiple) {
        isMultiple = multiple;
    }

    public void setDirId(String dirId) {
        this.dirId = dirId;
    }

    /**
     * Narrows the return type to DataAdapter; null before setList.
     */
    @Override
    public DataAdapter getAdapter() {
        return dataAdapter;
    }

    /**
     * 获取列表
     *
     * @return
     */
    public List<BaseCabinetFileBean> getList() {
        // Returns null, not an empty list, when no list has been set.
        if (dataAdapter != null) {
            return dataAdapter.getList();
        } else return null;
    }

    /**
     * 刷新指定的Item
     *
     * @param position
     */
    public void notifyItemChanged(int position) {
        if (dataAdapter != null) dataAdapter.notifyItemChanged(position);
    }

    /**
     * 移除监听器
     */
    private void removeOldListener() {
        // Queries every record with this dirId and removes the change listeners registered on that
        // query result.
        DownLoadRealmObject.findDownloadList(realm, dirId).findAll().removeAllChangeListeners();
    }

    @Override
    protected void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);
        // Must run before any row binds, because every adapter lookup uses this realm; change
        // animations are turned off next so the notifyItemChanged calls from Realm listeners
        // redraw a row in place instead of cross-fading.
        realm = DBHelper.getInstance(context).getModuleRealm();
        ((android.support.v7.widget.SimpleItemAnimator) this.getItemAnimator())
                .setSupportsChangeAnimations(false);
        setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                // 布局时出现的异常只打印，不让其导致崩溃
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Adapter position of the expanded row, or -1.
     */
    public int getExpandPosition() {
        return expandPosition;
    }

    /**
     * Does not notify the adapter, so the new value shows only when rows are next bound.
     */
    public void setExpandPosition(int expandPosition) {
        this.expandPosition = expandPosition;
    }

    @Override
    public void setList(List<BaseCabinetFileBean> list) {
        // Positions from the old list mean nothing in the new one, so any expansion is dropped.
        expandPosition = -1;
        // A new adapter is built on every call, which also reloads its three drawables.
        dataAdapter = new DataAdapter(list);
        setAdapter(dataAdapter);
    }

    public BaseCabinetFileBean getItem(int position) {
        return dataAdapter == null ? null : dataAdapter.getItem(position);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Closes the Realm opened in init; the adapter's drawables are then released if an adapter
        // exists.
        DBHelper.closeRealm(realm);
        if (null == dataAdapter) return;
        dataAdapter.downloadDrawable = null;
        dataAdapter.disableDownloadDrawable = null;
        dataAdapter.pauseDrawable = null;
    }

    /**
     * Binds the two row types and holds the download button icons; its state checks read the
     * enclosing view's realm, expandPosition, isMultiple and dirId.
     */
    public class DataAdapter extends BaseAdapter<DataHolder> {

        /**
         * The two values only need to differ; onCreateViewHolder turns the type into the holder's
         * isFolder flag.
         */
        private static final int TYPE_FOLDER = 10;
        private static final int TYPE_FILE = 11;

        /**
         * Loaded once per adapter with bounds already set, which setCompoundDrawables needs
         * because it draws a drawable at its existing bounds.
         */
        private Drawable downloadDrawable = getDrawable(R.mipmap.work_data_bank_download);
        private Drawable pauseDrawable = getDrawable(R.mipmap.work_data_bank_pause);
        private Drawable disableDownloadDrawable = getDrawable(R.mipmap.work_data_bank_download_disabled);

        private DownloadManager downloadManager;

        DataAdapter(List<BaseCabinetFileBean> list) {
            super(list);
            downloadManager = DownloadManager.getInstance();
        }

        @SuppressWarnings("deprecation")
        private Drawable getDrawable(@DrawableRes int resId) {
            // ContextCompat may return null; bounds are set only for a real drawable, and a null
            // one is returned as is.
            Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
            if (null != drawable) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
            return drawable;
        }

        @Override
        public DataHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int layoutId = viewType == TYPE_FOLDER ? R.layout.item_data_content_folder_layout
                    : R.layout.item_data_content_file_layout;
            View view = getView(layoutId, parent);
            // The view type becomes isFolder so the holder looks up only the ids of its own
            // layout.
            return new DataHolder(view, DataContentRecyclerView.this, viewType == TYPE_FOLDER);
        }

        @Override
        public void onBindViewHolder(DataHolder holder, int position) {
            // Relies on the holder's flag rather than the item, which matches because
            // getItemViewType picked the layout from the same position.
            if (holder.isFolder) {
                bindFolderHolder(holder, position);
            } else {
                bindFileHolder(holder, position);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Anything that is not a CabinetDirBean, null included since instanceof is false for
            // null, becomes TYPE_FILE; bindFileHolder then returns early on null.
            BaseCabinetFileBean item = getItem(position);
            if (item instanceof CabinetDirBean) {
                return TYPE_FOLDER;
            } else {
                return TYPE_FILE;
            }
        }

        /**
         * 绑定文件
         *
         * @param holder
         * @param position
         */
        private void bindFileHolder(final DataHolder holder, final int position) {
            // A null item leaves the recycled holder's views as they were.
            final CabinetFilesBean fileBean = (CabinetFilesBean) getItem(position);
            if (fileBean == null) return;
            // Multi-file entries get the folder icon and an invisible arrow; INVISIBLE keeps the
            // arrow's space, and the arrow click handler also ignores these entries.
            if (fileBean.isMulitiFile()) {
                holder.fileLogoIV.setImageResource(R.mipmap.work_data_bank_file_floder);
                holder.arrowIV.setVisibility(View.INVISIBLE);
            } else {
                Drawable headerIcon = BaseCabinetFileBean.getHeaderIcon(fileBean.getFileFmt(), getContext());
                holder.fileLogoIV.setImageDrawable(headerIcon);
                holder.arrowIV.setVisibility(View.VISIBLE);
            }
            holder.fileNameTV.setText(fileBean.getName());
            // The create date must be a decimal count of milliseconds; Long.valueOf throws
            // NumberFormatException on null or non-numeric text.
            String time = DateTool.formatTimeInMillis(Long.valueOf(fileBean.getCreateDate()), fileBean.getCreateDateFmt());
            holder.fileDateTV.setText(time);
            holder.fileUnitTV.setText(fileBean.getStartOrgName());
            String size = formatSize(fileBean.getSize());
            // formatSize returns null or empty input unchanged, so a missing size hides the field
            // while keeping its space.
            if (TextUtils.isEmpty(size)) {
                holder.fileSizeTV.setVisibility(View.INVISIBLE);
            } else {
                holder.fileSizeTV.setVisibility(View.VISIBLE);
                holder.fileSizeTV.setText(size);
            }

            // Arrow and control layout both follow expandPosition; showDownloadHint runs last, so
            // its rule (hint shown only for status 5) wins over updateDownloadBtn, which also
            // shows the hint for status 9.
            updateArrowIcon(holder, position);
            updateControlLayout(holder, position);
            showDownloadHint(holder, fileBean);

            // Listeners are set again on every bind so they capture this position's bean and not
            // the one a recycled holder had before.
            setListener(holder, fileBean);
        }

        private String getDownloadPath() {
            // Computed from the current dirId each time it is called.
            return CacheTool.getCabinetsSavePath(dirId);
        }

        /**
         * 显示下载提示
         *
         * @param holder
         * @param fileBean
         */
        private void showDownloadHint(DataHolder holder, CabinetFilesBean fileBean) {
            // Looked up by the same id the download button uses, so the hint and the button always
            // refer to the same record.
            DownLoadRealmObject object = DownLoadRealmObject.findBeanById(realm, CabinetFilesBean.getFileId(fileBean, isMultiple));
            if (object != null && object.getDownloadStatus() == 5) {
                holder.downloadHintTV.setVisibility(View.VISIBLE);
            } else {
                holder.downloadHintTV.setVisibility(View.GONE);
            }
        }

        /**
         * 格式化文件大小
         *
         * @param size
         * @return
         */
        private String formatSize(String size) {
            // The value is treated as kilobytes: "512" gives "512.00K", "2048" gives 2.0 and
            // "2.00M", and "0.5" gives ".50K" because the pattern has no required integer digit;
            // non-numeric text makes parseDouble throw.
            if (TextUtils.isEmpty(size)) return size;

            DecimalFormat decimalFormat = new DecimalFormat("###.00");
            double s = Double.parseDouble(size);
            if (s < 1024.0) {
                return decimalFormat.format(s) + "K";
            } else {
                s *= 1.0;
                s /= 1024.0;
                return decimalFormat.format(s) + "M";
            }
        }

        /**
         * 展开？合拢箭头按钮被点击
         *
         * @param holder
         */
        private void clickArrowIcon(DataHolder holder) {
            // Toggles on the control layout's current visibility rather than on expandPosition.
            if (holder.controlLayout.getVisibility() != View.VISIBLE) {
                holder.controlLayout.setVisibility(View.VISIBLE);
                holder.arrowIV.setImageResource(R.mipmap.list_up);
                int lastExpand = expandPosition;
                // Read at tap time, so it stays right even if rows were inserted above since the
                // bind.
                expandPosition = holder.getAdapterPosition();
                // Rebinds the previously expanded row so it collapses; skipped when nothing was
                // expanded (-1) or the same row is tapped again.
                if (lastExpand >= 0 && lastExpand != expandPosition) {
                    dataAdapter.notifyItemChanged(lastExpand);
                }
                // Paints the expanded background, refreshes the download button and registers the
                // record listener.
                updateControlLayout(holder, holder.getAdapterPosition());
            } else {
                holder.controlLayout.setVisibility(View.GONE);
                holder.arrowIV.setImageResource(R.mipmap.list_down);
                // Collapsing changes the views directly and notifies nothing, since only this row
                // is affected.
                expandPosition = -1;
                holder.fileInfoLayout.setBackgroundDrawable(ContextCompat.getDrawable
                        (getContext(), R.drawable.item_background_bottom));
            }
        }

        /**
         * 设置监听器
         *
         * @param holder
         * @param fileBean
         */
        private void setListener(final DataHolder holder, final CabinetFilesBean fileBean) {
            holder.arrowIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Multi-file entries never expand.
                    if (fileBean.isMulitiFile()) return;
                    clickArrowIcon(holder);
                }
            });
            holder.detailBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (detailListener == null) return;
                    // Passes the bean's id and attachment id, not the isMultiple-based file id.
                    detailListener.onClickDetail(fileBean.getId(), fileBean.getAttaId());
                }
            });
            holder.downloadBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String url = fileBean.getDownLoadUrl();
                    final String fileId = CabinetFilesBean.getFileId(fileBean, isMultiple);
                    // Both an empty url and the literal text "null" count as missing.
                    if (TextUtils.isEmpty(url) || "null".equals(url)) {
                        ToastManager.showShort(MyApplication.context, "文件下载链接不存在");
                        return;
                    }
                    DownLoadRealmObject object = DownLoadRealmObject.findBeanById(realm, fileId);
                    // With no record, or a status other than 2, the tap goes on to
                    // onClickDownload (status 5 is told there). Status 2 pauses the download.
                    if (object == null
                            || object.getDownloadStatus() != 2) {
                        onClickDownload(holder, fileId, url);
                    } else {
                        if (object.getDownloadStatus() == 2) {
                            DownloadManager.getInstance().pause(fileId);
                        }
                    }
                }
            });

            // Records the raw X of the finger at ACTION_UP and returns false so the click still
            // fires; the click listener reads this value right after.
            holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        holder.touchX = event.getRawX();
                    }
                    return false;
                }
            });
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int deviceWid = DeviceUtils.getDeviceWid(v.getContext());
                    // The right quarter of the screen acts as an arrow tap: on a 1080-pixel-wide
                    // screen the cut is 810, so a tap at 900 toggles the row and a tap at 500 goes
                    // to the item click listener.
                    if (holder.touchX >= (deviceWid * 0.75)) {
                        holder.arrowIV.performClick();
                    } else {
                        // Without a registered listener, a tap on the left part does nothing.
                        OnItemClickListener itemClickListener = getOnItemClickListener();
                        if (itemClickListener == null) return;
                        itemClickListener.onItemClick(getRecyclerView(), holder.itemView,
                                holder.getAdapterPosition());
                    }
                }
            });
        }

        /**
         * 下载按钮被点击
         *
         * @param holder
         * @param fileId
         * @param url
         */
        void onClickDownload(DataHolder holder, final String fileId, final String url) {
            // With a record, status 2 pauses, 6 resumes, 5 only shows a toast, and any other
            // status starts again with the name, type and folder saved on the record.
            DownLoadRealmObject object = DownLoadRealmObject.findBeanById(realm, fileId);
            if (object != null) {
                if (object.getDownloadStatus() == 2) {
                    downloadManager.pause(fileId);
                } else if (object.getDownloadStatus() == 6) {
                    downloadManager.resume(fileId);
                } else if (object.getDownloadStatus() == 5) {
                    ToastManager.showShort(getContext(), "该文件已在下载列表");
                } else {
                    String downloadPath = object.getSaveDirPath();
                    String fileType = object.getFileType();
                    String fileName = object.getFileName();
                    startDownload(fileId, url, fileName, fileType, downloadPath);
                }
                // Every existing record gets a listener, so the row redraws when the service
                // updates the record.
                addChangeListener(object, holder.getAdapterPosition());
            } else {
                // Without a record, the list is searched for the bean with the same file id; if
                // none matches, nothing is created or started.
                List<BaseCabinetFileBean> list = dataAdapter.getList();
                for (int i = 0; i < list.size(); i++) {
                    BaseCabinetFileBean baseCabinetFileBean = list.get(i);
                    if (!(baseCabinetFileBean instanceof CabinetFilesBean)) continue;
                    final CabinetFilesBean filesBean = ((CabinetFilesBean) baseCabinetFileBean);
                    String id = CabinetFilesBean.getFileId(filesBean, isMultiple);
                    if (id.equals(fileId)) {
                        String fileName = CabinetFilesBean.getFileName(filesBean, isMultiple);
                        // The type comes from the name's extension via FileUtils, and the same
                        // name and type go to both the record and the service.
                        String fileType = FileUtils.getFileType(fileName);
                        insertDownload(holder, filesBean, fileName, fileType);
                        // New downloads save under the current dirId's path, not a path taken from
                        // any record.
                        String downloadPath = getDownloadPath();
                        startDownload(fileId, url, fileName, fileType, downloadPath);
                        break;
                    }
                }
            }
        }

        /**
         * 插入下载列表
         *
         * @param holder
         * @param filesBean
         */
        private void insertDownload(final DataHolder holder, final CabinetFilesBean filesBean, final String
                fileName, final String fileType) {
            // The primary key is the same id that every later lookup uses.
            final String fileId = CabinetFilesBean.getFileId(filesBean, isMultiple);
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // Creating an object whose primary key already exists makes Realm throw; this
                    // is reached only after findBeanById returned null.
                    DownLoadRealmObject object = realm.createObject(DownLoadRealmObject.class, fileId);
                    // Status 1 falls to the last branch of updateDownloadBtn, so the button shows
                    // "暂停" with the pause icon at once.
                    object.setDownloadStatus(1);
                    object.setFileName(fileName);
                    object.setFileType(fileType);
                    object.setCompletedSize(0);
                    // Size in kilobytes becomes bytes, for example "2.5" gives 2560; an empty size
                    // gives 0.
                    object.setTotalSize(TextUtils.isEmpty(filesBean.getSize()) ? 0 : (long) (Double.parseDouble(filesBean
                            .getSize()) * 1024));
                    object.setUrl(filesBean.getDownLoadUrl());
                    object.setSaveDirPath(getDownloadPath());
                    object.setStartTime(System.currentTimeMillis());
                    object.setDirId(dirId);
                    // Called inside the transaction so the button changes before the service
                    // reports anything.
                    updateDownloadBtn(holder, object);
                }
            });
            // Read again after the transaction commits to get the stored object to attach the
            // listener to.
            DownLoadRealmObject object = DownLoadRealmObject.findBeanById(realm, fileId);
            if (object == null) return;
            addChangeListener(object, holder.getAdapterPosition());
        }

        private void sendUpdateBroadcast() {
            // The intent carries only its action and no extras.
            Intent intent = new Intent("ACTION_UPDATE_DOWNLOADING_NUM");
            getContext().sendBroadcast(intent);
        }

        /**
         * 开始下载
         *
         * @param fileId
         * @param url
         * @param fileName
         * @param fileType
         */
        private void startDownload(final String fileId, final String url, final String fileName, final
        String fileType, final String downloadPath) {
            // Guards callers that reach this without the download button's check of the url.
            if (TextUtils.isEmpty(url)) {
                ToastManager.showShort(MyApplication.context, "文件下载链接不存在");
                return;
            }
            // Mobile data asks first through a dialog; Wi-Fi starts at once.
            HttpUtils.checkNetworkStatus(getContext(), new HttpUtils.DefaultNetworkCallBack() {
                @Override
                public void isMobile() {
                    showMobileDownloadDialog(fileId, url, fileName, fileType, downloadPath);
                }

                @Override
                public void isWifi() {
                    // The broadcast goes out before the service starts, in both start paths.
                    sendUpdateBroadcast();
                    DownloadService.startService(getContext(), fileId, url, fileName, fileType, downloadPath);
                }
            });
        }

        /**
         * 显示正在使用移动网络的对话框
         *
         * @param fileId
         * @param url
         * @param fileName
         * @param fileType
         * @param downloadPath
         */
        private void showMobileDownloadDialog(final String fileId, final String url, final String fileName,
                                              final String fileType, final String downloadPath) {
            // The title is empty and is hidden just below, so only the message shows.
            DoubleButtonDialog dialog = DialogUtils.getDoubleButtonDialog(getContext(), "", "您当前正在使用移动网络" +
                    "下载可能会产生费用，是否继续？");
            dialog.hidePromptTitle();
            dialog.setOnButtonClickListener(new DoubleButtonDialog.OnButtonClickListener() {
                @Override
                public void onLeftButtonClick(View view) {
                }

                @Override
                public void onRightButtonClick(View view) {
                    sendUpdateBroadcast();
                    // The left button just closes the dialog without downloading.
                    DownloadService.startService(getContext(), fileId, url, fileName, fileType, downloadPath);
                }
            });
            dialog.show();
        }

        /**
         * 是否展开
         *
         * @param position
         * @return
         */
        private boolean isExpand(int position) {
            // Only file rows reach this, so folder rows never show as expanded.
            return position == expandPosition;
        }

        /**
         * 更新三角图标
         *
         * @param holder
         * @param position
         */
        private void updateArrowIcon(DataHolder holder, int position) {
            // Up arrow when expanded, down arrow otherwise, loaded through BitmapCreator.
            int id = isExpand(position) ? R.mipmap.list_up : R.mipmap.list_down;
            BitmapCreator.with(getContext())
                    .load(id)
                    .into(holder.arrowIV);
        }

        /**
         * 控制布局
         *
         * @param holder
         * @param position
         */
        private void updateControlLayout(DataHolder holder, int position) {
            // Assumes a file row at this position; callers are only file binding and the arrow
            // click.
            CabinetFilesBean item = (CabinetFilesBean) getItem(position);
            DownLoadRealmObject object = DownLoadRealmObject.findBeanById(realm, CabinetFilesBean.getFileId(item, isMultiple));
            if (isExpand(position)) {
                // The existing comment's white background replaces the bottom-edge drawable used
                // when collapsed.
                holder.fileInfoLayout.setBackgroundColor(Color.WHITE);//展开后变白色
                if (holder.controlLayout.getVisibility() != View.VISIBLE)
                    holder.controlLayout.setVisibility(View.VISIBLE);
                // The download button is refreshed only while expanded, because collapsed rows
                // hide it.
                updateDownloadBtn(holder, object);
                // With no record there is nothing to listen to until a download is tapped.
                if (object == null) return;
                addChangeListener(object, position);
                MyApplication.getInstance().closeRealm(realm);
            } else {
                holder.fileInfoLayout.setBackgroundDrawable(ContextCompat.getDrawable
                        (getContext(), R.drawable.item_background_bottom));
                if (holder.controlLayout.getVisibility() != GONE)
                    holder.controlLayout.setVisibility(GONE);
            }
        }

        private void addChangeListener(DownLoadRealmObject object, final int position) {
            // Clearing first keeps one listener per record, so rebinding the same row does not
            // stack notifications.
            object.removeAllChangeListeners();
            object.addChangeListener(new RealmChangeListener<RealmModel>() {
                @Override
                public void onChange(RealmModel element) {
                    // Notifies the position captured when the listener was added, not the row's
                    // current position.
                    dataAdapter.notifyItemChanged(position);
                }
            });
        }

        /**
         * 更新下载按钮状态
         *
         * @param holder
         * @param object
         */
        private void updateDownloadBtn(DataHolder holder, DownLoadRealmObject object) {
            // Expects the first child of the download button to be a TextView.
            TextView view = (TextView) holder.downloadBtn.getChildAt(0);
            // No record shows "下载" with the download icon.
            if (object == null) {
                view.setText("下载");
                view.setCompoundDrawables(downloadDrawable, null, null, null);
            } else {
                // Hidden first so that only the status 5 and 9 branch shows it again.
                holder.downloadHintTV.setVisibility(View.GONE);
                // Status 3 also shows "下载"; 5 or 9 shows "已下载" with the disabled icon, 6 shows
                // "继续", and 4, 7 or 8 shows "重新下载".
                if (object.getDownloadStatus() == 3) {
                    view.setText("下载");
                    view.setCompoundDrawables(downloadDrawable, null, null, null);
                } else if (object.getDownloadStatus() == 5 || object
                        .getDownloadStatus() == 9) {
                    view.setText("已下载");
                    view.setCompoundDrawables(disableDownloadDrawable, null, null, null);
                    holder.downloadHintTV.setVisibility(View.VISIBLE);
                } else if (object.getDownloadStatus() == 6) {
                    view.setText("继续");
                    view.setCompoundDrawables(downloadDrawable, null, null, null);
                } else if (object.getDownloadStatus() == 4
                        || object.getDownloadStatus() == 8
                        || object.getDownloadStatus() == 7) {
                    view.setText("重新下载");
                    view.setCompoundDrawables(downloadDrawable, null, null, null);
                } else {
                    // Any other status, 1 and 2 included, shows "暂停" with the pause icon.
                    view.setText("暂停");
                    view.setCompoundDrawables(pauseDrawable, null, null, null);
                }
            }
        }

        /**
         * 绑定文件夹
         *
         * @param holder
         * @param position
         */
        private void bindFolderHolder(DataHolder holder, int position) {
            // A null item leaves the recycled views unchanged.
            CabinetDirBean dirBean = (CabinetDirBean) getItem(position);
            if (dirBean == null) return;
            holder.folderNameTV.setText(dirBean.getName());
            // The folder's file count is shown as plain text.
            holder.fileNumTV.setText(String.valueOf(dirBean.getFileCount()));
        }
    }

    /**
     * Holds the views of either layout; the fields of the other layout stay null, so only the bind
     * path matching isFolder may touch them.
     */
    private class DataHolder extends ViewHolder {
        ImageView folderLogoIV;
        TextView folderNameTV, fileNameTV, fileDateTV, fileUnitTV, downloadHintTV, fileSizeTV, fileNumTV;
        ImageView arrowIV;
        ImageView fileLogoIV;
        ViewGroup downloadBtn, detailBtn, controlLayout, fileInfoLayout;

        /**
         * Written by the touch listener at ACTION_UP and read by the click listener; 0 until the
         * first touch.
         */
        float touchX;

        boolean isFolder;

        DataHolder(View itemView, BaseRefreshRecyclerView recyclerView, boolean isFolder) {
            super(itemView, recyclerView);
            // Must be set before init, which picks the view ids to look up from it.
            this.isFolder = isFolder;
            init();
        }

        private void init() {
            if (isFolder) {
                initFolderView();
            } else {
                initFileView();
            }
        }

        private void initFolderView() {
            folderLogoIV = (ImageView) findViewById(R.id.item_data_content_folder_logoIV);
            folderNameTV = (TextView) findViewById(R.id.item_data_content_folder_nameTV);
            fileNumTV = (TextView) findViewById(R.id.item_data_content_folder_fileNumTV);
        }

        private void initFileView() {
            fileLogoIV = (ImageView) findViewById(R.id.item_data_content_file_logoIV);
            arrowIV = (ImageView) findViewById(R.id.item_data_content_file_arrowIV);
            fileNameTV = (TextView) findViewById(R.id.item_data_content_file_nameTV);
            fileDateTV = (TextView) findViewById(R.id.item_data_content_file_dateTV);
            fileUnitTV = (TextView) findViewById(R.id.item_data_content_file_unitTV);
            fileSizeTV = (TextView) findViewById(R.id.item_data_content_file_sizeTV);
            // updateDownloadBtn treats this group's first child as the label TextView.
            downloadBtn = (ViewGroup) findViewById(R.id.item_data_content_file_downloadView);
            detailBtn = (ViewGroup) findViewById(R.id.item_data_content_file_detailView);
            downloadHintTV = (TextView) findViewById(R.id.item_data_content_file_downloadHintTV);
            fileInfoLayout = (ViewGroup) findViewById(R.id.item_data_content_file_infoLayout);
            // Hidden or shown by the expand logic; its visibility is also what clickArrowIcon
            // checks.
            controlLayout = (ViewGroup) findViewById(R.id.item_data_content_file_controlLayout);
        }
    }

    public void setOnDownloadListener(OnDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public void setOnDetailListener(OnDetailListener detailListener) {
        // Pass null to make detail taps do nothing.
        this.detailListener = detailListener;
    }

    /**
     * Gets the bean's id and its attachment id from the detail button.
     */
    public interface OnDetailListener {
        void onClickDetail(String id, String attaId);
    }

    public interface OnDownloadListener {
        void onClickDownload(String fileId, String url);
    }
}
