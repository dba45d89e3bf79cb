package com.android.sun.intelligence.module.parallel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.base.activity.CommonInputActivity;
import com.android.sun.intelligence.base.activity.SimpleListChoiceActivity;
import com.android.sun.intelligence.base.bean.BottomToolBarBean;
import com.android.sun.intelligence.base.customview.BottomToolBar;
import com.android.sun.intelligence.module.mine.view.BaseTextShowView;
import com.android.sun.intelligence.module.parallel.bean.CheckItem;
import com.android.sun.intelligence.module.parallel.bean.Child;
import com.android.sun.intelligence.module.parallel.bean.ConstructUnitBean;
import com.android.sun.intelligence.module.parallel.bean.FormValueBean;
import com.android.sun.intelligence.module.parallel.bean.LotNameBean;
import com.android.sun.intelligence.module.parallel.bean.NewParallelBean;
import com.android.sun.intelligence.module.parallel.bean.ProjectNameBean;
import com.android.sun.intelligence.module.parallel.util.SubmitParallelUtil;
import com.android.sun.intelligence.module.parallel.view.CheckContentExpandView;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.StringUtils;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 填写平行检验表：表头（工程名称、施工单位、检验批名称与部位、检查日期、整改期限、编号、结论）与各检查项的检查记录；
 * 可存草稿或提交（SubmitParallelUtil 上传照片与图纸定位后提交）。从验收记录发起、从记录表直接发起或打开草稿。
 */
public class NewParallelTestActivity extends CommonAfterLoginActivity implements View.OnClickListener {

    private static final String EXTRA_PARALLEL_ID = "EXTRA_PARALLEL_ID";
    private static final String EXTRA_RELATE_FILE_ID = "EXTRA_RELATE_FILE_ID";
    private static final String EXTRA_FILE_TEMPLATE_ID = "EXTRA_FILE_TEMPLATE_ID";
    private static final String EXTRA_FILE_NAME = "EXTRA_FILE_NAME";
    private static final String EXTRA_IS_DIRECTLY = "EXTRA_IS_DIRECTLY";

    private static final int REQUEST_PROJECT = 1;
    private static final int REQUEST_CONSTRUCT = 2;
    private static final int REQUEST_LOT_NAME = 3;
    private static final int REQUEST_LOT_PART = 4;
    private static final int REQUEST_ODD_NUMBER = 5;
    private static final int REQUEST_CONCLUSION = 6;
    private static final int REQUEST_CHILD = 7;
    private static final int REQUEST_OTHER_NAME = 8;
    private static final int REQUEST_PLACE = 9;

    private TextView titleTV;
    private BaseTextShowView projectTV, constructTV, lotNameTV, partTV, checkDateTV, reformDateTV, oddNumberTV, conclusionTV;
    private CheckContentExpandView checkContentView;

