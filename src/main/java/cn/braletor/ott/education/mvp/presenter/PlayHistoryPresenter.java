/*
 * Loads play history from the server and keeps a local database copy as a fallback. A successful
 * load shows the list, then replaces the whole local table with it on the io scheduler. A failed
 * load reads the local table instead and shows it, reporting the original error only when the
 * table is empty. Deleting one record goes only to the server, while deleting all clears the local
 * table first and then asks the server.
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.PlayRecordData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.PlayHistoryContract;
import cn.braletor.ott.education.utils.dao.DaoManager;
import cn.braletor.ott.education.utils.dao.PlayRecordInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PlayHistoryPresenter extends BasePresenter<PlayHistoryContract.View, PlayHistoryContract.Model> implements PlayHistoryContract.Presenter {

    public PlayHistoryPresenter(PlayHistoryContract.View rootView, PlayHistoryContract.Model mModel) {
        super(rootView, mModel);
    }


    @Override
    public void getAllPlayHistory(int pn, int ps) {
        mModel.requestAllPlayHistory(pn,ps).as(bindLifecycle()).subscribe(new Observer<List<PlayRecordData.PlayHitstorysBean>>() {
            @Override
            public void onSuccess(List<PlayRecordData.PlayHitstorysBean> playHitstorysBeanList) {
                // The view is updated before the cache rewrite is started, so the screen does not
                // wait on the database.
                mRootView.setAllPlayHistory(playHitstorysBeanList);
                setDBPlayHistoryData(playHitstorysBeanList);
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.CENTER_REQUEST_HISTORYDATA);
                // The request name is set before falling back, so if the local table is empty the
                // view's error still names this request.
                setNodataPlayHistory(e);
            }
        });
    }

    /**
     * 根据接口返回值设置本地播放记录
     * @param list
     */
    private void  setDBPlayHistoryData(List<PlayRecordData.PlayHitstorysBean> list) {
        // Runs the whole rewrite on an io thread. The emitter never emits, and this chain is not
        // wrapped by bindLifecycle.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                // The table is cleared before inserting, so afterwards it holds only the latest
                // server list, not a merge. A list of 5 items leaves exactly 5 rows.
                DaoManager.getInstance().deleteAll(PlayRecordInfo.class);
                List<PlayRecordInfo> mPlayRecordList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    PlayRecordData.PlayHitstorysBean mPlayHitstorysBean = list.get(i);
                    String pictureUrl = mPlayHitstorysBean.getPictureUrl();
                    String productCode = mPlayHitstorysBean.getProductCode();
                    // seriesName is stored in the record's productName field, and
                    // setNodataPlayHistory maps it back to seriesName.
                    String productName =  mPlayHitstorysBean.getSeriesName();
                    mPlayRecordList.add(new PlayRecordInfo(pictureUrl,productCode,productName));
                }
                DaoManager.getInstance().insertMultPlayRecordInfo(mPlayRecordList);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    private void setNodataPlayHistory(ApiException e) {
        Observable.create(new ObservableOnSubscribe<List<PlayRecordData.PlayHitstorysBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<PlayRecordData.PlayHitstorysBean>> emitter) throws Exception {
                List<PlayRecordInfo> mList = DaoManager.getInstance().queryPlayRecordInfo();
                // A null or empty table falls through to the original server error instead of
                // showing an empty list.
                if(mList != null && mList.size() != 0) {
                    List<PlayRecordData.PlayHitstorysBean> historysBeans = new ArrayList<>();
                    // Records are read last to first, so stored rows A, B, C are shown as C, B, A.
                    for (int i = mList.size() - 1; i >=0 ; i--) {
                        PlayRecordInfo playRecordInfo = mList.get(i);
                        PlayRecordData.PlayHitstorysBean playHitstorysBean = new PlayRecordData.PlayHitstorysBean();
                        playHitstorysBean.setSeriesName(playRecordInfo.getProductName());
                        playHitstorysBean.setPictureUrl(playRecordInfo.getPicUrl());
                        playHitstorysBean.setProductCode(playRecordInfo.getProductCode());
                        historysBeans.add(playHitstorysBean);
                    }
                    emitter.onNext(historysBeans);
                }else{
                    // Emitted on the io thread and delivered on the main thread because of
                    // observeOn.
                    emitter.onError(e);
                }

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<PlayRecordData.PlayHitstorysBean>>() {
            @Override
            public void onSuccess(List<PlayRecordData.PlayHitstorysBean> playHitstorysBeanList) {
                mRootView.setAllPlayHistory(playHitstorysBeanList);
            }

            @Override
            public void onFail(ApiException e) {
                mRootView.onError(e);
            }
        });
    }

    @Override
    public void requestDelate(String app, String apptype, String systemcode, String version, String seriesCode, String productCode) {
        // Only the server record is removed. The local cache keeps the entry until the next
        // successful load rewrites the table.
        mModel.getDelete(app,apptype,systemcode,version,seriesCode,productCode).as(bindLifecycle()).subscribe(new Observer<String>() {
            @Override
            public void onSuccess(String s) {
                mRootView.setDeletePlayHistory(s);
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.CENTER_REQUEST_ADDORCANCELHISTORY);
                mRootView.onError(e);
            }
        });
    }

    @Override
    public void requestDelateAll(String app, String apptype, String systemcode, String version, String productCode) {
        // Runs synchronously on the calling thread before the server request, so the local cache
        // is empty even if the server call then fails.
        DaoManager.getInstance().deleteAll(PlayRecordInfo.class);
        mModel.getDeleteAll(app,apptype,systemcode,version,productCode).as(bindLifecycle()).subscribe(new Observer<String>() {
            @Override
            public void onSuccess(String s) {
                mRootView.setDeleteAllPlayHistory(s);
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.CENTER_REQUEST_CANCELALLHISTORY);
                mRootView.onError(e);
            }
        });
    }
}
