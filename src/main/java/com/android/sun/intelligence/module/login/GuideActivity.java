package com.android.sun.intelligence.module.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.sun.R;
import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.base.activity.BaseActivity;
import com.android.sun.intelligence.module.diary.bean.DiaryLocalBean;
import com.android.sun.intelligence.module.login.view.CircleIndicator;
import com.android.sun.intelligence.module.main.activity.AppMainActivity;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.view.DepthPageTransformer;
import com.android.sun.intelligence.view.RoundTextView;

import io.realm.Realm;

/**
 * 引导页
 */

public class GuideActivity extends BaseActivity implements LoginInterface, ViewPager.OnPageChangeListener {

    /**
     * Preference key holding the app version whose guide was finished; it is written only when
     * startWelcomeActivity gets true.
     */
    private static final String KEY_INSTALL_VERSION = "KEY_INSTALL_VERSION";

    /** The application (process) that has already routed on from this screen once. */
    private static MyApplication routedApp;

    /**
     * One guide page per drawable: three entries give three pages with last index 2.
     */
    private static int[] mGuideRes = {
            R.mipmap.guide_1, R.mipmap.guide_2, R.mipmap.guide_3
    };

    /**
     * Assigned only on the first-install path; onPageSelected uses it, and the pager that calls it
     * is also set up only on that path.
     */
    private RoundTextView experienceRTV;

