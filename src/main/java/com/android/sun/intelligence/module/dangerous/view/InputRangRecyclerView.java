/*
 * Shows a list of InPutRangBean rows, each with a fill-in first item, an optional plain second
 * item, and an image thumbnail with a count. setList creates the adapter on its first call and
 * only swaps its data afterwards. onBindHolder fills each row from its bean and wires click
 * listeners. These listeners write the selection back into the beans and pass image and confirm
 * clicks, with the row position, to the host's listeners. Inside a row, the two items act as a
 * pair: selecting one clears the other, and tapping a selected item clears both it and the row's
 * flag.
 */
package com.android.sun.intelligence.module.dangerous.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.bitmap.BitmapManager;
import com.android.sun.intelligence.module.dangerous.bean.InPutItemBean;
import com.android.sun.intelligence.module.dangerous.bean.InPutRangBean;
import com.android.sun.intelligence.module.dangerous.bean.RangBean;
import com.android.sun.intelligence.module.supervision.view.FullyLinearLayoutManager;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.view.BaseRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 带输入框的Rang列表
 */

public class InputRangRecyclerView extends BaseRecyclerView<InPutRangBean> {

    /**
     * Null until the first setList call. notifyDataSetChanged does nothing before then, and
     * getList dereferences it, so setList must run before getList.
     */
    private InspectionAdapter inspectionAdapter;
    /**
     * Read only when the image is clicked, so it may be set before or after binding; while null,
     * image clicks are ignored.
     */
    private OnAddImageListener onAddImageListener;
    /**
     * Read only when the confirm button is clicked; while null, the click is ignored and the
     * editor's text is not read.
     */
    private OnClickInputSureListener onClickInputSureListener;

    /**
     * Every constructor calls this right after super, so the layout manager is in place before
     * setList attaches an adapter.
     */
    protected void init(Context context) {
        setLayoutManager(new FullyLinearLayoutManager(context));
        Log.e("InputRangRecyclerView", "setLayoutManager");
    }

