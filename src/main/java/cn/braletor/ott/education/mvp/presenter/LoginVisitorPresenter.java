/*
 * Connects the visitor-login view to its model through BasePresenter and adds no behaviour of its
 * own; the constructor only forwards both to the base class.
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.mvp.contract.LoginVisitorContract;

public class LoginVisitorPresenter extends BasePresenter<LoginVisitorContract.View, LoginVisitorContract.Model>
        implements LoginVisitorContract.Presenter {

    public LoginVisitorPresenter(LoginVisitorContract.View rootView, LoginVisitorContract.Model model) {
        super(rootView, model);
    }
}
