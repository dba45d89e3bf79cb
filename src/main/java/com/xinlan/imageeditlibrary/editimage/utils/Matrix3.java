/*
 * Immutable 3x3 float matrix: the constructor and getValues copy the array, so callers can't
 * change the stored values.
 */
package com.xinlan.imageeditlibrary.editimage.utils;

/**
 * 3x3 矩阵（行优先，与 android.graphics.Matrix.getValues 的顺序相同），求逆用于把视图坐标换回图片坐标
 */
public class Matrix3 {

    private final float[] data;

    public Matrix3(float[] values) {
        data = values.clone();
    }

    public float[] getValues() {
        return data.clone();
    }

    /**
     * 伴随矩阵除以行列式；不可逆时返回单位矩阵
     */
    public Matrix3 inverseMatrix() {
        float[] m = data;
        float a = m[0], b = m[1], c = m[2], d = m[3], e = m[4], f = m[5], g = m[6], h = m[7], i = m[8];
        // Cofactor expansion along the first row; e.g. scale 2 with x shift 10,
        // {2,0,10,0,2,0,0,0,1}, has det 4 and inverts to {0.5,0,-5,0,0.5,0,0,0,1}.
        float det = a * (e * i - f * h) - b * (d * i - f * g) + c * (d * h - e * g);
        if (det == 0) {
            return new Matrix3(new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1});
        }
        return new Matrix3(new float[]{
                (e * i - f * h) / det, (c * h - b * i) / det, (b * f - c * e) / det,
                (f * g - d * i) / det, (a * i - c * g) / det, (c * d - a * f) / det,
                (d * h - e * g) / det, (b * g - a * h) / det, (a * e - b * d) / det});
    }
}
