/*
 * Shows a non-scrolling list of attachment rows and opens an attachment when its row is tapped.
 * setData installs an adapter on the first call and swaps its list on later calls, and each row
 * binds a bean's name, optional size and either a thumbnail or a type icon. A tap goes through the
 * static clickFile, which opens local paths directly. For "http" URLs it first needs write
 * permission, then reuses a cached download or asks the user and downloads into the cache
 * directory. getDownloadFile gives that cache file only when the name resolves inside the download
 * directory.
 */
package com.android.sun.intelligence.module.todo.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.android.sun.intelligence.utils.PermissionUtils;
import com.android.sun.intelligence.utils.ToastManager;
import com.android.sun.intelligence.view.ButtonDialog;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

public class AccessoryListView extends NoScrollListView {

    private AccessoryAdapter adapter;
    /**
     * Request code passed to requestPermissions, so the Activity's permission-result callback can
     * tell this request apart from others.
     */
    public static final int PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 2000;

    public AccessoryListView(Context context) {
        this(context, null);
    }

    public AccessoryListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccessoryListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The first call creates and attaches the adapter, and later calls reuse it, so scroll
     * position and recycled rows survive a data change.
     */
    public void setData(List<AccessoryBean> accessories){
        if(adapter == null) {
            adapter = new AccessoryAdapter(accessories);
            this.setAdapter(adapter);
        }else{
            adapter.setListViewList(accessories);
            refreshAdapter();
        }
    }

