/*
 * Shows full-size schedule photos from several week groups in one swipeable pager, with a title of
 * the group's week text over an in-group "n/total" count and a four-line caption below. The
 * PicListBean groups from the intent are flattened into mImageList. The flat page index
 * reallyPosition and the group index mCurrentParentPosition are kept in step by onPageSelected,
 * which maps a flat page back to its group. A page whose bean has no URL starts a fetch of that
 * group's photo list. That result, like a successful delete, goes through upList, which rewrites
 * the group, rebuilds the flat list and adapter, and reselects a page. A delete is reported to the
 * caller with result code 10004.
 */
package com.android.sun.intelligence.module.schedule.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.BaseActivity;
import com.android.sun.intelligence.base.activity.CommonBigPictureActivity;
import com.android.sun.intelligence.module.schedule.bean.ImageProgressBean;
import com.android.sun.intelligence.module.schedule.bean.PicListBean;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.DialogUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.StringUtils;
import com.android.sun.intelligence.view.ButtonDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 图片详情
 */
public class ImageDetailActivity extends CommonBigPictureActivity {

    /**
     * 获取图片界面详情界面IS_ALL传值的key
     */
    public static final String EXTRA_CLICK_IS_ALL = "EXTRA_CLICK_IS_ALL";

    /**
     * 父界面点击进入的类型，1:通知单位（初级），2：巡查单位（中级），3：巡查标准（次级）
     */
    public static final String EXTRA_CLICK_TYPE = "EXTRA_CLICK_TYPE";

    /**
     * 父界面点击进入的unitId（对应单位表的id）
     */
    public static final String EXTRA_CLICK_UNIT_ID = "EXTRA_CLICK_UNIT_ID";

    /**
     * 获取列表集合时传输的key
     */
    public static final String EXTRA_IMAGE_LIST = "EXTRA_IMAGE_LIST";

    /**
     * 获取上级界面列表集合时传输的key
     */
    public static final String EXTRA_ALL_IMAGE_LIST = "EXTRA_ALL_IMAGE_LIST";

    /**
     * 获取上级界面点击Item时的坐标
     */
    public static final String EXTRA_PARENT_CLICK_POSITION = "EXTRA_PARENT_CLICK_POSITION";

    /**
     * 判断是否可以点击
     */
    public static final String EXTRA_CAN_CLICK = "EXTRA_CAN_CLICK";

    /**
     * 所有的图片集合
     */
    private List<ImageProgressBean> mImageList;

    /**
     * 点击的图片集合
     */
    private List<ImageProgressBean> mClickImageList;

    /**
     * 所有的图片集团
     */
    private List<PicListBean> mDataList;

    /**
     * 当前所在父集合的位置
     */
    private int mCurrentParentPosition;

    /**
     * spAgreement操作
     */
    private SPAgreement spAgreement;

    /**
     * 展示底部的详情
     */
    private TextView oneTextTv;
    /**
     * twoTextTv, threeTextTv and fourTextTv receive the bean's name, updater real name and
     * description in onPageSelected; oneTextTv receives its formatted date time.
     */
    private TextView twoTextTv;
    private TextView threeTextTv;
    private TextView fourTextTv;

    /**
     * 是否有删除动作
     */
    private boolean isDeleted;

    /**
     * 当前图片的路径
     */
    private String imgPath;

