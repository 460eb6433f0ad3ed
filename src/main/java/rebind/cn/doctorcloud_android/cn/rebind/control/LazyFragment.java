/*
 * A base fragment that calls lazyLoad() once its view exists and it is marked visible to the user,
 * whichever of the two happens last.
 */
package rebind.cn.doctorcloud_android.cn.rebind.control;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

/**
 * 懒加载Fragment：页面对用户可见时才调用 lazyLoad()。
 * ViewPager（FragmentPagerAdapter）用 setUserVisibleHint 告诉页面是否可见；页面在视图建好之前
 * 就可能被设为可见，这时等 onActivityCreated（视图已建好）再加载。不在ViewPager中的Fragment
 * 一直可见，视图建好后加载一次。
 */
public abstract class LazyFragment extends Fragment {

    /**
     * 视图已建好（onActivityCreated 之后，onDestroyView 之前）
     */
    private boolean isPrepared;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A visible hint that arrives before the view exists does nothing here, and
        // onActivityCreated handles it later. lazyLoad runs again each time the page turns
        // visible.
        if (isVisibleToUser && isPrepared) {
            lazyLoad();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepared = true;
        if (getUserVisibleHint()) {
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that a visibility change after the view is gone does not trigger a load.
        isPrepared = false;
    }

    /**
     * 页面变为可见时加载数据
     */
    protected abstract void lazyLoad();
}
