/*
 * Shows check items as expandable groups, each group listing its child entries with a coloured
 * status label and a name, and reports taps on an add-rectify button to the host. setList builds
 * one ContentAdapter on the first call and afterwards only swaps its list, so getGroup and
 * getChild return null until data has arrived. Two flags, shared by the adapter and setStatus,
 * steer the display: isEditModel decides how status codes are read and when the add button
 * appears, and isShowTotalNum picks the group count format. Groups keyed "OTHER" are handled
 * specially throughout. Button taps carry the row's group and child position back through
 * OnAddRectifyClickListener.
 */
package com.android.sun.intelligence.module.parallel.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.customview.SelectLabelTextView;
import com.android.sun.intelligence.module.parallel.bean.ChangeItem;
import com.android.sun.intelligence.module.parallel.bean.CheckItem;
import com.android.sun.intelligence.module.parallel.bean.Child;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.StringUtils;
import com.android.sun.intelligence.view.RoundTextView;

import java.util.List;

public class CheckContentExpandView extends ExpandableListView {
    /**
     * Receives add-button taps; it may stay null, in which case taps are ignored.
     */
    private OnAddRectifyClickListener addRectifyClickListener;
    /**
     * When true, groups other than OTHER show "(changed/checked)" instead of only the changed
     * count.
     */
    private boolean isShowTotalNum = true;
    /**
     * Decides how status codes are read in setStatus and whether OTHER groups offer the add
     * button; both flags are read at bind time, so a change shows only after the rows rebind.
     */
    private boolean isEditModel = true;

    public CheckContentExpandView(Context context) {
        super(context);
        init(context);
    }

