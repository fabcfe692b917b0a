/*
 * Click callback for the video package list, passing name, order id, perid and the
 * PackagePriceListBean.
 */
package cn.braletor.ott.education.listener;

import cn.braletor.ott.education.entity.OrderPricesData;

/**
 * <p/>
 * 类描述：视频包列表 按钮接口
 */

public interface PackageClickListener {

    public void clickItem(String name, String orderId, int perid, OrderPricesData.PackagePriceListBean priceListBean);
}
