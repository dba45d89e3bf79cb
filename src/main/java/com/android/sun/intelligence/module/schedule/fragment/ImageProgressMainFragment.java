/*
 * Shows photos grouped by week in a list and loads them lazily. When the page first becomes
 * visible it requests the week summaries, and the handler passes them to getMainData on the main
 * thread. getMainData builds one row per week filled with placeholder photo entries, then calls
 * setData to fetch the real photos of the first one to three weeks. Further weeks load when
 * scrolling stops on rows not yet requested; hashSet tracks these, and each new week request
 * clears it along with dataList. setSelectImage toggles selection mode, and clicks on the unit
 * bar, group checkboxes and grid go to an OnGroupCheckBoxClickListener.
 */
package com.android.sun.intelligence.module.schedule.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.fragment.BaseLazyFragment;
import com.android.sun.intelligence.module.schedule.bean.ImageDateBean;
import com.android.sun.intelligence.module.schedule.bean.ImageProgressBean;
import com.android.sun.intelligence.module.schedule.bean.PicListBean;
import com.android.sun.intelligence.module.schedule.views.ExtendedListView;
import com.android.sun.intelligence.module.schedule.views.ImageGridView;
import com.android.sun.intelligence.module.supervision.bean.FilterBean;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.ToastManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageProgressMainFragment extends BaseLazyFragment implements AbsListView.OnScrollListener, ExtendedListView.OnPositionChangedListener, View.OnClickListener {
    /**
     * These argument keys are read back in onCreateView. EXTRA_IS_ALL_KEY carries the value passed
     * as mCheckObjectType, which becomes the isAll request parameter.
     */
    private static final String EXTRA_TYPE_KEY = "EXTRA_TYPE_KEY";
    private static final String EXTRA_UNIT_INFO = "EXTRA_UNIT_INFO";
    private static final String EXTRA_IS_ALL_KEY = "EXTRA_IS_ALL_KEY";
    private static final String EXTRA_BUILD_NAME_KEY = "EXTRA_BUILD_NAME_KEY";
    private View mFragmentLayoutView;
    protected OnGroupCheckBoxClickListener groupCheckBoxClickListener;
    /**
     * Request code given to the week-summary request; the handler checks it before it parses a
     * message.
     */
    private static final int PHOTO_WEEK_GET_INFO = 10001;
    private ViewGroup mHintView;
    private SPAgreement spAgreement;
    private DBHelper dbHelper;
    /**
     * Report type from the arguments. The value "2" makes both requests send a "units" parameter,
     * and makes initData skip loading when no buildBean is set. It must be non-null before
     * initData or httpReLoadData runs, since equals is called on it.
     */
    private String type;
    /**
     * Every httpGetPhotoWeeksInfo call overwrites these, and the per-week photo requests reuse
     * them, so photo requests carry the filter of the latest week request.
     */
    private String isAll, unitId;
    public ListView picture_list;
    public DataListAdapter adapter;
    /**
     * One entry per week, in response order; the adapter created in getMainData shares it by
     * reference.
     */
    public ArrayList<PicListBean> dataList = new ArrayList<>();
    private TextView topTimeTv;
    private TextView topNumTv;
    private TextView mHintIV;
    /**
     * onScroll records the visible row range and onScrollStateChanged consumes it; the idle pass
     * advances firstItem past lastItem.
     */
    private int firstItem;
    private int lastItem;
    private TextView positionView;
    private ViewGroup mTopTimeLayout;
    private ViewGroup whichBuildingLayout;
    private TextView whichBuildingTv;
    private ImageView whichBuildingNextIv;
    private FilterBean buildBean;
    private String unitInfo;
    /**
     * Fragment-level selection flag returned by isSelectImage(). The adapter keeps its own copy,
     * and setSelectImage updates both.
     */
    private boolean isSelectImage = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Packs the arguments: type, check type and unit text travel as strings, and the filter bean
     * travels as a Parcelable that may be null.
     */
    public static ImageProgressMainFragment getInstance(String mTargetReportType, FilterBean filterBean, String unitInfo, String mCheckObjectType) {
        ImageProgressMainFragment baseImageFragment = new ImageProgressMainFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_TYPE_KEY, mTargetReportType);
        bundle.putString(EXTRA_IS_ALL_KEY, mCheckObjectType);
        bundle.putString(EXTRA_UNIT_INFO, unitInfo);
        bundle.putParcelable(EXTRA_BUILD_NAME_KEY, filterBean);
        baseImageFragment.setArguments(bundle);
        return baseImageFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentLayoutView = inflater.inflate(R.layout.image_progress_fragment_layout, container, false);
        // spAgreement supplies the user and organization ids sent with both requests.
        dbHelper = DBHelper.getInstance(attachContext);
        spAgreement = SPAgreement.getInstance(attachContext);
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString(EXTRA_TYPE_KEY);
            isAll = bundle.getString(EXTRA_IS_ALL_KEY);
            unitInfo = bundle.getString(EXTRA_UNIT_INFO);
            buildBean = bundle.getParcelable(EXTRA_BUILD_NAME_KEY);
        }
        // initView runs after the arguments are read because it uses buildBean and unitInfo to set
        // the unit bar's look and the initial unitId.
        initView();
        return mFragmentLayoutView;
    }

    /**
     * The week list is requested here rather than in onCreateView, so loading waits for this
     * callback from the base class.
     */
    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        initData();
    }

    private void initData() {
        // The scroll listener drives the sticky header and the loading of further weeks.
        picture_list.setOnScrollListener(this);
        picture_list.setEmptyView(mFragmentLayoutView.findViewById(R.id.activity_search_base_emptyHint));

        // Type "2" needs a unit: without buildBean no request is sent, and the page stays as
        // initView left it.
        if (type.equals("2")) {
            if (buildBean != null) {
                httpGetPhotoWeeksInfo(type, buildBean.getId(), isAll);
            }
        } else {
            httpGetPhotoWeeksInfo(type, null, isAll);
        }
    }

    private void initView() {

        mTopTimeLayout = mFragmentLayoutView.findViewById(R.id.id_image_time_top_layout);
        topTimeTv = mFragmentLayoutView.findViewById(R.id.view_picture_date);
        topNumTv = mFragmentLayoutView.findViewById(R.id.view_picture_num);
        mHintView = mFragmentLayoutView.findViewById(R.id.activity_image_base_fragment_hint);
        mHintIV = mFragmentLayoutView.findViewById(R.id.id_no_data_hint_text);
        mHintIV.setText("暂无照片");
        picture_list = mFragmentLayoutView.findViewById(R.id.picture_list);

        /** 哪个楼牌，影响查询结果 */
        whichBuildingTv = mFragmentLayoutView.findViewById(R.id.which_building_tv);
        whichBuildingNextIv = mFragmentLayoutView.findViewById(R.id.which_building_next_iv);
        whichBuildingLayout = mFragmentLayoutView.findViewById(R.id.id_unit_building_group);
        whichBuildingLayout.setOnClickListener(this);
        // The unit bar has three states. A selectable unit shows its name and stays clickable.
        // Only unitInfo shows fixed text, hides the arrow and disables clicks. Neither hides the
        // bar. unitId follows buildBean here, and httpGetPhotoWeeksInfo later replaces it.
        if (buildBean != null) {
            unitId = buildBean.getId();
            whichBuildingLayout.setVisibility(View.VISIBLE);
            whichBuildingTv.setText(buildBean.getName());
        } else {
            unitId = null;
            if (!TextUtils.isEmpty(unitInfo)) {
                whichBuildingLayout.setVisibility(View.VISIBLE);
                whichBuildingTv.setText(unitInfo);
                whichBuildingNextIv.setVisibility(View.GONE);
                whichBuildingLayout.setOnClickListener(null);
            } else {
                whichBuildingLayout.setVisibility(View.GONE);
                whichBuildingLayout.setOnClickListener(this);
            }
        }
    }

    /**
     * getMainData calls this with the freshly built week rows. Each index goes into hashSet before
     * its photo request, so onScrollStateChanged will not request it again.
     */
    public void setData(final List<PicListBean> countList) {
        // On an empty result the hint view replaces the list and the sticky header is hidden. The
        // progress dialog is dismissed here because no photo request will follow.
        if (ListUtils.isEmpty(countList)) {
            dismissProgressDialog();
            setResultView(false);
            mTopTimeLayout.setVisibility(View.GONE);
        } else {
            setResultView(true);

            /** 根据前几周的照片数量，预加载前一到三周的数据 */
            if (countList.size() <= 1) {
                hashSet.add(0);
                httpGetPhotosListInfo(type, countList.get(0), unitId, 0);
            } else if (1 < countList.size() && countList.size() <= 3) {
                if (countList.get(0).getWeekSum() <= 20) {
                    hashSet.add(0);
                    httpGetPhotosListInfo(type, countList.get(0), unitId, 0);
                    hashSet.add(1);
                    httpGetPhotosListInfo(type, countList.get(1), unitId, 1);
                    if (countList.get(0).getWeekSum() + countList.get(1).getWeekSum() <= 16 && countList.size() >= 3) {
                        hashSet.add(2);
                        httpGetPhotosListInfo(type, countList.get(2), unitId, 2);
                    }
                } else {
                    hashSet.add(0);
                    httpGetPhotosListInfo(type, countList.get(0), unitId, 0);
                }
            } else {
                if (countList.get(0).getWeekSum() >= 20) {
                    hashSet.add(0);
                    httpGetPhotosListInfo(type, countList.get(0), unitId, 0);
                } else if (countList.get(0).getWeekSum() + countList.get(1).getWeekSum() >= 20) {
                    hashSet.add(0);
                    httpGetPhotosListInfo(type, countList.get(0), unitId, 0);
                    hashSet.add(1);
                    httpGetPhotosListInfo(type, countList.get(1), unitId, 1);
                } else {
                    hashSet.add(0);
                    httpGetPhotosListInfo(type, countList.get(0), unitId, 0);
                    hashSet.add(1);
                    httpGetPhotosListInfo(type, countList.get(1), unitId, 1);
                    hashSet.add(2);
                    httpGetPhotosListInfo(type, countList.get(2), unitId, 2);
                }
            }
            // The sticky header starts on week 0, and onScroll then keeps it on the first visible
            // row.
            mTopTimeLayout.setVisibility(View.VISIBLE);
            topTimeTv.setText(countList.get(0).getWeekStr());
            topNumTv.setText(String.valueOf(countList.get(0).getWeekSum()));
        }
    }

    /**
     * 显示、隐藏提示图标
     *
     * @param isShowResultView
     */
    private void setResultView(Boolean isShowResultView) {
        // This swaps the whole list for the hint layout, separately from the ListView's own empty
        // view set in initData.
        if (!isShowResultView) {
            picture_list.setVisibility(View.GONE);
            mHintView.setVisibility(View.VISIBLE);
        } else {
            picture_list.setVisibility(View.VISIBLE);
            mHintView.setVisibility(View.GONE);
        }
    }

    /**
     * Bound to the main looper, so getMainData runs on the UI thread whatever thread the HTTP
     * callback uses; getMainData creates the adapter and touches views.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == PHOTO_WEEK_GET_INFO) {
                // The root layout goes to setHide before parsing, for every week response
                // including empty ones.
                setHide(mFragmentLayoutView);
                JSONObject jsonObject = (JSONObject) msg.obj;
                getMainData(jsonObject);
            }
        }
    };

    /**
     * Fetches one week's photos for row bean. Each call site passes the unitId field as the unitId
     * argument, and "units" is sent only for type "2".
     */
    private void httpGetPhotosListInfo(String pTargetReportType, final PicListBean bean, String unitId, final int num) {
        String url = Agreement.getImsInterf() + "shedule/getPhotosList.do";
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", spAgreement.getUserId());
        params.addBodyParameter("orgId", spAgreement.getCurSelectOrgId());
        params.addBodyParameter("isAll", isAll);
        params.addBodyParameter("type", pTargetReportType);

        if (pTargetReportType.equals("2")) {
            params.addBodyParameter("units", unitId);
        }

        params.addBodyParameter("weekDate", bean.getWeekDate());
        // On failure the row keeps its placeholder entries and its index stays in hashSet. It is
        // not requested again until a new week request clears the set.
        HttpManager.httpGetWithoutCache(url, params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                showShortToast(JSONUtils.getJsonInfo(result));
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                dismissProgressDialog();
                if (result.has("dataList")) {
                    JSONArray array = JSONUtils.getJsonArray(result, "dataList");
                    // An empty array leaves the placeholders in place. Otherwise the list is
                    // swapped on the main thread through the handler, so the row's grid and count
                    // show the fetched photos.
                    if (array.length() > 0) {
                        final ArrayList<ImageProgressBean> imageProgressBeanArrayList = JSONUtils.parseArray(array.toString(), ImageProgressBean.class);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                bean.setImageProgressBeanArrayList(imageProgressBeanArrayList);
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Repeats initData's choice of week request, but does not register the scroll listener or
     * empty view again.
     */
    @Override
    public void httpReLoadData() {
        if (type.equals("2")) {
            if (buildBean != null) {
                httpGetPhotoWeeksInfo(type, buildBean.getId(), isAll);
            }
        } else {
            httpGetPhotoWeeksInfo(type, null, isAll);
        }
    }

    /**
     * Starts a fresh load. It shows the progress dialog, stores the filter for later photo
     * requests, and empties dataList and hashSet before sending, so the old rows and requested
     * indexes are discarded.
     */
    public void httpGetPhotoWeeksInfo(String pTargetReportType, String unitId, String checkType) {
        showProgressDialog(R.string.being_load);
        this.isAll = checkType;
        this.unitId = unitId;
        dataList.clear();
        hashSet.clear();
        String url = Agreement.getImsInterf() + "shedule/getPhotoWeeks.do";
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", spAgreement.getUserId());
        params.addBodyParameter("orgId", spAgreement.getCurSelectOrgId());
        params.addBodyParameter("isAll", checkType);
        params.addBodyParameter("type", pTargetReportType);
        if (pTargetReportType.equals("2")) {
            params.addBodyParameter("units", unitId);
        }

        // Success is posted as a message whose what is the request code, with PHOTO_WEEK_GET_INFO
        // given as the third argument. Failure shows the server message, closes the dialog and
        // hands the root view to setFailRefresh.
        HttpManager.httpGet(url, params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                showShortToast(JSONUtils.getJsonInfo(result));
                dismissProgressDialog();
                setFailRefresh(mFragmentLayoutView);
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                Message message = Message.obtain();
                message.obj = result;
                message.what = requestCode;
                handler.sendMessage(message);
            }
        }, PHOTO_WEEK_GET_INFO, true);
    }

    /**
     * Turns week summaries into rows. Each ImageDateBean becomes a PicListBean whose photo list
     * holds allSum empty ImageProgressBean objects, so a week with allSum 7 shows 7 cells before
     * its photos load. A new adapter is set only when at least one week parsed. setData runs even
     * for an empty list, so the hint appears. Any exception is printed and ignored, for example a
     * negative allSum rejected by the ArrayList constructor.
     */
    public void getMainData(JSONObject jsonObject) {
        if (!TextUtils.isEmpty(jsonObject.toString())) {
            try {
                if (jsonObject.has("dataList")) {
                    String value = JSONUtils.getJsonString(jsonObject, "dataList");
                    if (!TextUtils.isEmpty(value)) {
                        List<ImageDateBean> imageDateBeanList = JSONUtils.parseArray(value, ImageDateBean.class);
                        if (!ListUtils.isEmpty(imageDateBeanList)) {
                            for (int i = 0; i < imageDateBeanList.size(); i++) {
                                ImageDateBean imageDateBean = imageDateBeanList.get(i);
                                PicListBean picListBean = new PicListBean();
                                picListBean.setWeekDate(imageDateBean.getWeekDay());
                                picListBean.setWeekStr(imageDateBean.getWeekStr());
                                picListBean.setWeekSum(imageDateBean.getAllSum());
                                ArrayList<ImageProgressBean> imageProgressBeanArrayList = new ArrayList<>(imageDateBean.getAllSum());
                                for (int j = 0; j < imageDateBean.getAllSum(); j++) {
                                    imageProgressBeanArrayList.add(new ImageProgressBean());
                                }
                                picListBean.setImageProgressBeanArrayList(imageProgressBeanArrayList);
                                dataList.add(picListBean);
                            }
                            adapter = new DataListAdapter(dataList, attachContext);
                            picture_list.setAdapter(adapter);
                        }
                    }
                    setData(dataList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Updates the unit bar after the host picks a new unit. It replaces buildBean but not unitId,
     * which changes only when httpGetPhotoWeeksInfo is called with the new id.
     */
    public void setWhichBuildingTv(FilterBean bean, String unitInfo) {
        buildBean = bean;
        if (bean != null) {
            whichBuildingLayout.setVisibility(View.VISIBLE);
            whichBuildingTv.setText(bean.getName());
        } else {
            if (!TextUtils.isEmpty(unitInfo)) {
                whichBuildingLayout.setVisibility(View.VISIBLE);
                whichBuildingTv.setText(unitInfo);
                whichBuildingLayout.setOnClickListener(null);
            } else {
                whichBuildingLayout.setVisibility(View.GONE);
                whichBuildingTv.setText("");
                whichBuildingLayout.setOnClickListener(this);
            }
        }
    }

    public boolean isSelectImage() {
        return isSelectImage;
    }

    /**
     * One row per week: a header, a count or group checkbox, and an ImageGridView of that week's
     * photos.
     */
    public class DataListAdapter extends BaseAdapter {

        private LayoutInflater inflater = null;
        private ArrayList<PicListBean> dataList;
        private Context context;

        DataListAdapter(ArrayList<PicListBean> list, Context context) {
            this.dataList = list;
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        /**
         * Returns the adapter's current list; setDataList can replace it, after which it no longer
         * matches the fragment's dataList.
         */
        public ArrayList<PicListBean> getDataList() {
            return dataList;
        }

        public void setDataList(ArrayList<PicListBean> dataList) {
            this.dataList = dataList;
            this.notifyDataSetChanged();
        }

        public boolean isSelectImage() {
            return isSelectImage;
        }

        public void setSelectImage(boolean selectImage) {
            isSelectImage = selectImage;
        }

        /**
         * The adapter's own selection flag, read in getView; it is separate from the fragment's
         * field of the same name.
         */
        private boolean isSelectImage = false;

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int arg0) {
            return dataList.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Views are reused through the holder, and the holder is also set as the grid's tag.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.view_picture_list_date, parent, false);
                holder.time = convertView.findViewById(R.id.view_picture_date);
                holder.num = convertView.findViewById(R.id.view_picture_num);
                holder.list = convertView.findViewById(R.id.view_picture_image_list);
                holder.checkBox = convertView.findViewById(R.id.checkbox);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final PicListBean picListBean = dataList.get(position);
            ArrayList<ImageProgressBean> beans = picListBean.getImageProgressBeanArrayList();
            holder.time.setText(picListBean.getWeekStr());
            // The count is the size of the week's list: the allSum placeholders until the photos
            // load, then the number actually fetched.
            holder.num.setText(picListBean.getImageProgressBeanArrayList().size() + "");
            final ViewHolder finalHolder = holder;
            holder.list.setTag(holder);
            /** 判断是否选择 */
            holder.list.setSelectImage(isSelectImage);
            /** 加载数据 */
            holder.list.setList(beans);
            // In selection mode a group checkbox reflecting picListBean.isSelected() replaces the
            // count.
            if (isSelectImage) {
                holder.num.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setSelected(picListBean.isSelected());
                holder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener decides whether the group click applies. When it returns
                        // true, the group's selected flag, as it stands after the listener call,
                        // is copied to every photo in the grid, and the grid is refreshed.
                        if (groupCheckBoxClickListener != null && groupCheckBoxClickListener.onGroupCheckBoxClick(v, position, picListBean)) {
                            List<ImageProgressBean> imageProgressBeenList = finalHolder.list.getList();
                            if (!ListUtils.isEmpty(imageProgressBeenList)) {
                                for (ImageProgressBean imageProgressBean : imageProgressBeenList) {
                                    if (picListBean.isSelected()) {
                                        imageProgressBean.setIsSelected(true);
                                    } else {
                                        imageProgressBean.setIsSelected(false);
                                    }
                                }
                                finalHolder.list.refreshAdapter();
                            }
                        }
                    }
                });
            } else {
                // Leaving selection mode clears each row's group flag as the row is bound; rows
                // not yet rebound keep their flag.
                picListBean.setIsSelected(false);
                holder.checkBox.setSelected(picListBean.isSelected());
                holder.num.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.GONE);
            }
            // The grid callbacks find the group with dataList.indexOf(picListBean) at click time
            // and forward it along with the grid's view and index. Nothing is forwarded when no
            // listener is set.
            holder.list.setOnGridCheckBoxClickListener(new ImageGridView.OnGridCheckBoxClickListener() {
                @Override
                public void onGridCheckBoxClick(ImageGridView imageGridView, View view, ImageProgressBean imageProgressBean) {
                    if (groupCheckBoxClickListener != null)
                        groupCheckBoxClickListener.onGridItemCheckBoxClick(imageGridView, view, dataList.indexOf(picListBean), position, imageProgressBean);
                }

                @Override
                public void onGridItemLongClick(GridView parent, View view, int index) {
                    if (groupCheckBoxClickListener != null) {
                        groupCheckBoxClickListener.onGridItemLongClick(dataList.indexOf(picListBean), parent, view, index);
                    }
                }

                @Override
                public void onItemClick(GridView parent, View view, int index) {
                    if (groupCheckBoxClickListener != null) {
                        groupCheckBoxClickListener.onGridItemClick(dataList.indexOf(picListBean), parent, view, index, isSelectImage);
                    }
                }
            });
            return convertView;
        }
    }

    public class ViewHolder {
        public ImageView checkBox;
        private TextView time;
        private TextView num;
        private ImageGridView list;
    }

    /**
     * 切换编辑模式
     *
     * @param selected
     */
    public void setSelectImage(boolean selected) {
        // The adapter must already exist, which happens only after getMainData has parsed at least
        // one week. The sticky header is hidden in selection mode.
        mTopTimeLayout.setVisibility(selected ? View.GONE : View.VISIBLE);
        isSelectImage = selected;
        adapter.setSelectImage(selected);
        adapter.notifyDataSetChanged();
    }

    /**
     * Indexes of weeks whose photos have been requested. setData and onScrollStateChanged fill it,
     * and httpGetPhotoWeeksInfo clears it.
     */
    private HashSet<Integer> hashSet = new HashSet<>();

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE:
                // When scrolling stops, each visible row from firstItem to lastItem is requested
                // once. E.g. with rows 4 to 6 visible and 4 already loaded, rows 5 and 6 are
                // requested. The loop advances firstItem, so a second idle event without a new
                // onScroll does nothing.
                while (firstItem <= lastItem && firstItem < dataList.size()) {
                    if (!hashSet.contains(firstItem)) {
                        hashSet.add(firstItem);
                        httpGetPhotosListInfo(type, dataList.get(firstItem), unitId, firstItem);
                    }
                    firstItem++;
                }
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int position, int visibleItemCount, int totalItemCount) {
        // lastItem is the index of the last visible row: position 4 with 3 visible rows gives 6.
        // The bound check keeps the header from reading past dataList, e.g. while a reload has
        // cleared it.
        firstItem = position;
        lastItem = visibleItemCount + position - 1;

        if (firstItem < dataList.size()) {
            topNumTv.setText(String.valueOf(dataList.get(firstItem).getWeekSum()));
            topTimeTv.setText(dataList.get(firstItem).getWeekStr());
        }
    }

    @Override
    public void onPositionChanged(ExtendedListView listView, int position, View scrollBarPanel) {
        // The panel view is kept so onPositionClick can show its text, so onPositionClick depends
        // on this having run first. position indexes dataList directly.
        positionView = (TextView) scrollBarPanel;
        positionView.setText(dataList.get(position).getWeekDate());
    }

    @Override
    public void onPositionClick(View scrollBarPanel) {
        if (attachContext != null)
            ToastManager.showShort(attachContext, positionView.getText());
    }

    /**
     * Lets the host refresh rows after changing selection states; it does nothing before the
     * adapter exists.
     */
    public void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Before getMainData creates the adapter, the fragment's own list is returned.
     */
    public ArrayList<PicListBean> getDataList() {
        if (adapter != null) {
            return adapter.getDataList();
        }
        return dataList;
    }

    @Override
    public void onClick(View v) {
        // Only the unit bar is handled. initView and setWhichBuildingTv remove this listener when
        // the bar shows fixed unit text.
        int id = v.getId();
        if (id == R.id.id_unit_building_group) {
            if (groupCheckBoxClickListener != null) {
                groupCheckBoxClickListener.onUnitSelectClick(v, buildBean);
            }
        }
    }

    /**
     * Host callbacks. The return value of onGroupCheckBoxClick decides whether the group's
     * selected state is pushed to its photos.
     */
    public interface OnGroupCheckBoxClickListener {
        void onUnitSelectClick(View view, FilterBean filterBean);

        boolean onGroupCheckBoxClick(View view, int groupIndex, PicListBean group);

        void onGridItemCheckBoxClick(ImageGridView parent, View view, int groupIndex, int gridItemIndex, ImageProgressBean bean);

        void onGridItemLongClick(int groupIndex, AdapterView<?> parent, View view, int index);

        void onGridItemClick(int groupIndex, GridView parent, View view, int index, boolean isSelection);
    }

    public void setOnGroupCheckBoxClickListener(OnGroupCheckBoxClickListener groupCheckBoxClickListener) {
        this.groupCheckBoxClickListener = groupCheckBoxClickListener;
    }
}
