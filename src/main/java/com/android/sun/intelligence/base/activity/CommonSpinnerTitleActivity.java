/*
 * Shows a title-bar dropdown for picking one entry from a two-level list whose items are read by
 * reflection, and remembers the pick in SPAgreement under keys built per user and per activity
 * class. A subclass calls setSpinnerList, which shows the stored name as the title or falls back
 * to the first group. Tapping the title then opens an expandable popup built by showPopupWindow.
 * Group and child clicks both go through updateSelectPosition, which moves the check mark, stores
 * the name and id, calls switchItem and closes the popup. The field names of the item and child
 * types come from the overridable get...Attr methods.
 */
package com.android.sun.intelligence.base.activity;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Description:带下拉框标题的页面
 * 可在SPAgreement中获取:
 * 最后选择Item Name数据.使用getNameKey()方法获取键值
 * 最后选择Item Id数据 .使用getIdKey()方法获取键值
 */
abstract public class CommonSpinnerTitleActivity<T> extends CommonAfterLoginActivity implements ExpandableListView.OnGroupClickListener,
        ExpandableListView.OnChildClickListener, PopupWindow.OnDismissListener {

    /**
     * Both keys are only set in onCreate, so setSpinnerList and the other readers need onCreate to
     * have run first.
     */
    private String lastSelectNameKey;//保存最后选择name
    private String lastSelectIdKey;//保存最后选择id
    /**
     * The current selection, where -1 in the child slot means the group itself is chosen. It stays
     * -1 after setSpinnerList when a stored name was found, and in that case the default pair
     * below holds the position.
     */
    private int selectGroupPosition = -1;//选择groupPosition
    private int selectChildPosition = -1;//选择childPosition
    /**
     * The position the popup marks when it opens with no current selection. isSelectItemExist
     * overwrites it on a match, and showPopupWindow copies the current selection into it.
     */
    private int defaultSelectGroupPosition = 0;
    private int defaultSelectChildPosition = -1;
    private PopupWindow titlePopwindow;
    private SpinnerAdapter spinnerAdapter;
    private SPAgreement spAgreement;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spAgreement = SPAgreement.getInstance(this);
        lastSelectNameKey = getNameKey();
        lastSelectIdKey = getIdKey();
        Log.w("tag", lastSelectNameKey);
    }


    /**
     * The key is the user name plus the runtime class's simple name, so each subclass and each
     * user keeps its own choice. For example, user u1 in a subclass named ProjectActivity gives
     * u1_name_ProjectActivity.
     */
    protected String getNameKey() {
        return getUserName() + "_name_" + getClass().getSimpleName();
    }

    protected String getIdKey() {
        return getUserName() + "_id_" + getClass().getSimpleName();
    }

    /**
     * Description:设置下拉框数据
     */
    protected void setSpinnerList(List<T> list) throws IllegalAccessException {
        // The down arrow is only set when there are at least two selectable entries; otherwise 0
        // is passed as the resource.
        setLogo(isShowSpinnerIcon(list) ? R.mipmap.title_more_down : 0, Gravity.RIGHT);
        // Clearing the old selection makes the popup fall back to the default positions chosen
        // below.
        selectGroupPosition = -1;
        selectChildPosition = -1;
        String selectName = spAgreement.getString(lastSelectNameKey);
        // This call matters for its side effect: on a match it moves the default positions to the
        // stored item. Its result is computed again below.
        isSelectItemExist(list, selectName);
        if (TextUtils.isEmpty(selectName)) {//没有选择过
            setDefaultSelectName(list);
        } else {
            // A match on a group name also sets defaultSelectGroupPosition to that group. A match
            // on a child name sets it to the child's group and records the child position.
            if (isSelectItemExist(list, selectName)) {//选择过的名字仍在列表中
                setTitle(selectName);
            } else {//名字消失
                setDefaultSelectName(list);
            }
        }
        // The listener keeps this list, so a later call replaces it with a listener for the new
        // list.
        setTitleNameClickListener(new TitleNameClickListener(list));
    }

    /**
     * Returns null until the popup has opened once, because the adapter is only created in
     * showPopupWindow.
     */
    protected List<T> getSpinnerList() {
        return spinnerAdapter == null ? null : spinnerAdapter.getList();
    }

    /**
     * A new popup and adapter are built on every open, so the adapter always holds the list last
     * given to setSpinnerList.
     */
    private void showPopupWindow(List<T> list) {
        setLogo(isShowSpinnerIcon(list) ? R.mipmap.title_more_up : 0, Gravity.RIGHT);
        View view = LayoutInflater.from(this).inflate(R.layout.pop_spinner_title_layout, null);
        ExpandableListView listView = (ExpandableListView) view.findViewById(R.id.no_scroll_list);
        listView.setOnGroupClickListener(this);
        listView.setOnChildClickListener(this);
        titlePopwindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        titlePopwindow.setAnimationStyle(R.style.spinner_title_PopupWindow); // 设置动画
        listView.setGroupIndicator(null);
        spinnerAdapter = new SpinnerAdapter(this, list);
        listView.setAdapter(spinnerAdapter);
        // Every group is expanded up front, and onGroupClick consumes group clicks, so groups
        // never collapse.
        for (int i = 0; i < spinnerAdapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }
        // Carries the current selection into the defaults so the check mark matches the last pick.
        // When it is -1, the defaults from isSelectItemExist or the initial 0 and -1 are used.
        if (selectGroupPosition >= 0) {
            defaultSelectGroupPosition = selectGroupPosition;
            defaultSelectChildPosition = selectChildPosition;
        }
        try {
            // This only marks the row and does not call switchItem or change the title. The
            // selected group or child row is marked, and its name and id are stored.
            updateSelectPosition(defaultSelectGroupPosition, defaultSelectChildPosition, false, false);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Outside touch plus focus let a tap outside or the back key close the popup, which then
        // restores the arrow through onDismiss.
        titlePopwindow.setOutsideTouchable(true);
        titlePopwindow.setFocusable(true);
        titlePopwindow.setTouchable(true);
        titlePopwindow.setBackgroundDrawable(new ColorDrawable(0x0000));
        titlePopwindow.setOnDismissListener(this);
        showAsDropDown(titlePopwindow, getTitleBarLayout(), 0, 0);
        // The root view fills the screen, so a tap on the area around the list closes the popup.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titlePopwindow.dismiss();
            }
        });
    }

    /**
     * From Android 7.0 on, the height is set to the space between the anchor's bottom edge and the
     * bottom of the display instead of relying on MATCH_PARENT. For example, a 1920-pixel display
     * with the anchor ending at 210 gives 1710.
     */
    public void showAsDropDown(PopupWindow popupWindow, View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //Android 7.0处理
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            popupWindow.setHeight(height);
            popupWindow.showAsDropDown(anchor, xoff, yoff);
        } else {
            popupWindow.showAsDropDown(anchor, xoff, yoff);
        }
    }

    /**
     * Returning true consumes the click, so the group is selected instead of collapsing; the child
     * position passed down is -1, marking the group row itself.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        try {
            updateGroupSelectPosition(groupPosition, true, true);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * A child click selects that child, runs switchItem with it, updates the title and closes the
     * popup.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        try {
            updateSelectPosition(groupPosition, childPosition, true, true);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * The down arrow is restored whenever the popup closes, whether by a click, an outside tap or
     * the back key.
     */
    @Override
    public void onDismiss() {
        setLogo(R.mipmap.title_more_down, Gravity.RIGHT);
    }

    /**
     * Scans the groups in order, checking each group's name before its children, and stops at the
     * first match. For groups A with children a1 and a2, then B, the name a2 sets the defaults to
     * group 0, child 1. An empty or null list returns false and leaves the defaults untouched.
     */
    private boolean isSelectItemExist(List<T> list, String selectName) throws IllegalAccessException {
        if (ListUtils.isEmpty(list)) {
            return false;
        }
        int count = ListUtils.getCount(list);
        for (int i = 0; i < count; i++) {
            T item = list.get(i);
            if (selectName.equals(getAttrValue(item, getGroupNameAttr()))) {
                defaultSelectGroupPosition = i;
                defaultSelectChildPosition = -1;
                return true;
            }
            List<Object> listChild = getChildList(item);
            int childCount = ListUtils.getCount(listChild);
            for (int j = 0; j < childCount; j++) {
                if (selectName.equals(getAttrValue(listChild.get(j), getChildNameAttr()))) {
                    defaultSelectGroupPosition = i;
                    defaultSelectChildPosition = j;
                    return true;
                }
            }
        }
        return false;
    }


    @SuppressWarnings("unchecked")
    protected List<Object> getChildList(T t) throws IllegalAccessException {
        // Reads the field named by getChildListAttr and casts it without a check; a missing or
        // null field gives null.
        Object object = getObject(t, getChildListAttr());
        return object == null ? null : (List<Object>) object;
    }

    /**
     * Any field type works because the value is turned into text with toString; a missing field or
     * a null value gives null.
     */
    protected String getAttrValue(Object object, String attrName) throws IllegalAccessException {
        Object value = getObject(object, attrName);
        return value == null ? null : value.toString();
    }

    /**
     * Only fields declared on the object's own runtime class are searched, so a field inherited
     * from a superclass is not found and the result is null. Each field visited is made accessible
     * so private fields can be read.
     */
    private Object getObject(Object object, String attrName) throws IllegalArgumentException, IllegalAccessException {
        Class<?> clasz = object.getClass();
        Field[] fields = clasz.getDeclaredFields();
        Field matchedField = null;
        for (Field field : fields) {
            field.setAccessible(true);
            if (attrName.equals(field.getName())) {
                matchedField = field;
                break;
            }
        }
        if (matchedField == null) {
            return null;
        }
        return matchedField.get(object);
    }

    protected void setDefaultSelectName(List<T> list) throws IllegalAccessException {
        // Falls back to the first group, whose name and id are stored and shown; an empty list
        // stores empty strings and sets an empty title.
        String selectName = ListUtils.isEmpty(list) ? "" : getAttrValue(list.get(0), getGroupNameAttr());
        String selectId = ListUtils.isEmpty(list) ? "" : getAttrValue(list.get(0), getGroupIdAttr());
        spAgreement.putString(lastSelectNameKey, selectName);
        spAgreement.putString(lastSelectIdKey, selectId);
        setTitle(selectName);
        // This only records group 0. The name, id and title are already set above.
        selectGroupPosition = 0;
        selectChildPosition = -1;
    }

    /**
     * Description:根据点击第一级目录更新选择目标
     */
    private void updateGroupSelectPosition(int selectGroupPosition, boolean isSwitchItem, boolean isUpdateTitle) throws IllegalAccessException {
        updateSelectPosition(selectGroupPosition, -1, isSwitchItem, isUpdateTitle);
    }


    /**
     * Description:更新选择目标
     */
    private void updateSelectPosition(int selectGroupPosition, int selectChildPosition, boolean isSwitchItem, boolean isUpdateTitle) throws IllegalAccessException {
        // The positions are stored before the adapter check, so a call made before any popup
        // exists still records them and does nothing else.
        this.selectGroupPosition = selectGroupPosition;
        this.selectChildPosition = selectChildPosition;
        if (spinnerAdapter == null) {
            return;
        }
        // Redraws the rows so the check mark moves to the new position.
        spinnerAdapter.notifyDataSetChanged();
        // Reads from the adapter's list, so the positions must be valid for the list of the last
        // opened popup.
        T t = getSpinnerList().get(selectGroupPosition);
        String selectName;
        String selectId;
        if (this.selectChildPosition == -1) {
            selectName = getAttrValue(t, getGroupNameAttr());
            selectId = getAttrValue(t, getGroupIdAttr());
            if (isSwitchItem) {
                switchItem(t, null);
            }
        } else {
            Object child = getChildList(t).get(selectChildPosition);
            selectName = getAttrValue(child, getChildNameAttr());
            selectId = getAttrValue(child, getChildIdAttr());
            if (isSwitchItem) {
                switchItem(t, child);
            }
        }
        if (isUpdateTitle) {
            setTitle(selectName);
        }
        // The name and id are stored on every call, including the popup-open call that passes
        // false for both flags.
        spAgreement.putString(lastSelectNameKey, selectName);
        spAgreement.putString(lastSelectIdKey, selectId);
        // Closes the popup after a click; onDismiss then restores the down arrow.
        if (titlePopwindow != null && titlePopwindow.isShowing()) {
            titlePopwindow.dismiss();
        }
    }

    /**
     * Returns the id most recently stored by setDefaultSelectName or updateSelectPosition.
     */
    public String getSelectId() {
        return spAgreement.getString(lastSelectIdKey);
    }

    /**
     * Subclass hook run on a user click; child is null when a group was chosen.
     */
    abstract protected void switchItem(T t, Object child);

    private class TitleNameClickListener implements View.OnClickListener {

        private List<T> array;

        TitleNameClickListener(List<T> array) {
            this.array = array;
        }

        @Override
        public void onClick(View v) {
            // Lists with fewer than two selectable entries never open the popup.
            if (isShowSpinnerIcon(array)) {
                showPopupWindow(array);
            }
        }
    }

    private class SpinnerAdapter extends BaseExpandableListAdapter {

        private LayoutInflater inflater;
        private List<T> list;

        SpinnerAdapter(Context context, List<T> list) {
            inflater = LayoutInflater.from(context);
            this.list = list;
        }

        public List<T> getList() {
            return list;
        }

        @Override
        public int getGroupCount() {
            return ListUtils.getCount(list);
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // The child count comes from the reflected child list; a reflection failure shows the
            // group with no children.
            try {
                return ListUtils.getCount(getChildList(getGroup(groupPosition)));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return 0;
            }
        }

        @Override
        public T getGroup(int groupPosition) {
            int count = getGroupCount();
            // Positions at or beyond the count return null instead of throwing.
            if (count == 0 || groupPosition >= count) {
                return null;
            }
            return list.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            try {
                List<Object> listChild = getChildList(getGroup(groupPosition));
                // A negative or out-of-range child position returns null.
                if (ListUtils.getCount(listChild) <= childPosition || childPosition < 0) {
                    return null;
                }
                return listChild.get(childPosition);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are positions, which hasStableIds declares stable.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_spinner_title_group_layout, parent, false);
                viewHolder.companyName = (TextView) convertView.findViewById(R.id.item_spinner_title_groupName);
                viewHolder.selectStateIV = (ImageView) convertView.findViewById(R.id.item_spinner_title_groupState);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The group's check icon shows only when the group itself, and not one of its
            // children, is selected.
            viewHolder.selectStateIV.setVisibility(selectChildPosition == -1 && selectGroupPosition == groupPosition
                    ? View.VISIBLE : View.GONE);
            try {
                // Group rows use getShowNameAttr, which a subclass can point at a different field
                // than the name stored on selection.
                viewHolder.companyName.setText(getAttrValue(getGroup(groupPosition), getShowNameAttr()));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_spinner_title_child_layout, parent, false);
                viewHolder.companyName = (TextView) convertView.findViewById(R.id.item_spinner_title_childName);
                viewHolder.selectStateIV = (ImageView) convertView.findViewById(R.id.item_spinner_title_childState);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // A child's check icon needs both positions to match, since child positions repeat
            // across groups.
            viewHolder.selectStateIV.setVisibility(selectGroupPosition == groupPosition && selectChildPosition == childPosition
                    ? View.VISIBLE : View.GONE);
            try {
                viewHolder.companyName.setText(getAttrValue(getChild(groupPosition, childPosition), getChildNameAttr()));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            return convertView;
        }

        class ViewHolder {
            TextView companyName;
            ImageView selectStateIV;
        }
    }

    /**
     * Counts each non-null group as one plus its children, and returns true as soon as the total
     * passes 1. One group with no children gives 1 and false; one group with one child gives 2 and
     * true.
     */
    protected boolean isShowSpinnerIcon(List<T> list) {
        int showSpinnerMin = 1;
        int count = ListUtils.getCount(list);
        int spinnerItemCount = 0;
        for (int i = 0; i < count; i++) {//校验可选项个数
            T t = list.get(i);
            if (t == null) {
                continue;
            }
            spinnerItemCount++;
            try {
                spinnerItemCount += ListUtils.getCount(getChildList(t));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            if (spinnerItemCount > showSpinnerMin) {
                return true;
            }
        }
        return false;
    }

    /**
     * These are default reflected field names; a subclass overrides them to match the fields of
     * its own item and child classes.
     */
    protected String getShowNameAttr() {
        return getGroupNameAttr();
    }

    protected String getChildIdAttr() {
        return "id";
    }

    protected String getChildListAttr() {
        return "sonList";
    }

    protected String getChildNameAttr() {
        return "name";
    }

    protected String getGroupIdAttr() {
        return "id";
    }

    protected String getGroupNameAttr() {
        return "name";
    }


}
