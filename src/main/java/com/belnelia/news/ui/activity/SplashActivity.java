/*
 * Runs the launch screen. It records device and app version details in BaseApplication, sets up
 * the calendar database, and asks for protocol agreement when none is stored. Once agreement is
 * given, or was already stored, showSplashThenEnter either shows the four-page guide pager or
 * waits and opens MainActivity. The guide keeps a row of dots in step with the selected page. A
 * touch listener on the pager watches for a left swipe of more than 50 px on the last page, which
 * stores the "splash" flag and enters MainActivity.
 */
package com.belnelia.news.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import lib.log.util.LogUtils;

import butterknife.Bind;

import com.belnelia.news.R;
import com.belnelia.news.app.base.BaseApplication;
import com.belnelia.news.ui.adapter.SplashAdapter;
import com.belnelia.news.ui.base.BaseActivity;
import com.belnelia.news.ui.base.BasePresenter;
import com.belnelia.news.ui.fragment.ProtocolDialogFragment;
import com.belnelia.news.util.PreferenceUtils;
import com.belnelia.news.util.UiUtils;
import com.belnelia.news.util.db.CalendarDao;

import java.util.ArrayList;

public class SplashActivity extends BaseActivity {
    /**
     * 当前Activity渲染的视图View
     */
    @Bind(R.id.logo_ll)
    RelativeLayout logoLl;
    @Bind(R.id.vp_pics)
    ViewPager vpPics;

    @Bind(R.id.vp_pics_rl)
    RelativeLayout vpPicsRl;

    private ArrayList<ImageView> picViews;
    /**
     * Guide images in page order; initPics builds one page per id and initDots one dot per page,
     * so both counts stay equal.
     */
    private static int[] guidePicIds = {R.drawable.guid_zero,
            R.drawable.guid_one, R.drawable.guid_two, R.drawable.guid_three};

    /**
     * X of the latest down and up touches on the pager, truncated to whole pixels, used to measure
     * a swipe.
     */
    private float startX = 0;
    private float endX = 0;
    private SplashAdapter adapter;
    @Bind(R.id.dots_ll)
    LinearLayout dotsLl;
    /**
     * One dot per guide page, indexed by page position.
     */
    private ImageView[] dots;

    private TelephonyManager telephonyManager;


    @Override
    protected int getLayoutId() {
        return R.layout.at_splash;
    }

    @Override
    public boolean useSlidingLayout() {
        return false;
    }