    /**
     * Refreshes all rows from the beans as they are now; has no effect until setList has created
     * the adapter.
     */
    public void notifyDataSetChanged(){
        if (inspectionAdapter != null){
            inspectionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Caches the views of item_input_rang_list_layout. The first item uses an EditableTextView and
     * the second a plain TextView.
     */
    private class InspectionViewHolder extends ViewHolder {

        private LinearLayout content1;// 内容条目1
        private ImageView checkIv1;
        private EditableTextView editableTextView1;
        private LinearLayout content2;// 内容条目2
        private ImageView checkIv2;
        private TextView TextView2;
        private ImageView addImage;// 添加图片
        private TextView imageCount;// 图片数量

        InspectionViewHolder(View itemView) {
            super(itemView);
            checkIv1 = (ImageView) itemView.findViewById(R.id.id_check_1_iv);
            checkIv2 = (ImageView) itemView.findViewById(R.id.id_check_2_iv);
            editableTextView1 = (EditableTextView) itemView.findViewById(R.id.id_text_1_tv);
            TextView2 = (TextView) itemView.findViewById(R.id.id_text_2_tv);
            addImage = (ImageView) itemView.findViewById(R.id.id_image);
            imageCount = (TextView) itemView.findViewById(R.id.id_image_count);
            content1 = (LinearLayout) itemView.findViewById(R.id.id_content_layout_1);
            content2 = (LinearLayout) itemView.findViewById(R.id.id_content_layout_2);
        }

    }

    private class InspectionAdapter extends BaseAdapter<InspectionViewHolder> {

        InspectionAdapter(List<InPutRangBean> list) {
            super(list);
        }

        @Override
        public InspectionViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            return new InspectionViewHolder(getView(R.layout.item_input_rang_list_layout, parent));
        }

        @Override
        public void onBindHolder(final InspectionViewHolder holder, final int position) {
            final InPutRangBean bean = getItem(position);
            if (bean == null) {
                return;
            }
            // Both branches set the image and the count, because holders are recycled and would
            // otherwise keep the previous row's state. For example, three images show the first
            // URL and the text "3张".
            if (!ListUtils.isEmpty(bean.getImageList())) {
                holder.imageCount.setVisibility(View.VISIBLE);
                BitmapManager.display(bean.getImageList().get(0).getUrl(), holder.addImage);
                holder.imageCount.setText(bean.getImageList().size() + "张");
            } else {
                holder.addImage.setImageResource(R.mipmap.add_to_pic);
                holder.imageCount.setVisibility(View.GONE);
            }
            // Assumes every bean has at least one input item; an empty getInPutItemList throws
            // here.
            InPutItemBean itemBean1 = bean.getInPutItemList().get(0);

            ArrayList<RangBean> indexList = itemBean1.getIndexList();
            ArrayList<String> inputList = itemBean1.getInputList();

            holder.editableTextView1.setData(itemBean1.getContent(), indexList,inputList);
            // Only the last row passes true. With 4 rows, position 3 gets true and positions 0 to
            // 2 get false.
            if (position == getList().size() - 1){
                holder.editableTextView1.setInputTypeList(bean.getInputType(),true);
            } else {
                holder.editableTextView1.setInputTypeList(bean.getInputType(),false);
            }

            // Replaced on every bind. The text, ranges and answers are read from the editor at
            // click time, while position is the value captured at bind time.
            holder.editableTextView1.setOnSureBtnClickListener(new EditableTextView.onSureBtnClickListener() {
                @Override
                public void onSureBtnClick() {
                    if (onClickInputSureListener != null){
                        String text = holder.editableTextView1.getText().toString();
                        ArrayList<RangBean> ranges = holder.editableTextView1.getRanges();
                        ArrayList<String> answers = holder.editableTextView1.getAnswers();

                        onClickInputSureListener.onSureClick(position,text,ranges,answers);
                    }
                }
            });

            holder.checkIv1.setSelected(itemBean1.isSelected());
            // The second item's listeners get itemBean2; with a single item, content2 is hidden
            // and content1's listener gets null.
            if (bean.getInPutItemList().size() > 1) {
                holder.content2.setVisibility(View.VISIBLE);
                final InPutItemBean itemBean2 = bean.getInPutItemList().get(1);
                holder.TextView2.setText(itemBean2.getContent());
                holder.checkIv2.setSelected(itemBean2.isSelected());
                holder.content1.setOnClickListener(getContent1Click(holder, bean, itemBean1, itemBean2));
                holder.content2.setOnClickListener(getContent2Click(holder, bean, itemBean1, itemBean2));
            } else {
                holder.content2.setVisibility(View.GONE);
                holder.content1.setOnClickListener(getContent1Click(holder, bean, itemBean1, null));
            }

            // Reports the position captured at bind time, so the host looks up the bean by that
            // index.
            holder.addImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onAddImageListener != null) {
                        onAddImageListener.onAddImage(position);
                    }
                }
            });
        }

        /**
         * Toggles the second item. Selecting it marks the view, itemBean2 and the row bean, then
         * clears the first item if it is selected. Deselecting clears itemBean2 and the row bean.
         * The views and the beans change together, so a rebind shows the same state.
         */
        @NonNull
        private View.OnClickListener getContent2Click(final InspectionViewHolder holder, final InPutRangBean bean, final InPutItemBean itemBean1, final InPutItemBean itemBean2) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!holder.checkIv2.isSelected()) {
                        holder.checkIv2.setSelected(true);
                        itemBean2.setSelected(true);
                        bean.setSelected(true);
                        if (holder.checkIv1.isSelected()) {
                            holder.checkIv1.setSelected(false);
                            itemBean1.setSelected(false);
                        }
                    } else {
                        holder.checkIv2.setSelected(false);
                        itemBean2.setSelected(false);
                        bean.setSelected(false);
                    }
                }
            };
        }

        /**
         * Mirrors the second item's toggle. It checks checkIv2's own visibility, not content2's,
         * so with a single item that check can still pass. The null test on itemBean2 covers that
         * case.
         */
        @NonNull
        private View.OnClickListener getContent1Click(final InspectionViewHolder holder, final InPutRangBean bean, final InPutItemBean itemBean1, final InPutItemBean itemBean2) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!holder.checkIv1.isSelected()) {
                        holder.checkIv1.setSelected(true);
                        itemBean1.setSelected(true);
                        bean.setSelected(true);
                        if (holder.checkIv2.getVisibility() == View.VISIBLE) {
                            if (holder.checkIv2.isSelected()) {
                                holder.checkIv2.setSelected(false);
                                if (itemBean2 != null){
                                    itemBean2.setSelected(false);
                                }
                            }
                        }
                    } else {
                        holder.checkIv1.setSelected(false);
                        itemBean1.setSelected(false);
                        bean.setSelected(false);
                    }
                }
            };
        }
    }

    public InputRangRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public InputRangRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InputRangRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * First call: creates the adapter with this list and attaches it. Later calls: keep the same
     * adapter, give it the new list and refresh it.
     */
    @Override
    public void setList(List<InPutRangBean> list) {
        if (inspectionAdapter == null) {
            inspectionAdapter = new InspectionAdapter(list);
            setAdapter(inspectionAdapter);
        } else {
            inspectionAdapter.setList(list);
            inspectionAdapter.notifyDataSetChanged();
        }
    }

    public List<InPutRangBean> getList(){
        return inspectionAdapter.getList();
    }

    public void setOnAddImageListener(OnAddImageListener onAddImageListener) {
        this.onAddImageListener = onAddImageListener;
    }

    public void setOnClickInputSureListener(OnClickInputSureListener onClickInputSureListener) {
        this.onClickInputSureListener = onClickInputSureListener;
    }

    public interface OnAddImageListener {
        void onAddImage(int position);
    }

    /**
     * Receives the editor's current text, its ranges and its answers for the row whose confirm
     * button was clicked.
     */
    public interface OnClickInputSureListener{
        void onSureClick(int position,String content,ArrayList<RangBean> ranges,ArrayList<String> answers);
    }

}
