package com.android.sun.intelligence.module.chat.view.gif;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 解码 GIF（87a/89a）为逐帧位图：每帧是按处置方式叠加后的整幅画面，延时取自图形控制扩展（毫秒）。
 * read 之后用 getFrameCount、getFrame、getDelay 读取；读入出错时 getStatus 非 STATUS_OK，已解出的帧仍可用。
 */
public class GifDecoder {
    public static final int STATUS_OK = 0;
    public static final int STATUS_FORMAT_ERROR = 1;
    public static final int STATUS_OPEN_ERROR = 2;

    private static final int DEFAULT_DELAY = 100;

    private byte[] data;
    private int pos;
    private int status;
    private int width, height;
    private int[] globalTable;
    private int background;
    private int[] image;            // 当前画面（ARGB）
    private int delay, dispose, transIndex = -1;
    private final List<Bitmap> frames = new ArrayList<>();
    private final List<Integer> delays = new ArrayList<>();

    public int read(InputStream is) {
        frames.clear();
        delays.clear();
        if (is == null) {
            return status = STATUS_OPEN_ERROR;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = is.read(buf)) > 0; ) bos.write(buf, 0, n);
            data = bos.toByteArray();
            is.close();
        } catch (IOException e) {
            try {
                is.close();
            } catch (IOException ignored) {
            }
            return status = STATUS_OPEN_ERROR;
        }
        pos = 0;
        status = STATUS_OK;
        try {
            readContents();
        } catch (RuntimeException e) {
            status = STATUS_FORMAT_ERROR;
        }
        return status;
    }

    public int getStatus() {
        return status;
    }

    public int getFrameCount() {
        return frames.size();
    }

    public Bitmap getFrame(int n) {
        return n >= 0 && n < frames.size() ? frames.get(n) : null;
    }

    public int getDelay(int n) {
        return n >= 0 && n < delays.size() ? delays.get(n) : -1;
    }

    private int u8() {
        if (pos >= data.length) throw new IllegalStateException("truncated");
        return data[pos++] & 0xff;
    }

    private int u16() {
        return u8() | (u8() << 8);
    }

    private int[] colorTable(int size) {
        int[] table = new int[256];
        for (int i = 0; i < size; i++) {
            table[i] = 0xff000000 | (u8() << 16) | (u8() << 8) | u8();
        }
        return table;
    }

    private void skipBlocks() {
        for (int n; (n = u8()) > 0; ) pos += n;
    }

    private void readContents() {
        String header = new String(data, 0, Math.min(6, data.length));
        if (!header.startsWith("GIF")) throw new IllegalStateException("not a gif");
        pos = 6;
        width = u16();
        height = u16();
        int packed = u8();
        background = u8();
        u8(); // aspect ratio
        if ((packed & 0x80) != 0) globalTable = colorTable(2 << (packed & 7));
        image = new int[width * height];
        while (true) {
            int code = u8();
            if (code == 0x2C) {
                readFrame();
            } else if (code == 0x21) {
                int label = u8();
                if (label == 0xF9) {
                    u8(); // block size 4
                    int gce = u8();
                    dispose = (gce >> 2) & 7;
                    delay = u16() * 10;
                    int trans = u8();
                    transIndex = (gce & 1) != 0 ? trans : -1;
                    u8(); // terminator
                } else {
                    skipBlocks();
                }
            } else {
                return; // 0x3B trailer, or anything unknown
            }
        }
    }

    private void readFrame() {
        int ix = u16(), iy = u16(), iw = u16(), ih = u16();
        int packed = u8();
        boolean interlace = (packed & 0x40) != 0;
        int[] table = (packed & 0x80) != 0 ? colorTable(2 << (packed & 7)) : globalTable;
        if (table == null) throw new IllegalStateException("no color table");
        byte[] pixels = decodePixels(iw * ih);
        int[] before = dispose == 3 ? image.clone() : null;
        int pass = 0, inc = interlace ? 8 : 1, line = 0;
        for (int i = 0; i < ih; i++) {
            int row = i;
            if (interlace) {
                if (line >= ih) {
                    pass++;
                    line = pass == 1 ? 4 : pass == 2 ? 2 : 1;
                    inc = pass == 1 ? 8 : pass == 2 ? 4 : 2;
                }
                row = line;
                line += inc;
            }
            int y = iy + row;
            if (y >= height) continue;
            for (int x = 0; x < iw && ix + x < width; x++) {
                int index = pixels[i * iw + x] & 0xff;
                if (index != transIndex) image[y * width + ix + x] = table[index];
            }
        }
        frames.add(Bitmap.createBitmap(image, width, height, Bitmap.Config.ARGB_8888));
        delays.add(delay > 0 ? delay : DEFAULT_DELAY);
        if (dispose == 2) {
            int bg = transIndex >= 0 || globalTable == null ? 0 : globalTable[background];
            for (int y = iy; y < iy + ih && y < height; y++)
                for (int x = ix; x < ix + iw && x < width; x++) image[y * width + x] = bg;
        } else if (before != null) {
            image = before;
        }
        delay = 0;
        dispose = 0;
        transIndex = -1;
    }

    /** LZW decoding of one image's data sub-blocks. */
    private byte[] decodePixels(int count) {
        int minCodeSize = u8();
        ByteArrayOutputStream block = new ByteArrayOutputStream();
        for (int n; (n = u8()) > 0; pos += n) block.write(data, pos, n);
        byte[] in = block.toByteArray();
        byte[] out = new byte[count];
        int clear = 1 << minCodeSize, end = clear + 1;
        short[] prefix = new short[4096];
        byte[] suffix = new byte[4096];
        byte[] stack = new byte[4097];
        int available = clear + 2, codeSize = minCodeSize + 1, codeMask = (1 << codeSize) - 1;
        int old = -1, first = 0, bits = 0, datum = 0, bi = 0, op = 0;
        for (int c = 0; c < clear; c++) suffix[c] = (byte) c;
        while (op < count) {
            while (bits < codeSize) {
                if (bi >= in.length) return out;
                datum |= (in[bi++] & 0xff) << bits;
                bits += 8;
            }
            int code = datum & codeMask;
            datum >>= codeSize;
            bits -= codeSize;
            if (code == clear) {
                codeSize = minCodeSize + 1;
                codeMask = (1 << codeSize) - 1;
                available = clear + 2;
                old = -1;
                continue;
            }
            if (code == end || code > available) return out;
            if (old == -1) {
                out[op++] = suffix[code];
                old = first = code;
                continue;
            }
            int in_code = code, top = 0;
            if (code == available) {
                stack[top++] = (byte) first;
                code = old;
            }
            while (code > clear) {
                stack[top++] = suffix[code];
                code = prefix[code];
            }
            first = suffix[code] & 0xff;
            stack[top++] = (byte) first;
            if (available < 4096) {
                prefix[available] = (short) old;
                suffix[available] = (byte) first;
                available++;
                if ((available & codeMask) == 0 && available < 4096) {
                    codeSize++;
                    codeMask += available;
                }
            }
            old = in_code;
            while (top > 0 && op < count) out[op++] = stack[--top];
        }
        return out;
    }
}
