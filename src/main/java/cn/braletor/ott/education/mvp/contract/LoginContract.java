/*
 * Defines the interfaces for the login page wallpaper. The single Model call emits one
 * WallPaperData, but the View takes two separate URL Strings, one foreground and one background.
 * This View has no onError method.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.WallPaperData;

import io.reactivex.Observable;

public interface LoginContract {
    interface Model extends IModel {
        Observable<WallPaperData> requestLoginWallpaper(String appId, String channelId, int categoryId);
    }

    interface Presenter extends IPresenter {
        void getLoginWallpaper(String appId, String channelId, int categoryId);

    }

    interface View extends IView {
        void setLoginForeWallpaper(String wallPaperUrl);
        void setLoginBgWallpaper(String bgWallPaperUrl);
    }
}
