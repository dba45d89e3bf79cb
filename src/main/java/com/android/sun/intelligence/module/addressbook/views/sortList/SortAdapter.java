package com.android.sun.intelligence.module.addressbook.views.sortList;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.module.addressbook.bean.StaffBean;
import com.android.sun.intelligence.module.addressbook.utils.AddressBookUtil;
import com.android.sun.intelligence.module.addressbook.views.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 按拼音首字母排序、分组显示人员的列表适配器；每组第一行显示字母标题。isShowCheckBox 为真时显示复选框。
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {
    private final Context mContext;
    private final boolean isShowCheckBox;
    private List<SortModel> models = new ArrayList<>();
    private List<StaffBean> staffList = new ArrayList<>();

    public SortAdapter(Context context, List<StaffBean> list, boolean isShowCheckBox) {
        mContext = context;
        this.isShowCheckBox = isShowCheckBox;
        setData(list);
    }

    /** 换成新的人员列表并刷新 */
    public void updateListView(List<StaffBean> list) {
        setData(list);
        notifyDataSetChanged();
    }

    private void setData(List<StaffBean> list) {
        models = new ArrayList<>();
        staffList = new ArrayList<>();
        if (list == null) {
            return;
        }
        CharacterParser parser = CharacterParser.getInstance();
        for (StaffBean bean : list) {
            SortModel model = new SortModel();
            model.setName(bean.getName());
            model.setUserName(bean.getUserName());
            String pinyin = !TextUtils.isEmpty(bean.getNamePinYin()) ? bean.getNamePinYin() : parser.getSelling(bean.getName());
            String letter = TextUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1).toUpperCase();
            model.setSortLetters(letter.matches("[A-Z]") ? letter : "#");
            models.add(model);
        }
        Collections.sort(models, new PinyinComparator());
        List<StaffBean> rest = new ArrayList<>(list);
        for (SortModel model : models) {
            for (StaffBean bean : rest) {
                if (TextUtils.equals(model.getUserName(), bean.getUserName()) && TextUtils.equals(model.getName(), bean.getName())) {
                    staffList.add(bean);
                    rest.remove(bean);
                    break;
                }
            }
        }
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        return position >= 0 && position < models.size() ? models.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.origanization_list_layout, parent, false);
        }
        SortModel model = models.get(position);
        StaffBean bean = staffList.get(position);
        TextView title = (TextView) convertView.findViewById(R.id.address_company_list_title_sort);
        if (position == getPositionForSection(getSectionForPosition(position))) {
            title.setVisibility(View.VISIBLE);
            title.setText(model.getSortLetters());
        } else {
            title.setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.origanizaiton_name)).setText(model.getName());
        TextView roleTV = (TextView) convertView.findViewById(R.id.origanizaiton_position);
        roleTV.setVisibility(TextUtils.isEmpty(bean.getRoleName()) ? View.GONE : View.VISIBLE);
        roleTV.setText(bean.getRoleName());
        convertView.findViewById(R.id.origanization_checkBox).setVisibility(isShowCheckBox ? View.VISIBLE : View.GONE);
        convertView.findViewById(R.id.origanizaiton_arrowFlag).setVisibility(View.GONE);
        AddressBookUtil.getInstance(mContext).setStaffHeaderImage((CircleImageView) convertView.findViewById(R.id.origanizaiton_headIcon),
                bean.getName(), bean.getHeaderUrl(), bean.getUserName());
        return convertView;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /** 该行所在分组字母的字符码 */
    @Override
    public int getSectionForPosition(int position) {
        return models.get(position).getSortLetters().charAt(0);
    }

    /** 首字母为 section 的第一行，没有时返回 -1 */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < models.size(); i++) {
            if (models.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }
}
