/*
 * Loads the category tree and paged list content for the list screen. Each request chains the API
 * call, ServerResultFunc to unwrap the server result, a local step that reshapes or checks the
 * data, HttpResultFunc on the error path, and RxJava schedulers. That pipeline runs on the io
 * thread and delivers on the Android main thread. dealCategoryData and its two helpers locate the
 * current category code in the returned lists and decide which menu list and positions the screen
 * gets. Any ServerException thrown by these local steps travels down the same error path as
 * network failures.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.ChildCategoryData;
import cn.braletor.ott.education.entity.ListCateGoryData;
import cn.braletor.ott.education.entity.ListData;
import cn.braletor.ott.education.entity.ListMenusDealInfo;
import cn.braletor.ott.education.entity.MenuItemBean;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.exception.ServerException;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.ListContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ListModel extends BaseModel implements ListContract.Model {
    @Override
    public Observable<ListMenusDealInfo> requestCategory(final String categoryCode) {
        // The whole category tree for the service group is fetched on every call; categoryCode is
        // never sent and is only used locally to find the current position.
        return RemoteDataSource.getInstance()
                .Apiservice()
                .getCategory(AppConstant.serviceGroupCode)
                .map(new ServerResultFunc<List<ListCateGoryData>>())
                .map(new Function<List<ListCateGoryData>, ListMenusDealInfo>() {
                    @Override
                    public ListMenusDealInfo apply(List<ListCateGoryData> listCateGoryDatas) throws Exception {
                        // The map runs above observeOn, so this search runs on the io thread, not
                        // the main thread.
                        return dealCategoryData(listCateGoryDatas,categoryCode);
                    }
                })
                .onErrorResumeNext(new HttpResultFunc<ListMenusDealInfo>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<ChildCategoryData>> requestChildCategory(String parentCode, final int level) {
        return RemoteDataSource.getInstance()
                .Apiservice()
                .getChildCategory(AppConstant.serviceGroupCode, parentCode)
                .map(new ServerResultFunc<List<ChildCategoryData>>())
                .map(list -> dealMenuData(list,level))
                .onErrorResumeNext(new HttpResultFunc<List<ChildCategoryData>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<ListData.ListInfoBean>> requestListData(String menuCode, int pageNum, int pageLimit) {
        return RemoteDataSource.getInstance()
                .Apiservice()
                .getListData(AppConstant.serviceGroupCode,menuCode,""+pageNum,""+pageLimit)
                .map(new ServerResultFunc<ListData>())
                .map(data -> dealListData(data))
                .onErrorResumeNext(new HttpResultFunc<List<ListData.ListInfoBean>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 根据当前栏目code定位所在的栏目列表及位置
     */
    private ListMenusDealInfo dealCategoryData(List<ListCateGoryData> ListMenus , String currentMenuCode){
        // Starts as the current code and is replaced by the item's parent code when the match sits
        // deeper than level 2, so later lookups search for the parent.
        String temp_code = currentMenuCode;
        int childPosition = 0;
        // A value of -1 means no match yet and also tells the outer loop whether to stop.
        int level = -1;
        for (ListCateGoryData data : ListMenus) {
            List<MenuItemBean> categoryItem = data.getCategoryItem();
            for (int i = 0; i < categoryItem.size(); i++) {
                MenuItemBean itemBean = categoryItem.get(i);
                // The first matching item in list order wins; a duplicate code later in the tree
                // is ignored.
                if(temp_code.equals(itemBean.getCategoryCode())){
                    childPosition = i;
                    level = itemBean.getLevel();
                    // A level-2 match returns at once: its own list becomes the menu list and its
                    // index the parent position, and the child position is not set.
                    if(level == 2){
                        ListMenusDealInfo info = new ListMenusDealInfo();
                        List<ChildCategoryData> parentMenusList = dealMenuItemBeanToChildCategoryData(categoryItem);
                        info.setParentMenusList(parentMenusList);
                        info.setParentPosition(i);
                        return info;
                    }else if(level > 2){
                        // Climbs exactly one step. For example, code "A" at index 3 with level 3
                        // and parent "P" leaves temp_code "P" and childPosition 3 for
                        // selectRightParentMenus.
                        temp_code = itemBean.getParentCode();
                    }
                    // Stops scanning this list after the first match, so childPosition keeps that
                    // match's index.
                    break;
                }
            }
            // Ends the outer loop as soon as any list held the code.
            if(level > -1){
                break;
            }
        }
        // A level-1 match is looked up by its own code as the parent code of a child list, so the
        // screen shows that category's children.
        if(level == 1){
            return selectRightChildMenus(ListMenus,temp_code,childPosition);
        }else if(level > 2){
            return selectRightParentMenus(ListMenus, temp_code, childPosition);
        }else{
            throw new ServerException(AppConstant.DEAL_DATA_ERROR,"一级栏目为空");
        }
    }

    /**
     * 查找父栏目所在的栏目列表，返回该列表及父栏目、子栏目的位置
     * @param parentCode 父栏目的code值
     * @param childPosition 子栏目在其栏目列表中的位置
     */
    private ListMenusDealInfo selectRightParentMenus(List<ListCateGoryData> list, String parentCode, int childPosition) {
        // Scans every list in order and stops at the first item whose code equals parentCode.
        // parentPosition is that item's index, and childPosition is passed through from the
        // earlier search.
        for (ListCateGoryData data : list) {
            List<MenuItemBean> categoryItem = data.getCategoryItem();
            for (int i = 0; i < categoryItem.size();i++){
                MenuItemBean itemBean = categoryItem.get(i);
                if(parentCode.equals(itemBean.getCategoryCode())){
                    ListMenusDealInfo info = new ListMenusDealInfo();
                    info.setParent(false);
                    info.setParentPosition(i);
                    info.setChildPosition(childPosition);
                    List<ChildCategoryData> parentMenusList = dealMenuItemBeanToChildCategoryData(categoryItem);
                    info.setParentMenusList(parentMenusList);
                    return info;
                }
            }
        }
        // Thrown when no list contains the parent code.
        throw new ServerException(AppConstant.DEAL_DATA_ERROR,"一级栏目为空");
    }

    /**
     * 查找父code为parentCode的栏目列表
     * @param parentCode 父栏目的code值
     * @return 子栏目的列表信息
     */
    private ListMenusDealInfo selectRightChildMenus(List<ListCateGoryData> list, String parentCode, int childPosition){
        // Matches on the list's own parent code, not on item codes, and returns that whole list
        // with no positions set.
        for (ListCateGoryData data : list) {
            if(parentCode.equals(data.getParentCode())){
                ListMenusDealInfo info = new ListMenusDealInfo();
                List<ChildCategoryData> childrenList = dealMenuItemBeanToChildCategoryData(data.getCategoryItem());
                info.setParentMenusList(childrenList);
                return info;
            }
        }
        throw new ServerException(AppConstant.DEAL_DATA_ERROR,"一级栏目为空");
    }

    /**
     * 将MenuItemBean列表转换为ChildCategoryData列表
     */
    private List<ChildCategoryData> dealMenuItemBeanToChildCategoryData(List<MenuItemBean> list){
        // Keeps order and count, copying only each item's code and name.
        List<ChildCategoryData> newList = new ArrayList<>();
        for (MenuItemBean bean : list) {
            newList.add(new ChildCategoryData(bean.getCategoryCode(),bean.getName()));
        }
        return newList;
    }


    /**
     * 校验栏目数据，为空时抛出异常
     */
    private List<ChildCategoryData> dealMenuData(List<ChildCategoryData> childList,int level){
        // A null list and an empty list are both treated as failures.
        if(childList!=null && childList.size()>0){
            return childList;
        }else {
            // Level 1 gets the first-level message; every other level, including 0 and negatives,
            // gets the second-level one.
            if(level == 1){
                throw new ServerException(AppConstant.DEAL_DATA_ERROR,"一级栏目为空");
            }else{
                throw new ServerException(AppConstant.DEAL_DATA_ERROR,"二级栏目为空");
            }
        }
    }

    /**
     * 只处理列表数据
     */
    private List<ListData.ListInfoBean> dealListData(ListData listData){
        List<ListData.ListInfoBean> listInfo = listData.getListInfo();
        // A null or empty listInfo throws instead of returning an empty page.
        if(listInfo!=null && listInfo.size()>0){
            //在列表头部插入一个携带总数的空元素
            ListData.ListInfoBean infoBean = new ListData.ListInfoBean();
            infoBean.setCount(listData.getCount());
            // Inserts into the server's own list, so a page of 5 items comes back as 6 with the
            // count-only element first.
            listInfo.add(0,infoBean);
            return listInfo;
        }
        throw new ServerException(AppConstant.DEAL_DATA_ERROR,"列表数据为空");
    }
}
