/*
 * Shows five diary counts for one diary type of the currently selected organization: all, awaiting
 * my review, under review, passed and not passed. Tapping a count row opens the matching filtered
 * diary list. The type comes from the EXTRA_DIARY_TYPE argument read in onCreateView, which also
 * opens the Realm and binds the views, so it must run before either visibility hook. When the
 * device is connected, both hooks fetch fresh counts through getDailyCount; otherwise they read
 * the cached DailyCountBean whose key is the org id joined to the type. A successful response is
 * cached under that key before setData writes it to the text views, and a failed request falls
 * back to the cache.
 */
package com.android.sun.intelligence.module.diary.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.fragment.BaseLazyFragment;
import com.android.sun.intelligence.module.diary.activity.DiarySubDirListActivity;
import com.android.sun.intelligence.module.diary.bean.DailyCountBean;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.SPAgreement;

import io.realm.Realm;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The fragment is itself the click listener, so initView can register this one instance on all
 * five title rows, and onClick tells them apart by view id.
 */
public class JournalListFragment extends BaseLazyFragment implements View.OnClickListener {
    /**
     * Argument key for the diary type code, such as SGDAILY, JLDAILY, SGSAFEDAILY or JLSAFEDAILY.
     * The code both selects which count set is shown and forms part of the cache key.
     */
    public static final String EXTRA_DIARY_TYPE = "EXTRA_DIARY_TYPE";
    private View         mFragmentLayoutView;
    private TextView     mTvChild1NumAll;
    private RelativeLayout mLlChild1TitleAll;
    private TextView     mTvChild1NumMyApproval;
    private RelativeLayout mLlChild1TitleMyApproval;
    private TextView     mTvChild1NumOtherApproval;
    private RelativeLayout mLlChild1TitleOtherApproval;
    private TextView     mTvChild1NumPass;
    private RelativeLayout mLlChild1TitlePass;
    private TextView     mTvChild1NumAutoPass;
    private RelativeLayout mLlChild1TitleAutoPass;
    private String       curSelectDate;
    private ArrayList<String> dateList = new ArrayList<>();
    /**
     * Opened in onCreateView and released in onDestroy. It serves the cached lookups made offline
     * or after a failed request, so those lookups depend on it being open.
     */
    private Realm realm;
    private String status;//审阅状态(待审阅：MYVIEW，审阅中：OTHERVIEW，通过：VIEWED，不通过：UNPASSED，全部：ALL)
    private String diaryId;
    /**
     * Diary type from the arguments. It stays null when no arguments were given; then
     * getDailyCount falls back to the SGDAILY counts, and string concatenation makes the cache key
     * end in "null".
     */
    private String type;
    private String  userIdentity;
    private String diaryType;
    private Context mContext;
    private SPAgreement spAgreement;
    /**
     * Last parsed counts per diary type. Each is replaced only when the response carries its key,
     * so a value from an earlier response stays if a later response omits it.
     */
    private DailyCountBean diaryCountBeanSG;       //施工
    private DailyCountBean diaryCountBeanJL;       //监理
    private DailyCountBean diaryCountBeanSGSafe;   //施工安全
    private DailyCountBean diaryCountBeanJLSafe;   //监理安全


