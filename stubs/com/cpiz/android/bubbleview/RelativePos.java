package com.cpiz.android.bubbleview;

/** Stand-in for BubbleView's RelativePos (library not on Maven Central): where a popup sits relative to its anchor. */
public class RelativePos {
    public static final int CenterHorizontal = 0, AlignLeft = 1, AlignRight = 2, ToLeftOf = 3, ToRightOf = 4;
    public static final int CenterVertical = 0, AlignTop = 1, AlignBottom = 2, Above = 3, Below = 4;

    private final int horizontalRelate;
    private final int verticalRelate;

    public RelativePos(int horizontalRelate, int verticalRelate) {
        this.horizontalRelate = horizontalRelate;
        this.verticalRelate = verticalRelate;
    }

    public int getHorizontalRelate() {
        return horizontalRelate;
    }

    public int getVerticalRelate() {
        return verticalRelate;
    }
}
