/*
 * Shows the illness-history screen: a title bar plus a two-tab strip bound to a pager whose page 0
 * is a RecordDateFragment and page 1 an EHistoryFragment. onCreateView inflates and binds the
 * layout, then initViews builds the pager adapter and tabs, and initEvents hooks tab selection.
 * The two title-bar buttons act only on the date page: the right one opens AddHistoryActivity, and
 * the left one opens a date picker whose choice or clearing is passed to
 * recordDateFragment.setDate. The inflated root is held weakly and reused across onCreateView
 * calls while it survives.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.illness;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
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

/**
 * lazyLoad is overridden with an empty body, so all setup here happens eagerly in onCreateView.
 */
public class IllMainFragment extends LazyFragment{

    @BindView(R.id.btnRight) Button btnAdd;
    @BindView(R.id.btnBack) Button btnBack;
    @BindView(R.id.txtTitle) TextView txtTitle;
    /**
     * Tab titles, looked up by position in getPageTitle; their count also sets the number of pager
     * pages.
     */
    @BindArray(R.array.record_menu) String[] mTitles;
    @BindString(R.string.title_ill_history) String title;
    @BindString(R.string.err_network) String network_err;
    @BindDrawable(R.drawable.btn_new) Drawable drawableAdd;
    ViewPager mViewPager;
    TabLayout mTabLayout;
    /**
     * Tracks the fragment most recently returned by the adapter or chosen through a tab.
     */
    private Fragment currentFragment;
    private TabLayout.Tab fragRecordInfos,fragEHistory;
    /**
     * The adapter returns this same instance for page 0 and for any position past 1, and query
     * writes the chosen date straight into it.
     */
    private RecordDateFragment recordDateFragment;
    private EHistoryFragment eHistoryFragment;
    /**
     * Pager index of the date-history page; addNew and both date-picker actions do nothing unless
     * this page is current.
     */
    private final int DATEHISTORY = 0;
    SharedPreferences.Editor editor;
    /**
     * Held weakly so the fragment alone does not keep the view tree alive; once it is collected,
     * onCreateView inflates and binds again.
     */
    protected WeakReference<View> mRootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates and sets up only on the first call or after the cached view was collected;
        // otherwise the cached tree is reused as is.
        if (mRootView == null || mRootView.get() == null) {
            View view = inflater.inflate(R.layout.fragment_ill, container, false);
            // Binding must happen before the title and buttons are touched, because those fields
            // stay null until bound.
            ButterKnife.bind(this,view);
            editor = getContext().getSharedPreferences(getResources().getString(R.string.sharedPreferences_name), Context.MODE_PRIVATE).edit();
            txtTitle.setText(title);
            btnBack.setBackgroundResource(R.drawable.query);
            btnAdd.setBackgroundResource(R.drawable.btn_new);
            // Both title-bar buttons start hidden, so addNew and query run only after something
            // makes them visible.
            btnAdd.setVisibility(View.GONE);
            btnBack.setVisibility(View.GONE);
            mTabLayout = (TabLayout) view.findViewById(R.id.tab_ill);
            mViewPager = (ViewPager) view.findViewById(R.id.vp_ill);
            // initViews must run before initEvents, because the tab listener uses the tab
            // references that initViews stores.
            initViews();
            initEvents();
            mRootView = new WeakReference<>(view);
        } else {
            // A reused tree may still be attached to the previous container; it is removed so the
            // framework can attach it again without a view-already-has-a-parent error.
            ViewGroup parent = (ViewGroup) mRootView.get().getParent();
            if (parent!= null) {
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
    void addNew(){
        if(mViewPager.getCurrentItem() == DATEHISTORY){
            Intent intent = new Intent(getActivity(), AddHistoryActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.btnBack)
    void query(){
        Calendar calendar = Calendar.getInstance();
        // No date-set listener is passed; the OK button reads the picker directly. The picker
        // opens on today's date.
        final DatePickerDialog pd = new DatePickerDialog(getActivity(),null,calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DATE));
        pd.setButton(DialogInterface.BUTTON_POSITIVE,getResources().getString(R.string.hint_ok),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                DatePicker datePicker = pd.getDatePicker();
                int y = datePicker.getYear();
                // DatePicker months are zero-based, hence the m + 1 below.
                int m = datePicker.getMonth();
                int d = datePicker.getDayOfMonth();
                // padded with spaces, then turned into zero padding below
                String strDate = String.format("%4d-%2d-%2d", y, m + 1, d);
                if(mViewPager.getCurrentItem() == DATEHISTORY){
                    // Worked example: month index 2 becomes 3, "%2d" renders it as " 3", and the
                    // replace turns that into "03", so day and month come out as two zero-filled
                    // digits.
                    recordDateFragment.setDate(strDate.replace(" ", "0"));
                }
            }
        });
        pd.setButton(DialogInterface.BUTTON_NEGATIVE,getResources().getString(R.string.hint_cancel),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        // Passes an empty string, clearing whatever date the date page was given before.
        pd.setButton(DialogInterface.BUTTON_NEUTRAL,getResources().getString(R.string.hint_check_all),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if(mViewPager.getCurrentItem() == DATEHISTORY){
                    recordDateFragment.setDate("");
                }
            }
        });
        pd.show();
    }

