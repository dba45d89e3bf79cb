/*
 * Shows a fixed four-column grid of home-screen modules, each an icon with a label, separated by
 * grid dividers. All constructors chain to the three-argument one, so init runs once. init reads
 * the credit-user flag, builds the module list from it and hands that list to the inner adapter.
 * The list is built only there, so a later change to the flag does not alter an existing view.
 */
package com.android.sun.intelligence.module.main.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.UserInfoUtils;
import com.android.sun.intelligence.view.DividerGridItemDecoration;

import java.util.ArrayList;

/**
 * 功能描述： 首页模块gridView
 */

public class HomeModelRecycleView extends RecyclerView {

    private UserInfoUtils userInfoUtils;

    public HomeModelRecycleView(Context context) {
        this(context, null);
    }

    public HomeModelRecycleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeModelRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        userInfoUtils = new UserInfoUtils(context);
        setLayoutManager(new GridLayoutManager(context, 4));
        addItemDecoration(new DividerGridItemDecoration(context));
        setAdapter(new HomeModelAdapter(getModelList()));
    }

    /**
     * 加载模块资源
     */
    private ArrayList<ModelBean> getModelList() {
        // creditUser picks the entries. A value of 1 drops the five work modules, 0 drops cloud
        // inspection, and any other value keeps everything. That gives 6, 10 or 11 entries,
        // filling 2, 3 or 3 rows of four.
        int creditUser = userInfoUtils.getCreditUser();
        ArrayList<ModelBean> res = new ArrayList<>();
        res.add(getModelBean(R.mipmap.home_model_message, R.string.home_model_message));
        if (creditUser != 1) {
            res.add(getModelBean(R.mipmap.home_model_take_picture, R.string.home_model_takePictures));
            res.add(getModelBean(R.mipmap.home_model_work_diary, R.string.home_model_workDiary));
            res.add(getModelBean(R.mipmap.home_model_cabinet, R.string.home_model_cabinet));
            res.add(getModelBean(R.mipmap.home_model_template_center, R.string.home_model_templateCenter));
            res.add(getModelBean(R.mipmap.home_model_attendance, R.string.home_model_attendance));
        }
        res.add(getModelBean(R.mipmap.home_model_personal_card, R.string.home_model_personalCard));
        res.add(getModelBean(R.mipmap.home_model_business_card, R.string.home_model_businessCard));
        if (creditUser != 0) {
            res.add(getModelBean(R.mipmap.home_model_cloud_inspection, R.string.home_model_cloudInspection));
        }
        res.add(getModelBean(R.mipmap.home_model_scan, R.string.home_model_scan));
        res.add(getModelBean(R.mipmap.home_model_customer_service, R.string.home_model_customerService));
        return res;
    }

    /**
     * @param iconRes 图标
     * @param nameRes 文字
     */
    private ModelBean getModelBean(@DrawableRes int iconRes, @StringRes int nameRes) {
        return new ModelBean(iconRes, nameRes);
    }

    /**
     * Binds each position of the list it was given to one inflated item layout, with no view-type
     * variation.
     */
    private class HomeModelAdapter extends Adapter<HomeModelAdapter.ModelHolder> {

        private ArrayList<ModelBean> modelList;

        public HomeModelAdapter(ArrayList<ModelBean> modelList) {
            this.modelList = modelList;
        }

        @Override
        public ModelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ModelHolder(LayoutInflater
                    .from(getContext())
                    .inflate(R.layout.item_home_model_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(ModelHolder holder, int position) {
            // Null holders and null entries are skipped, leaving the row showing its layout
            // defaults.
            if (holder == null) return;
            ModelBean modelBean = modelList.get(position);
            if (modelBean == null) return;
            holder.iconIV.setImageResource(modelBean.getIconRes());
            // nameRes is a string resource id, so the int overload of setText looks the text up.
            holder.nameTV.setText(modelBean.getNameRes());
        }

        @Override
        public int getItemCount() {
            // The count comes from ListUtils.getCount on the list passed at construction.
            return ListUtils.getCount(modelList);
        }

        class ModelHolder extends RecyclerView.ViewHolder {
            ImageView iconIV;
            TextView nameTV;

            ModelHolder(View itemView) {
                super(itemView);
                iconIV = (ImageView) itemView.findViewById(R.id.item_home_model_iconIV);
                nameTV = (TextView) itemView.findViewById(R.id.item_home_model_nameTV);
            }
        }
    }

    /**
     * Holds resource ids only; icons and text are resolved when a row is bound.
     */
    private class ModelBean {
        private int iconRes;
        private int nameRes;

        ModelBean(int iconRes, int nameRes) {
            this.iconRes = iconRes;
            this.nameRes = nameRes;
        }

        int getIconRes() {
            return iconRes;
        }

        int getNameRes() {
            return nameRes;
        }
    }
}
