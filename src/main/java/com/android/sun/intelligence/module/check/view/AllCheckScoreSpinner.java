/*
 * Two-level drop-down that picks a check score group in a left list and an item within it in a
 * right list. setList fills the left list and attaches click listeners. A left click loads that
 * group's children into the right list and attaches the right-list listener. A right click closes
 * the drop-down and reports both positions through OnItemSelectListener. Both levels get an "all"
 * entry at index 0, so position 0 always means "all", and the reported positions can be passed
 * straight back to getGroupItem and getChildItem.
 */
package com.android.sun.intelligence.module.check.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.android.sun.R;
import com.android.sun.intelligence.module.check.bean.AllCheckScoreBean;
import com.android.sun.intelligence.utils.DeviceUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.view.spinner.NiceSpinner;
import com.android.sun.intelligence.view.spinner.OnBindDataListener;
import com.android.sun.intelligence.view.spinner.SimpleListView;

import java.util.List;

/**
 * 所有检查成绩的下拉框
 */

public class AllCheckScoreSpinner extends NiceSpinner {

    /**
     * Label shown in the collapsed spinner, also inserted as the first entry of each level.
     */
    private static final String DEFAULT_ALL = "全部";
    private SimpleListView<AllCheckScoreBean> leftLV;
    private SimpleListView<AllCheckScoreBean.ItemListBean> rightLV;

    /**
     * Both stay -1 until the user clicks. The group position is set on a left click and the child
     * position on a right click.
     */
    private int mGroupPosition = -1;
    private int mChildPosition = -1;

    //点击的回调
    private OnItemSelectListener onItemSelectListener;

    public AllCheckScoreSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public AllCheckScoreSpinner(Context context) {
        this(context, null);
    }

    public AllCheckScoreSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected View getContentView(Context mContext) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.spinner_all_check_score_layout, null);
        leftLV = v.findViewById(R.id.spinner_all_check_score_leftLV);
        rightLV = v.findViewById(R.id.spinner_all_check_score_rightLV);


        //设置框高度
        int byHeight = DeviceUtils.getDeviceHei(mContext) * 3 / 5;
        leftLV.getLayoutParams().height = byHeight;
        rightLV.getLayoutParams().height = byHeight;
        return v;
    }


    /**
     * Resets the shown text to "all" first. An empty or null list returns early and leaves the
     * previous left-list contents in place.
     */
    public void setList(List<AllCheckScoreBean> list) {
        setText(DEFAULT_ALL);

        if (ListUtils.isEmpty(list)) {
            return;
        }

        // Inserts into the caller's own list. Checking the first name first means that passing the
        // same list again adds no second "all" entry. The first item's name must be non-null,
        // because equals is called on it.
        if (!list.get(0).getName().equals(DEFAULT_ALL)) {
            AllCheckScoreBean temp = new AllCheckScoreBean();
            temp.setName(DEFAULT_ALL);
            list.add(0, temp);
        }
        leftLV.setList(list);

        leftLV.setOnBindDataListener(new OnBindDataListener<AllCheckScoreBean>() {
            @Override
            public String getShowText(int position) {
                AllCheckScoreBean checkScoreBean = list.get(position);
                if (checkScoreBean == null) {
                    return "";
                }
                return checkScoreBean.getName();
            }
        });


        // The listener captures list, the same list object that was given the "all" entry, so its
        // positions match what the user sees.
        leftLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mGroupPosition = position;
                leftLV.setSelectPosition(position);

                // Choosing "all" clears the right list, closes the drop-down and reports group 0,
                // child 0 without touching mChildPosition.
                if (position == 0) {
                    //点了全部
                    rightLV.setList(null);
                    setText(DEFAULT_ALL);
                    dismissDropDown();
                    if (onItemSelectListener != null) {
                        onItemSelectListener.OnItemSelect(AllCheckScoreSpinner.this, 0, 0);
                    }
                    return;
                }


                AllCheckScoreBean checkScoreBean = list.get(position);
                if (checkScoreBean == null) {
                    return;
                }


                final List<AllCheckScoreBean.ItemListBean> itemList = checkScoreBean.getItemList();

                // Adds an "all" child to a non-empty item list that lacks one. This changes the
                // bean's own list, so reopening the same group adds no duplicate.
                if (!ListUtils.isEmpty(itemList) && !DEFAULT_ALL.equals(itemList.get(0).getName())) {
                    AllCheckScoreBean.ItemListBean itemListBean = new AllCheckScoreBean.ItemListBean();
                    itemListBean.setName(DEFAULT_ALL);
                    itemList.add(0, itemListBean);
                }


                rightLV.setList(itemList);

                // A new bind listener and click listener replace the right list's old ones on each
                // group click, so each one reads the itemList of the group picked last.
                rightLV.setOnBindDataListener(new OnBindDataListener<AllCheckScoreBean.ItemListBean>() {
                    @Override
                    public String getShowText(int position) {
                        return itemList.get(position).getName();
                    }
                });


                rightLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int childPosition, long id) {
                        mChildPosition = childPosition;
                        rightLV.setSelectPosition(childPosition);

                        dismissDropDown();
                        // The spinner shows the picked child's name, which is "all" when child 0
                        // is chosen.
                        setText(itemList.get(childPosition).getName());

                        if (onItemSelectListener != null) {
                            onItemSelectListener.OnItemSelect(AllCheckScoreSpinner.this, mGroupPosition, mChildPosition);
                        }
                    }
                });
            }
        });

    }


    /**
     * Reads from the left list, which includes the inserted "all" entry, so index 0 is that entry.
     */
    public AllCheckScoreBean getGroupItem(int groupPosition) {
        return leftLV.getList().get(groupPosition);
    }

    /**
     * Returns null when the group has no children. childPosition counts the "all" prefix, matching
     * the callback's childPosition.
     */
    public AllCheckScoreBean.ItemListBean getChildItem(int groupPosition, int childPosition) {
        final AllCheckScoreBean groupItem = getGroupItem(groupPosition);
        if (groupItem == null || ListUtils.isEmpty(groupItem.getItemList())) {
            return null;
        }

        return groupItem.getItemList().get(childPosition);
    }


    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    /**
     * Left empty so that the base class's data path has no effect; data enters only through
     * setList.
     */
    @Override
    public <T> void attachDataSource(List<T> list) {
    }

    public interface OnItemSelectListener {
        void OnItemSelect(AllCheckScoreSpinner spinner, int groupPosition, int childPosition);
    }


}
