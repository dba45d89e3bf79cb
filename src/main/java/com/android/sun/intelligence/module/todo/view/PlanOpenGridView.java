/*
 * Shows a wrap-to-content grid of chosen staff, each cell a round head image and a name, followed
 * by one trailing add cell. selectStaffList starts with a blank StaffBean placeholder, which the
 * adapter draws as the add icon, and addStaff inserts new people before it so it stays last.
 * accountList mirrors the user names of the added people and is what blocks duplicates. Each
 * change to the lists is followed by notifyDataSetChanged on the inner adapter. Cell clicks reach
 * OnGridItemClickListener with the bean's index at click time.
 */
package com.android.sun.intelligence.module.todo.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.bitmap.BitmapCreator;
import com.android.sun.intelligence.bitmap.BitmapManager;
import com.android.sun.intelligence.module.addressbook.bean.StaffBean;
import com.android.sun.intelligence.module.addressbook.views.CircleImageView;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.view.NoScrollGridView;

import java.util.ArrayList;

public class PlanOpenGridView extends NoScrollGridView{
    /**
     * Receives cell clicks; it is read when a click happens, so it can be set before or after the
     * cells are drawn.
     */
    protected OnGridItemClickListener itemClickListener;

    /**
     * Added staff in display order plus the trailing placeholder; the adapter reads this list
     * directly for count and cells.
     */
    private ArrayList<StaffBean> selectStaffList=new ArrayList<>();
    /**
     * User names of added staff only, without the placeholder; addStaff checks it to skip a person
     * already present.
     */
    private ArrayList<String> accountList=new ArrayList<>();
    private ReplayGridViewAdapter adapter;


    public PlanOpenGridView(Context context) {
        this(context, null);
    }

