/*
 * Shows the starting screen of search: three buttons that each open SearchActivity for one fixed
 * search type with an empty key, and a list of past search keys read from the host SearchActivity.
 * onAttach keeps the host only when it is a SearchActivity, and onCreateView reads the host's
 * history and fills the list through setSearchListKeyWords. That method builds the adapter once
 * and later only swaps its data. Tapping a history row starts an all-type search with that key. A
 * row's clear icon deletes that key and saves the shorter list through the host, and the clear
 * button clears the host's record and hides the history block.
 */
package com.android.sun.intelligence.module.chat.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.fragment.BaseFragment;
import com.android.sun.intelligence.module.chat.activity.SearchActivity;
import com.android.sun.intelligence.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索功能模块的默认Fragment
 */

public class ChoiceSearchTypeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set only when the attaching context is a SearchActivity. While null, onCreateView leaves the
     * history block unfilled and never attaches the clear button's listener.
     */
    private SearchActivity searchActivity;

    /**
     * Holds the history list and the clear button; setSearchListKeyWords shows it and the clear
     * button hides it.
     */
    private View recordVG;
    private ListView recordLV;
    private TextView clearRecordBtn;
    /**
     * Null until the first setSearchListKeyWords call, which creates it and binds it to recordLV.
     */
    private HistorySearchListAdapter adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SearchActivity) {
            searchActivity = (SearchActivity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_choice_search_type_layout, container, false);
        recordVG = contentView.findViewById(R.id.fragment_choice_search_type_historyVG);
        recordLV = (ListView) contentView.findViewById(R.id.fragment_choice_search_type_historyLV);
        clearRecordBtn = (TextView) contentView.findViewById(R.id.fragment_choice_search_type_clearHistoryLV);
        // An empty history list skips filling, so recordVG keeps whatever visibility the layout
        // gives it.
        if (searchActivity != null) {
            ArrayList<String> historyList = searchActivity.getSearchKeyHistoryList();
            if (!ListUtils.isEmpty(historyList)) {
                recordVG.setVisibility(View.VISIBLE);
                setSearchListKeyWords(historyList);
            }
            clearRecordBtn.setOnClickListener(this);
        }

        contentView.findViewById(R.id.fragment_choice_search_type_chatBtn).setOnClickListener(this);
        contentView.findViewById(R.id.fragment_choice_search_type_groupChatBtn).setOnClickListener(this);
        contentView.findViewById(R.id.fragment_choice_search_type_chatRecordBtn).setOnClickListener(this);

        // Rows exist only after setSearchListKeyWords has created the adapter, so adapter is set
        // whenever this runs; the tapped key is searched across all types.
        recordLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String key = adapter.getItem(position);
                startSearchActivity(SearchActivity.TYPE_SEARCH_ALL, key);
            }
        });
        return contentView;
    }

    /**
     * 搜索记录的刷新
     */
    public void setSearchListKeyWords(ArrayList<String> historyList) {
        // The first call creates the adapter on attachContext and attaches it. Later calls replace
        // the adapter's list reference and refresh the rows instead of building a new adapter.
        if(adapter == null) {
            adapter = new HistorySearchListAdapter(attachContext, historyList);
            recordLV.setAdapter(adapter);
        } else {
            adapter.setListData(historyList);
            adapter.notifyDataSetChanged();
        }

        // Runs for every call, even with a null list, so the clear branch must hide the block
        // after calling this method.
        recordVG.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each type button opens a new SearchActivity with an empty key, leaving the key to be
            // typed there.
            case R.id.fragment_choice_search_type_chatBtn: {   // 联系人
                startSearchActivity(SearchActivity.TYPE_SEARCH_CHAT, "");
            }
            break;
            case R.id.fragment_choice_search_type_groupChatBtn: {   // 群聊
                startSearchActivity(SearchActivity.TYPE_SEARCH_GROUP_CHAT, "");
            }
            break;
            case R.id.fragment_choice_search_type_chatRecordBtn: {  // 聊天记录
                startSearchActivity(SearchActivity.TYPE_SEARCH_CHAT_RECORD, "");
            }
            break;
            // The listener for this button is attached only when searchActivity is non-null. The
            // host record is cleared before the list is emptied, and hiding comes last because
            // setSearchListKeyWords has just made the block visible.
            case R.id.fragment_choice_search_type_clearHistoryLV: {  // 清空记录
                searchActivity.clearSearchRecord();
                setSearchListKeyWords(null);
                recordVG.setVisibility(View.GONE);
            }
            break;
            default:
        }
    }

    public void startSearchActivity(int searchType, String searchKey) {
        // Type and key travel as the extras "EXTRA_SEARCH_TYPE" and "EXTRA_SEARCH_KEY", so
        // SearchActivity must read these exact names.
        Intent searchIntent = new Intent(attachContext, SearchActivity.class);
        searchIntent.putExtra("EXTRA_SEARCH_TYPE", searchType);
        searchIntent.putExtra("EXTRA_SEARCH_KEY", searchKey);
        startActivity(searchIntent);
    }

    /**
     * 搜索历史记录的适配器处理
     */
    private class HistorySearchListAdapter extends BaseAdapter {
        private LayoutInflater mLayoutInflater;
        /**
         * Keeps the reference it is handed, so removals in getView change that same list object.
         */
        public List<String> list;

        HistorySearchListAdapter(Context context, List<String> list) {
            super();
            mLayoutInflater = LayoutInflater.from(context);
            this.list = list;
        }

        void setListData(ArrayList<String> listData) {
            this.list = listData;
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
            final ViewHolder viewHolder;
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.item_single_title_with_clear_layout, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final String title = list.get(position);
            viewHolder.tvTitle.setText(title);

            // The listener is set again on every bind so it captures this row's current position.
            // It removes that entry, redraws the rows and passes the shortened list to the host's
            // saveSearchList. The block stays visible even when the last key is removed.
            viewHolder.ivClearIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    list.remove(position);
                    notifyDataSetChanged();
                    searchActivity.saveSearchList(list);
                }
            });

            return convertView;
        }

        public class ViewHolder {

            View rootView;

            TextView tvTitle;

            ImageView ivClearIcon;

            public ViewHolder(View rootView) {
                this.rootView = rootView;
                // Both ids come from the shared item layout that has a title and a clear icon.
                tvTitle = (TextView) rootView.findViewById(R.id.id_title);
                ivClearIcon = (ImageView) rootView.findViewById(R.id.id_clear_icon);
            }
        }
    }


}
