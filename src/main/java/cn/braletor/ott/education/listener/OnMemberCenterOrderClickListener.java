/*
 * My-membership order click callback for payment, passing a type string, the VipRecordListData and
 * its position.
 */
package cn.braletor.ott.education.listener;

import cn.braletor.ott.education.entity.MyVipData;

/**
 * <p>
 * 类描述：我的会员点击订单跳转支付接口
 */

public interface OnMemberCenterOrderClickListener {

    public void onOrderClick(String type, MyVipData.VipRecordListData vipData,int pos);
}
