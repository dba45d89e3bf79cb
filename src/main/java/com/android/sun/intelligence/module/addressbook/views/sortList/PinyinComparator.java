/*
 * Orders SortModel entries by getSortLetters, with "@" pinned first and "#" last, and compares
 * name initials when the sort letters match.
 */
package com.android.sun.intelligence.module.addressbook.views.sortList;

import java.util.Comparator;

/**
 * 按首字母排序：“@”最前，“#”最后，其余按字母；同一字母内按名字的拼音首字母串。
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        String l1 = o1.getSortLetters();
        String l2 = o2.getSortLetters();
        // o1's sort letters must not be null, since equals is called on them.
        if (l1.equals(l2)) {
            CharacterParser parser = CharacterParser.getInstance();
            // String.valueOf turns a null name result into the text "null", so it is compared as
            // that string instead of throwing.
            return String.valueOf(parser.getSelling(o1.getName())).compareTo(String.valueOf(parser.getSelling(o2.getName())));
        }
        // Reached only with different letters, so "@" against "#" gives -1.
        if (l1.equals("@") || l2.equals("#")) {
            return -1;
        } else if (l1.equals("#") || l2.equals("@")) {
            return 1;
        }
        return l1.compareTo(l2);
    }
}
