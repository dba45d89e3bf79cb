/*
 * Shows memorabilia entries as a vertical, refreshable timeline grouped by year-month. On its
 * first call, setList builds the adapter; later calls swap the adapter's list. Either way the data
 * is also handed to the base class. While binding, each row compares its date's year-month with
 * its neighbours' to pick the header, the blue or white circle and the top and bottom dashed
 * lines. The adapter remembers the last header it drew in mPosition and positionId, so header
 * choice also depends on the order rows are bound.
 */
package com.android.sun.intelligence.module.schedule.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.module.schedule.bean.MemorabiliaBean;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.view.BaseRefreshRecyclerView;

import java.util.List;

public class MemorabiliaRecyclerView extends BaseRefreshRecyclerView<MemorabiliaBean> {

    private ContactAdapter contactAdapter;
    /**
     * Compared with "2" on every bind to hide or show the organisation line, so it must be set to
     * a non-null value before rows are bound.
     */
    private String type;
    /**
     * Rows whose bean reports isThreeDate show the next arrow only while this is true; the setter
     * does not rebind rows, so call notifyDataSetChanged afterwards.
     */
    private boolean isSelectable = false;
    public MemorabiliaRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public MemorabiliaRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setLayoutManager(new LinearLayoutManager(context));
    }

    public boolean isSelectable() {
        return isSelectable;
    }

    public void setSelectable(boolean isSelectable) {
        this.isSelectable = isSelectable;
    }

    public void setType(String type) {
        this.type = type;
    }


    /**
     * Does nothing until setList has created the adapter.
     */
    public void notifyDataSetChanged() {
        if (contactAdapter != null) {
            contactAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 为列表赋值
     */
    @Override
    public void setList(List<MemorabiliaBean> data) {
        // The first call creates and attaches the adapter; later calls reuse it with the new list
        // and redraw every row.
        if (contactAdapter == null) {
            contactAdapter = new ContactAdapter(data);
            setAdapter(contactAdapter);
        } else {
            contactAdapter.setList(data);
            contactAdapter.notifyDataSetChanged();
        }
        // Runs on both paths, so the base class always holds the current data as well.
        super.setList(data);
    }

    /**
     * 获得列表
     */
    public List<MemorabiliaBean> getList() {
        // Null until setList has been called once.
        return contactAdapter == null ? null : contactAdapter.getList();
    }

    /**
     * 通信录适配器
     */
    private class ContactAdapter extends BaseAdapter<ContactHolder> {
        private LayoutInflater inflater;
        /**
         * Position of the last row that drew a new year-month header; a new header is only started
         * for rows below it, so rows bound while scrolling back up don't open a group.
         */
        private int mPosition;
        public ContactAdapter(List<MemorabiliaBean> data) {
            super(data);
        }

        @Override
        public ContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ContactHolder(getView(R.layout.item_memorabilia_layout,parent),MemorabiliaRecyclerView.this);
        }

        /**
         * Year-month of the last header drawn; rows with the same value join that group without a
         * header.
         */
        String positionId;
        @Override
        public void onBindViewHolder(ContactHolder holder,  int position) {
            MemorabiliaBean itemData = getItem(position);
            if (itemData == null) {
                return;
            }
            if (!TextUtils.isEmpty(itemData.getContent())) {
                holder.nameTV.setText(itemData.getContent());
            } else {
                holder.nameTV.setText("");
            }
            // Type "2" hides the organisation line; any other type shows the org name, or an empty
            // line when it has none.
            if (!type.equals("2")) {

                holder.contentTv.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(itemData.getOrgName())) {
                    holder.contentTv.setText(itemData.getOrgName());
                } else {
                    holder.contentTv.setText("");
                }
            } else {

                holder.contentTv.setVisibility(View.GONE);
            }
            if (itemData.isThreeDate() && isSelectable) {
                holder.nextIv.setVisibility(View.VISIBLE);
            } else {
                holder.nextIv.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(itemData.getDate())) {
                // Drops the first five characters, the year and its dash, so yyyy-MM-dd shows as
                // MM-dd.
                holder.timeTv.setText(itemData.getDate().substring(5, itemData.getDate().length()));
            } else {
                holder.timeTv.setText("");
            }

            // i is the index of the last '-', so substring(0, i) turns yyyy-MM-dd into yyyy-MM;
            // a null date or one without '-' gives an empty year-month.
            String date = itemData.getDate() == null ? "" : itemData.getDate();
            int i = Math.max(date.lastIndexOf("-"), 0);
            String substring1 = date.substring(0, i);

            // Only rows with a successor compare against it, and the next row's date is cut at
            // this row's dash index.
            if (position < getList().size() - 1) {
                MemorabiliaBean data1 = getList().get(position+1);
                String substring2 = yearMonth(data1.getDate(), i);
                //如果与下一条年月不同，隐藏底部虚线，否则显示；最后一条隐藏
                if (!substring1.equals(substring2)) {
                    holder.bottomLine.setVisibility(View.GONE);
                } else {
                    holder.bottomLine.setVisibility(View.VISIBLE);
                }
            }
            // The last row never draws a bottom line, whatever the check above chose.
            if (position == getList().size()-1) {
                holder.bottomLine.setVisibility(View.GONE);
            }
            //判断是否已经显示日期
            if (position == 0) { //第一条加上日期
                // The first row always opens a group: header shown, blue circle, no top line, and
                // the remembered header is reset to this row.
                holder.sortTitle.setVisibility(View.VISIBLE);
                holder.sortTitle.setText(substring1);
                setImage(holder,true);
                setLine(holder,false);
                positionId = substring1;
                mPosition = position;
            } else {
                // Same year-month as the remembered header: a continuation row with a white
                // circle, no header and a top line joining it to the row above.
                if (substring1.equals(positionId)) {
                    setImage(holder,false);
                    holder.sortTitle.setVisibility(View.GONE);
                    setLine(holder,true);
                } else {
                    //当前位置在已显示日期的位置之后，显示日期并隐藏顶部虚线
                    if (mPosition < position) {
                        holder.sortTitle.setVisibility(View.VISIBLE);
                        holder.sortTitle.setText(substring1);
                        setImage(holder,false);
                        holder.topLine.setVisibility(View.GONE);
                        mPosition = position;
                        positionId = substring1;
                    } else { //否则不显示日期，显示顶部虚线
                        // Bound above the remembered header, as when scrolling back up: drawn as a
                        // continuation without changing the remembered state.
                        holder.sortTitle.setVisibility(View.GONE);
                        setImage(holder,false);
                        setLine(holder,true);
                    }
                }
            }

            // Check against the previous row, made whatever branch ran above: when its year-month
            // differs, this row shows the header and drops its top line. For example, a previous
            // row in yyyy-03 and this row in yyyy-04 gives a yyyy-04 header.
            if (position > 0) {
                MemorabiliaBean data1 = getList().get(position - 1);
                String substring2 = yearMonth(data1.getDate(), i);
                if (!substring1.equals(substring2)) {
                    holder.sortTitle.setVisibility(View.VISIBLE);
                    holder.sortTitle.setText(substring1);
                    setLine(holder, false);
                }
            }



        }

        /**
         * Exactly one circle is visible: blue when isShow is true, white otherwise.
         */
        private void setImage(ContactHolder holder,boolean isShow) {
            holder.buleCricle.setVisibility(isShow ? View.VISIBLE : View.GONE);
            holder.whiteCricle.setVisibility(!isShow ? View.VISIBLE : View.GONE);
        }

        /**
         * Only the top dashed line is toggled here; the bottom line is set in onBindViewHolder.
         */
        private void setLine(ContactHolder holder,boolean isShow) {
            holder.topLine.setVisibility(isShow ? View.VISIBLE : View.GONE);

        }

        /**
         * A null or empty date gives an empty string, which differs from any non-empty year-month;
         * otherwise the date is cut at end, the dash index of the row being bound.
         */
        private String yearMonth(String date, int end) {
            return TextUtils.isEmpty(date) ? "" : date.substring(0, end);
        }

        @Override
        public int getItemCount() {
            // Counts the list the base adapter currently holds, through ListUtils.
            return ListUtils.getCount(getList());
        }
    }

    /**
     * 通信录的holder
     */
    public class ContactHolder extends ViewHolder {
        private TextView nameTV;
        private TextView timeTv;
        private TextView contentTv;
        private ImageView nextIv;
        private TextView sortTitle;
        private TextView buleCricle;
        private TextView whiteCricle;
        private DashedLine topLine;
        private DashedLine bottomLine;

        /**
         * Looks up every child view once, so binding only sets text and visibility; the recycler
         * view is passed on to the base holder.
         */
        ContactHolder(View itemView, BaseRefreshRecyclerView recyclerView) {
            super(itemView, recyclerView);
            nextIv = (ImageView) itemView.findViewById(R.id.id_next);
            nameTV = (TextView) itemView.findViewById(R.id.id_title_name);
            timeTv = (TextView) itemView.findViewById(R.id.id_item_date);
            contentTv = (TextView) itemView.findViewById(R.id.id_item_org_name);
            sortTitle = (TextView) itemView.findViewById(R.id.id_item_title);
            buleCricle = (TextView) itemView.findViewById(R.id.id_circle_image_blue);
            whiteCricle = (TextView) itemView.findViewById(R.id.id_circle_image_white);

            topLine = (DashedLine) itemView.findViewById(R.id.id_dashed_line_top);
            bottomLine = (DashedLine) itemView.findViewById(R.id.id_dashed_line_bottom);
        }
    }
}
