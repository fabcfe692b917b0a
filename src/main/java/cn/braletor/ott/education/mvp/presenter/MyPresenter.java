/*
 * Builds the personal page as one flat list of rows from four separate requests: play history,
 * favorites, my courses and VIP picks. Each request callback, whether it succeeds or fails, stores
 * its list, raises its done flag and calls getData. getData does nothing until all four flags are
 * set. It then lays out a leading row, a titled section for each non-empty list and an optional
 * final row, resets the shared lists and flags for the next round, and passes the rows to the
 * view. Membership info and logout go to the view on their own paths.
 */
package cn.braletor.ott.education.mvp.presenter;

import android.text.TextUtils;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.MyAllData;
import cn.braletor.ott.education.entity.MyCollectionNewData;
import cn.braletor.ott.education.entity.MyCourseData;
import cn.braletor.ott.education.entity.MyVipData;
import cn.braletor.ott.education.entity.PlayRecordData;
import cn.braletor.ott.education.entity.VipClassRecommenData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.MyContract;
import cn.braletor.ott.education.utils.dao.DaoManager;
import cn.braletor.ott.education.utils.dao.PlayRecordInfo;

import java.util.ArrayList;
import java.util.List;

public class MyPresenter extends BasePresenter<MyContract.View, MyContract.Model> implements MyContract.Presenter{
    /**
     * Done flags for the four sources. getData assembles the page only when all four are true, and
     * sets them back to false after each assembly.
     */
    private boolean historyOver = false;
    private boolean collectionOver = false;
    private boolean courseOver = false;
    private boolean vipOver = false;

    /**
     * Latest results of each source. A success replaces the list wholesale, and a failure leaves
     * it as it was. getData clears all four after each assembly, so a source that fails or is
     * skipped adds no section that round.
     */
    private List<PlayRecordData.PlayHitstorysBean> mPlayHitstorysBeans = new ArrayList<>();
    private List<MyCollectionNewData.FavoriteListBean> mProductListBeans = new ArrayList<>();
    private List<MyCourseData> myCourseDatas = new ArrayList<>();
    private List<VipClassRecommenData.VipRecommenData> mVipRecommenData = new ArrayList<>();

    public MyPresenter(MyContract.View mRootView, MyContract.Model mModel) {
        super(mRootView, mModel);
    }

    @Override
    public void goMyVip() {
        // Membership info goes straight to the view and takes no part in the four-flag assembly.
        mModel.requestMyVip().as(bindLifecycle()).subscribe(new Observer<MyVipData>() {
            @Override
            public void onSuccess(MyVipData myVipData) {
                mRootView.setMyVip(myVipData);
            }

            @Override
            public void onFail(ApiException e) {

            }
        });
    }

    @Override
    public void goAllPlayHistory(boolean over) {
        // Passing over=true marks history as done without a request and without calling getData.
        // The page is then built when another source finishes last. The list stays as construction
        // or the last assembly left it, which is empty.
        if(over){
            historyOver = true;
            return;
        }
        mModel.requestAllPlayHistory().as(bindLifecycle()).subscribe(new Observer<List<PlayRecordData.PlayHitstorysBean>>() {
            @Override
            public void onSuccess(List<PlayRecordData.PlayHitstorysBean> playRecordData) {
                // The flag is raised before the list is replaced and getData is called, so the
                // check inside getData already counts this source as finished.
                historyOver = true;
                mPlayHitstorysBeans.clear();
                mPlayHitstorysBeans.addAll(playRecordData);

                getData();
            }

            @Override
            public void onFail(ApiException e) {
                // A failure still counts as done, so one failed source cannot hold back the page.
                // The list stays empty and its section is left out.
                historyOver = true;
                getData();
            }
        });
    }

    @Override
    public void goAllCollection(boolean over) {
        // Same skip rule as goAllPlayHistory: the flag is raised with no request and no getData
        // call.
        if(over){
            collectionOver = true;
            return;
        }
        mModel.requestAllCollection().as(bindLifecycle()).subscribe(new Observer<List<MyCollectionNewData.FavoriteListBean>>() {
            @Override
            public void onSuccess(List<MyCollectionNewData.FavoriteListBean> myCollectionData) {
                collectionOver = true;
                mProductListBeans.clear();
                mProductListBeans.addAll(myCollectionData);
                getData();
            }

            @Override
            public void onFail(ApiException e) {
                collectionOver = true;
                getData();
            }
        });
    }

