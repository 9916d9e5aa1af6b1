/*
 * Pages through a fixed list of ImageView pages, adding the view for a position to the pager when
 * it is instantiated and removing that same view when it is destroyed.
 */
package com.belnelia.news.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

public class SplashAdapter extends PagerAdapter {

    private ArrayList<ImageView> pages;

    public SplashAdapter(ArrayList<ImageView> pages) {
        this.pages = pages;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pages.get(position));
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check is enough because instantiateItem returns the page view itself as the
        // key object.
        return view == object;
    }
}
