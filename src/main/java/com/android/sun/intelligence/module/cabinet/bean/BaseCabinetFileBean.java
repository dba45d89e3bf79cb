/*
 * Holds the id, name, creation dates and type string shared by cabinet file and folder entries,
 * and maps a type string to a list icon. Subclasses add their own fields on top of these five. The
 * type constants are the lookup keys in getHeaderIcon, which compares them without regard to case.
 * The class is Serializable with a fixed version id.
 */
package com.android.sun.intelligence.module.cabinet.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.android.sun.R;

import java.io.Serializable;

public class BaseCabinetFileBean implements Serializable {

    /**
     * Kept fixed so serialized instances stay readable while the fields stay compatible; changing
     * it makes earlier serialized data fail to load.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Extension keys are matched against fileType in getHeaderIcon ignoring case, so "PNG" and
     * "png" both pick the png icon.
     */
    public static final String FILE_TYPE_PNG="png";

    public static final String FILE_TYPE_RAR="rar";
    public static final String FILE_TYPE_ZIP="zip";
    public static final String FILE_TYPE_TXT="txt";
    public static final String FILE_TYPE_GIF="gif";
    public static final String FILE_TYPE_DIRECTORY="directory"; //目录

    public static final String FILE_TYPE_DOC="doc";
    public static final String FILE_TYPE_DOCX="docx";
    public static final String FILE_TYPE_XLS="xls";
    public static final String FILE_TYPE_XLSX="xlsx";
    public static final String FILE_TYPE_PPT="ppt";
    public static final String FILE_TYPE_PPTX="pptx";
    public static final String FILE_TYPE_PDF="pdf";
    public static final String FILE_TYPE_PDF_1="PDF";
    public static final String FILE_TYPE_JPG="jpg";
    /**
     * These are type names rather than extensions: getHeaderIcon gives MUT_FILE the folder icon
     * and gives FORM_MODEL_FILE and DIY_MODEL the forms icon.
     */
    public static final String FILE_MUT_FILE ="MUT_FILE";//文件夹
    public static final String FILE_TYPE_FORM_MODEL_FILE = "FORM_MODEL_FILE";//表单模板
    public static final String FILE_TYPE_DIY_MODEL = "DIY_MODEL";//表单模板
    private String id;
    private String name;
    private String createDateFmt;
    private String createDate;
    /**
     * May hold an extension with or without a leading dot, or one of the type names above;
     * getHeaderIcon accepts either form.
     */
    private String fileType;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCreateDateFmt() {
        return createDateFmt;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCreateDateFmt(String createDateFmt) {
        this.createDateFmt = createDateFmt;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }




    /**
     * 根据后缀设置对应的头Icon
     * @param fileType
     * @param context
     */
    public static Drawable getHeaderIcon(String fileType, Context context)
    {
        // Holds a drawable resource id; each branch below sets it before the single lookup at the
        // end.
        int drawble = 0;
        // Null or empty input returns the generic icon at once, which also keeps the substring
        // call below from running on an empty string.
        if(TextUtils.isEmpty(fileType))
        {
            drawble =R.mipmap.work_data_bank_file_other;
            return ContextCompat.getDrawable(context,drawble);
        }
        else if(".".equals(fileType.substring(0,1)))
        {
            // Strips one leading dot, so ".DOCX" becomes "DOCX" and then matches the word branch;
            // a lone "." becomes empty and falls through to the generic icon.
            fileType = fileType.substring(1,fileType.length());
        }

        // The first match wins; each pair of old and new office formats (doc/docx, xls/xlsx,
        // ppt/pptx) shares one icon.
        if( fileType.equalsIgnoreCase(FILE_TYPE_DOC) ||
                fileType.equalsIgnoreCase(FILE_TYPE_DOCX))
        {
            drawble=R.mipmap.word;
        }
        else if( fileType.equalsIgnoreCase(FILE_TYPE_XLS) ||
                fileType.equalsIgnoreCase(FILE_TYPE_XLSX))
        {
            drawble= R.mipmap.xls;
        }
        else if( fileType.equalsIgnoreCase(FILE_TYPE_PPT) ||
                fileType.equalsIgnoreCase(FILE_TYPE_PPTX))
        {
            drawble=R.mipmap.ppt;
        }
        else if( fileType.equalsIgnoreCase(FILE_TYPE_PDF))
        {
            drawble=R.mipmap.pdf;
        }
        else if( fileType.equalsIgnoreCase(FILE_TYPE_GIF))
        {
            drawble=R.mipmap.gif;
        }
        else if( fileType.equalsIgnoreCase(FILE_TYPE_TXT))
        {
            drawble=R.mipmap.txt;
        }
        else if( fileType.equalsIgnoreCase(FILE_TYPE_RAR))
        {
            drawble=R.mipmap.rar;
        }
        else if( fileType.equalsIgnoreCase(FILE_TYPE_ZIP))
        {
            drawble=R.mipmap.zip;
        }
        else if( fileType.equalsIgnoreCase(FILE_TYPE_PNG))
        {
            drawble=R.mipmap.png;
        }
        else if( fileType.equalsIgnoreCase(FILE_TYPE_JPG))
        {
            drawble=R.mipmap.jpg;
        }
        else if ( fileType.equalsIgnoreCase(FILE_TYPE_FORM_MODEL_FILE)  || fileType.equalsIgnoreCase(FILE_TYPE_DIY_MODEL)){
            // Form template types and DIY models share the forms icon.
            drawble = R.mipmap.work_data_bank_file_forms;
        }
        else if ( fileType.equalsIgnoreCase(FILE_MUT_FILE))
        {
            // MUT_FILE entries show the folder icon.
            drawble=R.mipmap.work_data_bank_file_floder;
        }
        else
        {
            // Anything unmatched gets the generic icon, for example "jpeg" (only "jpg" is listed)
            // or "directory".
            drawble=R.mipmap.work_data_bank_file_other;
        }

        // Resolves the chosen id against the given context.
        return ContextCompat.getDrawable(context,drawble);
    }
}
