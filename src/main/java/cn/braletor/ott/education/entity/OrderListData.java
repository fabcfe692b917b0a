/*
 * Wraps a list of order summaries, each an OrderData holding a subset of the fields in
 * OrderDetailData with the same names and types. OrderData has no payment type, policy type,
 * policy name, coupon name or external ids, so a list entry cannot stand in for a full detail. As
 * in the detail class, every accessor stores and returns values unchanged.
 */
package cn.braletor.ott.education.entity;

import java.util.List;

public class OrderListData {
    /**
     * Null until setOrderList is called; the getter then hands back that same list object, so
     * callers must null-check before iterating, and any change they make to it changes this
     * wrapper's contents.
     */
    private List<OrderData> orderList;

    public List<OrderData> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<OrderData> orderList) {
        this.orderList = orderList;
    }

    /**
     * Static nested class, so entries can be created on their own without an enclosing
     * OrderListData instance.
     */
    public static class OrderData {
        private String assetCode;
        private String createTime;
        private String teacherName;
        private String orderCode;
        private String preTime;
        private String assetName;
        private String policyCode;
        private String payTime;
        private String refundTime;//退款时间
        /**
         * Fee fields are independent ints; payFee is not derived from originalFee minus
         * discountFee, so all three must be filled from the source.
         */
        private int originalFee;
        private int discountFee;
        private int payFee;
        /**
         * Defaults to 0 when never set; chargeType1 and couponDenomination do too, and the
         * couponDenomination comment reads 0 as no coupon.
         */
        private int status;
        private int chargeType1;
        private int couponDenomination;//优惠券面额 0=无优惠券 ，1=可用优惠券

        public int getCouponDenomination() {
            return couponDenomination;
        }

        public void setCouponDenomination(int couponDenomination) {
            this.couponDenomination = couponDenomination;
        }



        /**
         * Getters carry no null handling: an unset String such as assetCode comes back as null.
         */
        public String getAssetCode() {
            return assetCode;
        }

        public void setAssetCode(String assetCode) {
            this.assetCode = assetCode;
        }

        public String getPolicyCode() {
            return policyCode;
        }

        public void setPolicyCode(String policyCode) {
            this.policyCode = policyCode;
        }

        public int getChargeType1() {
            return chargeType1;
        }

        public void setChargeType1(int chargeType1) {
            this.chargeType1 = chargeType1;
        }



        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getPayTime() {
            return payTime;
        }

        public void setPayTime(String payTime) {
            this.payTime = payTime;
        }

        public String getRefundTime() {
            return refundTime;
        }

        public void setRefundTime(String refundTime) {
            this.refundTime = refundTime;
        }
        public String getPreTime() {
            return preTime;
        }

        public void setPreTime(String preTime) {
            this.preTime = preTime;
        }
        public String getOrderCode() {
            return orderCode;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }
        public String getAssetName() {
            return assetName;
        }

        public void setAssetName(String assetName) {
            this.assetName = assetName;
        }
        public int getStatus() {
            return status;
        }
        public void setStatus(int status) {
            this.status = status;
        }
        public int getOriginalFee() {
            return originalFee;
        }
        public void setOriginalFee(int originalFee) {
            this.originalFee = originalFee;
        }
        public int getDiscountFee() {
            return discountFee;
        }
        public void setDiscountFee(int discountFee) {
            this.discountFee = discountFee;
        }
        public int getPayFee() {
            return payFee;
        }
        public void setPayFee(int payFee) {
            this.payFee = payFee;
        }
    }
}
