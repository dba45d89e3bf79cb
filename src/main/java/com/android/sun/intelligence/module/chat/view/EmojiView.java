/*
 * Splits the emoji list from EmojiHelper into pager pages, each a grid of at most DEFAULT_COUNT
 * emojis. The adapter reads the list once when built, rounds the page count up, and builds each
 * page view only when the pager first asks for it. Pages are cached per position through weak
 * references, so a view that has been garbage-collected is rebuilt on demand. The listener from
 * setOnItemClickListener is handed to each grid as it is built, so it reaches only pages built
 * after it is set.
 */
package com.android.sun.intelligence.module.chat.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.sun.R;
import com.android.sun.intelligence.module.chat.view.gif.EmojiHelper;
import com.android.sun.intelligence.module.chat.view.gif.EmojiRecyclerView;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.view.BaseRecyclerView;

import java.lang.ref.WeakReference;
import java.util.List;

public class EmojiView extends ViewPager {

    private EmojiHelper emojiHelper;
    private BaseRecyclerView.OnItemClickListener itemClickListener;


    public EmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EmojiView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        setCurrentItem(0);
        emojiHelper = EmojiHelper.getInstance(context);
        setAdapter(new ExpressionAdapter());
    }

    private class ExpressionAdapter extends PagerAdapter {
        private SparseArray<WeakReference<View>> cacheList = new SparseArray<>();
        private List<String> emojiList;
        private int pageCount = 0;

        ExpressionAdapter() {
            emojiList = emojiHelper.getEmojiList();
            // Multiplying by 1f forces float division so ceil keeps a partial last page: if
            // DEFAULT_COUNT were 20, 50 emojis give 2.5, rounded up to 3 pages. An empty list
            // gives 0 pages.
            pageCount = (int) Math.ceil(ListUtils.getCount(emojiList) * 1f / EmojiHelper.DEFAULT_COUNT);
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only a cached view that is still alive is removed from the container; its weak
            // reference stays in the cache for reuse.
            if (cacheList.size() == 0 || cacheList.get(position) == null) {
                return;
            }

            View gridView = cacheList.get(position).get();
            if (gridView == null) {
                return;
            }
            container.removeView(gridView);
        }

        /**
         * Returns the cached view while its reference still holds; otherwise initRecyclerView
         * inflates a new page, which also replaces the cache entry.
         */
        private View getRecyclerView(int position) {
            if (cacheList.size() == 0) {
                return initRecyclerView(position);
            } else {
                WeakReference<View> weakReference = cacheList.get(position);
                if (weakReference == null) {
                    return initRecyclerView(position);
                }

                View pageView = weakReference.get();
                if (pageView == null) {
                    return initRecyclerView(position);
                }
                return pageView;
            }
        }

        private View initRecyclerView(int position) {
            // The pager supplies layout params but the view is not attached here; instantiateItem
            // adds it.
            View pageView = LayoutInflater.from(getContext()).inflate(R.layout.item_emotion_gridview_layout, EmojiView.this, false);
            EmojiRecyclerView recyclerView = (EmojiRecyclerView) pageView.findViewById(R.id.item_emotion_emotionGV);
            recyclerView.setList(getList(position));
            cacheList.put(position, new WeakReference<View>(pageView));
            if (itemClickListener != null) {
                recyclerView.setOnItemClickListener(itemClickListener);
            }
            return pageView;
        }

        private List<String> getList(int position) {
            // If DEFAULT_COUNT were 20, page 2 covers indexes 40 to 59, with the end clamped to
            // the list size on the last page. subList returns a view backed by emojiList.
            int startIndex = position * EmojiHelper.DEFAULT_COUNT;
            int endIndex = startIndex + EmojiHelper.DEFAULT_COUNT;
            if (endIndex > ListUtils.getCount(emojiList)) {
                endIndex = ListUtils.getCount(emojiList);
            }
            return emojiList.subList(startIndex, endIndex);
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View recyclerView = getRecyclerView(position);
            // A cached view still attached to a parent is not added again, because addView throws
            // IllegalStateException for a child that already has a parent.
            if (recyclerView.getParent() == null) {
                container.addView(recyclerView);
            }
            return recyclerView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is keyed by its own view, which instantiateItem returns as the page
            // object.
            return view == object;
        }
    }

    public void setOnItemClickListener(BaseRecyclerView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public List<String> getEmojiList() {
        // Null when no adapter is set. Otherwise this casts to ExpressionAdapter, the only adapter
        // type init sets.
        return getAdapter() == null ? null : ((ExpressionAdapter) getAdapter()).emojiList;
    }
}
