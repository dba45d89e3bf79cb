/*
 * Binds a list of diary sub-module entries into rows of one shared row layout, filling numbered
 * title/value rows, an image grid and an "entered" label, plus an edit icon or a checkbox with an
 * enter switch depending on the mode. getView reuses rows through a ViewHolder stored as the view
 * tag, applies the mode from setState, then picks a filler method by the module type fixed at
 * construction and casts each item to the bean type that filler expects. Checkbox and switch
 * states are kept in two position-keyed arrays, so a recycled row shows its own position's state.
 * User actions reach three optional listener interfaces as row positions. setState and
 * setShowAddBtn only store values, which take effect when rows are next bound.
 */
package com.android.sun.intelligence.module.diary.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.module.diary.bean.AttsListBean;
import com.android.sun.intelligence.module.diary.bean.EquipmentBean;
import com.android.sun.intelligence.module.diary.bean.EquipmentEnterBean;
import com.android.sun.intelligence.module.diary.bean.InvestBean;
import com.android.sun.intelligence.module.diary.bean.MaterialEnterBean;
import com.android.sun.intelligence.module.diary.bean.ModuleContentBean;
import com.android.sun.intelligence.module.diary.bean.ProductionBean;
import com.android.sun.intelligence.module.diary.bean.QualityAcceptResultBean;
import com.android.sun.intelligence.module.diary.bean.SGCommonModuleBean;
import com.android.sun.intelligence.module.diary.bean.SecurityAcceptBean;
import com.android.sun.intelligence.module.diary.bean.StandardBean;
import com.android.sun.intelligence.module.diary.bean.SuperVisionBean;
import com.android.sun.intelligence.module.diary.bean.WitnessCheckBean;
import com.android.sun.intelligence.module.diary.constant.DiaryConstant;
import com.android.sun.intelligence.module.diary.view.DiaryImgGridView;
import com.android.sun.intelligence.utils.ListUtils;

import java.util.ArrayList;

/**
 * 日记公共类型item表单列表适配器
 * @param <T>
 */
public class DiarySubModuleKeyValueItemListAdapter<T> extends BaseAdapter {
    /** 添加/编辑 */
    public static final int STATE_EDIT = 0;

    /** 选择进场日志 */
    public static final int STATE_SELECT = 1;

    /** 只读 */
    public static final int STATE_READ = 2;

    /**
     * Used for loading the font asset and for DiaryConstant's diary-type checks, which choose
     * between the JL and SG variants of several fillers.
     */
    private Context context;

    /**
     * Built once from the context in the constructor; it inflates each row and, in the
     * wrapper-based fillers, each key/value item view.
     */
    private LayoutInflater inflater;

    /**
     * Held by reference as passed in and never copied; may be null, in which case getCount reports
     * 0 and getListData replaces it with an empty list.
     */
    private ArrayList<T> dataList;

    /** 是否显示复选框 */
    private boolean showCheckBox = false;

    /** 是否显示添加按钮 */
    private boolean showAddBtn = false;

    /** 模块类型 */
    private int moduleType;

    /**
     * Optional; called only from rows bound in STATE_SELECT, after checkedArray has recorded the
     * new state, with the position captured when the row was bound.
     */
    private OnCheckBoxChangedListener checkBoxChangedListener;

    /**
     * Optional; receives the row position on an edit icon click. getView attaches the click
     * handler in every mode, but the icon is visible only in STATE_EDIT.
     */
    private OnEditBtnClickedListener editBtnClickedListener;

    /**
     * Optional; called only from STATE_SELECT rows, after enterArray has stored the switch state
     * for that position.
     */
    private OnSwitchChangedListener mOnSwitchChangedListener;

    /**
     * Starts read-only, so until setState is called rows show no checkbox, no edit icon and no
     * switch area.
     */
    private int state = STATE_READ;

    /** Check and enter-switch states by position in select mode, so a recycled row shows its own. */
    private SparseBooleanArray checkedArray = new SparseBooleanArray();
    /**
     * getView reads this array with a default of true, so every switch starts on, while
     * checkedArray's missing keys read as false. Both arrays are keyed by position only, and
     * neither setListViewData nor setState clears them.
     */
    private SparseBooleanArray enterArray = new SparseBooleanArray();

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list appear
     * once notifyDataSetChanged runs. moduleType has no setter, so one adapter renders a single
     * module's row layout for its whole life.
     */
    public DiarySubModuleKeyValueItemListAdapter(Context context, ArrayList<T> list, int moduleType) {
        this.inflater = LayoutInflater.from(context);
        this.dataList = list;
        this.moduleType = moduleType;
        this.context = context;
    }

    /**
     * Replaces a null list with a new empty one and keeps it, so items the caller adds to the
     * returned list become adapter data; the caller still has to call notifyDataSetChanged to show
     * them.
     */
    public ArrayList<T> getListData() {
        if (null == dataList) {
            dataList = new ArrayList<>();
        }

        return dataList;
    }

    /**
     * Swaps in a new list reference, where null gives zero rows, and triggers a rebind. Entries in
     * the check and switch arrays stay attached to their positions across the swap.
     */
    public void setListViewData(ArrayList<T> list) {
        this.dataList = list;
        notifyDataSetChanged();
    }

