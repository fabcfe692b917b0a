/*
 * Coupon list click callback, given only the clicked position.
 */
package cn.braletor.ott.education.listener;

/**
 * <p>
 *     类描述：优惠券列表点击接口
 */

public interface OnCouponItemClickListener {

    public void onItemClick(int pos);
}