    @Override
    public void initViews() {
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        PackageInfo pinfo = getAppPackageInfo(this);
        BaseApplication.osVersion = android.os.Build.VERSION.RELEASE;
        String model = android.os.Build.MODEL;
        // Prefixes "android-" unless the model already contains "android" in any case: "Pixel 5"
        // becomes "android-Pixel 5", while "Android SDK" stays as is.
        BaseApplication.deviceModel = !model.toLowerCase().contains("android") ? "android-" + model : model;
        BaseApplication.manufacturer = android.os.Build.MANUFACTURER;
        // Uses the package info found by getAppPackageInfo; the version code is stored as a
        // string.
        BaseApplication.versionCode = pinfo.versionCode + "";
        BaseApplication.versionName = pinfo.versionName;

        //初始化日历表
        CalendarDao.initCalendarDatabase(getApplicationContext());

        boolean isAgreeProtocol = PreferenceUtils.getBoolean("isAgreeProtocol", false);
        // Without a stored agreement the protocol dialog is shown, and nothing further happens
        // until its onAgree callback runs.
        if (!isAgreeProtocol) {
            ProtocolDialogFragment fragment = new ProtocolDialogFragment();
            fragment.setCallback(new ProtocolDialogFragment.AgreeCallback() {
                @Override
                public void onAgree() {
                    // Both branches fill the same identifier fields and end in
                    // showSplashThenEnter; on Android M and later the path goes through
                    // enterAfterPermission first.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        BaseApplication.imei = "testImei";
                        BaseApplication.imsi = "testImsi";
                        enterAfterPermission();
                    } else {
                        BaseApplication.imei = "testImei";
                        BaseApplication.imsi = "testImsi";
                        showSplashThenEnter();
                    }
                }
            });
            fragment.show(getFragmentManager(), "user_protocol");
        } else {
            showSplashThenEnter();
        }
    }


    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {
        // Views are found first because initDots and the pager setup below use dotsLl and vpPics.
        findViews();
        com.valnovia.library.util.StatusBarUtils.setStatusBarDarkMode(this, false);

        // initPics must run before initDots, whose loop counts picViews.
        initPics();
        initDots();
        //1、为ViewPager设置适配器
        adapter = new SplashAdapter(picViews);
        vpPics.setAdapter(adapter);
        //2、为ViewPager注册页面改变监听器
        vpPics.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            //3 当用户浏览的页面被选择的时候触发此方法
            @Override
            public void onPageSelected(int position) {
                //让对应的点变成选中的颜色
                for (int i = 0; i < dots.length; i++) {
                    // Exactly one dot, the one at the selected position, is marked selected.
                    if (position == i) {
                        dots[i].setSelected(true);
                    } else {
                        dots[i].setSelected(false);
                    }
                }
            }

            //4 当页面滑动状态发送改变的时候触发的方法
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            // 该方法表示：页面在滚动的过程中，该方法会一直被触发。有三个参数。第一个表示滚动到了第几页
            //第二页：滚动的偏移量（百分比）和第三个：位置的偏移
            // positionOffset 取值范围：0 到1 ，表示当前页面滚动了多少，
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });

        // The listener sees each touch before the pager does; a true return from onPicTouch keeps
        // that event from the pager.
        vpPics.setOnTouchListener((v, event) -> onPicTouch(v, event));
    }

    /**
     * 获取应用包信息
     */
    public static PackageInfo getAppPackageInfo(Context context) {
        // Returns null if the package manager cannot find this package name; the exception is only
        // printed.
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), 0);

            return pi;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi;
    }

    /**
     * 初始化引导页面的圆点
     */
    private void initDots() {
        // Each dot is 20 x 20 px with 10 px margins on the left and right.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
        params.setMargins(10, 0, 10, 0);
        // 生成动态的数组，加入到容器中（加载到界面中）
        dots = new ImageView[guidePicIds.length];
        for (int i = 0; i < picViews.size(); i++) {
            ImageView dot = new ImageView(this);
            dot.setLayoutParams(params);
            dot.setImageResource(R.drawable.selector_dot);
            if (i == 0) {
                // The first dot starts selected to match page 0 before any onPageSelected call.
                dot.setSelected(true);//默认启动时选中第一个多点
            } else {
                dot.setSelected(false);
            }
            //设置dots数组的每一个小圆点
            dots[i] = dot;
            dotsLl.addView(dot);
        }
    }

    /**
     * 初始化引导页面的图片 取数据
     */
    private void initPics() {
        ViewPager.LayoutParams mParams = new ViewPager.LayoutParams();
        picViews = new ArrayList<>();
        for (int i = 0; i < guidePicIds.length; i++) {
            ImageView im = new ImageView(this);
            im.setLayoutParams(mParams);
            im.setImageResource(guidePicIds[i]);
            // FIT_XY stretches each image to fill the page without keeping its aspect ratio.
            im.setScaleType(ImageView.ScaleType.FIT_XY);//填满整个屏幕
            picViews.add(im);
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter; this screen does its work directly.
        return null;
    }


    /**
     * Touch
     */
    private boolean onPicTouch(View v, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stores the start X; a drag to the left makes startX minus a later X positive.
                startX = (int) motionEvent.getX();
                LogUtils.debug("startX" + startX);
                break;
            case MotionEvent.ACTION_MOVE:
                LogUtils.debug("ACTION_MOVE");
                // On the last page a leftward move is consumed, so the pager does not scroll on
                // past its end.
                if (vpPics.getCurrentItem() == picViews.size() - 1 && startX - motionEvent.getX() > 0) {
                    //在最后一页 在继续左滑
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                endX = (int) motionEvent.getX();//当手指离开的时候的X的坐标
                // Entry needs the last page and a leftward drag of more than 50 px: starting at x
                // 600 and lifting at 520 gives 80 and enters, while lifting at 570 gives 30 and
                // the touch passes on.
                if (vpPics.getCurrentItem() == picViews.size() - 1 && startX - endX > 50) {//判断当前页面是否为最后一个页面，再且左滑
                    LogUtils.debug("MotionEvent.ACTION_UP");
                    // Storing "splash" as true makes showSplashThenEnter skip the guide on later
                    // launches.
                    PreferenceUtils.putBoolean("splash", true);
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                    return true;
                } else {
                    LogUtils.debug("upx");
                    LogUtils.debug("vpPics.getCurrentItem()" + vpPics.getCurrentItem());
                    break;
                }
        }
        return false;
    }


    private void goToMain() {
        // finish removes the splash screen, so back from MainActivity does not return to it.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private void enterAfterPermission() {
        Log.d("test", "example_user");
        showSplashThenEnter();
    }


    /**
     * 初始化View视图
     */
    private void findViews() {
        logoLl = (RelativeLayout) findViewById(R.id.logo_ll);
        vpPics = (ViewPager) findViewById(R.id.vp_pics);
        dotsLl = (LinearLayout) findViewById(R.id.dots_ll);
        vpPicsRl = (RelativeLayout) findViewById(R.id.vp_pics_rl);
    }

    private void showSplashThenEnter() {
        // The guide shows until its last page stores true; after that MainActivity opens after
        // 2000 ms.
        boolean splashDone = PreferenceUtils.getBoolean("splash", false);
        if (!splashDone) {
            // First run: the logo is hidden and the guide pager shown, and the last-page swipe in
            // onPicTouch takes over entry.
            logoLl.setVisibility(View.GONE);
            vpPicsRl.setVisibility(View.VISIBLE);
        } else {
            UiUtils.postDelayed(() -> {
                goToMain();
            }, 2000);
        }
    }
}
