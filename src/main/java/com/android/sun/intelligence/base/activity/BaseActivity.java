/*
 * Serves as the base for the app's activities, adding shared lifecycle behaviour, title-bar
 * binding, feedback helpers and page load-state handling. Each lifecycle callback reports to the
 * two analytics services and logs the activity name. Toasts, progress dialogs and user ids are
 * delegated to a CommonAttach built in onCreate. Every setContentView overload runs initTitleView,
 * which finds the toolbar, title, subtitle and tab views by shared ids; the title setters rely on
 * those views existing. Tips and load-failure views can be requested from any thread because the
 * code routes them to the main thread.
 */
package com.android.sun.intelligence.base.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.LayoutRes;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.base.view.LoadStatusView;
import com.android.sun.intelligence.utils.DeviceUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.StatusBarUtil;
import com.android.sun.intelligence.utils.common.CommonAttach;
import com.android.sun.intelligence.utils.common.CommonImpl;
import com.android.sun.intelligence.view.CustomProgressDialog;
import com.baidu.mobstat.StatService;
import com.flyco.tablayout.SegmentTabLayout;
import com.umeng.analytics.MobclickAgent;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends AppCompatActivity implements CommonImpl {

    private Toolbar mToolbar;
    private TextView mTitleNameTV;
    private TextView mSubTitleNameTV;
    /**
     * 是否全屏
     */
    private boolean mIsFullScreen;

    private MyApplication application;

    /**
     * Created in onCreate, so the delegating getters and toast or dialog methods must not be
     * called before onCreate.
     */
    private CommonAttach commonAttach;

    public BaseActivity() {
        mIsFullScreen = false;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        commonAttach = new CommonAttach(this);

        // The cast requires the manifest's application class to be MyApplication.
        application = (MyApplication) getApplicationContext();

        //设置导航栏透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            // Lets content sit behind the navigation bar on KitKat and later; initTitleView sets
            // fitsSystemWindows to offset this.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        StatService.start(this);

        Log.i("--onCreate activity-->", "onCreate--->" + getClass().getSimpleName());


    }

    /**
     * 设置是否是全屏
     *
     * @param isFullScreen 是否为全屏
     */
    private void setIsFullScreen(boolean isFullScreen) {
        mIsFullScreen = isFullScreen;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The resume and pause calls to both analytics services are paired so that visit time is
        // measured per activity.
        StatService.onResume(this);  //百度手机统计
        //友盟手机统计的控制
        MobclickAgent.onResume(this);
        Log.i("--onResume activity-->", "onResume--->" + getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);  //百度手机统计
        //友盟手机统计的控制
        MobclickAgent.onPause(this);
        Log.i("---onPause activity--->", "onPause--->" + getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("--onDestroy activity-->", "onDestroy--->" + getClass().getSimpleName());
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload rebinds the title views, so they always match the latest
        // layout.
        initTitleView(true);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initTitleView(true);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initTitleView(true);
    }

    /**
     * 判断当前的Activity是否处于该应用的前台
     *
     * @param activity 当前的Activity
     * @return true 该Activity处于应用前台，false 该Activity不处于应用前台
     */
    public static boolean isForeground(Activity activity) {
        // Compares against the activity's fully qualified class name.
        return isForeground(activity, activity.getClass().getName());
    }

    /**
     * 获取当前的Activity是否处于该应用的前台
     *
     * @param context   Context对象
     * @param className 需要获取的Activity的类的全路径名称
     * @return true 该Activity处于应用前台，false 该Activity不处于应用前台
     */
    public static boolean isForeground(Context context, String className) {
        // 如果传入的当前Activity为null，就直接返回false。
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }
        // 获取ActivityManager接口
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // 获取正在运行的Task，最多一个
        List<ActivityManager.RunningTaskInfo> list = manager.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            // 获取处于Task[0]的Activity的类名进行判断
            return className.equals(list.get(0).topActivity.getClassName());
        }
        return false;
    }

    /**
     * 设置菜单项是否可点击，并改变标题颜色
     */
    public void setMenuItemClickable(MenuItem item, boolean clickable) {
        CharSequence title = item.getTitle();
        item.setEnabled(clickable);
        if (!TextUtils.isEmpty(title)) {
            SpannableStringBuilder builder = new SpannableStringBuilder(title);
            // An enabled item uses the title_menu_item colour and a disabled item a fixed blue;
            // the span covers the whole title, and an item with an empty title only changes its
            // enabled state.
            int color = clickable ? ContextCompat.getColor(this, R.color.title_menu_item) : Color.parseColor("#436FB8");
            builder.setSpan(new ForegroundColorSpan(color), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            item.setTitle(builder);
        }
    }

    /**
     * @return 如果为null，则没有布局；反之，则有布局
     */
    public AppBarLayout getTitleBarLayout() {
        // Stays null until initTitleView runs with addTitleBar true and the layout contains the
        // app-bar id.
        return mTitleBarLayout;
    }

    @Override
    public String getUserName() {
        return commonAttach.getUserName();
    }

    public String getUserId_2() {
        return commonAttach.getUserId();
    }

    public String getOrgUserId() {
        return commonAttach.getOrgUserId();
    }

    @Override
    public void showShortToast(@StringRes int id) {
        commonAttach.showShortToast(id);
    }

    @Override
    public void showLongToast(@StringRes int id) {
        commonAttach.showLongToast(id);
    }

    @Override
    public void showShortToast(CharSequence message) {
        commonAttach.showShortToast(message);
    }

    public void showFailureToast(JSONObject jsonObject) {
        // Shows the message that JSONUtils extracts from the response object.
        commonAttach.showShortToast(JSONUtils.getJsonInfo(jsonObject));
    }

    @Override
    public void showLongToast(CharSequence message) {
        commonAttach.showLongToast(message);
    }

    @Override
    public CustomProgressDialog showProgressDialog(@StringRes int resId) {
        return commonAttach.showProgressDialog(resId);
    }

    @Override
    public CustomProgressDialog showProgressDialog(CharSequence message) {
        return commonAttach.showProgressDialog(message);
    }

    @Override
    public void dismissProgressDialog() {
        commonAttach.dismissProgressDialog();
    }

    @Override
    public void hideProgressDialog() {
        commonAttach.hideProgressDialog();
    }

    public String getVersion() {
        return getMyApplication().getVersion();
    }

    protected MyApplication getMyApplication() {
        // Re-fetched lazily in case this is called before onCreate has run.
        if (application == null) {
            application = (MyApplication) getApplicationContext();
        }
        return application;
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    /**
     * 注册处理未捕获异常的捕获方法
     */
    private void registerHandler() {
        // Replaces the default handler for every thread in the process: it logs the stack trace,
        // stores the login account and the trace in SPAgreement, then ends the process with exit
        // code 0.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                StringWriter stringWriter = new StringWriter();
                PrintWriter writer = new PrintWriter(stringWriter);
                e.printStackTrace(writer);
                Log.e(getPackageName(), stringWriter.toString());
                SPAgreement spAgreement = SPAgreement.getInstance(BaseActivity.this);
                spAgreement.setErrorNum(spAgreement.getLoginAccount());
                spAgreement.setErrorInfo(stringWriter.toString());
                //退出系统
                System.exit(0);
            }
        });
    }

    public void showHttpResponseTips(JSONObject jsonObject) {
        try {
            // If the object has no "info" key, the exception is printed and no toast appears.
            showHttpResponseTips(jsonObject.getString("info"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void showHttpResponseTips(String info) {
        // Posting through mUIHandler lets this be called from any thread; the toast is shown on
        // the main thread.
        mUIHandler.sendMessage(mUIHandler.obtainMessage(WHAT_SHOW_TIPS, info));
    }

    /**
     * Message code for tip toasts; any other code reaches the runOnUiThread(Message) hook.
     */
    private final int WHAT_SHOW_TIPS = 10011;
    /**
     * Created when the activity object is constructed and tied to the main looper, so every
     * message is handled on the UI thread.
     */
    protected Handler mUIHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_SHOW_TIPS:
                    String info = (String) msg.obj;
                    showShortToast(info);
                    break;
                default:
                    // Subclasses override runOnUiThread(Message) to handle their own message codes
                    // on the main thread.
                    runOnUiThread(msg);
                    break;
            }
        }

    };

    protected void runOnUiThread(Message msg) {

    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public void startActivityForResult(Intent intent, int requestCode) {
        // Every call to this overload passes slide-in and slide-out animation options through
        // ActivityCompat.
        ActivityCompat.startActivityForResult(this, intent, requestCode, ActivityOptionsCompat.makeCustomAnimation(this, R.anim.slide_in_right, R.anim.slide_out_right).toBundle());
    }

    /**
     * 屏蔽菜单项长按弹出的提示
     *
     * @param what 菜单项的id
     */
    protected void hideOptionsItemToast(final int what) {
        // The handler uses the calling thread's looper; posting defers the lookup until the
        // current work, such as menu creation, has finished, and a view that is still missing is
        // skipped.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                View optionsItem = findViewById(what);
                if (optionsItem != null) {
                    // Setting a new listener replaces the item view's own long-click handling,
                    // which removes the hint toast; returning false leaves the event unconsumed.
                    optionsItem.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            return false;
                        }
                    });
                }
            }
        });

    }

    private AppBarLayout mTitleBarLayout;
    private SegmentTabLayout mTitleTabLayout;
    private LoadStatusView mLoadStatusView;

    protected void initTitleView(boolean addTitleBar) {
        ViewGroup contentView = findViewById(android.R.id.content);
        if (contentView != null) {
            // The first child of the content frame is the inflated layout; fitsSystemWindows keeps
            // it clear of the system bars.
            View mContentView = contentView.getChildAt(0);
            if (mContentView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                mContentView.setFitsSystemWindows(true);
            }
        }

        // When false, the title fields keep whatever they held before and may be null.
        if (!addTitleBar)
            return;

        mTitleBarLayout = findViewById(R.id.activity_base_title_appbar);
        mToolbar = findViewById(R.id.activity_base_title_toolbar);
        mTitleTabLayout = findViewById(R.id.activity_base_title_titleTab);
        // The toolbar's own title is blanked so that only the custom title TextView shows text.
        if (mToolbar != null)
            mToolbar.setTitle("");
        // This call is reached even when the layout has no toolbar, in which case null is passed.
        setSupportActionBar(mToolbar);

        if (mToolbar != null) {
            mToolbar.setNavigationIcon(R.mipmap.title_back);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back arrow goes through onBackPressed, which here finishes the activity.
                    onBackPressed();
                }
            });
        }
        if (mTitleTabLayout != null) {
            // The same blue is used for the indicator and for unselected tab text.
            int selectorColor = Color.parseColor("#428eeb");
            mTitleTabLayout.setIndicatorColor(selectorColor);
            //指示器 的圆角
            mTitleTabLayout.setIndicatorCornerRadius(getResources().getDimension(R.dimen.sun_2));
            mTitleTabLayout.setTabWidth(76f);
            mTitleTabLayout.setTextUnselectColor(selectorColor);
        }
        mTitleNameTV = findViewById(R.id.activity_base_title_name);
        mSubTitleNameTV = findViewById(R.id.activity_base_subTitle_name);
    }

    /**
     * Requires the tab, title and subtitle views to be present; the subtitle is hidden in both
     * modes.
     */
    public void showTitleTab(boolean isShowTab) {
        if (isShowTab) {
            mTitleTabLayout.setVisibility(View.VISIBLE);
            mTitleNameTV.setVisibility(View.GONE);
            mSubTitleNameTV.setVisibility(View.GONE);
        } else {
            mTitleTabLayout.setVisibility(View.GONE);
            mTitleNameTV.setVisibility(View.VISIBLE);
            mSubTitleNameTV.setVisibility(View.GONE);
        }

    }

    public SegmentTabLayout getTitleTabLayout() {
        return mTitleTabLayout;
    }

    protected void setSubTitleName(CharSequence subTile) {
        // A null or empty subtitle hides the subtitle view instead of showing blank text.
        if (!TextUtils.isEmpty(subTile)) {
            mSubTitleNameTV.setVisibility(View.VISIBLE);
            mSubTitleNameTV.setText(subTile);
        } else {
            mSubTitleNameTV.setVisibility(View.GONE);
        }
    }

    protected void setTitleNameClickListener(View.OnClickListener listener) {
        mTitleNameTV.setOnClickListener(listener);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Writes to the custom title view rather than the action bar, so it fails if the layout
        // lacks the title id.
        mTitleNameTV.setText(title);
    }

    @Override
    public void setTitle(@StringRes int resId) {
        mTitleNameTV.setText(resId);
    }

    public TextView getTitleNameTV() {
        return mTitleNameTV;
    }

    /**
     * Passing false keeps the fitsSystemWindows setup but skips title-bar binding.
     */
    public void setContentView(@LayoutRes int layoutResID, boolean isAddTitleBar) {
        super.setContentView(layoutResID);
        initTitleView(isAddTitleBar);
    }

    public void setContentView(View view, boolean isAddTitleBar) {
        super.setContentView(view);
        initTitleView(isAddTitleBar);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params, boolean isAddTitleBar) {
        super.setContentView(view, params);
        initTitleView(isAddTitleBar);
    }

    @Override
    public void onBackPressed() {
        // Finishes directly, bypassing the default back handling.
        finish();
    }

    public void showBackTransition() {
        // Reuses the slide animations from startActivityForResult for the closing transition.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    protected void hideBackBtn() {
        if (mToolbar == null)
            return;

        // Only the icon is removed; the click listener set in initTitleView stays attached.
        mToolbar.setNavigationIcon(null);
    }


    /**
     * 左边logo
     *
     * @param resId
     */
    protected void setLogo(int resId) {
        // Gravity.LEFT equals 3, matching the left case in the two-argument overload.
        setLogo(resId, Gravity.LEFT);
    }

    /**
     * 设置标题logo
     *
     * @param resId
     * @param what  3 左边，5 右边
     */
    protected void setLogo(int resId, int what) {
        if (mTitleNameTV == null)
            return;
        // Only Gravity.LEFT and Gravity.RIGHT are handled; any other value changes nothing.
        switch (what) {
            case Gravity.LEFT:
                mTitleNameTV.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
                break;
            case Gravity.RIGHT:
                mTitleNameTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
                // The padding is 3.5 dp converted to pixels; for example, a density of 2.0 gives 7
                // px.
                int px = (int) (DeviceUtils.getDensity(this) * 3.5);
                mTitleNameTV.setCompoundDrawablePadding(px);
                break;
        }
    }

    /**
     * Applies the primary colour only on Marshmallow and later; older versions keep their default
     * bar.
     */
    protected void setStatusBar() {
        //改变statusbar颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            StatusBarUtil.setColor(this, getResources().getColor(R.color.colorPrimary));
    }

    /**
     * requestFeature only works before content is set, so this must run before setContentView.
     */
    private void initStatusBar() {
        Window window = getWindow();
        if (mIsFullScreen) {
            // 去除标题栏
            window.requestFeature(Window.FEATURE_NO_TITLE);
            // 去除状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // 保持屏幕常亮
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            // 设置状态栏和Fragment等背景融为一体
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //状态栏背景透明，状态栏图标使用深色
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // Layout extends under the status bar and the light-status-bar flag makes the
                // icons dark; the translucent flag added above is cleared again, leaving a
                // transparent bar drawn by the window.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                );
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Sets or clears only the translucent-status bit and leaves the other window flags
            // unchanged.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }


    public void setStatusBarDarkMode(boolean darkmode, Activity activity) {
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            // Looks up a vendor-specific window class by reflection; on other systems the lookup
            // throws, the exception is printed and nothing changes.
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagMethod = clazz.getMethod("setExtraFlags", int.class, int.class);
            // The second argument is the mask: dark mode sets the flag, and otherwise the same bit
            // is cleared.
            extraFlagMethod.invoke(activity.getWindow(), darkmode ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载状态View的一些初始化信息
     */
    private void initLoadStatusView() {
        // Requires the current layout to contain lsv_load_status; tapping retry calls the
        // httpReLoadData hook.
        mLoadStatusView = findViewById(R.id.lsv_load_status);
        mLoadStatusView.setOnRefreshListener(new LoadStatusView.OnRefreshListener() {
            @Override
            public void onRefreshListener() {
                httpReLoadData();
            }
        });
    }

    /**
     * An empty hook that subclasses override to reload their data after a failure.
     */
    public void httpReLoadData() {

    }

    /**
     * 界面异常的时候，切换
     *
     * @param switchStatus
     */
    @MainThread
    private void switchView(boolean switchStatus) {
        // On failure, the status view is created on first use and shows the reload image and
        // message; on success, it is hidden only if it already exists.
        if (!switchStatus) {  //页面没有加载出来
            if (mLoadStatusView == null)
                initLoadStatusView();
            mLoadStatusView.setVisibility(View.VISIBLE);
            mLoadStatusView.setStatus(getResources().getDrawable(R.mipmap.page_reload), getString(R.string.load_status_fail_refresh), true);
        } else {
            if (mLoadStatusView == null)
                return;
            mLoadStatusView.setVisibility(View.GONE);
            mLoadStatusView.setHide();
        }
    }

    /**
     * 加载失败
     */
    public void setFailRefresh() {
        // Calls from a background thread are posted with Activity's runOnUiThread(Runnable),
        // because switchView must run on the main thread.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switchView(false);
                }
            });
        } else {
            switchView(false);
        }
    }

    /**
     * 加载成功
     */
    public void setHide() {
        // Hides the load-status view with the same thread handling as setFailRefresh.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switchView(true);
                }
            });
        } else {
            switchView(true);
        }
    }
}
