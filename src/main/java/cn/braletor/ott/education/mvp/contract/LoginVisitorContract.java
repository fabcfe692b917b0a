/*
 * Defines empty visitor-login interfaces; the Model, Presenter and View add nothing to IModel,
 * IPresenter and IView.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;

public interface LoginVisitorContract {
    interface Model extends IModel {

    }

    interface Presenter extends IPresenter {

    }

    interface View extends IView {

    }
}
