/*
 * Pages a fixed list of ImageView objects in a ViewPager. instantiateItem adds the view for the
 * position to the container and returns that same view as the page key, which isViewFromObject
 * compares by identity and destroyItem removes. A null list gives zero pages.
 */
package cn.braletor.ott.education.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * @desc 功能描述:引导页适配器
 */
public class GuideRecomAdapter extends PagerAdapter {
    private ArrayList<ImageView> list;

    public GuideRecomAdapter(ArrayList<ImageView> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }


    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // An ImageView can have only one parent, so a page view added here must be removed in
        // destroyItem before the pager can add it again.
        ImageView imageView = list.get(position);
        container.addView(imageView);
        return imageView;
    }
}
