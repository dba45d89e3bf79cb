/*
 * Lists the files found on the device for one category as an expandable list, with one group per
 * file type and one child row per file. onCreateView reuses a list cached in the host activity's
 * AddressBookUtil.fileHashMap under the category index, or else scans on a worker thread with
 * getFileList and posts setData back to the UI thread. setData caches the list, switches between
 * the empty hint and the list, and creates or refreshes DocumentAdapter. The host drives selection
 * mode through setIsSelect. Checkbox taps flip a PathBean's checked flag and are reported, like
 * row taps, through OnCheckBoxChangedListener. The host must be a MineFileManagerActivity, because
 * attachContext is cast to it.
 */
package com.android.sun.intelligence.module.mine.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.fragment.BaseFragment;
import com.android.sun.intelligence.bitmap.BitmapManager;
import com.android.sun.intelligence.module.addressbook.utils.AddressBookUtil;
import com.android.sun.intelligence.module.cabinet.bean.BaseCabinetFileBean;
import com.android.sun.intelligence.module.mine.activity.MineFileManagerActivity;
import com.android.sun.intelligence.module.mine.bean.FileBean;
import com.android.sun.intelligence.module.mine.bean.PathBean;
import com.android.sun.intelligence.utils.CacheTool;
import com.android.sun.intelligence.utils.DeviceUtils;
import com.android.sun.intelligence.utils.FileUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * 我的Document
 */
public class MineDocumentFragment extends BaseFragment {

    /**
     * Bundle key for the category int; getInstance writes it, and both onCreateView and
     * getFileList read it back.
     */
    private final static String EXTRA_TYPE_KEY = "EXTRA_TYPE_KEY";

    private View mFragmentLayoutView;

    private ExpandableListView listView;

    //列表为空时显示的提示
    private ViewGroup mHintIV;

    /**
     * Built on the first non-empty setData; while it is null, notifyDataSetChanged and the
     * selection setters only store their flags.
     */
    private DocumentAdapter documentAdapter;

    /**
     * Written on the scanning thread and read by the runnable posted to the UI thread, which hands
     * it to setData.
     */
    private ArrayList<FileBean> fileList;

    private FragmentActivity mAttachActivity;

    private AddressBookUtil addressBookUtil;

    private SPAgreement spAgreement;

    private boolean isSelect = false;

