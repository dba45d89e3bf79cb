/*
 * Edits a list of strings as a grid of single-line numeric text boxes and writes every edit
 * straight back into that list. setList wraps the list in an InputAdapter on the first call and
 * swaps it in on later calls. getInputContent and getList both read that same list object, so they
 * reflect what the user has typed. Each getView call builds a fresh EditText seeded from its item,
 * limited to 10 characters of digits, '.' and '-', and watched so that each change replaces the
 * item at its position.
 */
package com.android.sun.intelligence.module.parallel.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.android.sun.R;
import com.android.sun.intelligence.module.parallel.util.ParallelUtil;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.view.NoScrollGridView;

import java.util.List;

public class InputRecyclerView extends NoScrollGridView {

    private InputAdapter inputAdapter;

    public InputRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public InputRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InputRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {}

    public void setList(List<String> list) {
        if (inputAdapter == null) {
            inputAdapter = new InputAdapter(list);
            setAdapter(inputAdapter);
        } else {
            inputAdapter.setList(list);
            inputAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取输入的结果
     * @return 输入的结果
     */
    public String getInputContent() {
        // Before any setList this returns the literal "[]" without calling ParallelUtil; after
        // that, formatting is left to ParallelUtil.formatRecord.
        if (inputAdapter == null) return "[]";
        return ParallelUtil.formatRecord(inputAdapter.getList());
    }

    public List<String> getList() {
        // This is the adapter's own list, the one the text watchers write into; it is null before
        // the first setList.
        return inputAdapter == null ? null : inputAdapter.getList();
    }

    private class InputAdapter extends BaseAdapter {
        private List<String> list;

        public InputAdapter(List<String> list) {
            this.list = list;
        }

        public List<String> getList() {
            return list;
        }

        public void setList(List<String> list) {
            // Only the reference is replaced; the caller must then call notifyDataSetChanged, as
            // setList does.
            this.list = list;
        }

        private EditText getEditText() {
            EditText editText = new EditText(getContext());
            editText.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
            editText.setMinWidth(getResources().getDimensionPixelOffset(R.dimen.sun_155));
            editText.setMinHeight(getResources().getDimensionPixelOffset(R.dimen.sun_32));
            editText.setBackgroundColor(Color.WHITE);
            editText.setTextColor(Color.BLACK);
            editText.setGravity(Gravity.CENTER);
            editText.setSingleLine();
            InputFilter[] arrayOfFilter = new InputFilter[1];
            // Limits each box to 10 characters.
            arrayOfFilter[0] = new InputFilter.LengthFilter(10);
            editText.setFilters(arrayOfFilter);
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // 设置只能输入数字、小数点或负号
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            // The key listener, set after the input type, decides which characters are accepted;
            // it checks characters, not their order, so a value such as "1-." is accepted.
            editText.setKeyListener(DigitsKeyListener.getInstance("1234567890.-"));
            return editText;
        }

        @Override
        public int getCount() {
            return ListUtils.getCount(list);
        }

        @Override
        public String getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // convertView is never reused, so every call creates a new EditText with a new
            // watcher.
            EditText editText = getEditText();
            editText.setText(getItem(position));
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) { }

                @Override
                public void afterTextChanged(Editable s) {
                    // The watcher writes into the adapter's current list at the position captured
                    // when the box was built, so the list must support set. Example: changing the
                    // box at position 2 of ["1","2","3"] from "3" to "3.5" makes the list
                    // ["1","2","3.5"].
                    getList().set(position, s.toString());
                }
            });
            return editText;
        }
    }
}
