/*
 * Defines the MVP contract for a special topic page, where the Presenter loads SpecialData for a
 * special id through the Model's RxJava Observable and the View receives that data or an
 * ApiException.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.SpecialData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

public interface SpecialContract {

    interface View extends IView {

        void setSpecialData(SpecialData data);

        void onError(ApiException error);
    }

    interface Model extends IModel {
        Observable<SpecialData> requestSpecialData(String specalId);

    }

    interface Presenter extends IPresenter {

        public void getSpecialData(String specalId);
    }

}
