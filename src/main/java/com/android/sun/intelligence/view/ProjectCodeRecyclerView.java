/*
 * Shows a list of strings in an eight-column grid with one cell per item, using BaseRecyclerView's
 * adapter and holder base types. The first call to setList creates and installs the adapter; later
 * calls swap the list in and refresh. getList therefore returns null only before that first call.
 * The constructors call setList once through init, so the adapter already exists when construction
 * finishes.
 */
package com.android.sun.intelligence.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sun.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取项目代码组件
 */
public class ProjectCodeRecyclerView extends BaseRecyclerView<String> {

    private codeAdapter projectCodeAdapter;

    public ProjectCodeRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public ProjectCodeRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProjectCodeRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Eight cells per row.
        this.setLayoutManager(new GridLayoutManager(context, 8));
        ArrayList<String> list = new ArrayList<>();
        for(int i = 0;i < "".length();i++){
            list.add(String.valueOf("".charAt(i)));
        }
        // Going through setList here creates and installs the adapter during construction, so
        // later setList calls take the update path.
        setList(list);
    }

    @Override
    public void setList(List<String> list) {
        // The first call installs a new adapter and returns, because setAdapter binds from
        // scratch. Later calls reuse the adapter and need notifyDataSetChanged to redraw.
        if (projectCodeAdapter == null) {
            projectCodeAdapter = new codeAdapter(list);
            setAdapter(projectCodeAdapter);
            return;
        }
        projectCodeAdapter.setList(list);
        projectCodeAdapter.notifyDataSetChanged();
    }

    /**
     * Returns whatever list the adapter currently holds, or null if no adapter has been made yet.
     */
    public List<String> getList() {
        return projectCodeAdapter == null ? null : projectCodeAdapter.getList();
    }

    private class codeAdapter extends BaseAdapter<CodeHolder> {

        codeAdapter(List<String> list) {
            super(list);
        }

        @Override
        public void onBindHolder(CodeHolder holder, int position) {
            holder.nameTV.setText(getItem(position));
        }

        @Override
        public CodeHolder onCreateHolder(ViewGroup parent, int viewType) {
            return new CodeHolder(getView(R.layout.item_project_code_layout, parent));
        }
    }

    private class CodeHolder extends ViewHolder {

        TextView nameTV;

        CodeHolder(View itemView) {
            super(itemView);
            nameTV = (TextView) findViewById(R.id.item_project_code_nameTV);
            Typeface typeface = Typeface.createFromAsset(getResources().getAssets(), "");
            nameTV.setTypeface(typeface);
        }
    }
}