    private boolean isSelectAll = false;
    /**
     * Backing list for the adapter. setData replaces it only when the new list is non-empty, so an
     * empty result hides the list but keeps the old data.
     */
    private List<FileBean> fileBeanArrayList = new ArrayList<>();
    private boolean cancelSelectAll = false;
    private int indexType;
    /**
     * Cleared by setData and when the adapter leaves selection mode.
     */
    private List<String> selectFilePath = new ArrayList<>();

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    /**
     * Keeps the category in the arguments Bundle, so it is still available if the framework
     * recreates the fragment.
     */
    public static MineDocumentFragment getInstance(int type) {
        MineDocumentFragment fragment = new MineDocumentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_TYPE_KEY, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentLayoutView = inflater.inflate(R.layout.mine_file_word_fragment_layout,
                container, false);

        spAgreement = SPAgreement.getInstance(attachContext);

        listView = (ExpandableListView) mFragmentLayoutView.findViewById(R.id.lv_list);

        mHintIV = (ViewGroup) mFragmentLayoutView.findViewById(R.id.activity_search_base_emptyHint);

        indexType = getArguments().getInt(EXTRA_TYPE_KEY);

        // fileHashMap lives in the host activity, not in this fragment, so a category already
        // scanned is shown again without rescanning.
        addressBookUtil = ((MineFileManagerActivity) attachContext).getAddressBookUtil();

        if (addressBookUtil.fileHashMap.containsKey(indexType)) {
            setData(addressBookUtil.fileHashMap.get(indexType));
        } else {
            showProgressDialog(R.string.being_load);
            // The scan runs off the main thread. The progress dialog stays up until setData
            // dismisses it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    fileList = getFileList();

                    // Checked after the scan because the fragment may have been detached while it
                    // ran. Views may only be touched on the UI thread, hence runOnUiThread.
                    if (isDetached()) {
                        return;
                    }

                    if (attachContext == null) {
                        return;
                    }

                    ((Activity) attachContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setData(fileList);
                        }
                    });
                }
            }).start();
        }

        return mFragmentLayoutView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAttachActivity = getActivity();

    }

    /**
     * Only the first list for a category is cached, because later calls never overwrite it. An
     * empty result is cached as well, so an empty category is not scanned again.
     */
    public void setData(List<FileBean> fileBeanArrayList) {
        if (!addressBookUtil.fileHashMap.containsKey(indexType)) {
            addressBookUtil.fileHashMap.put(indexType, fileBeanArrayList);
        }
        dismissProgressDialog();
        selectFilePath.clear();

        // With no files the empty hint is shown and the host's right button is set to its inactive
        // color.
        if (ListUtils.isEmpty(fileBeanArrayList)) {
            mHintIV.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            if (attachContext != null) {
                ((MineFileManagerActivity) attachContext).setRightBtnColor(false);
            }
        } else {
            mHintIV.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            if (attachContext != null) {
                ((MineFileManagerActivity) attachContext).setRightBtnColor(true);
            }
            this.fileBeanArrayList = fileBeanArrayList;
            // Reusing the adapter keeps the ExpandableListView's expansion state; only the first
            // non-empty call attaches an adapter.
            if (documentAdapter != null) {
                documentAdapter.notifyDataSetChanged();
            } else {
                documentAdapter = new DocumentAdapter();
                listView.setAdapter(documentAdapter);
            }
        }
    }


    public void notifyDataSetChanged() {
        if (documentAdapter != null) {
            documentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns null rather than an empty list when there is nothing to show.
     */
    public List<FileBean> getDataList() {
        if (!ListUtils.isEmpty(fileBeanArrayList)) {
            return fileBeanArrayList;
        }
        return null;
    }


    /**
     * Maps each FileBean in fileBeanArrayList to a group and each of its PathBeans to a child. Of
     * its flags, only isSelect changes how rows are drawn.
     */
    private class DocumentAdapter extends BaseExpandableListAdapter {
        private boolean isSelect = false;
        private boolean isSelectAll = false;
        private boolean cancelSelectAll = false;
        private final LayoutInflater inflater;

        public DocumentAdapter() {
            inflater = LayoutInflater.from(getContext());
        }

        /**
         * Leaving selection mode also clears the fragment's selectFilePath.
         */
        public void setIsSelect(boolean isSelect) {
            this.isSelect = isSelect;
            if (!isSelect) {
                selectFilePath.clear();
            }
        }

        public void setSelectAll(boolean isSelectAll) {
            this.isSelectAll = isSelectAll;
        }

        public void setCancelSelectAll(boolean cancelSelectAll) {
            this.cancelSelectAll = cancelSelectAll;
        }

        public boolean getIsSelectAll() {
            return isSelectAll;
        }

        @Override
        public int getGroupCount() {
            return ListUtils.getCount(fileBeanArrayList);
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            FileBean group = getGroup(groupPosition);
            if (group == null) {
                return 0;
            }
            // A null group counts as having no children.
            return ListUtils.getCount(group.getPathList());
        }

        @Override
        public FileBean getGroup(int groupPosition) {
            return fileBeanArrayList.get(groupPosition);
        }

        @Override
        public PathBean getChild(int groupPosition, int childPosition) {
            FileBean group = getGroup(groupPosition);
            if (group == null) {
                return null;
            }
            return group.getPathList().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are positions, and every child gets 0; hasStableIds is false, so the list does
            // not rely on them.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Recycles rows through the tag holder. The label is the group type with dots removed and
         * upper-cased, so ".docx" shows as "DOCX" and a missing type shows "未知". Expanded groups
         * show file_fold; collapsed ones show file_open.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder holder;

            if (convertView == null) {
                holder = new GroupViewHolder();
                convertView = inflater.inflate(R.layout.mine_document_group_item_layout, parent, false);
                holder.image = (ImageView) convertView.findViewById(R.id.file_group_image);
                holder.groupName = (TextView) convertView.findViewById(R.id.type_name);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }

            FileBean fileBean = getGroup(groupPosition);
            if (fileBean != null) {
                String type = fileBean.getType();
                String s;
                if (!TextUtils.isEmpty(type)) {
                    if (type.contains(".")) {
                        type = type.replace(".", "");
                    }
                    s = StringUtils.toUpperCase(type);
                } else {
                    s = "未知";
                }

                holder.groupName.setText(s);
                if (isExpanded) {
                    holder.image.setImageResource(R.mipmap.file_fold);
                } else {
                    holder.image.setImageResource(R.mipmap.file_open);
                }

            }

            return convertView;
        }

        /**
         * Binds one file row: name, size, an icon or image thumbnail, and a checkbox that is
         * visible only in selection mode.
         */
        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
            ChildViewHolder holder;

            if (convertView == null) {
                holder = new ChildViewHolder();
                convertView = inflater.inflate(R.layout.mine_document_child_item_layout, parent, false);
                holder.fileType = (ImageView) convertView.findViewById(R.id.file_image_type);
                holder.checkBox = (ImageView) convertView.findViewById(R.id.checkbox);
                holder.fileName = (TextView) convertView.findViewById(R.id.file_name);
                holder.fileSize = (TextView) convertView.findViewById(R.id.file_size);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }
            // Looked up directly from the backing list, so a position outside it fails here before
            // the null check on the group below.
            final PathBean pathBean = fileBeanArrayList.get(groupPosition).getPathList().get(childPosition);
            FileBean fileBean = getGroup(groupPosition);

            if (fileBean != null) {
                String type = fileBean.getType();
                // The type loses its dots but not its case before picking the header icon, so
                // ".pdf" becomes "pdf".
                if (!TextUtils.isEmpty(type)) {
                    if (type.contains(".")) {
                        type = type.replace(".", "");
                    }

                } else {
                    type = "未知";
                }

                holder.fileName.setTag(holder);
                // Outside selection mode each bound row forces its PathBean unchecked. Checks are
                // therefore cleared row by row as rows are drawn, not for the whole list at once.
                if (isSelect) {
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.checkBox.setTag(pathBean);
                } else {
                    pathBean.setIsChecked(false);
                    holder.checkBox.setSelected(pathBean.isChecked());
                    holder.checkBox.setVisibility(View.GONE);
                }

                // Each holder keeps one listener, and setData re-points it at the current
                // positions on every bind. A recycled checkbox therefore toggles the file it now
                // shows.
                if (holder.childOnClickListener == null) {
                    holder.childOnClickListener = new ChildOnClickListener();
                }
                holder.childOnClickListener.setData(groupPosition, childPosition);
                holder.checkBox.setOnClickListener(holder.childOnClickListener);

                holder.fileName.setText(pathBean.getName());
                holder.fileSize.setText(pathBean.getSize());
                // Image files get a thumbnail of 35 dp square. At density 3.0 that is 105 x 105
                // px.
                if (FileUtils.isBitmap(pathBean.getPath())) {
                    int itemHeight = (int) (35 * DeviceUtils.getDensity(getContext()));
                    int itemWidth = (int) (35 * DeviceUtils.getDensity(getContext()));
                    BitmapManager.display(pathBean.getPath(), holder.fileType, 0, 0, itemHeight, itemWidth);
                } else {
                    holder.fileType.setImageDrawable(BaseCabinetFileBean.getHeaderIcon(type, getContext()));
                }

                // Applied after the reset above, so outside selection mode the checkbox always
                // shows unselected.
                holder.checkBox.setSelected(fileBeanArrayList.get(groupPosition).getPathList().get(childPosition).isChecked());


                // A fresh listener captures this row's positions. Without an
                // OnCheckBoxChangedListener the tap is ignored.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener == null) {
                            return;
                        }
                        if (listener != null) {

                            listener.onChildItemClick(v, groupPosition, childPosition);

                        }
                    }
                });
            }

            return convertView;
        }

        /**
         * Only children of the first group report as selectable.
         */
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return groupPosition == 0;
        }
    }


    /**
     * View references for one child row, stored as the row's tag; the click listener is kept here
     * so it can be reused across rebinds.
     */
    public class ChildViewHolder {
        public ImageView fileType;
        public ImageView checkBox;
        public TextView fileName;
        public TextView fileSize;

        private ChildOnClickListener childOnClickListener;
    }

    /**
     * Attached only to the checkbox ImageView, which is why v can be cast to ImageView. It flips
     * the checked flag of the file at the stored positions.
     */
    private class ChildOnClickListener implements View.OnClickListener {
        private int groupPosition;
        private int childPosition;

        public void setData(int groupPosition, int childPosition) {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }

        @Override
        public void onClick(View v) {
            // Positions are the ones set at the last bind, so they refer to the row the checkbox
            // currently shows.
            PathBean pathBean = fileBeanArrayList.get(groupPosition).getPathList().get(childPosition);
            ImageView checkBox = (ImageView) v;
            if (pathBean.isChecked()) {
                checkBox.setSelected(false);
                pathBean.setIsChecked(false);


            } else {
                checkBox.setSelected(true);
                pathBean.setIsChecked(true);
            }

            // Reports the state after the toggle, so isChecked is the new value.
            if (listener != null) {
                listener.onCheckBoxChanged(groupPosition, childPosition, pathBean, pathBean.isChecked());
            }

        }
    }

    /**
     * Implemented by the host to learn of checkbox toggles and of taps on a whole file row.
     */
    public interface OnCheckBoxChangedListener {
        void onCheckBoxChanged(int groupPosition, int childPosition, PathBean pathBean, boolean isChecked);

        void onChildItemClick(View view, int groupPosition,
                              int childPosition);
    }

    private OnCheckBoxChangedListener listener;


    /**
     * Runs on the worker thread. The result map is read as type key to file paths and folded into
     * FileBeans; only files that pass the filter below are kept.
     */
    private ArrayList<FileBean> getFileList() {
        ArrayList<FileBean> fileList = new ArrayList<>();

        int argument = getArguments().getInt(EXTRA_TYPE_KEY);
        HashMap<String, ArrayList<String>> listHashMap;
        // Category 3 goes through getOtherTypeOfFile; every other value goes through
        // getSpecificTypeOfFile. Both receive the extension list from getSelections.
        if (argument != 3) {
            String[] selections = getSelections(argument);
            listHashMap = FileUtils.getSpecificTypeOfFile(attachContext, selections);
        } else {
            String[] selections = getSelections(argument);
            listHashMap = FileUtils.getOtherTypeOfFile(attachContext, selections);
        }


        if (listHashMap == null) {
            return fileList;
        }

        Set<Map.Entry<String, ArrayList<String>>> entries = listHashMap.entrySet();
        for (Map.Entry<String, ArrayList<String>> entry : entries) {
            // Merges related keys. ".doc" and ".docx" share one FileBean, as do the PowerPoint and
            // Excel pairs, and that group keeps the type of whichever key the HashMap yields
            // first. Any other key always gets a new group.
            FileBean fileBean = getExistBean(entry.getKey(), fileList);
            if (fileBean == null) {
                ArrayList<PathBean> list = new ArrayList<>();
                fileBean = new FileBean(entry.getKey(), list);
            }

            ArrayList<String> value = entry.getValue();
            // FileUtils.setFileSize gives the size as text, and a result of "0KB" is treated as an
            // empty file.
            for (String s : value) {
                // Empty files are skipped. Of the rest, only paths containing the user name,
                // the app's root folder and either "download" or "cabinets" are kept; everything else found on
                // the device is dropped.
                if (FileUtils.setFileSize(s).equals("0KB")) {
                    continue;
                } else if (s.contains(spAgreement.getUserName()) && s.contains(CacheTool.APP_ROOT_PATH) && s.contains
                        ("download")) {

                    fileBean.getPathList().add(new PathBean(s, FileUtils.getFileName(s), FileUtils.setFileSize(s)));
                } else if (s.contains(spAgreement.getUserName()) && s.contains(CacheTool.APP_ROOT_PATH) && s.contains("cabinets")) {

                    fileBean.getPathList().add(new PathBean(s, FileUtils.getFileName(s), FileUtils.setFileSize(s)));

                }
            }

            // 已存在的分组已在列表中，不再重复添加
            if (!ListUtils.isEmpty(fileBean.getPathList()) && !fileList.contains(fileBean)) {
                // A merged group is already in fileList, and a group whose paths were all filtered
                // out is dropped.
                fileList.add(fileBean);
            }

        }
        return fileList;
    }

    /**
     * Collects the names, not the paths, of the direct non-folder children whose trimmed,
     * lower-cased name ends in ".mp4". Subfolders are not searched. If listFiles returns null, for
     * example because the path is not a folder, the result is an empty Vector.
     */
    public static Vector<String> GetVideoFileName(String fileAbsolutePath) {
        Vector<String> vecFile = new Vector<String>();
        File file = new File(fileAbsolutePath);
        File[] subFile = file.listFiles();
        if (subFile == null) {
            return vecFile;
        }

        for (int iFileLength = 0; iFileLength < subFile.length; iFileLength++) {
            // 判断是否为文件夹
            if (!subFile[iFileLength].isDirectory()) {
                String filename = subFile[iFileLength].getName();
                // 判断是否为MP4结尾
                if (filename.trim().toLowerCase().endsWith(".mp4")) {
                    vecFile.add(filename);
                }
            }
        }
        return vecFile;
    }


    /**
     * Maps a category index to the extensions passed to the file query. Indexes 0 to 2 use their
     * own lists, and 3 passes the combined list with ".JPEG" added. Any other value falls back to
     * the list used by index 0.
     */
    private String[] getSelections(int flat) {
        String[] types = null;
        switch (flat) {
            case 0://文档
                types = new String[]{".txt", ".doc", ".docx", ".ppt", ".pptx", ".xls", ".xlsx", ".pdf", ".PDF", ".txt"};
                break;
            case 1://图片
                types = new String[]{".bmp", ".gif", ".jpeg", ".tiff", ".psd", ".png", ".swf", ".svg", ".jpg"};
                break;
            case 2://视频 音乐
                types = new String[]{".mp3", ".wav", ".wma", ".ogg", ".ape", ".aac", ".vqf", ".asf", ".m4a", ".rm", ".rmvb",
                        ".avi", ".mp4", ".3gp"};
                break;
            case 3://其他
                types = new String[]{".txt", ".doc", ".docx", ".ppt", ".pptx", ".xls", ".xlsx", ".pdf", ".PDF", ".txt", ".mp3", ".wav",
                        ".wma", ".ogg", ".ape", ".aac", ".vqf", ".asf", ".m4a", ".bmp", ".gif", ".jpeg", ".JPEG", ".tiff", ".psd", ".png", ".swf", ".svg",
                        ".jpg", ".rm", ".rmvb", ".avi", ".mp4", ".3gp"};
                break;
            default:
                types = new String[]{".txt", ".doc", ".docx", ".ppt", ".pptx", ".xls", ".xlsx", ".pdf", ".PDF", ".txt"};
        }
        return types;
    }


    /**
     * The match is exact and case-sensitive, so ".DOC" does not count as Word. The same holds for
     * isPPT and isExcel.
     */
    private boolean isWord(String form) {
        return !TextUtils.isEmpty(form) && (form.equals(".doc") || form.equals(".docx"));
    }

    private boolean isPPT(String form) {
        return !TextUtils.isEmpty(form) && (form.equals(".ppt") || form.equals(".pptx"));
    }

    private boolean isExcel(String form) {
        return !TextUtils.isEmpty(form) && (form.equals(".xls") || form.equals(".xlsx"));
    }


    /**
     * Returns the group in list that belongs to the same Office family as form, or null. Types
     * outside the three families never match, even when identical.
     */
    private FileBean getExistBean(String form, ArrayList<FileBean> list) {
        for (FileBean fileBean : list) {
            String form2 = fileBean.getType();
            if (isWord(form) && isWord(form2)) {
                return fileBean;
            }

            if (isPPT(form) && isPPT(form2)) {
                return fileBean;
            }

            if (isExcel(form) && isExcel(form2)) {
                return fileBean;
            }
        }

        return null;

    }


    /**
     * Stores the mode and pushes it to the adapter. The redraw shows or hides the checkboxes, and
     * turning the mode off also unchecks rows as they are rebound.
     */
    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;

        if (documentAdapter != null) {
            documentAdapter.setIsSelect(isSelect);
            documentAdapter.notifyDataSetChanged();
        }
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * Stored here and in the adapter, then the list is redrawn; before the adapter exists, only
     * the fragment's flag changes.
     */
    public void setSelectAll(boolean isSelectAll) {
        this.isSelectAll = isSelectAll;
        if (documentAdapter != null) {
            documentAdapter.setSelectAll(isSelectAll);
            documentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same forwarding as setSelectAll: stored here and in the adapter, then the list is redrawn.
     */
    public void setCancelSelectAll(boolean cancelSelectAll) {
        this.cancelSelectAll = cancelSelectAll;
        if (documentAdapter != null) {
            documentAdapter.setCancelSelectAll(cancelSelectAll);
            documentAdapter.notifyDataSetChanged();
        }
    }

    private class GroupViewHolder {
        TextView groupName;
        ImageView image;
    }


    /**
     * One listener serves both row taps and checkbox toggles; while it is null, both are ignored
     * apart from the local check-state flip.
     */
    public void setOnCheckBoxChangedListener(OnCheckBoxChangedListener listener) {
        this.listener = listener;
    }
}
