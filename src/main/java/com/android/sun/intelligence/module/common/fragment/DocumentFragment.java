/*
 * Shows files found on the device as an expandable list grouped by file type. getFragment stores a
 * tab index in the arguments. onCreateView builds the list through getFileList, which asks
 * FileUtils for a map from extension to paths and merges the Word, PowerPoint and Excel variants
 * into one group each. DocumentAdapter shows each group as its upper-cased type with a count, and
 * lists the file names as children.
 */
package com.android.sun.intelligence.module.common.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.fragment.BaseFragment;
import com.android.sun.intelligence.module.common.bean.FileBean;
import com.android.sun.intelligence.utils.FileUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DocumentFragment extends BaseFragment {

    /**
     * The index picks the filter in getFileList: 0 for documents, 1 for audio, and 2 for the other
     * files.
     */
    public static DocumentFragment getFragment(int index) {
        DocumentFragment fragment = new DocumentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ExpandableListView view = (ExpandableListView) inflater.inflate(R.layout.fragment_document_layout, container, false);
        // The file scan runs synchronously while the view is being created.
        view.setAdapter(new DocumentAdapter(getFileList()));
        return view;
    }

    private ArrayList<FileBean> getFileList() {
        ArrayList<FileBean> fileList = new ArrayList<>();
        HashMap<String, ArrayList<String>> map;
        // This relies on the arguments set by getFragment. A fragment created without them has no
        // arguments to read.
        int index = getArguments().getInt("index");// 0: docs  1: audios  2: others
        // Indexes 0 and 1 ask for files that match their filter. Index 2 calls getOtherTypeOfFile
        // with the combined list of document, audio, picture and video extensions.
        if (index != 2) {
            map = FileUtils.getSpecificTypeOfFile(attachContext, getSelections(index));
        } else {
            map = FileUtils.getOtherTypeOfFile(attachContext, getSelections(index));
        }
        // A null map produces an empty list, so the adapter shows no groups.
        if (map == null) {
            return fileList;
        }

        // Extensions in the same family merge into one group. For example, keys ".doc" then
        // ".docx" first create a ".word" bean, and then getExistBean finds that bean through
        // isWord(".word"), so both path lists end up in it. Other types, such as ".pdf", never
        // match in getExistBean and each get their own bean.
        for (Map.Entry<String, ArrayList<String>> entry : map.entrySet()) {
            FileBean bean = getExistBean(entry.getKey(), fileList);
            if (bean == null) {
                ArrayList<String> pathList = new ArrayList<>();
                String type = entry.getKey();
                // An empty key never matches in getExistBean, so it reaches this point and is
                // skipped.
                if (TextUtils.isEmpty(type)) {
                    continue;
                }
                // The merged names ".excel" and ".word" are included in isExcel and isWord, and
                // ".ppt" is already in isPPT, so later keys still find these beans.
                if (isExcel(type)) {// excel
                    type = ".excel";
                } else if (isPPT(type)) {// ppt
                    type = ".ppt";
                } else if (isWord(type)) {// word
                    type = ".word";
                }
                bean = new FileBean(type, pathList);
                fileList.add(bean);
            }
            bean.getPathList().addAll(entry.getValue());
        }
        return fileList;
    }

    /**
     * 获取过滤器
     *
     * @param type 0: 文档  1: 音频  2: 其它
     * @return 过滤器
     */
    private String[] getSelections(int type) {
        // Index 0 and any index other than 1 or 2 fall through to the document list.
        String[] selections;
        switch (type) {
            case 1:
                selections = new String[]{".mp3", ".wav", ".wma", ".ogg", ".ape", ".aac", ".vqf", ".asf", ".m4a"};
                break;
            case 2:
                selections = new String[]{".txt", ".doc", ".docx", ".ppt", ".pptx", ".xls", ".xlsx", ".pdf", ".txt",
                        ".mp3", ".wav", ".wma", ".ogg", ".ape", ".aac", ".vqf", ".asf", ".m4a",
                        ".bmp", ".gif", ".jpeg", ".tiff", ".psd", ".png", ".swf", ".svg",// picture
                        ".rm", ".rmvb", ".avi", ".mp4", ".3gp"};// video
                break;
            default:
                selections = new String[]{".txt", ".doc", ".docx", ".ppt", ".pptx", ".xls", ".xlsx", ".pdf", ".txt"};
                break;
        }
        return selections;
    }

    private boolean isWord(String type) {
        return !TextUtils.isEmpty(type) && (type.equals(".doc") || type.equals(".docx") || type.equals(".word"));
    }

    private boolean isPPT(String type) {
        return !TextUtils.isEmpty(type) && (type.equals(".ppt") || type.equals(".pptx"));
    }

    private boolean isExcel(String type) {
        return !TextUtils.isEmpty(type) && (type.equals(".xls") || type.equals(".xlsx") || type.equals(".excel"));
    }

    /**
     * Returns the first bean whose type is in the same Word, PowerPoint or Excel family as the
     * key. Keys outside these three families always return null.
     */
    private FileBean getExistBean(String key, ArrayList<FileBean> fileList) {
        for (FileBean bean : fileList) {
            String type = bean.getType();
            if (isWord(key) && isWord(type)) {
                return bean;
            } else if (isPPT(key) && isPPT(type)) {
                return bean;
            } else if (isExcel(key) && isExcel(type)) {
                return bean;
            }
        }
        return null;
    }

    private class DocumentAdapter extends BaseExpandableListAdapter {

        private List<FileBean> fileList;

        public DocumentAdapter(List<FileBean> fileList) {
            this.fileList = fileList;
        }

        @Override
        public int getGroupCount() {
            return ListUtils.getCount(fileList);
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            FileBean bean = getGroup(groupPosition);
            // A null group counts as having no children.
            return bean == null ? 0 : ListUtils.getCount(bean.getPathList());
        }

        @Override
        public FileBean getGroup(int groupPosition) {
            return fileList.get(groupPosition);
        }

        @Override
        public String getChild(int groupPosition, int childPosition) {
            FileBean bean = getGroup(groupPosition);
            return bean == null ? null : bean.getPathList().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Every child reports id 0, which matches hasStableIds returning false.
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            TextView textView;
            if (convertView == null) {
                textView = new TextView(attachContext);
                // The row height of 75 is in pixels, because AbsListView.LayoutParams takes pixel
                // sizes.
                textView.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 75));
                textView.setSingleLine(true);
                textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                textView.setPadding(15, 15, 15, 15);
                textView.setGravity(Gravity.CENTER_VERTICAL);
            } else {
                textView = (TextView) convertView;
            }

            FileBean bean = getGroup(groupPosition);
            if (bean != null) {
                String type = bean.getType();
                // Every dot is removed and the rest is upper-cased, so ".word" with 3 children
                // shows "WORD（3）". An empty type shows "未知".
                type = TextUtils.isEmpty(type) ? "未知"
                        : StringUtils.toUpperCase(type.contains(".") ? type.replace(".", "") : type);
                textView.setText(type + "（" + getChildrenCount(groupPosition) + "）");
            }

            return textView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            TextView textView;
            if (convertView == null) {
                textView = new TextView(attachContext);
                textView.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 75));
                textView.setPadding(30, 15, 15, 15);
            } else {
                textView = (TextView) convertView;
            }

            String text = getChild(groupPosition, childPosition);
            if (!TextUtils.isEmpty(text)) {
                // Only the name part of the stored path is shown, through FileUtils.getFileName.
                textView.setText(FileUtils.getFileName(text));
            }

            return textView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Only children in the first group report themselves as selectable.
            return 0 == groupPosition;
        }
    }
}
