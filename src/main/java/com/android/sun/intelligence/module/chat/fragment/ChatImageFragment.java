/*
 * Shows the image messages of one chat grouped by year and month, newest first. loadData queries
 * Realm in descending order and buckets each message into a LinkedHashMap keyed by its "yyyy-MM"
 * string. Each bucket becomes an ImageBean, and the outer ListView shows one row per month. Each
 * row holds a four-column RecyclerView grid driven by ChatImageGridAdapter. Tapping a cell opens
 * LargePageActivity with the chat id, the tapped message id and a descending sort flag.
 */
package com.android.sun.intelligence.module.chat.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.base.fragment.BaseFragment;
import com.android.sun.intelligence.bitmap.BitmapCreator;
import com.android.sun.intelligence.module.chat.activity.LargePageActivity;
import com.android.sun.intelligence.module.chat.bean.ChatBean;
import com.android.sun.intelligence.module.chat.enumerate.BodyType;
import com.android.sun.intelligence.utils.DateTool;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.view.BaseRecyclerView;
import com.android.sun.intelligence.view.DividerGridItemDecoration;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * function：聊天的图片界面，按年月分组显示
 */
public class ChatImageFragment extends BaseFragment {

    private ListView listView;

    private View emptyView;

    private ChatImageListAdapter imageListAdapter;

