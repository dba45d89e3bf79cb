/*
 * Keeps a list of inspection-part rows and shows them in a vertical list, one row per JSONObject
 * in a shared JSONArray, with the part name, an annotate prompt or marker, and a delete button.
 * Callers add or change rows with addCheckPart, setItem and setAnnotateInfo, which write display
 * keys and server keys and then notify the adapter. Each row holds its images twice: the live bean
 * list under KEY_IMAGE_LIST for local editing, and a JSON array under imageList for submitting.
 * getImgList returns the bean list or rebuilds it from imageList, and copySubmitJSONObj strips a
 * row down to server keys. setItem and setAnnotateInfo call the adapter directly, so setJsonArray
 * or addCheckPart must run first.
 */
package com.android.sun.intelligence.module.check.view;

import android.content.Context;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.module.check.bean.CheckRecordImgBean;
import com.android.sun.intelligence.module.check.bean.FloorBean;
import com.android.sun.intelligence.module.check.utils.CheckUtils;
import com.android.sun.intelligence.module.mine.view.BaseTextShowView;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.StringUtils;
import com.android.sun.intelligence.view.BaseRecyclerView;
import com.android.sun.intelligence.view.NoScrollRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PartAndAnnotateRecyclerView extends NoScrollRecyclerView<JSONObject> {

    /**
     * The keys whose value equals their own constant name, plus KEY_INTER_PARTY_NAME, are left out
     * of copyNames, so they only drive the display and never reach a submitted copy.
     */
    private static final String KEY_SHOW_FLOOR_NAME = "KEY_SHOW_FLOOR_NAME";
    private static final String KEY_INPUT_PART_NAME = "posOther";
    private static final String KEY_SHOW_PART_NAME = "KEY_SHOW_PART_NAME";
    private static final String KEY_PARTY_ID = "projectUnitId";
    private static final String KEY_FLOOR_ID = "projectSubUnit";
    private static final String KEY_FLOOR_DETAIL = "posDtl";
    private static final String KEY_INTER_PARTY_NAME = "posName";
    private static final String KEY_ANNOTATE_NUM = "remarkNum";
    public static final String KEY_JSON_IMAGE_LIST = "imageList";
    private static final String KEY_IMAGE_NUM = "imgNum";
    private static final String KEY_IMAGE_LIST = "KEY_IMAGE_LIST";
    public static final String KEY_DRAWING_ID = "graphId";
    public static final String KEY_DRAWING_URL = "graphUrl";

    //当前注册PartAdapter的数据源
    private JSONArray jsonArray = new JSONArray();

    /**
     * Created lazily by the first setJsonArray call; it holds the same JSONArray instance as this
     * view.
     */
    private PartAndAnnotateRecyclerView.PartAdapter partAdapter;

    /**
     * Receives part, annotate and delete clicks from every row; when it is null, clicks do
     * nothing.
     */
    private OnItemClickListener onItemClickListener;

    public PartAndAnnotateRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public PartAndAnnotateRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PartAndAnnotateRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Without a layout manager the RecyclerView would lay out no rows.
     */
    private void init(Context context) {
        setLayoutManager(new LinearLayoutManager(context));
    }


    /**
     * 新增
     */
    public void addCheckPart(CheckPartBean checkPartBean, String inputPartName, FloorBean floorBean, String floorDetail, ArrayList<CheckRecordImgBean> imgList) {
        // Passes isInter as false, so a new row never gets drawing keys from the floor here.
        JSONObject jb = new JSONObject();
        try {
            setJSONInfo(jb, checkPartBean, inputPartName, floorBean, floorDetail, imgList, false);
            jb.put(KEY_JSON_IMAGE_LIST, getImgJsonArr(imgList));
            jb.put(KEY_ANNOTATE_NUM, String.valueOf(getAnnotateNum(imgList)));
            // The array can be null only if a caller passed null to setJsonArray.
            if (jsonArray == null) {
                jsonArray = new JSONArray();
            }
            jsonArray.put(jb);
            // On the first call this creates and attaches the adapter; later calls rebind the
            // whole list.
            setJsonArray(jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 第一次设置进来,又或者更新
     */
    public void setJsonArray(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
        if (partAdapter == null) {
            partAdapter = new PartAndAnnotateRecyclerView.PartAdapter(jsonArray);
            setAdapter(partAdapter);
        } else {
            partAdapter.setJsonArray(jsonArray);
            partAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新某一项
     */
    public void setItem(int position, CheckPartBean checkPartBean, String inputPartName, FloorBean floorBean, String floorDetail, ArrayList<CheckRecordImgBean> imgList, boolean isInter) {
        // A position past the end gives a new row, and JSONArray.put(index, value) pads the gap
        // with nulls, which onBindViewHolder skips.
        JSONObject jo = jsonArray.optJSONObject(position);
        if (jo == null) {
            jo = new JSONObject();
        }
        try {
            setJSONInfo(jo, checkPartBean, inputPartName, floorBean, floorDetail, imgList, isInter);
            jo.put(KEY_JSON_IMAGE_LIST, getImgJsonArr(imgList));
            jo.put(KEY_ANNOTATE_NUM, String.valueOf(getAnnotateNum(imgList)));
            // Clearing posName makes getShowCheckPartyName build the label from part, floor and
            // detail instead of the stored name.
            if (isInter) {
                jo.put(KEY_INTER_PARTY_NAME, "");
            }
            jsonArray.put(position, jo);
            partAdapter.notifyItemChanged(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //获取当前已标注的数量
    private int getAnnotateNum(List<CheckRecordImgBean> imgRecordBeans) {
        // Counts beans that have a point; for example three images where two have points give 2.
        if (ListUtils.isEmpty(imgRecordBeans)) return 0;
        int annotateNum = 0;
        for (CheckRecordImgBean crb : imgRecordBeans) {
            if (crb.getPoint() == null) continue;
            annotateNum++;
        }
        return annotateNum;
    }

    //设置JSONObject部分值
    private void setJSONInfo(JSONObject jb, CheckPartBean checkPartBean, String inputPartName, FloorBean floorBean, String floorDetail, ArrayList<CheckRecordImgBean> imgList, boolean isInter
    ) throws JSONException {
        // Writes "" for each part or floor field whose bean is null, so a row never keeps stale
        // ids from an earlier choice.
        jb.put(KEY_INPUT_PART_NAME, inputPartName);
        jb.put(KEY_SHOW_PART_NAME, checkPartBean == null ? "" : checkPartBean.getName());
        jb.put(KEY_FLOOR_DETAIL, floorDetail);
        jb.put(KEY_PARTY_ID, checkPartBean == null ? "" : checkPartBean.getId());
        jb.put(KEY_FLOOR_ID, floorBean == null ? "" : floorBean.getId());
        jb.put(KEY_SHOW_FLOOR_NAME, floorBean == null ? "" : floorBean.getFloorNum());
        // imgNum is stored as a string count, with ListUtils.getCount deciding what a null list
        // gives.
        jb.put(KEY_IMAGE_NUM, String.valueOf(ListUtils.getCount(imgList)));
        // Drawing id and url are copied from the floor only when isInter is true; otherwise the
        // existing values stay.
        if (isInter){
            jb.put(KEY_DRAWING_ID,floorBean == null ? "" :floorBean.getGraphId());
            jb.put(KEY_DRAWING_URL,floorBean == null ? "" :floorBean.getGraphUrl());
        }
        // Stores the list object itself, not JSON, so later changes to those beans show in the
        // row.
        jb.put(KEY_IMAGE_LIST, imgList);
    }

    /**
     * 更新标注数据
     */
    public void setAnnotateInfo(int position, ArrayList<CheckRecordImgBean> imgList, ArrayList<CheckRecordImgBean> postImgList,String drawingUrl,String drawingId, int annotateNum) {
        // imgList is stored as the local bean list while postImgList is serialized for submission;
        // annotateNum comes from the caller rather than being counted here.
        JSONObject jb = jsonArray.optJSONObject(position);
        try {
            jb.put(KEY_DRAWING_URL, drawingUrl);
            jb.put(KEY_DRAWING_ID, drawingId);

            jb.put(KEY_IMAGE_LIST, imgList);
            jb.put(KEY_ANNOTATE_NUM, String.valueOf(annotateNum));
            jb.put(KEY_JSON_IMAGE_LIST, getImgJsonArr(postImgList));
            jsonArray.put(position, jb);
            partAdapter.notifyItemChanged(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public interface OnItemClickListener {
        /**
         * 点中检查部位
         *
         * @param view           被点击的View
         * @param dataPosition   该条数据在适配器中的位置
         */
        void onCheckPartyClick(PartAndAnnotateRecyclerView recyclerView, View view, int dataPosition);


        /**
         * 点中标注
         *
         * @param view           被点击的View
         * @param dataPosition   该条数据在适配器中的位置
         */
        void onAnnotateClick(PartAndAnnotateRecyclerView recyclerView, View view, int dataPosition);

        /**
         * 删除按钮
         */
        void onDeleteClick(PartAndAnnotateRecyclerView recyclerView, View view, int dataPosition);

    }

    /**
     * 得到当前检查部位信息的JSONArray
     */
    public JSONArray getJsonArray() {
        // Returns the live array, so changes made by the caller alter the rows shown.
        return jsonArray;
    }

    /**
     * 更新JSONObject  图纸Id 图纸url
     */
    public void updateDrawingInfo(@NonNull JSONObject jo, String drawingId, String drawingUrl) {
        // Only changes the given object and does not notify the adapter, so the caller must
        // refresh the row if it is shown.
        try {
            jo.put(KEY_DRAWING_ID, drawingId);
            jo.put(KEY_DRAWING_URL, drawingUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取JSONObject
     */
    private JSONObject getJSONObject(CheckRecordImgBean crb) {
        // Returns the first row whose part, input name, floor and detail match the bean's
        // selection, or null when none does.
        CheckUtils checkUtils = CheckUtils.getInstance();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jb = jsonArray.optJSONObject(i);
            if (jb == null) continue;
            // A part or floor bean is rebuilt only when the image has a matching id selected;
            // otherwise null is compared.
            CheckPartBean checkPartBean = !TextUtils.isEmpty(crb.getSelectPartId()) ?
                    getCheckPartBean(jb) : null;

            FloorBean floorBean = !TextUtils.isEmpty(crb.getSelectFloorId()) ?
                    getFloorBean(jb) : null;
            if (!checkUtils.isSelectSame(checkPartBean, getInputPartName(jb), floorBean, getFloorDetail(jb), crb))
                continue;
            return jb;
        }
        return null;
    }

    public String getFloorDetail(JSONObject jsonObject) {
        return JSONUtils.getJsonString(jsonObject, KEY_FLOOR_DETAIL);
    }

    public String getInputPartName(JSONObject jsonObject) {
        return JSONUtils.getJsonString(jsonObject, KEY_INPUT_PART_NAME);
    }

    /**
     * 获取检查部位数据对象
     */
    public CheckPartBean getCheckPartBean(JSONObject jsonObject) {
        // Inverse of the part fields written by setJSONInfo; an empty id gives null rather than a
        // bean with a blank id.
        String projectUnitId = JSONUtils.getJsonString(jsonObject, KEY_PARTY_ID);
        if (TextUtils.isEmpty(projectUnitId)) return null;

        CheckPartBean checkPartBean = new CheckPartBean();
        checkPartBean.setId(projectUnitId);
        checkPartBean.setName(JSONUtils.getJsonString(jsonObject, KEY_SHOW_PART_NAME));
        return checkPartBean;
    }

    /**
     * 获取物业楼层对象
     */
    public FloorBean getFloorBean(JSONObject jsonObject) {
        // Also carries the row's drawing id and url, so a floor rebuilt from a row keeps its
        // drawing.
        String id = JSONUtils.getJsonString(jsonObject, KEY_FLOOR_ID);
        if (TextUtils.isEmpty(id)) return null;

        FloorBean floorBean = new FloorBean();
        floorBean.setId(id);
        floorBean.setFloorNum(JSONUtils.getJsonString(jsonObject, KEY_SHOW_FLOOR_NAME));
        floorBean.setGraphId(JSONUtils.getJsonString(jsonObject,KEY_DRAWING_ID));
        floorBean.setGraphUrl(JSONUtils.getJsonString(jsonObject,KEY_DRAWING_URL));

        return floorBean;
    }

    /**
     * Used after an image upload: finds the row the image belongs to, swaps the local url s_url
     * for d_url and stores fileName as attId.
     */
    public void updateItemImg(CheckRecordImgBean crb, String d_url, String fileName, String s_url) {
        JSONObject jb = getJSONObject(crb);
        if (jb == null) return;
        // When the row holds a local list this is that same instance, so the beans changed below
        // are also changed in the row; otherwise the list is rebuilt from imageList.
        ArrayList<CheckRecordImgBean> crbs = getImgList(jb);
        if (crbs == null) return;
        for (CheckRecordImgBean crbb : crbs) {
            // Only the first bean with that url is changed.
            if (!crbb.getUrl().equals(s_url)) continue;
            crbb.setUrl(d_url);
            crbb.setAttId(fileName);
            break;
        }
        try {
            // Rebuilding imageList makes the changed entry carry its attId, so getNewObj writes it
            // in the uploaded form with id and attId.
            jb.put(KEY_JSON_IMAGE_LIST, getImgJsonArr(crbs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private JSONArray getImgJsonArr(ArrayList<CheckRecordImgBean> imgList, JSONObject jsonObject) {
        if (ListUtils.isEmpty(imgList)) return null;
        JSONArray jb = new JSONArray();
        int size = imgList.size();
        for (int i = 0; i < size; i++) {
            CheckRecordImgBean checkRecordImgBean = imgList.get(i);
            try {
                JSONObject jj = getNewObj(checkRecordImgBean);
                if (jj == null) continue;
                jb.put(jj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jb;
    }

    /**
     * 获取上传或者展示的checkRecordImgBeans
     */
    public JSONArray getImgJsonArr(ArrayList<CheckRecordImgBean> imgList) {
        // An empty or null list gives null, and putting null into a JSONObject removes the key, so
        // the row then has no imageList.
        if (ListUtils.isEmpty(imgList)) return null;
        JSONArray jb = new JSONArray();
        int size = imgList.size();
        for (int i = 0; i < size; i++) {
            CheckRecordImgBean checkRecordImgBean = imgList.get(i);
            try {
                JSONObject jj = getNewObj(checkRecordImgBean);
                if (jj == null) continue;
                jb.put(jj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jb;
    }

    /**
     * An image with no attId is written as url and pos only; one with an attId also gets id and
     * attId.
     */
    private JSONObject getNewObj(CheckRecordImgBean checkRecordImgBean) throws JSONException {
        JSONObject jj;
        Point point = checkRecordImgBean.getPoint();
        if (TextUtils.isEmpty(checkRecordImgBean.getAttId())) {
            //未上传前
            jj = new JSONObject();
            jj.put("url", checkRecordImgBean.getUrl());
            jj.put("pos", getFormatPos(point));
        } else if (!TextUtils.isEmpty(checkRecordImgBean.getAttId())) {
            //已上传后
            jj = new JSONObject();
            jj.put("url", checkRecordImgBean.getUrl());
            jj.put("id", checkRecordImgBean.getId());
            jj.put("attId", checkRecordImgBean.getAttId());
            jj.put("pos", getFormatPos(point));
        } else {
            return null;
        }
        return jj;
    }

    /**
     * Point(10, 20) becomes "10,20"; a missing point gives "", which getImgList later reads as
     * unmarked.
     */
    private String getFormatPos(Point point) {
        if (point == null) {
            return "";
        }
        return StringUtils.format("%s,%s", point.x, point.y);
    }

    /**
     * 克隆一个专给提交的数据对象
     */
    private static String[] copyNames = new String[]{"id", KEY_PARTY_ID, KEY_FLOOR_ID, KEY_FLOOR_DETAIL, KEY_INPUT_PART_NAME,
            KEY_DRAWING_ID,KEY_DRAWING_URL, KEY_IMAGE_NUM, KEY_ANNOTATE_NUM, KEY_JSON_IMAGE_LIST};

    /**
     * The JSONObject(copyFrom, names) constructor copies only the listed keys that are present and
     * skips the rest, so the copy leaves out display keys and the bean list.
     */
    public static JSONObject copySubmitJSONObj(JSONObject jsonObject) {
        try {
            return new JSONObject(jsonObject, copyNames);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return copySubmitJSONObj(jsonObject);
    }

    /**
     * 得到指定位置的图纸Url
     */
    public String getDrawingUrl(int position) {
        // A missing row gives null, while a row without a drawing url gives "" from optString.
        return getDrawingUrl(jsonArray.optJSONObject(position));
    }

    /**
     * 获取指定位置的图纸Id
     */
    public String getDrawingId(int position) {
        return getDrawingId(jsonArray.optJSONObject(position));
    }

    /**
     * Same null and "" rule as getDrawingUrl.
     */
    public String getDrawingId(JSONObject jb) {
        if (jb == null) return null;
        return jb.optString(KEY_DRAWING_ID);
    }


    public String getDrawingUrl(JSONObject jb) {
        if (jb == null) return null;
        return jb.optString(KEY_DRAWING_URL);
    }

    /**
     * Returns "" until the first setJsonArray call has created the adapter.
     */
    public String getShowCheckPartName(int position) {
        if (partAdapter == null) return "";
        return partAdapter.getShowCheckPartyName(jsonArray.optJSONObject(position));
    }


    /**
     * Keeps its own reference to the rows, which setJsonArray replaces together with the view's
     * own field.
     */
    private class PartAdapter extends RecyclerView.Adapter<PartAndAnnotateRecyclerView.PartViewHolder> {

        private JSONArray jsonArray;

        private LayoutInflater inflater;

        PartAdapter(JSONArray jsonArray) {
            this.jsonArray = jsonArray;
            inflater = LayoutInflater.from(getContext());
        }

        public JSONArray getJsonArray() {
            return jsonArray;
        }

        public void setJsonArray(JSONArray jsonArray) {
            this.jsonArray = jsonArray;
        }

        @Override
        public PartAndAnnotateRecyclerView.PartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PartAndAnnotateRecyclerView.PartViewHolder(inflater.inflate(R.layout.item_part_and_annotate_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(PartAndAnnotateRecyclerView.PartViewHolder holder, int position) {
            // Null rows, such as the padding left by setItem, keep whatever the recycled view last
            // showed.
            if (jsonArray == null) return;
            JSONObject jsonObject = jsonArray.optJSONObject(position);
            if (jsonObject == null) return;
            holder.checkPartSV.setResultText(getShowCheckPartyName(jsonObject));

            // remarkNum is stored as a string, and optInt converts a numeric string such as "2" to
            // 2, or gives 0 when it is missing.
            int annotateNum = jsonObject.optInt(KEY_ANNOTATE_NUM);
            // Any annotation shows the marker image and hides the text; none shows the "请标注"
            // prompt instead.
            if (annotateNum > 0) {
                holder.annotateSV.setResultText(null);
                holder.annotateSV.setmImageShow(true);
            } else {
                holder.annotateSV.setResultText("请标注");
                holder.annotateSV.setmImageShow(false);
            }
            // Listeners are set again on every bind and capture the position given to that bind.
            holder.checkPartSV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onCheckPartyClick(PartAndAnnotateRecyclerView.this, v, position);
                    }
                }
            });

            holder.annotateSV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onAnnotateClick(PartAndAnnotateRecyclerView.this, v, position);
                    }
                }
            });

            holder.deleteTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener == null) return;
                    onItemClickListener.onDeleteClick(PartAndAnnotateRecyclerView.this, v, position);
                }
            });
        }


        @Override
        public int getItemCount() {
            // A null array gives an empty list instead of failing.
            if (jsonArray != null) {
                return jsonArray.length();
            }
            return 0;
        }

        /**
         * 得到显示的检查部位名字
         */
        public String getShowCheckPartyName(JSONObject jObj) {

            // Precedence is stored posName, then part name or typed name, then floor and detail;
            // for example part "Beam", floor "3" and detail "East" give "Beam3层East".
            String interPartyName = JSONUtils.getJsonString(jObj, KEY_INTER_PARTY_NAME);

            if (!TextUtils.isEmpty(interPartyName)) return interPartyName;

            String name = jObj.optString(KEY_SHOW_PART_NAME);
            String inputPartName = TextUtils.isEmpty(name) ?
                    jObj.optString(KEY_INPUT_PART_NAME) : name;

            String floorName = jObj.optString(KEY_SHOW_FLOOR_NAME);
            // The 层 suffix is added only when a floor number exists, so a row without a floor
            // shows just the part and detail.
            floorName = TextUtils.isEmpty(floorName) ? floorName : floorName + "层";

            return inputPartName + floorName + jObj.optString(KEY_FLOOR_DETAIL);
        }
    }

    /**
     * Holds the three views of one row, found once when the row is inflated.
     */
    private class PartViewHolder extends BaseRecyclerView.ViewHolder {
        /**
         * 检查部位
         */
        BaseTextShowView checkPartSV;

        /**
         * 标注
         */
        BaseTextShowView annotateSV;
        /**
         * 删除
         */
        TextView deleteTV;

        PartViewHolder(View itemView) {
            super(itemView);

            checkPartSV = (BaseTextShowView) itemView.findViewById(R.id.item_part_and_annotate_partSV);
            annotateSV = (BaseTextShowView) itemView.findViewById(R.id.item_part_and_annotate_annotateSV);
            deleteTV = (TextView) itemView.findViewById(R.id.item_part_and_annotate_deleteBtn);
        }
    }


    /**
     * Returns null when there are no rows at all; a missing row also gives null.
     */
    public ArrayList<CheckRecordImgBean> getImgList(int position) {
        if (jsonArray != null) {
            return getImgList(jsonArray.optJSONObject(position));
        }
        return null;
    }

    /**
     * Always rebuilds beans from imageList, ignoring any local bean list, and tags each bean with
     * the row's selection so getJSONObject can match it back.
     */
    public ArrayList<CheckRecordImgBean> getImgFromJsonList(int position){
        JSONObject jsonObject = jsonArray.optJSONObject(position);
        JSONArray jsonArray = JSONUtils.getJsonArray(jsonObject, PartAndAnnotateRecyclerView.KEY_JSON_IMAGE_LIST);
        if (null==jsonArray || jsonArray.length()==0){
            return null;
        }
        ArrayList<CheckRecordImgBean> result = new ArrayList<>();
        int size = jsonArray.length();
        for (int i = 0; i < size; i++) {
            JSONObject jsonInnerObject = jsonArray.optJSONObject(i);
            if (null==jsonInnerObject) continue;
            CheckRecordImgBean checkRecordImgBean = JSONUtils.parseObject(jsonInnerObject.toString(), CheckRecordImgBean.class);
            if (null==checkRecordImgBean) continue;
            checkRecordImgBean.setSelectPartId(JSONUtils.getJsonString(jsonObject, KEY_PARTY_ID));
            checkRecordImgBean.setSelectFloorId(JSONUtils.getJsonString(jsonObject, KEY_FLOOR_ID));
            checkRecordImgBean.setSelectInputPartName(JSONUtils.getJsonString(jsonObject, KEY_INPUT_PART_NAME));
            checkRecordImgBean.setSelectFloorDetail(JSONUtils.getJsonString(jsonObject, KEY_FLOOR_DETAIL));
            String pos = JSONUtils.getJsonString(jsonInnerObject,"pos");
            // An image without pos is kept but left unmarked.
            if (TextUtils.isEmpty(pos)){
                result.add(checkRecordImgBean);
                continue;
            }
            // A stored position means the image was already labelled, so the bean gets its point
            // and the label flag.
            checkRecordImgBean.setPoint(getPoint(pos));
            checkRecordImgBean.setAlreadyAddLabel(true);
            result.add(checkRecordImgBean);

        }
        return result;
    }

    /**
     * 获取图片列表,没有本地列表时从后台返回的图片数据中解析
     */
    public ArrayList<CheckRecordImgBean> getImgList(JSONObject jsonObject) {
        // Rebuilds from imageList only when the row has no bean list or holds a string there;
        // otherwise it returns the stored list itself, so edits to it change the row.
        if (jsonObject == null) return null;
        try {
            if (!jsonObject.has(KEY_IMAGE_LIST) || jsonObject.opt(KEY_IMAGE_LIST) instanceof String) {
                JSONArray jsonArray = JSONUtils.getJsonArray(jsonObject, PartAndAnnotateRecyclerView.KEY_JSON_IMAGE_LIST);
                if (null==jsonArray || jsonArray.length()==0){
                    return null;
                }
                ArrayList<CheckRecordImgBean> result = new ArrayList<>();
                int size = jsonArray.length();
                for (int i = 0; i < size; i++) {
                    JSONObject jsonInnerObject = jsonArray.optJSONObject(i);
                    if (null==jsonInnerObject) continue;
                    CheckRecordImgBean checkRecordImgBean = JSONUtils.parseObject(jsonInnerObject.toString(), CheckRecordImgBean.class);
                    if (null==checkRecordImgBean) continue;
                    checkRecordImgBean.setSelectPartId(JSONUtils.getJsonString(jsonObject, KEY_PARTY_ID));
                    checkRecordImgBean.setSelectFloorId(JSONUtils.getJsonString(jsonObject, KEY_FLOOR_ID));
                    checkRecordImgBean.setSelectInputPartName(JSONUtils.getJsonString(jsonObject, KEY_INPUT_PART_NAME));
                    checkRecordImgBean.setSelectFloorDetail(JSONUtils.getJsonString(jsonObject, KEY_FLOOR_DETAIL));
                    String pos = JSONUtils.getJsonString(jsonInnerObject,"pos");
                    if (TextUtils.isEmpty(pos)){
                        result.add(checkRecordImgBean);
                        continue;
                    }
                    checkRecordImgBean.setPoint(getPoint(pos));
                    checkRecordImgBean.setAlreadyAddLabel(true);
                    result.add(checkRecordImgBean);

                }
                return result;

            }
            // This is the same list instance stored by setJSONInfo or setAnnotateInfo.
            return (ArrayList<CheckRecordImgBean>) jsonObject.get(KEY_IMAGE_LIST);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Inverse of getFormatPos: "10,20" becomes Point(10, 20), and an empty string gives null.
     */
    public Point getPoint(String posStr) {
        if (TextUtils.isEmpty(posStr)) return null;
        String[] split = posStr.split(",");
        return new Point(Integer.parseInt(split[0]), Integer.parseInt(split[1]));
    }

    /**
     * Replaces any earlier listener; rows read it at click time, so no rebind is needed.
     */
    public void setOnItemClickListener(PartAndAnnotateRecyclerView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