    public JournalListFragment() {

    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        userIdentity = SPAgreement.getInstance(mContext).getCurSelectOrgTypeId();
        spAgreement = SPAgreement.getInstance(context);
    }
    @Override
    public void onDetach() {
        super.onDetach();

    }
    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mFragmentLayoutView = inflater.inflate(R.layout.diary_journal_list_fragment_layout, container, false);
        // Opened before the arguments are read and kept in the field for the offline and failure
        // lookups.
        realm = DBHelper.getInstance(attachContext).getModuleRealm();
        if (getArguments() != null){
            type = getArguments().getString(EXTRA_DIARY_TYPE);
            diaryType = getArguments().getString(EXTRA_DIARY_TYPE);
        }
        // The views must be bound here, before any visibility hook, because setData writes to the
        // text view fields directly and would throw on nulls.
        initView(mFragmentLayoutView);
        return mFragmentLayoutView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        // The online path refreshes from the server and the offline path reads the cached row.
        // Example: with org id "A1" and type "SGDAILY", the lookup key is "A1SGDAILY", the same
        // key getDailyCount writes. When no row exists, the counts stay as the layout shows them.
        if (HttpUtils.isConnect(getContext())) {
            getDailyCount();//获取统计数字
        } else {
            DailyCountBean dailyCountBean = realm.where(DailyCountBean.class).equalTo("orgId", spAgreement.getCurSelectOrgId() + type).findFirst();
            if (dailyCountBean != null) {
                setData(dailyCountBean);
            }
        }
    }
    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // Repeats the logic of onFirstUserVisible, so the counts are refreshed each time this hook
        // runs, not only the first time.
        if (HttpUtils.isConnect(getContext())) {
            getDailyCount();//获取统计数字
        } else {
            DailyCountBean dailyCountBean = realm.where(DailyCountBean.class).equalTo("orgId", spAgreement.getCurSelectOrgId() + type).findFirst();
            if (dailyCountBean != null) {
                setData(dailyCountBean);
            }
        }
    }

    private void initView(View view) {
        mTvChild1NumAll = (TextView) view.findViewById(R.id.tv_child_1_num_all);
        mLlChild1TitleAll = (RelativeLayout) view.findViewById(R.id.ll_child_1_title_all);
        mTvChild1NumMyApproval = (TextView) view.findViewById(R.id.tv_child_1_num_my_approval);
        mLlChild1TitleMyApproval = (RelativeLayout) view.findViewById(R.id.ll_child_1_title_my_approval);
        mTvChild1NumOtherApproval = (TextView) view.findViewById(R.id.tv_child_1_num_other_approval);
        mLlChild1TitleOtherApproval = (RelativeLayout) view.findViewById(R.id.ll_child_1_title_other_approval);

        mTvChild1NumPass = (TextView) view.findViewById(R.id.tv_child_1_num_pass);
        mLlChild1TitlePass = (RelativeLayout) view.findViewById(R.id.ll_child_1_title_pass);
        mTvChild1NumAutoPass = (TextView) view.findViewById(R.id.tv_child_1_num_auto_pass);
        mLlChild1TitleAutoPass = (RelativeLayout) view.findViewById(R.id.ll_child_1_title_auto_pass);

        // All five rows share this fragment as their listener, and onClick dispatches on the row's
        // id.
        mLlChild1TitleAll.setOnClickListener(this);
        mLlChild1TitleMyApproval.setOnClickListener(this);
        mLlChild1TitleOtherApproval.setOnClickListener(this);
        mLlChild1TitlePass.setOnClickListener(this);
        mLlChild1TitleAutoPass.setOnClickListener(this);
    }

    private void checkDiaryType() {
        // Stores the current type in shared preferences before each list screen is started, so the
        // stored value matches the type passed to DiarySubDirListActivity.start.
        spAgreement.saveCurSelectDiaryType(type);
    }

    private void checkSafeDiaryType() {
        if ("cc077cc4e2024ea383a0fb14624e07f1".equals(userIdentity))
            type = "SGSAFEDAILY";
        else  //监理
            type = "JLSAFEDAILY";
        spAgreement.saveCurSelectDiaryType(type);
    }

    @Override
    public void onClick(View v) {
        // Each branch sets the review status code, persists the type and then opens the journal
        // list with that status, the type and the row's Chinese title. Ids not listed fall to
        // default and do nothing.
        switch (v.getId()) {
            case R.id.ll_child_1_title_all: {//全部
                status = "ALL";
                checkDiaryType();
                DiarySubDirListActivity.start(getActivity(), status, type, "全部", DiarySubDirListActivity.DIARY_LIST_TYPE_JOURNAL);
                break;
            }
            case R.id.ll_child_1_title_my_approval: {//待审阅
                status = "MYVIEW";
                checkDiaryType();
                DiarySubDirListActivity.start(getActivity(), status, type, "待审阅", DiarySubDirListActivity.DIARY_LIST_TYPE_JOURNAL);
                break;
            }
            case R.id.ll_child_1_title_other_approval: {//审阅中
                status = "OTHERVIEW";
                checkDiaryType();
                DiarySubDirListActivity.start(getActivity(), status, type, "审阅中", DiarySubDirListActivity.DIARY_LIST_TYPE_JOURNAL);
                break;
            }
            case R.id.ll_child_1_title_pass: {//通过
                status = "VIEWED";
                checkDiaryType();
                DiarySubDirListActivity.start(getActivity(), status, type, "通过", DiarySubDirListActivity.DIARY_LIST_TYPE_JOURNAL);
                break;
            }
            case R.id.ll_child_1_title_auto_pass: {//不通过
                status = "UNPASSED";
                checkDiaryType();
                DiarySubDirListActivity.start(getActivity(), status, type, "不通过", DiarySubDirListActivity.DIARY_LIST_TYPE_JOURNAL);
                break;
            }
            default:
                break;
        }
    }

    public void getDailyCount() {
        // One response carries the counts for every diary type of the org. The request sends only
        // the user id and the selected org id, not the type.
        String url = Agreement.getImsInterf() + "diary/getDailyCnt.do";
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", SPAgreement.getInstance(getActivity()).getUserId());
        params.addBodyParameter("orgId", SPAgreement.getInstance(getActivity()).getCurSelectOrgId());
        HttpManager.httpGetWithoutCache(url, params, new HttpManager.RequestCallBack() {

            @Override
            public void onFailed(final int code, final JSONObject result, int requestCode) {
                dismissProgressDialog();
                // Results are posted with runOnUiThread because the views can only be touched
                // there. When the fragment has no activity, getActivity() is null and the result
                // is dropped.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On failure, the cached row for org id plus type is shown if one
                            // exists. Only when nothing is cached does the user see the server's
                            // message as a toast.
                            DailyCountBean dailyCountBean = realm.where(DailyCountBean.class).equalTo("orgId", spAgreement.getCurSelectOrgId() + type).findFirst();
                            if (dailyCountBean != null) {
                                setData(dailyCountBean);
                            } else {
                                showShortToast(JSONUtils.getJsonInfo(result));
                            }
                        }
                    });
                }
            }

            @Override
            public void onSuccess(final JSONObject result, int requestCode) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            try {
                                // Each type's counts sit under their own key in the response
                                // object, and a missing key leaves the previous bean in place.
                                if (result.has("SGDAILY")){
                                    diaryCountBeanSG = JSONUtils.parseObject(JSONUtils.getJsonString(result, "SGDAILY"), DailyCountBean.class);
                                }
                                if (result.has("JLDAILY")){
                                    diaryCountBeanJL = JSONUtils.parseObject(JSONUtils.getJsonString(result, "JLDAILY"), DailyCountBean.class);
                                }
                                if (result.has("SGSAFEDAILY")){
                                    diaryCountBeanSGSafe = JSONUtils.parseObject(JSONUtils.getJsonString(result, "SGSAFEDAILY"), DailyCountBean.class);
                                }
                                if (result.has("JLSAFEDAILY")){
                                    diaryCountBeanJLSafe = JSONUtils.parseObject(JSONUtils.getJsonString(result, "JLSAFEDAILY"), DailyCountBean.class);
                                }
                                DailyCountBean dailyCountBean;
                                // Picks the bean that matches this page's type. Any other value,
                                // including null, uses the SGDAILY counts.
                                if ("SGDAILY".equals(type)){
                                    dailyCountBean = diaryCountBeanSG;
                                }else if ("SGSAFEDAILY".equals(type)){
                                    dailyCountBean = diaryCountBeanSGSafe;
                                }else if ("JLDAILY".equals(type)){
                                    dailyCountBean = diaryCountBeanJL;
                                }else if ("JLSAFEDAILY".equals(type)){
                                    dailyCountBean = diaryCountBeanJLSafe;
                                }else {
                                    dailyCountBean = diaryCountBeanSG;
                                }
                                // 返回数据中没有当前类型的统计时不写库，避免事务未提交
                                if (dailyCountBean == null) {
                                    return;
                                }
                                // A local Realm instance, separate from the field, is opened for
                                // the write and closed right after. insertOrUpdate copies the data
                                // and leaves the passed object unmanaged, so dailyCountBean is
                                // still readable for setData after the close.
                                Realm realm = DBHelper.getInstance(attachContext).getModuleRealm();
                                realm.beginTransaction();
                                // The key joins org id and type; for example, "A1" and "JLDAILY"
                                // give "A1JLDAILY". Each org and type pair therefore has one
                                // cached row, which a later response overwrites.
                                dailyCountBean.setOrgId(SPAgreement.getInstance(getActivity()).getCurSelectOrgId() + type);
                                realm.insertOrUpdate(dailyCountBean);
                                realm.commitTransaction();
                                DBHelper.closeRealm(realm);
                                setData(dailyCountBean);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }

    private void setData(DailyCountBean dailyCountBean) {
        // Maps the bean's fields to the rows: UNVIEWED fills the "审阅中" row, and UNPASSED fills the
        // row with the auto_pass ids. This matches the status codes onClick sends for those rows.
        mTvChild1NumAll.setText(dailyCountBean.getPROJECT_ALL());
        mTvChild1NumMyApproval.setText(dailyCountBean.getPROJECT_MYVIEW());
        mTvChild1NumOtherApproval.setText(dailyCountBean.getPROJECT_UNVIEWED());
        mTvChild1NumPass.setText(dailyCountBean.getPROJECT_VIEWED());
        mTvChild1NumAutoPass.setText(dailyCountBean.getPROJECT_UNPASSED());
    }

    /**
     * fragment销毁时关闭数据库
     **/
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases, through DBHelper.closeRealm, the Realm opened in onCreateView that the cached
        // lookups use.
        DBHelper.closeRealm(realm);
    }
}
