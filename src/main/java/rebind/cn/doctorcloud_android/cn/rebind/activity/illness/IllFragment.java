/*
 * Hosts a three-page tab screen: an illness-record page, a pill-record page and an
 * EHistoryFragment, under a header whose right button opens an add screen and whose left button
 * opens a date picker. onCreateView inflates and binds once, builds the pager in initViews and
 * then attaches the tab listener in initEvents. It keeps the root in a weak reference so a later
 * call reuses it. The page fields are shared by the pager adapter, the tab listener and the date
 * dialog, and the dialog sends its result to whichever of the first two pages is current.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.illness;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.lang.ref.WeakReference;
import java.util.Calendar;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo.EHistoryFragment;
import rebind.cn.doctorcloud_android.cn.rebind.control.LazyFragment;

public class IllFragment extends LazyFragment {
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.btnRight)
    Button btnAdd;
    TabLayout mTabLayout;
    ViewPager mViewPager;

    /**
     * Page positions in the pager; they must match getItem, where position 1 is the pill page and
     * every position except 1 and 2 is the illness page.
     */
    private final int ILLHISTORY = 0;
    private final int PILLHISTORY = 1;

    private TabLayout.Tab fragIllInfos;
    private TabLayout.Tab fragPillInfos; // 服药记录
    private TabLayout.Tab fragEHistory;

    private IllRecordFragment illRecordFragment;
    private PillFragment pillFragment;
    private EHistoryFragment eHistoryFragment;

    /**
     * Holds the inflated root weakly; while it is still reachable, onCreateView returns it instead
     * of inflating again, and once it has been collected a fresh root is inflated and bound.
     */
    protected WeakReference<View> mRootView;
    @BindString(R.string.title_ill_history)
    String title;
    @BindString(R.string.err_network)
    String network_err;
    @BindArray(R.array.ill_menu)
    String[] mTitles;
    @BindDrawable(R.drawable.btn_new)
    Drawable drawableAdd;

    /**
     * Updated by getItem, initViews and onTabSelected, so it holds whichever page one of them
     * handled last.
     */
    private Fragment currentFragment;

    public IllFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null || mRootView.get() == null) {
            View rootView = inflater.inflate(R.layout.fragment_ill, container, false);
            ButterKnife.bind(this, rootView);

            // title is filled by the bind call above, so this line must come after it.
            txtTitle.setText(title);
            btnBack.setBackgroundResource(R.drawable.query);
            btnAdd.setBackgroundResource(R.drawable.btn_new);
            btnAdd.setVisibility(View.VISIBLE);
            // The tab strip and pager are looked up by hand rather than bound, and must be set
            // before initViews and initEvents, which both use them.
            mTabLayout = (TabLayout) rootView.findViewById(R.id.tab_ill);
            mViewPager = (ViewPager) rootView.findViewById(R.id.vp_ill);

            initViews();
            initEvents();
            mRootView = new WeakReference<View>(rootView);
        } else {
            // A reused root can still be attached to an earlier container; it is detached first
            // because a view can have only one parent, and adding it again would throw.
            ViewGroup parent = (ViewGroup) mRootView.get().getParent();
            if (parent != null) {
                parent.removeView(mRootView.get());
            }
        }
        return mRootView.get();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @OnClick(R.id.btnRight)
    void addNew() {
        // Position 0 opens the illness add screen and position 1 the pill add screen; on position
        // 2 nothing opens, and the tab listener hides the button there.
        if (mViewPager.getCurrentItem() == ILLHISTORY) {
            Intent intent = new Intent(getActivity(), AddIllHistoryActivity.class);
            startActivity(intent);
        } else if (mViewPager.getCurrentItem() == PILLHISTORY) {
            Intent intent = new Intent(getActivity(), AddPillHistoryActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.btnBack)
    void query() {
        Calendar calendar = Calendar.getInstance();
        // The dialog starts on today's date and gets no date-set listener; the positive button
        // below reads the picker itself instead.
        final DatePickerDialog pd = new DatePickerDialog(getActivity(), null, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        pd.setButton(DatePickerDialog.BUTTON_POSITIVE, getResources().getString(R.string.hint_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        DatePicker datePicker = pd.getDatePicker();
                        int year = datePicker.getYear();
                        int month = datePicker.getMonth();
                        int day = datePicker.getDayOfMonth();

                        // The picker's month is zero-based, hence the plus one. %2d pads with a
                        // space, which the replace below turns into a zero, so month index 2 and
                        // day 5 print as ' 3' and ' 5' and are sent as '03' and '05'.
                        String strDate = String.format("%4d-%2d-%2d", year, month + 1, day);
                        if (mViewPager.getCurrentItem() == ILLHISTORY) {
                            illRecordFragment.setDate(strDate.replace(" ", "0"));
                        } else {
                            pillFragment.setDate(strDate.replace(" ", "0"));
                        }
                    }
                });
        pd.setButton(DatePickerDialog.BUTTON_NEGATIVE, getResources().getString(R.string.hint_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        pd.setButton(DatePickerDialog.BUTTON_NEUTRAL, getResources().getString(R.string.hint_check_all),
                new DialogInterface.OnClickListener() {
                    // Sends an empty string in place of a date to the current one of the first two
                    // pages; what that does is up to its setDate.
                    public void onClick(DialogInterface dialog, int which) {
                        if (mViewPager.getCurrentItem() == ILLHISTORY) {
                            illRecordFragment.setDate("");
                        } else {
                            pillFragment.setDate("");
                        }
                    }
                });
        pd.show();
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * TabLayout点击事件的实现
     */
    private void initEvents() {
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs are matched by identity against the TabLayout's own tab objects at 0, 1 and
                // 2. The query and add buttons show on the first two tabs and are gone on the
                // third.
                if (tab == mTabLayout.getTabAt(0)) {
                    fragIllInfos.setIcon(null);
                    mViewPager.setCurrentItem(0);
                    btnAdd.setVisibility(View.VISIBLE);
                    btnBack.setVisibility(View.VISIBLE);
                    currentFragment = illRecordFragment;
                } else if (tab == mTabLayout.getTabAt(1)) {
                    fragPillInfos.setIcon(null);
                    mViewPager.setCurrentItem(1);
                    currentFragment = pillFragment;
                    btnAdd.setVisibility(View.VISIBLE);
                    btnBack.setVisibility(View.VISIBLE);
                } else if (tab == mTabLayout.getTabAt(2)) {
                    fragEHistory.setIcon(null);
                    mViewPager.setCurrentItem(2);
                    btnAdd.setVisibility(View.GONE);
                    btnBack.setVisibility(View.GONE);
                    currentFragment = eHistoryFragment;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // TabLayout reports the old tab as unselected before it reports the new one as
                // selected, so the visibility set here is replaced by onTabSelected for the new
                // tab.
                if (tab == mTabLayout.getTabAt(0)) {
                    fragIllInfos.setIcon(null);
                    btnAdd.setVisibility(View.VISIBLE);
                    btnBack.setVisibility(View.VISIBLE);
                } else if (tab == mTabLayout.getTabAt(1)) {
                    fragPillInfos.setIcon(null);
                    btnAdd.setVisibility(View.VISIBLE);
                    btnBack.setVisibility(View.VISIBLE);
                } else if (tab == mTabLayout.getTabAt(2)) {
                    fragEHistory.setIcon(null);
                    btnAdd.setVisibility(View.GONE);
                    btnBack.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * FragmentPagerAdapter初始化
     */
    private void initViews() {
        // The pages belong to this fragment's own manager and go with it. getItem reuses the
        // instance held in each field, so setDate from the header acts on the same fragment object.
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {


            // Positions other than 1 and 2 give the illness page, and each call also makes the
            // returned page currentFragment.
            @Override
            public Fragment getItem(int position) {
                Fragment fragment = null;
                if (position == 1) {
                    if (pillFragment == null) {
                        pillFragment = new PillFragment();
                    }
                    currentFragment = pillFragment;
                    fragment = pillFragment;
                } else if (position == 2) {
                    if (eHistoryFragment == null) {
                        eHistoryFragment = new EHistoryFragment();
                    }
                    currentFragment = eHistoryFragment;
                    fragment = eHistoryFragment;
                } else {
                    if (illRecordFragment == null) {
                        illRecordFragment = new IllRecordFragment();
                    }
                    currentFragment = illRecordFragment;
                    fragment = illRecordFragment;
                }
                return fragment;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A page restored with this fragment comes back without getItem; the fields follow
                // it so that the header's date query reaches the page shown.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                // Position 2 is left out because the date query only goes to pages 0 and 1; the
                // casts depend on getItem's order of positions.
                if (position == ILLHISTORY) {
                    illRecordFragment = (IllRecordFragment) fragment;
                } else if (position == PILLHISTORY) {
                    pillFragment = (PillFragment) fragment;
                }
                return fragment;
            }

            @Override
            public int getCount() {
                // The page count follows the ill_menu array. Below, initViews reads tabs 0 to 2,
                // so the array needs at least three entries or getTabAt returns null there.
                return mTitles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles[position];
            }
        });

        // Creates one tab per page, labelled with its page title, and ties tab and pager selection
        // together; the tab lookups below depend on this having run.
        mTabLayout.setupWithViewPager(mViewPager);

        fragIllInfos = mTabLayout.getTabAt(ILLHISTORY);
        fragPillInfos = mTabLayout.getTabAt(PILLHISTORY);
        fragEHistory = mTabLayout.getTabAt(2);

        // Clears any icon on the three tabs; the tab listener does the same on every select and
        // unselect.
        fragIllInfos.setIcon(null);
        fragPillInfos.setIcon(null);
        fragEHistory.setIcon(null);

        // Ensure start with index 0 highlighted
        mViewPager.setCurrentItem(ILLHISTORY);
        // If the pager has not built page 0 yet, an instance is made now, and getItem later hands
        // out this same object.
        if (illRecordFragment == null) {
            illRecordFragment = new IllRecordFragment();
        }
        currentFragment = illRecordFragment;
    }
}