    private Realm realm;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_layout, false);
        // Opened here and closed in onDestroy.
        realm = DBHelper.getInstance(this).getModuleRealm();
        if (isFirstInstall()) {
            // The delete runs in a transaction and only on a first install of this exact version.
            if ("2.7.0.0".equals(MyApplication.getInstance().getVersion())) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        realm.delete(DiaryLocalBean.class);
                    }
                });
            }

            ViewPager viewPager = (ViewPager) findViewById(R.id.activity_guide_viewPager);
            CircleIndicator circleIndicator = (CircleIndicator) findViewById(R.id.activity_guide_indicator);
            experienceRTV = (RoundTextView) findViewById(R.id.activity_guide_experienceRTV);
            if (viewPager != null) {
                viewPager.setPageTransformer(false, new DepthPageTransformer());
                viewPager.setAdapter(new GuideVPAdapter(getSupportFragmentManager()));
                // The page listener is added after page 0 is selected, so no callback fires for
                // page 0 and the button keeps its initial visibility until the first page change.
                viewPager.setCurrentItem(0);
                viewPager.addOnPageChangeListener(this);
            }
            experienceRTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startWelcomeActivity(GuideActivity.this, true);
                }
            });
            if (circleIndicator != null) {
                circleIndicator.setViewPager(viewPager);
            }
        } else {
            // Not a first install: route at once without storing the version or refetching the
            // host.
            startWelcomeActivity(this, false);
        }
    }

    /**
     * 是否是首次进入APP
     */
    private boolean isFirstInstall() {
        String oldVersion = SPAgreement.getInstance(this).getString(KEY_INSTALL_VERSION);
        String currentVersion = MyApplication.getInstance().getVersion();
        // An empty current version never counts as a first install; otherwise any mismatch does,
        // e.g. stored "2.6" and current "2.7" give true, and after the version is stored both
        // match and give false.
        return !TextUtils.isEmpty(currentVersion) && !currentVersion.equals(oldVersion);
    }

    @Override
    public void onPageSelected(int position) {
        // With three pages, only position 2 shows the button.
        if (position == mGuideRes.length - 1) {
            experienceRTV.setVisibility(View.VISIBLE);
        } else {
            experienceRTV.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * Static so the guide fragment can call it with getActivity(); the context must be an Activity
     * because of the cast before finish.
     */
    private static void startWelcomeActivity(Context context, boolean isFirstInstall) {
        SPAgreement spAgreement = SPAgreement.getInstance(context);
        MyApplication app = (MyApplication) context.getApplicationContext();
        Class activityClass;
        if (isFirstInstall) {
            String version = app.getVersion();
            // Storing the version first means the next launch treats the app as already installed.
            spAgreement.putString(KEY_INSTALL_VERSION, version);
            if (HttpUtils.isConnect(context)) {// 重新获取一次host
                Agreement.getHostConfigFromServer();
            }
        }
        String pwd = spAgreement.getPassWord();
        // On the first route of this application (process), a saved login account is also
        // required. Only this branch can show WelcomeActivity.
        if (routedApp != app) {// 进程已被干掉
            // Recording the application before choosing means every later call in this process
            // takes the else branch.
            routedApp = app;
            // A missing account, empty password, unbound mobile or a false secure flag each sends
            // the user to LoginActivity.
            if (TextUtils.isEmpty(SPAgreement.getInstance(context).getLoginAccount())) {
                activityClass = LoginActivity.class;
            } else {
                if (TextUtils.isEmpty(pwd)) {
                    activityClass = LoginActivity.class;
                } else {
                    if (!spAgreement.getIsBoundMobile()) {
                        activityClass = LoginActivity.class;
                    } else {
                        if (!spAgreement.getIsSecure()) {
                            activityClass = LoginActivity.class;
                        } else {
                            if (HttpUtils.isConnect(context)) {
                                // The welcome screen shows at most once per two minutes: e.g.
                                // 90000 ms since the last show is under 120000 and goes to the
                                // main screen, while three minutes shows welcome and stores the
                                // new time.
                                boolean isShowWel = System.currentTimeMillis() - spAgreement.getLong("KEY_LAST_SHOW_TIME") > 2 * 60 * 1000;
                                if (isShowWel) {
                                    activityClass = WelcomeActivity.class;
                                    spAgreement.putLong("KEY_LAST_SHOW_TIME", System.currentTimeMillis());
                                } else {
                                    activityClass = AppMainActivity.class;
                                }
                            } else {// 如果断开网络，直接进入主页面
                                // Offline, the welcome screen is skipped even if the interval has
                                // passed.
                                activityClass = AppMainActivity.class;
                            }
                        }
                    }
                }
            }
        } else {
            // Later in the same process, no account check is made and the welcome screen is
            // never shown.
            if (TextUtils.isEmpty(pwd)) {
                activityClass = LoginActivity.class;
            } else {
                if (!spAgreement.getIsBoundMobile()) {
                    activityClass = LoginActivity.class;
                } else {
                    if (!spAgreement.getIsSecure()) {
                        activityClass = LoginActivity.class;
                    } else {
                        activityClass = AppMainActivity.class;
                    }
                }
            }
        }
        // Finishing after starting the next screen keeps the guide off the back stack.
        context.startActivity(new Intent(context, activityClass));
        ((Activity) context).finish();
    }

    /**
     * Builds one fragment per entry in mGuideRes; the state adapter can drop and rebuild page
     * fragments as pages change.
     */
    private class GuideVPAdapter extends FragmentStatePagerAdapter {

        GuideVPAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            return PlaceHolderFragment.getInstance(position);
        }

        @Override
        public int getCount() {
            return mGuideRes.length;
        }
    }


    public static class PlaceHolderFragment extends android.support.v4.app.Fragment {
        /**
         * The fragment argument representing the section number for a
         * fragment.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";

        /**
         * A public no-argument constructor lets the system recreate the fragment; its page number
         * comes back from the arguments.
         */
        public PlaceHolderFragment() {

        }

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public static PlaceHolderFragment getInstance(int sectionNumber) {
            // The page number goes into arguments, not a field, so it survives recreation.
            PlaceHolderFragment fragment = new PlaceHolderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }


        @Nullable
        @Override
        public ImageView onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            ImageView rootView = (ImageView) inflater.inflate(R.layout.fragment_guide_layout, container, false);

            // Read once and kept final for the click listener below.
            final int argNum = getArguments().getInt(ARG_SECTION_NUMBER);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only a tap on the last page routes on; taps on the other pages do nothing.
                    if (argNum == mGuideRes.length - 1) {
                        // 启动欢迎界面
                        startWelcomeActivity(getActivity(), true);
                    }
                }
            });
            // argNum indexes mGuideRes, so it must be 0 to 2; the adapter only passes positions
            // below getCount.
            rootView.setImageResource(mGuideRes[argNum]);
            return rootView;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // realm is assigned in onCreate; the check skips closing when it is still null.
        if (realm != null) {
            DBHelper.closeRealm(realm);
        }
    }
}
