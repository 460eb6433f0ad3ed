/*
 * Hosts the main four-page screen: a ViewPager whose adapter builds the scale, history, doctor and
 * account fragments, linked to a TabLayout whose labels come from the ADHD_menu array. onCreate
 * binds resources, then initViews builds the adapter and tabs and sets the starting icons, then
 * initEvents attaches the listener that swaps each tab's selected and unselected drawables and
 * moves the pager. The four Tab fields are shared by both steps, so initViews must run first. Back
 * presses are intercepted so that two presses within two seconds end the app.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.main;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.Button;

import butterknife.BindArray;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo.ADHDScaleFragment;
import rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo.EHistoryFragment;
import rebind.cn.doctorcloud_android.cn.rebind.activity.booking.DoctorFragment;
import rebind.cn.doctorcloud_android.cn.rebind.activity.myaccount.MeFragment;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;

public class ADHDMainActivity extends FragmentActivity {
    private TabLayout mTabLayout;
    public ViewPager mViewPager;

    /**
     * Tabs 0 to 3, filled in initViews after setupWithViewPager has created them; the selection
     * listener sets icons through these fields.
     */
    private TabLayout.Tab fragScaleManager;
    private TabLayout.Tab fragUpLoad;
    private TabLayout.Tab fragBooking;
    private TabLayout.Tab fragMe;

    @BindArray(R.array.ADHD_menu) String[] mTitles;

    @BindDrawable(R.drawable.scale_manager_unselected) Drawable img_base_unselected;
    @BindDrawable(R.drawable.scale_manager_selected) Drawable img_base_selected;
    @BindDrawable(R.drawable.record_unselected) Drawable img_ill_unselected;
    @BindDrawable(R.drawable.record_selected) Drawable img_ill_selected;
    @BindDrawable(R.drawable.order_unselected) Drawable img_booking_unselected;
    @BindDrawable(R.drawable.order_selected) Drawable img_booking_selected;
    @BindDrawable(R.drawable.user_unselected) Drawable img_me_unselected;
    @BindDrawable(R.drawable.user_selected) Drawable img_me_selected;
    @BindView(R.id.btnBack) Button btnBack;
    @BindView(R.id.btnRight) Button btnRight;

    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * always shows the hint.
     */
    private long mExitTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // Binding must come before initViews, which reads mTitles and the drawables.
        ButterKnife.bind(this);

        initViews();
        initEvents();
    }

    private void initEvents() {
        // Each branch finds the tab's index by identity against getTabAt and sets the matching
        // icon; on selection it also moves the pager to that page. A tab past index 3 is ignored.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if(tab == mTabLayout.getTabAt(0)){
                    fragScaleManager.setIcon(img_base_selected);
                    mViewPager.setCurrentItem(0);
                }else if(tab == mTabLayout.getTabAt(1)){
                    fragUpLoad.setIcon(img_ill_selected);
                    mViewPager.setCurrentItem(1);
                }else if(tab == mTabLayout.getTabAt(2)){
                    fragBooking.setIcon(img_booking_selected);
                    mViewPager.setCurrentItem(2);
                }else if(tab == mTabLayout.getTabAt(3)){
                    fragMe.setIcon(img_me_selected);
                    mViewPager.setCurrentItem(3);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if(tab == mTabLayout.getTabAt(0)){
                    fragScaleManager.setIcon(img_base_unselected);
                }else if(tab == mTabLayout.getTabAt(1)){
                    fragUpLoad.setIcon(img_ill_unselected);
                }else if(tab == mTabLayout.getTabAt(2)){
                    fragBooking.setIcon(img_booking_unselected);
                }else if(tab == mTabLayout.getTabAt(3)){
                    fragMe.setIcon(img_me_unselected);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }


        });
    }

    private void initViews() {
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);

        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                // Position 0 and any position outside 1 to 3 fall back to ADHDScaleFragment.
                // FragmentPagerAdapter calls getItem only when the fragment manager holds no
                // fragment for that position, so a new instance is not built on every swipe.
                return position == 1 ? new EHistoryFragment() : position == 2 ? new DoctorFragment() : position == 3 ? new MeFragment() : new ADHDScaleFragment();
            }

            @Override
            public int getCount() {
                // The page count follows the array length, which must be at least four because
                // initViews dereferences tabs 0 to 3.
                return mTitles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles[position];
            }
        });

        // Creates one tab per page from getPageTitle, so it must follow setAdapter and come before
        // the getTabAt calls.
        mTabLayout.setupWithViewPager(mViewPager);

        fragScaleManager = mTabLayout.getTabAt(0);
        fragUpLoad = mTabLayout.getTabAt(1);
        fragBooking = mTabLayout.getTabAt(2);
        fragMe = mTabLayout.getTabAt(3);

        // The starting icons are set here because the listener is not attached yet; tab 0 shows as
        // selected to match page 0.
        fragScaleManager.setIcon(img_base_selected);
        fragUpLoad.setIcon(img_ill_unselected);
        fragBooking.setIcon(img_booking_unselected);
        fragMe.setIcon(img_me_unselected);

        mViewPager.setCurrentItem(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: with mExitTime at 10000, a press at 11500 gives 1500, which is not over
            // 2000, so the app exits. A press at 12500 gives 2500, so the hint shows again and the
            // timer resets.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                AppUtils.Warning(getResources().getString(R.string.back));
                mExitTime = System.currentTimeMillis();
            } else {
                exit();
            }
            // Returning true consumes the key, so the default back handling does not finish the
            // activity on the first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        finish();
        // After finish, this ends the whole process, not only this activity.
        System.exit(0);
    }
}
