/*
 * Shows a list of Parcelable items and returns the user's pick to the caller as an ArrayList under
 * RESULT_CHOICE. Intent extras choose single or multiple choice and a one-line or two-line row
 * layout. Subclasses supply data through setList and row text through getShowText and
 * getSecondLineText. Chosen positions live in choicePositionList, which row binding, click
 * handling and result building all read. In single choice a tap returns at once; in multiple
 * choice the menu item added in onCreateOptionsMenu returns the result.
 */
package com.android.sun.intelligence.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户选择相关的数据时的界面<br/>
 * 对于单选类型:不展示确定按钮，点击某项数据，直接跳转返回<br/>
 * 对于多选：展示确定按钮
 */

public abstract class SimpleListChoiceActivity<T extends Parcelable> extends CommonAfterLoginActivity {
    /**
     * 是否是单选
     */
    public static final String EXTRA_IS_SINGLE_CHOICE = "EXTRA_IS_SINGLE_CHOICE";
    /**
     * 是否展示成单选的样式
     */
    public static final String EXTRA_IS_SINGLE_VIEW = "EXTRA_IS_SINGLE_VIEW";
    /**
     * Result Intent key; its value is the ArrayList built by getChoiceList.
     */
    public static final String RESULT_CHOICE = "RESULT_CHOICE";
    private ListView choiceLV;
    private View emptyView;
    private boolean isSingleChoice;
    private boolean isSingleView;
    /**
     * Chosen adapter positions, in the order they were added. getView reads it to mark rows,
     * onItemClick reads its first entry as the previous single choice, and getChoiceList maps it
     * to items.
     */
    private List<Integer> choicePositionList = new ArrayList<>();
    private DefaultAdapter<T> adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list_choice_layout);
        choiceLV = (ListView) findViewById(R.id.activity_simple_list_choice_listView);
        // Both extras default to true, so a plain Intent gives single choice with one-line rows.
        isSingleChoice = getIntent().getBooleanExtra(EXTRA_IS_SINGLE_CHOICE, true);
        isSingleView = getIntent().getBooleanExtra(EXTRA_IS_SINGLE_VIEW, true);
        emptyView = findViewById(R.id.activity_simple_list_choice_emptyView);
        // The ListView's own checked state matters only for one-line rows, where
        // updateChoicePositionList merges it into choicePositionList.
        choiceLV.setChoiceMode(isSingleChoice ? AbsListView.CHOICE_MODE_SINGLE : AbsListView.CHOICE_MODE_MULTIPLE);

        choiceLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In single choice, the earlier row's state icon is cleared by hand, because it is
                // found only through the position tag set in getView.
                if (isSingleChoice && !ListUtils.isEmpty(choicePositionList)) {
                    int prePosition = choicePositionList.get(0);
                    if (prePosition != position) {
                        // 将前一个选中取消选中状态
                        ImageView preStateIV = (ImageView) parent.findViewWithTag(prePosition);
                        if (preStateIV != null) {
                            preStateIV.setSelected(false);
                            preStateIV.setActivated(false);
                        }
                    }
                }
                // Two-line rows get no help from the ListView's checked state, so the icon and
                // choicePositionList are toggled together here.
                if (!isSingleView) {
                    // 如果不是单个View，设置item内部的状态
                    TwoLineHolder holder = (TwoLineHolder) view.getTag();
                    if (holder.stateIV.isSelected()) {
                        holder.stateIV.setSelected(false);
                        // 从列表中删除这个position
                        choicePositionList.remove(choicePositionList.indexOf(position));
                    } else {
                        holder.stateIV.setSelected(true);
                        choicePositionList.add(position);
                    }
                }

                // Example: tapping row 3 after row 1 leaves [3] and finishes the screen at once,
                // so a single choice never reaches the menu.
                if (isSingleChoice) {
                    // 单选只保留这个position，并直接返回结果
                    choicePositionList.clear();
                    choicePositionList.add(position);
                    setChoiceResult();
                }

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only multiple choice gets the always-visible confirm item; single choice returns on tap.
        if (!isSingleChoice) {
            menu.add(R.string.determine).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * 添加选中位置
     *
     * @param index 该index索引位置必须合法
     */
    public void addChoiceIndex(int index) {
        // Negative and repeated indexes are ignored. In single choice a new index replaces the old
        // one, so calling this before setList preselects the rows that getView marks.
        if (index < 0 || choicePositionList.contains(index)) return;
        if (isSingleChoice) {
            choicePositionList.clear();
        }
        choicePositionList.add(index);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any selected menu item ends the screen with the current choices.
        setChoiceResult();
        return super.onOptionsItemSelected(item);
    }

    public void setChoiceResult() {
        Intent data = new Intent();
        data.putParcelableArrayListExtra(RESULT_CHOICE, getChoiceList());
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * 设置列表的数据
     *
     * @param list 可以是空集合
     */
    public void setList(List<T> list) {
        // A null or empty list shows the empty view and keeps the old adapter, if there is one,
        // behind the hidden list.
        if (ListUtils.isEmpty(list)) {
            emptyView.setVisibility(View.VISIBLE);
            choiceLV.setVisibility(View.GONE);
        } else {
            choiceLV.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // The adapter is created on the first non-empty list and reused after that, so choice
            // mode and the click listener stay bound to one adapter.
            if (adapter == null) {
                adapter = new DefaultAdapter<>(list);
                choiceLV.setAdapter(adapter);
            } else {
                adapter.setList(list);
                adapter.notifyDataSetChanged();
            }
        }
    }

    public List<T> getList() {
        if (adapter == null) return null;
        return adapter.getList();
    }

    /**
     * 展示的文字
     */
    public abstract CharSequence getShowText(int position);

    /**
     * 有第二行文字需要展示时，复写此方法
     */
    public CharSequence getSecondLineText(int position) {
        return null;
    }

    /**
     * For two-line rows choicePositionList is already kept by onItemClick. For one-line rows,
     * positions the ListView reports as checked are appended without duplicates, after the
     * existing entries.
     */
    private List<Integer> updateChoicePositionList() {
        if (!isSingleView) return choicePositionList;
        SparseBooleanArray array = choiceLV.getCheckedItemPositions();
        int size = array.size();
        for (int i = 0; i < size; i++) {
            if (array.valueAt(i) && !choicePositionList.contains(array.keyAt(i))) {
                choicePositionList.add(array.keyAt(i));
            }
        }
        return choicePositionList;
    }

    public ArrayList<T> getChoiceList() {
        updateChoicePositionList();
        ArrayList<T> list = new ArrayList<>();
        // Example: with data [A, B, C] and positions [2, 0], the result is [C, A], in choosing
        // order.
        for (int i : choicePositionList) {
            list.add(getList().get(i));
        }
        return list;
    }

    private class TwoLineHolder {
        TextView firstTV;
        TextView secondTV;
        ImageView stateIV;
    }

    private class SingleHolder {
        TextView nameTV;
        ImageView stateIV;
    }

    /**
     * Binds the subclass's list to rows and takes each row's text from the outer activity's
     * getShowText and getSecondLineText.
     */
    private class DefaultAdapter<T> extends BaseAdapter {
        private List<T> list;
        private LayoutInflater inflater;

        DefaultAdapter(List<T> list) {
            this.list = list;
            inflater = LayoutInflater.from(SimpleListChoiceActivity.this);
        }

        public List<T> getList() {
            return list;
        }

        public void setList(List<T> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public T getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // isSingleView picks the one-line or two-line row layout and the matching holder type.
            if (isSingleView) return getSingleView(convertView, position, parent);
            return getOtherView(convertView, position, parent);
        }

        private View getSingleView(View convertView, int position, ViewGroup parent) {
            SingleHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_simple_choice_layout, parent, false);
                holder = new SingleHolder();
                holder.nameTV = (TextView) convertView.findViewById(R.id.item_simple_choice_nameTV);
                holder.stateIV = (ImageView) convertView.findViewById(R.id.item_simple_choice_stateIV);
                convertView.setTag(holder);
            } else {
                holder = (SingleHolder) convertView.getTag();
            }
            holder.nameTV.setText(getShowText(position));
            if (choicePositionList.contains(position)) {
                holder.stateIV.setSelected(true);
            } else {
                holder.stateIV.setSelected(false);
            }
            // This tag is the position that onItemClick's findViewWithTag looks up to clear the
            // previous choice.
            holder.stateIV.setTag(position);
            return convertView;
        }

        private View getOtherView(View convertView, int position, ViewGroup parent) {
            TwoLineHolder holder;
            if (convertView == null) {
                holder = new TwoLineHolder();
                convertView = inflater.inflate(R.layout.item_simple_choice_2_layout, parent, false);
                holder.firstTV = (TextView) convertView.findViewById(R.id.item_simple_choice_2_firstTV);
                holder.secondTV = (TextView) convertView.findViewById(R.id.item_simple_choice_2_secondTV);
                holder.stateIV = (ImageView) convertView.findViewById(R.id.item_simple_choice_2_choiceIV);
                convertView.setTag(holder);
            } else {
                holder = (TwoLineHolder) convertView.getTag();
            }
            // The tag is reset on every bind because recycled rows would otherwise keep an old
            // position.
            holder.stateIV.setTag(position);
            holder.firstTV.setText(getShowText(position));
            holder.secondTV.setText(getSecondLineText(position));
            if (choicePositionList.contains(position)) {
                holder.stateIV.setSelected(true);
            } else {
                holder.stateIV.setSelected(false);
            }
            return convertView;
        }
    }
}
