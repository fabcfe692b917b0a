/*
 * Loads the home recommendation rows and order prices over the remote API, and turns the
 * recommendation rows into one flat list of content cells for the UI. requestRecommendData fetches
 * the data and unwraps it through ServerResultFunc. dealRemdData then walks the rows of the first
 * block and keeps those whose width/height pair isAdd accepts. For each kept row, dealRowRecm
 * trims or pads it to a fixed cell count and stamps size and row number on every cell. Both
 * requests pass errors to HttpResultFunc, run on the IO scheduler and deliver results on the
 * Android main thread.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.HomeRecommendData;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.BmsServerResultFunc;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.RecomFrgContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class RecomFrgModel extends BaseModel implements RecomFrgContract.Model {

    @Override
    public Observable<List<HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean>> requestRecommendData(String pageCode) {
        // The unwrapped response is flattened by dealRemdData inside the stream, so the reshaping
        // runs on the IO thread before results are observed on the main thread.
        return RemoteDataSource.getInstance().Apiservice().getHomeRecommendInfo(AppConstant.comboCode,pageCode,AppConstant.extraInformation)
                .map(new ServerResultFunc<>())
                .map(response -> dealRemdData(response.getRemdList()))
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<OrderPricesData> requestOrderPriceList(String productCode, String orderProductCode, String bizTypeStr) {
        // The last argument is the fixed string "0", and this reply is unwrapped with
        // BmsServerResultFunc rather than ServerResultFunc.
        return RemoteDataSource.getInstance().Apiservice()
                .getOrderPricesData(AppConstant.comboCode,AppConstant.serviceGroupCode,productCode,orderProductCode,bizTypeStr,"0")
                .map(new BmsServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 处理数据源，按照规定格式组装起来，优化UI界面
     * @param remdList  List<HomeRecommendData.RemdListBean>
     * @return  List<HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean>
     */
    private List<HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean> dealRemdData(List<HomeRecommendData.RemdListBean> remdList){
        // The result stays empty when the response has no blocks or the first block has no rows;
        // only the first element of remdList is ever read.
        List<HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean> remdDataList = new ArrayList<>();
        if (remdList != null && remdList.size() > 0){
            // Counts accepted rows only, starting from -1 so the first accepted row gets index 0.
            // Skipped rows do not advance it, so row numbers stay consecutive: rows A (width 999),
            // B (405), C (850) give B row 0 and C row 1.
            int index = -1;
            List<HomeRecommendData.RemdListBean.RemmendListBean> dataList = remdList.get(0).getRemmendList();
            if (dataList != null && dataList.size() > 0){
                for (int i = 0; i < dataList.size(); i++) {
                    HomeRecommendData.RemdListBean.RemmendListBean dataBean = dataList.get(i);
                    // A row is taken only if it has at least one cell and a size isAdd recognizes;
                    // its cells from dealRowRecm are appended in row order.
                    if (dataBean.getContentList().size() > 0 && isAdd(dataBean)){
                        index ++;
                        remdDataList.addAll(dealRowRecm(dataBean,index));
                    }
                }
            }
        }
        return remdDataList;
    }

    /**
     * 判断是是否需要集合
     */
    public boolean isAdd(HomeRecommendData.RemdListBean.RemmendListBean model) {

        // Accepts exactly the sizes that dealRowRecm maps to a nonzero cell count: width 257 only
        // with height 375 or 376, the other listed widths with any height. Example: 257x380
        // returns false, 405x10 returns true.
        int itemHeight = model.getHeight();
        int itemWidth = model.getWidth();

        if (itemWidth == 200
                || itemWidth == 405
                || itemWidth == 553
                || itemWidth == 850
                || itemWidth == 1740
                || itemWidth == 256
                || (itemWidth == 257 && (itemHeight == 375 || itemHeight == 376))) {
            return true;
        }

        return false;
    }

    /**
     * 对每种类型item进行处理，若个数小于约定数则不足部分用空数据填充，若多于约定数，则去除多余部分
     *
     * @param dataListRemod 原始数据
     * @param row           第几行
     * @return nlist        返回处理后的数据
     */
    private List<HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean> dealRowRecm(HomeRecommendData.RemdListBean.RemmendListBean dataListRemod, int row) {
        // Cells are appended to nlist in order, preceded by a title cell for every row but row 0
        // when the row name is non-empty; a null or empty content list yields an empty result.
        List<HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean> nlist = new ArrayList<>();
        List<HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean> list = dataListRemod.getContentList();
        int itemHeight = dataListRemod.getHeight();
        int itemWidth = dataListRemod.getWidth();
        int minCount = 0;
        // Maps the row width to the number of cells the row must hold; the 257 case also depends
        // on height, and unmatched sizes leave minCount at 0.
        switch (itemWidth) {
            case 200:
                minCount = 6;
                break;
            case 256:
                minCount = 6;
                break;
            case 405:
                minCount = 4;
                break;
            case 553:
                minCount = 3;
                break;
            case 850:
                minCount = 2;
                break;
            case 1740:
                minCount = 1;
                break;
            default:
                if (itemWidth == 257) {
                    if (itemHeight == 375) {
                        minCount = 6;
                    } else if (itemHeight == 376) {
                        minCount = 5;
                    }
                }
                break;
        }
        if (list != null && list.size() > 0) {
            if (list.size() > minCount) {
                // Keeps only the first minCount cells, e.g. 6 cells in a 405-wide row become 4.
                // subList is a view backed by the content list, so the cells updated below are the
                // same objects.
                list = list.subList(0, minCount);
            } else if (list.size() < minCount) {
                // Number of placeholder cells needed, e.g. a 553-wide row with 1 cell gets 2
                // placeholders flagged with setNewCreate(true); they are added to the list
                // returned by getContentList.
                int aa = minCount - list.size();
                for (int i = 0; i < aa; i++) {
                    HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean contentListNewEntity = new HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean();
                    contentListNewEntity.setNewCreate(true);
                    list.add(contentListNewEntity);
                }
            }
            String title = dataListRemod.getName();
            // Row 0 never gets a title cell; later rows get a full-width 1920 by 96 title cell
            // carrying the row name, placed ahead of their cells.
            if (row != 0) {
                if (title != null && !"".equals(title)) {
                    HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean contentListTitleEntity = new HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean();
                    contentListTitleEntity.setWidth(1920);
                    contentListTitleEntity.setHeight(96);
                    contentListTitleEntity.setName(title);
                    nlist.add(contentListTitleEntity);
                }
            }
            // Every kept or padded cell takes the row's width, height and row index, so later code
            // can size and group cells from the flat list alone.
            for (int i = 0; i < list.size(); i++) {
                HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean contentList = list.get(i);
                contentList.setWidth(itemWidth);
                contentList.setHeight(itemHeight);
                contentList.setRow(row);
                nlist.add(contentList);
            }
        }
        return nlist;
    }

}
