package me.imid.swipebacklayout.lib;

import android.app.Activity;

/**
 * Stand-in for SwipeBackLayout's Utils (library not on Maven Central). The real one flips the
 * window's translucency through hidden APIs so the activity below shows while swiping; here the
 * window stays as it is.
 */
public class Utils {
    private Utils() {
    }

    public static void convertActivityToTranslucent(Activity activity) {
    }

    public static void convertActivityFromTranslucent(Activity activity) {
    }
}
