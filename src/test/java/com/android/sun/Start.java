package com.android.sun;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sun.album.FakeMediaStore;
import com.android.sun.album.SharedTestSupport;
import com.android.sun.backend.Backend;
import com.google.android.cameraview.CameraView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (start.sh): plays the phone's part. Its runner starts the backend stand-in before Robolectric
 * creates MyApplication; the test method launches the manifest's launcher activity and reads commands from
 * standard input. Activities and services the app starts are created, stacked, resumed and finished as Android
 * does, results go back to the caller; after each command the app's background work settles and the clock moves
 * on by the time that passed. SharedPreferences and the database are kept between runs in the file named by
 * -Dstart.state, the phone's storage in the directory beside it (start-state.files for start-state.json). The
 * phone's storage is mounted, with three pictures in its camera folder and a media store that lists its files;
 * its file picker, album and camera answer the app. A receiver that an activity registers gets that activity; a
 * started service gets a copy of the intent. Graphics are Robolectric's native ones.
 * Tests drive the app through the same static methods: launch, click, longClick, type, enter, back, swipe, drag,
 * network, pick, waitFor, show, top.
 */
@RunWith(Start.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /**
     * Starts the backend stand-in (every part's routes) before the app is created, as on a phone, with the data it
     * had at the end of the last run when the state file keeps it; at the end it adds that data to the state file.
     */
    public static class Runner extends RobolectricTestRunner {
        private final Backend backend = Backend.create();
        private final File state = new File(System.getProperty("start.state", "target/start-state.json"));

        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
            try {
                if (state.exists()) {
                    JSONObject all = new JSONObject(new String(Files.readAllBytes(state.toPath()), StandardCharsets.UTF_8));
                    if (all.has(BACKEND)) backend.restore(all.getJSONObject(BACKEND).toString());
                }
                backend.start();
            } catch (Exception e) {
                throw new InitializationError(e);
            }
        }

        @Override
        public void run(org.junit.runner.notification.RunNotifier notifier) {
            super.run(notifier);
            try {
                JSONObject all = new JSONObject(new String(Files.readAllBytes(state.toPath()), StandardCharsets.UTF_8));
                Files.write(state.toPath(), all.put(BACKEND, new JSONObject(backend.save())).toString(1).getBytes(StandardCharsets.UTF_8));
            } catch (Exception e) {
                System.out.println("backend data not kept: " + e);
            }
        }
    }

    private static final String HELP = "commands: show | click ID|TEXT | long ID|TEXT | tap ID X% Y% | type ID|HINT [TEXT]"
            + " | enter ID|HINT | drag ID|TEXT ID|TEXT | back | swipe left|right|up|down [ID] | wait SECONDS | network on|off"
            + " | pick FILE | help | quit   (ID#N, TEXT#N: the Nth of several)";

    /** An activity on the stack, with what started it. */
    private static class Entry {
        ActivityController<? extends Activity> controller;
        Intent intent;
        int requestCode;
        Activity caller;
        boolean stopped;
    }

    private static final List<Entry> stack = new ArrayList<>();
    private static final Map<String, Service> services = new java.util.HashMap<>();
    private static final Map<View, String[]> pages = new java.util.WeakHashMap<>();
    private static final java.util.Set<Object> answered = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
    private static Application app;
    /** A person runs the start (not a test): web pages are fetched and shown. */
    private static boolean person;
    private static int toasts;
    /** The window the soft keyboard is up over, or null. */
    private static View keyboardWindow;
    /** The file the phone's pickers answer with (see pick). */
    private static File picked;

    @Test
    public void run() throws Exception {
        File state = new File(System.getProperty("start.state", "target/start-state.json"));
        AppTestSupport.settle();
        restore(state);
        person = true;
        // the phone's storage: mounted, a media store that names the files on it, a few pictures in the camera folder;
        // it is the directory beside the state file, kept with it (without the state file: a fresh phone's, empty)
        java.nio.file.Path storage = new File(state.getPath().replaceFirst("\\.json$", "") + ".files").toPath();
        if (!state.exists() && Files.exists(storage)) {
            try (java.util.stream.Stream<java.nio.file.Path> all = Files.walk(storage)) {
                all.sorted(java.util.Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
            }
        }
        ShadowEnvironment.setExternalStorageDirectory(Files.createDirectories(storage));
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FakeMediaStore.install();
        int[] colours = {0xCC3333, 0x33AA33, 0x3366CC};
        List<String> pictures = new ArrayList<>();
        for (int i = 0; i < colours.length; i++) pictures.add(SharedTestSupport.picture("IMG_" + (i + 1) + ".jpg", colours[i], i * 3600000L));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        System.out.println(HELP);
        try {
            launch();
            picked = new File(pictures.get(0)); // the phone's pickers answer with the newest picture until pick names another
            System.out.print(show());
            long last = System.currentTimeMillis();
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty()) continue;
                long now = System.currentTimeMillis();
                waitFor(Math.min(now - last, 60000), TimeUnit.MILLISECONDS);
                last = now;
                if (line.equals("quit")) break;
                try {
                    System.out.print(command(line));
                } catch (Throwable t) {
                    System.out.println("app crashed: ");
                    t.printStackTrace(System.out);
                }
                last = System.currentTimeMillis();
            }
        } finally {
            save(state);
        }
    }

    private static String command(String line) {
        String[] w = line.split("\\s+", 3);
        String arg = line.contains(" ") ? line.substring(line.indexOf(' ') + 1).trim() : "";
        switch (w[0]) {
            case "show":
                return show();
            case "click":
            case "long":
                tap(arg, w[0].equals("long"));
                return show();
            case "type":
                return w.length < 2 ? HELP + "\n" : type(w[1], w.length < 3 ? "" : w[2]) ? show() : "";
            case "back":
                back();
                return show();
            case "swipe":
                return swipe(w.length > 1 ? w[1] : "left", w.length > 2 ? w[2] : null) ? show() : "";
            case "tap":
                String[] t = line.replace("%", "").split("\\s+");
                if (t.length != 4 || !t[2].matches("\\d+") || !t[3].matches("\\d+")) return HELP + "\n";
                return tapAt(t[1], Float.parseFloat(t[2]), Float.parseFloat(t[3])) ? show() : "";
            case "enter":
                return enter(arg) ? show() : "";
            case "drag":
                return w.length < 3 ? HELP + "\n" : drag(w[1], w[2]) ? show() : "";
            case "network":
                if (!arg.matches("on|off")) return HELP + "\n";
                network(arg.equals("on"));
                return show();
            case "pick":
                return pick(new File(arg)) ? "" : "no such file: " + arg + "\n";
            case "wait":
                if (!arg.matches("\\d+")) return HELP + "\n";
                // real time for the app's threads, then the same time on the main looper's clock
                try {
                    Thread.sleep(Long.parseLong(arg) * 1000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                waitFor(Long.parseLong(arg), TimeUnit.SECONDS);
                return show();
            default:
                return HELP + "\n";
        }
    }

    /** Starts the app from the manifest's launcher activity. */
    public static Activity launch() {
        // a phone creates the manifest's providers when the process starts; Robolectric creates one only when a
        // resolver asks for it, and Picasso.get() needs its provider's context
        if (app != RuntimeEnvironment.getApplication()) {
            Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        }
        app = RuntimeEnvironment.getApplication();
        // each activity has its own context (its receivers get the activity: see PhoneReceiver), as on a phone
        System.setProperty("robolectric.createActivityContexts", "true");
        // a finger works the phone: its windows are in touch mode (a focused list selects no row)
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        stack.clear();
        services.clear();
        answered.clear();
        picked = null;
        keyboardWindow = null;   // a new app has no keyboard up
        toasts = ShadowToast.shownToastCount();
        shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE)).setSoftInputVisibilityHandler(Start::keyboard);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launcher == null) throw new IllegalStateException("no launcher activity in the manifest");
        app.startActivity(launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        pump();
        return top();
    }

    /** The activity on top, or null. */
    public static Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** A tap on the view with this id (entry name) or text: the view or its nearest clickable parent takes it. */
    public static boolean click(String target) {
        return tap(target, false);
    }

    /** A long press on the view with this id or text: the view or its nearest long-clickable parent (a list's row) takes it. */
    public static boolean longClick(String target) {
        return tap(target, true);
    }

    private static boolean tap(String target, boolean longPress) {
        View v = find(target);
        boolean done = false;
        if (v == null) {
            System.out.println("not on screen: " + target);
        } else if (!v.isEnabled()) {
            System.out.println("not enabled: " + target);
        } else {
            for (View p = v; p != null && !done; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
                if (!p.isEnabled()) break;
                if (longPress ? p.isLongClickable() : p.isClickable()) {
                    done = longPress ? p.performLongClick() : p.performClick();
                    break;
                }
                if (p.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) p.getParent();
                    int position = list.getPositionForView(p);
                    AdapterView.OnItemLongClickListener l = list.getOnItemLongClickListener();
                    done = !longPress ? list.performItemClick(p, position, list.getItemIdAtPosition(position))
                            : l != null && l.onItemLongClick(list, p, position, list.getItemIdAtPosition(position));
                }
            }
            if (!done) System.out.println("does not react: " + target);
        }
        pump();
        return done;
    }

    /** Types text into the field with this id or hint (replacing what is there). */
    public static boolean type(String target, String text) {
        View v = find(target);
        if (!(v instanceof EditText) || !v.isEnabled()) {
            System.out.println("no enabled field: " + target);
            return false;
        }
        v.requestFocus();
        ((EditText) v).setText(text);
        pump();
        return true;
    }

    /**
     * The keyboard's action key (Enter, Search, ...) on a field: the field's editor action listener gets it; a
     * field with none, or one that leaves it, gets the Enter key.
     */
    public static boolean enter(String target) {
        View v = find(target);
        if (!(v instanceof EditText) || !v.isEnabled()) {
            System.out.println("no enabled field: " + target);
            return false;
        }
        v.requestFocus();
        Object editor = ReflectionHelpers.getField(v, "mEditor");
        Object input = editor == null ? null : ReflectionHelpers.getField(editor, "mInputContentType");
        TextView.OnEditorActionListener action = input == null ? null : ReflectionHelpers.getField(input, "onEditorActionListener");
        if (action == null || !action.onEditorAction((TextView) v, ((EditText) v).getImeOptions() & EditorInfo.IME_MASK_ACTION, null)) {
            v.getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            v.getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        }
        pump();
        return true;
    }

    /** The phone's network: Wi-Fi connected, or none; the phone tells the app with a connectivity broadcast. */
    public static void network(boolean on) {
        Application a = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(on ? ShadowNetworkInfo
                .newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        pump();
    }

    /**
     * A finger pressed on a view, held until the press is long, moved onto the other view's place and let go
     * (drags a list's item to another's place). A view only partly on the screen is scrolled onto it first, as a
     * person does before pressing it.
     */
    public static boolean drag(String from, String to) {
        View a = find(from), b = find(to);
        if (a == null || b == null) {
            System.out.println("not on screen: " + (a == null ? from : to));
            return false;
        }
        a.requestRectangleOnScreen(new android.graphics.Rect(0, 0, a.getWidth(), a.getHeight()), true);
        pump();
        int[] p = new int[2], q = new int[2];
        a.getLocationInWindow(p);
        b.getLocationInWindow(q);
        float x = p[0] + a.getWidth() / 2f, y = p[1] + a.getHeight() / 2f, dx = q[0] + b.getWidth() / 2f - x, dy = q[1] + b.getHeight() / 2f - y;
        long t = android.os.SystemClock.uptimeMillis();
        View root = a.getRootView();
        // down and held; 20 moves to the other view's middle; there, 10 times, a quarter of its size on and back
        // (a list moves items as the finger passes their edges, as frames pass); up
        for (int i = 0; i <= 31; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i > 30 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float f = Math.min(i, 20) / 20f;
            if (i > 20 && i <= 30) {
                root.dispatchTouchEvent(MotionEvent.obtain(t, android.os.SystemClock.uptimeMillis(), action,
                        x + dx + Math.signum(dx) * b.getWidth() / 4f, y + dy + Math.signum(dy) * b.getHeight() / 4f, 0));
            }
            root.dispatchTouchEvent(MotionEvent.obtain(t, android.os.SystemClock.uptimeMillis(), action, x + dx * f, y + dy * f, 0));
            // the press is held long in real time too: the app's own clock tells a new press from a second one within a moment
            if (i == 0) java.util.concurrent.locks.LockSupport.parkNanos(TimeUnit.MILLISECONDS.toNanos(ViewConfiguration.getLongPressTimeout()));
            held(i == 0 ? 2 * ViewConfiguration.getLongPressTimeout() : 50);
        }
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        pump();
        return true;
    }

    /**
     * A finger held so long: the screen draws a frame at each frame time as the clock passes (no faster), so an
     * animation that goes on while the finger is held (a list scrolling with an item held past its edge) gets the
     * frames of that time and no more.
     */
    private static void held(long ms) {
        boolean paused = ShadowChoreographer.isPaused();
        ShadowChoreographer.setPaused(true);
        try {
            for (; ms > 0; ms -= 16) ShadowLooper.idleMainLooper(Math.min(ms, 16), TimeUnit.MILLISECONDS);
        } finally {
            ShadowChoreographer.setPaused(paused);
        }
    }

    /** The file that the phone's pickers answer with from now on, copied to the phone's Download folder. */
    public static boolean pick(File file) {
        if (!file.isFile()) return false;
        try {
            picked = file;
            if (!file.getCanonicalPath().startsWith(Environment.getExternalStorageDirectory().getCanonicalPath())) {
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                dir.mkdirs();
                picked = new File(dir, file.getName());
                Files.copy(file.toPath(), picked.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    /** The back key: closes a dialog or popup if one is up, else goes to the top activity. */
    public static void back() {
        List<View> windows = windows();
        View w = windows.isEmpty() ? null : windows.get(windows.size() - 1);
        Activity top = top();
        if (w != null && top != null && w != top.getWindow().getDecorView()) {
            w.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            w.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        } else if (top != null) {
            top.onBackPressed();
        }
        pump();
    }

    /**
     * A swipe: left/right turns the page of a ViewPager, up/down scrolls a list (by id, else the first one); on a
     * view named that is neither, a finger drawn across it.
     */
    public static boolean swipe(String direction, String target) {
        View v = target == null ? null : find(target);
        boolean pages = direction.equals("left") || direction.equals("right");
        if (v == null) {
            for (View w : windows()) v = first(w, pages ? ViewPager.class : ViewGroup.class, !pages);
        }
        boolean done = false;
        if (v instanceof DrawerLayout && pages) {
            // a finger drawn in from the screen's edge: right edge on a swipe left, left edge on a swipe right
            touch(v, direction.equals("left") ? new float[]{0.995f, 0.5f, 0.3f, 0.5f} : new float[]{0.005f, 0.5f, 0.7f, 0.5f}, 10);
            done = true;
        } else if (target != null && v != null && !(v instanceof ViewPager) && (pages ? v instanceof AbsListView
                || !v.canScrollVertically(1) && !v.canScrollVertically(-1) : !(v instanceof AbsListView)
                && !v.canScrollVertically(1) && !v.canScrollVertically(-1))) {
            // a finger drawn across the view's middle, mostly in the direction given (draws, drags)
            float[] p = {0.3f, 0.4f, 0.7f, 0.6f};
            if (!pages) p = new float[]{0.4f, 0.3f, 0.6f, 0.7f};
            if (direction.equals("left") || direction.equals("up")) p = new float[]{p[2], p[3], p[0], p[1]};
            touch(v, p, 5);
            done = true;
        } else if (v instanceof ViewPager && pages) {
            ViewPager pager = (ViewPager) v;
            int to = pager.getCurrentItem() + (direction.equals("left") ? 1 : -1);
            done = pager.getAdapter() != null && to >= 0 && to < pager.getAdapter().getCount();
            if (done) pager.setCurrentItem(to, false); // no frames are drawn here: the page settles at once
        } else if (v != null && !pages) {
            int dy = (direction.equals("up") ? 1 : -1) * Math.max(v.getHeight() * 4 / 5, 1);
            if (v instanceof AbsListView) ((AbsListView) v).scrollListBy(dy);
            else v.scrollBy(0, dy);
            done = true;
        }
        if (!done) System.out.println("nothing to swipe");
        pump();
        return done;
    }

    /** A finger on the view from (p[0], p[1]) to (p[2], p[3]), fractions of its size, in so many moves. */
    private static void touch(View v, float[] p, int moves) {
        long t = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i <= moves + 1; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i > moves ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float f = moves == 0 ? 1 : Math.min(i, moves) / (float) moves;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action,
                    v.getWidth() * (p[0] + (p[2] - p[0]) * f), v.getHeight() * (p[1] + (p[3] - p[1]) * f), 0));
        }
    }

    /** A tap at a place of the view (X, Y: percent of its width and height), for views that draw their own items. */
    public static boolean tapAt(String target, float x, float y) {
        View v = find(target);
        if (v == null) System.out.println("not on screen: " + target);
        else touch(v, new float[]{x / 100, y / 100, x / 100, y / 100}, 0);
        pump();
        return v != null;
    }

    /**
     * The phone's soft keyboard, shown and hidden as the app asks: it covers the lower two fifths of the screen, so the
     * visible frame that a window reports (Robolectric's: the display's size) ends above it; the window it came up
     * over is measured and laid out again. It goes down when that window goes.
     */
    private static void keyboard(boolean shown) {
        android.view.Display display = org.robolectric.shadows.ShadowDisplay.getDefaultDisplay();
        android.graphics.Point screen = new android.graphics.Point();
        display.getRealSize(screen);
        shadowOf(display).setHeight(shown ? screen.y * 3 / 5 : screen.y);
        List<View> windows = windows();
        View top = windows.isEmpty() ? null : windows.get(windows.size() - 1);
        keyboardWindow = shown ? top : null;
        if (top != null) layOutAgain(top);
    }

    private static void layOutAgain(View v) {
        v.requestLayout();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) layOutAgain(((ViewGroup) v).getChildAt(i));
    }

    /** Lets the time pass (the main looper's clock), then settles. */
    public static void waitFor(long time, TimeUnit unit) {
        if (time > 0) ShadowLooper.idleMainLooper(time, unit);
        pump();
    }

    /** The screen: the top activity, toasts shown since, and each visible view's id, type and text. */
    public static String show() {
        StringBuilder s = new StringBuilder();
        Activity top = top();
        s.append("== ").append(top == null ? "(no activity)" : top.getClass().getSimpleName()).append(" ==\n");
        for (; toasts < ShadowToast.shownToastCount(); toasts++) {
            s.append("[toast] ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        List<View> windows = windows();
        for (int i = 0; i < windows.size(); i++) {
            if (i > 0) s.append("-- over it --\n");
            describe(windows.get(i), s);
        }
        return s.toString();
    }

    private static void describe(View v, StringBuilder s) {
        if (!v.isShown()) return;
        String id = idName(v);
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : v.getContentDescription();
        boolean hasText = text != null && text.length() > 0;
        if (hasText || (id != null && (v.isClickable() || v instanceof EditText || v instanceof ImageView
                || v instanceof ViewPager || !(v instanceof ViewGroup)))) {
            s.append("  ").append(id == null ? "-" : id).append("  ").append(v.getClass().getSimpleName());
            boolean secret = v instanceof TextView && (((TextView) v).getInputType() & 0xff0) == 0x80;
            if (hasText) s.append("  \"").append(secret ? text.toString().replaceAll(".", "*") : text).append('"');
            if (v instanceof EditText && ((EditText) v).getHint() != null) s.append("  (hint: ").append(((EditText) v).getHint()).append(')');
            if (v instanceof CompoundButton) s.append(((CompoundButton) v).isChecked() ? "  [x]" : "  [ ]");
            if (!v.isEnabled()) s.append("  (disabled)");
            else if (v.hasOnClickListeners() && !v.isClickable()) s.append("  (inactive)");
            s.append('\n');
        }
        if (v instanceof WebView && pages.containsKey(v)) s.append("  [page] ").append(pages.get(v)[1]).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) describe(((ViewGroup) v).getChildAt(i), s);
        }
    }

    /** The visible view whose id entry name, text, hint or description is target (topmost window only). */
    public static View find(String target) {
        List<View> windows = windows();
        View v = windows.isEmpty() ? null : find(windows.get(windows.size() - 1), target);
        java.util.regex.Matcher nth = java.util.regex.Pattern.compile("(.+)#(\\d+)").matcher(target);
        if (v != null || windows.isEmpty() || !nth.matches()) return v;
        // TARGET#N: the Nth of the views that TARGET names, in the screen's order
        List<View> all = new ArrayList<>();
        all(windows.get(windows.size() - 1), nth.group(1), all);
        int n = Integer.parseInt(nth.group(2));
        return n >= 1 && n <= all.size() ? all.get(n - 1) : null;
    }

    private static void all(View v, String target, List<View> out) {
        if (!v.isShown()) return;
        if (target.equals(idName(v)) || !(v instanceof ViewGroup) && find(v, target) == v) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), target, out);
        }
    }

    private static View find(View v, String target) {
        if (!v.isShown()) return null;
        if (target.equals(idName(v))) return v;
        View byText = null;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), target);
                if (f != null && target.equals(idName(f))) return f;
                if (byText == null) byText = f;
            }
        }
        if (byText != null) return byText;
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
        CharSequence hint = v instanceof TextView ? ((TextView) v).getHint() : null;
        CharSequence desc = v.getContentDescription();
        for (CharSequence c : new CharSequence[]{text, hint, desc}) {
            if (c != null && target.equals(c.toString())) return v;
        }
        return null;
    }

    private static View first(View v, Class<?> type, boolean scrollable) {
        if (!v.isShown()) return null;
        if (type.isInstance(v) && (!scrollable || v.canScrollVertically(1) || v.canScrollVertically(-1))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = first(((ViewGroup) v).getChildAt(i), type, scrollable);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID) return null;
        try {
            return v.getResources().getResourcePackageName(v.getId()).equals("android") ? null
                    : v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return null;
        }
    }

    /** The shown windows, bottom to top: the top activity's and the dialogs and popups over it. */
    private static List<View> windows() {
        List<View> out = new ArrayList<>();
        Activity top = top();
        View decor = top == null ? null : top.getWindow().getDecorView();
        boolean over = false;
        for (View w : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (w == decor) over = true;
            if ((over || w == decor) && w.isShown()) out.add(w);
        }
        return out;
    }

    /**
     * Settles background work, then does what Android does with what the app asked for: finishing activities
     * are closed (their result goes to the caller, the one below resumes), started activities and services are
     * created; repeated until nothing is left to do.
     */
    public static void pump() {
        for (boolean changed = true; changed; ) {
            AppTestSupport.settle();
            changed = false;
            for (android.os.Looper l : new ArrayList<>(ShadowLooper.getAllLoopers())) changed |= finish(l);
            changed |= finishSearches();
            for (int i = stack.size() - 1; i >= 0; i--) {
                Entry e = stack.get(i);
                if (!e.controller.get().isFinishing()) continue;
                stack.remove(i);
                if (!e.stopped) e.controller.pause().stop();
                e.controller.destroy();
                if (e.requestCode >= 0 && e.caller != null && !e.caller.isDestroyed()) {
                    ShadowActivity result = shadowOf(e.controller.get());
                    shadowOf(e.caller).receiveResult(e.intent, result.getResultCode(), result.getResultIntent());
                }
                changed = true;
            }
            if (!stack.isEmpty() && stack.get(stack.size() - 1).stopped) {
                Entry e = stack.get(stack.size() - 1);
                e.stopped = false;
                e.controller.restart().resume().postResume();
                changed = true;
            }
            for (ShadowActivity.IntentForResult s; (s = shadowOf(app).getNextStartedActivityForResult()) != null; ) {
                changed |= startActivity(s.intent, s.requestCode);
            }
            for (Intent s; (s = shadowOf(app).getNextStartedService()) != null; ) {
                changed |= startService(s);
            }
            for (Entry e : new ArrayList<>(stack)) changed |= allowPermissions(e);
            changed |= render();
            changed |= frames();
            if (keyboardWindow != null && !windows().contains(keyboardWindow)) {
                ((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(null, 0);
                changed = true;
            }
        }
    }

    /** Lets a background looper (the app's HandlerThread) handle what is due, at most 10 s; true if it had work. */
    private static boolean finish(android.os.Looper l) {
        boolean busy = false;
        for (int i = 0; i < 1000 && l != android.os.Looper.getMainLooper() && l.getThread().isAlive() && !shadowOf(l).isIdle(); i++) {
            busy = true;
            java.util.concurrent.locks.LockSupport.parkNanos(10_000_000L);
        }
        return busy && shadowOf(l).isIdle();
    }

    /** Lets the address book's worker pool finish its database searches, at most 10 s; true if it had work. */
    private static boolean finishSearches() {
        java.util.concurrent.ThreadPoolExecutor pool;
        try {
            Object util = ReflectionHelpers.getStaticField(
                    Class.forName("com.android.sun.intelligence.module.addressbook.utils.AddressBookUtil"), "mAddressBookUtil");
            pool = util == null ? null : ReflectionHelpers.getField(util, "mExecutorService");
        } catch (ClassNotFoundException e) {
            return false;
        }
        boolean busy = false;
        for (int i = 0; i < 1000 && pool != null && pool.getActiveCount() + pool.getQueue().size() > 0; i++) {
            busy = true;
            java.util.concurrent.locks.LockSupport.parkNanos(10_000_000L);
        }
        return busy;
    }

    /** The frames a sliding drawer needs to settle (it moves only as frames are drawn, and nothing draws here). */
    private static boolean frames() {
        Activity top = top();
        View d = top == null ? null : first(top.getWindow().getDecorView(), DrawerLayout.class, false);
        boolean moved = false;
        for (int i = 0; d != null && i < 60; i++) {
            ViewGroup g = (ViewGroup) d;
            int[] before = new int[g.getChildCount()];
            for (int c = 0; c < before.length; c++) before[c] = g.getChildAt(c).getLeft();
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            d.computeScroll();
            boolean same = true;
            for (int c = 0; c < before.length; c++) same &= before[c] == g.getChildAt(c).getLeft();
            if (same) break;
            moved = true;
        }
        return moved;
    }

    /**
     * The phone's web engine (Robolectric's WebView loads nothing): fetches the page the top screen's web view
     * loaded from a URL (in the start only) or takes the one it loaded from a string (loadDataWithBaseURL, loadData),
     * hands its title to the page's chrome client and keeps its text for show.
     */
    private static boolean render() {
        Activity top = top();
        View v = top == null ? null : first(top.getWindow().getDecorView(), WebView.class, false);
        org.robolectric.shadows.ShadowWebView web = v == null ? null : shadowOf((WebView) v);
        String url = web == null ? null : web.getLastLoadedUrl();
        if (web != null && (url == null || !url.startsWith("http") || !person)) {
            url = web.getLastLoadDataWithBaseURL() != null ? "data:" + web.getLastLoadDataWithBaseURL().data
                    : web.getLastLoadData() != null ? "data:" + web.getLastLoadData().data : null;
        }
        if (url == null || !url.startsWith("http") && !url.startsWith("data:") || (pages.containsKey(v) && url.equals(pages.get(v)[0]))) return false;
        String html;
        if (url.startsWith("data:")) html = url.substring(5);
        else try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            html = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } catch (Exception e) {
            html = "<title>网页无法打开</title>" + e;
        }
        java.util.regex.Matcher title = java.util.regex.Pattern.compile("(?is)<title>(.*?)</title>").matcher(html);
        WebChromeClient chrome = shadowOf((WebView) v).getWebChromeClient();
        if (title.find() && chrome != null) chrome.onReceivedTitle((WebView) v, title.group(1).trim());
        pages.put(v, new String[]{url, html.replaceAll("(?is)<(head|script|style)\\b.*?</\\1>|<[^>]+>", " ").replaceAll("\\s+", " ").trim()});
        return true;
    }

    /**
     * The phone's user allows the permissions an activity asks for. The phone's permission screen covers the
     * activity meanwhile: it pauses, gets the answer, and resumes.
     */
    private static boolean allowPermissions(Entry e) {
        Activity a = e.controller.get();
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        if (r == null || answered.contains(r)) return false;
        answered.add(r);
        shadowOf(app).grantPermissions(r.requestedPermissions);
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", r.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[r.requestedPermissions.length]);
        System.out.println("[phone] allowed " + java.util.Arrays.toString(r.requestedPermissions));
        boolean covered = !e.stopped && !a.isFinishing();
        if (covered) e.controller.pause();
        // as the phone answers: through the activity, which ends its request in progress, so it may ask again
        ReflectionHelpers.callInstanceMethod(Activity.class, a, "dispatchRequestPermissionsResult",
                ReflectionHelpers.ClassParameter.from(int.class, r.requestCode),
                ReflectionHelpers.ClassParameter.from(Intent.class, answer));
        if (covered) e.controller.resume().postResume();
        return true;
    }

    private static boolean startActivity(Intent intent, int requestCode) {
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
            if (java.util.Arrays.asList(Intent.ACTION_GET_CONTENT, Intent.ACTION_PICK, MediaStore.ACTION_IMAGE_CAPTURE).contains(intent.getAction())) {
                return answer(intent);
            }
            // the permission dialog is the phone's own (see allowPermissions)
            if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
                System.out.println("[phone] no app of ours for " + intent);
            }
            return false;
        }
        Entry e = new Entry();
        e.intent = intent;
        e.requestCode = requestCode;
        Entry below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        e.caller = below == null ? null : below.controller.get();
        try {
            Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            e.controller = Robolectric.buildActivity(type, intent);
        } catch (ClassNotFoundException ex) {
            throw new IllegalStateException(ex);
        }
        if (below != null && !below.stopped) below.controller.pause();
        stack.add(e);
        e.controller.setup();
        if (below != null && !below.stopped) {
            below.controller.stop();
            below.stopped = true;
        }
        return true;
    }

    /**
     * The phone's own file picker, gallery and camera over the top activity: the pickers answer with the picked
     * file (nothing picked: cancelled), the camera writes the camera stand-in's picture to the intent's output.
     */
    private static boolean answer(Intent intent) {
        Entry e = stack.get(stack.size() - 1);
        Intent data = null;
        int result = Activity.RESULT_OK;
        Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
            byte[] jpeg = ReflectionHelpers.callInstanceMethod(new CameraView(app), "createPicture");
            try (java.io.OutputStream out = app.getContentResolver().openOutputStream(output)) {
                out.write(jpeg);
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
            System.out.println("[phone] camera: a picture to " + output);
        } else if (picked != null) {
            data = new Intent().setData(Uri.fromFile(picked));
            System.out.println("[phone] picked " + picked.getName());
        } else {
            result = Activity.RESULT_CANCELED;
        }
        e.controller.pause();
        shadowOf(e.controller.get()).receiveResult(intent, result, data);
        e.controller.resume().postResume();
        return true;
    }

    /** The intent as the phone hands it over: written to a parcel and read back. */
    private static Intent copy(Intent sent) {
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent intent = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        intent.setExtrasClassLoader(RuntimeEnvironment.getApplication().getClassLoader());
        return intent;
    }

    /** A service started by the app gets the intent as it was at the app's call: the phone takes it in a parcel then. */
    @org.robolectric.annotation.Implements(className = org.robolectric.shadows.ShadowContextImpl.CLASS_NAME)
    public static class PhoneContext extends org.robolectric.shadows.ShadowContextImpl {
        @org.robolectric.annotation.Implementation
        @Override
        protected android.content.ComponentName startService(Intent service) {
            return super.startService(copy(service));
        }
    }

    /**
     * A receiver gets the context that registered it, as on a phone (an activity's receiver its activity: the outer
     * context of the activity's ContextImpl), where Robolectric hands it the sender's.
     */
    @org.robolectric.annotation.Implements(android.content.BroadcastReceiver.class)
    public static class PhoneReceiver extends org.robolectric.shadows.ShadowBroadcastReceiver {
        @org.robolectric.annotation.RealObject
        private android.content.BroadcastReceiver real;

        @Override
        public void onReceive(Context context, Intent intent, java.util.concurrent.atomic.AtomicBoolean abort) {
            for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
                if (w.broadcastReceiver == real && w.context.getClass().getName().equals(org.robolectric.shadows.ShadowContextImpl.CLASS_NAME)) {
                    context = ReflectionHelpers.callInstanceMethod(w.context, "getOuterContext");
                }
            }
            super.onReceive(context, intent, abort);
        }
    }

    /** Creates the service the intent names (once) and hands it the intent (already a copy: see PhoneContext). */
    private static boolean startService(Intent intent) {
        ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        if (info == null) return false;
        Service s = services.get(info.serviceInfo.name);
        try {
            if (s == null) {
                Class<? extends Service> type = Class.forName(info.serviceInfo.name).asSubclass(Service.class);
                s = Robolectric.buildService(type, intent).create().get();
                services.put(info.serviceInfo.name, s);
            }
        } catch (ClassNotFoundException ex) {
            throw new IllegalStateException(ex);
        }
        s.onStartCommand(intent, 0, services.size());
        return true;
    }

    /** Puts back the SharedPreferences of the last run (keys this run has not written yet). */
    private static void restore(File state) throws Exception {
        if (!state.exists()) return;
        JSONObject all = new JSONObject(new String(Files.readAllBytes(state.toPath()), StandardCharsets.UTF_8));
        Application a = RuntimeEnvironment.getApplication();
        if (all.has(REALM)) io.realm.RealmState.restore(new com.google.gson.JsonParser().parse(all.remove(REALM).toString()).getAsJsonObject());
        all.remove(BACKEND);
        for (Iterator<String> names = all.keys(); names.hasNext(); ) {
            String name = names.next();
            SharedPreferences prefs = a.getSharedPreferences(name, 0);
            SharedPreferences.Editor edit = prefs.edit();
            JSONObject values = all.getJSONObject(name);
            for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                String key = keys.next(), v = values.getString(key), value = v.substring(2);
                if (prefs.contains(key)) continue;
                switch (v.charAt(0)) {
                    case 'b': edit.putBoolean(key, Boolean.parseBoolean(value)); break;
                    case 'i': edit.putInt(key, Integer.parseInt(value)); break;
                    case 'l': edit.putLong(key, Long.parseLong(value)); break;
                    case 'f': edit.putFloat(key, Float.parseFloat(value)); break;
                    default: edit.putString(key, value);
                }
            }
            edit.commit();
        }
    }

    /** Where the state file keeps the app's database (the Realm stand-in's objects). */
    private static final String REALM = "(realm)";
    /** Where the state file keeps the backend stand-in's data (the Runner puts it there and takes it back). */
    private static final String BACKEND = "(backend)";

    /** Keeps the app's SharedPreferences and database for the next run, as a phone's storage does. */
    private static void save(File state) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, "shared_prefs");
        String[] files = dir.list();
        JSONObject all = new JSONObject();
        for (String f : files == null ? new String[0] : files) {
            if (!f.endsWith(".xml")) continue;
            String name = f.substring(0, f.length() - 4);
            JSONObject values = new JSONObject();
            for (Map.Entry<String, ?> e : RuntimeEnvironment.getApplication().getSharedPreferences(name, 0).getAll().entrySet()) {
                Object v = e.getValue();
                char t = v instanceof Boolean ? 'b' : v instanceof Integer ? 'i' : v instanceof Long ? 'l' : v instanceof Float ? 'f' : 's';
                if (v != null && !(v instanceof java.util.Set)) values.put(e.getKey(), t + ":" + v);
            }
            all.put(name, values);
        }
        all.put(REALM, new JSONObject(io.realm.RealmState.save().toString()));
        Files.write(state.toPath(), all.toString(1).getBytes(StandardCharsets.UTF_8));
    }
}
