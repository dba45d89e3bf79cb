/*
 * Lays out weather labels as wrapping, non-scrolling chips and highlights the one whose text
 * matches a chosen name. init installs a horizontal ChipsLayoutManager limited to eight chips per
 * row and adds a right and bottom gap after each chip. setList creates the adapter on the first
 * call and afterwards swaps its list and refreshes. During binding each label is marked selected
 * when its text equals selectName. The row count is capped by maxShowNum.
 */
package com.android.sun.intelligence.module.weather.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.sun.R;
import com.android.sun.intelligence.base.customview.SelectLabelTextView;
import com.android.sun.intelligence.module.weather.bean.SelectWeatherBean;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.view.BaseRecyclerView;
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;

import java.util.ArrayList;
import java.util.List;

public class WeatherSelectRecyclerView extends BaseRecyclerView<SelectWeatherBean> {
    private OnItemSelectListener onItemSelectListener;
    private boolean isSelectable = false;
    private int maxShowNum = Integer.MAX_VALUE;
    private ContactAdapter contactAdapter;
    private ArrayList<String> selectList = new ArrayList<>();
    private String selectName;

    public WeatherSelectRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public WeatherSelectRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WeatherSelectRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        // Rows fill left to right and wrap after eight chips. Scrolling is off, so the view's
        // height must come from its parent layout. withLastRow(true) is passed to the builder for
        // the final row.
        ChipsLayoutManager chipsLayoutManager = ChipsLayoutManager.newBuilder(context)
                //set vertical gravity for all items in a row
                .setChildGravity(Gravity.TOP)
                //whether RecyclerView can scroll
                .setScrollingEnabled(false)

                //set maximum views count in a particular row
                .setMaxViewsInRow(8)
                //set gravity resolver where you can determine gravity for item in position
                .setGravityResolver(new IChildGravityResolver() {

                    @Override
                    public int getItemGravity(int position) {
                        // Every position gets CENTER gravity, so no chip is placed differently
                        // from the others.
                        return Gravity.CENTER;
                    }
                })
                //set orientation
                .setOrientation(ChipsLayoutManager.HORIZONTAL)
                .setRowStrategy(ChipsLayoutManager.STRATEGY_DEFAULT)
                .withLastRow(true)
                .build();
        setLayoutManager(chipsLayoutManager);
        // The gap is read once, in pixels, from the sun_10 dimension, and every chip then shares
        // it.
        final int margin = getResources().getDimensionPixelOffset(R.dimen.sun_10);
        this.addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                // Only the right and bottom sides get the gap, so chips are spaced apart without
                // extra padding on the left or top edge.
                outRect.set(0, 0, margin, margin);
            }
        });
    }

    public boolean isSelectable() {
        return isSelectable;
    }

    public void setSelectable(boolean selectable) {
        isSelectable = selectable;
    }

    public int getMaxShowNum() {
        return maxShowNum;
    }

    /**
     * Takes effect at the next layout pass through getItemCount. Nothing is refreshed here.
     */
    public void setMaxShowNum(int maxShowNum) {
        this.maxShowNum = maxShowNum;
    }

    @Override
    public void setList(List<SelectWeatherBean> contactList) {
        // The first call creates and attaches the adapter. Later calls keep the same adapter and
        // only swap the list reference before redrawing.
        if (contactAdapter == null) {
            contactAdapter = new ContactAdapter(contactList);
            setAdapter(contactAdapter);
        } else {
            contactAdapter.setContactList(contactList);
            contactAdapter.notifyDataSetChanged();
        }
    }

    public List<SelectWeatherBean> getList() {
        // Returns the adapter's own list reference, or null before the first setList.
        return contactAdapter == null ? null : contactAdapter.contactList;
    }

    /**
     * Only stores the name. Highlighting changes when rows are bound again, for example after
     * setList or a data-change notification.
     */
    public void setSelectName(String selectName) {
        this.selectName = selectName;
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    private class ContactHolder extends ViewHolder {
        private SelectLabelTextView nameTV;

        ContactHolder(View itemView) {
            super(itemView);

            nameTV = (SelectLabelTextView) itemView.findViewById(R.id.id_text);
        }
    }

    private class ContactAdapter extends RecyclerView.Adapter<ContactHolder> {
        private LayoutInflater inflater;
        private List<SelectWeatherBean> contactList;

        ContactAdapter(List<SelectWeatherBean> contactList) {
            this.contactList = contactList;
            inflater = LayoutInflater.from(getContext());
        }

        void setContactList(List<SelectWeatherBean> contactList) {
            this.contactList = contactList;
        }

        @Override
        public ContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because RecyclerView adds the row view itself.
            return new ContactHolder(inflater.inflate(R.layout.item_select_weather_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(ContactHolder holder, final int position) {
            SelectWeatherBean bean = contactList.get(position);
            if (bean == null) return;

            // A chip is selected only when a non-empty selectName equals the bean's label exactly.
            // With an empty or null selectName, every chip is unselected.
            if (!TextUtils.isEmpty(selectName) && bean.getHanZi().equals(selectName)) {
                holder.nameTV.setSelected(true);
            } else {
                holder.nameTV.setSelected(false);
            }

            //name
            holder.nameTV.setText(bean.getHanZi());

        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows, and the count never exceeds maxShowNum.
            return Math.min(ListUtils.getCount(contactList), maxShowNum);
        }
    }

    public interface OnItemSelectListener {
        void onItemSelectClick(int position, SelectWeatherBean bean);
    }
}
