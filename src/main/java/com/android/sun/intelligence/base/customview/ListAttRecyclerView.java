/*
 * Shows a vertical list of attachments under one header row and opens an attachment when its row
 * is tapped. The adapter owns the current list; setList, addImageList and both remove methods all
 * go back through setList, which creates the adapter on first use and afterwards swaps the list
 * and notifies it. Tapping the header row calls the add listener, and tapping an item row goes
 * through the item click listener to clickFile. In edit mode the row's right icon reports the
 * item's list index to the delete listener. clickFile opens local paths directly and first
 * downloads remote ones into the download cache, asking before it does.
 */
package com.android.sun.intelligence.base.customview;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.bitmap.BitmapCreator;
import com.android.sun.intelligence.module.supervision.view.AddAndDeleteImageRecyclerView;
import com.android.sun.intelligence.module.todo.bean.AccessoryBean;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.utils.CacheTool;
import com.android.sun.intelligence.utils.DeviceUtils;
import com.android.sun.intelligence.utils.DialogUtils;
import com.android.sun.intelligence.utils.FileUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.PermissionUtils;
import com.android.sun.intelligence.utils.ToastManager;
import com.android.sun.intelligence.view.BaseRecyclerView;
import com.android.sun.intelligence.view.ButtonDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ListAttRecyclerView extends BaseRecyclerView<AccessoryBean> {

    private AccessoryAdapter adapter;
    //编辑模式
    private boolean isEditMode;
    /**
     * Resource ids read from the layout attributes, where zero means not set. A zero right icon
     * falls back to the mode-dependent icon at bind time, and init replaces a zero title icon with
     * the default.
     */
    private int mRightImageResId, mTitleImageResId;
    /**
     * Header text size in pixels, applied with COMPLEX_UNIT_PX when the header binds.
     */
    private int mTitleTextSize;
    private String mTitleText;
    private int mTitleTextColor;
    private OnDeleteListener onDeleteListener;
    private OnAddClickListener onAddClickListener;
    /**
     * Request code passed to requestPermissions when clickFile lacks write access to external
     * storage; the hosting Activity receives it in its permission result.
     */
    public static final int PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 2000;

    public ListAttRecyclerView(Context context) {
        this(context, null);
    }

    public ListAttRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListAttRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With nested scrolling off, this list does not dispatch nested scroll events to a
        // scrolling parent.
        setNestedScrollingEnabled(false);
        setLayoutManager(new LinearLayoutManager(context));
        setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View item, int position) {
                // The position here is already a list index, because the adapter passes
                // realPosition, so it indexes getList directly.
                clickFile(getContext(), getList().get(position));
            }
        });
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Indices follow the attribute order of the ListAttRecyclerView styleable: 0 title color,
        // 1 edit mode, 2 right icon, 3 title icon, 4 title text and 5 title size.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ListAttRecyclerView);
        isEditMode = typedArray.getBoolean(1, false);
        mRightImageResId = typedArray.getResourceId(2, 0);
        mTitleImageResId = typedArray.getResourceId(3, 0);
        // The fallback is 16sp, in pixels.
        mTitleTextSize = (typedArray.getDimensionPixelSize(5, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics())));
        mTitleText = typedArray.getString(4);
        mTitleTextColor = typedArray.getColor(0, Color.BLACK);
        typedArray.recycle();

        if (mTitleImageResId <= 0) {
            mTitleImageResId = R.mipmap.public_list_add_attachments;
        }
        if (TextUtils.isEmpty(mTitleText)) {
            mTitleText = getResources().getString(R.string.attachment_text);
        }
        // Called with null so the adapter exists right after construction; getList, refreshAdapter
        // and the remove methods all depend on it.
        setList(null);
    }

    @Override
    public void setList(List<AccessoryBean> mList) {
        // The first call creates the adapter with edit turned off in the base adapter; the header
        // and row icons follow this view's isEditMode instead.
        if (adapter == null) {
            adapter = new AccessoryAdapter(mList, false);
            setAdapter(adapter);
        } else {
            adapter.setList(mList);
            refreshAdapter();
        }
        // The base class gets the same list so that its own state matches the adapter's.
        super.setList(mList);
    }

    /**
     * 设置模式
     *
     * @param isEditMode
     */
    public void setIsEditMode(boolean isEditMode) {
        // Only the stored flag changes here. Rows already bound keep their old icons and click
        // handling until refreshAdapter or a new setList rebinds them.
        this.isEditMode = isEditMode;
    }

    /**
     * 刷新Adapter
     */
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 添加图片列表
     *
     * @param mList
     */
    public void addImageList(List<AccessoryBean> mList) {
        // New items are appended in place to the adapter's own list, then pushed back through
        // setList so the adapter refreshes.
        List<AccessoryBean> list = getList();
        if (list == null) {
            list = new ArrayList<>();
        }
        list.addAll(mList);
        setList(list);
    }

    /**
     * index is a position in the attachment list, not an adapter position; the header row is not
     * counted, which matches the value onDelete reports.
     */
    public void remove(int index) {
        List<AccessoryBean> list = getList();
        if (ListUtils.isEmpty(list)) {
            return;
        }
        list.remove(index);
        setList(list);
    }

    public void remove(AccessoryBean bean) {
        List<AccessoryBean> list = getList();
        if (ListUtils.isEmpty(list)) {
            return;
        }
        // Iterating over a copy lets matching entries be removed from the live list without a
        // ConcurrentModificationException. Entries match by attachment URL, so every entry with
        // that URL is removed.
        List<AccessoryBean> newList = new ArrayList<>();
        newList.addAll(list);
        for (AccessoryBean att : newList) {
            if (att.getAttURL().equals(bean.getAttURL())) {
                list.remove(att);
            }
        }
        setList(list);
    }

    /**
     * Returns null only before the adapter exists.
     */
    public List<AccessoryBean> getList() {
        if (adapter != null) {
            return adapter.getList();
        }
        return null;
    }

    /**
     * 点开文件
     *
     * @param context
     * @param accessoryBean
     */
    public static void clickFile(final Context context, AccessoryBean accessoryBean) {
        final String fileURL = accessoryBean.getAttURL();
        //如果路径为空就返回
        if (TextUtils.isEmpty(fileURL)) {
            return;
        }
        // Anything not starting with "http" is treated as a local file path and opened as is; for
        // example, "/sdcard/a.pdf" opens directly, while an "https" URL takes the download route.
        if (!fileURL.startsWith("http")) {
            final File downFile = new File(fileURL);
            FileUtils.openFile(context, downFile);
        } else {
            // Without write permission the method asks for it (from API 23 on) and returns without
            // opening anything, so the user must tap again after granting it. The context must be
            // an Activity, both here and in the download callbacks, because it is cast to one.
            if (!PermissionUtils.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ((Activity) context).requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                }
                return;
            }
            // The cache file is named after the attachment name. Null means the name resolved
            // outside the download directory or the path could not be resolved, and nothing is
            // opened.
            final File file = getDownloadFile(accessoryBean.getAttName());
            if (file == null) {
                return;
            }
            // An existing non-empty file is reused without asking, while a zero-length file counts
            // as not downloaded and leads to the download prompt.
            if (file.exists() && file.length() != 0) {
                FileUtils.openFile(context, file);
                return;
            }
            final ButtonDialog doubleButtonDialog = DialogUtils.getButtonDialog(context,
                    "提醒", "是否下载文件？");
            doubleButtonDialog.show();
            doubleButtonDialog.setOnButtonClickListener(new ButtonDialog.OnButtonClickListener() {
                @Override
                public void onLeftButtonClick(View view) {
                    doubleButtonDialog.dismiss();
                }

                @Override
                public void onRightButtonClick(View view) {
                    final Dialog progressDialog = DialogUtils.getProgressDialog(context,
                            context.getString(R.string.being_load), false, false);
                    progressDialog.show();
                    // Downloads straight into the cache file. onProgress does nothing, so the
                    // progress dialog stays unchanged until success or failure.
                    HttpManager.downloadFileAsync(fileURL, file.getPath(), new HttpManager.ReqProgressCallBack() {
                        @Override
                        public void onProgress(long total, long current, final boolean isDone) {
                        }

                        @Override
                        public void onSuccess(JSONObject result, final int requestCode) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // runOnUiThread puts the dialog dismissal and the file opening
                                    // on the main thread, whichever thread delivers the callback.
                                    progressDialog.dismiss();
                                    FileUtils.openFile(context, file);
                                }
                            });

                        }

                        @Override
                        public void onFailed(final int code, JSONObject result, int requestCode) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.dismiss();
                                    ToastManager.showShort(context, "下载失败");
                                }
                            });

                        }
                    });
                }
            });
        }
    }

    /**
     * Builds the cache file for a name and returns it only if its canonical path lies inside the
     * canonical download directory. The directory is canonicalized through a dummy child's parent,
     * and a trailing separator is added so that a sibling such as dl2 cannot pass as a prefix of
     * dl. Example: with download directory /cache/dl, the name a.pdf gives /cache/dl/a.pdf and is
     * returned, while ../a.pdf resolves to /cache/a.pdf and yields null, as does any IOException.
     */
    private static File getDownloadFile(String fileName) {
        File file = new File(CacheTool.getDownloadFilePath(), fileName);
        try {
            File baseDir = new File(CacheTool.getDownloadFilePath(), "x").getCanonicalFile().getParentFile();
            if (baseDir == null) {
                return null;
            }
            String basePath = baseDir.getPath();
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            if (!file.getCanonicalFile().getPath().startsWith(basePath)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return file;
    }

    /**
     * Adapter with one header row at adapter position 0 followed by one row per attachment, so
     * adapter position p maps to list index p - 1.
     */
    class AccessoryAdapter extends BaseAdapter<ViewHolder> {
        public static final int TYPE_HEADER = 0;//头部

        public static final int TYPE_NORMAL = 1;//内容

        private LayoutInflater inflater;

        private int mHeaderViewId = R.layout.base_header_accessory_layout;

        public AccessoryAdapter(List<AccessoryBean> list, boolean isEdit) {
            super(list, isEdit);
            this.inflater = LayoutInflater.from(getContext());
        }

        @Override
        public int getItemCount() {
            // mHeaderViewId is set to a layout here, so the count is the number of items plus one,
            // and an empty list still shows the header.
            return mHeaderViewId == -1 ? ListUtils.getCount(getList()) : ListUtils.getCount(getList()) + 1;
        }

        @Override
        public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            if (mHeaderViewId != -1 && viewType == TYPE_HEADER)
                return new HeaderHolder(getView(R.layout.base_header_accessory_layout, parent));
            return new NormalHolder(getView(R.layout.notification_message_accessory_layout, parent));
        }

        @Override
        public void onBindHolder(ViewHolder holder, final int position) {
            // For item rows realPosition is the list index, so position 1 gives index 0; it is
            // also computed for the header, but only item rows use it.
            final int realPosition = getRealPosition(position);
            if (getItemViewType(position) == TYPE_HEADER) {
                HeaderHolder headerHolder = (HeaderHolder) holder;
                Drawable headerImageDrawable = null;
                // The title icon shows at the right of the header text only in edit mode. Its
                // bounds are set from the drawable's minimum size because setCompoundDrawables
                // draws nothing without bounds.
                if (isEditMode) {
                    headerImageDrawable = getResources().getDrawable(mTitleImageResId);
                }
                if (isEditMode) {
                    headerImageDrawable.setBounds(0, 0, headerImageDrawable.getMinimumWidth(),
                            headerImageDrawable.getMinimumHeight());
                    headerHolder.accessoryHeader.setCompoundDrawables(null, null, headerImageDrawable, null);
                }
                if (!TextUtils.isEmpty(mTitleText)) {
                    headerHolder.accessoryHeader.setText(mTitleText);
                }
                // The size is stored in pixels, so COMPLEX_UNIT_PX applies it without a second sp
                // conversion.
                headerHolder.accessoryHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleTextSize);
                headerHolder.accessoryHeader.setTextColor(mTitleTextColor);
            } else {
                NormalHolder normalHolder = (NormalHolder) holder;
                AccessoryBean accessoryBean = getItem(realPosition);
                normalHolder.accessoryName.setText(accessoryBean.getAttName());
                // Rows without a size string hide the size view, and the else branch makes it
                // visible again because holders are recycled.
                if (TextUtils.isEmpty(accessoryBean.getAttSize())) {
                    normalHolder.accessorySize.setVisibility(View.GONE);
                } else {
                    normalHolder.accessorySize.setVisibility(View.VISIBLE);
                    normalHolder.accessorySize.setText(accessoryBean.getAttSize());
                }

                final String attURL = accessoryBean.getAttURL();
                // Image attachments load as a thumbnail resized to a 35dp square in pixels (105 by
                // 105 at density 3); other files show an icon chosen from the attachment type.
                if (FileUtils.isImage(attURL)) {
                    BitmapCreator.with(getContext())
                            .imageType(BitmapCreator.IMAGE_TYPE_THUMBNAIL_TWO)
                            .load(attURL)
                            .resize((int) (35 * DeviceUtils.getDensity(getContext())), (int) (35 * DeviceUtils.getDensity(getContext())))
                            .into(normalHolder.accessoryType);
                } else {
                    normalHolder.accessoryType.setImageResource(AddAndDeleteImageRecyclerView.getResId(accessoryBean.getType()));
                }

                // A custom right icon takes priority; otherwise edit mode shows the clear icon and
                // view mode shows the forward arrow.
                if (mRightImageResId > 0) {
                    normalHolder.accessoryOperation.setImageResource(mRightImageResId);
                } else {
                    normalHolder.accessoryOperation.setImageResource(isEditMode ? R.mipmap.clear : R.mipmap.list_go);
                }

                if (isEditMode) {//如果是编辑模式
                    normalHolder.accessoryOperation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onDeleteListener != null) {
                                onDeleteListener.onDelete(realPosition);
                            }
                        }
                    });
                } else {
                    // Clearing the listener stops a recycled row from keeping a delete handler
                    // that was bound in edit mode.
                    normalHolder.accessoryOperation.setOnClickListener(null);
                }
            }
            // Adapter position 0 is the header, so tapping it asks for an add, while any other row
            // reports its list index to the item click listener.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == 0) {
                        if (onAddClickListener != null) {
                            onAddClickListener.onAdd();
                        }
                    } else {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(ListAttRecyclerView.this, v, realPosition);
                        }
                    }
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is the header whatever the list holds; TYPE_HEADER is 0, so it doubles as
            // that position here.
            if (position == TYPE_HEADER)
                return TYPE_HEADER;
            return TYPE_NORMAL;
        }

    }


    class NormalHolder extends ViewHolder {
        public TextView accessoryName;
        public ImageView accessoryType;
        public TextView accessorySize;
        public ImageView accessoryOperation;
        private View accessoryDivider;

        public NormalHolder(View view) {
            super(view);
            accessoryType = (ImageView) view.findViewById(R.id.message_accessory_type);
            accessoryName = (TextView) view.findViewById(R.id.message_accessory_name);
            accessorySize = (TextView) view.findViewById(R.id.message_accessory_size);
            accessoryOperation = (ImageView) view.findViewById(R.id.message_accessory_operation);
            accessoryDivider = view.findViewById(R.id.item_divider);
        }
    }

    class HeaderHolder extends ViewHolder {
        public TextView accessoryHeader;

        public HeaderHolder(View view) {
            super(view);
            accessoryHeader = (TextView) view.findViewById(R.id.item_header);
        }
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    public void setOnAddClickListener(OnAddClickListener onAddClickListener) {
        this.onAddClickListener = onAddClickListener;
    }

    /**
     * Maps an adapter position to a list index by dropping the header row: 3 gives 2, and 0 is
     * returned unchanged.
     */
    public int getRealPosition(final int position) {
        return position == 0 ? position : position - 1;

    }

    public interface OnDeleteListener {

        /**
         * Receives a list index, ready to pass to remove(int).
         */
        void onDelete(int position);

    }

    public interface OnAddClickListener {

        void onAdd();

    }
}
