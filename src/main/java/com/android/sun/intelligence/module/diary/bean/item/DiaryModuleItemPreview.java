/*
 * Binds one diary module entry into a tree-list row: a no-data hint when the entry is empty,
 * otherwise its text, an optional check box, an entered label and up to twelve image thumbnails in
 * up to three rows. initLayoutId fills imageViewIdList before returning the layout id, and
 * onBindViewHolder indexes that list, so the layout id must be requested before any bind. Tapping
 * the check box flips the bean's checked flag and reports the change, with the parent's module
 * key, to the registered listener. Tapping a thumbnail opens CommonPathPageActivity with every
 * attachment URL and the tapped index.
 */
package com.android.sun.intelligence.module.diary.bean.item;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.BaseActivity;
import com.android.sun.intelligence.base.activity.CommonPathPageActivity;
import com.android.sun.intelligence.module.diary.bean.AttsListBean;
import com.android.sun.intelligence.module.diary.bean.DiaryModuleItemBean;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.treerecyclerview.base.ViewHolder;
import com.android.treerecyclerview.item.TreeItem;

import java.util.ArrayList;
import java.util.List;

public class DiaryModuleItemPreview extends TreeItem<DiaryModuleItemBean> {

    /**
     * Holds the view ids of thumbnail slots 0 to 11 in grid order; the bind loops and the click
     * handlers all assume exactly twelve entries, which initData keeps by clearing before adding.
     */
    private ArrayList<Integer> imageViewIdList = new ArrayList<>();
    private Context context;
    /**
     * May stay null; a check box tap then still flips the bean's checked flag but reports nothing.
     */
    private OnCheckedChangeListener listener;//选中系统收集数据
    public interface OnCheckedChangeListener {
        /**
         * imageId is the entry's id, isChecked the new state, moduleKey the parent
         * DiaryModuleItemParent's key or an empty string for any other parent, and position the
         * row's layout position at click time.
         */
        void onCheckedChanged(String imageId, boolean isChecked, String moduleKey, int position);
    }

    @Override
    protected int initLayoutId() {
        // Filling the id list here is what makes it usable in onBindViewHolder; repeated calls
        // leave it at twelve ids because initData clears it first.
        initData();
        return R.layout.diary_module_item_preview_layout;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder) {
        // An entry counts as empty only when its id, content and attachment list are all empty;
        // any one of them being present shows the content layout, e.g. attachments with no text
        // still show the grid.
        if (TextUtils.isEmpty(data.getId()) && TextUtils.isEmpty(data.getContent()) && ListUtils.isEmpty(data.getAttsList())) {
            viewHolder.setVisible(R.id.ll_no_data_hint, true);
            viewHolder.setVisible(R.id.ll_content_wrapper_layout, false);
        } else {
            viewHolder.setVisible(R.id.ll_no_data_hint, false);
            viewHolder.setVisible(R.id.ll_content_wrapper_layout, true);
            // The font is created from the asset file on every bind rather than kept between
            // binds.
            viewHolder.setTypeface(Typeface.createFromAsset(viewHolder.getView(R.id.tv_title).getContext()
                    .getResources().getAssets(), "code/ds.ttf"));
            viewHolder.setText(R.id.tv_title, data.getContent());
            // System-collected entries show the check box and always hide the entered label; other
            // entries hide the check box and may show the label.
            if (data.isSystemCollect()) {
                viewHolder.setVisible(R.id.id_checkbox, true);
                if (data.isChecked()) {
                    viewHolder.setChecked(R.id.id_checkbox, true);
                } else {
                    viewHolder.setChecked(R.id.id_checkbox, false);
                }
                viewHolder.setOnClickListener(R.id.id_checkbox, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The new state is taken from the bean, not from the check box view, and
                        // written back before the listener runs, so a listener reading the bean
                        // sees the new value.
                        boolean isCurrentChecked = !getData().isChecked();
                        getData().setChecked(isCurrentChecked);
                        if (listener != null) {
                            String moduleKey = "";
                            // Only a DiaryModuleItemParent parent can supply the module key; a row
                            // with any other parent reports an empty string.
                            if(getParentItem() instanceof DiaryModuleItemParent) {
                                moduleKey = ((DiaryModuleItemParent)getParentItem()).getData().getModuleKey();
                            }
                            // getLayoutPosition is read when the tap happens, not when the row was
                            // bound.
                            listener.onCheckedChanged(data.getId(), isCurrentChecked, moduleKey, viewHolder.getLayoutPosition());
                        }
                    }
                });
                //日志的数据不显示已进入
                viewHolder.setVisible(R.id.id_enter_journal_label, false);
            } else {
                viewHolder.setVisible(R.id.id_checkbox, false);
                //新加的为日志的类型时，判断是否已进入
                if(data.getEnter() == null || TextUtils.isEmpty(data.getEnter())) {
                    viewHolder.setVisible(R.id.id_enter_journal_label, false);
                } else {
                    // The entered label shows only for a non-empty enter value other than "0":
                    // null, "" and "0" hide it, "1" shows it.
                    if("0".equals(data.getEnter())) {
                        viewHolder.setVisible(R.id.id_enter_journal_label, false);
                    } else {
                        viewHolder.setVisible(R.id.id_enter_journal_label, true);
                    }
                }
            }