    /**
     * Must only be called after setData, because the adapter is created there and is null before.
     */
    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }


    /**
     * Holds the bean list by reference, so changes made to that list appear after refreshAdapter
     * without calling setData again.
     */
    public class AccessoryAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<AccessoryBean> accessory;

        public AccessoryAdapter(List<AccessoryBean> accessory) {
            this.inflater = LayoutInflater.from(getContext());
            getResources().getDimensionPixelSize(R.dimen.sun_60);
            this.accessory = accessory;
        }

        public void setListViewList(List<AccessoryBean> accessory) {
            this.accessory = accessory;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so setData(null) shows no rows instead of failing.
            return accessory == null ? 0 : accessory.size();
        }

        @Override
        public AccessoryBean getItem(int position) {
            return accessory == null ? null : accessory.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final AccessoryBean accessoryBean;
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.notification_message_accessory_layout, parent, false);
                holder.accessoryHeader = (TextView) convertView.findViewById(R.id.item_header);
                holder.accessoryType = (ImageView) convertView.findViewById(R.id.message_accessory_type);
                holder.accessoryName = (TextView) convertView.findViewById(R.id.message_accessory_name);
                holder.accessorySize = (TextView) convertView.findViewById(R.id.message_accessory_size);
                holder.accessoryOperation = (ImageView) convertView.findViewById(R.id.message_accessory_operation);
                holder.accessoryDivider = convertView.findViewById(R.id.item_divider);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            accessoryBean = getItem(position);
            holder.accessoryName.setText(accessoryBean.getAttName());
            // The size view is hidden when the size is empty, and made visible again otherwise,
            // because a recycled row may arrive with it hidden.
            if(TextUtils.isEmpty(accessoryBean.getAttSize())){
                holder.accessorySize.setVisibility(GONE);
            }else {
                holder.accessorySize.setVisibility(View.VISIBLE);
                holder.accessorySize.setText(accessoryBean.getAttSize());
            }
            String urlStr = accessoryBean.getAttURL();
            // Image attachments get a thumbnail loaded from the URL, sized to 35dp in pixels; for
            // example, density 3.0 gives a 105 x 105 target. Other files get a static icon chosen
            // by the bean's type.
            if(FileUtils.isImage(urlStr)){
                BitmapCreator.with(AccessoryListView.this.getContext()).imageType(2)
                        .load(urlStr).resize((int)(DeviceUtils.getDensity(AccessoryListView.this.getContext())
                        * 35),(int)(DeviceUtils.getDensity(AccessoryListView.this.getContext()) * 35)).into(holder.accessoryType);
            }else {
                holder.accessoryType.setImageResource(AddAndDeleteImageRecyclerView.getResId(accessoryBean.getType()));
            }
            // A new listener is set on every bind, so a recycled row opens its current bean and
            // not the one it showed before.
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickFile(getContext(), accessoryBean);
                }
            });
            return convertView;
        }


        public class ViewHolder {
            TextView accessoryHeader;
            ImageView accessoryType;
            TextView accessoryName;
            TextView accessorySize;
            ImageView accessoryOperation;
            View accessoryDivider;
        }
    }

    /**
     * Empty URLs are ignored. A URL starting with "http" (this also matches "https") is treated as
     * remote, and anything else is opened as a local file path. For the casts inside, the context
     * must be an Activity.
     */
    public static void clickFile(final Context context, AccessoryBean accessoryBean) {

        final String urlDownload = accessoryBean.getAttURL();
        if(TextUtils.isEmpty(urlDownload)){
            return;
        }
        if(urlDownload.startsWith("http")){
            if (PermissionUtils.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                //进行外部资源访问
                final File file = getDownloadFile(accessoryBean.getAttName());
                if(file == null){
                    ToastManager.showShort(context,"下载失败");
                    return;
                }
                // A file that exists but has zero length is treated as missing and downloaded
                // again.
                if(file.exists() && file.length() != 0){
                    FileUtils.openFile(context, file);
                }else {
                    final ButtonDialog doubleButtonDialog = DialogUtils.getButtonDialog(context, "提醒", "是否下载文件？");
                    doubleButtonDialog.show();
                    doubleButtonDialog.setOnButtonClickListener(new ButtonDialog.OnButtonClickListener() {
                        @Override
                        public void onLeftButtonClick(View arg0) {
                            doubleButtonDialog.dismiss();
                        }
                        @Override
                        public void onRightButtonClick(View arg0) {
                            final Dialog dialog = DialogUtils.getProgressDialog(context, context.getString(R.string.being_load), false, false);
                            dialog.show();
                            // The download runs off the main thread and writes straight to the
                            // cache file's path, so the callbacks post back through runOnUiThread
                            // before touching the dialog or opening the file.
                            HttpManager.downloadFileAsync(urlDownload, file.getPath(), new HttpManager.ReqProgressCallBack() {
                                @Override
                                public void onFailed(int code, JSONObject result, int requestCode) {
                                    ((Activity)context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dialog.dismiss();
                                            ToastManager.showShort(context,"下载失败");
                                        }
                                    });
                                }

                                @Override
                                public void onSuccess(JSONObject result, int requestCode) {
                                    ((Activity)context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dialog.dismiss();
                                            FileUtils.openFile(context, file);
                                        }
                                    });
                                }

                                @Override
                                public void onProgress(long totalSize, long complete, boolean done) {

                                }
                            });
                        }
                    });
                }
            } else {
                // 开始提交请求权限
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ((Activity) context).requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                }
            }
        }else {
            File file = new File(urlDownload);
            FileUtils.openFile(context, file);
        }
    }

    /**
     * Returns null for an empty name, for a name whose canonical path leaves the download
     * directory, or when canonicalization throws.
     */
    private static File getDownloadFile(String fileName){
        if(TextUtils.isEmpty(fileName)){
            return null;
        }
        File file = new File(CacheTool.getDownloadFilePath(),fileName);
        try {
            // Resolving the directory plus "." gives the canonical directory path. Both sides are
            // compared in canonical form, so "..", "." and symlinks are resolved before the check.
            String base = new File(CacheTool.getDownloadFilePath(), ".").getCanonicalPath();
            // The trailing separator stops sibling folders from matching. With base "/data/dl",
            // the file "/data/dl2/f" would pass a plain prefix test but fails against "/data/dl/".
            // The name "../x" resolves to "/data/x" and is rejected.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            if(!file.getCanonicalPath().startsWith(prefix)){
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return file;
    }
}
