/*
 * Supplies the rows of a group member list from SimpleUserInfo items. setData always leaves a
 * non-null list, and when there are more than eight members it sorts that list by the spelling
 * from CharacterParser. getView can then draw a letter header at the first member of each group,
 * and getPositionForSection can find where a letter starts. In select mode, tapping any member
 * except the creator toggles their userName in selectStaffList, refreshes the rows and then tells
 * the listener. Outside select mode a tap only reports its position.
 */
package com.android.sun.intelligence.module.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.bitmap.BitmapManager;
import com.android.sun.intelligence.module.addressbook.bean.SimpleUserInfo;
import com.android.sun.intelligence.module.addressbook.views.CircleImageView;
import com.android.sun.intelligence.module.addressbook.views.sortList.CharacterParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 群成员列表：超过 8 人时按姓名拼音首字母分组排序；选择模式下可勾选要移除的成员（群主不可选），
 * 勾选与取消通过 GroupMemberOnClickListener 告知界面，否则点击查看成员。
 */
public class GroupMemberAdapter extends BaseAdapter {
    /**
     * Sorting and letter headers both need more than 8 members. A group of 9 is sorted and gets
     * headers, while a group of 8 keeps the order it was given and shows no headers.
     */
    private static final int SORT_MIN_COUNT = 8;

    private final LayoutInflater inflater;
    private final CharacterParser characterParser = CharacterParser.getInstance();
    /**
     * Never null after setData. Past the threshold it is the caller's own list, sorted in place,
     * not a copy.
     */
    private List<SimpleUserInfo> dataList;
    /**
     * Holds the userNames of the checked members. getSelectStaffList hands out this same list, so
     * changes made through it show on the next refresh.
     */
    private final ArrayList<String> selectStaffList = new ArrayList<>();
    /**
     * Compared with each member's userName. The matching member shows the owner label, gets no
     * checkbox and ignores taps in select mode. A null or empty value matches nobody.
     */
    private String creatorUserName;
    private boolean isSelectMode;
    private GroupMemberOnClickListener listener;

    public GroupMemberAdapter(Context context, List<SimpleUserInfo> dataList) {
        inflater = LayoutInflater.from(context);
        setData(dataList);
    }

    /**
     * addMember and removeMember are called after selectStaffList has already changed and the rows
     * were refreshed. groupMemberOnClick is called only outside select mode.
     */
    public interface GroupMemberOnClickListener {
        void addMember(SimpleUserInfo userInfo, int position);

        void removeMember(SimpleUserInfo userInfo, int position);

        void groupMemberOnClick(int position);
    }

    public void setListener(GroupMemberOnClickListener listener) {
        this.listener = listener;
    }

    public void setCreatorUserName(String creatorUserName) {
        this.creatorUserName = creatorUserName;
        notifyDataSetChanged();
    }

    /**
     * 退出选择模式时清空已选成员。
     */
    public void setSelectMode(boolean selectMode) {
        isSelectMode = selectMode;
        if (!selectMode) {
            selectStaffList.clear();
        }
        notifyDataSetChanged();
    }

    public ArrayList<String> getSelectStaffList() {
        return selectStaffList;
    }

    /**
     * Unchecks a member without calling the listener, for changes that start outside the list.
     */
    public void cancelSelect(String userName) {
        selectStaffList.remove(userName);
        notifyDataSetChanged();
    }

    public List<SimpleUserInfo> getDataList() {
        return dataList;
    }

    public void setMemberList(List<SimpleUserInfo> list) {
        setData(list);
        notifyDataSetChanged();
    }

    private void setData(List<SimpleUserInfo> list) {
        dataList = list == null ? new ArrayList<SimpleUserInfo>() : list;
        // Letter groups run from A to Z with '#' last, and the full spelling decides the order
        // inside a group. For example, spellings LINA, LIMING, WANG and an empty one sort as
        // LIMING, LINA, WANG, then the empty one under '#'.
        if (dataList.size() > SORT_MIN_COUNT) {
            Collections.sort(dataList, new Comparator<SimpleUserInfo>() {
                @Override
                public int compare(SimpleUserInfo o1, SimpleUserInfo o2) {
                    String l1 = getSortLetter(o1), l2 = getSortLetter(o2);
                    if (!l1.equals(l2)) {
                        if ("#".equals(l1)) return 1;
                        if ("#".equals(l2)) return -1;
                        return l1.compareTo(l2);
                    }
                    return getSpells(o1).compareTo(getSpells(o2));
                }
            });
        }
    }

