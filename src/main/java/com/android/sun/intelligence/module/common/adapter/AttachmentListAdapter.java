/*
 * Binds AttachmentCommonBean items to ListView rows, using a view holder cached in each row's tag.
 * The list is held by reference, set either through a constructor or through setList. getCount
 * goes through ListUtils, and getItem returns null past the end, in which case getView returns the
 * row unfilled. Attachments whose type is an image get a thumbnail loaded from their URL, and
 * other types get an icon chosen by type.
 */
package com.android.sun.intelligence.module.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.bitmap.BitmapManager;
import com.android.sun.intelligence.module.cabinet.bean.BaseCabinetFileBean;
import com.android.sun.intelligence.module.calendar.bean.AttachmentCommonBean;
import com.android.sun.intelligence.utils.DeviceUtils;
import com.android.sun.intelligence.utils.FileUtils;
import com.android.sun.intelligence.utils.ListUtils;

import java.util.ArrayList;

/**
 * 附件列表适配器
 */
public class AttachmentListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context mContext;
    private ArrayList<AttachmentCommonBean> dataList;

    /**
     * This constructor leaves dataList unset until setList is called.
     */
    public AttachmentListAdapter(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    public AttachmentListAdapter(ArrayList<AttachmentCommonBean> dataList, Context mContext) {
        this.dataList = dataList;
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    public ArrayList<AttachmentCommonBean> getList() {
        return dataList;
    }

    /**
     * Only the reference is replaced, so the caller must call notifyDataSetChanged for the rows to
     * update.
     */
    public void setList(ArrayList<AttachmentCommonBean> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return ListUtils.getCount(dataList);
    }

    @Override
    public AttachmentCommonBean getItem(int position) {
        // Positions at or past the count give null instead of throwing. Negative positions are not
        // checked.
        if (position >= getCount()) {
            return null;
        } else {
            return dataList.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated and its views are looked up only once. Recycled rows take the cached
        // holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_attachment_layout, parent, false);
            holder.fileIconIV = convertView.findViewById(R.id.item_chat_file_iconIV);
            holder.fileNameTV = convertView.findViewById(R.id.item_chat_file_fileNameTV);
            holder.fileSizeTV = convertView.findViewById(R.id.item_chat_file_fileSizeTV);
            holder.senderNameTV = convertView.findViewById(R.id.item_chat_file_senderNameTV);
            holder.receiveTimeTV = convertView.findViewById(R.id.item_chat_file_receiveTimeTV);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AttachmentCommonBean item = getItem(position);
        if (item == null) {
            return convertView;
        }

        // Sender and time are blanked on every bind, so a recycled row never shows text left over
        // from another item.
        holder.receiveTimeTV.setText("");
        holder.senderNameTV.setText("");

        if (FileUtils.isBitmap(item.getAttType())) {
            // The icon size is 35 dp converted to pixels, so a density of 2.0 gives 70 by 70
            // pixels.
            int width = (int) (DeviceUtils.getDensity(mContext) * 35);
            int height = (int) (DeviceUtils.getDensity(mContext) * 35);
            BitmapManager.display(item.getAttURL(), holder.fileIconIV, 0, 0, width, height);
        } else {
            // For types that are not images, the icon comes from BaseCabinetFileBean, chosen by
            // the attachment type.
            holder.fileIconIV.setImageDrawable(BaseCabinetFileBean.getHeaderIcon(item.getAttType(), mContext));
        }

        holder.fileNameTV.setText(item.getAttName());
        // attSize is parsed as a long. A null or non-numeric value throws and is caught here, and
        // the size text is then cleared.
        try {
            holder.fileSizeTV.setText(FileUtils.formatFileSize(Long.valueOf(item.getAttSize())));
        } catch (Exception e) {
            e.printStackTrace();
            holder.fileSizeTV.setText("");
        }

        return convertView;
    }

    /**
     * Holds the row's views so that getView avoids repeating findViewById on recycled rows.
     */
    private class ViewHolder {
        ImageView fileIconIV;
        TextView fileNameTV;
        TextView fileSizeTV;
        TextView senderNameTV;
        TextView receiveTimeTV;
    }
}
