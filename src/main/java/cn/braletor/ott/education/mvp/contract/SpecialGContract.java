/*
 * Defines the MVP contract for another special topic page: the Model returns the whole
 * SpecialGData for a special id, while the View takes its ListInfoBean items and a title string
 * separately, or an ApiException.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.SpecialGData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

import java.util.List;

public interface SpecialGContract {

    interface View extends IView {

        void setSpecialData(List<SpecialGData.ListInfoBean> mDatas);

        void setTitleData(String title);

        void onError(ApiException error);
    }

    interface Model extends IModel {
        Observable<SpecialGData> requestSpecialData(String specalId);
    }

    interface Presenter extends IPresenter {

        public void getSpecialData(String specalId);
    }

}
