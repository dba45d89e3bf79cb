/*
 * Implements a dropdown selector: a TextView showing the current choice and an arrow icon, both of
 * which open a PopupWindow that lists the strings in mList. The popup and its ListView are built
 * on first open and then reused. Picking a row copies that string into the TextView, dismisses the
 * popup and, when enabled through setIsItemChangeListener, notifies the single registered
 * listener. The list stays empty until setData supplies strings, and setCanChoice(false) stops the
 * popup from opening.
 */
package com.android.sun.intelligence.module.calculatetools.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.sun.R;

import java.util.ArrayList;
import java.util.List;

public class SpringView extends RelativeLayout  {
    private TextView mEdt_edt;
    private PopupWindow mPopupWindow;
    private ImageView mIv_allow;
    /**
     * The adapter reads this field on each call, so after setData replaces it the adapter sees the
     * new list.
     */
    private List<String> mList=new ArrayList<>();
    private String data;
    /**
     * Gates the item callback; it stays false until setIsItemChangeListener(true).
     */
    private boolean isItemChangeListener = false;
    private onListViewItemChangeListener onItemChangeListener;
    private boolean isCanChoice = true;



    /**
     * This is the only constructor, so the view is created with attributes, as it is when inflated
     * from XML.
     */
    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    /**
     * 初始化布局
     */
    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.springview_spainer_view_layout,this);
        mEdt_edt=(TextView)findViewById(R.id.edt_edt);
        mIv_allow=(ImageView)findViewById(R.id.iv_allow);
        initEnvent();

    }

    /**
     * 添加监听
     */
    private void initEnvent() {
        mIv_allow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow();
            }
        });
        mEdt_edt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow();
            }
        });
    }
    /**
     * 展示下拉列表
     */
    protected void showPopupWindow() {
        // Built only once, so the popup keeps the width the text view had at the first open.
        if (mPopupWindow==null) {
            int width = mEdt_edt.getWidth();
            getResources().getDimensionPixelSize(R.dimen.sun_200);
            mPopupWindow = new PopupWindow(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            ListView listView = new ListView(getContext());
            listView.setAdapter(mBaseAdapter);
            listView.setBackgroundResource(R.drawable.compulate_springview_item_normal);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The picked string is also kept in data.
                    data = mList.get(position);
                    mEdt_edt.setText(data);
                    mPopupWindow.dismiss();
                    if (isItemChangeListener){
                        onItemChangeListener.onItemChange(view, position);
                    }

                }
            });
            mPopupWindow.setAnimationStyle(R.style.spinner_title_PopupWindow);
            // Focusable and outside-touchable together with a non-null background let an outside
            // touch or the back key dismiss the popup.
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable());
            mPopupWindow.setContentView(listView);
        }
        // Checked on every open; the popup is still built on the first tap even when choosing is
        // off.
        if (isCanChoice){
             // Drops below the text view, shifted down by sun_5.
             mPopupWindow.showAsDropDown(mEdt_edt, 0, getResources().getDimensionPixelSize(R.dimen.sun_5));
        }

    }
    private BaseAdapter mBaseAdapter=new BaseAdapter() {
        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder=null;
            // Recycled rows reuse their ViewHolder from the tag instead of looking the views up
            // again.
            if (convertView==null){
                convertView=LayoutInflater.from(getContext()).inflate(R.layout.springview_item_view_layout, null);
                viewHolder=new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }else {
                viewHolder=(ViewHolder)convertView.getTag();
            }
            viewHolder.mTv_id.setText(mList.get(position));
            // Both branches are needed because a recycled row may still hide its divider from when
            // it was the last row.
            if (position == mList.size() - 1) {
                viewHolder.dividerLine.setVisibility(GONE);
            }else{
                viewHolder.dividerLine.setVisibility(View.VISIBLE);
            }

            return convertView;
        }
    };

    private static class ViewHolder{
        TextView mTv_id;
        View dividerLine;

        public ViewHolder(View view) {
            mTv_id=(TextView)view.findViewById(R.id.tv_id);
            dividerLine= view.findViewById(R.id.divider_line);
        }
    }

    /**
     * selectedValue must be a valid index into data, or List.get throws IndexOutOfBoundsException;
     * the list is stored by reference.
     */
    public void setData(List<String> data,int selectedValue){
        mList=data;
        mEdt_edt.setText(mList.get(selectedValue));
    }
    public interface onListViewItemChangeListener{
        void onItemChange(View itemView, int position);
    }
    public void addListViewItemChangeListener(onListViewItemChangeListener listener){
        this.onItemChangeListener = listener;
    }
    public String getListViewCheck(){
        // Returns the displayed text, which is the last picked or set item.
        return mEdt_edt.getText().toString();
    }
    public void setIsItemChangeListener(Boolean b){
        this.isItemChangeListener = b;
    }
    public void setCanChoice(Boolean can){
        this.isCanChoice =can;
    }
    public  void setEditText(int position){
        // Sets only the text; the item-change listener is not called.
        mEdt_edt.setText(mList.get(position));
    }
    public void setInputbackground(boolean isFocus){
        // true gives the normal drawable and false a gray color.
        if (isFocus){
            mEdt_edt.setBackgroundResource(R.drawable.compulate_springview_normal);
        }else {
            mEdt_edt.setBackgroundResource(R.color.gray_ffcccccc);
        }
    }



}
