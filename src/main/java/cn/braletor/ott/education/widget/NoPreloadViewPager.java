package cn.braletor.ott.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;

/**
 * 不预加载的 ViewPager：只创建当前页，切换时销毁上一页，由导航栏切换页面
 */

public class NoPreloadViewPager extends FrameLayout {

    private PagerAdapter mAdapter;
    private int mCurItem = -1;
    private Object mCurObject;

    public NoPreloadViewPager(Context context) {
        super(context);
    }

    public NoPreloadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null && mCurObject != null) {
            mAdapter.startUpdate(this);
            mAdapter.destroyItem(this, mCurItem, mCurObject);
            mAdapter.finishUpdate(this);
        }
        mAdapter = adapter;
        mCurItem = -1;
        mCurObject = null;
        setCurrentItem(0);
    }

    public void setCurrentItem(int item) {
        if (mAdapter == null || item == mCurItem || item < 0 || item >= mAdapter.getCount()) {
            return;
        }
        mAdapter.startUpdate(this);
        Object newObject = mAdapter.instantiateItem(this, item);
        mAdapter.setPrimaryItem(this, item, newObject);
        if (mCurObject != null) {
            mAdapter.destroyItem(this, mCurItem, mCurObject);
        }
        mCurItem = item;
        mCurObject = newObject;
        mAdapter.finishUpdate(this);
    }
}
