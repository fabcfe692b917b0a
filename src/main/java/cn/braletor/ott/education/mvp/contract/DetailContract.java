/*
 * Contract for the detail page in which the View declares only onError, and Presenter and Model
 * add nothing to their base interfaces.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.http.exception.ApiException;

public interface DetailContract {

    interface Presenter extends IPresenter {

    }

    interface View extends IView {

        void onError(ApiException e);
    }

    interface Model extends IModel {

    }
}
