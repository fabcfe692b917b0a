/*
 * Adds no requests or logic: the constructor only passes the CommonH5Contract view and model to
 * BasePresenter.
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.mvp.contract.CommonH5Contract;

/*
 *    常见操作h5
 */
public class CommonH5Presenter extends BasePresenter<CommonH5Contract.View,CommonH5Contract.Model> implements CommonH5Contract.Presenter{
    public CommonH5Presenter(CommonH5Contract.View rootView, CommonH5Contract.Model mModel) {
        super(rootView, mModel);
    }


}