    @Override
    public void goMyCourse(boolean over) {
        if(over){
            courseOver = true;
            return;
        }
        mModel.requestMyCourse().as(bindLifecycle()).subscribe(new Observer<List<MyCourseData>>() {
            @Override
            public void onSuccess(List<MyCourseData> my_course_datas) {
                courseOver = true;
                myCourseDatas.clear();
                myCourseDatas.addAll(my_course_datas);
                getData();
            }

            @Override
            public void onFail(ApiException e) {
                courseOver = true;
                getData();
            }
        });
    }

    @Override
    public void goVIPCurriculumList() {
        mModel.requestVIPCurriculumList().as(bindLifecycle()).subscribe(new Observer<VipClassRecommenData>() {
            @Override
            public void onSuccess(VipClassRecommenData vipClassRecommenData) {
                vipOver = true;
                mVipRecommenData.clear();
                // Only the listInfo part of the response is kept as this source's rows.
                mVipRecommenData.addAll(vipClassRecommenData.getListInfo());
                getData();
            }

            @Override
            public void onFail(ApiException e) {
                vipOver = true;
                getData();
            }
        });
    }

    @Override
    public void goExitLogin() {
        // Local play records are deleted before the logout request is sent, so they are gone
        // whether or not the server call succeeds.
        DaoManager.getInstance().deleteAll(PlayRecordInfo.class);
        // The second argument is the current time in milliseconds as a decimal string.
        mModel.requestExitLogin(AppConstant.macAddress, "" + System.currentTimeMillis(), AppConstant.hqhy_exteranlId).as(bindLifecycle()).subscribe(new Observer<String>() {
            @Override
            public void onSuccess(String string) {
                mRootView.setExitState();
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.LOGIN_REQUEST_EXIT);
                mRootView.onError(e);
                // setExitState also runs on failure, after the error is reported, so the view
                // leaves the logged-in state either way.
                mRootView.setExitState();
            }
        });
    }

    /**
     * Rows come in a fixed order: one leading type "0" row, then history, favorites, courses and
     * VIP picks. Each section has a type "1" title row followed by type "2" tiles, and each
     * section uses its own row value. For example, two history entries and nothing else give the
     * leading row, a title, two tiles with coursePoint 0 and 1, and a trailing tile with
     * coursePoint 2. That is five rows before the optional token row.
     */
    public void getData(){
        // Returns without effect until all four sources are done, so calls from the first three
        // callbacks of a round change nothing.
        if(historyOver&&vipOver&&collectionOver&&courseOver){
            List<MyAllData> allDatas = new ArrayList<>();
            MyAllData myAllData = new MyAllData();
            myAllData.setShowType("0");
            myAllData.setRow(0);
            allDatas.add(myAllData);
            if(mPlayHitstorysBeans.size()>0){
                MyAllData myAllData1 = new MyAllData();
                myAllData1.setShowType("1");
                myAllData1.setShowName("播放记录");
                myAllData1.setRow(-2);
                allDatas.add(myAllData1);
                // The loop runs one past the list size. The extra pass, the else branch, adds a
                // trailing tile whose action opens the full play history.
                for (int j = 0; j < mPlayHitstorysBeans.size() + 1; j++) {
                    MyAllData allData = new MyAllData();
                    allData.setShowType("2");
                    allData.setRow(3);

                    if(j<mPlayHitstorysBeans.size()){
                        allData.setAction("OPEN_DETAIL");
                        allData.setPosterUrl(mPlayHitstorysBeans.get(j).getPictureUrl());
                        allData.setCode(mPlayHitstorysBeans.get(j).getProductCode());
                        allData.setShowName(mPlayHitstorysBeans.get(j).getSeriesName());
                        allData.setShowImageType("0");
                        // coursePoint holds the tile's index within its section. The trailing tile
                        // gets the list size, one past the last entry.
                        allData.setCoursePoint(j);
                        allData.setSeriesCode(mPlayHitstorysBeans.get(j).getSeriesCode());
                    }else{
                        allData.setPosterUrl("");
                        allData.setAction("OPEN_PLAY_HISTORY");
                        allData.setCode("");
                        allData.setShowName("");
                        allData.setShowImageType("1");
                        allData.setCoursePoint(mPlayHitstorysBeans.size());
                        allData.setSeriesCode("EDU_PC_REC_MORE");
                    }

                    allDatas.add(allData);
                }
            }
            if(mProductListBeans.size()>0){
                MyAllData myAllData2 = new MyAllData();
                myAllData2.setShowType("1");
                myAllData2.setShowName("我的收藏");
                myAllData2.setRow(-2);
                allDatas.add(myAllData2);
                // Favorites use the same size-plus-one pattern, with the trailing tile opening the
                // favorites list. seriesCode here comes from the item code.
                for (int j = 0; j < mProductListBeans.size() + 1; j++) {
                    MyAllData allData = new MyAllData();
                    allData.setShowType("2");
                    allData.setRow(4);

                    if(j<mProductListBeans.size()){
                        allData.setPosterUrl(mProductListBeans.get(j).getPictureUrl());
                        allData.setAction("OPEN_DETAIL");
                        allData.setCode(mProductListBeans.get(j).getProductCode());
                        allData.setShowName(mProductListBeans.get(j).getProductName());
                        allData.setShowImageType("0");
                        allData.setCoursePoint(j);
                        allData.setSeriesCode(mProductListBeans.get(j).getItemCode());
                    }else{
                        allData.setPosterUrl("");
                        allData.setAction("OPEN_FAVOR");
                        allData.setCode("");
                        allData.setShowName("");
                        allData.setShowImageType("2");
                        allData.setCoursePoint(mProductListBeans.size());
                        allData.setSeriesCode("EDU_PC_FAV_MORE");
                    }

                    allDatas.add(allData);
                }
            }
            if(myCourseDatas.size()>0){
                MyAllData myAllData3 = new MyAllData();
                myAllData3.setShowType("1");
                myAllData3.setShowName("我的课程");
                myAllData3.setRow(-2);
                allDatas.add(myAllData3);
                // Courses use the asset code for both code and seriesCode, and the asset's second
                // picture as the poster.
                for (int j = 0; j < myCourseDatas.size() + 1; j++) {
                    MyAllData allData = new MyAllData();
                    allData.setShowType("2");
                    allData.setRow(5);

                    if(j<myCourseDatas.size()){
                        allData.setPosterUrl(myCourseDatas.get(j).getAssetPicture2());
                        allData.setAction("OPEN_DETAIL");
                        allData.setCode(myCourseDatas.get(j).getAssetCode());
                        allData.setShowName(myCourseDatas.get(j).getAssetName());
                        allData.setShowImageType("0");
                        allData.setCoursePoint(j);
                        allData.setSeriesCode(myCourseDatas.get(j).getAssetCode());
                    }else{
                        allData.setPosterUrl("");
                        allData.setAction("OPEN_MY_COURSE");
                        allData.setCode("");
                        allData.setShowName("");
                        allData.setShowImageType("3");
                        allData.setCoursePoint(myCourseDatas.size());
                        allData.setSeriesCode("EDU_PC_WDKC_MORE");
                    }

                    allDatas.add(allData);
                }
            }
            if(mVipRecommenData.size()>0){
                MyAllData myAllData4 = new MyAllData();
                myAllData4.setShowType("1");
                myAllData4.setShowName("VIP精选课程");
                myAllData4.setRow(-2);
                allDatas.add(myAllData4);
                // VIP picks loop exactly size times, so this section has no trailing tile.
                for (int j = 0; j < mVipRecommenData.size(); j++) {
                    MyAllData allData = new MyAllData();
                    allData.setShowType("2");
                    allData.setRow(6);

                    if(j<mVipRecommenData.size()){
                        allData.setPosterUrl(mVipRecommenData.get(j).getPictureurl1());
                        allData.setAction("OPEN_DETAIL");
                        allData.setShowName(mVipRecommenData.get(j).getName());
                        allData.setCode(mVipRecommenData.get(j).getCode());
                        allData.setShowImageType("0");
                        allData.setCoursePoint(j);
                        allData.setSeriesCode(mVipRecommenData.get(j).getCode());
                    }

                    allDatas.add(allData);
                }
            }
            // A type "3" row is appended last only when a token is set, so it depends on login
            // state rather than on the fetched data.
            if(!TextUtils.isEmpty(AppConstant.hqhy_token)){
                MyAllData myAllData5 = new MyAllData();
                myAllData5.setShowType("3");
                allDatas.add(myAllData5);
            }
            // Clearing the lists and flags means the next round starts empty and needs all four
            // sources to report again. allDatas is a new list, so this clearing leaves the rows
            // just built intact.
            mPlayHitstorysBeans.clear();
            mProductListBeans.clear();
            mVipRecommenData.clear();
            myCourseDatas.clear();
            historyOver = collectionOver = courseOver = vipOver = false;
            mRootView.setAllData(allDatas);
        }
    }
}
