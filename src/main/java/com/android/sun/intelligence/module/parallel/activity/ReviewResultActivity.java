/*
 * Shows and edits the review result for one ReviewItemBean that enter passes in, reusing the
 * parent detail screen and adding a close-rectify label beside the qualified and unqualified
 * labels. initData reads the bean from the Intent and restores the selected label, problem text,
 * images and drawing state. Edits to images, annotation and standard are written straight into
 * itemBean. clickDetermineBtn or clearRecord then writes the status and content into the bean, and
 * setResult returns it with RESULT_OK and finishes. When isOtherRectify is set, the check-content,
 * standard and drawing areas are hidden and the check content is left untouched.
 */
package com.android.sun.intelligence.module.parallel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.android.sun.R;
import com.android.sun.album.Album;
import com.android.sun.intelligence.base.customview.SelectLabelTextView;
import com.android.sun.intelligence.module.annotate.Annotate;
import com.android.sun.intelligence.module.annotate.AnnotateImgBean;
import com.android.sun.intelligence.module.annotate.AnnotateResultBean;
import com.android.sun.intelligence.module.parallel.bean.ReviewItemBean;
import com.android.sun.intelligence.module.parallel.util.ParallelUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 复查结果
 */
public class ReviewResultActivity extends CheckRecordDetailActivity implements View.OnClickListener {
    /**
     * Intent key for the flag that hides the check-content, standard and drawing sections and
     * stops check content from being written back.
     */
    private static final String EXTRA_IS_OTHER_RECTIFY = "EXTRA_IS_OTHER_RECTIFY";
    /**
     * Status code for an unqualified result. getStatus uses 1 for qualified, 2 for the
     * close-rectify label and -1 when nothing is selected.
     */
    private final int TYPE_UNQUALIFIED = 0;

    private boolean isOtherRectify;
    private ReviewItemBean itemBean;
    /**
     * Baseline that isDataChanged compares against. It is assigned from itemBean in initData.
     */
    private ReviewItemBean tempItemBean;

