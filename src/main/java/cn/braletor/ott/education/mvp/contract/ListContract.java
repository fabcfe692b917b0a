/*
 * Defines the interfaces for the category list screen. The Model loads category menus, a paged
 * item list and child categories. The Presenter drives list loading, two menu levels, an RxBus
 * registration and timer methods, and the View renders lists and moves focus or refreshes by an
 * int position. getCorrespondingCategoryData is the one Presenter method that returns data, so
 * callers can read child categories directly instead of waiting for a View callback.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.ChildCategoryData;
import cn.braletor.ott.education.entity.ListData;
import cn.braletor.ott.education.entity.ListMenusDealInfo;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

import java.util.List;

public interface ListContract {
    interface Model extends IModel {
        Observable<ListMenusDealInfo> requestCategory(String categoryId);

        /**
         * page comes before pageSize, the same order as in Presenter.getMovieListData.
         */
        Observable<List<ListData.ListInfoBean>> requestListData(String categoryId, int page, int pageSize);

        Observable<List<ChildCategoryData>> requestChildCategory(String categoryId, int supSize);
    }

    interface Presenter extends IPresenter {
        void getMovieListData(String categoryId, int page, int pageSize);

        void timerRequestRn(int pageNum, String categoryId);

        void getCategoryData(String categoryId);

        void registeRxBus();

        void getOneMenuData(String categoryId);

        void getTwoMenuData(String categoryId);

        /**
         * Returns a List synchronously and takes no arguments, unlike every other method on this
         * Presenter.
         */
        List<ChildCategoryData> getCorrespondingCategoryData();

        void timerInitRn();
    }

    interface View extends IView {
        void setMovieListData(List<ListData.ListInfoBean> listData);

        void setMenusDealInfo(ListMenusDealInfo listMenusDealInfo);

        void setOneCategoryData(List<ChildCategoryData> categoryData);

        void setTwoCategoryData(List<ChildCategoryData> categoryDataTemp);

        void initUI();

        /**
         * Both this method and refreshUI take an int position named targetPosition.
         */
        void letTargetViewFocused(int targetPosition);

        void refreshUI(int targetPosition);

        void onError(ApiException e);
    }
}
