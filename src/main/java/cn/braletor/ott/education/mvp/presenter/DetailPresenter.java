/*
 * Adds no requests or logic: the constructor only passes the DetailContract view and model to
 * BasePresenter.
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.mvp.contract.DetailContract;

public class DetailPresenter extends BasePresenter<DetailContract.View,DetailContract.Model> implements DetailContract.Presenter{
    public DetailPresenter(DetailContract.View rootView, DetailContract.Model mModel) {
        super(rootView, mModel);
    }

}
