/*
 * Hosts the five-tab main screen. A TabLayout is tied to a ViewPager whose adapter builds one
 * fragment per position, and the titles come from the "menu" string array. ButterKnife.bind fills
 * the drawables and titles first. initViews then builds the pager and the tabs, and initEvents
 * attaches the tab listener that needs those tabs. The tab listener swaps each tab between its
 * selected and unselected icon and moves the pager. On the first entry, flagged by the "first"
 * extra, dialogUp shows an update prompt or a network warning based on "rightCookie". A second
 * back press within two seconds ends the process.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import butterknife.BindArray;
import butterknife.BindDrawable;
import butterknife.ButterKnife;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo.DeseaseFragment;
import rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo.InterlocutionFragment;
import rebind.cn.doctorcloud_android.cn.rebind.activity.booking.DoctorFragment;
import rebind.cn.doctorcloud_android.cn.rebind.activity.illness.IllMainFragment;
import rebind.cn.doctorcloud_android.cn.rebind.activity.myaccount.MeFragment;
import rebind.cn.doctorcloud_android.cn.rebind.control.LazyFragment;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;

//主界面
public class MainActivity extends FragmentActivity {
    private TabLayout mTabLayout;
    String first = "";
    public ViewPager mViewPager;
    public InterlocutionFragment interlocutionFragment;
    @BindArray(R.array.menu)
    String[] mTitles;
    @BindDrawable(R.drawable.qa_selected)
    Drawable img_qa_selected;
    @BindDrawable(R.drawable.qa_unselected)
    Drawable img_qa_unselected;
    @BindDrawable(R.drawable.user_selected)
    Drawable img_me_selected;
    @BindDrawable(R.drawable.user_unselected)
    Drawable img_me_unselected;
    @BindDrawable(R.drawable.order_selected)
    Drawable img_booking_selected;
    @BindDrawable(R.drawable.order_unselected)
    Drawable img_booking_unselected;
    @BindDrawable(R.drawable.record_selected)
    Drawable img_ill_selected;
    @BindDrawable(R.drawable.record_unselected)
    Drawable img_ill_unselected;
    @BindDrawable(R.drawable.home_selected)
    protected Drawable img_base_selected;
    @BindDrawable(R.drawable.home_unselected)
    Drawable img_base_unselected;
    private TabLayout.Tab fragQA;
    private TabLayout.Tab fragMe;
    private TabLayout.Tab fragBooking;
    private TabLayout.Tab fragIll;
    private TabLayout.Tab fragBase;

    /**
     * Time of the last back press that showed the warning. It starts at 0, so the first press
     * always shows the warning.
     */
    private long mExitTime;//退出键时间间隔

    //重写按键监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Example: a press at time t shows the warning and stores t. A second press at t+1500
            // calls exit(). A second press at t+2500 shows the warning again and stores the new
            // time instead.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                AppUtils.Warning(getResources().getString(R.string.back));
                mExitTime = System.currentTimeMillis();
            } else {
                exit();
            }
            // Returning true consumes the back key, so the activity is not closed by the default
            // back handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        this.finish();
        // After finish(), System.exit(0) ends the whole process rather than only this screen.
        System.exit(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The binding must come before initViews, because the adapter's getCount reads mTitles and
        // the initial tab icons use the bound drawables.
        ButterKnife.bind(this);
        initViews();
        initEvents();

        //反馈错误信息
        Intent intent = getIntent();
        //下面是返回的信息 存在新版本 为4
        String code = intent.getStringExtra("rightCookie");
        //first 是否第一次进入MainAvtivity
        first = intent.getStringExtra("first");
        // The extra passes through AppUtils.checkNull before the comparison, and only "1" shows
        // the dialog. Setting first to "0" keeps later uses of this field from treating the screen
        // as newly entered.
        if (AppUtils.checkNull(first).equals("1")) {
            dialogUp(code);
            first = "0";
        }
    }

    private void initEvents() {
        // Tabs are matched by identity against getTabAt(0..4). The index-to-icon mapping has to
        // stay in line with the tab fields assigned in initViews and with the adapter's positions.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab == mTabLayout.getTabAt(0)) {
                    fragBase.setIcon(img_base_selected);
                    mViewPager.setCurrentItem(0);
                } else if (tab == mTabLayout.getTabAt(1)) {
                    fragIll.setIcon(img_ill_selected);
                    mViewPager.setCurrentItem(1);
                } else if (tab == mTabLayout.getTabAt(2)) {
                    fragBooking.setIcon(img_booking_selected);
                    mViewPager.setCurrentItem(2);
                } else if (tab == mTabLayout.getTabAt(3)) {
                    fragQA.setIcon(img_qa_selected);
                    mViewPager.setCurrentItem(3);
                } else if (tab == mTabLayout.getTabAt(4)) {
                    fragMe.setIcon(img_me_selected);
                    mViewPager.setCurrentItem(4);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab == mTabLayout.getTabAt(0)) {
                    fragBase.setIcon(img_base_unselected);
                } else if (tab == mTabLayout.getTabAt(1)) {
                    fragIll.setIcon(img_ill_unselected);
                } else if (tab == mTabLayout.getTabAt(2)) {
                    fragBooking.setIcon(img_booking_unselected);
                } else if (tab == mTabLayout.getTabAt(3)) {
                    fragQA.setIcon(img_qa_unselected);
                } else if (tab == mTabLayout.getTabAt(4)) {
                    fragMe.setIcon(img_me_unselected);
                }
            }

            // Reselecting the current tab does nothing.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initViews() {
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        // Positions 1 to 4 map to illness, doctor, Q&A and account fragments. Position 0, and any
        // position above 4, gets a DeseaseFragment.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                LazyFragment fragment;
                if (position == 1) {
                    fragment = new IllMainFragment();
                } else if (position == 2) {
                    fragment = new DoctorFragment();
                } else if (position == 3) {
                    // Only the Q&A page keeps its fragment in a field: it is created once and the
                    // same instance is returned on later calls. The other positions build a new
                    // fragment each time getItem is called.
                    if(interlocutionFragment == null){
                        interlocutionFragment = new InterlocutionFragment();
                    }
                    fragment = interlocutionFragment;
                } else if (position == 4) {
                    fragment = new MeFragment();
                } else {
                    fragment = new DeseaseFragment();
                }
                return fragment;
            }

            @Override
            public int getCount() {
                // The page count, and so the tab count, comes from the menu array. The five
                // getTabAt calls below expect it to hold at least five titles.
                return mTitles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles[position];
            }
        });

        // setupWithViewPager creates one tab per page, using getPageTitle for the labels. The tabs
        // exist only after this call, which is why the tab fields and icons are set afterwards.
        mTabLayout.setupWithViewPager(mViewPager);

        fragBase = mTabLayout.getTabAt(0);
        fragIll = mTabLayout.getTabAt(1);
        fragBooking = mTabLayout.getTabAt(2);
        fragQA = mTabLayout.getTabAt(3);
        fragMe = mTabLayout.getTabAt(4);

        // Tab 0 starts with its selected icon to match the setCurrentItem(0) below. The other four
        // tabs start unselected.
        fragBase.setIcon(img_base_selected);
        fragIll.setIcon(img_ill_unselected);
        fragBooking.setIcon(img_booking_unselected);
        fragQA.setIcon(img_qa_unselected);
        fragMe.setIcon(img_me_unselected);

        mViewPager.setCurrentItem(0);
    }

    /**
     * Handles only "4" and "-1"; any other value, or null, does nothing. The "4" dialog cannot be
     * dismissed by back or an outside tap, so the user has to pick update or continue.
     */
    public void dialogUp(String code){
        if (code != null) {
            switch (code) {
                case "4": //4  有新版本  提示更新
                    new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.hint_hint)).setMessage(getResources().getString(R.string.err_new_version))
                            .setPositiveButton(getResources().getString(R.string.btn_update), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    AppUtils.goToMarket(MainActivity.this, "rebind.cn.doctorcloud_android");
                                }
                            }).setNegativeButton(getResources().getString(R.string.btn_continue), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).setCancelable(false).show();
                    break;
                case "-1":   //没有连接成功 返回"-1"
                    AppUtils.Warning(getResources().getString(R.string.err_network));
                    break;
                default:
                    break;
            }
        }
    }
}