    /**
     * Taken from the application each time loadData runs and used for the image query.
     */
    private Realm realm;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_image_layout, container, false);
        listView = (ListView) view.findViewById(R.id.fragment_chat_image_listView);
        emptyView = view.findViewById(R.id.fragment_chat_image_emptyView);
        loadData();        // 进行数据加载
        return view;
    }

    /**
     * 加载数据
     */
    private void loadData() {
        realm = MyApplication.getInstance().getRealm();
        Bundle bundle = getArguments();
        String chatId = bundle.getString("EXTRA_CHAT_ID");
        if (TextUtils.isEmpty(chatId)) {
            return;
        }
        // 保持查询结果的倒序，使月份分组按时间排列
        Map<String, List<ChatBean>> chatMap = new LinkedHashMap<>();
        RealmResults<ChatBean> result = ChatBean.findChatImageList(realm, chatId, Sort.DESCENDING);
        // The result count is an upper bound on the number of month groups, so it serves as the
        // capacity.
        List<ImageBean> imageList = new ArrayList<>(ListUtils.getCount(result));
        ChatBean item;
        String yearMonth;
        List<ChatBean> list;
        for (int i = 0, size = ListUtils.getCount(result); i < size; i++) {
            item = result.get(i);
            // Items with no positive timestamp are skipped because they cannot be given a month.
            if (item == null || item.getTimeStamp() <= 0L) {
                continue;
            }
            yearMonth = DateTool.getTime(new Date(item.getTimeStamp()), "yyyy-MM");
            if (TextUtils.isEmpty(yearMonth)) {
                continue;
            }
            // Gets an existing month's list or creates one. Putting an existing key again does not
            // move it in a LinkedHashMap, so the month order holds.
            if (chatMap.containsKey(yearMonth)) {
                list = chatMap.get(yearMonth);
            } else {
                list = new ArrayList<>();
            }
            list.add(item);
            chatMap.put(yearMonth, list);
        }
        for (Map.Entry<String ,List<ChatBean>> entry : chatMap.entrySet()) {
            imageList.add(new ImageBean(entry.getKey(), entry.getValue()));
        }
        if (ListUtils.isEmpty(imageList)) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // The adapter is created and attached once. Later loads replace its list and call
            // notifyDataSetChanged.
            if (imageListAdapter == null) {
                imageListAdapter = new ChatImageListAdapter(imageList);
                listView.setAdapter(imageListAdapter);
            } else {
                imageListAdapter.setImageList(imageList);
                imageListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 构造Fragment对象
     * @return Fragment对象
     */
    public static ChatImageFragment getInstance(String chatId) {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_CHAT_ID", chatId);
        ChatImageFragment fragment = new ChatImageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 按月分组的图片列表适配器
     */
    private class ChatImageListAdapter extends BaseAdapter {
        // 图片集合
        private List<ImageBean> imageList;

        private LayoutInflater inflater;

        private Drawable itemDecorationDrawable;

        ChatImageListAdapter(List<ImageBean> imageList) {
            this.imageList = imageList;
            inflater = LayoutInflater.from(attachContext);
            // The divider drawable is loaded once and its bounds are set to its intrinsic size.
            // Every row's grid decoration shares it.
            itemDecorationDrawable = ContextCompat.getDrawable(attachContext, R.drawable.divider_chat_image);
            if (itemDecorationDrawable != null) {
                itemDecorationDrawable.setBounds(0, 0, itemDecorationDrawable.getIntrinsicWidth(), itemDecorationDrawable.getIntrinsicHeight());
            }
        }

        public List<ImageBean> getImageList() {
            return imageList;
        }

        public void setImageList(List<ImageBean> imageList) {
            this.imageList = imageList;
        }

        @Override
        public int getCount() {
            return ListUtils.getCount(imageList);
        }

        @Override
        public ImageBean getItem(final int i) {
            // Negative or out-of-range positions return null, and getView then returns the row
            // unbound.
            if (i < 0 || i >= getCount()) {
                return null;
            }
            return imageList.get(i);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // The four-column layout manager and the divider decoration are attached only when a
            // row is inflated, so a recycled row never gets a second decoration.
            if (view == null) {
                view = inflater.inflate(R.layout.item_chat_image_1_layout, viewGroup, false);
                holder = new ViewHolder();
                holder.monthTV = (TextView) view.findViewById(R.id.item_chat_image_1_monthTV);
                holder.imageRV = (BaseRecyclerView) view.findViewById(R.id.item_chat_image_1_imageGV);
                holder.imageRV.setLayoutManager(new GridLayoutManager(attachContext, 4));
                DividerGridItemDecoration itemDecoration = new DividerGridItemDecoration(attachContext);
                itemDecoration.setDivider(itemDecorationDrawable);
                holder.imageRV.addItemDecoration(itemDecoration);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // ViewHolder数据加载
            final ImageBean imageBean = getItem(i);
            if (imageBean == null) {
                return view;
            }
            holder.monthTV.setText(imageBean.getMonthTime());
            // A new grid adapter and click listener are set on every bind. The listener captures
            // this row's ImageBean, so a grid position maps into that month's list.
            holder.imageRV.setAdapter(new ChatImageGridAdapter(imageBean.getChatList()));
            holder.imageRV.setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, View view, int position) {
                    List<ChatBean> chatList = imageBean.getChatList();
                    if (ListUtils.isEmpty(chatList)) {
                        return;
                    }
                    // 打开大图模式进行浏览
                    Intent intent = new Intent(attachContext, LargePageActivity.class);
                    // Passes false for EXTRA_SORT_ASCENDING, matching the descending query used to
                    // build the grid.
                    intent.putExtra("EXTRA_CHAT_ID", getArguments().getString("EXTRA_CHAT_ID"));
                    // The position indexes the same month list the grid adapter shows, so it names
                    // the tapped image's message.
                    intent.putExtra("EXTRA_MSG_ID", chatList.get(position).getMessageId());
                    intent.putExtra("EXTRA_SORT_ASCENDING", false);
                    startActivity(intent);
                }
            });
            return view;
        }

        private class ViewHolder {
            TextView monthTV;
            BaseRecyclerView imageRV;
        }
    }

    /**
     * 图片的数据模型
     */
    private class ImageBean {
        // 月份
        String monthTime;
        // 聊天信息
        List<ChatBean> chatList;

        String getMonthTime() {
            return monthTime;
        }

        public void setMonthTime(String monthTime) {
            this.monthTime = monthTime;
        }

        public List<ChatBean> getChatList() {
            return chatList;
        }

        public void setChatList(List<ChatBean> chatList) {
            this.chatList = chatList;
        }

        public ImageBean(String monthTime, List<ChatBean> chatList) {
            this.monthTime = monthTime;
            this.chatList = chatList;
        }
    }

    /**
     * 图片浏览
     */
    private class ChatImageGridAdapter extends RecyclerView.Adapter<ImageViewHolder> {
        private List<ChatBean> chatList;

        private int imageSize;

        ChatImageGridAdapter(List<ChatBean> chatList) {
            this.chatList = chatList;
            Resources resources = getResources();
            imageSize = resources.getDimensionPixelOffset(R.dimen.sun_90);
        }

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each cell is an ImageView created in code, sized imageSize by imageSize and
            // centre-cropped. onBindViewHolder casts itemView back to ImageView.
            ImageView imageView = new ImageView(attachContext);
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(imageSize, imageSize);
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new ImageViewHolder(imageView);
        }

        @Override
        public void onBindViewHolder(ImageViewHolder holder, int position) {
            ChatBean chatBean = chatList.get(position);
            String thumbUrl;
            // IMAGE messages use their thumbnail URL; any other body type takes the URL of its
            // share bean.
            if (chatBean.getBodyType().equals(BodyType.IMAGE.getBodyType())) {
                thumbUrl = chatBean.getImageBean().getThumbnailUrl();
            } else {
                thumbUrl = chatBean.getShareBean().getUrl();
            }
            // An empty URL falls back to the image bean's full-size artwork URL.
            if (TextUtils.isEmpty(thumbUrl)) {
                thumbUrl = chatList.get(position).getImageBean().getArtworkUrl();
            }
            // Loads the image resized to the cell size and centre-cropped, showing the failure
            // placeholder if loading fails.
            BitmapCreator.with(attachContext).load(thumbUrl).resize(imageSize, imageSize).centerCrop().error(R.mipmap.photo_medium_fail).into((ImageView) holder.itemView);
        }

        @Override
        public int getItemCount() {
            return ListUtils.getCount(chatList);
        }
    }

    /**
     * 图片的ViewHolder
     */
    private class ImageViewHolder extends BaseRecyclerView.ViewHolder {

        ImageViewHolder(View itemView) {
            super(itemView);
        }

    }

}
