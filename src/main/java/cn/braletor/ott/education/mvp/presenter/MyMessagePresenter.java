/*
 * Loads one page of messages and reports a status change for a message, forwarding each result to
 * the view. Each failure goes to the view's onError without an error name. Both requests are bound
 * to the presenter lifecycle.
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.MyMessageData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.MyMessageContract;

import java.util.List;

public class MyMessagePresenter extends BasePresenter<MyMessageContract.View, MyMessageContract.Model>
        implements MyMessageContract.Presenter {

    public MyMessagePresenter(MyMessageContract.View rootView, MyMessageContract.Model model) {
        super(rootView, model);
    }

    /**
     * currPage and pageSize go to the model unchanged. An empty page is passed to the view as it
     * is, since there is no empty check here.
     */
    @Override
    public void goMessageData(int currPage, int pageSize) {
        mModel.requestMessageData(currPage, pageSize).as(bindLifecycle()).subscribe(new Observer<List<MyMessageData>>() {
            @Override
            public void onSuccess(List<MyMessageData> data) {
                mRootView.setMyMessage(data);
            }

            @Override
            public void onFail(ApiException e) {
                mRootView.onError(e);
            }
        });
    }

    /**
     * Because neither failure carries an error name, the view's onError cannot tell a failed
     * status report from a failed page load by tag.
     */
    @Override
    public void goReportMsgStatus(String id, String deprecatedMsg) {
        mModel.requestReportMsgStatus(id, deprecatedMsg).as(bindLifecycle()).subscribe(new Observer<String>() {
            @Override
            public void onSuccess(String data) {
                mRootView.setMessageStatus(data);
            }

            @Override
            public void onFail(ApiException e) {
                mRootView.onError(e);
            }
        });
    }
}