    /**
     * A null info, a null or blank name, or a null parser result all give an empty string, so the
     * comparator never sees null.
     */
    private String getSpells(SimpleUserInfo info) {
        String name = info == null ? null : info.getRealName();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(name.trim())) {
            return "";
        }
        String spells = characterParser.getSpells(name.trim());
        return spells == null ? "" : spells.toUpperCase();
    }

    /**
     * 姓名拼音的首字母（A-Z），其它为“#”。
     */
    private String getSortLetter(SimpleUserInfo info) {
        // Only an uppercase A to Z first letter counts. A digit, a symbol or an empty spelling
        // falls into '#'.
        String spells = getSpells(info);
        if (spells.length() > 0 && spells.charAt(0) >= 'A' && spells.charAt(0) <= 'Z') {
            return spells.substring(0, 1);
        }
        return "#";
    }

    /**
     * 某字母第一次出现的位置，没有时为 -1。
     */
    public int getPositionForSection(char section) {
        for (int i = 0; i < getCount(); i++) {
            if (getSortLetter(dataList.get(i)).charAt(0) == Character.toUpperCase(section)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public SimpleUserInfo getItem(int position) {
        // An out-of-range position gives null rather than throwing.
        return position >= 0 && position < dataList.size() ? dataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private boolean isCreator(SimpleUserInfo info) {
        // Returns false whenever creatorUserName is null or empty, so no one is treated as the
        // owner before setCreatorUserName is called.
        return info != null && !TextUtils.isEmpty(creatorUserName) && creatorUserName.equals(info.getUserName());
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row reuses the ViewHolder stored in its tag, which skips inflating and
        // findViewById.
        if (view == null) {
            view = inflater.inflate(R.layout.item_group_members_layout, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final SimpleUserInfo info = getItem(position);
        // A null item only happens for an out-of-range position, and the row is then returned as
        // it was.
        if (info == null) {
            return view;
        }
        boolean sorted = dataList.size() > SORT_MIN_COUNT;
        String letter = getSortLetter(info);
        // The header goes on the first member of each letter run. Letters L, L, W put headers on
        // rows 0 and 2.
        if (sorted && (position == 0 || !letter.equals(getSortLetter(dataList.get(position - 1))))) {
            holder.sortTitleTV.setVisibility(View.VISIBLE);
            holder.sortTitleTV.setText(letter);
        } else {
            holder.sortTitleTV.setVisibility(View.GONE);
        }
        holder.nameTV.setText(info.getRealName());
        // The creator's role text replaces their own role name. An empty role hides the label.
        String role = isCreator(info) ? "群主" : info.getRoleName();
        holder.positionTV.setVisibility(TextUtils.isEmpty(role) ? View.GONE : View.VISIBLE);
        holder.positionTV.setText(role);
        // String.valueOf turns a null name or userName into the text "null" before it reaches
        // loadHeadIcon.
        BitmapManager.loadHeadIcon(holder.headIconIV, info.getHeaderUrl(), String.valueOf(info.getRealName()), String.valueOf(info.getUserName()));
        holder.selectCB.setVisibility(isSelectMode && !isCreator(info) ? View.VISIBLE : View.GONE);
        // Set on every bind, because a recycled row keeps the checked state of the member it
        // showed before.
        holder.selectCB.setChecked(selectStaffList.contains(info.getUserName()));
        // A new listener is attached on each bind, so a recycled row always acts on the position
        // and member it currently shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isSelectMode) {
                    if (listener != null) listener.groupMemberOnClick(position);
                    return;
                }
                if (isCreator(info)) {
                    return;
                }
                // remove returns true only if the member was already checked, which makes this
                // branch a toggle.
                if (selectStaffList.remove(info.getUserName())) {
                    notifyDataSetChanged();
                    if (listener != null) listener.removeMember(info, position);
                } else {
                    selectStaffList.add(info.getUserName());
                    notifyDataSetChanged();
                    if (listener != null) listener.addMember(info, position);
                }
            }
        });
        return view;
    }

    private static class ViewHolder {
        final CircleImageView headIconIV;
        final TextView nameTV;
        final TextView sortTitleTV;
        final TextView positionTV;
        final CheckBox selectCB;

        ViewHolder(View view) {
            headIconIV = (CircleImageView) view.findViewById(R.id.iv_headIcon);
            nameTV = (TextView) view.findViewById(R.id.tv_name);
            sortTitleTV = (TextView) view.findViewById(R.id.address_company_list_title_sort);
            positionTV = (TextView) view.findViewById(R.id.origanizaiton_position);
            selectCB = (CheckBox) view.findViewById(R.id.item_group_members_selectCB);
        }
    }
}
