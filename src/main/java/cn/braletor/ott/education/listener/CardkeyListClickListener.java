/*
 * Click callback for the exchange-card list, passing the clicked bean and its position.
 */
package cn.braletor.ott.education.listener;

import cn.braletor.ott.education.entity.VerificationData;

/**
 * <p>
 * 类描述：兑换卡列表按钮使用接口
 */

public interface CardkeyListClickListener {

    public void listItemClick(VerificationData.CommodityListBean data,int position);
}