    private void initEvents(){
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs are matched by identity against those at positions 0 and 1; selecting any
                // other tab changes nothing here.
                if(tab == mTabLayout.getTabAt(0)){
                    // Icons are cleared on both select and unselect, so neither tab shows an icon.
                    fragRecordInfos.setIcon(null);
                    mViewPager.setCurrentItem(0);
                    currentFragment = recordDateFragment;
                }else if(tab == mTabLayout.getTabAt(1)){
                    fragEHistory.setIcon(null);
                    mViewPager.setCurrentItem(1);
                    currentFragment = eHistoryFragment;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if(tab == mTabLayout.getTabAt(0)){
                    fragRecordInfos.setIcon(null);
                }else if(tab == mTabLayout.getTabAt(1)){
                    fragEHistory.setIcon(null);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initViews(){
        // The adapter is built over the fragment's own manager, and each position's fragment is
        // created once and then reused through the null checks.
        mViewPager.setAdapter(new FragmentPagerAdapter(getFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Log.d("fragment","ee");
                switch (position){
                    case 0:
                        if(recordDateFragment == null){
                            recordDateFragment = new RecordDateFragment();
                        }
                        currentFragment = recordDateFragment;
                        return recordDateFragment;
                    case 1:
                        if(eHistoryFragment == null){
                            eHistoryFragment = new EHistoryFragment();
                        }
                        currentFragment = eHistoryFragment;
                        return eHistoryFragment;
                    // Positions past 1, which exist when the title array has more than two
                    // entries, fall back to the date page instance.
                    default:
                        if(recordDateFragment == null){
                            recordDateFragment = new RecordDateFragment();
                        }
                        currentFragment = recordDateFragment;
                        return recordDateFragment;
                }
            }
            @Override
            public int getCount() {
                // The page count follows the title array, not the number of distinct fragments.
                return mTitles.length;
            }
            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles[position];
            }
        });
        mTabLayout.setupWithViewPager(mViewPager); // 将ViewPager同TabLayout绑定在一起；
        // setupWithViewPager has just made one tab per adapter title, so tabs 0 and 1 exist only
        // when mTitles has at least two entries.
        fragRecordInfos = mTabLayout.getTabAt(0);
        fragEHistory = mTabLayout.getTabAt(1);
        fragRecordInfos.setIcon(null);
        fragEHistory.setIcon(null);
        mViewPager.setCurrentItem(0);
        // Ensures the date page exists even before the pager requests page 0, because query may
        // call setDate on it at any time.
        if(recordDateFragment == null){
            recordDateFragment = new RecordDateFragment();
        }
        currentFragment = recordDateFragment;
    }
}
