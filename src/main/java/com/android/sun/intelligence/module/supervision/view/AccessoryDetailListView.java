/*
 * Lists attachments in a non-scrolling vertical list. Adapter position 0 is a header row, and each
 * later position p shows the AccessoryBean at list index p minus one. Tapping the header calls the
 * add listener. Tapping a row goes through the item click listener set in the constructor to
 * clickFile, which opens a local path directly or, for an http address, downloads the file into
 * the download cache after a confirm dialog and then opens it. Edit mode shows a delete icon on
 * each row that reports the list index to the delete listener, and the header's look comes from
 * the attributes read in init.
 */
package com.android.sun.intelligence.module.supervision.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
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
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AccessoryDetailListView extends BaseRecyclerView<AccessoryBean> {

    private AccessoryAdapter adapter;
    /**
     * In edit mode rows show a delete icon wired to onDeleteListener and the header shows
     * mTitleImageResId on its right. setIsEditMode only stores the flag, so rows already bound
     * keep their look until the adapter is refreshed.
     */
    private boolean isEditMode;

    /**
     * Right-hand row icon from the attributes. 0 means none was given, and rows then fall back to
     * the edit-mode or normal icon.
     */
    private int mRightImageResId;
    private int mTitleImageResId;
    private int mTitleTextColor;
    private int mTitleTextSize;
    private String mTitleText;

    /**
     * Request code passed to requestPermissions in clickFile, so the hosting activity can match
     * the permission result to this request.
     */
    public final static int PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 2000;

    public AccessoryDetailListView(Context context) {
        this(context, null);
    }

    public AccessoryDetailListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccessoryDetailListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setNestedScrollingEnabled(false); // 禁用滑动事件
        setLayoutManager(new FullyLinearLayoutManager(context));
        // The position the adapter passes here is already a list index (adapter position minus the
        // header), so it indexes getList directly.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                clickFile(getContext(), getList().get(position));
            }
        });
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Attributes are read by index into ListAttRecyclerView, so reordering that styleable
        // changes what each index means. A missing text size defaults to 16sp, in pixels.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ListAttRecyclerView);
        isEditMode = typedArray.getBoolean(1,false);
        mRightImageResId = typedArray.getResourceId(2, 0);
        mTitleImageResId = typedArray.getResourceId(3,0);
        mTitleTextSize = typedArray.getDimensionPixelSize(5, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        mTitleText = typedArray.getString(4);
        mTitleTextColor = typedArray.getColor(0, Color.BLACK);
        typedArray.recycle();
        if (mTitleImageResId <= 0) mTitleImageResId = R.mipmap.public_list_add_attachments;
        // Creates the adapter straight away, so getList and the add and remove methods have an
        // adapter to work on from construction on.
        setList(null);
    }

    /**
     * The first call builds and attaches the adapter. Later calls swap the list into it and redraw
     * all rows. The base class is given the same list in both cases.
     */
    @Override
    public void setList(List<AccessoryBean> list) {
        if (adapter == null) {
            adapter = new AccessoryAdapter(list,false);
            setAdapter(adapter);
        } else {
            adapter.setList(list);
            refreshAdapter();
        }
        super.setList(list);
    }

    public void setIsEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Appends to the list the adapter already holds, or to a new list when there is none, then
     * rebinds every row.
     */
    public void addImageList(List<AccessoryBean> userBeans) {
        List<AccessoryBean> userList = getList();
        if (userList == null) userList = new ArrayList<AccessoryBean>();
        userList.addAll(userBeans);
        setList(userList);
    }

    /**
     * Takes a list index, not an adapter position: for the row at adapter position 3, pass 2. An
     * empty or missing list is a no-op.
     */
    public void remove(int position) {
        List<AccessoryBean> userList = getList();
        if (ListUtils.isEmpty(userList)) return;
        userList.remove(position);
        setList(userList);
    }

    public void remove(AccessoryBean accessoryBean) {
        List<AccessoryBean> userList = getList();
        if (ListUtils.isEmpty(userList)) return;
        List<AccessoryBean> list = new ArrayList<AccessoryBean>();
        list.addAll(userList);
        // Iterates over a copy so entries can be removed from userList during the loop. Every
        // entry whose attURL equals the given one is removed, so two rows with the same URL both
        // go.
        for (AccessoryBean imageBean : list) {
            if (imageBean.getAttURL().equals(accessoryBean.getAttURL())) {
                userList.remove(imageBean);
            }
        }
        setList(userList);
    }

    public List<AccessoryBean> getList() {
        return adapter != null ? adapter.getList() : null;
    }

    /**
     * Needs an Activity as context, since the download callbacks and the permission request cast
     * to it.
     */
    public static void clickFile(final Context context, AccessoryBean accessoryBean) {
        final String urlDownload = accessoryBean.getAttURL();
        if (TextUtils.isEmpty(urlDownload)) return;
        // Anything not beginning with "http" is treated as a local file path. "https" addresses
        // also begin with "http" and take the download branch.
        if (!urlDownload.startsWith("http")) {
            FileUtils.openFile(context, new File(urlDownload));
        } else {
            // 检查权限并申请
            if (PermissionUtils.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                final File file = getDownloadFile(accessoryBean.getAttName());
                if (file == null) {
                    ToastManager.showShort(context, "下载失败");
                    return;
                }
                // A missing or zero-length cached file is downloaded. Any other existing file of
                // that name is opened without asking, even if it came from a different address.
                if (!file.exists() || file.length() == 0) {
                    final ButtonDialog doubleButtonDialog = DialogUtils.getButtonDialog(context,"提醒","是否下载文件？");
                    doubleButtonDialog.show();
                    doubleButtonDialog.setOnButtonClickListener(new ButtonDialog.OnButtonClickListener() {
                        @Override
                        public void onLeftButtonClick(View v) {
                            doubleButtonDialog.dismiss();
                        }

                        @Override
                        public void onRightButtonClick(View v) {
                            final Dialog dialog = DialogUtils.getProgressDialog(context, context.getString(R.string.being_load), false, false);
                            dialog.show();
                            // Both callbacks switch onto the UI thread before closing the progress
                            // dialog and then opening the file or showing the failure toast.
                            HttpManager.downloadFileAsync(urlDownload, file.getPath(), new HttpManager.ReqProgressCallBack() {
                                @Override
                                public void onProgress(long total, long current, boolean last) {

                                }

                                @Override
                                public void onSuccess(JSONObject result, int requestCode) {
                                    ((Activity) context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dialog.dismiss();
                                            FileUtils.openFile(context, file);
                                        }
                                    });
                                }

                                @Override
                                public void onFailed(int code, JSONObject result, int requestCode) {
                                    ((Activity) context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dialog.dismiss();
                                            ToastManager.showShort(context, "下载失败");
                                        }
                                    });
                                }
                            });
                        }
                    });
                } else {
                    FileUtils.openFile(context, file);
                }
            } else {
                // On API 23 and later the permission is requested, and below that nothing happens
                // here. In either case the file is not opened in this call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ((Activity)context).requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                }
            }
        }
    }

    /**
     * Keeps only the last path segment of the attachment name, so "docs/2/report.pdf" becomes
     * "report.pdf" inside the download cache folder. Names that reduce to empty, "." or ".." give
     * null, which clickFile reports as a failed download.
     */
    private static File getDownloadFile(String fileName) {
        String name = new File(fileName).getName();
        if (name.isEmpty() || ".".equals(name) || "..".equals(name)) {
            return null;
        }
        return new File(CacheTool.getDownloadFilePath(), name);
    }

    private OnDeleteListener onDeleteListener;

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    public interface OnDeleteListener {
        void onDelete(int position);
    }

    private OnAddClickListener onAddClickListener;

    public void setOnAddClickListener(OnAddClickListener onAddClickListener) {
        this.onAddClickListener = onAddClickListener;
    }

    public interface OnAddClickListener {
        void onAdd();
    }

    class HeaderHolder extends ViewHolder {
        TextView accessoryHeader;

        public HeaderHolder(View itemView) {
            super(itemView);
            accessoryHeader = itemView.findViewById(R.id.item_header);
        }
    }

    class NormalHolder extends ViewHolder {
        ImageView accessoryType;
        TextView accessoryName;
        TextView accessorySize;
        ImageView accessoryOperation;
        View accessoryDivider;

        public NormalHolder(View itemView) {
            super(itemView);
            accessoryType = itemView.findViewById(R.id.message_accessory_type);
            accessoryName = itemView.findViewById(R.id.message_accessory_name);
            accessorySize = itemView.findViewById(R.id.message_accessory_size);
            accessoryOperation = itemView.findViewById(R.id.message_accessory_operation);
            accessoryDivider = itemView.findViewById(R.id.item_divider);
        }
    }

    /**
     * Maps adapter positions to rows: position 0 is the header, and each position p after it binds
     * list item p - 1.
     */
    class AccessoryAdapter extends BaseRecyclerView<AccessoryBean>.BaseAdapter<ViewHolder> {

        public static final int TYPE_HEADER = 0;
        public static final int TYPE_NORMAL = 1;

        private LayoutInflater inflater;
        private int mHeaderViewId = R.layout.base_header_accessory_layout;

        public AccessoryAdapter(List<AccessoryBean> list, boolean isHasAnyEmpty) {
            super(list, isHasAnyEmpty);
            inflater = LayoutInflater.from(getContext());
        }

        /**
         * With the header in place, the count is the list size plus one, so three attachments give
         * four rows.
         */
        @Override
        public int getItemCount() {
            if (mHeaderViewId == -1) {
                return ListUtils.getCount(getList());
            } else {
                return ListUtils.getCount(getList()) + 1;
            }
        }

        @Override
        public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            if (mHeaderViewId != -1 && viewType == TYPE_HEADER) {
                return new HeaderHolder(getView(R.layout.base_header_accessory_layout, parent));
            } else {
                return new NormalHolder(getView(R.layout.notification_message_accessory_layout, parent));
            }
        }

        /**
         * realPosition is the list index for data rows and stays 0 for the header.
         */
        @Override
        public void onBindHolder(ViewHolder holder, final int position) {
            final int realPosition = getRealPosition(position);
            if (getItemViewType(position) == TYPE_HEADER) {
                HeaderHolder headerHolder = (HeaderHolder) holder;
                Drawable drawable = null;
                // The header's right-hand icon shows only in edit mode. setBounds is needed
                // because setCompoundDrawables draws using the drawable's own bounds.
                if (isEditMode) {
                    drawable = getResources().getDrawable(mTitleImageResId);
                }
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                }
                headerHolder.accessoryHeader.setCompoundDrawables(null, null, drawable, null);
                // An empty title keeps whatever text the header layout already has.
                if (!TextUtils.isEmpty(mTitleText)) headerHolder.accessoryHeader.setText(mTitleText);
                // The size is given in pixels because init read it with getDimensionPixelSize.
                headerHolder.accessoryHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleTextSize);
                headerHolder.accessoryHeader.setTextColor(mTitleTextColor);
            } else {
                NormalHolder normalHolder = (NormalHolder) holder;
                AccessoryBean accessoryBean = getItem(realPosition);
                normalHolder.accessoryName.setText(accessoryBean.getAttName());
                if (TextUtils.isEmpty(accessoryBean.getAttSize())) {
                    normalHolder.accessorySize.setVisibility(View.GONE);
                } else {
                    normalHolder.accessorySize.setVisibility(View.VISIBLE);
                    normalHolder.accessorySize.setText(accessoryBean.getAttSize());
                }
                String attURL = accessoryBean.getAttURL();
                // Image attachments get a thumbnail loaded from their URL at 35dp square, scaled
                // by screen density. Other files get a type icon from getResId, keyed by the
                // bean's type.
                if (FileUtils.isImage(attURL)) {
                    BitmapCreator.with(getContext())
                            .imageType(2)
                            .load(attURL)
                            .resize((int) (35 * DeviceUtils.getDensity(getContext())), (int) (35 * DeviceUtils.getDensity(getContext())))
                            .into(normalHolder.accessoryType);
                } else {
                    normalHolder.accessoryType.setImageResource(AddAndDeleteImageRecyclerView.getResId(accessoryBean.getType()));
                }
                if (mRightImageResId > 0) {
                    normalHolder.accessoryOperation.setImageResource(mRightImageResId);
                } else {
                    normalHolder.accessoryOperation.setImageResource(isEditMode ? R.mipmap.clear : R.mipmap.list_go);
                }
                // The listener is cleared outside edit mode because holders are reused, and a
                // recycled row would otherwise keep a delete handler from an earlier bind.
                if (isEditMode) {
                    normalHolder.accessoryOperation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onDeleteListener != null) onDeleteListener.onDelete(realPosition);
                        }
                    });
                } else {
                    normalHolder.accessoryOperation.setOnClickListener(null);
                }
            }
            // Adapter position 0 is the header, which triggers the add listener. Every other row
            // passes its list index on to the item click listener.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == 0) {
                        if (onAddClickListener != null) onAddClickListener.onAdd();
                    } else {
                        itemClickListener.onItemClick(AccessoryDetailListView.this, v, realPosition);
                    }
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_HEADER;
            }
            return TYPE_NORMAL;
        }
    }

    /**
     * Converts an adapter position to a list index: 3 becomes 2, and 0, the header, stays 0.
     */
    public int getRealPosition(int position) {
        return position != 0 ? position - 1 : position;
    }
}
