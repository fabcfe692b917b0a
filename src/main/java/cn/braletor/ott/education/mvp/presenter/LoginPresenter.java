/*
 * Fetches a login-screen wallpaper for a given position and passes the first item's URL to the
 * view, as the background or the foreground depending on that position.
 */
package cn.braletor.ott.education.mvp.presenter;

import android.text.TextUtils;

import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.WallPaperData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.LoginContract;

import java.util.List;

public class LoginPresenter extends BasePresenter<LoginContract.View, LoginContract.Model>
        implements LoginContract.Presenter {

    public LoginPresenter(LoginContract.View rootView, LoginContract.Model model) {
        super(rootView, model);
    }

    @Override
    public void getLoginWallpaper(String attrId, String cateId, int position) {
        mModel.requestLoginWallpaper(attrId, cateId, position).as(bindLifecycle()).subscribe(new Observer<WallPaperData>() {
            @Override
            public void onSuccess(WallPaperData wallPaperData) {
                List<WallPaperData.ListInfoBean> listInfoBeans = wallPaperData.getListInfo();
                // Only the first list entry is used. A null or empty list, or an empty URL, leads
                // to no view call.
                if (listInfoBeans != null && listInfoBeans.size() > 0) {
                    String url = listInfoBeans.get(0).getHttpUrl();
                    if (!TextUtils.isEmpty(url)) {
                        // Position 3 maps to the background and position 4 to the foreground. Any
                        // other position is fetched but produces no view call.
                        if (position == 3) {
                            mRootView.setLoginBgWallpaper(url);
                        } else if (position == 4) {
                            mRootView.setLoginForeWallpaper(url);
                        }
                    }
                }
            }

            // Failures are dropped here, so the view is never told that a wallpaper request
            // failed.
            @Override
            public void onFail(ApiException e) {

            }
        });
    }
}
