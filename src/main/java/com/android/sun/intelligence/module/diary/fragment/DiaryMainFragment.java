/*
 * Shows a diary home screen for one diary type, taken from the fragment arguments, with two groups
 * of counts: the user's own diaries and the project's diaries. Taps either open a filtered list
 * screen or start today's write flow. Counts come from getDiaryCnt.do when the network is up, and
 * each reply is cached in Realm under an "orgId_type" key that offline visits and failed requests
 * read back. The write entry asks getDiaryState.do for a target, which either opens a month
 * calendar dialog fed by getDiaryStateList.do or opens the write screen; both replies are cached
 * as raw JSON. The Realm opened in onCreateView is shared by these steps on the main thread and
 * closed in onDestroy.
 */
package com.android.sun.intelligence.module.diary.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.fragment.BaseLazyFragment;
import com.android.sun.intelligence.module.diary.activity.DiarySubDirListActivity;
import com.android.sun.intelligence.module.diary.activity.WriteDiaryMainNewActivity;
import com.android.sun.intelligence.module.diary.bean.DiaryCalendarItemStateBean;
import com.android.sun.intelligence.module.diary.bean.DiaryCountBean;
import com.android.sun.intelligence.module.diary.bean.DiaryStateListLocalBean;
import com.android.sun.intelligence.module.diary.bean.DiaryStateLocalBean;
import com.android.sun.intelligence.module.diary.constant.DiaryConstant;
import com.android.sun.intelligence.module.diary.view.CalendarViewDialog;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.DateTool;
import com.android.sun.intelligence.utils.DialogUtils;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.PermissionManager;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.ToastManager;
import com.elrolin.calendar.widget.calendar.CalendarUtils;
import com.elrolin.calendar.widget.calendar.OnCalendarClickListener;
import com.elrolin.calendar.widget.calendar.month.MonthCalendarView;
import com.elrolin.calendar.widget.calendar.month.MonthView;
import com.xinlan.imageeditlibrary.editimage.utils.ListUtil;

import io.realm.Realm;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日记首页页面
 */

public class DiaryMainFragment extends BaseLazyFragment implements View.OnClickListener {
    /**
     * Argument keys read in onCreateView. The title key fills myDiaryTitle, and the type key fills
     * type, which every request, cache key and list screen in this class uses.
     */
    public final static String EXTRA_MY_DIARY_TITLE="EXTRA_MY_DIARY_TITLE";
    public final static String EXTRA_DIARY_TYPE="EXTRA_DIARY_TYPE";//日记类型：SG JL 安全日记等
    public final static String EXTRA_IS_FROM_FAST_MENU="EXTRA_IS_FROM_FAST_MENU";//是否从快捷菜单进入
    /**
     * Numeric kinds kept in diaryType; the requests and cache keys in this class use the string
     * field type instead.
     */
    public final static int DIARY_TYPE_SG=1;
    public final static int DIARY_TYPE_SAFE=2;
    /**
     * Context from onAttach, used for toasts, JSON list parsing and building the calendar dialog.
     */
    private Context mContext;
    private View mFragmentLayoutView;
    /**
     * 日记类型(DIARY_TYPE_SG | DIARY_TYPE_SAFE)
     */
    private int diaryType=DIARY_TYPE_SG;
    /**
     * Realm tied to this fragment's life. It is opened in onCreateView when absent or closed, used
     * on the main thread for cached lookups and the state caches' transactions, and closed in
     * onDestroy.
     */
    private Realm realm;


    /**
     * Dialog built in showCalendarViewDialog. calendarView is its month calendar, which
     * setStateListData paints, so month states can only be drawn once the dialog has been created.
     */
    private CalendarViewDialog dialog;
    private MonthCalendarView calendarView;

    /**
     * 状态列表缓存key
     */
    private String stateListKey;
    /**
     * 状态
     */
    private String status;
    /**
     * 日记类型:SGDIARY|SGSAFEDIARY|JLDIARY|JLSAFEDIARY
     */
    private String type;
    /**
     * 是否可以撰写日记
     */
    private boolean hasBothWritePermission=true;
    /**
     * 是否从快捷菜单进入
     */
    private boolean isFromFastMenu=false;
    private String curSelectDate;
    /**
     * 当前日记的状态列表
     */
    private ArrayList<DiaryCalendarItemStateBean> diaryStateList;

    private ArrayList<String> dateList=new ArrayList<>();
    /**
     * 当前选中的日记的id
     */
    private String diaryId;
    /**
     * Default title. onCreateView replaces it with the argument value whenever arguments exist,
     * which gives null if that key is absent.
     */
    private String myDiaryTitle="我的日记";
    /**
     * 缓存key
     */
    private String localStateKey;
    /**
     * Organisation type id read from SPAgreement in onAttach.
     */
    private String userIdentity;
    /**
     * Last parsed counts for each of the four diary types. Each field is assigned only when a
     * reply contains its key, so a reply without that key leaves the earlier value in place.
     */
    private DiaryCountBean diaryCountBeanSG,diaryCountBeanJL,diaryCountBeanSGSafe,diaryCountBeanJLSafe;
    //我的日记
    private TextView mMyDiaryTitle;
    private TextView mTvDiaryType;
    private RelativeLayout mLlChild1TitleAll;
    private RelativeLayout mLlChild1TitleUnSubmit;
    private RelativeLayout mLlChild1TitleUnApproval;
    private TextView mTvChild1NumUnPass;
    private RelativeLayout mLlChild1TitleUnPass;
    private RelativeLayout mLlChild1TitlePass;
    private TextView mTvChild1NumAll;
    private TextView mTvChild1NumUnSubmit;
    private TextView mTvChild1NumUnApproval;