    public CheckContentExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CheckContentExpandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Colour 0 is fully transparent, so no visible divider is drawn between child rows.
        setChildDivider(new ColorDrawable(0));
    }

    public boolean isShowTotalNum() {
        return isShowTotalNum;
    }

    public void setShowTotalNum(boolean showTotalNum) {
        isShowTotalNum = showTotalNum;
    }

    public boolean isEditModel() {
        return isEditModel;
    }

    public void setEditModel(boolean editModel) {
        isEditModel = editModel;
    }

    private ContentAdapter contentAdapter;

    /**
     * The first call creates and attaches the adapter; later calls keep the same adapter, swap its
     * list and notify it so the rows rebind.
     */
    public void setList(List<CheckItem> list) {
        if (contentAdapter == null) {
            contentAdapter = new ContentAdapter(list);
            setAdapter(contentAdapter);
        } else {
            contentAdapter.setList(list);
            contentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns null before the first setList; otherwise it indexes straight into the list, so an
     * out-of-range position throws.
     */
    public CheckItem getGroup(int groupPosition) {
        return contentAdapter == null ? null : contentAdapter.getGroup(groupPosition);
    }

    public Child getChild(int groupPosition, int childPosition) {
        return contentAdapter == null ? null : contentAdapter.getChild(groupPosition, childPosition);
    }

    /**
     * MeasureSpec keeps its mode in the top two bits, so shifting MAX_VALUE right by two gives the
     * largest size that still fits; with AT_MOST the list measures every row.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Let the list take its full height so it can sit inside a scrolling parent
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    /**
     * Each CheckItem is a group, and its getChild() list supplies that group's rows.
     */
    private class ContentAdapter extends BaseExpandableListAdapter {
        private List<CheckItem> list;
        private LayoutInflater inflater;
        private Drawable upDrawable;
        private Drawable downDrawable;

        public ContentAdapter(List<CheckItem> list) {
            this.list = list;
            inflater = LayoutInflater.from(getContext());
            upDrawable = ContextCompat.getDrawable(getContext(), R.mipmap.list_up);
            downDrawable = ContextCompat.getDrawable(getContext(), R.mipmap.list_down);
            // Bounds are set once here because setCompoundDrawables draws nothing for a drawable
            // that has no bounds.
            setBounds(upDrawable);
            setBounds(downDrawable);

            // Resource ids serve as keys for View.setTag(int, Object), which rejects keys that are
            // not app resource ids.
            TAG_GROUP_POSITION = R.id.tag_group_position;
            TAG_CHILD_POSITION = R.id.tag_child_position;
        }

        public List<CheckItem> getList() {
            return list;
        }

        public void setList(List<CheckItem> list) {
            this.list = list;
        }

        /**
         * A missing drawable is skipped, so a null resource does not stop construction.
         */
        private void setBounds(Drawable drawable) {
            if (drawable == null) {
                return;
            }
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }

        @Override
        public int getGroupCount() {
            return ListUtils.getCount(list);
        }

        /**
         * A null group entry counts as having no children.
         */
        @Override
        public int getChildrenCount(int groupPosition) {
            CheckItem checkItem = getGroup(groupPosition);
            return checkItem == null ? 0 : ListUtils.getCount(checkItem.getChild());
        }

        @Override
        public CheckItem getGroup(int groupPosition) {
            return list.get(groupPosition);
        }

        /**
         * Returns null only for a null group entry; an index past the end of the child list
         * throws.
         */
        @Override
        public Child getChild(int groupPosition, int childPosition) {
            CheckItem checkItem = getGroup(groupPosition);
            if (checkItem == null) {
                return null;
            }

            return checkItem.getChild().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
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

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupHolder holder;
            // Rows are recycled: a new row is inflated and its views are cached in a GroupHolder
            // tag, while a reused row just reads that holder back.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_check_content_group_view, parent, false);
                holder = new GroupHolder();
                holder.nameTV = (TextView) convertView.findViewById(R.id.item_check_content_group_nameTV);
                holder.numTV = (TextView) convertView.findViewById(R.id.item_check_content_group_numTV);
                convertView.setTag(holder);
            } else {
                holder = (GroupHolder) convertView.getTag();
            }

            CheckItem checkItem = getGroup(groupPosition);
            holder.nameTV.setText(checkItem.getName());

            int checkCount = checkItem.getCheckCount();
            if (isEditModel && checkItem.getKey().equals("OTHER")) {
                checkCount -= 1;
            }

            // OTHER groups show only the change count. Other groups show both counts when
            // isShowTotalNum is set, with a negative check count shown as 0. For example,
            // changeCount 2 and checkCount 5 give "(2/5)".
            if ("OTHER".equals(checkItem.getKey())) {
                // 其他整改显示数目不一样
                holder.numTV.setText(StringUtils.format("(%1$d)", checkItem.getChangeCount()));
            } else if (isShowTotalNum) {
                holder.numTV.setText(StringUtils.format("(%1$d/%2$d)", checkItem.getChangeCount(), checkCount < 0 ? 0 : checkCount));
            } else {
                holder.numTV.setText(StringUtils.format("(%1$d)", checkItem.getChangeCount()));
            }
            // The right-hand arrow points up while the group is expanded and down while it is
            // collapsed; the two drawables were given bounds in the constructor.
            holder.numTV.setCompoundDrawables(null, null, isExpanded ? upDrawable : downDrawable, null);

            return convertView;
        }

        /**
         * Tag keys, assigned in the constructor, under which each add button stores the position
         * of the row it belongs to.
         */
        private int TAG_GROUP_POSITION;
        private int TAG_CHILD_POSITION;

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_check_content_child_layout, parent, false);
                holder = new ChildHolder();
                holder.stateRTV = (SelectLabelTextView) convertView.findViewById(R.id.item_check_content_child_stateRTV);
                holder.nameTV = (TextView) convertView.findViewById(R.id.item_check_content_child_nameTV);
                holder.addRectifyRTV = (RoundTextView) convertView.findViewById(R.id.item_check_content_child_addRectifyRTV);
                holder.contentVG = (ViewGroup) convertView.findViewById(R.id.item_check_content_child_contentLayout);
                convertView.setTag(holder);
            } else {
                holder = (ChildHolder) convertView.getTag();
            }

            // Positions are written on every bind because a recycled button may have belonged to
            // another row; the click handler reads them back.
            holder.addRectifyRTV.setTag(TAG_GROUP_POSITION, groupPosition);
            holder.addRectifyRTV.setTag(TAG_CHILD_POSITION, childPosition);

            CheckItem checkItem = getGroup(groupPosition);
            Child child = getChild(groupPosition, childPosition);
            // A null entry in the child list renders as only the add button, with the content
            // hidden, and the method returns early.
            if (child == null) {
                holder.contentVG.setVisibility(View.GONE);
                holder.addRectifyRTV.setVisibility(View.VISIBLE);
                holder.addRectifyRTV.setOnClickListener(new AddRectifyClickListener());
                return convertView;
            } else {
                holder.contentVG.setVisibility(View.VISIBLE);
                holder.addRectifyRTV.setVisibility(View.GONE);

                setStatus(holder, child);
                // Line breaks are stripped so the name stays on one line; an empty or null name
                // clears any text left by a recycled row.
                if (!TextUtils.isEmpty(child.getName())) {
                    holder.nameTV.setText(child.getName().replaceAll("\n", ""));
                } else {
                    holder.nameTV.setText("");
                }

                // In edit mode the last row of the OTHER group also shows the add button below its
                // content.
                if (isEditModel && isLastChild && (checkItem.getKey()).equals("OTHER")) {
                    holder.addRectifyRTV.setVisibility(View.VISIBLE);
                } else {
                    holder.addRectifyRTV.setVisibility(View.GONE);
                }
            }

            // A new listener is attached on each bind; it holds no row data, because it takes the
            // positions from the tags.
            holder.addRectifyRTV.setOnClickListener(new AddRectifyClickListener());

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Reads the row's positions from the tags and forwards them, with this view, to the outer
         * listener if one is set.
         */
        private class AddRectifyClickListener implements OnClickListener {

            @Override
            public void onClick(View v) {
                // The unboxing needs both tags to be present; getChildView sets them on every bind
                // before the button can be tapped.
                int groupPosition = (int) v.getTag(TAG_GROUP_POSITION);
                int childPosition = (int) v.getTag(TAG_CHILD_POSITION);
                if (addRectifyClickListener != null) {
                    addRectifyClickListener.onClick(CheckContentExpandView.this, v, groupPosition, childPosition);
                }
            }
        }
    }

    /**
     * Status comes from the child's ChangeItem when there is one, parsed from its string form, so
     * a non-numeric value throws NumberFormatException; otherwise it comes from the child itself.
     */
    private void setStatus(ChildHolder childHolder, Child child) {

        int status;
        ChangeItem changeItem = child.getChangeItem();
        if (changeItem != null) {
            status = Integer.parseInt(changeItem.getStatus());
        } else {
            status = child.getStatus();
        }

        // Edit mode compares against the Child type constants; otherwise the raw codes 0, 1 and 2
        // are used. A status that matches none of them leaves the label as it was last set on this
        // recycled row.
        if (isEditModel) {
            if (status == Child.TYPE_UNCHECK) {
                childHolder.stateRTV.setText("未检查");
                childHolder.stateRTV.setFillColor(Color.parseColor("#89BCF8"));
                childHolder.stateRTV.setBackgroundColor(Color.parseColor("#89BCF8"));
            } else if (status == Child.TYPE_QUALIFIED) {
                childHolder.stateRTV.setText("合格");
                childHolder.stateRTV.setFillColor(Color.parseColor("#5BB867"));
                childHolder.stateRTV.setBackgroundColor(Color.parseColor("#5BB867"));
            } else if (status == Child.TYPE_UNQUALIFIED) {
                childHolder.stateRTV.setText("不合格");
                childHolder.stateRTV.setFillColor(Color.parseColor("#ff5353"));
                childHolder.stateRTV.setBackgroundColor(Color.parseColor("#ff5353"));
            }
        } else {
            if (status == 0) {
                childHolder.stateRTV.setText("不合格");
                childHolder.stateRTV.setFillColor(Color.parseColor("#FF5353"));
                childHolder.stateRTV.setBackgroundColor(Color.parseColor("#FF5353"));
            } else if (status == 1) {
                childHolder.stateRTV.setText("合格");
                childHolder.stateRTV.setFillColor(Color.parseColor("#5BB867"));
                childHolder.stateRTV.setBackgroundColor(Color.parseColor("#5BB867"));
            } else if (status == 2) {
                childHolder.stateRTV.setText("关闭");
                childHolder.stateRTV.setFillColor(Color.parseColor("#8E8E8E"));
                childHolder.stateRTV.setBackgroundColor(Color.parseColor("#8E8E8E"));
            }
        }
    }

    /**
     * Caches a group row's views so that rebinding skips findViewById.
     */
    private class GroupHolder {
        TextView nameTV;
        TextView numTV;
    }

    /**
     * Caches a child row's views; contentVG and addRectifyRTV are toggled against each other
     * during binding.
     */
    private class ChildHolder {
        SelectLabelTextView stateRTV;
        TextView nameTV;
        RoundTextView addRectifyRTV;
        ViewGroup contentVG;
    }

    public void setOnAddRectifyClickListener(OnAddRectifyClickListener addRectifyClickListener) {
        this.addRectifyClickListener = addRectifyClickListener;
    }

    /**
     * parentView is this expandable list and childView is the add button that was tapped.
     */
    public interface OnAddRectifyClickListener {
        void onClick(ExpandableListView parentView, View childView, int groupPosition, int childPosition);
    }
}