    /**
     * Only stores the flag; no rebind is triggered here.
     */
    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
    }

    /**
     * Applied to each row's image grid during getView; since no notifyDataSetChanged is issued
     * here, rows already on screen change only when rebound.
     */
    public void setShowAddBtn(boolean showAddBtn) {
        this.showAddBtn = showAddBtn;
    }

    /**
     * Expects STATE_EDIT, STATE_SELECT or STATE_READ; any other value matches no case in getView,
     * so the mode widgets keep the visibility a row already had. Call notifyDataSetChanged
     * afterwards for visible rows to switch mode.
     */
    public void setState(int state) {
        this.state = state;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows nothing instead of failing.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public T getItem(int position) {
        // A null list gives null; otherwise ArrayList.get applies, so a position outside 0..size-1
        // throws IndexOutOfBoundsException.
        return dataList == null ? null : dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A null convertView means no row is available for reuse; the new row's holder is stored
        // as its tag so later reuse skips the findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.diary_item_sub_module_key_value_list_layout, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        T item = getItem(position);
        // Reached only when the list is null or holds a null element at this position; the method
        // then returns null instead of a view.
        if (null == item) {
            return null;
        }

        // The mode is applied on every bind because a recycled row may come from a bind done under
        // a different mode.
        switch (state) {
            case STATE_EDIT: // 编辑
                holder.mCheckBox.setVisibility(View.GONE);
                holder.mIvEdit.setVisibility(View.VISIBLE);

                holder.mDiaryEnterSwitchLayout.setVisibility(View.GONE);
                break;

            case STATE_SELECT: // 选择进场日志
                holder.mCheckBox.setVisibility(View.VISIBLE);
                holder.mIvEdit.setVisibility(View.GONE);

                // On a recycled row the old listener still holds the previous position, so
                // detaching it first stops the restore below from writing into checkedArray under
                // that old position and calling the listener for the wrong row.
                holder.mCheckBox.setOnCheckedChangeListener(null);
                // A missing key reads as false, so positions the user has never touched show
                // unchecked.
                holder.mCheckBox.setChecked(checkedArray.get(position));
                holder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // position is captured per bind, so the state is stored under the row this
                        // listener was created for, whatever row the view shows later.
                        checkedArray.put(position, isChecked);
                        if (checkBoxChangedListener != null) {
                            checkBoxChangedListener.onCheckBoxChanged(isChecked, position);
                        }
                        // 检查框选中/未选中 enter滑动块可用/不可用
                        if (isChecked) {
                            // Only the switch's enabled state follows the checkbox; its on/off
                            // state and enterArray are left unchanged, so unchecking and
                            // rechecking a row keeps its earlier switch choice.
                            holder.mDiaryEnterSwitch.setEnabled(true);
                        } else {
                            holder.mDiaryEnterSwitch.setEnabled(false);
                        }
                    }
                });
                // The checkbox shows this position's own check state, set above while no listener
                // is attached, so the switch's enabled state is aligned with it here.
                holder.mDiaryEnterSwitch.setEnabled(holder.mCheckBox.isChecked());

                // Only STATE_SELECT shows the switch area; the other two modes hide the whole
                // container instead of the switch alone.
                holder.mDiaryEnterSwitchLayout.setVisibility(View.VISIBLE);
                // The switch shows this position's own state (on until turned off) and reports its
                // changes to the listener, which decides whether a row is entered into the diary.
                holder.mDiaryEnterSwitch.setOnCheckedChangeListener(null);
                // With the default of true, an untouched position shows on. Example: fresh
                // position 3 reads enterArray.get(3, true) as true; once the user turns it off,
                // the stored (3, false) makes later binds of position 3 show off.
                holder.mDiaryEnterSwitch.setChecked(enterArray.get(position, true));
                holder.mDiaryEnterSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Stored under the captured position before the listener is told, so a row
                        // rebound after scrolling restores this choice.
                        enterArray.put(position, isChecked);
                        if (null != mOnSwitchChangedListener) {
                            mOnSwitchChangedListener.onSwitchChanged(isChecked, position);
                        }
                    }
                });

                break;

            case STATE_READ: // 只读
                holder.mCheckBox.setVisibility(View.GONE);
                holder.mIvEdit.setVisibility(View.GONE);

                holder.mDiaryEnterSwitchLayout.setVisibility(View.GONE);
                break;
        }

        // These defaults apply when moduleType matches no branch below: the grid gets an empty
        // list and "0" hides the enter label.
        ArrayList<AttsListBean> picList = new ArrayList<>();
        String enter = "0";
        // Each branch casts the item to the bean its filler expects, so the list must hold that
        // type for this module, or the cast throws ClassCastException. Only quality acceptance
        // (QualityAcceptResultBean) and JL invest (InvestBean) use a type other than
        // ModuleContentBean.
        if (moduleType == DiaryConstant.MODULE_TYPE_PRODUCTION) {
            ModuleContentBean moduleContentBean = (ModuleContentBean)getItem(position);
            enter = moduleContentBean.getEnter();
            picList = moduleContentBean.getAttsList();
            addProductionItemView(holder, moduleContentBean, parent);
        } else if (moduleType == DiaryConstant.MODULE_TYPE_MATERIAL_ENTER) {
            ModuleContentBean moduleContentBean = (ModuleContentBean)getItem(position);
            enter = moduleContentBean.getEnter();
            picList = moduleContentBean.getAttsList();
            addMaterialEnterItemView(holder, moduleContentBean, parent);
        } else if (moduleType == DiaryConstant.MODULE_TYPE_WITNESS_CHECK) {
            ModuleContentBean moduleContentBean = (ModuleContentBean)getItem(position);
            enter = moduleContentBean.getEnter();
            picList = moduleContentBean.getAttsList();
            addWitnessCheckItemView(holder, moduleContentBean, parent);
        } else if (moduleType == DiaryConstant.MODULE_TYPE_MACHINE_ENTER) {
            ModuleContentBean moduleContentBean = (ModuleContentBean)getItem(position);
            enter = moduleContentBean.getEnter();
            picList = moduleContentBean.getAttsList();
            addMachineEnterItemView(holder, moduleContentBean, parent);
        } else if (moduleType == DiaryConstant.MODULE_TYPE_QUALITY_ACCEPTANCE) {
            // Quality acceptance items carry an acceptType that its filler uses to choose the
            // value text and whether the unit rows show.
            QualityAcceptResultBean moduleContentBean = (QualityAcceptResultBean)getItem(position);
            enter = moduleContentBean.getEnter();
            picList = moduleContentBean.getAttsList();
            addQualityAcceptanceItemView(holder, moduleContentBean, parent);
        } else if (moduleType == DiaryConstant.MODULE_TYPE_SAFE_ACCEPTANCE) {
            ModuleContentBean moduleContentBean = (ModuleContentBean)getItem(position);
            enter = moduleContentBean.getEnter();
            picList = moduleContentBean.getAttsList();
            addSafeAcceptanceItemView(holder, moduleContentBean, parent);
        } else if (moduleType == DiaryConstant.MODULE_TYPE_ENVIRONMENT_INFLUENCE
                || moduleType == DiaryConstant.MODULE_TYPE_QUALITY_CHECK
                || moduleType == DiaryConstant.MODULE_TYPE_SAFE_CHECK
                || moduleType == DiaryConstant.MODULE_TYPE_OTHER_SITUATION
                || moduleType == DiaryConstant.MODULE_TYPE_SG_SAFE_SAFESGPROBLEM
                || moduleType == DiaryConstant.MODULE_TYPE_SG_SAFE_SAFESGMEASURE
                || moduleType == DiaryConstant.MODULE_TYPE_JL_SGPROGRESS
                || moduleType == DiaryConstant.MODULE_TYPE_JL_QUALITYVIEWCHECK
                || moduleType == DiaryConstant.MODULE_TYPE_JL_SECURITYVIEWCHECK
                || moduleType == DiaryConstant.MODULE_TYPE_JL_PROGRESSVIEWCHECK
                || moduleType == DiaryConstant.MODULE_TYPE_JL_SAFE_SGCONTENT
        ) {
            // All eleven module types in the condition above share the single content row from
            // addCommonItemView.
            ModuleContentBean moduleContentBean = (ModuleContentBean)getItem(position);
            enter = moduleContentBean.getEnter();
            picList = moduleContentBean.getAttsList();
            addCommonItemView(holder, moduleContentBean, parent);
        } else if (moduleType == DiaryConstant.MODULE_TYPE_JL_SUPERVISION) {
            ModuleContentBean moduleContentBean = (ModuleContentBean)getItem(position);
            enter = moduleContentBean.getEnter();
            picList = moduleContentBean.getAttsList();
            addJLSuperVisionItemView(holder, moduleContentBean, parent);
        } else if (moduleType == DiaryConstant.MODULE_TYPE_JL_INVEST) {
            InvestBean moduleContentBean = (InvestBean)getItem(position);
            enter = moduleContentBean.getEnter();
            picList = moduleContentBean.getAttsList();
            addJLInvestItemView(holder, moduleContentBean, parent);
        } else if (moduleType == DiaryConstant.MODULE_TYPE_JL_SAFE_REFORMSUGGESTION) {
            ModuleContentBean moduleContentBean = (ModuleContentBean)getItem(position);
            enter = moduleContentBean.getEnter();
            picList = moduleContentBean.getAttsList();
            addJLSafeReformItemView(holder, moduleContentBean, parent);
        } else if (moduleType == DiaryConstant.MODULE_TYPE_SG_SAFE_DANGERSOURCE || moduleType == DiaryConstant.MODULE_TYPE_SG_SAFE_SAFEMANAGE) {
            if (DiaryConstant.isDiaryTypeSG(context)) {
                ModuleContentBean moduleContentBean = (ModuleContentBean) getItem(position);
                enter = moduleContentBean.getEnter();
                picList = moduleContentBean.getAttsList();
                addCommonItemView(holder, moduleContentBean, parent);
            } else if (DiaryConstant.isDiaryTypeJL(context)) {
                ModuleContentBean moduleContentBean = (ModuleContentBean) getItem(position);
                enter = moduleContentBean.getEnter();
                picList = moduleContentBean.getAttsList();
                addJLSafeReformItemView(holder, moduleContentBean, parent);
            } else {
                ModuleContentBean moduleContentBean = (ModuleContentBean) getItem(position);
                enter = moduleContentBean.getEnter();
                picList = moduleContentBean.getAttsList();
                addJLSafeReformItemView(holder, moduleContentBean, parent);
            }
        }


        // Only the exact string "1" shows the label; null, "0" or any other value hides it.
        // Setting GONE explicitly clears a label left visible on a recycled row.
        if ("1".equals(enter)) {
            holder.mTvEnterLabel.setVisibility(View.VISIBLE);
        } else {
            holder.mTvEnterLabel.setVisibility(View.GONE);
        }

        // Set on every bind because a recycled row's grid keeps the value from its previous item.
        if (showAddBtn) {
            holder.mGridViewCommonPic.setShowAddBtn(true);
        } else {
            holder.mGridViewCommonPic.setShowAddBtn(false);
        }
        // The grid is refilled on every bind with this item's attachments, replacing the pictures
        // a recycled row showed.
        holder.mGridViewCommonPic.setData(picList);

        // Replaced on every bind so a recycled icon reports the current position rather than the
        // one it was first bound for.
        holder.mIvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editBtnClickedListener != null) {
                    editBtnClickedListener.onEditBtnClicked(position);
                }
            }
        });
        return convertView;
    }

    /**
     * Puts the entire content text into row 1's title view and hides row 1's value view, so the
     * text fills the row alone.
     */
    private void addCommonItemView(ViewHolder holder, ModuleContentBean bean, ViewGroup parent) {
        holder.mLlItemContentLayout1.setVisibility(View.VISIBLE);
        holder.mTvTitle1.setText(bean.getContent());
        holder.mTvValue1.setVisibility(View.GONE);
    }

    /**
     * Clears the wrapper before inflating, so a recycled row does not pile up views from earlier
     * items; then appends one view holding the content text.
     */
    private void addCommonItemView1(ViewHolder holder, SGCommonModuleBean data, ViewGroup parent) {
        holder.mLlContentWrapperLayout.removeAllViews();

        // 内容
        View itemView = inflater.inflate(R.layout.diary_item_sub_module_common_item_layout, parent, false);
        TextView tvContent = itemView.findViewById(R.id.tv_content);
        tvContent.setText(data.getContent());
        holder.mLlContentWrapperLayout.addView(itemView);
    }

    /**
     * Uses rows 1 to 5 in fixed order, each with a constant label and one bean field as its value.
     */
    private void addProductionItemView(ViewHolder holder, ModuleContentBean bean, ViewGroup parent) {
        // 检查部位
        holder.mLlItemContentLayout1.setVisibility(View.VISIBLE);
        holder.mTvTitle1.setText("检查部位：");
        holder.mTvValue1.setText(bean.getCheckPoint());

        holder.mLlItemContentLayout2.setVisibility(View.VISIBLE);
        holder.mTvTitle2.setText("人员安排：");
        holder.mTvValue2.setText(bean.getPersonArrange());

        holder.mLlItemContentLayout3.setVisibility(View.VISIBLE);
        holder.mTvTitle3.setText("机械安排：");
        holder.mTvValue3.setText(bean.getMachineArrange());

        holder.mLlItemContentLayout4.setVisibility(View.VISIBLE);
        holder.mTvTitle4.setText("材料使用：");
        holder.mTvValue4.setText(bean.getMaterialUse());

        holder.mLlItemContentLayout5.setVisibility(View.VISIBLE);
        holder.mTvTitle5.setText("存在问题及处理：");
        holder.mTvValue5.setText(bean.getProblemHandle());
    }

    /**
     * Shows the same five labelled fields as addProductionItemView, but reads a ProductionBean and
     * builds them as newly inflated key/value views appended to the emptied wrapper.
     */
    private void addProductionItemView1(ViewHolder holder, ProductionBean data, ViewGroup parent) {
        holder.mLlContentWrapperLayout.removeAllViews();

        // 检查部位
        View view1 = inflater.inflate(R.layout.diary_item_sub_module_key_value_item_layout, parent, false);
        TextView tvTitle1 = view1.findViewById(R.id.tv_title);
        tvTitle1.setText("检查部位：");
        TextView tvValue1 = view1.findViewById(R.id.tv_value);
        tvValue1.setText(data.getCheckPoint());
        holder.mLlContentWrapperLayout.addView(view1);

        // 人员安排
        View view2 = inflater.inflate(R.layout.diary_item_sub_module_key_value_item_layout, parent, false);
        TextView tvTitle2 = view2.findViewById(R.id.tv_title);
        tvTitle2.setText("人员安排：");
        TextView tvValue2 = view2.findViewById(R.id.tv_value);
        tvValue2.setText(data.getPersonArrange());
        holder.mLlContentWrapperLayout.addView(view2);

        // 机械安排
        View view3 = inflater.inflate(R.layout.diary_item_sub_module_key_value_item_layout, parent, false);
        TextView tvTitle3 = view3.findViewById(R.id.tv_title);
        tvTitle3.setText("机械安排：");
        TextView tvValue3 = view3.findViewById(R.id.tv_value);
        tvValue3.setText(data.getMachineArrange());
        holder.mLlContentWrapperLayout.addView(view3);

        // 材料使用
        View view4 = inflater.inflate(R.layout.diary_item_sub_module_key_value_item_layout, parent, false);
        TextView tvTitle4 = view4.findViewById(R.id.tv_title);
        tvTitle4.setText("材料使用：");
        TextView tvValue4 = view4.findViewById(R.id.tv_value);
        tvValue4.setText(data.getMaterialUse());
        holder.mLlContentWrapperLayout.addView(view4);

        // 存在问题及处理
        View view5 = inflater.inflate(R.layout.diary_item_sub_module_key_value_item_layout, parent, false);
        TextView tvTitle5 = view5.findViewById(R.id.tv_title);
        tvTitle5.setText("存在问题及处理：");
        TextView tvValue5 = view5.findViewById(R.id.tv_value);
        tvValue5.setText(data.getProblemHandle());
        holder.mLlContentWrapperLayout.addView(view5);
    }

    /**
     * Row 1 is shown only in JL diaries; rows 2, 3 and 6 always show; rows 4 and 5 depend on the
     * spec list; rows 7 and 8 are hidden.
     */
    private void addMaterialEnterItemView(ViewHolder holder, ModuleContentBean bean, ViewGroup parent) {
        // 施工单位（监理日志才有）
        if (DiaryConstant.isDiaryTypeJL(context)) {
            holder.mLlItemContentLayout1.setVisibility(View.VISIBLE);
            holder.mTvTitle1.setText("施工单位：");
            holder.mTvValue1.setText(bean.getEntName());
        }

        // 材料名称
        holder.mLlItemContentLayout2.setVisibility(View.VISIBLE);
        holder.mTvTitle2.setText("材料名称：");
        holder.mTvValue2.setText(bean.getName());

        // 生产单位
        holder.mLlItemContentLayout3.setVisibility(View.VISIBLE);
        holder.mTvTitle3.setText("生产单位：");
        holder.mTvValue3.setText(bean.getProducer());

        // 规格、进场数量
        ArrayList<StandardBean> list = bean.getMaterialStandardList();
        // Only the first entry of the spec list is shown; later entries are ignored. When
        // ListUtils reports the list empty, rows 4 and 5 are hidden.
        if (!ListUtils.isEmpty(list)) {
            // 规格
            holder.mLlItemContentLayout4.setVisibility(View.VISIBLE);
            holder.mTvTitle4.setText("规格：");

            // 修改tvValue4(规格) 字体
            Typeface typeface = Typeface.createFromAsset(context.getResources().getAssets(), "code/ds.ttf");//加载外部自定义字体
            holder.mTvValue4.setTypeface(typeface);

            String standard = list.get(0).getStandard();
            // A null or empty spec string is shown as an empty string.
            holder.mTvValue4.setText(TextUtils.isEmpty(standard) ? "" : standard);

            // 进场数量
            holder.mLlItemContentLayout5.setVisibility(View.VISIBLE);
            holder.mTvTitle5.setText("进场数量：");
            String admissionQuantity = list.get(0).getAdmissionQuantity();
            String unit = list.get(0).getMeasurementUnits();
            // Example: quantity "20" with unit "t" shows "20 t"; an empty quantity shows "" even
            // when a unit is present.
            holder.mTvValue5.setText(TextUtils.isEmpty(admissionQuantity) ? "" : admissionQuantity + " " + unit);
        } else {
            holder.mLlItemContentLayout4.setVisibility(View.GONE);
            holder.mLlItemContentLayout5.setVisibility(View.GONE);
        }

        // 验收情况
        holder.mLlItemContentLayout6.setVisibility(View.VISIBLE);
        holder.mTvTitle6.setText("验收情况：");
        holder.mTvValue6.setText(bean.getStateDesc());

        // Rows 7 and 8 are hidden explicitly, so a row view reused from a filler that shows them
        // does not display their old text here.
        holder.mLlItemContentLayout7.setVisibility(View.GONE);
        holder.mLlItemContentLayout8.setVisibility(View.GONE);
    }

    /**
     * Wrapper-based version for MaterialEnterBean: clears the wrapper and appends views in display
     * order. When the spec list is empty, the spec and quantity values default to "", so those
     * rows appear with blank values rather than being left out.
     */
    private void addMaterialEnterItemView1(ViewHolder holder, MaterialEnterBean data, ViewGroup parent) {
        holder.mLlContentWrapperLayout.removeAllViews();

        // 施工单位（监理日志才有）
        if (DiaryConstant.isDiaryTypeJL(context)) {
            View viewEntName = inflater.inflate(R.layout.diary_item_sub_module_key_value_item_layout, parent, false);
            TextView tvTitle2 = viewEntName.findViewById(R.id.tv_title);
            tvTitle2.setText("施工单位：");
            TextView tvValue2 = viewEntName.findViewById(R.id.tv_value);
            tvValue2.setText(data.getEntName());
            holder.mLlContentWrapperLayout.addView(viewEntName);
        }

        // 材料名称
        View view2 = inflater.inflate(R.layout.diary_item_sub_module_key_value_item_layout, parent, false);
        TextView tvTitle2 = view2.findViewById(R.id.tv_title);
        tvTitle2.setText("材料名称：");
        TextView tvValue2 = view2.findViewById(R.id.tv_value);
        tvValue2.setText(data.getName());
        holder.mLlContentWrapperLayout.addView(view2);

        // 生产单位
        View view3 = inflater.inflate(R.layout.diary_item_sub_module_key_value_item_layout, parent, false);
        TextView tvTitle3 = view3.findViewById(R.id.tv_title);
        tvTitle3.setText("生产单位：");
        TextView tvValue3 = view3.findViewById(R.id.tv_value);
        tvValue3.setText(data.getProducer());
        holder.mLlContentWrapperLayout.addView(view3);

        ArrayList<StandardBean> list = data.getMaterialStandardList();
        String standard = "";
        String admissionQuantity = "";
        String unit = "";
        if (!ListUtils.isEmpty(list)) {
            standard = list.get(0).getStandard();
            admissionQuantity = list.get(0).getAdmissionQuantity();
            unit = list.get(0).getMeasurementUnits();
        }

        // 规格
        View view4 = inflater.inflate(R.layout.diary_item_sub_module_key_value_item_layout, parent, false);
        TextView tvTitle4 = view4.findViewById(R.id.tv_title);
        tvTitle4.setText("规格：");
        TextView tvValue4 = view4.findViewById(R.id.tv_value);
        Typeface typeface = Typeface.createFromAsset(context.getResources().getAssets(), "code/ds.ttf");//加载外部自定义字体
        tvValue4.setTypeface(typeface);
        tvValue4.setText(standard);
        holder.mLlContentWrapperLayout.addView(view4);

        // 进场数量
        View view5 = inflater.inflate(R.layout.diary_item_sub_module_key_value_item_layout, parent, false);
        TextView tvTitle5 = view5.findViewById(R.id.tv_title);
        tvTitle5.setText("进场数量：");
        TextView tvValue5 = view5.findViewById(R.id.tv_value);
        // Quantity and unit are joined without a separator, so "20" and "t" give "20t" here,
        // unlike "20 t" in addMaterialEnterItemView.
        tvValue5.setText(admissionQuantity + unit);
        holder.mLlContentWrapperLayout.addView(view5);

        // 验收情况
        View view6 = inflater.inflate(R.layout.diary_item_sub_module_key_value_item_layout, parent, false);
        TextView tvTitle6 = view6.findViewById(R.id.tv_title);
        tvTitle6.setText("验收情况：");
        TextView tvValue6 = view6.findViewById(R.id.tv_value);
        tvValue6.setText(data.getStateDesc());
        holder.mLlContentWrapperLayout.addView(view6);
    }

    /**
     * Uses optional row 1, then rows 2 to 6, plus the dedicated inspection-date row, which in
     * display order sits between rows 2 and 3.
     */
    private void addWitnessCheckItemView(ViewHolder holder, ModuleContentBean bean, ViewGroup parent) {
        // 施工单位（监理日志才有）
        if (DiaryConstant.isDiaryTypeJL(context)) {
            holder.mLlItemContentLayout1.setVisibility(View.VISIBLE);
            holder.mTvTitle1.setText("施工单位：");
            holder.mTvValue1.setText(bean.getEntName());
        }

        // 试件名称/规格
        holder.mLlItemContentLayout2.setVisibility(View.VISIBLE);
        holder.mTvTitle2.setText("试件名称/规格：");
        holder.mTvValue2.setText(bean.getChangeName());

        // 检验日期
        holder.llInspectDate.setVisibility(View.VISIBLE);
        // Only the date value is set; the row's title comes from the layout. This is the only
        // filler that shows the inspection-date row.
        holder.tvInspectDate.setText(bean.getInspectionDateFmt());

        // 送检组数
        holder.mLlItemContentLayout3.setVisibility(View.VISIBLE);
        holder.mTvTitle3.setText("送检组数：");
        // Example: a check number of "3" shows "3 组"; an empty or null number shows "" without the
        // unit word.
        holder.mTvValue3.setText(TextUtils.isEmpty(bean.getCheckNumber())? "" : bean.getCheckNumber() + " 组");


        // 检测单位
        holder.mLlItemContentLayout4.setVisibility(View.VISIBLE);
        holder.mTvTitle4.setText("检测单位：");
        holder.mTvValue4.setText(bean.getCheckCompany());

        // 送检单编号
        holder.mLlItemContentLayout5.setVisibility(View.VISIBLE);
        holder.mTvTitle5.setText("送检单编号：");
        holder.mTvValue5.setText(bean.getCheckNo());

        // 检测报告单号
        holder.mLlItemContentLayout6.setVisibility(View.VISIBLE);
        holder.mTvTitle6.setText("检测报告单号：");
        holder.mTvValue6.setText(bean.getReportNos());
    }

    /**
     * Wrapper-based version for WitnessCheckBean: clears the wrapper, then appends the optional
     * construction-unit view and five key/value views. The check count is shown as the raw value
     * without the unit word, and there is no inspection-date view.
     */
    private void addWitnessCheckItemView1(ViewHolder holder, WitnessCheckBean data, ViewGroup parent) {
        holder.mLlContentWrapperLayout.removeAllViews();
        View view1;
        TextView tvTitle1;
        TextView tvValue1;
        View view2;
        TextView tvTitle2;
        TextView tvValue2;

        // 验收部位
        String partStr = data.getUnitName()
                + data.getPart()
                + data.getGenre()
                + data.getPieceKeepType()
                + data.getIntensity()
                + data.getImpervious()
                + data.getDaysTemp();

        // 施工单位（监理日志才有）
        if (DiaryConstant.isDiaryTypeJL(context)) {
            view1 = inflater.inflate(R.layout.diary_item_sub_module_key_value_item_layout, parent, false);
            tvTitle1 = view1.findViewById(R.id.tv_title);
            tvTitle1.setText("施工单位：");
            tvValue1 = view1.findViewById(R.id.tv_value);
            tvValue1.setText(data.getEntName());
            holder.mLlContentWrapperLayout.addView(view1);
        }

        view2 = inflater.inflate(R.layout.diary_item_sub_module_key_value_item_layout, parent, false);
        tvTitle2 = view2.findViewById(R.id.tv_title);
        tvTitle2.setText("试件名称/规格：");
        tvValue2 = view2.findViewById(R.id.tv_value);
        tvValue2.setText(data.getChangeName());
        holder.mLlContentWrapperLayout.addView(view2);

        // 送检组数
        View view3 = inflater.inflate(R.layout.diary_item_sub_module_key_value_item_layout, parent, false);
        TextView tvTitle3 = view3.findViewById(R.id.tv_title);
        tvTitle3.setText("送检组数：");
        TextView tvValue3 = view3.findViewById(R.id.tv_value);
        tvValue3.setText(data.getCheckNumber());
        holder.mLlContentWrapperLayout.addView(view3);

        // 检测单位
        View view4 = inflater.inflate(R.layout.diary_item_sub_module_key_value_item_layout, parent, false);
        TextView tvTitle4 = view4.findViewById(R.id.tv_title);
        tvTitle4.setText("检测单位：");
        TextView tvValue4 = view4.findViewById(R.id.tv_value);
        tvValue4.setText(data.getCheckCompany());
        holder.mLlContentWrapperLayout.addView(view4);

        // 送检单编号
        View view5 = inflater.inflate(R.layout.diary_item_sub_module_key_value_item_layout, parent, false);
        TextView tvTitle5 = view5.findViewById(R.id.tv_title);
        tvTitle5.setText("送检单编号：");
        TextView tvValue5 = view5.findViewById(R.id.tv_value);
        tvValue5.setText(data.getCheckNo());
        holder.mLlContentWrapperLayout.addView(view5);

        // 检测报告单号
        View view6 = inflater.inflate(R.layout.diary_item_sub_module_key_value_item_layout, parent, false);
        TextView tvTitle6 = view6.findViewById(R.id.tv_title);
        tvTitle6.setText("检测报告单号：");
        TextView tvValue6 = view6.findViewById(R.id.tv_value);
        tvValue6.setText(data.getReportNos());
        holder.mLlContentWrapperLayout.addView(view6);
    }

    /**
     * Row 1 shows only in JL diaries, rows 3 and 4 depend on the equipment list, and rows 2 and 5
     * always show.
     */
    private void addMachineEnterItemView(ViewHolder holder, ModuleContentBean bean, ViewGroup parent) {
        // 施工单位（监理日志才有）
        if (DiaryConstant.isDiaryTypeJL(context)) {
            holder.mLlItemContentLayout1.setVisibility(View.VISIBLE);
            holder.mTvTitle1.setText("施工单位：");
            holder.mTvValue1.setText(bean.getEntName());
        }

        // 设备名称
        holder.mLlItemContentLayout2.setVisibility(View.VISIBLE);
        holder.mTvTitle2.setText("设备名称：");
        holder.mTvValue2.setText(bean.getName());

        // 型号、数量
        ArrayList<EquipmentBean> list = bean.getEquipmentStandardList();
        // Only the first equipment entry is shown. When ListUtils reports the list empty, the
        // model and count rows are hidden.
        if (!ListUtils.isEmpty(list)) {
            // 型号
            holder.mLlItemContentLayout3.setVisibility(View.VISIBLE);
            holder.mTvTitle3.setText("型号：");
            String standard = list.get(0).getStandard();
            holder.mTvValue3.setText(TextUtils.isEmpty(standard) ? "" : standard);

            // 数量
            holder.mLlItemContentLayout4.setVisibility(View.VISIBLE);
            holder.mTvTitle4.setText("数量：");
            String number = list.get(0).getNumber();
            String unit = list.get(0).getMeasurementUnits();

            // Example: number "5" with unit "台" shows "5 台"; an empty or null number shows "".
            holder.mTvValue4.setText(TextUtils.isEmpty(number) ? "" : number + " " + unit);
        } else {
            holder.mLlItemContentLayout3.setVisibility(View.GONE);
            holder.mLlItemContentLayout4.setVisibility(View.GONE);
        }

        // 进场验收情况
        holder.mLlItemContentLayout5.setVisibility(View.VISIBLE);
        holder.mTvTitle5.setText("进场验收情况：");
        holder.mTvValue5.setText(bean.getStateDesc());
    }

    /**
     * Wrapper-based version for EquipmentEnterBean: model and count default to "" when the
     * equipment list is empty, and the count is shown without its unit.
     */
    private void addMachineEnterItemView1(ViewHolder holder, EquipmentEnterBean bean, ViewGroup parent) {
        holder.mLlContentWrapperLayout.removeAllViews();

        // 施工单位（监理日志才有）
        if (DiaryConstant.isDiaryTypeJL(context)) {
            View viewEntName = inflater.inflate(R.layout.diary_item_sub_module_key_value_item_layout, parent, false);
            TextView tvTitle2 = viewEntName.findViewById(R.id.tv_title);
            tvTitle2.setText("施工单位：");
            TextView tvValue2 = viewEntName.findViewById(R.id.tv_value);
            tvValue2.setText(bean.getEntName());
            holder.mLlContentWrapperLayout.addView(viewEntName);
        }

        // 设备名称
        View view2 = inflater.inflate(R.layout.diary_item_sub_module_key_value_item_layout, parent, false);
        TextView tvTitle2 = view2.findViewById(R.id.tv_title);
        tvTitle2.setText("设备名称：");
        TextView tvValue2 = view2.findViewById(R.id.tv_value);
        tvValue2.setText(bean.getName());
        holder.mLlContentWrapperLayout.addView(view2);

        // 型号
        ArrayList<EquipmentBean> list = bean.getEquipmentStandardList();
        String standard = "";
        String number = "";
        if (!ListUtils.isEmpty(list)) {
            standard = list.get(0).getStandard();
            number = list.get(0).getNumber();
        }

        View view4 = inflater.inflate(R.layout.diary_item_sub_module_key_value_item_layout, parent, false);
        TextView tvTitle4 = view4.findViewById(R.id.tv_title);
        tvTitle4.setText("型号：");
        TextView tvValue4 = view4.findViewById(R.id.tv_value);
        tvValue4.setText(standard);
        holder.mLlContentWrapperLayout.addView(view4);

        // 数量
        View view5 = inflater.inflate(R.layout.diary_item_sub_module_key_value_item_layout, parent, false);
        TextView tvTitle5 = view5.findViewById(R.id.tv_title);
        tvTitle5.setText("数量：");
        TextView tvValue5 = view5.findViewById(R.id.tv_value);
        tvValue5.setText(number);
        holder.mLlContentWrapperLayout.addView(view5);

        // 进场验收情况
        View view6 = inflater.inflate(R.layout.diary_item_sub_module_key_value_item_layout, parent, false);
        TextView tvTitle6 = view6.findViewById(R.id.tv_title);
        tvTitle6.setText("进场验收情况：");
        TextView tvValue6 = view6.findViewById(R.id.tv_value);
        tvValue6.setText(bean.getStateDesc());
        holder.mLlContentWrapperLayout.addView(view6);
    }

    /**
     * acceptType chooses the value text: 1000 appends the reform name to the state text, 1001
     * shows the state text alone. The unit rows appear only when acceptType is 1000 in a JL diary.
     */
    private void addQualityAcceptanceItemView(ViewHolder holder, QualityAcceptResultBean bean, ViewGroup parent) {
        // 总包单位、分包单位（监理日志的子日记-质量验收）
        if (DiaryConstant.isDiaryTypeJL(context) && bean.getAcceptType() == 1000) {
            // 总包单位
            holder.mLlItemContentLayout1.setVisibility(View.VISIBLE);
            holder.mTvTitle1.setText("总包单位：");
            holder.mTvValue1.setText(bean.getSgzEntName());

            // 分包单位
            holder.mLlItemContentLayout2.setVisibility(View.VISIBLE);
            holder.mTvTitle2.setText("分包单位：");
            holder.mTvValue2.setText(bean.getSgfEntName());
        } else {
            // Hiding both rows in every other case clears unit rows left visible on a row view
            // reused from a JL item of type 1000.
            holder.mLlItemContentLayout1.setVisibility(View.GONE);
            holder.mLlItemContentLayout2.setVisibility(View.GONE);
        }

        // 验收部位
        holder.mLlItemContentLayout3.setVisibility(View.VISIBLE);
        holder.mTvTitle3.setText("验收部位：");
        holder.mTvValue3.setText(bean.getChangeName());

        // 验收情况
        holder.mLlItemContentLayout4.setVisibility(View.VISIBLE);
        // The label depends only on the diary type, while the value below depends only on
        // acceptType.
        if (DiaryConstant.isDiaryTypeJL(context)) {
            holder.mTvTitle4.setText("存在问题：");
        } else {
            holder.mTvTitle4.setText("验收情况：");
        }

        if (bean.getAcceptType() == 1000) {
            // Example: state "合格" with reform name "R" gives "合格 R" for type 1000, while type 1001
            // would show "合格" alone.
            holder.mTvValue4.setText(bean.getStateDes() + " " + bean.getReformName());
        } else if (bean.getAcceptType() == 1001) {
            holder.mTvValue4.setText(bean.getStateDes());
        }
    }

    /**
     * Wrapper-based version with just two views: the acceptance part and the acceptance result.
     * Its label is always 验收情况 whatever the diary type, and its value follows the same acceptType
     * rule as addQualityAcceptanceItemView.
     */
    private void addQualityAcceptanceItemView1(ViewHolder holder, QualityAcceptResultBean bean, ViewGroup parent) {
        holder.mLlContentWrapperLayout.removeAllViews();

        // 验收部位
        View view3 = inflater.inflate(R.layout.diary_item_sub_module_key_value_item_layout, parent, false);
        TextView tvTitle3 = view3.findViewById(R.id.tv_title);
        tvTitle3.setText("验收部位：");
        TextView tvValue3 = view3.findViewById(R.id.tv_value);
        tvValue3.setText(bean.getChangeName());
        holder.mLlContentWrapperLayout.addView(view3);

        // 验收情况
        View view4 = inflater.inflate(R.layout.diary_item_sub_module_key_value_item_layout, parent, false);
        TextView tvTitle4 = view4.findViewById(R.id.tv_title);
        tvTitle4.setText("验收情况：");
        TextView tvValue4 = view4.findViewById(R.id.tv_value);
        if (bean.getAcceptType() == 1000) {
            tvValue4.setText(bean.getStateDes() + " " + bean.getReformName());
        } else if (bean.getAcceptType() == 1001) {
            tvValue4.setText(bean.getStateDes());
        }
        holder.mLlContentWrapperLayout.addView(view4);
    }

    /**
     * Row 1 shows only in JL diaries; rows 2 to 6 always show, each filled from one bean field.
     */
    private void addSafeAcceptanceItemView(ViewHolder holder, ModuleContentBean bean, ViewGroup parent) {
        // 施工单位（监理日志才有）
        if (DiaryConstant.isDiaryTypeJL(context)) {
            holder.mLlItemContentLayout1.setVisibility(View.VISIBLE);
            holder.mTvTitle1.setText("施工单位：");
            holder.mTvValue1.setText(bean.getEntName());
        }

        // 验收类别
        holder.mLlItemContentLayout2.setVisibility(View.VISIBLE);
        holder.mTvTitle2.setText("验收类别：");
        // The two dictionary names are joined by one space; for example "A" and "B" give "A B".
        holder.mTvValue2.setText(bean.getDictionary1Name() + " "+ bean.getDictionary2Name());

        // 验收项目
        holder.mLlItemContentLayout3.setVisibility(View.VISIBLE);
        holder.mTvTitle3.setText("验收项目：");
        holder.mTvValue3.setText(bean.getAcceptanceProject());

        // 单位工程
        holder.mLlItemContentLayout4.setVisibility(View.VISIBLE);
        holder.mTvTitle4.setText("单位工程：");
        holder.mTvValue4.setText(bean.getUnitName());

        // 验收部位
        holder.mLlItemContentLayout5.setVisibility(View.VISIBLE);
        holder.mTvTitle5.setText("验收部位：");
        holder.mTvValue5.setText(bean.getAcceptancePosition());

        // 验收情况
        holder.mLlItemContentLayout6.setVisibility(View.VISIBLE);
        holder.mTvTitle6.setText("验收情况：");
        holder.mTvValue6.setText(bean.getStateDesc());
    }

    /**
     * Wrapper-based version for SecurityAcceptBean; unlike addSafeAcceptanceItemView it fills the
     * category from getChangeName instead of the two dictionary names.
     */
    private void addSafeAcceptanceItemView1(ViewHolder holder, SecurityAcceptBean data, ViewGroup parent) {
        holder.mLlContentWrapperLayout.removeAllViews();

        // 施工单位（监理日志才有）
        if (DiaryConstant.isDiaryTypeJL(context)) {
            View viewEntName = inflater.inflate(R.layout.diary_item_sub_module_key_value_item_layout, parent, false);
            TextView tvTitle2 = viewEntName.findViewById(R.id.tv_title);
            tvTitle2.setText("施工单位：");
            TextView tvValue2 = viewEntName.findViewById(R.id.tv_value);
            tvValue2.setText(data.getEntName());
            holder.mLlContentWrapperLayout.addView(viewEntName);
        }

        // 验收类别
        View view2 = inflater.inflate(R.layout.diary_item_sub_module_key_value_item_layout, parent, false);
        TextView tvTitle2 = view2.findViewById(R.id.tv_title);
        tvTitle2.setText("验收类别：");
        TextView tvValue2 = view2.findViewById(R.id.tv_value);
        tvValue2.setText(data.getChangeName());
        holder.mLlContentWrapperLayout.addView(view2);

        // 验收项目
        View view3 = inflater.inflate(R.layout.diary_item_sub_module_key_value_item_layout, parent, false);
        TextView tvTitle3 = view3.findViewById(R.id.tv_title);
        tvTitle3.setText("验收项目：");
        TextView tvValue3 = view3.findViewById(R.id.tv_value);
        tvValue3.setText(data.getAcceptanceProject());
        holder.mLlContentWrapperLayout.addView(view3);

        // 单位工程
        View view4 = inflater.inflate(R.layout.diary_item_sub_module_key_value_item_layout, parent, false);
        TextView tvTitle4 = view4.findViewById(R.id.tv_title);
        tvTitle4.setText("单位工程：");
        TextView tvValue4 = view4.findViewById(R.id.tv_value);
        tvValue4.setText(data.getUnitName());
        holder.mLlContentWrapperLayout.addView(view4);

        // 验收部位
        View view5 = inflater.inflate(R.layout.diary_item_sub_module_key_value_item_layout, parent, false);
        TextView tvTitle5 = view5.findViewById(R.id.tv_title);
        tvTitle5.setText("验收部位：");
        TextView tvValue5 = view5.findViewById(R.id.tv_value);
        tvValue5.setText(data.getAcceptancePosition());
        holder.mLlContentWrapperLayout.addView(view5);

        // 验收情况
        View view6 = inflater.inflate(R.layout.diary_item_sub_module_key_value_item_layout, parent, false);
        TextView tvTitle6 = view6.findViewById(R.id.tv_title);
        tvTitle6.setText("验收情况：");
        TextView tvValue6 = view6.findViewById(R.id.tv_value);
        tvValue6.setText(data.getStateDesc());
        holder.mLlContentWrapperLayout.addView(view6);
    }

    // 监理日志-旁站
    private void addJLSuperVisionItemView(ViewHolder holder, ModuleContentBean bean, ViewGroup parent) {
        // 总包单位
        holder.mLlItemContentLayout1.setVisibility(View.VISIBLE);
        // Uses all ten numbered rows; no other filler in this adapter sets rows 9 or 10.
        holder.mTvTitle1.setText("总包单位：");
        holder.mTvValue1.setText(bean.getSgzName());

        // 分包单位
        holder.mLlItemContentLayout2.setVisibility(View.VISIBLE);
        holder.mTvTitle2.setText("分包单位：");
        holder.mTvValue2.setText(bean.getSgfName());

        // 单位工程
        holder.mLlItemContentLayout3.setVisibility(View.VISIBLE);
        holder.mTvTitle3.setText("单位工程：");
        holder.mTvValue3.setText(bean.getUnitName());

        // 关键部位、关键工序
        holder.mLlItemContentLayout4.setVisibility(View.VISIBLE);
        holder.mTvTitle4.setText("关键部位、关键工序：");
        holder.mTvValue4.setText(bean.getProcessName());

        // 开始时间
        holder.mLlItemContentLayout5.setVisibility(View.VISIBLE);
        holder.mTvTitle5.setText("开始时间：");
        holder.mTvValue5.setText(bean.getStartDateFmt());

        // 结束时间
        holder.mLlItemContentLayout6.setVisibility(View.VISIBLE);
        holder.mTvTitle6.setText("结束时间：");
        holder.mTvValue6.setText(bean.getEndDateFmt());

        // 旁站人
        holder.mLlItemContentLayout7.setVisibility(View.VISIBLE);
        holder.mTvTitle7.setText("旁站人：");
        holder.mTvValue7.setText(bean.getVisionUserName());

        // 旁站监理编号
        holder.mLlItemContentLayout8.setVisibility(View.VISIBLE);
        holder.mTvTitle8.setText("旁站监理编号：");
        holder.mTvValue8.setText(bean.getCode());

        // 施工情况
        holder.mLlItemContentLayout9.setVisibility(View.VISIBLE);
        holder.mTvTitle9.setText("施工情况：");
        holder.mTvValue9.setText(bean.getConstructionSituation());

        // 发现问题及处理情况
        holder.mLlItemContentLayout10.setVisibility(View.VISIBLE);
        holder.mTvTitle10.setText("发现问题及处理情况：");
        holder.mTvValue10.setText(bean.getTrouble());
    }

    /**
     * Fills rows 1 to 4 from InvestBean: file type, file number, project name, and problems with
     * their handling.
     */
    private void addJLInvestItemView(ViewHolder holder, InvestBean bean, ViewGroup parent) {
        // 文件类型
        holder.mLlItemContentLayout1.setVisibility(View.VISIBLE);
        holder.mTvTitle1.setText("文件类型：");
        holder.mTvValue1.setText(bean.getTypeDesc());

        // 文件编号
        holder.mLlItemContentLayout2.setVisibility(View.VISIBLE);
        holder.mTvTitle2.setText("文件编号：");
        holder.mTvValue2.setText(bean.getNo());

        // 工程名称
        holder.mLlItemContentLayout3.setVisibility(View.VISIBLE);
        holder.mTvTitle3.setText("工程名称：");
        holder.mTvValue3.setText(bean.getOrgName());

        // 处理情况及存在问题
        holder.mLlItemContentLayout4.setVisibility(View.VISIBLE);
        holder.mTvTitle4.setText("处理情况及存在问题：");
        holder.mTvValue4.setText(bean.getProblem());
    }


    // 监理日志-安全整改
    private void addJLSafeReformItemView(ViewHolder holder, ModuleContentBean bean, ViewGroup parent) {
        // 工程名称
        holder.mLlItemContentLayout3.setVisibility(View.VISIBLE);
        // Fills only rows 3 and 4, the project name and the content text shown as the check
        // situation; rows 1 and 2 are not touched here.
        holder.mTvTitle3.setText("工程名称：");
        holder.mTvValue3.setText(bean.getOrgName());

        // 检查情况
        holder.mLlItemContentLayout4.setVisibility(View.VISIBLE);
        holder.mTvTitle4.setText("检查情况：");
        holder.mTvValue4.setText(bean.getContent());
    }

    /**
     * Wrapper-based version for SuperVisionBean: clears the wrapper and appends eight key/value
     * views matching rows 1 to 8 of addJLSuperVisionItemView, without the construction-situation
     * and problem fields.
     */
    private void addJLSuperVisionItemView1(ViewHolder holder, SuperVisionBean data, ViewGroup parent) {
        holder.mLlContentWrapperLayout.removeAllViews();

        // 总包单位
        View view1 = inflater.inflate(R.layout.diary_item_sub_module_key_value_item_layout, parent, false);
        TextView tvTitle1 = view1.findViewById(R.id.tv_title);
        tvTitle1.setText("总包单位：");
        TextView tvValue1 = view1.findViewById(R.id.tv_value);
        tvValue1.setText(data.getSgzName());
        holder.mLlContentWrapperLayout.addView(view1);

        // 分包单位
        View view2 = inflater.inflate(R.layout.diary_item_sub_module_key_value_item_layout, parent, false);
        TextView tvTitle2 = view2.findViewById(R.id.tv_title);
        tvTitle2.setText("分包单位：");
        TextView tvValue2 = view2.findViewById(R.id.tv_value);
        tvValue2.setText(data.getSgfName());
        holder.mLlContentWrapperLayout.addView(view2);

        // 单位工程
        View view3 = inflater.inflate(R.layout.diary_item_sub_module_key_value_item_layout, parent, false);
        TextView tvTitle3 = view3.findViewById(R.id.tv_title);
        tvTitle3.setText("单位工程：");
        TextView tvValue3 = view3.findViewById(R.id.tv_value);
        tvValue3.setText(data.getUnitName());
        holder.mLlContentWrapperLayout.addView(view3);

        // 关键部位、关键工序
        View view4 = inflater.inflate(R.layout.diary_item_sub_module_key_value_item_layout, parent, false);
        TextView tvTitle4 = view4.findViewById(R.id.tv_title);
        tvTitle4.setText("关键部位、关键工序：");
        TextView tvValue4 = view4.findViewById(R.id.tv_value);
        tvValue4.setText(data.getProcessName());
        holder.mLlContentWrapperLayout.addView(view4);

        // 开始时间
        View view5 = inflater.inflate(R.layout.diary_item_sub_module_key_value_item_layout, parent, false);
        TextView tvTitle5 = view5.findViewById(R.id.tv_title);
        tvTitle5.setText("开始时间：");
        TextView tvValue5 = view5.findViewById(R.id.tv_value);
        tvValue5.setText(data.getStartDateFmt());
        holder.mLlContentWrapperLayout.addView(view5);

        // 结束时间
        View view6 = inflater.inflate(R.layout.diary_item_sub_module_key_value_item_layout, parent, false);
        TextView tvTitle6 = view6.findViewById(R.id.tv_title);
        tvTitle6.setText("结束时间：");
        TextView tvValue6 = view6.findViewById(R.id.tv_value);
        tvValue6.setText(data.getEndDateFmt());
        holder.mLlContentWrapperLayout.addView(view6);

        // 旁站人
        View view7 = inflater.inflate(R.layout.diary_item_sub_module_key_value_item_layout, parent, false);
        TextView tvTitle7 = view7.findViewById(R.id.tv_title);
        tvTitle7.setText("旁站人：");
        TextView tvValue7 = view7.findViewById(R.id.tv_value);
        tvValue7.setText(data.getVisionUserName());
        holder.mLlContentWrapperLayout.addView(view7);

        // 旁站监理编号
        View view8 = inflater.inflate(R.layout.diary_item_sub_module_key_value_item_layout, parent, false);
        TextView tvTitle8 = view8.findViewById(R.id.tv_title);
        tvTitle8.setText("旁站监理编号：");
        TextView tvValue8 = view8.findViewById(R.id.tv_value);
        tvValue8.setText(data.getCode());
        holder.mLlContentWrapperLayout.addView(view8);
    }

    /**
     * Can be replaced or set to null at any time; the handlers built in getView read the field
     * when an event fires, so rows already bound use the current listener.
     */
    public void setCheckBoxChangedListener(OnCheckBoxChangedListener checkBoxChangedListener) {
        this.checkBoxChangedListener = checkBoxChangedListener;
    }

    /**
     * The click handler reads this field at click time, so the listener can be set after rows are
     * bound.
     */
    public void setEditBtnClickedListener(OnEditBtnClickedListener editBtnClickedListener) {
        this.editBtnClickedListener = editBtnClickedListener;
    }

    /**
     * Read when a switch changes, so setting or clearing it affects rows that are already on
     * screen.
     */
    public void setOnSwitchChangedListener(OnSwitchChangedListener listener) {
        this.mOnSwitchChangedListener = listener;
    }

    /**
     * Caches every view of one inflated row so repeated binds avoid findViewById; getView stores
     * it as the row view's tag and reads it back on reuse.
     */
    public static class ViewHolder {

        private View rootView;

        /**
         * Parent for the views that the wrapper-based fillers inflate and append; each of those
         * fillers empties it first.
         */
        private LinearLayout mLlContentWrapperLayout;

        private ImageView mIvEdit;

        /**
         * Shown only when the item's enter value is "1".
         */
        private TextView mTvEnterLabel;

        private CheckBox mCheckBox;

        private Switch mDiaryEnterSwitch;

        /**
         * The switch's container; getView toggles this container's visibility and never the
         * switch's, while the switch's enabled state follows the checkbox.
         */
        private View mDiaryEnterSwitchLayout;

        /**
         * Image grid refilled on every bind with the item's attachment list; its add button
         * follows the adapter's showAddBtn flag.
         */
        private DiaryImgGridView mGridViewCommonPic;

        private TextView mTvTitle1;
        private TextView mTvValue1;
        /**
         * Each numbered row is a container holding one title and one value view; the fillers
         * toggle the container's visibility and set the two texts.
         */
        private LinearLayout mLlItemContentLayout1;

        private TextView mTvTitle2;
        private TextView mTvValue2;
        private LinearLayout mLlItemContentLayout2;

        private TextView tvInspectDate;
        /**
         * Used only by the witness-check filler, which shows this container and sets the date
         * text.
         */
        private LinearLayout llInspectDate;

        private TextView mTvTitle3;
        private TextView mTvValue3;
        private LinearLayout mLlItemContentLayout3;

        private TextView mTvTitle4;
        private TextView mTvValue4;
        private LinearLayout mLlItemContentLayout4;

        private TextView mTvTitle5;
        private TextView mTvValue5;
        private LinearLayout mLlItemContentLayout5;

        private TextView mTvTitle6;
        private TextView mTvValue6;
        private LinearLayout mLlItemContentLayout6;

        private TextView mTvTitle7;
        private TextView mTvValue7;
        private LinearLayout mLlItemContentLayout7;

        private TextView mTvTitle8;
        private TextView mTvValue8;
        private LinearLayout mLlItemContentLayout8;

        private TextView mTvTitle9;
        private TextView mTvValue9;
        private LinearLayout mLlItemContentLayout9;

        private TextView mTvTitle10;
        private TextView mTvValue10;
        private LinearLayout mLlItemContentLayout10;

        /**
         * Looks up every view once by id in the row layout passed to it; getView creates one
         * holder for each inflated row.
         */
        public ViewHolder(View view) {
            rootView = view;

            mLlContentWrapperLayout = view.findViewById(R.id.ll_content_wrapper_layout);

            mIvEdit = view.findViewById(R.id.iv_edit);

            mTvEnterLabel = view.findViewById(R.id.id_enter_journal_label);

            mCheckBox = view.findViewById(R.id.id_checkbox);

            mDiaryEnterSwitch = view.findViewById(R.id.id_switch_btn);

            mDiaryEnterSwitchLayout = view.findViewById(R.id.id_switch_btn_layout);

            mGridViewCommonPic = view.findViewById(R.id.grid_view_common_pic);

            mTvTitle1 = view.findViewById(R.id.tv_title1);
            mTvValue1 = view.findViewById(R.id.tv_value1);
            mLlItemContentLayout1 = view.findViewById(R.id.ll_item_content_layout1);

            mTvTitle2 = view.findViewById(R.id.tv_title2);
            mTvValue2 = view.findViewById(R.id.tv_value2);
            mLlItemContentLayout2 = view.findViewById(R.id.ll_item_content_layout2);

            tvInspectDate = view.findViewById(R.id.tv_inspect_date);
            llInspectDate = view.findViewById(R.id.ll_inspect_date);

            mTvTitle3 = view.findViewById(R.id.tv_title3);
            mTvValue3 = view.findViewById(R.id.tv_value3);
            mLlItemContentLayout3 = view.findViewById(R.id.ll_item_content_layout3);

            mTvTitle4 = view.findViewById(R.id.tv_title4);
            mTvValue4 = view.findViewById(R.id.tv_value4);
            mLlItemContentLayout4 = view.findViewById(R.id.ll_item_content_layout4);

            mTvTitle5 = view.findViewById(R.id.tv_title5);
            mTvValue5 = view.findViewById(R.id.tv_value5);
            mLlItemContentLayout5 = view.findViewById(R.id.ll_item_content_layout5);

            mTvTitle6 = view.findViewById(R.id.tv_title6);
            mTvValue6 = view.findViewById(R.id.tv_value6);
            mLlItemContentLayout6 = view.findViewById(R.id.ll_item_content_layout6);

            mTvTitle7 = view.findViewById(R.id.tv_title7);
            mTvValue7 = view.findViewById(R.id.tv_value7);
            mLlItemContentLayout7 = view.findViewById(R.id.ll_item_content_layout7);

            mTvTitle8 = view.findViewById(R.id.tv_title8);
            mTvValue8 = view.findViewById(R.id.tv_value8);
            mLlItemContentLayout8 = view.findViewById(R.id.ll_item_content_layout8);

            mTvTitle9 = view.findViewById(R.id.tv_title9);
            mTvValue9 = view.findViewById(R.id.tv_value9);
            mLlItemContentLayout9 = view.findViewById(R.id.ll_item_content_layout9);

            mTvTitle10 = view.findViewById(R.id.tv_title10);
            mTvValue10 = view.findViewById(R.id.tv_value10);
            mLlItemContentLayout10 = view.findViewById(R.id.ll_item_content_layout10);
        }
    }

    public interface OnCheckBoxChangedListener {
        /**
         * isCheck is the new checkbox state; position is the adapter position captured when the
         * row was bound.
         */
        void onCheckBoxChanged(boolean isCheck, int position);
    }

    public interface OnEditBtnClickedListener {
        /**
         * position is the adapter position captured when the row was last bound.
         */
        void onEditBtnClicked(int position);
    }

    public interface OnSwitchChangedListener {
        /**
         * enter is the new switch state; the adapter has already stored it for position before
         * this call.
         */
        void onSwitchChanged(boolean enter, int position);
    }
}
