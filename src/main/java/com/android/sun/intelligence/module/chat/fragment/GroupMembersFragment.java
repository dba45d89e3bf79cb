/*
 * Lists a group's members to choose whom to mention, and reports each choice to an
 * onItemClickListener as a user name and real name. In non-search mode, chosen through
 * getInstance, the list gets an "everyone" header that reports AT_ALL and AT_ALL_NAME. In that
 * mode, a list of more than eight members gets a letter side bar and is reordered by the first
 * pinyin letter of each real name. setData needs onActivityCreated to have run, because it uses
 * allTv, sideBar and lvGroupMembers found there. It refills userInfoList, builds the side bar
 * letters and hands the list to the adapter, whose constructor or setData sorts it in place and
 * fills letterList. Section headers and side bar jumps read letterList by list position.
 */
package com.android.sun.intelligence.module.chat.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.fragment.BaseLazyFragment;
import com.android.sun.intelligence.bitmap.BitmapManager;
import com.android.sun.intelligence.module.addressbook.bean.SimpleUserInfo;
import com.android.sun.intelligence.module.addressbook.views.CircleImageView;
import com.android.sun.intelligence.module.addressbook.views.sortList.CharacterParser;
import com.android.sun.intelligence.module.addressbook.views.sortList.PinyinComparator;
import com.android.sun.intelligence.module.addressbook.views.sortList.SideBar;
import com.android.sun.intelligence.module.addressbook.views.sortList.SortModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GroupMembersFragment extends BaseLazyFragment {

    /**
     * Pseudo user name meaning everyone; rows with this user name get a fixed icon instead of a
     * loaded head image.
     */
    public static final String AT_ALL= "@all";
    public static final String AT_ALL_NAME= "所有人";
    private static final String EXTRA_IS_SEARCH = "EXTRA_IS_SEARCH";
    private final String TAG = "GroupMembersFragment";
    private View mFragmentLayoutView;
    private ListView lvGroupMembers;

    private ArrayList<String> mUserIds = new ArrayList<>();
    private TextView dialog;
    private SideBar sideBar;
    /**
     * One list object shared with the adapter: setData clears and refills it, and sorting rewrites
     * its order in place.
     */
    ArrayList<SimpleUserInfo> userInfoList = new ArrayList<>();
    private PinyinFirstComparator pinyinComparator;
    private CharacterParser characterParser;
    private boolean isSearch;
    private boolean isNeedSort;
    private View headerView;
    private SimpleGroupMemberAdapter adapter;
    private TextView allTv;
    AdapterView.OnItemClickListener myListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (listener != null) {
                SimpleUserInfo simpleUserInfo = null;
                // 非搜索模式下列表带有头部，需要减去头部位置
                if (isSearch) {
                    simpleUserInfo = adapter.getItem(position);
                } else {
                    simpleUserInfo = adapter.getItem(position - 1);
                }
                // Any real name containing AT_ALL_NAME is reduced to exactly AT_ALL_NAME, so
                // "所有人(12)" is reported as "所有人".
                String userName = simpleUserInfo.getUserName();
                String realName = simpleUserInfo.getRealName();
                if (!TextUtils.isEmpty(realName) && realName.contains(AT_ALL_NAME)) {
                    realName = AT_ALL_NAME;
                }
                listener.OnClick(userName, realName);
            }
        }
    };


    public static GroupMembersFragment getInstance(boolean isSearch) {
        GroupMembersFragment fragment = new GroupMembersFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_IS_SEARCH, isSearch);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mFragmentLayoutView = inflater.inflate(R.layout.group_members_fragment_layout, container, false);
        Log.e(TAG, "onCreateView()");
        return mFragmentLayoutView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        pinyinComparator = new PinyinFirstComparator();
        characterParser = CharacterParser.getInstance();
        Bundle bundle = getArguments();
        if (bundle != null) {
            isSearch = bundle.getBoolean(EXTRA_IS_SEARCH);
        }

        // The header is inflated in both modes because allTv and its click handler come from it,
        // but it is added to the list only outside search mode.
        headerView = View.inflate(getContext(), R.layout.header_at_group_layout, null);

        lvGroupMembers = (ListView) mFragmentLayoutView.findViewById(R.id.lv_group_members);
        sideBar = (SideBar) mFragmentLayoutView.findViewById(R.id.sidrbar);
        dialog = (TextView) mFragmentLayoutView.findViewById(R.id.dialog);
        if (!isSearch) {
            // The header is added here, before setData attaches an adapter, so it becomes list
            // position 0 and shifts member positions by one.
            lvGroupMembers.addHeaderView(headerView);
            initSideBar();
        }
        lvGroupMembers.setOnItemClickListener(myListener);
        allTv = (TextView) headerView.findViewById(R.id.tv_name);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.OnClick(AT_ALL, AT_ALL_NAME);
                }
            }
        });

    }

    private void initSideBar() {

        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            @SuppressLint("NewApi")
            public void onTouchingLetterChanged(String s) {

                // Sort letters are only "A" to "Z" or "#", so "☆" never matches and returns -1,
                // which leaves the list where it is. The header count is added because list
                // positions include the header: a first match at member index 3 selects list row
                // 4.
                int position = getPositionForSection(s.charAt(0));
                if (position != -1) {
                    lvGroupMembers.setSelection(position + lvGroupMembers.getHeaderViewsCount());

                }
            }
        });
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
    }

    @Override
    public void onUserVisible() {

    }

    public void setData(ArrayList<SimpleUserInfo> data) {

        userInfoList.clear();
        // The header count uses the incoming list's size, so 12 members show "所有人(12)".
        allTv.setText("所有人(" + data.size() + ")");

        userInfoList.addAll(data);

        if (!isSearch) {
            // Nine or more members show the side bar. The adapter uses the same "more than eight"
            // test to decide whether to sort, so the letters and section titles appear together.
            if(userInfoList.size()>8){
                sideBar.setVisibility(View.VISIBLE);
                // Letters are gathered before the adapter sorts the list, which does not matter
                // because the collected letters are sorted on their own.
                setSideBarData(userInfoList);
            }else{
                sideBar.setVisibility(View.GONE);
            }
        }

        // The first call creates and attaches the adapter. Later calls pass the same userInfoList
        // object back to it.
        if(adapter==null){
            adapter = new SimpleGroupMemberAdapter(attachContext, userInfoList);
            lvGroupMembers.setAdapter(adapter);
        }else{
            adapter.setData(userInfoList);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * 设置侧边栏数据
     */
    private void setSideBarData(List<SimpleUserInfo> userInfos) {
        // Collects the distinct upper-cased first letter of each real name's getSpells result,
        // skipping blank names. Spellings "zhang", "li" and "liu" give L and Z, which become ☆, L,
        // Z, # once the ends are added below.
        List<String> mList = new ArrayList<String>();
        for (SimpleUserInfo mSortModel : userInfos) {
            String sign = null;
            if (!TextUtils.isEmpty(mSortModel.getRealName().trim())) {
                sign = characterParser.getSpells(mSortModel.getRealName());
            }
            if (!TextUtils.isEmpty(sign)) {
                String firstLetter = null;
                if (sign.length() > 1) {
                    firstLetter = sign.substring(0, 1).toUpperCase();
                } else {
                    firstLetter = sign.toUpperCase();
                }

                if (!mList.contains(firstLetter)) {
                    mList.add(firstLetter);
                }
            }
        }
        Collections.sort(mList, pinyinComparator);
        //将“☆”置于第一个，将“#”置于末尾
        String[] sectionArr = new String[mList.size() + 2];
        sectionArr[0] = "☆";
        sectionArr[sectionArr.length - 1] = "#";
        for (int i = 0; i < mList.size(); i++) {
            sectionArr[i + 1] = mList.get(i);
        }
        // This assigns a field of the SideBar class itself, so the letters apply to every SideBar
        // rather than only this fragment's instance.
        SideBar.letters = sectionArr;
    }

    public int getSectionForPosition(int position) {
        // Returns the first sort letter as a char code, in the form getPositionForSection expects
        // for its section argument.
        return letterList.get(position).getSortLetters().charAt(0);
    }

    /**
     * 根据section（listview的section，即A,B,C,D...#）获得当前listView的滚动位置
     */
    public int getPositionForSection(int section) {
        // Returns the first index whose upper-cased sort letter equals section. The loop counts
        // userInfoList, which assumes letterList was built from that same list and has one entry
        // per member.
        for(int i = 0; i < userInfoList.size(); i++) {
            String sortStr = letterList.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    public void setListener(onItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 群成员列表适配器
     */
    private class SimpleGroupMemberAdapter extends BaseAdapter {

        private LayoutInflater mLayoutInflater;
         private List<SimpleUserInfo> dataList;

        public SimpleGroupMemberAdapter(Context context, List<SimpleUserInfo> dataList) {
            mLayoutInflater = LayoutInflater.from(context);
            // Sorting runs only outside search mode with more than eight members. isNeedSort is a
            // fragment field that getView reads to decide between sorted rows with titles and
            // plain rows.
            if (!isSearch && dataList.size()>8) {
                isNeedSort = true;
                initSort(dataList);
            } else {
                isNeedSort = false;
            }
            this.dataList=dataList;
        }


        public void setData(List<SimpleUserInfo> dataList) {
            if (!isSearch &&dataList.size()>8) {
                isNeedSort = true;
                initSort(dataList);
            } else {
                isNeedSort = false;
            }
            this.dataList=dataList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public SimpleUserInfo getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            ViewHolder viewHolder;
            SimpleUserInfo mInfo = null;
            if (view == null) {
                view = mLayoutInflater.inflate(R.layout.item_group_members_layout, null);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            // In sorted mode a row shows its letter title only if it is the first row with that
            // letter. getSectionForPosition gives the row's letter, and getPositionForSection
            // finds the first index with it. For sort letters A, A, B, rows 0 and 2 show titles
            // and row 1 hides its title.
            if (isNeedSort && !isSearch) {
                if (position <= letterList.size() - 1) {
                    SortModel mContent = letterList.get(position);
                    mInfo = getItem(position);
                    viewHolder.mSortTitle.setVisibility(View.VISIBLE);
                    int section = getSectionForPosition(position);

                    if (position == getPositionForSection(section)) {
                        viewHolder.mSortTitle.setVisibility(View.VISIBLE);
                        viewHolder.mSortTitle.setText(mContent.getSortLetters());
                    } else {
                        viewHolder.mSortTitle.setVisibility(View.GONE);
                    }
                }
            } else {
                mInfo = getItem(position);
                viewHolder.mSortTitle.setVisibility(View.GONE);
            }

            // mInfo stays null only for a sorted-mode position beyond letterList, in which case
            // the recycled view keeps its earlier text.
            if (mInfo != null) {

                if (!TextUtils.isEmpty(mInfo.getRoleName())) {
                    viewHolder.positionName.setVisibility(View.VISIBLE);
                    viewHolder.positionName.setText(mInfo.getRoleName());
                } else {
                    viewHolder.positionName.setVisibility(View.GONE);
                }

                viewHolder.tvName.setText(mInfo.getRealName());
                // The pseudo "everyone" user gets a fixed icon; every other row loads its head
                // image from the header URL, passing both names as well.
                if (AT_ALL.equals(mInfo.getUserName())) {
                    viewHolder.ivHeaderIcon.setBackgroundResource(R.mipmap.contacts_all);
                } else {
                    BitmapManager.loadHeadIcon(viewHolder.ivHeaderIcon, mInfo.getHeaderUrl(), mInfo.getRealName(), mInfo.getUserName());
                }
            }
            return view;
        }

        public class ViewHolder {

            private CircleImageView ivHeaderIcon;
            private TextView tvName;
            private TextView mSortTitle;
            private TextView positionName;

            public ViewHolder(View rootView) {

                ivHeaderIcon = (CircleImageView) rootView.findViewById(R.id.iv_headIcon);
                tvName = (TextView) rootView.findViewById(R.id.tv_name);
                mSortTitle = (TextView) rootView.findViewById(R.id.address_company_list_title_sort);
                positionName = (TextView) rootView.findViewById(R.id.origanizaiton_position);
            }
        }
    }


    /**
     * Receives the chosen user name and real name, from a member row or from the "everyone"
     * header.
     */
    public interface onItemClickListener {
        void OnClick(String userName, String realName);
    }

    private onItemClickListener listener;


    /**
     * 侧边栏字母排序，“@”排在最前，“#”排在最后
     */
    private class PinyinFirstComparator implements Comparator<String> {

        @Override
        public int compare(String o1, String o2) {
            // "@" sorts before any letter and "#" after any letter; for example, compare("#", "B")
            // gives 1 and compare("B", "#") gives -1. All other strings use natural String order.
            if (o1.equals("@") || o2.equals("#")) {
                return -1;
            } else if (o1.equals("#") || o2.equals("@")) {
                return 1;
            } else {
                return o1.compareTo(o2);
            }
        }
    }


    private void initSort(List<SimpleUserInfo> allUserInfoList) {
        // 根据a-z进行排序源数据
        SourceDateList(allUserInfoList);
    }

    /**
     * Null until the first sort. After a sort, entry i holds the name, user name and sort letter
     * of member i in the reordered list.
     */
    private List<SortModel> letterList = null;

    /**
     * 按姓名拼音首字母对成员列表排序
     */
    private void SourceDateList(List<SimpleUserInfo> allUserInfoList) {
        // 排序
        PinyinComparator comparator = new PinyinComparator();

        // Makes a SortModel per member, sorts them with PinyinComparator, and rebuilds the member
        // list in that order by matching both real name and user name. It then replaces the
        // contents of allUserInfoList, which is the fragment's userInfoList, so the reorder is
        // visible through every holder of that list.
        List<String> usernameList = new ArrayList<>();
        for (int i = 0; i < allUserInfoList.size(); i++) {
            usernameList.add(allUserInfoList.get(i).getRealName());
        }
        String[] names = usernameList.toArray(new String[]{});

        letterList = filledData(names, allUserInfoList);
        Collections.sort(letterList, comparator);

        List<SimpleUserInfo> sortedUserInfoList = new ArrayList<>();
        for (SortModel model : letterList) {
            for (SimpleUserInfo info : allUserInfoList) {
                if (model.getName().equals(info.getRealName()) && model.getUserName().equals(info.getUserName())) {
                    sortedUserInfoList.add(info);
                }
            }

        }

        // Clearing and refilling keeps the same list object, so the adapter and the fragment see
        // the new order without getting a new reference.
        allUserInfoList.clear();
        allUserInfoList.addAll(sortedUserInfoList);

    }


    /**
     * 根据姓名生成带首字母的排序数据
     */
    private List<SortModel> filledData(String[] date, List<SimpleUserInfo> users) {
        List<SortModel> mSortList = new ArrayList<SortModel>();
        List<SimpleUserInfo> userInfoList = users;

        // The names array and users are built from the same list in the same order, so index i
        // pairs name i with user name i.
        for (int i = 0; i < date.length; i++) {

            SortModel sortModel = new SortModel();
            sortModel.setName(date[i]);
            sortModel.setUserName(userInfoList.get(i).getUserName());

            // 汉字转换成拼音
            String selling = characterParser.getSelling(date[i]);
            // If getSelling returns null, the raw name is used. The first character is upper-cased
            // and anything outside A to Z becomes "#", so "li" gives "L" and "3x" gives "#".
            if (selling == null) {
                selling = date[i];

            }

            String sortString = null;
            if (selling.length() > 1) {
                sortString = selling.substring(0, 1).toUpperCase();
            } else {
                sortString = selling.toUpperCase();
            }

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }

            mSortList.add(sortModel);
        }
        return mSortList;

    }

}
