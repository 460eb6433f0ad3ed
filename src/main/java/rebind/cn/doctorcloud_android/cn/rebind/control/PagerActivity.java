/*
 * Shows a swipeable, zoomable gallery of images whose URLs arrive in the launching Intent, opening
 * at a given index. onCreate reads the URL list and start position, then gives the pager an
 * adapter that builds one PinchImageView per page, loads its bitmap asynchronously through
 * ImageLoader and tags it with its page number. Views removed by destroyItem go into a local queue
 * that later instantiateItem calls draw from. After the start page is set, a page-change listener
 * uses those tags to reset zoom on the attached pages that are not selected.
 */
package rebind.cn.doctorcloud_android.cn.rebind.control;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.LinkedList;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppConst;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;

public class PagerActivity extends Activity {

    /**
     * Starts as an empty list but onCreate replaces it with the Intent's URL list; every adapter
     * method reads it.
     */
    ArrayList<String> infoList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pager_image);

        Button b = (Button) findViewById(R.id.btnBack);
        b.setBackground(AppUtils.getDrawable(R.drawable.nav_close));
        // Pool of page views shared by instantiateItem and destroyItem; LinkedList.remove takes
        // the head, so the oldest returned view is reused first.
        final LinkedList<PinchImageView> viewCache = new LinkedList<>();

        getIntent().getStringExtra(AppConst.PARAM_IMG_URL);

        // The start position arrives as a string extra and is parsed with Integer.parseInt below.
        // An absent or non-numeric value throws NumberFormatException there.
        String currentIndex = getIntent().getStringExtra(AppConst.PARAM_IMG_POSITION);
        // The Intent must carry this list; a missing extra leaves infoList null, and the size call
        // on the next line throws.
        infoList = getIntent().getStringArrayListExtra(AppConst.PARAM_IMG_LIST_URL);
        final PinchImageViewPager pager = (PinchImageViewPager) findViewById(R.id.pager);
        // Passing size minus one makes the limit wide enough to span from the first page to the
        // last, e.g. 4 for five images.
        pager.setOffscreenPageLimit(infoList.size()-1);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {

                return infoList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            // Returns null for an index outside the list instead of throwing, e.g. position 5 in a
            // five-item list.
            public String getImage(int position) {
                if(position < 0 || position >= infoList.size())
                    return null;
                else
                    return infoList.get(position);
            }
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PinchImageView piv;
                // A reused view still holds the previous page's zoom, so reset runs before the new
                // image is loaded into it.
                if(viewCache.size() > 0) {
                    piv = viewCache.remove();
                    piv.reset();
                } else {
                    piv = new PinchImageView(PagerActivity.this);
                }
                //画面加载

                ImageLoader.getInstance().displayImage(getImage(position), piv, AppUtils.getImageOptions(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        // The progress indicator appears at the start of each load; the success,
                        // failure and cancellation callbacks each dismiss it.
                        NetworkProgress.show(PagerActivity.this);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        NetworkProgress.dismiss();
                        AppUtils.Warning(AppUtils.getString(R.string.err_network));

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        NetworkProgress.dismiss();

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        NetworkProgress.dismiss();
                    }
                });

                // The tag stores the position as an Integer, which onPageSelected compares against
                // the selected page.
                piv.setTag(position);
                container.addView(piv);
                return piv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                PinchImageView piv = (PinchImageView) object;
                container.removeView(piv);
                viewCache.add(piv);
            }
        });
        int currentPage = Integer.parseInt(currentIndex);
        // The listener is attached after this call, so selecting the start page does not run the
        // reset loop.
        pager.setCurrentItem(currentPage);

        //切换页面时重置其他图片的缩放状态
        pager.setOnPageChangeListener(new PinchImageViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each attached child that is a PinchImageView and whose page (its tag) differs from
                // the selected position gets its zoom reset. A failing reset is printed and the
                // loop carries on.
                int childCount =pager.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View view = pager.getChildAt(i);
                    if (view != null) {
                        try {
                            if (view instanceof PinchImageView) {//判断，如果是PinchImageView的实例
                                // Both sides are Integer objects, so equals compares values; a
                                // view with no tag never matches and is reset.
                                if (!Integer.valueOf(position).equals(view.getTag())) {
                                    ((PinchImageView) view).reset();//重置缩放状态
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void back(View view) {
        this.finish();
    }

}
