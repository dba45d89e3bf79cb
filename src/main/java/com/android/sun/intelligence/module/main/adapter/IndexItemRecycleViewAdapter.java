/*
 * Feeds a RecyclerView of menu cells, each identified by a string id from the list passed to
 * setList. Names and icons come from two maps filled at construction. A record with the same id in
 * the module Realm database overrides them: its name replaces the mapped name, and its photo URL
 * replaces the mapped icon. The context captured in onCreateViewHolder is the one findMenuBean
 * later uses to open the database, so lookups depend on a holder having been created before any
 * bind.
 */
package com.android.sun.intelligence.module.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.bitmap.BitmapManager;
import com.android.sun.intelligence.module.main.bean.MainMenuBean;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.DeviceUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.PermissionManager;
import com.android.sun.intelligence.view.BaseRecyclerView;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class IndexItemRecycleViewAdapter extends RecyclerView.Adapter<IndexItemRecycleViewAdapter.MyViewHolder> {
    private static final String TAG = "IndexItemRecycleViewA";
    private Context context;
    /**
     * The caller's list is kept by reference, so later changes to it appear only after another
     * notify call or setList.
     */
    private ArrayList<String> list;
    /**
     * Cell width in pixels, recomputed on every holder creation as a third of the device width.
     */
    private int mSize;
    /**
     * Fallback icon resources per menu id, using the same keys as menuNameMap.
     */
    private Map<String, Integer> menuIconMap=new HashMap<>();
    /**
     * Fallback names per menu id, used when no database record supplies a name.
     */
    private Map<String,String> menuNameMap=new HashMap<>();

    public IndexItemRecycleViewAdapter() {
        initMap();
    }

    /**
     * Fills both maps with the same fixed ids. For the one id with two spellings, the name is
     * chosen from the application's current user at construction, and setIsCurUserYeZhu can
     * overwrite that choice later.
     */
    private void initMap() {
        menuNameMap.put("ff8080814eafbc4d014ebf05577b0001","质量");
        menuNameMap.put("ff8080814eafbc4d014ebf05577b0000","安全");
        menuNameMap.put("ff8080814eafbc4d014ebf05577b0004","进度");
        menuNameMap.put("ff8080814eafbc4d014ebf05577b0005","合同");
        menuNameMap.put("ff8080814eafbc4d014ebf05577b0006","投资");
        menuNameMap.put("ff8080814eafbc4d014ebf05577b0003","资料库");
        menuNameMap.put("ff8080814eafbc4d014ebf05577b0014","考勤");
        if(!PermissionManager.isUserCompanyTypeYZ(MyApplication.getInstance())) {
            menuNameMap.put("ff8080814eafbc4d014ebf05577b0007", "日记日志");
        }else{
            menuNameMap.put("ff8080814eafbc4d014ebf05577b0007", "日志");
        }
        menuNameMap.put("ff8080814eafbc4d014ebf05577b0008","旁站监理");
        menuNameMap.put("ff8080814eafbc4d014ebf05577b0009","进度快照");
        menuNameMap.put("ff8080814eafbc4d014ebf05577b0010","日程");
        menuNameMap.put("ff8080814eafbc4d014ebf05577b0011","晴雨表");
        menuNameMap.put("ff8080814eafbc4d014ebf05577b0012","项目信息");
        menuNameMap.put("ff8080814eafbc4d014ebf05577b0013","小工具");
        menuNameMap.put("100001","更多");

        menuIconMap.put("ff8080814eafbc4d014ebf05577b0001",R.mipmap.app_quality);
        menuIconMap.put("ff8080814eafbc4d014ebf05577b0000",R.mipmap.app_safety);
        menuIconMap.put("ff8080814eafbc4d014ebf05577b0004",R.mipmap.app_schedule);
        menuIconMap.put("ff8080814eafbc4d014ebf05577b0005",R.mipmap.app_contract);
        menuIconMap.put("ff8080814eafbc4d014ebf05577b0006",R.mipmap.app_investment);
        menuIconMap.put("ff8080814eafbc4d014ebf05577b0003",R.mipmap.app_data);
        menuIconMap.put("ff8080814eafbc4d014ebf05577b0014",R.mipmap.app_attendance);
        menuIconMap.put("ff8080814eafbc4d014ebf05577b0007",R.mipmap.app_diary);
        menuIconMap.put("ff8080814eafbc4d014ebf05577b0008",R.mipmap.app_recording);
        menuIconMap.put("ff8080814eafbc4d014ebf05577b0009",R.mipmap.app_upcoming);
        menuIconMap.put("ff8080814eafbc4d014ebf05577b0010",R.mipmap.app_calendar);
        menuIconMap.put("ff8080814eafbc4d014ebf05577b0011",R.mipmap.app_weather);
        menuIconMap.put("ff8080814eafbc4d014ebf05577b0012",R.mipmap.app_detail);
        menuIconMap.put("ff8080814eafbc4d014ebf05577b0013",R.mipmap.app_calculate);
        menuIconMap.put("100001",R.mipmap.app_more);
    }

    public ArrayList<String> getList() {
        return list;
    }

    /**
     * 业主的日志菜单显示为“日志”，其他用户显示为“日记日志”
     *
     */
    public void setIsCurUserYeZhu(boolean isCurUserYeZhu) {
        // Only the map entry changes. No notify call is made here, so cells already on screen keep
        // their old text until they are bound again.
        if (isCurUserYeZhu) {
            menuNameMap.put("ff8080814eafbc4d014ebf05577b0007", "日志");
        } else {
            menuNameMap.put("ff8080814eafbc4d014ebf05577b0007", "日记日志");
        }
    }

    public void setList(ArrayList<String> list) {
        this.list = list;
        // Redraws every cell, since no finer change information is known.
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored for findMenuBean, which needs it to reach the database during binding.
        context = parent.getContext();
        // On a device 1080 pixels wide this gives 360. Integer division drops any remainder, so
        // 1081 also gives 360.
        mSize = DeviceUtils.getDeviceWid(context) / 3;//每个view的大小
        int height = context.getResources().getDimensionPixelOffset(R.dimen.sun_90);
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simple_textview_layout, parent, false);
        inflate.setLayoutParams(new AbsListView.LayoutParams(mSize, height));
        return new MyViewHolder(inflate);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
    }

    class MyViewHolder extends BaseRecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvNum;
        private ImageView ivIcon;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvNum = (TextView) itemView.findViewById(R.id.tv_num);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Positions past the end of the list are skipped, leaving the holder unchanged.
        if (position > list.size() - 1) {
            return;
        }
        String id = list.get(position);
        MainMenuBean bean = findMenuBean(id);
        // The record name wins over the map name. An id found in neither gets an empty name, so a
        // recycled holder never keeps a stale one.
        if (bean != null && !TextUtils.isEmpty(bean.getName())) {
            holder.tvName.setText(bean.getName());
        } else {
            if(menuNameMap.containsKey(id)){
                holder.tvName.setText(menuNameMap.get(id));
            }else{
                holder.tvName.setText("");
            }
        }

        // The icon is chosen independently of the name. A record with a name but no photo URL
        // still gets its icon from menuIconMap, and an id in neither source falls back to the
        // app_detail image.
        if (bean != null && !TextUtils.isEmpty(bean.getPhotoUrl())) {
            BitmapManager.display(bean.getPhotoUrl(), holder.ivIcon);
        } else {
            if(menuIconMap.containsKey(id)){
                int resId = menuIconMap.get(id);
                holder.ivIcon.setImageResource(resId);
            }else{
                holder.ivIcon.setImageResource(R.mipmap.app_detail);
            }

        }
    }

    /**
     * Queries the module Realm on every call, so each bind performs one database lookup.
     */
    private MainMenuBean findMenuBean(String s) {

        // Null or empty ids return null without opening the database.
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        Realm moduleRealm = DBHelper.getInstance(context).getModuleRealm();
        MainMenuBean itemBean = moduleRealm.where(MainMenuBean.class)
                .equalTo("id", s)
                .findFirst();
        MainMenuBean bean;
        if (itemBean != null) {
            // 复制一份，关闭realm后仍可使用
            bean = new MainMenuBean();
            bean.setId(s);
            bean.setUrl(itemBean.getUrl());
            bean.setMinVersion(itemBean.getMinVersion());
            bean.setName(itemBean.getName());
            bean.setPhotoUrl(itemBean.getPhotoUrl());
            // The realm is closed on both paths, so only the copied plain object leaves this
            // method.
            DBHelper.closeRealm(moduleRealm);
            return bean;
        }
        DBHelper.closeRealm(moduleRealm);
        return null;
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both count as zero items.
        return ListUtils.isEmpty(list) ? 0 : list.size();
    }
}