    private TextView mTvChild1NumPass;
    private ImageView mIvWriteDiary;
    //工程日记
    private TextView mTvChild2NumAll;
    private RelativeLayout mLlChild2TitleAll;
    private TextView mTvChild2NumMyApproval;
    private RelativeLayout mLlChild2TitleMyApproval;
    private TextView mTvChild2NumOtherApproval;
    private RelativeLayout mLlChild2TitleOtherApproval;
    private TextView mTvChild2NumPass;
    private RelativeLayout mLlChild2TitlePass;
    /**
     * The layout id behind these two views is the project group's un_pass entry. setData fills
     * this text with PROJECT_UNPASSED, and onClick opens the UNPASSED list for it.
     */
    private TextView mTvChild2NumAutoPass;
    private RelativeLayout mLlChild2TitleAutoPass;
    private ImageView mIvWriteDiary2;
    /**
     * The selected diary type, date and id are saved here just before the write or list screen is
     * started; those start calls themselves carry no date or id.
     */
    private SPAgreement spAgreement;
    private PermissionManager permissionManager;

    public DiaryMainFragment() {
    }

    /**
     * Gets the singletons here so they exist before onCreateView, which needs spAgreement for the
     * cache key and permissionManager inside initView.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext=context;
        userIdentity = SPAgreement.getInstance(mContext).getCurSelectOrgTypeId();
        spAgreement=SPAgreement.getInstance(mContext);
        permissionManager=PermissionManager.getInstance(mContext);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mFragmentLayoutView=inflater.inflate(R.layout.diary_main_fragment_layout,container,false);
        // Opens the module Realm on first creation, or again if the instance has been closed.
        if(realm==null||realm.isClosed()){
            realm=DBHelper.getInstance(attachContext).getModuleRealm();
        }
        // Without arguments, type stays null and every cache key built from it contains "null".
        if(getArguments()!=null){
            isFromFastMenu=getArguments().getBoolean(EXTRA_IS_FROM_FAST_MENU,false);
            type=getArguments().getString(EXTRA_DIARY_TYPE);
            myDiaryTitle=getArguments().getString(EXTRA_MY_DIARY_TITLE);
        }
        // localStateKey has the form orgId_day_type, e.g. "7_<today>_SGDIARY". It names the day
        // the view was created until a successful getDiaryState rebuilds it with its request day.
        String time = DateTool.getTime(new Date(), "yyyy-MM-dd");
        localStateKey=spAgreement.getCurSelectOrgId()+"_"+time+"_"+type;
        // initView must run after type and isFromFastMenu are read, because its fast-menu branch
        // uses both.
        initView(mFragmentLayoutView);
        return mFragmentLayoutView;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Offline, shows the counts cached by the last successful getDiaryCount for this org and type;
     * with no cached row the number views keep whatever they showed before. Online, fetches fresh
     * counts.
     */
    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        if(!HttpUtils.isConnect(getContext())){
            DiaryCountBean diaryCountBean=realm.where(DiaryCountBean.class)
                    .equalTo("orgId",spAgreement.getCurSelectOrgId()+"_"+type)
                    .findFirst();
            if(diaryCountBean!=null){
                setData(diaryCountBean);
            }
        }else{
            getDiaryCount();
        }
    }



    /**
     * 每次回到当前页面都要重新加载数据并更新页面UI
     */
    @Override
    public void onUserVisible() {
        // Same offline/online choice as onFirstUserVisible, repeated on every return so counts
        // changed on other screens are shown again.
        super.onUserVisible();
        if(!HttpUtils.isConnect(getContext())){
            DiaryCountBean diaryCountBean=realm.where(DiaryCountBean.class)
                    .equalTo("orgId",spAgreement.getCurSelectOrgId()+"_"+type)
                    .findFirst();
            if(diaryCountBean!=null){
                setData(diaryCountBean);
            }
        }else{
            getDiaryCount();
        }
    }


    /**
     * Binds the count rows of both groups to this listener. The write entry is shown only when a
     * write permission is granted, and a fast-menu launch for the matching type starts the write
     * flow at once.
     */
    private void initView(View view) {
        //我的日记
        mMyDiaryTitle = (TextView) view.findViewById(R.id.tv_my_diary_title);
        mIvWriteDiary = (ImageView) view.findViewById(R.id.iv_write_diary);
        mTvChild1NumAll = (TextView) view.findViewById(R.id.tv_child_1_num_all);
        mLlChild1TitleAll = (RelativeLayout) view.findViewById(R.id.ll_child_1_title_all);
        mTvChild1NumUnSubmit = (TextView) view.findViewById(R.id.tv_child_1_num_un_submit);
        mLlChild1TitleUnSubmit = (RelativeLayout) view.findViewById(R.id.ll_child_1_title_un_submit);
        mTvChild1NumUnApproval = (TextView) view.findViewById(R.id.tv_child_1_num_un_approval);
        mLlChild1TitleUnApproval = (RelativeLayout) view.findViewById(R.id.ll_child_1_title_un_approval);
        mTvChild1NumUnPass = (TextView) view.findViewById(R.id.tv_child_1_num_un_pass);
        mLlChild1TitleUnPass = (RelativeLayout) view.findViewById(R.id.ll_child_1_title_un_pass);
        mTvChild1NumPass = (TextView) view.findViewById(R.id.tv_child_1_num_pass);
        mLlChild1TitlePass = (RelativeLayout) view.findViewById(R.id.ll_child_1_title_pass);
        //工程日记
        mIvWriteDiary2 = (ImageView) view.findViewById(R.id.iv_write_diary2);
        mTvChild2NumAll = (TextView) view.findViewById(R.id.tv_child_2_num_all);
        mLlChild2TitleAll = (RelativeLayout) view.findViewById(R.id.ll_child_2_title_all);
        mTvChild2NumMyApproval = (TextView) view.findViewById(R.id.tv_child_2_num_my_approval);
        mLlChild2TitleMyApproval = (RelativeLayout) view.findViewById(R.id.ll_child_2_title_my_approval);
        mTvChild2NumOtherApproval = (TextView) view.findViewById(R.id.tv_child_2_num_other_approval);
        mLlChild2TitleOtherApproval = (RelativeLayout) view.findViewById(R.id.ll_child_2_title_other_approval);
        mTvChild2NumPass = (TextView) view.findViewById(R.id.tv_child_2_num_pass);
        mLlChild2TitlePass = (RelativeLayout) view.findViewById(R.id.ll_child_2_title_pass);
        mTvChild2NumAutoPass = (TextView) view.findViewById(R.id.tv_child_2_num_auto_pass);
        mLlChild2TitleAutoPass = (RelativeLayout) view.findViewById(R.id.ll_child_2_title_un_pass);
        mLlChild1TitleAll.setOnClickListener(this);
        mLlChild1TitleUnSubmit.setOnClickListener(this);
        mLlChild1TitleUnApproval.setOnClickListener(this);
        mLlChild1TitleUnPass.setOnClickListener(this);
        mLlChild1TitlePass.setOnClickListener(this);
        mIvWriteDiary2.setOnClickListener(this);

        mLlChild2TitleAll.setOnClickListener(this);
        mLlChild2TitleMyApproval.setOnClickListener(this);
        mLlChild2TitleOtherApproval.setOnClickListener(this);
        mLlChild2TitlePass.setOnClickListener(this);
        mLlChild2TitleAutoPass.setOnClickListener(this);
        mLlWriteDiary= (RelativeLayout) view.findViewById(R.id.ll_write_diary);
        // Without either SG or JL write permission the icon is hidden and ll_write_diary gets no
        // listener, so taps on that area do nothing.
        if(!permissionManager.isCanWriteSGDiary()&&!permissionManager.isCanWriteJLDiary()){
            mIvWriteDiary.setVisibility(View.GONE);
        }else{
            mIvWriteDiary.setVisibility(View.VISIBLE);
            mLlWriteDiary.setOnClickListener(this);
        }

        //判断快捷入口点的日记类型与当前日记类型是否一致，一致则执行后续操作
        if(isFromFastMenu){
            // Runs only when the fast menu's saved diary type equals this fragment's type; with
            // isFromFastMenu set, type must be non-null here.
            String fastMenuDiaryType = spAgreement.getFastMenuDiaryType();
            if(type.equals(fastMenuDiaryType)){
                checkDiaryType();
                // Same as the write entry in onClick, except that no date is saved before the
                // offline cache lookup.
                if(HttpUtils.isConnect(attachContext)){
                    //检查可进行的操作
                    getDiaryState(type);
                }else {
                    getLocalStateData();
                }
            }

        }
    }

    private RelativeLayout mLlWriteDiary;

    /**
     * Replays today's cached getDiaryState reply through setStateData as if it had just arrived.
     * With nothing cached under localStateKey it opens the write screen directly, with the same
     * flags the EDIT target uses.
     */
    private void getLocalStateData() {
        DiaryStateLocalBean diaryStateLocalBean=DiaryStateLocalBean.findBeanById(realm,localStateKey);
        if(diaryStateLocalBean!=null){
            try {
                JSONObject jsonObject = new JSONObject(diaryStateLocalBean.getContentJson());
                setStateData(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            WriteDiaryMainNewActivity.start(getActivity(), DiaryConstant.getDiaryTitle(type),true,false,0);
        }
    }

    /**
     * 保存当前选中的日记类型
     */
    private void checkDiaryType() {
        // Every branch of onClick calls this before starting another screen, so the saved type
        // always matches the group that was tapped.
        spAgreement.saveCurSelectDiaryType(type);
    }
    private void checkSafeDiaryType(){
    }

    /**
     * List rows set status to the server filter value and open the list screen with that status,
     * the type and a heading. The write entry instead asks the server, or the day's cache, what to
     * do today.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_child_1_title_all:
                //全部
                status = "ALL";
                checkDiaryType();
                // The last argument is DIARY_LIST_TYPE_DIARY for every entry in the 我的日记 group and
                // DIARY_LIST_TYPE_DIARY_PROJECT for the 工程日记 group.
                DiarySubDirListActivity.start(getActivity(), status,type,"全部",DiarySubDirListActivity.DIARY_LIST_TYPE_DIARY);
                break;
            case R.id.ll_child_1_title_un_submit:
                status = "UNSUBMIT";
                checkDiaryType();
                DiarySubDirListActivity.start(getActivity(), status,type,"草稿",DiarySubDirListActivity.DIARY_LIST_TYPE_DIARY);
                break;
            case R.id.ll_child_1_title_un_approval:
                // The my-diary review row filters by UNVIEWED, while the project group's review
                // rows below use MYVIEW and OTHERVIEW.
                status = "UNVIEWED";
                checkDiaryType();
                DiarySubDirListActivity.start(getActivity(), status,type,"审阅中",DiarySubDirListActivity.DIARY_LIST_TYPE_DIARY);
                break;
            case R.id.ll_child_1_title_un_pass:
                status = "UNPASSED";
                checkDiaryType();
                DiarySubDirListActivity.start(getActivity(), status,type,"不通过",DiarySubDirListActivity.DIARY_LIST_TYPE_DIARY);
                break;
            case R.id.ll_child_1_title_pass:
                status = "VIEWED";
                checkDiaryType();
                DiarySubDirListActivity.start(getActivity(), status,type,"通过",DiarySubDirListActivity.DIARY_LIST_TYPE_DIARY);
                break;
            case R.id.ll_write_diary:
                checkDiaryType();
                // Online, the server reply decides the action. Offline, today's date is saved
                // first, because getLocalStateData may open the write screen without passing
                // through setStateData, the other place where the date is saved.
                if(HttpUtils.isConnect(attachContext)){
                    //检查可进行的操作
                    getDiaryState(type);
                }else{
                    //无网络则直接进入当前日记
                    String time = DateTool.getTime(new Date(),"yyyy-MM-dd");
                    spAgreement.saveCurSelectDiaryDate(time);
                    getLocalStateData();

                }
                break;
            case R.id.ll_child_2_title_all:
                status = "ALL";
                checkDiaryType();
                DiarySubDirListActivity.start(getActivity(), status,type,"全部",DiarySubDirListActivity.DIARY_LIST_TYPE_DIARY_PROJECT);
                break;
            case R.id.ll_child_2_title_my_approval:
                status = "MYVIEW";
                checkDiaryType();
                DiarySubDirListActivity.start(getActivity(), status,type,"待审阅",DiarySubDirListActivity.DIARY_LIST_TYPE_DIARY_PROJECT);
                break;
            case R.id.ll_child_2_title_other_approval:
                status = "OTHERVIEW";
                checkDiaryType();
                DiarySubDirListActivity.start(getActivity(), status,type,"审阅中",DiarySubDirListActivity.DIARY_LIST_TYPE_DIARY_PROJECT);
                break;
            case R.id.ll_child_2_title_pass:
                status = "VIEWED";
                checkDiaryType();
                DiarySubDirListActivity.start(getActivity(), status,type,"通过",DiarySubDirListActivity.DIARY_LIST_TYPE_DIARY_PROJECT);
                break;
            // This id belongs to the row held in mLlChild2TitleAutoPass; it filters by UNPASSED,
            // which matches the PROJECT_UNPASSED count setData shows in that row.
            case R.id.ll_child_2_title_un_pass:
                status = "UNPASSED";
                checkDiaryType();
                DiarySubDirListActivity.start(getActivity(), status,type,"不通过",DiarySubDirListActivity.DIARY_LIST_TYPE_DIARY_PROJECT);
                break;
            default:
                break;
        }
    }

    /**
     * Closes the progress dialog and shows the reply's "info" text. A reply without that key
     * throws JSONException, which is only logged.
     */
    private void getFailData(JSONObject jsonObject) {
        dismissProgressDialog();
        if (!TextUtils.isEmpty(jsonObject.toString())) {
            try {
                String info = jsonObject.getString("info");
                ToastManager.showShort(getActivity(), info);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 获取日记数量计算接口
     */
    public void getDiaryCount() {
        // Asks for the counts of all diary types for the user and current org in one call; only
        // the section for this fragment's type is cached and shown.
        String url = Agreement.getImsInterf() + "diary/getDiaryCnt.do";
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", SPAgreement.getInstance(getActivity()).getUserId());
        params.addBodyParameter("orgId", SPAgreement.getInstance(getActivity()).getCurSelectOrgId());
        // Both callbacks post their work to the UI thread because they touch views and the
        // fragment's Realm, which belongs to the thread that opened it. A null activity means the
        // fragment is detached, and the reply is dropped.
        HttpManager.httpGetWithoutCache(url, params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, final JSONObject result, int requestCode) {
                dismissProgressDialog();
                if(getActivity()!=null){
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On failure the cached counts take precedence over the error; the
                            // server's info text is shown only when nothing is cached.
                            DiaryCountBean diaryCountBean=realm.where(DiaryCountBean.class)
                                    .equalTo("orgId",spAgreement.getCurSelectOrgId()+"_"+type)
                                    .findFirst();
                            if(diaryCountBean!=null){
                                setData(diaryCountBean);
                            }else{
                                showShortToast(JSONUtils.getJsonInfo(result));
                            }
                        }
                    });
                }
            }

            @Override
            public void onSuccess(final JSONObject result, int requestCode) {
                if(getActivity()!=null){
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            try {
                                // Each section is parsed only if present. Sections missing from
                                // this reply keep whatever an earlier reply stored in their field.
                                if (result.has("SGDIARY")) {
                                    diaryCountBeanSG= JSONUtils.parseObject(JSONUtils.getJsonString(result, "SGDIARY"), DiaryCountBean.class);
                                }
                                if(result.has("JLDIARY")){
                                    diaryCountBeanJL=JSONUtils.parseObject(JSONUtils.getJsonString(result, "JLDIARY"),DiaryCountBean.class);
                                }
                                if(result.has("SGSAFEDIARY")){
                                    diaryCountBeanSGSafe= JSONUtils.parseObject(JSONUtils.getJsonString(result, "SGSAFEDIARY"), DiaryCountBean.class);
                                }
                                if(result.has("JLSAFEDIARY")){
                                    diaryCountBeanJLSafe=JSONUtils.parseObject(JSONUtils.getJsonString(result, "JLSAFEDIARY"),DiaryCountBean.class);
                                }
                                // Chooses the section for type; a null or unrecognised type falls
                                // back to the SGDIARY section. The whole block sits inside one
                                // try, so any parse or database error is logged and the views stay
                                // as they were.
                                DiaryCountBean diaryCountBean;
                                if("SGDIARY".equals(type)){
                                    diaryCountBean=diaryCountBeanSG;
                                }else if("SGSAFEDIARY".equals(type)){
                                    diaryCountBean=diaryCountBeanSGSafe;
                                }else if("JLDIARY".equals(type)){
                                    diaryCountBean=diaryCountBeanJL;
                                }else if("JLSAFEDIARY".equals(type)){
                                    diaryCountBean=diaryCountBeanJLSafe;
                                }else{
                                    diaryCountBean=diaryCountBeanSG;
                                }
                                // A separate Realm instance is opened, written and closed here.
                                // The fragment's own realm field is left open.
                                // Overwrites the bean's orgId with "orgId_type" so each
                                // organisation and diary type has its own cached row. For org 7
                                // and SGDIARY the key is "7_SGDIARY". The offline lookups in
                                // onFirstUserVisible, onUserVisible and onFailed query the same
                                // composite key, so all four must build it the same way.
                                diaryCountBean.setOrgId(SPAgreement.getInstance(getActivity()).getCurSelectOrgId()+"_"+type);
                                Realm realmTemp=DBHelper.getInstance(attachContext).getModuleRealm();
                                realmTemp.beginTransaction();
                                realmTemp.insertOrUpdate(diaryCountBean);
                                realmTemp.commitTransaction();
                                DBHelper.closeRealm(realmTemp);
                                // Drawn after the commit, so the views show exactly what the
                                // offline path would later read back for this key.
                                setData(diaryCountBean);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }
            }
        });
    }


    /**
     * Copies ten counts into the two groups. USER_ values go to the my-diary rows and PROJECT_
     * values to the project rows, with PROJECT_MYVIEW in MyApproval, PROJECT_UNVIEWED in
     * OtherApproval and PROJECT_UNPASSED in the AutoPass row. The views must already be bound by
     * initView.
     */
    private void setData(DiaryCountBean diaryCountBean) {
            mTvChild1NumAll.setText(diaryCountBean.getUSER_ALL());
            mTvChild1NumUnSubmit.setText(diaryCountBean.getUSER_UNSUBMIT());
            mTvChild1NumUnApproval.setText(diaryCountBean.getUSER_UNVIEWED());
            mTvChild1NumPass.setText(diaryCountBean.getUSER_VIEWED());
            mTvChild1NumUnPass.setText(diaryCountBean.getUSER_UNPASSED());

            mTvChild2NumAll.setText(diaryCountBean.getPROJECT_ALL());
            mTvChild2NumMyApproval.setText(diaryCountBean.getPROJECT_MYVIEW());
            mTvChild2NumOtherApproval.setText(diaryCountBean.getPROJECT_UNVIEWED());
            mTvChild2NumPass.setText(diaryCountBean.getPROJECT_VIEWED());
            mTvChild2NumAutoPass.setText(diaryCountBean.getPROJECT_UNPASSED());
    }


    /**
     * Asks the server which action applies to today's diary of the given type. The request sends
     * the parameter, but the cache key written on success uses the type field; every caller in
     * this class passes that field, so the two agree.
     */
    public void getDiaryState(String type) {
        String url = Agreement.getImsInterf() + "diary/getDiaryState.do";
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", SPAgreement.getInstance(getActivity()).getUserId());
        params.addBodyParameter("orgId", SPAgreement.getInstance(getActivity()).getCurSelectOrgId());
        // The day is captured once, so the cache key written on success names the day the request
        // was about, even if the reply arrives after midnight.
        final String date = DateTool.getTime(new Date(), "yyyy-MM-dd");
        params.addBodyParameter("date", date);
        params.addBodyParameter("diaryType",type);
        HttpManager.httpGetWithoutCache(url, params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, final JSONObject jsonObject, int requestCode) {
                if(getActivity()!=null){
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            // On failure, falls back to the reply cached under localStateKey, so
                            // an earlier successful answer for the same org, day and type is
                            // replayed.
                            DiaryStateLocalBean diaryStateLocalBean=DiaryStateLocalBean.findBeanById(realm,localStateKey);
                            if(diaryStateLocalBean!=null){
                                try {
                                    JSONObject jsonObject = new JSONObject(diaryStateLocalBean.getContentJson());
                                    setStateData(jsonObject);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }else{
                                showShortToast(JSONUtils.getJsonInfo(jsonObject));
                                dismissProgressDialog();
                            }
                        }
                    });
                }
            }

            @Override
            public void onSuccess(final JSONObject result, int requestCode) {
                if(getActivity()!=null){
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            // Rebuilt from the captured request day rather than kept from
                            // onCreateView, so a fragment left open across days writes under the
                            // new day, and later offline lookups read under that same day.
                            localStateKey=spAgreement.getCurSelectOrgId()+"_"+date+"_"+DiaryMainFragment.this.type;
                            // Upsert: the row for localStateKey is created on first use and has
                            // its JSON replaced afterwards. It holds the raw reply that
                            // getLocalStateData replays.
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    DiaryStateLocalBean diaryStateLocalBean=DiaryStateLocalBean.findBeanById(realm,localStateKey);
                                    if(diaryStateLocalBean==null){
                                        diaryStateLocalBean=realm.createObject(DiaryStateLocalBean.class,localStateKey);
                                    }
                                    diaryStateLocalBean.setContentJson(result.toString());
                                }
                            });
                            // Runs after the transaction has committed, so the cached reply is
                            // already stored before the calendar or the write screen opens.
                            setStateData(result);
                        }
                    });

                }
            }
        });
    }

    /**
     * Acts on the reply's target. SHEDULE shows the month calendar when online and a
     * submitted-today toast when offline. FETCH and EDIT save today's date and the reply's id,
     * then open the write screen; they differ only in the fourth start argument, true for FETCH
     * and false for EDIT. A reply with no target or another value does nothing.
     */
    private void setStateData(JSONObject jsonObject) {
        if (jsonObject.has("target")) {
            String currentDate = DateTool.getTime(new Date(),"yyyy-MM-dd");
            String target=JSONUtils.getJsonString(jsonObject,"target");
            String id = JSONUtils.getJsonString(jsonObject, "id");
            if("SHEDULE".equals(target)){
                //查看当月日记
                if(!HttpUtils.isConnect(attachContext)){
                    showShortToast("当天日记已提交");
                }else {
                    //辅助页面
                    showCalendarViewDialog();
                }
            }else if("FETCH".equals(target)){
                spAgreement.saveCurSelectDiaryDate(currentDate);
                spAgreement.saveCurSelectDiaryId(id);
                //生成当天日记
                WriteDiaryMainNewActivity.start(getActivity(), DiaryConstant.getDiaryTitle(type),true,true,0);
            }else if("EDIT".equals(target)){
                spAgreement.saveCurSelectDiaryDate(currentDate);
                spAgreement.saveCurSelectDiaryId(id);
                //编辑当天日记
                WriteDiaryMainNewActivity.start(getActivity(), DiaryConstant.getDiaryTitle(type),true,false,0);
            }

        }
    }
    /**
     * Builds a fresh dialog on each call, replacing the field. It loads the current month's day
     * states, and its listener reloads them on every page change and decides what a tapped day
     * does.
     */
    @SuppressWarnings("all")
    private void showCalendarViewDialog() {
        dialog=DialogUtils.getCalendarViewDialog(mContext, 2, new OnCalendarClickListener() {


            @SuppressWarnings("all")
            @Override
            public void onClickDate(int year, int month, int day) {
                // Builds a Calendar for the tapped day and compares its readable form with each
                // item's diaryDateFmt, so both must use the same text form for a match.
                Calendar select = createSelectDate(year, month, day);
                String selectStr = CalendarUtils.createReadableTime(select);
                //查找当前需要写日记的日期
                if(ListUtils.isEmpty(diaryStateList)){
                    return;
                }
                // The first item with the tapped date decides the outcome, and the loop stops
                // there; a date with no matching item gives no feedback.
                for(int i=0;i<diaryStateList.size();i++){
                    if(selectStr.equals(diaryStateList.get(i).getDiaryDateFmt())){
                        //查找到该日期了
                        //检查未来日期
                        if("1".equals(diaryStateList.get(i).getOutDate())){
                            ToastManager.showShort(mContext,"不能写未来的日记");
                            return;
                        }
                        //检查是否需要写日记
                        if("0".equals(diaryStateList.get(i).getNoNeed())){
                            //检查日记状态
                            String state=diaryStateList.get(i).getState();
                            // Only these three states open the write screen. They are the same
                            // states that setStateListData marks as writable, so the marks match
                            // what a tap does.
                            if("UNWROTE".equals(state)||"UNSUBMIT".equals(state)||"UNPASSED".equals(state)){
                                //未撰写|未提交|不通过可以进行撰写操作
                                spAgreement.saveCurSelectDiaryDate(selectStr);
                                //并放置该天id
                                spAgreement.saveCurSelectDiaryId(diaryStateList.get(i).getId());
                                //生成当天日记
                                WriteDiaryMainNewActivity.start(getActivity(), DiaryConstant.getDiaryTitle(type),true,false,0);
                                // The dialog is closed only after a write screen has been started;
                                // refusals keep it open for another tap.
                                if(dialog!=null&&dialog.isShowing()){
                                    dialog.dismiss();
                                }
                            }else{
                                //已完成|审阅中等
                                ToastManager.showShort(mContext,"当天日记已提交");
                            }
                        }else{
                            //当天无需写日记
                            ToastManager.showShort(mContext,"当天无需写日记");
                        }
                        break;
                    }
                }
            }




            @Override
            public void onPageChange(int year, int month, int day) {
                // Builds the first and last day of the new month. DAY_OF_MONTH is set to 1 before
                // any field is computed, so a starting day such as the 31st cannot roll over into
                // the next month when a 30-day month is chosen.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                String startDate = CalendarUtils.createReadableTime(calendar);
                // The last day comes from CalendarUtils.getMonthDays for that year and month, e.g.
                // 30 for a 30-day month, so the requested range covers the whole month.
                calendar.set(Calendar.DAY_OF_MONTH, CalendarUtils.getMonthDays(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)));
                String endDate = CalendarUtils.createReadableTime(calendar);
                // One cache entry per organisation, diary type and month, e.g. "7_SGDIARY_<first
                // day>_<last day>". getLocalStateListData and the failure handler of
                // getDiaryStateList read this field when they run, so the most recently shown
                // month decides the key. A successful reply is stored under the key current
                // when it was requested and drawn only if that month is still shown.
                stateListKey=spAgreement.getCurSelectOrgId()+"_"+type+"_"+startDate+"_"+endDate;
                // Each page change reloads: online from the server, offline from the cache stored
                // under the new key.
                if(HttpUtils.isConnect(attachContext)){
                    //有网则从网络获取日期状态列表
                    getDiaryStateList(startDate,endDate);
                }else {
                    getLocalStateListData();
                }
            }
        });
        // calendarView is taken before any data load, so setStateListData can paint the current
        // month view when the data arrives.
        calendarView = dialog.getCalendarView();
        dialog.show();
        // The first load covers the current month, built the same way as in onPageChange but from
        // today's year and month.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        String startDate = CalendarUtils.createReadableTime(calendar);
        calendar.set(Calendar.DAY_OF_MONTH, CalendarUtils.getMonthDays(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)));
        String endDate = CalendarUtils.createReadableTime(calendar);
        stateListKey=spAgreement.getCurSelectOrgId()+"_"+type+"_"+startDate+"_"+endDate;
        if(HttpUtils.isConnect(attachContext)){
            //有网则从网络获取日期状态列表
            getDiaryStateList(startDate,endDate);
        }else {
            getLocalStateListData();
        }
    }

    /**
     * 获取本地日期状态数据
     */
    private void getLocalStateListData() {
        // Reads the month's cached reply under stateListKey and paints it. With no cached month it
        // opens the write screen directly, using the same flags as the EDIT target.
        DiaryStateListLocalBean diaryStateLocalBean=DiaryStateListLocalBean.findBeanById(realm,stateListKey);
        if(diaryStateLocalBean!=null){
            try {
                JSONObject jsonObject = new JSONObject(diaryStateLocalBean.getContentJson());
                setStateListData(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            WriteDiaryMainNewActivity.start(getActivity(), DiaryConstant.getDiaryTitle(type),true,false,0);
        }
    }

    /**
     * Starts from now, so only the date fields change and the time of day is kept; callers use
     * only the readable date form of the result.
     */
    private Calendar createSelectDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        return calendar;
    }

    /**
     * Requests per-day states from beginDate to endDate for this user, org and type. The key
     * current at request time is captured so the reply is cached under its own month even if the
     * user has paged on.
     */
    private void getDiaryStateList(String startDate, String endDate) {
        String url=Agreement.getImsInterf()+"diary/getDiaryStateList.do";
        RequestParams params=new RequestParams();
        params.addBodyParameter("userId",SPAgreement.getInstance(getActivity()).getUserId());
        params.addBodyParameter("orgId",SPAgreement.getInstance(getActivity()).getCurSelectOrgId());
        params.addBodyParameter("diaryType",type);
        params.addBodyParameter("beginDate",startDate);
        params.addBodyParameter("endDate",endDate);
        final String requestStateListKey=stateListKey;
        HttpManager.httpGetWithoutCache(url, params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, final JSONObject jsonObject, int requestCode) {
                dismissProgressDialog();
                if(getActivity()!=null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Reads the field stateListKey, which names the most recently shown
                            // month and not necessarily the month of the failed request.
                            DiaryStateListLocalBean diaryStateLocalBean = DiaryStateListLocalBean.findBeanById(realm, stateListKey);
                            if (diaryStateLocalBean != null) {
                                try {
                                    JSONObject jsonObject = new JSONObject(diaryStateLocalBean.getContentJson());
                                    setStateListData(jsonObject);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                showShortToast(JSONUtils.getJsonInfo(jsonObject));
                            }
                        }
                    });
                }
            }

            @Override
            public void onSuccess(final JSONObject result, int requestCode) {
                // A detached fragment drops the reply before attachContext is cast to Activity.
                if(isDetached()){
                    return;
                }
                ((Activity)attachContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // onDestroy closes the Realm, so a reply that arrives after that is
                        // dropped instead of being written to a closed instance.
                        if(getActivity()==null||realm.isClosed()){
                            return;
                        }
                        dismissProgressDialog();
                        // Upserts the month's raw reply; getLocalStateListData and later failed
                        // requests read it back.
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                DiaryStateListLocalBean diaryStateLocalBean=DiaryStateListLocalBean.findBeanById(realm,requestStateListKey);
                                if(diaryStateLocalBean==null){
                                    diaryStateLocalBean=realm.createObject(DiaryStateListLocalBean.class,requestStateListKey);
                                }
                                diaryStateLocalBean.setContentJson(result.toString());
                            }
                        });
                        if(requestStateListKey.equals(stateListKey)){
                            setStateListData(result);
                        }
                    }
                });

            }
        });
    }

    /**
     * Replaces diaryStateList, which onClickDate searches, then builds two day-of-month lists for
     * the shown month: writable days and days that have a diary. Example: day 5 UNSUBMIT with
     * noNeed 0 and outDate 0 goes into both lists, day 6 UNWROTE only into the writable list, day
     * 7 VIEWED only into the diary list, and a future UNWROTE day into neither.
     */
    private void setStateListData(JSONObject jsonObject) {
        String dataList=JSONUtils.getJsonString(jsonObject,"dataList");
        diaryStateList=JSONUtils.parseArray(mContext,dataList,DiaryCalendarItemStateBean.class);
        // An empty or missing dataList leaves the month view's earlier marks untouched.
        if(!ListUtil.isEmpty(diaryStateList)){
            List<Integer> diaryStateCanWriteList=new ArrayList<>();
            List<Integer> diaryStateHasDiaryList=new ArrayList<>();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendar=Calendar.getInstance();
            for(int i=0;i<diaryStateList.size();i++){
                try {
                    // Dates are parsed as yyyy-MM-dd; an item that fails to parse is logged and
                    // left out of both lists.
                    calendar.setTime(sdf.parse(diaryStateList.get(i).getDiaryDateFmt()));
                    // Only the day of month is kept, so both lists assume every item belongs to
                    // the month being shown.
                    int day=calendar.get(Calendar.DATE);
                    //设置可写状态日期
                    if("1".equals(diaryStateList.get(i).getOutDate())){
                        //未来日期
                    }else if("0".equals(diaryStateList.get(i).getNoNeed())){
                        //有日记状态
                        if("UNWROTE".equals(diaryStateList.get(i).getState())||
                                "UNSUBMIT".equals(diaryStateList.get(i).getState())||
                                "UNPASSED".equals(diaryStateList.get(i).getState())){
                            //未撰写|未提交|不通过状态都可撰写日记
                            diaryStateCanWriteList.add(day);
                        }
                    }
                    //设置有日记日期
                    if(!"UNWROTE".equals(diaryStateList.get(i).getState())){
                        // This check ignores outDate and noNeed: any state other than UNWROTE
                        // counts as having a diary.
                        diaryStateHasDiaryList.add(day);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // Marks go to the view for the month shown now. With no current view the parsed list
            // is still kept for taps, but nothing is drawn.
            MonthView  currentMonthView = calendarView.getCurrentMonthView();
            if (currentMonthView == null) {
                return;
            }
            currentMonthView.setDiaryStateCanWriteList(diaryStateCanWriteList);
            currentMonthView.setDiaryStateHasDiaryList(diaryStateHasDiaryList);
            // postInvalidate schedules a redraw so the new marks appear.
            currentMonthView.postInvalidate();
        }
    }
    @Override
    public void onDestroy() {
        // Closes the fragment's Realm; the pending getDiaryStateList reply checks isClosed so that
        // it does not use the closed instance.
        super.onDestroy();
        DBHelper.closeRealm(realm);
    }
}