    /**
     * 存储真实位置
     */
    private int reallyPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化
        spAgreement = SPAgreement.getInstance(this);
        //是否显示标题栏的返回按钮
        setTitleBackBtnVisibility(View.VISIBLE);
        //初始化数据
        mDataList = getIntent().getParcelableArrayListExtra(EXTRA_ALL_IMAGE_LIST);
        // With no groups passed in, setup stops here: no adapter is set and mImageList stays null.
        if (ListUtils.isEmpty(mDataList)) {
            return;
        }
        // Every group's images are appended in order, and the sizes of the groups before the
        // clicked group are summed. With group sizes 3, 4, 2, parent position 1 and click position
        // 2, the sum is 3, so reallyPosition becomes 3 + 2 = 5.
        mImageList = new ArrayList<>();
        reallyPosition = 0;
        for (int i = 0; i < mDataList.size(); i++) {
            ArrayList<ImageProgressBean> imageProgressBeanArrayList = mDataList.get(i).getImageProgressBeanArrayList();
            if (i < getParentClickPosition()) {
                reallyPosition = reallyPosition + imageProgressBeanArrayList.size();
            }
            mImageList.addAll(imageProgressBeanArrayList);//获取所有图片集合用于滑动展示
        }
        reallyPosition = reallyPosition + getClickPosition();//后面的坐标要加上之前的坐标
        mCurrentParentPosition = getParentClickPosition();
        // The adapter is sized before setCurrentItem. onPageSelected is then called explicitly so
        // the title and caption are filled for the first page shown.
        setAdapter(ListUtils.getCount(mImageList));
        setTitleControlBtnRes(R.mipmap.more_operation);//设置右边按钮的样式
        // The initial title uses the in-group click position, 1-based: click position 2 in a group
        // of 4 shows "3/4".
        setIndexTitle(mDataList.get(mCurrentParentPosition).getWeekStr(), (getClickPosition() + 1) + "/" + mDataList.get(getParentClickPosition()).getImageProgressBeanArrayList().size());
        setCurrentItem(reallyPosition);
        onPageSelected(reallyPosition);//调用一次该方法
    }

    /**
     * 设置标题栏为日期
     *
     * @param one
     * @param two
     */
    private void setIndexTitle(String one, String two) {
        // The large 17sp span covers the first data.length() characters of full and the 9sp span
        // the rest up to full.length(), so the joining newline and page count are small. With a
        // 5-character week text, the spans are [0,5) and [5,end).
        String data = one;
        String pageNum = two;
        String full = StringUtils.format("%s\n%s", data, pageNum);
        SpannableStringBuilder ssb = new SpannableStringBuilder(full);
        ssb.setSpan(new AbsoluteSizeSpan(17, true), 0, data.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//17sp
        ssb.setSpan(new AbsoluteSizeSpan(9, true), data.length(), full.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//9sp
        setTitle(ssb);
    }

    @Override
    public int getTitleBackgroundColor() {
        // Alpha 0x66 on black gives a title bar about 40% opaque (102/255).
        return Color.parseColor("#66000000");
    }

    @Override
    public void initBottomView(View view) {
        // These views come from the layout named by getBottomLayoutRes. The four setters below
        // write into them, so they can only be used after this binding.
        oneTextTv = (TextView) view.findViewById(R.id.activity_large_image_text_one);
        twoTextTv = (TextView) view.findViewById(R.id.activity_large_image_text_two);
        threeTextTv = (TextView) view.findViewById(R.id.activity_large_image_text_three);
        fourTextTv = (TextView) view.findViewById(R.id.activity_large_image_text_four);
    }

    public void setOneTextTv(String content) {
        oneTextTv.setText(content);
    }

    public void setTwoTextTv(String content) {
        twoTextTv.setText(content);
    }

    public void setThreeTextTv(String content) {
        threeTextTv.setText(content);
    }

    public void setFourTextTv(String content) {
        fourTextTv.setText(content);
    }

    @Override
    public String getPicturePath(int position) {
        // Returns null when position is past the end of the flat list or the entry is null.
        // Otherwise it returns the bean's attURL, which can be empty until its group has been
        // fetched.
        if (position > mImageList.size() - 1) {
            return null;
        }
        if (mImageList.get(position) == null) {
            return null;
        }
        return mImageList.get(position).getAttURL();
    }

    @Override
    public void onPageSelected(int position) {
        if (position > mImageList.size() - 1) {
            return;
        }
        if (mImageList.get(position) == null) {
            return;
        }
        // The flat index is stored so upList can reselect the same page after a rebuild.
        reallyPosition = position;
        // While the groups are summed, num holds the flat index of each group's last image, and
        // the first group whose last index reaches position holds it. With sizes 3, 4, 2 and
        // position 5: num is 2 after group 0 and 6 after group 1, so group 1 is chosen.
        int num = -1;
        for (int i = 0; i < mDataList.size(); i++) {
            num = num + mDataList.get(i).getImageProgressBeanArrayList().size();
            if (num >= position) {//当position小于num时表示当前position是第几组数据中的数据
                mCurrentParentPosition = i;
                break;
            }
        }
        //动态更新标题，及日期信息
        int currentPosition;
        // The 1-based index inside the group is the group size minus how far position lies before
        // the group's last index: 4 - (6 - 5) = 3, shown as "3/4". Group 0 starts at flat index 0,
        // so position + 1 is enough there.
        if (mCurrentParentPosition == 0) {
            currentPosition = position + 1;
        } else {
            currentPosition = mDataList.get(mCurrentParentPosition).getImageProgressBeanArrayList().size() - (num - position);
        }
        setIndexTitle(mDataList.get(mCurrentParentPosition).getWeekStr(), currentPosition + "/" + mDataList.get(mCurrentParentPosition).getImageProgressBeanArrayList().size());
        final ImageProgressBean bean = mImageList.get(position);
        // An empty URL means this group's details are not loaded. The group is requested with the
        // parent's type and unit id, and the caption is left as it was. upList applies the result
        // and reselects the page.
        if (TextUtils.isEmpty(bean.getAttURL())) {
            //请求数据，刷新页面
            new Thread(new Runnable() {
                @Override
                public void run() {
                    showProgressDialog(R.string.being_load);
                    httpGetPhotosListInfo(getParentClickType(), mDataList.get(mCurrentParentPosition), getParentClickUnitId(), mCurrentParentPosition);
                }
            }).start();
            return;
        }
        // An empty name, updater name or description clears its line, so text from the previous
        // page does not remain.
        setOneTextTv(bean.getDateTimeFmt());
        //有归属模块时显示
        if (!TextUtils.isEmpty(bean.getName())) {
            setTwoTextTv(bean.getName());
        } else {
            setTwoTextTv("");
        }
        if (!TextUtils.isEmpty(bean.getUpdateUserRealName())) {
            setThreeTextTv(bean.getUpdateUserRealName());
        } else {
            setThreeTextTv("");
        }
        if (!TextUtils.isEmpty(bean.getDescription())) {
            setFourTextTv(bean.getDescription());
        } else {
            setFourTextTv("");
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // Every setTitle call, including setIndexTitle's spanned text, is routed to the base class
        // title via setTitleName.
        setTitleName(title);
    }

    @Override
    public int getImageType() {
        return super.getImageType();
    }

    @Override
    public void onMoreClick(View moreBtnView, final int position) {
        //弹出操作菜单
        final String path = getPicturePath(position);
        // No menu is offered without a picture path.
        if (TextUtils.isEmpty(path)) {
            showShortToast("未获取到图片路径");
            return;
        }
        String[] items;
        // Menu indexes map directly to actions, so the delete entry (index 2) exists only for
        // beans flagged isThreeDate.
        if (mImageList.get(position).isThreeDate()) {//三天之内的图片可删除
            items = new String[]{"转发", "保存", "删除"};
        } else {
            items = new String[]{"转发", "保存"};
        }
        AlertDialog chatPictureMenuDialog = new AlertDialog.Builder(this).setItems(items,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                forwardPicture(path);
                                break;
                            case 1:
                                savePicture(path);
                                break;
                            case 2:
                                deleteImage(mImageList.get(position), position);
                                break;
                        }
                    }
                }).create();
        chatPictureMenuDialog.show();
    }

    /**
     * 删除图片
     */
    private void deleteImage(final ImageProgressBean imageProgressBean, final int item) {
        final ButtonDialog buttonDialog = DialogUtils.getButtonDialog(this, "提示",
                "确认删除照片？");
        buttonDialog.setRightButton("确定");
        // Only the right button sends the delete request; the left one only dismisses the dialog.
        buttonDialog.setOnButtonClickListener(new ButtonDialog.OnButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                buttonDialog.dismiss();
            }

            @Override
            public void onRightButtonClick(View view) {
                httpToDeleteInfo(imageProgressBean, item);
            }
        });
        buttonDialog.show();
    }

    /**
     * 请求删除图片
     *
     * @param bean
     */
    private void httpToDeleteInfo(ImageProgressBean bean, final int position) {
        // Asks the server to delete the photo by its id for the stored user. On failure the server
        // message from result is shown and the progress dialog hidden.
        showProgressDialog(R.string.being_delete);
        String url = Agreement.getImsInterf() + "shedule/delPhoto.do";
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", SPAgreement.getInstance(this).getUserId());
        params.addBodyParameter("id", bean.getId());
        HttpManager.httpGetWithoutCache(url, params, new HttpManager.RequestCallBack() {

            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                showShortToast(JSONUtils.getJsonInfo(result));
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                // List work runs on the UI thread because upList resets the adapter and the
                // current page.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        //先更新List，再更新Title，数据要删除图片上级对应的集合的某一项
                        isDeleted = true;
                        ArrayList<ImageProgressBean> imageProgressBeanArrayList = mDataList.get(mCurrentParentPosition).getImageProgressBeanArrayList();
                        // getCurrentInChildPosition returns a 1-based index inside the current
                        // group, so subtracting 1 gives the list index to remove. Flat position 5
                        // with groups 3, 4, 2 removes index 2 of group 1.
                        int delPos = getCurrentInChildPosition(position) - 1;
                        if (delPos < imageProgressBeanArrayList.size()) {
                            imageProgressBeanArrayList.remove(delPos);
                        }
                        // upList rebuilds the flat list and adapter, drops the group if it is now
                        // empty, and finishes the activity when no group remains.
                        upList(mCurrentParentPosition, imageProgressBeanArrayList);
                        showShortToast("删除成功");
                        // With no images left, the activity closes and reports the delete through
                        // result code 10004.
                        if (ListUtils.isEmpty(mImageList)) {
                            Intent intent = new Intent();
                            intent.putExtra("EXTRA_BEAN_TYPE", isDeleted);
                            setResult(10004, intent);
                            finish();
                            return;
                        }
                        // After the removal, the same flat position is measured against the new
                        // group sizes, and this title replaces the one upList set. Deleting
                        // position 2 in a group 0 of 3 gives currentPos 3 against size 2, so the
                        // title shows "2/2".
                        int currentPos = getCurrentInChildPosition(position);
                        int size = mDataList.get(mCurrentParentPosition).getImageProgressBeanArrayList().size();
                        if (currentPos <= size) {
                            //集合中有数据
                            String one = mDataList.get(mCurrentParentPosition).getWeekStr();
                            String two = currentPos + "/" + size;
                            setIndexTitle(one, two);
                        } else {
                            //集合中没数据
                            String one = mDataList.get(mCurrentParentPosition).getWeekStr();
                            String two = size + "/" + size;
                            setIndexTitle(one, two);
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取当前子坐标
     *
     * @param position
     */
    private int getCurrentInChildPosition(int position) {
        // Same group walk as onPageSelected, but the returned index is computed against
        // mCurrentParentPosition, not the loop index. It therefore relies on
        // mCurrentParentPosition already naming the group that contains position.
        int num = -1;  //初始值
        for (int i = 0; i < mDataList.size(); i++) {
            num = num + mDataList.get(i).getImageProgressBeanArrayList().size(); //刷新num的值
            if (num >= position) {//当position小于num时表示当前position是第几组数据中的数据
                break;
            }
        }
        //动态更新标题，及日期信息
        int currentPosition1;
        if (mCurrentParentPosition == 0) {
            currentPosition1 = position + 1;
        } else {
            currentPosition1 = (mDataList.get(mCurrentParentPosition).getImageProgressBeanArrayList().size()) - (num - position);
        }
        return currentPosition1;
    }

    @Override
    public void onBackPressed() {
        // Result 10004 with EXTRA_BEAN_TYPE true is set only after a successful delete; otherwise
        // the default result stands.
        if (isDeleted) {
            Intent intent = new Intent();
            intent.putExtra("EXTRA_BEAN_TYPE", isDeleted);
            setResult(10004, intent);
        }
        super.onBackPressed();
    }

    /**
     * 请求该组集合数据
     */
    synchronized private void httpGetPhotosListInfo(String type, PicListBean first, String unitsId, final int parentPosition) {
        // Declared synchronized on the activity, so calls from the background threads that
        // onPageSelected starts run one at a time.
        String isAll = getParentClickIsAll();
        String url = Agreement.getImsInterf() + "shedule/getPhotosList.do";
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", spAgreement.getUserId());
        params.addBodyParameter("orgId", spAgreement.getCurSelectOrgId());
        params.addBodyParameter("isAll", isAll);//是否全部，1：全部，0：今天，不判空，默认的0
        params.addBodyParameter("type", type); //类型，1:通知单位（初级），2：巡查单位（中级），3：巡查标准（次级）
        // equals is called on type itself, so a missing type extra throws NullPointerException.
        // units is sent only for type "2".
        if (type.equals("2")) {
            params.addBodyParameter("units", unitsId);//单位id，(type=1或者is_all=1的时候为空)当type=2时必填
        }
        params.addBodyParameter("weekDate", first.getWeekDate());//周日期，每周第一天的日期
        HttpManager.httpGetWithoutCache(url, params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                showShortToast(JSONUtils.getJsonInfo(result));
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                dismissProgressDialog();
                // A missing or empty dataList leaves the group unchanged, so its pages keep empty
                // URLs.
                if (!result.has("dataList")) {
                    return;
                }
                JSONArray jsonArray = JSONUtils.getJsonArray(result, "dataList");
                if (jsonArray.length() > 0) {
                    // The parsed list replaces the group's whole list through upList, which runs
                    // on the UI thread because it touches the pager.
                    final ArrayList<ImageProgressBean> imageProgressBeen = JSONUtils.parseArray(jsonArray.toString(), ImageProgressBean.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            upList(parentPosition, imageProgressBeen);
                        }
                    });
                }
            }
        });
    }

    /**
     * 更新数据
     */
    private void upList(int parentPosition, ArrayList<ImageProgressBean> imageProgressBeen) {
        // The new list replaces the group's list. An empty list removes the group, which moves
        // every later group index down by one.
        mDataList.get(parentPosition).setImageProgressBeanArrayList(imageProgressBeen);
        if (mDataList.get(parentPosition).getImageProgressBeanArrayList().size() == 0) {
            mDataList.remove(parentPosition);
        }
        //更新界面数据
        mImageList.clear();
        if (!ListUtils.isEmpty(mDataList)) {
            for (int i = 0; i < mDataList.size(); i++) {
                ArrayList<ImageProgressBean> imageProgressBeanArrayList = mDataList.get(i).getImageProgressBeanArrayList();
                mImageList.addAll(imageProgressBeanArrayList);//获取所有图片集合用于滑动展示
            }
        } else {
            //所有集合数据为空时，退出该界面
            Intent intent = new Intent();
            intent.putExtra("EXTRA_BEAN_TYPE", isDeleted);
            setResult(10004, intent);
            finish();
            return;
        }
        setAdapter(ListUtils.getCount(mImageList));
        // Indexes are clamped after the adapter reset: with 5 images left and reallyPosition 5, it
        // becomes 4.
        if (parentPosition >= mDataList.size()) {
            parentPosition = mDataList.size() - 1;
        }
        if (mCurrentParentPosition >= mDataList.size()) {
            mCurrentParentPosition = mDataList.size() - 1;
        }
        if (reallyPosition >= mImageList.size()) {
            reallyPosition = mImageList.size() - 1;
        }
        //更新标题
        setIndexTitle(mDataList.get(mCurrentParentPosition).getWeekStr(), "1" + "/" + mDataList.get(parentPosition).getImageProgressBeanArrayList().size());
        if (!ListUtils.isEmpty(mImageList)) {
            setCurrentItem(reallyPosition);
            onPageSelected(reallyPosition);
        }
    }

    /**
     * 获取父界面传值的类型
     */
    public String getParentClickType() {
        return getIntent().getStringExtra(EXTRA_CLICK_TYPE);
    }

    /**
     * 获取父界面本周或者全部
     */
    public String getParentClickIsAll() {
        return getIntent().getStringExtra(EXTRA_CLICK_IS_ALL);
    }

    /**
     * 获取父界面类型unitId
     */
    public String getParentClickUnitId() {
        return getIntent().getStringExtra(EXTRA_CLICK_UNIT_ID);
    }

    /**
     * 因为创建了几个图片集合，获取上个界面点击item时的坐标
     */
    @Override
    public int getClickPosition() {
        // Reads the literal key "EXTRA_CLICK_POSITION" that enterActivity writes. It is the index
        // inside the clicked group, 0 when absent.
        return getIntent().getIntExtra("EXTRA_CLICK_POSITION", 0);
    }

    /**
     * 因为创建了几个图片集合，获取上个界面点击item时的坐标
     */
    public int getParentClickPosition() {
        // Index of the clicked group in EXTRA_ALL_IMAGE_LIST, 0 when absent. onCreate uses it to
        // index the group list.
        return getIntent().getIntExtra(EXTRA_PARENT_CLICK_POSITION, 0);
    }

    @Override
    public boolean isSupportHideTitle() {
        // Title hiding follows the EXTRA_CAN_CLICK flag, which is false when absent.
        return getCanClick();
    }

    /**
     * 是否可以点击
     */
    public boolean getCanClick() {
        return getIntent().getBooleanExtra(EXTRA_CAN_CLICK, false);
    }

    /**
     * 传值到大图界面
     *
     * @param activity
     */
    public static void enterActivity(BaseActivity activity, String type, String isAll, String unitId, ArrayList<PicListBean> imageList, int parentClickPosition, ArrayList<ImageProgressBean> clickImageList, int clickPosition, boolean canClick, int requestId) {
        // parentClickPosition must be an index into imageList, and clickPosition an index into
        // that group, because onCreate indexes with both. CONTROL_TYPE_VIEW comes from the base
        // picture activity.
        Intent intent = new Intent(activity, ImageDetailActivity.class);
        intent.putExtra("EXTRA_CLICK_POSITION", clickPosition);//Item点击时的坐标
        intent.putExtra(EXTRA_CLICK_TYPE, type);//父界面点击进入的类型，1:通知单位（初级），2：巡查单位（中级），3：巡查标准（次级）
        intent.putExtra(EXTRA_CLICK_IS_ALL, isAll);//父界面本周或者全部
        intent.putExtra(EXTRA_CLICK_UNIT_ID, unitId);//父界面点击进入的unitId（对应单位表的id）
        intent.putExtra(EXTRA_CAN_CLICK, canClick);//是否可以点击
        intent.putExtra("EXTRA_CONTROL_TYPE", CONTROL_TYPE_VIEW);
        intent.putParcelableArrayListExtra(EXTRA_IMAGE_LIST, clickImageList);//传进来的集合
        intent.putParcelableArrayListExtra(EXTRA_ALL_IMAGE_LIST, imageList);//整个集合
        intent.putExtra(EXTRA_PARENT_CLICK_POSITION, parentClickPosition);//点击的坐标
        activity.startActivityForResult(intent, requestId);
    }

    @Override
    public int getBottomLayoutRes() {
        return R.layout.activity_large_image_bottom_layout;
    }

    /**
     * Left empty: the title is rebuilt instead by setIndexTitle in onPageSelected, upList and the
     * delete callback.
     */
    @Override
    public void updateTitleName(int position) {
    }
}
