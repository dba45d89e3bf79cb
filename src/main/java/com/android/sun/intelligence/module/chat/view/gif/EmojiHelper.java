/*
 * Turns emoji codes such as "):_114 " in chat text into image spans backed by GIF assets under
 * emoji/, builds the paged list of emoji asset paths for the picker, and rewrites codes into
 * bracketed text labels in resolveNoticeTxt. The single instance holds the application context,
 * that path list and the label table, while bitmaps go through a static cache keyed by size and
 * asset path. dealWith(int, int) indexes into the path list, so getEmojiList must have filled it
 * first.
 */
package com.android.sun.intelligence.module.chat.view.gif;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.utils.BitmapUtils;
import com.android.sun.intelligence.utils.ListUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiHelper {

    /**
     * Slots per picker page: 20 emoji plus one delete button, laid out by getEmojiList and shown
     * by EmojiRecyclerView as 3 rows of 7.
     */
    public static final int DEFAULT_COUNT = 21;

    private static EmojiHelper helper;

    /**
     * Matches "):_" followed by either three digits and one whitespace character or just two
     * digits; the converting methods act only on the first form and only when that whitespace is a
     * plain space, so "):_114 " becomes an image while "):_12", or "):_114" followed by a tab,
     * stays text.
     */
    private static final Pattern pattern = Pattern.compile(
            "\\):_(\\d{3}\\s|\\d{2})", Pattern.CASE_INSENSITIVE);

    /**
     * Static, so shared by all callers; keys are the size followed by the path, e.g.
     * "-1emoji/e_114.gif", and as weak keys their entries may be cleared by the garbage collector,
     * after which getEmojiBit reloads from assets.
     */
    private static WeakHashMap<String, Bitmap> cacheMap = new WeakHashMap<>();

    private List<String> imagePaths = new ArrayList<>();

    private HashMap<String, String> emojiDesMap;

    MyApplication con;
    BitmapFactory.Options options;

    /**
     * After the first call the context argument is ignored and the existing instance is returned.
     */
    public static EmojiHelper getInstance(Context con) {
        if (helper == null) {
            synchronized (EmojiHelper.class) {
                helper = new EmojiHelper(con);
            }
        }
        return helper;
    }

    private EmojiHelper(Context con) {
        // Keeps the application context rather than the caller's; the cast throws
        // ClassCastException if the application is not a MyApplication.
        this.con = (MyApplication) con.getApplicationContext();
        options = new BitmapFactory.Options();
        emojiDesMap = getEmojiDesMap();
    }

    /**
     * Fixed table from the trimmed codes "):_100" to "):_199" to their bracketed labels, read by
     * resolveNoticeTxt.
     */
    private HashMap<String, String> getEmojiDesMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("):_100", "[惊讶]");
        map.put("):_101", "[吓]");
        map.put("):_102", "[撇嘴]");
        map.put("):_103", "[色]");
        map.put("):_104", "[发呆]");
        map.put("):_105", "[得意]");
        map.put("):_106", "[害羞]");
        map.put("):_107", "[闭嘴]");
        map.put("):_108", "[睡]");
        map.put("):_109", "[大哭]");
        map.put("):_110", "[尴尬]");
        map.put("):_111", "[发怒]");
        map.put("):_112", "[调皮]");
        map.put("):_113", "[呲牙]");
        map.put("):_114", "[微笑]");
        map.put("):_115", "[酷]");
        map.put("):_116", "[抓狂]");
        map.put("):_117", "[吐]");
        map.put("):_118", "[偷笑]");
        map.put("):_119", "[愉快]");
        map.put("):_120", "[白眼]");
        map.put("):_121", "[傲慢]");
        map.put("):_122", "[饥饿]");
        map.put("):_123", "[累]");
        map.put("):_124", "[惊恐]");
        map.put("):_125", "[流汗]");
        map.put("):_126", "[大笑]");
        map.put("):_127", "[悠闲]");
        map.put("):_128", "[奋斗]");
        map.put("):_129", "[疑问]");
        map.put("):_130", "[嘘]");
        map.put("):_131", "[晕]");
        map.put("):_132", "[再见]");
        map.put("):_133", "[敲打]");
        map.put("):_134", "[擦汗]");
        map.put("):_135", "[流泪]");
        map.put("):_136", "[委屈]");
        map.put("):_137", "[阴险]");
        map.put("):_138", "[冷汗]");
        map.put("):_139", "[亲亲]");
        map.put("):_140", "[坏笑]");
        map.put("):_141", "[鄙视]");
        map.put("):_142", "[打哈欠]");
        map.put("):_143", "[可怜]");
        map.put("):_144", "[咒骂]");
        map.put("):_145", "[折磨]");
        map.put("):_146", "[抠鼻]");
        map.put("):_147", "[鼓掌]");
        map.put("):_148", "[糗大了]");
        map.put("):_149", "[左哼哼]");
        map.put("):_150", "[右哼哼]");
        map.put("):_151", "[快哭了]");
        map.put("):_152", "[菜刀]");
        map.put("):_153", "[刀]");
        map.put("):_154", "[猪头]");
        map.put("):_155", "[西瓜]");
        map.put("):_156", "[便便]");
        map.put("):_157", "[玫瑰]");
        map.put("):_158", "[兵乓]");
        map.put("):_159", "[足球]");
        map.put("):_160", "[咖啡]");
        map.put("):_161", "[啤酒]");
        map.put("):_162", "[蛋糕]");
        map.put("):_163", "[嘴唇]");
        map.put("):_164", "[礼物]");
        map.put("):_165", "[拥抱]");
        map.put("):_166", "[瓢虫]");
        map.put("):_167", "[篮球]");
        map.put("):_168", "[心碎]");
        map.put("):_169", "[勾引]");
        map.put("):_170", "[抱拳]");
        map.put("):_171", "[胜利]");
        map.put("):_172", "[握手]");
        map.put("):_173", "[弱]");
        map.put("):_174", "[强]");
        map.put("):_175", "[NO]");
        map.put("):_176", "[差劲]");
        map.put("):_177", "[拳头]");
        map.put("):_178", "[牛]");
        map.put("):_179", "[怄火]");
        map.put("):_180", "[转圈]");
        map.put("):_181", "[磕头]");
        map.put("):_182", "[回头]");
        map.put("):_183", "[跳绳]");
        map.put("):_184", "[激动]");
        map.put("):_185", "[街舞]");
        map.put("):_186", "[飞吻]");
        map.put("):_187", "[左太极]");
        map.put("):_188", "[右太极]");
        map.put("):_189", "[相爱]");
        map.put("):_190", "[跳跳]");
        map.put("):_191", "[爱你]");
        map.put("):_192", "[离别]");
        map.put("):_193", "[抖]");
        map.put("):_194", "[狂笑]");
        map.put("):_195", "[挑逗]");
        map.put("):_196", "[流鼻血]");
        map.put("):_197", "[装无辜]");
        map.put("):_198", "[惊吓]");
        map.put("):_199", "[鬼脸]");
        return map;
    }

    /**
     * Static form of dealWith(CharSequence): null or empty input gives null, otherwise a copy of
     * the text with an ImageSpan over each three-digit code and its trailing space.
     */
    public static SpannableString dealExpression(Context context, CharSequence str) {

        if (TextUtils.isEmpty(str)) {
            return null;
        }
        SpannableString spannableString = new SpannableString(str);
        Matcher matcher = pattern.matcher(spannableString);
        while (matcher.find()) {
            String key = matcher.group();
            // Drops the "):_" prefix and then the trailing space, e.g. "):_114 " gives "114" and
            // the asset "emoji/e_114.gif".
            String emoji = key.substring(3);
            if (emoji.contains(" ")) {
                emoji = emoji.substring(0,emoji.length()-1);
                Bitmap bitmap = EmojiHelper.getInstance(context).getEmojiBit("emoji/e_" + emoji + ".gif", -1);
                ImageSpan imageSpan = new ImageSpan(context, bitmap);
                int end = matcher.start() + key.length();
                spannableString.setSpan(imageSpan, matcher.start(), end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }



    /**
     * Builds the picker list once and returns that same list on later calls; an empty emoji folder
     * gives a new empty list and a failed listing gives null.
     */
    public List<String> getEmojiList() {
        try {
            if (!ListUtils.isEmpty(imagePaths)) return imagePaths;
            String[] fileNames = con.getResources().getAssets().list("emoji");
            if (fileNames == null || fileNames.length == 0) {
                return new ArrayList<>();
            }
            int length = fileNames.length;

            // Collects emoji in numeric order: pass i takes the first file ending in "_" + (i +
            // 100) + ".gif", so codes 100, 101 and on are placed in order and numbers without a
            // file are skipped.
            for (int i = 0; i < length; i++) {
                int j = 0;
                for(;j < fileNames.length;){
                    String fileName = fileNames[j];
                    if(fileName.endsWith("_" + (i + 100) + ".gif")){

                        try {
                            imagePaths.add("emoji/" + fileName);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    j++;
                }
            }

            // Page count, the ceiling of (fileNames.length - 1) / 20: with 101 files, 100 / 20 is
            // 5 with no remainder, giving 5; with 102 files it gives 6.
            int count = (fileNames.length - 1) / (DEFAULT_COUNT - 1) + ((fileNames.length - 1) % (DEFAULT_COUNT- 1) == 0 ? 0 : 1);

            // a delete button closes every page of emoji, the last one is appended at the end
            for (int i = 0; i < count; i++) {
                if (i == count - 1) {
                    imagePaths.add("emoji/chatdel.png");
                } else {
                    // Index (i + 1) * 20 + i counts the buttons already inserted, putting them at
                    // 20, 41, 62 and on, the last slot of each 21-slot page; with 100 emoji the
                    // list ends at 105 entries, five full pages.
                    imagePaths.add((i + 1) * (DEFAULT_COUNT - 1) + i, "emoji/chatdel.png");
                }
            }

            return imagePaths;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Also true for the two-digit form and for codes not followed by a plain space, which dealWith
     * leaves as text.
     */
    public boolean isContainEmoji(CharSequence charSequence){
        return pattern.matcher(charSequence).find();
    }

    /**
     * Works on a copy of the text; each "):_NNN " code gets an ImageSpan from the cached bitmap,
     * and a code whose asset cannot be loaded keeps its plain text because the helper's return
     * value is not used here.
     */
    public CharSequence dealWith(CharSequence text){
        SpannableString spannableString = new SpannableString(text);
        Matcher matcher = pattern.matcher(spannableString);
        while(matcher.find()){
            String group = matcher.group();
            if (matcher.start() < 0) continue;
            String key = group.substring(3);
            if(key.contains(" ")) {
                key = key.substring(0,key.length()-1);
                dealWith(spannableString, matcher.start(), matcher.end(), "emoji/" + "e_" + key + ".gif");
            }
        }
        return spannableString;
    }
    /**
     * Sets an exclusive ImageSpan from start to end on the given string and returns it; when the
     * bitmap cannot be loaded the string is left untouched and a new empty SpannableString is
     * returned instead.
     */
    private SpannableString dealWith(SpannableString str, int start, int end,String key) {
        Bitmap bitmap = getEmojiBit(key, -1);
        if (bitmap == null) return new SpannableString("");
        ImageSpan span = new ImageSpan(con, bitmap);
        str.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return str;
    }

    /**
     * Index x + y * 21 picks slot x on page y of the list from getEmojiList; e.g.
     * "emoji/e_114.gif" becomes the code "):_114 " with its trailing space, so the sent text is
     * matched by the pattern again.
     */
    public SpannableString dealWith(int x, int y) {
        String key = imagePaths.get(x + y * DEFAULT_COUNT);
        String keyConvent = "):_" + key.substring(key.lastIndexOf("_")+1,key.lastIndexOf(".")) + " ";
        return dealWith(new SpannableString(keyConvent),0,keyConvent.length(),key);
    }

    /**
     * Replaces each known code with its label, e.g. "hi ):_114 " becomes "hi [微笑]"; codes outside
     * the table or without the trailing space are kept as they are.
     */
    public String resolveNoticeTxt(String rawStr) {
        if (TextUtils.isEmpty(rawStr))  return rawStr;

        if (emojiDesMap == null) {
            emojiDesMap = getEmojiDesMap();
        }
        // The matcher keeps scanning the original string, so earlier replacements do not shift
        // later matches; replace also rewrites every repeat of the same code at once.
        Matcher matcher = pattern.matcher(rawStr);
        while(matcher.find()){
            String group = matcher.group();
            if (matcher.start() < 0) continue;
            String key = group.substring(3);
            if(key.contains(" ")) {
                String des = emojiDesMap.get(group.trim());
                if (des != null) {
                    rawStr = rawStr.replace(group, des);
                }
            }
        }
        return rawStr;
    }

    /**
     * A size of zero or less decodes at full size, and a positive size goes to
     * BitmapUtils.getSmallBitmap as both width and height; a failed load returns null and is not
     * cached, so the next call tries again.
     */
    public Bitmap getEmojiBit(String key, int size) {
        Bitmap bitmap;
        String resolveKey = size + key;
        if (cacheMap.containsKey(resolveKey)) {
            bitmap = cacheMap.get(resolveKey);
        } else {

            AssetManager am = con.getAssets();
            InputStream in = null;
            try {
                in = am.open(key);
                if (size <= 0) {
                    bitmap = BitmapFactory.decodeStream(in);
                } else {
                    bitmap = BitmapUtils.getSmallBitmap(in, size, size);
                }
            } catch (IOException e) {
                e.printStackTrace();
                bitmap = null;
            } finally {
                if (in != null) {
                    try {in.close();} catch (IOException e) { e.printStackTrace();}
                }
            }
            if (bitmap != null) {
                cacheMap.put(resolveKey, bitmap);
            }

        }

        return bitmap;
    }
}
