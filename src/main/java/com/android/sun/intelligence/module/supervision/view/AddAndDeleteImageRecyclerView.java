/*
 * Shows attachments in an image grid from BaseGridImageRecyclerView, giving each cell either an
 * image path or an icon resource. For each position, getImagePath returns the URL only when
 * FileUtils.isImage accepts it, and getImageResId returns an icon only when it does not, so each
 * cell takes one of the two. getResId also supplies the file-type icons in
 * AccessoryDetailListView.
 */
package com.android.sun.intelligence.module.supervision.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.android.sun.R;
import com.android.sun.intelligence.base.customview.BaseGridImageRecyclerView;
import com.android.sun.intelligence.module.todo.bean.AccessoryBean;
import com.android.sun.intelligence.utils.FileUtils;

public class AddAndDeleteImageRecyclerView extends BaseGridImageRecyclerView<AccessoryBean> {

    public AddAndDeleteImageRecyclerView(Context context) {
        super(context);
    }

    public AddAndDeleteImageRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AddAndDeleteImageRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Replaces the parent's height limit with AT_MOST of a very large size, so the grid
        // measures to the full height of its content rather than scrolling inside a limited area.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected String getImagePath(int position) {
        AccessoryBean adapterBean = getList().get(position);
        if (FileUtils.isImage(adapterBean.getAttURL())) {
            return adapterBean.getAttURL();
        } else {
            return null;
        }
    }

    @Override
    protected int getImageResId(int position) {
        AccessoryBean adapterBean = getList().get(position);
        // Images get 0 here, since their path is used instead.
        if (!FileUtils.isImage(adapterBean.getAttURL())) {
            return getResId(adapterBean.getType());
        } else {
            return 0;
        }
    }

    /**
     * Maps a file suffix to an icon, ignoring case and one leading dot: ".DOCX" becomes "DOCX",
     * matches docx and gives the word icon. Document, spreadsheet, slide, pdf, gif, txt, rar and
     * zip suffixes each have their own icon. Any other non-empty suffix gets the generic file
     * icon, and an empty or null suffix gives 0.
     */
    public static int getResId(String suffix) {
        if (TextUtils.isEmpty(suffix)) return 0;
        if (suffix.substring(0, 1).equals(".")) {
            suffix = suffix.substring(1);
        }

        int resId;

        if (!suffix.equalsIgnoreCase("doc") && !suffix.equalsIgnoreCase("docx")) {
            if (!suffix.equalsIgnoreCase("xls") && !suffix.equalsIgnoreCase("xlsx")) {
                if (!suffix.equalsIgnoreCase("ppt") && !suffix.equalsIgnoreCase("pptx")) {
                    if (suffix.equalsIgnoreCase("pdf")) {
                        resId = R.mipmap.pdf;
                    } else if (suffix.equalsIgnoreCase("gif")) {
                        resId = R.mipmap.gif;
                    }  else if (suffix.equalsIgnoreCase("txt")) {
                        resId = R.mipmap.txt;
                    }  else if (suffix.equalsIgnoreCase("rar")) {
                        resId = R.mipmap.rar;
                    }  else if (suffix.equalsIgnoreCase("zip")) {
                        resId = R.mipmap.zip;
                    } else {
                        resId = R.mipmap.work_data_bank_file_other;
                    }
                } else {
                    resId = R.mipmap.ppt;
                }
            } else {
                resId = R.mipmap.xls;
            }
        } else {
            resId = R.mipmap.word;
        }
        return resId;
    }
}
