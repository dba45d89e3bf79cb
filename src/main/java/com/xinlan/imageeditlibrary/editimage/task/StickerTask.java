/*
 * Composites a layer onto the main image in the background: onPreExecute shows a loading dialog,
 * doInBackground hands the subclass's handleImage a canvas on a copy of the input bitmap together
 * with the inverse of the main image view's current matrix, and onPostExecute closes the dialog
 * and passes the copy to onPostResult.
 */
package com.xinlan.imageeditlibrary.editimage.task;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.AsyncTask;

import com.xinlan.imageeditlibrary.BaseActivity;
import com.xinlan.imageeditlibrary.R;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;
import com.xinlan.imageeditlibrary.editimage.utils.Matrix3;

/**
 * 把一个图层合成到主图上：在主图的可写副本上，以图片视图矩阵的逆矩阵（视图坐标 -> 图片像素）调用 handleImage
 */
public abstract class StickerTask extends AsyncTask<Bitmap, Void, Bitmap> {

    private final EditImageActivity mContext;
    private Dialog dialog;

    public StickerTask(EditImageActivity activity) {
        this.mContext = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // A finishing activity gets no dialog, so dialog may stay null; the dismiss calls below
        // check for that.
        if (mContext.isFinishing()) return;
        dialog = BaseActivity.getLoadingDialog(mContext, R.string.saving_image, false);
        dialog.show();
    }

    @Override
    protected Bitmap doInBackground(Bitmap... params) {
        Matrix touchMatrix = mContext.mainImage.getImageViewMatrix();
        // A mutable copy is needed for the Canvas and leaves the input bitmap as it was.
        Bitmap resultBit = params[0].copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(resultBit);
        float[] data = new float[9];
        touchMatrix.getValues(data);
        Matrix m = new Matrix();
        // If the view matrix has no inverse, Matrix3 gives the identity and handleImage draws
        // without mapping.
        m.setValues(new Matrix3(data).inverseMatrix().getValues());
        handleImage(canvas, m);
        return resultBit;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (dialog != null) dialog.dismiss();
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        if (dialog != null) dialog.dismiss();
        onPostResult(result);
    }

    public abstract void handleImage(Canvas canvas, Matrix m);

    public abstract void onPostResult(Bitmap result);
}
