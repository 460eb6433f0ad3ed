/*
 * Builds a screen with a header title and four tabbed pages held in a nested pager, and offers a
 * static helper that tints the status bar of a MainActivity. onCreateView inflates the layout,
 * binds views and fills the title from saved config. It then calls initViews, which attaches the
 * pager adapter and creates the tabs, before initEvents installs the tab listener. That order
 * matters because the listener works on tabs that initViews creates. The inflated view is kept
 * through a weak reference and handed back on later calls while it is still reachable, and
 * onResume refreshes the title each time the fragment returns.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.lang.ref.WeakReference;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.activity.main.MainActivity;
import rebind.cn.doctorcloud_android.cn.rebind.control.LazyFragment;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;

public class BaseFragment extends LazyFragment {

    /**
     * Weak, so the cached layout can be collected; when that happens onCreateView inflates and
     * wires everything again.
     */
    protected WeakReference<View> mRootView;
    /**
     * Page titles in page order; their count sets how many pages and tabs exist.
     */
    @BindArray(R.array.base_menu)
    String[] mTitles;
    /**
     * Tabs 0 to 3, filled in only after the tabs exist in initViews.
     */
    private TabLayout.Tab fragDesease, fragPillAlarm, fragEHistory, fragBaseInfo;

    @BindView(R.id.btnBack)
    Button btnBack;

    @BindView(R.id.txtTitle)
    TextView txtTitle;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {

        // Inflate when nothing is cached yet or the cached view has been collected.
        if (mRootView == null || mRootView.get() == null) {
            View view = inflater.inflate(R.layout.fragment_base, container, false);

            ButterKnife.bind(this, view);
            String userName = AppUtils.loadConfig("CONF_USERNAME");
            // An empty saved name falls back to the user id, e.g. name "" and id "u1" gives the
            // title "u1".
            txtTitle.setText(userName.equals("") ? AppUtils.loadConfig("CONF_USERID") : userName);
            btnBack.setVisibility(View.INVISIBLE);

            // These must be set before initViews and initEvents, which both use them.
            this.mTabLayout = (TabLayout) view.findViewById(R.id.tab_base);
            this.mViewPager = (ViewPager) view.findViewById(R.id.vp_base);
            initViews();
            initEvents();

            mRootView = new WeakReference<>(view);
        } else {
            // Reuse the cached view: detach it from its previous parent first
            ViewGroup parent = (ViewGroup) mRootView.get().getParent();
            // A view can have only one parent, so a cached view still attached to its old
            // container would make Android throw when it is added again.
            if (parent != null) {
                parent.removeView(mRootView.get());
            }
        }
        return mRootView.get();
    }

    /**
     * On KitKat and newer the status bar is first made translucent; on any version the bar is then
     * tinted with the theme color.
     */
    public static void initSystemBar(MainActivity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(activity, true);
        }
        SystemBarTintManager mTintManager = new SystemBarTintManager(activity);
        mTintManager.setStatusBarTintEnabled(true);
        mTintManager.setStatusBarTintResource(R.color.theme_color);//通知栏所需颜色
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void setTranslucentStatus(MainActivity activity, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Only the translucent-status bit changes: OR sets it, AND with its complement clears it,
        // and all other window flags keep their values.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // Edits to the attributes take effect only once they are written back to the window.
        win.setAttributes(winParams);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void lazyLoad() {

    }

    TabLayout mTabLayout;
    ViewPager mViewPager;

    private void initEvents() {

        // Tabs are matched by identity against positions 0 to 3, and a selected tab moves the
        // pager to the same index, e.g. tapping the third tab shows page 2. Each branch clears
        // that tab's icon, so tabs show titles only.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab == mTabLayout.getTabAt(0)) {
                    fragDesease.setIcon(null);
                    mViewPager.setCurrentItem(0);
                } else if (tab == mTabLayout.getTabAt(1)) {
                    fragPillAlarm.setIcon(null);
                    mViewPager.setCurrentItem(1);
                } else if (tab == mTabLayout.getTabAt(2)) {
                    fragEHistory.setIcon(null);
                    mViewPager.setCurrentItem(2);
                } else if (tab == mTabLayout.getTabAt(3)) {
                    fragBaseInfo.setIcon(null);
                    mViewPager.setCurrentItem(3);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab == mTabLayout.getTabAt(0)) {
                    fragDesease.setIcon(null);
                } else if (tab == mTabLayout.getTabAt(1)) {
                    fragPillAlarm.setIcon(null);
                } else if (tab == mTabLayout.getTabAt(2)) {
                    fragEHistory.setIcon(null);
                } else if (tab == mTabLayout.getTabAt(3)) {
                    fragBaseInfo.setIcon(null);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initViews() {
        // The child fragment manager is used because the pages live inside this fragment rather
        // than directly in the activity.
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {

            public Fragment getItem(int position) {
                // Positions 1, 2 and 3 map to their own pages; position 0, and any other, gets a
                // DeseaseFragment.
                return position == 1 ? new PillAlarmFragment() : position == 2 ? new EHistoryFragment() : position == 3 ? new BaseInfoFragment() : new DeseaseFragment();
            }

            @Override
            public int getCount() {
                return mTitles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles[position];
            }
        });

        // Makes one tab per page, titled from getPageTitle, so tabs can be fetched only after this
        // call. The title array must hold at least four entries, since tabs 0 to 3 are all used
        // right below.
        mTabLayout.setupWithViewPager(mViewPager);
        fragDesease = mTabLayout.getTabAt(0);
        fragPillAlarm = mTabLayout.getTabAt(1);
        fragEHistory = mTabLayout.getTabAt(2);
        fragBaseInfo = mTabLayout.getTabAt(3);
        //默认
        fragDesease.setIcon(null);
        fragPillAlarm.setIcon(null);
        fragEHistory.setIcon(null);
        fragBaseInfo.setIcon(null);
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on each resume so that a name saved while the fragment was hidden shows up;
        // txtTitle is already bound because onCreateView runs before onResume.
        String userName = AppUtils.loadConfig("CONF_USERNAME");
        txtTitle.setText(userName.equals("") ? AppUtils.loadConfig("CONF_USERID") : userName);
    }
}