    private ViewGroup standardVG;
    private SelectLabelTextView closeRectifyRTV; // 关闭整改

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before super.onCreate so isOtherRectify is already set when the overrides below
        // that read it are invoked.
        isOtherRectify = getIntent().getBooleanExtra(EXTRA_IS_OTHER_RECTIFY, false);
        super.onCreate(savedInstanceState);
        setTitle("复查结果");
        closeRectifyRTV.setOnClickListener(this);
    }

    @Override
    protected boolean isMenuClickable() {
        // The menu is enabled only when some result is chosen. Qualified or close-rectify is
        // enough on its own. Unqualified also needs problem text: unqualified with an empty
        // description gives false.
        if (!mQualifiedRTV.isSelected() && !mUnqualifiedRTV.isSelected() && !closeRectifyRTV.isSelected()) {
            return false;
        }
        if (mQualifiedRTV.isSelected() || closeRectifyRTV.isSelected()) {
            return true;
        } else {
            return !TextUtils.isEmpty(mProblemDesET.getText());
        }
    }

    @Override
    public void resolveLargeImage(Intent data) {
        // Replaces the shown images with the returned list and mirrors the list into itemBean, so
        // the returned bean carries it.
        ArrayList<AnnotateImgBean> imgList = data.getParcelableArrayListExtra("EXTRA_IMAGE_LIST");
        mAddImageRV.setList(imgList);
        itemBean.setAttList(imgList);
    }

    @Override
    public void clickSmallControl(View view, int position) {
        mAddImageRV.remove(position);
        // Passes the remaining images and the bean's annotation to updateAnnotateImgList after the
        // removal.
        updateAnnotateImgList((ArrayList) mAddImageRV.getList(), itemBean.getAnnotateBean());
    }

    @Override
    public boolean isDataChanged() {
        // A change in status counts as a change before any content is compared.
        if (tempItemBean.getStatus() != getStatus()) {
            return true;
        }
        String inputContent = null;
        String checkContent = null;
        // In text mode the input comes from the check-content field, or stays null in
        // other-rectify mode, and is compared with the stored check content. Otherwise the record
        // input view is compared with ParallelUtil.formatRecord(scoreList).
        if (isInputText) {
            if (!isOtherRectify) {
                inputContent = mCheckContentET.getText().toString();
            }
            checkContent = tempItemBean.getCheckContent();
        } else {
            checkContent = ParallelUtil.formatRecord(scoreList);
            inputContent = mInputRV.getInputContent();
        }
        // Empty input counts as a change only when the baseline is non-empty. Input "" against
        // null is unchanged, but "" against "a" is changed.
        if (TextUtils.isEmpty(inputContent)) {
            if (!TextUtils.isEmpty(checkContent)) {
                return true;
            }
        } else if (!inputContent.equals(checkContent)) {
            return true;
        }
        // With status and content equal, the answer falls back to the parent's isEdit flag.
        return isEdit;
    }

    @Override
    protected void initView() {
        // These views are looked up and closeRectifyRTV is made visible before super.initView
        // runs.
        standardVG = (ViewGroup) findViewById(R.id.activity_check_record_detail_standardLayout);
        closeRectifyRTV = (SelectLabelTextView) findViewById(R.id.activity_check_record_detail_closeRectifyRTV);

        closeRectifyRTV.setVisibility(View.VISIBLE);
        super.initView();
        // In other-rectify mode the divider, standard layout and drawing group are hidden.
        if (isOtherRectify) {
            findViewById(R.id.activity_check_record_detail_dividerView).setVisibility(View.GONE);
            standardVG.setVisibility(View.GONE);
            mDrawingVG.setVisibility(View.GONE);
        }
        mResultAttrNameTV.setText("复查结果");
    }

    @Override
    protected void initCheckContentView() {
        // In other-rectify mode no check-content view is set up at all, matching initView hiding
        // the related sections.
        if (isOtherRectify) {
            return;
        }
        super.initCheckContentView();
    }

    @Override
    protected void clickDetermineBtn() {
        // Check content is taken from whichever input the mode uses: the text field when
        // isInputText is set, otherwise the record input view.
        if (!isOtherRectify) {
            String checkContent = null;
            if (isInputText) {
                checkContent = mCheckContentET.getText().toString();
            } else {
                checkContent = mInputRV.getInputContent();
            }
            itemBean.setCheckContent(checkContent);
        }
        int status = getStatus();
        itemBean.setStatus(status);
        // Any status other than unqualified, including -1, clears the explanation and annotation.
        // Unqualified stores the problem description instead.
        if (status != TYPE_UNQUALIFIED) {
            itemBean.setExplain(null);
            itemBean.setAnnotateBean(null);
        } else {
            if (itemBean == null) {
                itemBean = new ReviewItemBean();
            }
            itemBean.setExplain(mProblemDesET.getText().toString());
        }
        // setResult returns the bean to the caller and finishes the screen.
        setResult();
    }

    @Override
    protected int getStatus() {
        // Checked in priority order: close-rectify gives 2, qualified gives 1, unqualified gives
        // 0, and -1 is returned when no label is selected.
        if (closeRectifyRTV.isSelected()) {
            return 2;
        }
        if (mQualifiedRTV.isSelected()) {
            return 1;
        }
        if (mUnqualifiedRTV.isSelected()) {
            return TYPE_UNQUALIFIED;
        }
        return -1;
    }

    @Override
    protected void initData() {
        // Defaults to text input when the extra is absent.
        isInputText = getIntent().getBooleanExtra("EXTRA_IS_INPUT_TEXT", true);
        itemBean = getIntent().getParcelableExtra("EXTRA_RECTIFY_ITEM");
        tempItemBean = itemBean;
        setStandard(itemBean.getStandard());
        mAddImageRV.setList(itemBean.getAttList());
        mCheckItemNameTV.setText(itemBean.getName());
        // initCheckContentView returns early in other-rectify mode, and check-content data is
        // likewise only filled outside that mode.
        initCheckContentView();
        if (!isOtherRectify) {
            initCheckContentData(itemBean.getCheckContent());
        }

        int status = itemBean.getStatus();
        // Status -1 means no recorded result, so the clear-record link is hidden. Any other status
        // shows the link and reselects the matching label.
        if (itemBean.getStatus() != -1) {
            mClearRecordTV.setVisibility(View.VISIBLE);
            if (status == TYPE_UNQUALIFIED) {
                mUnqualifiedRTV.setSelected(true);
                mProblemLayout.setVisibility(View.VISIBLE);
                mProblemDesET.setText(itemBean.getExplain());
                if (!isOtherRectify) {
                    // The empty-drawing prompt shows only when the bean has neither a drawing
                    // position nor an annotation. Either one shows the drawing layout instead.
                    if (TextUtils.isEmpty(itemBean.getDrawingPosition()) && itemBean.getAnnotateBean() == null) {
                        mDrawingEmptyTV.setVisibility(View.VISIBLE);
                        mDrawingLayout.setVisibility(View.GONE);
                    } else {
                        mDrawingLayout.setVisibility(View.VISIBLE);
                        mDrawingEmptyTV.setVisibility(View.GONE);
                    }
                }
            } else if (status == 1) {
                mQualifiedRTV.setSelected(true);
            } else if (status == 2) {
                closeRectifyRTV.setSelected(true);
            }
        } else {
            mClearRecordTV.setVisibility(View.GONE);
        }
    }

    @Override
    public void clearRecord(View view) {
        // Resets the status to -1 and drops the content, annotation and attachments, then returns
        // the bean at once with RESULT_OK.
        itemBean.setStatus(-1);
        itemBean.setCheckContent(null);
        itemBean.setAnnotateBean(null);
        itemBean.setAttList(null);
        setResult();
    }

    @Override
    public void setResult() {
        Intent intent = new Intent();
        // Uses the same key enter uses for the incoming bean, so the caller reads the edited bean
        // back under EXTRA_RECTIFY_ITEM.
        intent.putExtra("EXTRA_RECTIFY_ITEM", itemBean);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        // Only the close-rectify label is routed here. The qualified and unqualified labels go
        // through the overridden click methods below.
        switch (view.getId()) {
            case R.id.activity_check_record_detail_closeRectifyRTV:
                clickCloseBtn(view);
                break;
        }
    }

    /**
     * 关闭整改
     */
    public void clickCloseBtn(View view) {
        // In both branches the other two labels are deselected and the close-rectify label ends up
        // selected.
        if (view.isSelected()) {
            mQualifiedRTV.setSelected(false);
            mUnqualifiedRTV.setSelected(false);
        } else {
            mQualifiedRTV.setSelected(false);
            mUnqualifiedRTV.setSelected(false);
            closeRectifyRTV.setSelected(true);
        }
        // Hides the problem layout, then invalidateOptionsMenu makes the menu state be worked out
        // again through isMenuClickable.
        if (mProblemLayout.getVisibility() == View.VISIBLE) {
            mProblemLayout.setVisibility(View.GONE);
        }
        invalidateOptionsMenu();
    }

    @Override
    public void clickQualifiedBtn(View view) {
        super.clickQualifiedBtn(view);
        // After the parent toggles the label, close-rectify is set to the opposite of that label's
        // state. Deselecting qualified therefore selects close-rectify.
        if (view.isSelected()) {
            closeRectifyRTV.setSelected(false);
        } else {
            closeRectifyRTV.setSelected(true);
        }
    }

    @Override
    public void clickUnqualifiedBtn(View view) {
        super.clickUnqualifiedBtn(view);
        // Same rule as for qualified: close-rectify is set to the opposite of the unqualified
        // label's new selection state.
        if (view.isSelected()) {
            closeRectifyRTV.setSelected(false);
        } else {
            closeRectifyRTV.setSelected(true);
        }
    }

    @Override
    protected void clickDrawingLayout() {
        // Opens the annotation screen with the current images, the unit project id from the
        // launching Intent, and the bean's existing annotation and drawing position, using request
        // code REQUEST_DRAWING.
        Annotate.with(this)
                .setAnnotated(itemBean.getAnnotateBean() != null)
                .setImgList(mAddImageRV.getList())
                .setUnitProjectId(getIntent().getStringExtra("EXTRA_UNIT_PROJECT_ID"))
                .setRequestCode(REQUEST_DRAWING)
                .setAnnotateBean(itemBean.getAnnotateBean())
                .setDrawingId(itemBean.getDrawingPosition())
                .startActivity();
    }

    @Override
    protected void resolveDrawingPosition(Intent data) {
        AnnotateResultBean bean = data.getParcelableExtra("RESULT_IMG_LIST");
        // The drawing layout is shown when ParallelUtil.isAnnotated accepts the result. Otherwise
        // the empty prompt is shown with its text set. The bean is stored in either case.
        if (ParallelUtil.isAnnotated(bean)) {
            mDrawingEmptyTV.setVisibility(View.GONE);
            mDrawingLayout.setVisibility(View.VISIBLE);
        } else {
            mDrawingEmptyTV.setVisibility(View.VISIBLE);
            mDrawingLayout.setVisibility(View.GONE);
            mDrawingEmptyTV.setText("请标注");
        }
        itemBean.setAnnotateBean(bean);
    }

    @Override
    protected void resolveInputStandard(Intent data) {
        String standard = data.getStringExtra("EXTRA_STANDARD");
        mStandardTV.setText(standard);
        // The returned definition is kept as standardTemp, which clickStandard falls back to when
        // the bean has no getStandardDefine value.
        itemBean.setStandardTemp(data.getStringExtra("EXTRA_STANDARD_DEFINE"));
    }

    @Override
    public void clickStandard(View view) {
        // getCompoundDrawables returns left, top, right and bottom, so index 2 is the right
        // drawable. Without one, the click does nothing.
        if (mStandardTV.getCompoundDrawables()[2] == null) {
            return;
        }
        Object json = itemBean.getStandardDefine();
        // Prefers getStandardDefine. Otherwise it parses standardTemp, and a parse failure leaves
        // json null, so null is passed on.
        if (json == null && !TextUtils.isEmpty(itemBean.getStandardTemp())) {
            try {
                json = new JSONObject(itemBean.getStandardTemp());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        InputAcceptanceCriteriaActivity.enter(this, itemBean.getStandard(), json == null ? null : json.toString(), REQUEST_STANDARD);
    }

    @Override
    protected void resolveAddImgResult(Intent data) {
        List<String> list = Album.parsePathResult(data);
        ArrayList<AnnotateImgBean> annotateImgBeanList = new ArrayList<>();
        // Each picked path becomes an AnnotateImgBean with the same path in both arguments. The
        // beans are appended, and the bean receives the combined list.
        for (String aList : list) {
            annotateImgBeanList.add(new AnnotateImgBean(aList, aList));
        }
        mAddImageRV.addImageList(annotateImgBeanList);
        itemBean.setAttList(mAddImageRV.getList());
    }

    /**
     * Packs the extras that initData and onCreate read and starts the screen for a result. The
     * edited bean returns under EXTRA_RECTIFY_ITEM.
     */
    public static void enter(@NonNull Activity activity, @NonNull ReviewItemBean bean, String unitProjectId, boolean isInputText, boolean isOtherRectify, int requestCode) {
        Intent intent = new Intent(activity, ReviewResultActivity.class);
        intent.putExtra("EXTRA_IS_INPUT_TEXT", isInputText);
        intent.putExtra("EXTRA_RECTIFY_ITEM", bean);
        intent.putExtra("EXTRA_UNIT_PROJECT_ID", unitProjectId);
        intent.putExtra(EXTRA_IS_OTHER_RECTIFY, isOtherRectify);
        activity.startActivityForResult(intent, requestCode);
    }
}
