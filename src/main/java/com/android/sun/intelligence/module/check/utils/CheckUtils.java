package com.android.sun.intelligence.module.check.utils;

import android.graphics.Color;
import android.text.TextUtils;

import com.android.sun.intelligence.module.check.bean.CheckRecordImgBean;
import com.android.sun.intelligence.module.check.bean.FloorBean;
import com.android.sun.intelligence.module.check.enumerate.ArrangeCheckStatus;
import com.android.sun.intelligence.module.check.view.CheckPartBean;

/**
 * Stateless singleton holding the rules for matching an image's selected part and floor against a
 * selection.
 */
public class CheckUtils {

    private static final CheckUtils checkUtils = new CheckUtils();

    public static CheckUtils getInstance() {
        return checkUtils;
    }

    /**
     * 判断当前图片是否在选择列表中
     *
     * @param part        选择的部位
     * @param partName    选择的部位填写名字
     * @param floor       选择的楼层
     * @param floorDetail 选择的楼层补充信息
     * @param img         要进行判断的图片
     * @return true 在选择列表中 / false 不在选择列表中
     */
    public boolean isSelectSame(CheckPartBean part, String partName, FloorBean floor, String floorDetail, CheckRecordImgBean img) {
        // An image matches only if it has at least one selection and all four values agree: part,
        // typed part name, floor and floor detail. An empty value matches only an empty or null
        // value on the other side.
        String selectPart = img.getSelectPartId();
        String selectInputPartName = img.getSelectInputPartName();
        String selectFloorDetail = img.getSelectFloorDetail();
        String selectFloor = img.getSelectFloorId();
        // 当图片未选过任何选项时，说明该图没有在任何选项下
        if (!isImgSelected(selectPart, selectInputPartName, selectFloor, selectFloorDetail)) {
            return false;
        }
        if (!isSamePart(selectPart, part)) {
            // 部位不相同
            return false;
        }
        if (!isSameInputPartName(selectInputPartName, partName)) {
            return false;
        }
        if (!isSameFloor(selectFloor, floor)) {
            return false;
        }
        return isSameDetail(selectFloorDetail, floorDetail);
    }

    /**
     * 判断图片是否被选择过
     *
     * @param selectPartId        已选择的部位
     * @param selectInputPartName 已选择的自定义部位
     * @param selectFloorId       已选择的楼层
     * @param selectFloorDetail   已选择的楼层补充信息
     * @return true 已选择 / false 未选择
     */
    public boolean isImgSelected(String selectPartId, String selectInputPartName,
                                 String selectFloorId, String selectFloorDetail) {
        // True if any one of the four values is non-empty.
        return !TextUtils.isEmpty(selectPartId) || !TextUtils.isEmpty(selectInputPartName)
                || !TextUtils.isEmpty(selectFloorId) || !TextUtils.isEmpty(selectFloorDetail);
    }

    /**
     * 判断图片所选部位与选择列表中要所选部位是否相同
     *
     * @param selectPartId 已选择的部位
     * @param part         要判断的部位
     * @return true 相同 / false 不相同
     */
    public boolean isSamePart(String selectPartId, CheckPartBean part) {
        // An empty selected id matches only a null part. Otherwise the part's id must be non-null
        // and equal to it.
        if (TextUtils.isEmpty(selectPartId)) {
            return part == null;
        }
        return part != null && selectPartId.equals(part.getId());
    }

    /**
     * 判断图片所选部位与部位ID是否相同
     *
     * @param selectPartId 已选择的部位ID
     * @param partId       要判断的部位ID
     * @return true 相同 / false 不相同
     */
    public boolean isSamePart(String selectPartId, String partId) {
        // Null and "" are treated alike on both sides.
        if (TextUtils.isEmpty(selectPartId)) {
            return TextUtils.isEmpty(partId);
        }
        return selectPartId.equals(partId);
    }

    /**
     * 判断位置名是否相同
     *
     * @param selectName 已选择的位置名
     * @param inputName  要判断的位置名
     * @return true 相同 / false 不相同
     */
    public boolean isSameInputPartName(String selectName, String inputName) {
        if (TextUtils.isEmpty(selectName)) {
            return TextUtils.isEmpty(inputName);
        }
        return !TextUtils.isEmpty(inputName) && inputName.equals(selectName);
    }

    /**
     * 判断楼层是否相同
     *
     * @param selectFloorId 已选择的楼层
     * @param floor         要判断的楼层
     * @return true 相同 / false 不相同
     */
    public boolean isSameFloor(String selectFloorId, FloorBean floor) {
        if (TextUtils.isEmpty(selectFloorId)) {
            return floor == null;
        }
        return floor != null && selectFloorId.equals(floor.getId());
    }

    /**
     * 判断楼层是否相同
     *
     * @param selectFloorId 已选择的楼层
     * @param floorId       要判断的楼层
     * @return true 相同 / false 不相同
     */
    public boolean isSameFloor(String selectFloorId, String floorId) {
        if (TextUtils.isEmpty(selectFloorId)) {
            return TextUtils.isEmpty(floorId);
        }
        return selectFloorId.equals(floorId);
    }

    /**
     * 判断楼层补充信息是否相同
     *
     * @param selectDetail 已选择的楼层补充信息
     * @param detail       要判断的楼层补充信息
     * @return true 相同 / false 不相同
     */
    public boolean isSameDetail(String selectDetail, String detail) {
        if (TextUtils.isEmpty(selectDetail)) {
            return TextUtils.isEmpty(detail);
        }
        return !TextUtils.isEmpty(detail) && detail.equals(selectDetail);
    }

    /**
     * 根据安排状态获取颜色
     *
     * @param status 状态
     * @return 颜色
     */
    public int getArrangeStatusColor(int status) {
        return getArrangeStatusColor(String.valueOf(status));
    }

    /**
     * 根据安排状态获取颜色
     *
     * @param status 状态
     * @return 颜色
     */
    public int getArrangeStatusColor(String status) {
        // Cancelled, draft and closed statuses are shown in grey. Every other status is shown in
        // red.
        switch (ArrangeCheckStatus.valueOfStatus(status)) {
            case STATUS_CANCEL:
            case STATUS_DRAFT:
            case STATUS_CLOSE:
                return Color.parseColor("#c4c4c4");
            default:
                return Color.parseColor("#F16057");
        }
    }
}