    private String parallelId;
    private String relateFileId;
    private String fileTemplateId;
    private boolean isDirectly;
    private NewParallelBean parallelBean;
    private int groupPosition = -1, childPosition = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_parallel_test);
        setTitle("平行检验");
        parallelId = getIntent().getStringExtra(EXTRA_PARALLEL_ID);
        relateFileId = getIntent().getStringExtra(EXTRA_RELATE_FILE_ID);
        fileTemplateId = getIntent().getStringExtra(EXTRA_FILE_TEMPLATE_ID);
        isDirectly = getIntent().getBooleanExtra(EXTRA_IS_DIRECTLY, false);
        initView();
        loadData();
    }

    private void initView() {
        titleTV = findViewById(R.id.activity_new_parallel_test_titleTV);
        projectTV = findViewById(R.id.activity_new_parallel_test_projectTV);
        constructTV = findViewById(R.id.activity_new_parallel_test_constructTV);
        lotNameTV = findViewById(R.id.activity_new_parallel_test_lotNameTV);
        partTV = findViewById(R.id.activity_new_parallel_test_partTV);
        checkDateTV = findViewById(R.id.activity_new_parallel_test_checkDateTV);
        reformDateTV = findViewById(R.id.activity_new_parallel_test_reformDateTV);
        oddNumberTV = findViewById(R.id.activity_new_parallel_test_oddNumberTV);
        conclusionTV = findViewById(R.id.activity_new_parallel_test_conclusionTV);
        checkContentView = findViewById(R.id.activity_new_parallel_test_checkContentView);
        titleTV.setText(getIntent().getStringExtra(EXTRA_FILE_NAME));
        for (View v : new View[]{projectTV, constructTV, lotNameTV, partTV, oddNumberTV, conclusionTV}) {
            v.setOnClickListener(this);
        }
        checkContentView.setEditModel(true);
        checkContentView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int group, int child, long id) {
                openChild(group, child);
                return true;
            }
        });
        checkContentView.setOnAddRectifyClickListener(new CheckContentExpandView.OnAddRectifyClickListener() {
            @Override
            public void onClick(ExpandableListView parentView, View childView, int group, int child) {
                groupPosition = group;
                CommonInputActivity.startActivity(NewParallelTestActivity.this, "其他整改项", null, null, 100, false, REQUEST_OTHER_NAME);
            }
        });
        BottomToolBar bottomToolBar = findViewById(R.id.activity_new_parallel_test_bottomBar);
        ArrayList<BottomToolBarBean> tabs = new ArrayList<>();
        tabs.add(new BottomToolBarBean("存草稿", 0));
        tabs.add(new BottomToolBarBean("提交", 0));
        bottomToolBar.setTabData(tabs);
        bottomToolBar.setOnTabClickListener(new BottomToolBar.OnTabClickListener() {
            @Override
            public void onTabClick(int i, String text) {
                submit("存草稿".equals(text));
            }
        });
    }

    @Override
    public void httpReLoadData() {
        loadData();
    }

    /** 取表单：草稿按 busiId，验收记录按 relateFileId，直接发起按记录表 fileTemplateId */
    private void loadData() {
        showProgressDialog(R.string.being_load);
        RequestParams params = new RequestParams();
        params.addBodyParameter("busiId", parallelId);
        params.addBodyParameter("relateFileId", relateFileId);
        params.addBodyParameter("fileTemplateId", fileTemplateId);
        HttpManager.httpPost(Agreement.getJgUrl() + "api/quality/parrellel/getParrellelForm", params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                dismissProgressDialog();
                showFailureToast(result);
                setFailRefresh();
            }

            @Override
            public void onSuccess(final JSONObject result, int requestCode) {
                setHide();
                dismissProgressDialog();
                final NewParallelBean bean = JSONUtils.parseObject(result.toString(), NewParallelBean.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(relateFileId)) relateFileId = JSONUtils.getJsonString(result, "relateFileId");
                        if (TextUtils.isEmpty(fileTemplateId)) fileTemplateId = JSONUtils.getJsonString(result, "fileTemplateId");
                        if (result.has("sendFlag")) isDirectly = result.optInt("sendFlag") == 1;
                        setParallelBean(bean);
                    }
                });
            }
        });
    }

    private void setParallelBean(NewParallelBean bean) {
        parallelBean = bean;
        if (parallelBean.getFormValue() == null) parallelBean.setFormValue(new FormValueBean());
        FormValueBean form = parallelBean.getFormValue();
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        if (TextUtils.isEmpty(form.getCheckDateFmt())) {
            form.setCheckDateFmt(sf.format(new Date()));
        }
        if (TextUtils.isEmpty(form.getReformDateFmt())) {
            form.setReformDateFmt(sf.format(new Date(System.currentTimeMillis() + 7 * 24 * 3600 * 1000L)));
        }
        if (!TextUtils.isEmpty(parallelBean.getTitle())) titleTV.setText(parallelBean.getTitle());
        if (parallelBean.getCheckItem() == null) parallelBean.setCheckItem(new ArrayList<CheckItem>());
        for (CheckItem item : parallelBean.getCheckItem()) {
            if (item.getChild() == null) item.setChild(new ArrayList<Child>());
            // 其他整改项末尾留一个空位，显示"添加"按钮
            if (CheckItem.ITEM_TYPE_OTHER.equals(item.getKey())) item.getChild().add(null);
            countChecked(item);
        }
        showForm();
        showCheckItems();
    }

    /** 检查项列表，各组展开 */
    private void showCheckItems() {
        checkContentView.setList(parallelBean.getCheckItem());
        for (int i = 0; i < parallelBean.getCheckItem().size(); i++) checkContentView.expandGroup(i);
    }

    private void showForm() {
        FormValueBean form = parallelBean.getFormValue();
        projectTV.setResultText(show(form.getOrgName()));
        constructTV.setResultText(show(form.getConstructName()));
        lotNameTV.setResultText(show(form.getLotName()));
        partTV.setResultText(show(form.getPartName()));
        checkDateTV.setResultText(form.getCheckDateFmt());
        reformDateTV.setResultText(form.getReformDateFmt());
        oddNumberTV.setResultText(TextUtils.isEmpty(form.getOddNumber()) ? "请填写" : form.getOddNumber());
        conclusionTV.setResultText(TextUtils.isEmpty(form.getConclusion()) ? "请填写" : form.getConclusion());
    }

    private static String show(String s) {
        return TextUtils.isEmpty(s) ? "请选择" : s;
    }

    /** 已检查（其他整改项为已添加）的个数 */
    private static void countChecked(CheckItem item) {
        int count = 0;
        for (Child child : item.getChild()) {
            if (child != null && child.getStatus() > 0) count++;
        }
        item.setChangeCount(count);
    }

    private void openChild(int group, int child) {
        Child bean = checkContentView.getChild(group, child);
        if (bean == null) return;
        groupPosition = group;
        childPosition = child;
        CheckItem item = checkContentView.getGroup(group);
        CheckRecordDetailActivity.enter(this, bean, parallelBean.getFormValue().getProjectUnitId(),
                CheckItem.ITEM_TYPE_OTHER.equals(item.getKey()), REQUEST_CHILD);
    }

    @Override
    public void onClick(View v) {
        if (parallelBean == null) return;
        FormValueBean form = parallelBean.getFormValue();
        switch (v.getId()) {
            case R.id.activity_new_parallel_test_projectTV:
                SelectProjectNameActivity.enter(this, form.getOrgId(), REQUEST_PROJECT);
                break;
            case R.id.activity_new_parallel_test_constructTV:
                if (TextUtils.isEmpty(form.getOrgId())) {
                    showShortToast("请先选择工程名称");
                    return;
                }
                SelectConstructUnitActivity.enter(this, form.getOrgId(), form.getConstructComId(), REQUEST_CONSTRUCT);
                break;
            case R.id.activity_new_parallel_test_lotNameTV:
            case R.id.activity_new_parallel_test_partTV:
                if (TextUtils.isEmpty(form.getOrgId())) {
                    showShortToast("请先选择工程名称");
                    return;
                }
                boolean isName = v.getId() == R.id.activity_new_parallel_test_lotNameTV;
                if (!isName && TextUtils.isEmpty(form.getLotName())) {
                    showShortToast("请先选择检验批名称");
                    return;
                }
                if (!isName && isDirectly) {
                    // 直接发起的表没有验收记录带来的部位：从批次部位中选
                    startActivityForResult(new Intent(this, SelectParallelPlaceActivity.class), REQUEST_PLACE);
                    return;
                }
                SelectLotActivity.enter(this, form.getOrgId(), form.getItemId() == null ? "" : form.getItemId(),
                        form.getLotName(), form.getLotId(), isName, isName ? REQUEST_LOT_NAME : REQUEST_LOT_PART);
                break;
            case R.id.activity_new_parallel_test_oddNumberTV:
                CommonInputActivity.startActivity(this, "编号", null, form.getOddNumber(), 50, true, REQUEST_ODD_NUMBER);
                break;
            case R.id.activity_new_parallel_test_conclusionTV:
                CommonInputActivity.startActivity(this, "检查结论", null, form.getConclusion(), 200, true, REQUEST_CONCLUSION);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null || parallelBean == null) return;
        FormValueBean form = parallelBean.getFormValue();
        switch (requestCode) {
            case REQUEST_PROJECT: {
                ArrayList<ProjectNameBean> list = data.getParcelableArrayListExtra(SimpleListChoiceActivity.RESULT_CHOICE);
                if (ListUtils.isEmpty(list)) return;
                if (!list.get(0).getId().equals(form.getOrgId())) {
                    // 换了工程，施工单位与检验批要重选
                    form.setConstructName(null);
                    form.setConstructComId(null);
                    form.setConstructOrgId(null);
                    form.setLotName(null);
                    form.setLotId(null);
                    form.setPartName(null);
                }
                form.setOrgId(list.get(0).getId());
                form.setOrgName(list.get(0).getName());
                break;
            }
            case REQUEST_CONSTRUCT: {
                ArrayList<ConstructUnitBean> list = data.getParcelableArrayListExtra(SimpleListChoiceActivity.RESULT_CHOICE);
                if (ListUtils.isEmpty(list)) return;
                form.setConstructName(list.get(0).getName());
                form.setConstructComId(list.get(0).getEntId());
                form.setConstructOrgId(list.get(0).getOrgId());
                break;
            }
            case REQUEST_LOT_NAME:
            case REQUEST_LOT_PART: {
                ArrayList<LotNameBean> list = data.getParcelableArrayListExtra(SimpleListChoiceActivity.RESULT_CHOICE);
                if (ListUtils.isEmpty(list)) return;
                if (requestCode == REQUEST_LOT_NAME && !list.get(0).getLotName().equals(form.getLotName())) {
                    form.setLotId(null);
                    form.setPartName(null);
                }
                form.setLotName(list.get(0).getLotName());
                if (isDirectly) form.setLotId(list.get(0).getId());  // 部位另从批次部位中选
                if (requestCode == REQUEST_LOT_PART) {
                    form.setLotId(list.get(0).getId());
                    form.setPartName(list.get(0).getPartName());
                }
                break;
            }
            case REQUEST_PLACE: {
                ArrayList<ProjectNameBean> list = data.getParcelableArrayListExtra(SimpleListChoiceActivity.RESULT_CHOICE);
                if (ListUtils.isEmpty(list)) return;
                form.setPartName(list.get(0).getName());
                break;
            }
            case REQUEST_ODD_NUMBER:
                form.setOddNumber(data.getStringExtra(CommonInputActivity.EXTRA_RESULT));
                break;
            case REQUEST_CONCLUSION:
                form.setConclusion(data.getStringExtra(CommonInputActivity.EXTRA_RESULT));
                break;
            case REQUEST_CHILD: {
                Child child = data.getParcelableExtra(CheckRecordDetailActivity.EXTRA_CHILD);
                CheckItem item = parallelBean.getCheckItem().get(groupPosition);
                item.getChild().set(childPosition, child);
                countChecked(item);
                showCheckItems();
                break;
            }
            case REQUEST_OTHER_NAME: {
                CheckItem item = parallelBean.getCheckItem().get(groupPosition);
                Child child = new Child();
                child.setId(StringUtils.getUUID());
                child.setName(data.getStringExtra(CommonInputActivity.EXTRA_RESULT));
                child.setStatus(Child.TYPE_UNCHECK);
                List<Child> children = item.getChild();
                children.add(children.size() - 1, child);
                showCheckItems();
                openChild(groupPosition, children.size() - 2);
                return;
            }
        }
        showForm();
    }

    /**
     * 提交前依次检查：工程名称、施工单位、检验批名称、检验批部位，提交时至少检查一项；存草稿不检查
     */
    private void submit(boolean isDraft) {
        if (parallelBean == null) return;
        FormValueBean form = parallelBean.getFormValue();
        if (!isDraft) {
            String error = null;
            if (TextUtils.isEmpty(form.getOrgId())) {
                error = "请选择工程名称";
            } else if (TextUtils.isEmpty(form.getConstructComId())) {
                error = "请选择施工单位";
            } else if (TextUtils.isEmpty(form.getLotName())) {
                error = "请选择检验批名称";
            } else if (TextUtils.isEmpty(isDirectly ? form.getPartName() : form.getLotId())) {
                error = "请选择检验批部位";
            } else if (getCheckedCount() == 0) {
                error = "请至少检查一项";
            }
            if (error != null) {
                showShortToast(error);
                return;
            }
        }
        showProgressDialog(R.string.being_submit);
        new SubmitParallelUtil(this, !isDraft).submitImage(parallelBean, isDirectly, parallelId, relateFileId,
                fileTemplateId, isDraft);
    }

    private int getCheckedCount() {
        int count = 0;
        for (CheckItem item : parallelBean.getCheckItem()) count += item.getChangeCount();
        return count;
    }

    /** 打开草稿 */
    public static void enter(Fragment fragment, String parallelId, String relateFileId, String fileName, boolean isDirectly, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), NewParallelTestActivity.class);
        intent.putExtra(EXTRA_PARALLEL_ID, parallelId);
        intent.putExtra(EXTRA_RELATE_FILE_ID, relateFileId);
        intent.putExtra(EXTRA_FILE_NAME, fileName);
        intent.putExtra(EXTRA_IS_DIRECTLY, isDirectly);
        fragment.startActivityForResult(intent, requestCode);
    }

    /** 从验收记录发起 */
    public static void enter(Fragment fragment, String parallelId, String relateFileId, boolean isDirectly, int requestCode) {
        enter(fragment, parallelId, relateFileId, null, isDirectly, requestCode);
    }

    /** 从记录表直接发起 */
    public static void enter(Activity activity, String fileTemplateId, String fileName, int requestCode) {
        Intent intent = new Intent(activity, NewParallelTestActivity.class);
        intent.putExtra(EXTRA_FILE_TEMPLATE_ID, fileTemplateId);
        intent.putExtra(EXTRA_FILE_NAME, fileName);
        intent.putExtra(EXTRA_IS_DIRECTLY, true);
        activity.startActivityForResult(intent, requestCode);
    }
}