    public PlanOpenGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new ReplayGridViewAdapter(context);
        setAdapter(adapter);
        // Placeholder drawn as the add cell; with nobody added, the grid holds just this one cell.
        selectStaffList.add(new StaffBean());
    }

    /**
     * 设置GridView的高度是全部显示出来，而不是滚动。
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 still fits in the size bits of a MeasureSpec, so measuring
        // AT_MOST with this bound lets the grid take the height of every row instead of a
        // scrolling window.
        int heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightSpec);
    }

    /**
     * 新增数据
     */
    public void addStaff(StaffBean staffBean) {
        try {
            // Duplicates are matched by user name; a name already present returns with no change
            // and no redraw.
            if (accountList.contains(staffBean.getUserName())) {
                return;
            }
            accountList.add(staffBean.getUserName());
            // Inserting at size()-1 puts the person just before the placeholder, e.g. [A,
            // placeholder] plus B gives [A, B, placeholder].
            selectStaffList.add(selectStaffList.size()-1, staffBean);
            adapter.notifyDataSetChanged();
        }catch (Exception e){
            // Any exception, such as from a null staffBean, is printed and the add is dropped.
            e.printStackTrace();
        }
    }

    /**
     * 获取已添加的联系人的用户名列表
     * @return
     */
    public ArrayList<String> getSelectUserList(){
        // One entry per item of selectStaffList, so the placeholder's user name is included as the
        // last entry.
        ArrayList<String> userNameList=new ArrayList<>();
        for(StaffBean staffBean:selectStaffList){
            userNameList.add(staffBean.getUserName());
        }
        return userNameList;
    }
    /**
     * 获取已添加的联系人列表
     * @return
     */
    public ArrayList<StaffBean> getSelectList(){
        // Returns the live list, placeholder included; changes made through it skip accountList
        // and the adapter refresh.
        return selectStaffList;
    }
    /**
     * 删除{@param accountName}对应的联系人
     * @param accountName
     */
    public void removeStaff(String accountName){
        if(ListUtils.isEmpty(selectStaffList)||ListUtils.isEmpty(accountList)||TextUtils.isEmpty(accountName)){
            return;
        }
        if(accountList.contains(accountName)){
            accountList.remove(accountName);
        }
        int index=-1;
        int count=ListUtils.getCount(selectStaffList);
        // Scans every item and skips nulls; index ends at the last match, and only that one item
        // is removed.
        for(int i=0;i<count;i++){
            StaffBean staffBean=selectStaffList.get(i);
            if(staffBean==null){
                continue;
            }
            if(accountName.equals(staffBean.getUserName())){
                accountList.remove(staffBean.getUserName());
                index=i;
            }
        }
        // With no match the grid is not redrawn, though the name has already been taken out of
        // accountList.
        if(index!=-1){
            selectStaffList.remove(index);
            if(adapter!=null){
                adapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * This removes all added staff and keeps only the placeholder, so the add cell stays shown.
     */
    public void clear(){
        accountList.clear();
        selectStaffList.clear();
        selectStaffList.add(new StaffBean());
        adapter.notifyDataSetChanged();
    }

    /**
     * 删除某个 StaffBean 数据
     *
     * @param staffBean
     */
    public void removeItem(StaffBean staffBean) {
        // indexOf matches by equals; a bean not in the list returns with no change.
        int position=selectStaffList.indexOf(staffBean);
        if (position<0||position>selectStaffList.size()-1) {
            return;
        }
        selectStaffList.remove(position);
        // The name is also taken out of accountList, so the same person can be added again later.
        accountList.remove(staffBean.getUserName());
        adapter.notifyDataSetChanged();
    }

    public  interface OnGridItemClickListener{
        void onItemClick(GridView parent, View view, int position);
    }
    public void refreshAdapter(){
        // Redraws all cells, e.g. after the caller has changed beans obtained from getSelectList.
        adapter.notifyDataSetChanged();
    }

    public void setOnGridItemClickListener(OnGridItemClickListener listener){
        this.itemClickListener=listener;
    }

    /**
     * Feeds selectStaffList to the grid; the cell at the last position is drawn as the add button
     * whatever bean it holds.
     */
    class ReplayGridViewAdapter extends BaseAdapter {

        private Context context;
        public ReplayGridViewAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return ListUtils.getCount(selectStaffList);
        }

        @Override
        public StaffBean getItem(int position) {
            // Positions outside the list give null instead of throwing.
            if (position < getCount() && position >= 0) {
                return selectStaffList.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // Views are inflated and looked up once per cell; a recycled cell reuses the holder
            // kept in its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.confirm_plan_open_item_layout,parent,false);
                holder = new ViewHolder();

                holder.img_head = (CircleImageView) convertView.findViewById(R.id.img_head);
                holder.personName = (TextView) convertView.findViewById(R.id.person_name);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The listener keeps the bean, not the position, so the index it reports is looked up
            // on click and follows later inserts and removals.
            convertView.setOnClickListener(new OnClickListener(getItem(position)));
            // Last position is the add cell: the add icon and no name, which also clears whatever
            // a recycled cell showed.
            if (position == selectStaffList.size() - 1) {
                holder.img_head.setImageResource(R.mipmap.add_to);
                holder.personName.setText(null);
            } else {
                if (!TextUtils.isEmpty(getItem(position).getHeaderUrl())) {
                    BitmapManager.display(getItem(position).getHeaderUrl(), holder.img_head);
                } else {
                    // A load still pending for the cell's previous person would overwrite it.
                    BitmapCreator.with(context).getPicasso().cancelRequest(holder.img_head);
                    holder.img_head.setImageDrawable(null);
                }
                if (!TextUtils.isEmpty(getItem(position).getName())) {
                    holder.personName.setText(getItem(position).getName());
                } else {
                    // Cleared so a recycled cell does not keep the previous person's name.
                    holder.personName.setText(null);
                }
            }
            return convertView;
        }

        /**
         * view holder
         */
        public class ViewHolder {
            public CircleImageView img_head;
            public TextView personName;
        }


        /**
         * Click handler bound to one bean; it reports this grid as the parent and passes a null
         * view.
         */
        private class OnClickListener implements View.OnClickListener {

            private StaffBean staffBean;

            public OnClickListener(StaffBean staffBean) {
                this.staffBean = staffBean;
            }

            @Override
            public void onClick(View v) {
                if(PlanOpenGridView.this.itemClickListener!=null) {
                    // indexOf gives -1 if the bean has been removed since the cell was drawn.
                    PlanOpenGridView.this.itemClickListener.onItemClick(PlanOpenGridView.this,null,selectStaffList.indexOf(staffBean));
                }
            }
        }
    }
}
