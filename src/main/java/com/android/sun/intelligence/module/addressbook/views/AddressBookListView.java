package com.android.sun.intelligence.module.addressbook.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.sun.R;
import com.android.sun.intelligence.module.addressbook.bean.AddressBookBaseBean;
import com.android.sun.intelligence.module.addressbook.bean.GroupItem;
import com.android.sun.intelligence.module.addressbook.bean.StaffBean;
import com.android.sun.intelligence.module.addressbook.utils.AddressBookUtil;
import com.android.sun.intelligence.utils.SPAgreement;

import java.util.List;

/**
 * 组织列表
 */
public class AddressBookListView extends AddressBookBaseListView {
    //     填充AddressBookAdapter;
    private AddressBookAdapter mBookAdapter;

    public AddressBookListView(Context context) {
        super(context);
    }

    public AddressBookListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddressBookListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GroupItem getItem(int position) {
        // ListView positions count header views, so the headers are subtracted first. With 1
        // header, position 3 maps to adapter item 2.
        return (GroupItem) mBookAdapter.getItem(position - getHeaderViewsCount());
    }

    @Override
    public void setList(List<AddressBookBaseBean> list) {
        // A new adapter is built on every call, so scroll position and any state held in the old
        // one are lost.
        mBookAdapter = new AddressBookAdapter(list);
        setAdapter(mBookAdapter);
        //显示空列表
        showEmptyView();
    }

    @Override
    public AddressBookBaseBean getBaseBean(int position) {
        // Takes an adapter position directly; no header offset is applied here.
        return mBookAdapter.getItem(position);
    }

    @Override
    public List<AddressBookBaseBean> getList() {
        return mBookAdapter.getList();
    }


    //自定义Item抽取对象
    private class AddressBookAdapter extends DividerBaseAdapter<AddressBookBaseBean> {
        //对Item选抽取对象
        private LayoutInflater mLayoutInflater;
        private final SPAgreement spAgreement;

        //设置LayoutInflater
        public AddressBookAdapter(List<AddressBookBaseBean> list) {
            super(list);
            mLayoutInflater = LayoutInflater.from(getContext());
            spAgreement = SPAgreement.getInstance(getContext());
        }

