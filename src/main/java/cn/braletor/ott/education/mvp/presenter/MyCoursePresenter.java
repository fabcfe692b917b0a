/*
 * Loads the user's courses and shows them in the view. A null or empty list is reported through
 * onError with a null exception, which is the same callback that receives real request failures.
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.MyCourseData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.MyCourseContract;

import java.util.List;

public class MyCoursePresenter extends BasePresenter<MyCourseContract.View, MyCourseContract.Model>
        implements MyCourseContract.Presenter {

    public MyCoursePresenter(MyCourseContract.View rootView, MyCourseContract.Model model) {
        super(rootView, model);
    }

    @Override
    public void goMyCourse() {
        mModel.requestMyCourse().as(bindLifecycle()).subscribe(new Observer<List<MyCourseData>>() {
            @Override
            public void onSuccess(List<MyCourseData> data) {
                // The view's onError must accept null, which here means there are no courses
                // rather than that the request failed.
                if (data != null && data.size() > 0) {
                    mRootView.setMyCourse(data);
                } else {
                    mRootView.onError(null);
                }
            }

            @Override
            public void onFail(ApiException e) {
                mRootView.onError(e);
            }
        });
    }
}
