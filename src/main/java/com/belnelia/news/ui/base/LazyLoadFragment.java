/*
 * Defers a fragment's first load until it has a view and setUserVisibleHint reports it visible.
 * onLazyLoad runs once until onDestroy resets the flags, while onUserVisible reports each switch
 * between shown and hidden after loading.
 */
package com.belnelia.news.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * 懒加载fragment。
 */
public abstract class LazyLoadFragment extends Fragment {
    private static final String TAG = LazyLoadFragment.class.getSimpleName();
    private boolean firstLoad = true;   //是否第一次加载
    private boolean viewCached = true;  //是否缓存视图
    private View lazyView;  //视图缓存
    private boolean loaded; //是否加载过

    private void resetState() {
        firstLoad = true;
        viewCached = true;
        loaded = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        resetState();
        lazyView = null;
    }

    @Override
    public void onDestroyView() {
        lazyView = null;
        super.onDestroyView();
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // For example, a page created off-screen stores its view but loads nothing, and a later
        // setUserVisibleHint(true) runs onLazyLoad and onUserVisible(true) instead. After
        // onDestroyView, a re-created view is stored again, but firstLoad stays false, so only
        // onUserVisible fires.
        if (lazyView == null) {
            lazyView = view;
            if (getUserVisibleHint()) {
                if (firstLoad) {
                    onLazyLoad();
                    firstLoad = false;
                }
                onUserVisible(true);
                loaded = true;
            }
        }
        super.onViewCreated(viewCached ? lazyView : view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (lazyView == null) {
            return;
        }
        if (firstLoad && isVisibleToUser) {
            onLazyLoad();
            firstLoad = false;
        }
        if (isVisibleToUser) {
            loaded = true;
            onUserVisible(true);
        } else if (loaded) {
            loaded = false;
            onUserVisible(false);
        }
    }


    /**
     * 懒加载方法
     */
    protected void onLazyLoad() {
    }

    /**
     * 用户可视方法
     */
    protected void onUserVisible(boolean isVisible) {
    }

}
