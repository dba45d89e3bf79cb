/*
 * Shows a vertical list of name and content string pairs, one row per pair, with a divider under
 * every row but the last. setList first prunes the two caller lists so that every remaining
 * content entry is non-null and names never outnumber contents. It then builds the adapter on the
 * first call, or hands the new lists to the existing adapter and refreshes it. The adapter reads
 * both lists by the same index, and the row count comes from the name list, so after pruning no
 * bind reads past the end of the content list.
 */
package com.android.sun.intelligence.module.todo.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.view.BaseRecyclerView;

import java.util.List;

public class ConfirmRecyclerView extends BaseRecyclerView {

    /**
     * Created by the first setList call and kept for later calls, so the view's adapter is set
     * only once.
     */
    private ConfirmAdapter confirmAdapter ;

    public ConfirmRecyclerView(Context context) {
        super(context);
        init(context) ;
    }

    public ConfirmRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context) ;
    }

    public ConfirmRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context) ;
    }

    private void init(Context context) {
        // Every constructor ends here, so rows are always stacked top to bottom in normal order.
        this.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    public void setList(List<String> nameList, List<String> contentList) {
        // Removes each null content entry together with the name at the same index, editing the
        // caller's lists in place. Example: contents [a, null, null, b] with names [n0, n1, n2,
        // n3] leave contents [a, b] and names [n0, n3].
        for(int i = 0; i < contentList.size(); i++) {
            if(contentList.get(i) == null) {
                if(i < nameList.size()) {
                    nameList.remove(i);
                }
                contentList.remove(i);
                // Removal shifts the next entry into slot i, so i is stepped back to check that
                // slot again; without it the second of two nulls in a row would be skipped.
                i--;
            }
        }
        if(nameList.size() > contentList.size()) {
            // Keeps only the first contentList.size() names, as a view over the caller's list; for
            // example 3 names and 2 contents give 2 rows.
            nameList = nameList.subList(0, contentList.size());
        }
        /**
         * 刷新适配器
         */
        if(confirmAdapter == null) {
            confirmAdapter = new ConfirmAdapter(nameList, contentList) ;
            this.setAdapter(confirmAdapter);
        } else {
            confirmAdapter.setContactList(nameList, contentList) ;
            confirmAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Description : 适配器
     */
    private class ConfirmAdapter extends RecyclerView.Adapter<ConfirmHolder> {

        private List<String> nameList ;
        private List<String> contentList ;
        private LayoutInflater inflater ;

        ConfirmAdapter(List<String> nameList, List<String> contentList) {
            this.nameList = nameList ;
            this.contentList = contentList ;
            this.inflater = LayoutInflater.from(getContext());
        }

        void setContactList(List<String> nameList, List<String> contentList) {
            this.nameList = nameList ;
            this.contentList = contentList ;
        }

        @Override
        public ConfirmHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ConfirmHolder(inflater.inflate(R.layout.item_comfirm_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(ConfirmHolder holder, int position) {
            String name = nameList.get(position);
            String content = contentList.get(position);
            // A row's texts are shown only when both strings are non-empty; otherwise they are cleared.
            if(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(content)) {
                holder.confirmName.setText(name);
                holder.confirmContent.setText(content);
            } else {
                holder.confirmName.setText("");
                holder.confirmContent.setText("");
            }
            // The divider is hidden under the last row and shown on every other, which also resets
            // recycled holders.
            if (position == nameList.size() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return ListUtils.getCount(nameList) ;
        }

    }

    private class ConfirmHolder extends BaseRecyclerView.ViewHolder {

        private TextView confirmName ;
        private TextView confirmContent ;
        private View divider ;

        ConfirmHolder(View itemView) {
            super(itemView);
            confirmName = (TextView) itemView.findViewById(R.id.confirm_name);
            confirmContent = (TextView) itemView.findViewById(R.id.confirm_content);
            divider = itemView.findViewById(R.id.confirm_item_divider);
        }

    }

}