            if (ListUtils.isEmpty(data.getAttsList())) {
                viewHolder.setVisible(R.id.ll_pic_layout, false);
            } else {
                viewHolder.setVisible(R.id.ll_pic_layout, true);
                int len = data.getAttsList().size();
                // The grid caps at twelve slots; with 15 attachments the first 12 fill the slots,
                // though a tap still hands all 15 URLs to the viewer.
                if (len > 12) {
                    len = 12;
                }
                int i;
                for (i = 0; i < len; i++) {
                    viewHolder.setImageBitmap(imageViewIdList.get(i), data.getAttsList().get(i).getUrl());
                    viewHolder.setVisible(imageViewIdList.get(i), true);
                }
                // Walks down from the last slot to len, hiding unused slots so images from an
                // earlier bind of this view do not linger; with len 5 slots 11 to 5 are hidden,
                // with len 12 the loop does not run.
                for (i = 11; i >= len; i--) {
                    viewHolder.setInvisible(imageViewIdList.get(i));
                }
                // Rows are chosen by count: 1 to 4 attachments show row one, 5 to 8 rows one and
                // two, 9 to 12 all three; e.g. 6 attachments show two rows while slots 6 to 11
                // stay hidden.
                if (len <= 4) {
                    viewHolder.setVisible(R.id.ll_pic_layout_1, true);
                    viewHolder.setVisible(R.id.ll_pic_layout_2, false);
                    viewHolder.setVisible(R.id.ll_pic_layout_3, false);
                } else if (len <= 8) {
                    viewHolder.setVisible(R.id.ll_pic_layout_1, true);
                    viewHolder.setVisible(R.id.ll_pic_layout_2, true);
                    viewHolder.setVisible(R.id.ll_pic_layout_3, false);
                } else {
                    viewHolder.setVisible(R.id.ll_pic_layout_1, true);
                    viewHolder.setVisible(R.id.ll_pic_layout_2, true);
                    viewHolder.setVisible(R.id.ll_pic_layout_3, true);
                }
            }

            viewHolder.getView(R.id.ll_content_wrapper_layout).getContext();
            // Handlers are attached for all twelve slots on each bind, including the hidden ones.
            initImageClick(viewHolder);
        }
    }

    /**
     * All twelve slots get a click handler. Each handler passes its slot index, which is
     * also the index into the full attachment list.
     */
    private void initImageClick(final ViewHolder viewHolder) {
        viewHolder.setOnClickListener(R.id.iv_pic_1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickImage(viewHolder.getView(R.id.ll_content_wrapper_layout).getContext(), 0);
            }
        });
        viewHolder.setOnClickListener(R.id.iv_pic_2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickImage(viewHolder.getView(R.id.ll_content_wrapper_layout).getContext(), 1);
            }
        });
        viewHolder.setOnClickListener(R.id.iv_pic_3, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickImage(viewHolder.getView(R.id.ll_content_wrapper_layout).getContext(), 2);
            }
        });
        viewHolder.setOnClickListener(R.id.iv_pic_4, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickImage(viewHolder.getView(R.id.ll_content_wrapper_layout).getContext(), 3);
            }
        });
        viewHolder.setOnClickListener(R.id.iv_pic_5, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickImage(viewHolder.getView(R.id.ll_content_wrapper_layout).getContext(), 4);
            }
        });
        viewHolder.setOnClickListener(R.id.iv_pic_6, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickImage(viewHolder.getView(R.id.ll_content_wrapper_layout).getContext(), 5);
            }
        });
        viewHolder.setOnClickListener(R.id.iv_pic_7, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickImage(viewHolder.getView(R.id.ll_content_wrapper_layout).getContext(), 6);
            }
        });
        viewHolder.setOnClickListener(R.id.iv_pic_8, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickImage(viewHolder.getView(R.id.ll_content_wrapper_layout).getContext(), 7);
            }
        });
        viewHolder.setOnClickListener(R.id.iv_pic_9, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickImage(viewHolder.getView(R.id.ll_content_wrapper_layout).getContext(), 8);
            }
        });
        viewHolder.setOnClickListener(R.id.iv_pic_10, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickImage(viewHolder.getView(R.id.ll_content_wrapper_layout).getContext(), 9);
            }
        });
        viewHolder.setOnClickListener(R.id.iv_pic_11, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickImage(viewHolder.getView(R.id.ll_content_wrapper_layout).getContext(), 10);
            }
        });
        viewHolder.setOnClickListener(R.id.iv_pic_12, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickImage(viewHolder.getView(R.id.ll_content_wrapper_layout).getContext(), 11);
            }
        });
    }

    /**
     * Rebuilds the URL list from the full attachment list on each tap, in slot order, so index i
     * opens attachment i. The context comes from the row's view and is cast to BaseActivity, so
     * the row must live in a BaseActivity or the cast throws ClassCastException.
     */
    private void clickImage(Context context, int index) {
        ArrayList<String> picList = new ArrayList<>();
        List<AttsListBean> imgList = data.getAttsList();
        for (int i = 0; i < imgList.size(); i++) {
            picList.add(imgList.get(i).getUrl());
        }
        CommonPathPageActivity.enterActivity((BaseActivity) context, picList, index);
    }

    /**
     * The position of each id in the list is the slot index used by the bind loops and the click
     * handlers.
     */
    private void initData() {
        imageViewIdList.clear();
        imageViewIdList.add(R.id.iv_pic_1);
        imageViewIdList.add(R.id.iv_pic_2);
        imageViewIdList.add(R.id.iv_pic_3);
        imageViewIdList.add(R.id.iv_pic_4);
        imageViewIdList.add(R.id.iv_pic_5);
        imageViewIdList.add(R.id.iv_pic_6);
        imageViewIdList.add(R.id.iv_pic_7);
        imageViewIdList.add(R.id.iv_pic_8);
        imageViewIdList.add(R.id.iv_pic_9);
        imageViewIdList.add(R.id.iv_pic_10);
        imageViewIdList.add(R.id.iv_pic_11);
        imageViewIdList.add(R.id.iv_pic_12);
    }

    //选中系统收集
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        // Replaces any earlier listener; passing null stops check box reports.
        this.listener = listener;
    }
}
