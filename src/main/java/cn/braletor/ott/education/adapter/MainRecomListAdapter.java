/*
 * Supplies one pager fragment per navigation item. Page 0 is always MyFragment, and each later
 * page is a RecommendFragment built from the code of the navigation item at that same index.
 */
package cn.braletor.ott.education.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import cn.braletor.ott.education.entity.HomeNavigationData;
import cn.braletor.ott.education.mvp.fragment.MyFragment;
import cn.braletor.ott.education.mvp.fragment.RecommendFragment;

import java.util.List;

public class MainRecomListAdapter extends FragmentStatePagerAdapter {
    private List<HomeNavigationData.NavigationItemBean> mNavList;


    public MainRecomListAdapter(FragmentManager fm,List<HomeNavigationData.NavigationItemBean> mNavList) {
        super(fm);
        this.mNavList = mNavList;
    }

    @Override
    public Fragment getItem(int i) {
        if(i==0){
            return MyFragment.newInstance();
        }else{
            return RecommendFragment.newInstance(mNavList.get(i).getCode());
        }
    }

    @Override
    public int getCount() {
        // A null navigation list gives zero pages.
        return mNavList!=null?mNavList.size():0;
    }
}