        @Override
        public AddressBookBaseBean getItem(int position) {
            Object object = super.getItem(position);
            if (object == null) {
                return null;
            } else {
                return (AddressBookBaseBean) object;
            }
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled. Every branch below must set the visibility it relies on, or a
            // reused row keeps the last item's state.
            ViewHolder holder = null;
            //如果convertView为空
            if (convertView == null) {
                //convertView为空
                convertView = mLayoutInflater.inflate(R.layout.origanization_list_layout, parent, false);
                holder = new ViewHolder();
                //填充头像
                holder.mHeadIconIV = convertView.findViewById(R.id.origanizaiton_headIcon);
                //右箭头
                holder.mArrowFlagIV = convertView.findViewById(R.id.origanizaiton_arrowFlag);
                //文本复选框
                holder.mCheckBoxIV = convertView.findViewById(R.id.origanization_checkBox);
                //名字
                holder.mNameTV = convertView.findViewById(R.id.origanizaiton_name);
                //                      职位
                holder.mPositionTV = convertView.findViewById(R.id.origanizaiton_position);
                //新增好友数量
                holder.mNewNumber = convertView.findViewById(R.id.tv_todo_tips);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Positions past the end of the list return the inflated or recycled view unbound.
            if (position < list.size() && list.size() != 0) {
                ViewHolder finalHolder = holder;
                //                          对item中空间进行定义
                AddressBookBaseBean bean = list.get(position);
                if (bean == null) {
                    return convertView;
                }

                if (isSearchStaff && bean.isStaff()) {
                    //如果是员工;
                    if (isSelectStaff) {
                        //如果是复选框
                        holder.mCheckBoxIV.setVisibility(View.VISIBLE);
                    } else {
                        //取消复选框
                        holder.mCheckBoxIV.setVisibility(View.GONE);
                    }

                    //          隐藏右箭头
                    holder.mArrowFlagIV.setVisibility(View.INVISIBLE);
                    //          选择员工参数
                    StaffBean staffBean = (StaffBean) bean;
                    // The tag is the userName, which is the same key onCheckBoxClick uses to find
                    // the entry to remove.
                    holder.mCheckBoxIV.setTag(staffBean.getUserName());
                    //名字;
                    holder.mNameTV.setText(staffBean.getName());
                    AddressBookUtil.setGroupIcon(holder.mHeadIconIV, staffBean.getGroupType());

                    String position1 = staffBean.getOffice();
                    if (position1 != null && !TextUtils.isEmpty(position1)) {
                        holder.mPositionTV.setText(position1);
                        holder.mPositionTV.setVisibility(View.VISIBLE);
                    } else {
                        holder.mPositionTV.setVisibility(View.GONE);
                    }
                } else {
                    GroupItem item = (GroupItem) bean;
                    AddressBookUtil.setGroupIcon(holder.mHeadIconIV, item.getGroupType());
                    //名字Ems只管加宽度
                    holder.mNameTV.setMaxEms(16);
                    holder.mNameTV.setText(item.getName());
                    holder.mPositionTV.setVisibility(View.GONE);
                    holder.mArrowFlagIV.setImageResource(R.mipmap.list_next);
                    holder.mArrowFlagIV.setVisibility(View.VISIBLE);
                    //好友申请分组
                    if (item.getGroupType() == AddressBookUtil.NEW_CONTACTS) {
                        // The badge stays visible until the add-request flag in SPAgreement is
                        // cleared.
                        if (spAgreement.getAddRequestState()) {
                            //显示消息未读状态
                            holder.mNewNumber.setVisibility(View.VISIBLE);
                        } else {
                            holder.mNewNumber.setVisibility(View.GONE);
                        }
                    }else {
                        holder.mNewNumber.setVisibility(View.GONE);
                    }

                }
                if (isSelectStaff && bean.isStaff()) {
                    //如果是复选框
                    if (isSelectStaff) {
                        holder.mCheckBoxIV.setVisibility(View.VISIBLE);
                    } else {
                        holder.mCheckBoxIV.setVisibility(View.GONE);
                    }

                    StaffBean staffBean = (StaffBean) bean;

                    // Compares against the logged-in userName, so the current user's own row can
                    // never show as checked.
                    final boolean isLoinUser = SPAgreement.getInstance(getContext()).getUserName().equals(staffBean.getUserName());

                    // Shown unchecked for the logged-in user even when the bean is marked
                    // selected.
                    holder.mCheckBoxIV.setSelected(bean.isSelected() ? !isLoinUser : false);

                    holder.mCheckBoxIV.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The current user and contacts whose isImportant is "1" cannot be
                            // toggled. Neither their bean nor the selection list changes.
                            if (isSelectStaff && isLoinUser) {
                                Toast.makeText(getContext(), "登录用户无需勾选", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            if (isSelectStaff && ((StaffBean)bean).getIsImportant().equals("1")) {
                                Toast.makeText(getContext(), "已是重要联系人,无需勾选", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            ImageView mCheckBoxIV = (ImageView) v;
                            if (bean.isSelected()) {
                                mCheckBoxIV.setSelected(false);
                                bean.setSelected(false);
                            } else {
                                // The bean and the view are flipped first. onCheckBoxClick then
                                // reads bean.isSelected() to decide whether to add or remove.
                                bean.setSelected(true);
                                mCheckBoxIV.setSelected(true);
                            }
                            onCheckBoxClick(mCheckBoxIV, (StaffBean) bean);
                            if (mClickListener != null) {
                                mClickListener.onCheckBoxClick(AddressBookListView.this, v, bean);
                            }
                        }
                    });
                }
                // A click listener on the row makes the row consume taps, so the ListView's
                // onItemClick does not fire for these rows.
                convertView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Row taps act as checkbox taps only while the checkbox is visible.
                        // Otherwise the tap does nothing here.
                        if (finalHolder.mCheckBoxIV.getVisibility() != View.VISIBLE) {
                            return;
                        }
                        finalHolder.mCheckBoxIV.performClick();
                    }
                });
                return convertView;
            }

            return convertView;
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so ids are not stable across list changes.
            return position;
        }
    }
}
