/*
 * Click callback for one course entry, passing its VerificationData.CommodityListBean.
 */
package cn.braletor.ott.education.listener;

import cn.braletor.ott.education.entity.VerificationData;

/**
 * 类描述：根据CardKey查询可以使用的课程列表按钮使用接口
 *
 **/

public interface CardKeyCourseListClickListener {

    public void clickItem(VerificationData.CommodityListBean data);
}
