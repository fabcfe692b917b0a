/*
 * Holds the full detail of one order as private fields, each with a plain getter and setter that
 * neither checks, converts nor defaults its value. An unset String field therefore reads as null,
 * and an unset int reads as 0. Fees, times, policy and coupon data sit side by side with no rule
 * tying them together. A caller that fills one related field must fill the others itself.
 */
package cn.braletor.ott.education.entity;

public class OrderDetailData {

    private String assetCode;
    /**
     * Kept as a raw int with no codes defined in this class; its meaning depends entirely on
     * whoever fills it.
     */
    private int chargeType1;
    /**
     * All time fields, this one included, are unparsed Strings with no format check, so string
     * order matches time order only if every value uses one fixed format.
     */
    private String createTime;
    private String orderCode;
    private String teacherName;
    private String assetName;
    private String externalTransactionId;
    private String externalUserId;
    private String payTime;
    private String policyCode;
    /**
     * Numeric policy type stored beside the String policyCode and policyName; none of the three is
     * derived from another.
     */
    private int policyType;
    private String policyName;
    private String refundTime;
    private String preTime;
    private String payAccountNo ;// 麒麟优惠券码
    private String couponDictionaryName ;// 麒麟优惠券名称
    /**
     * Kept apart from the int payType below; setting either leaves the other unchanged, so both
     * must be set for them to agree.
     */
    private String payTypeStr;//支付类型
    /**
     * An int field starts at 0, so an order built without setting this reads as having no coupon.
     */
    private int couponDenomination;//优惠券面额 0=无优惠券 ，1=可用优惠券
    /**
     * The three fee fields are independent: with originalFee 100 and discountFee 20, payFee stays
     * 0 until it is set to 80 explicitly, since nothing here computes or checks it.
     */
    private int originalFee;
    private int discountFee;
    private int payFee;
    private int payType;
    /**
     * Starts at 0, so a detail object whose status was never set reads as the success code.
     */
    private int status; // 订单状态 0:成功 1表示购买


    public String getPayTypeStr() {
        return payTypeStr;
    }

    public void setPayTypeStr(String payTypeStr) {
        this.payTypeStr = payTypeStr;
    }

    public String getAssetCode() {
        return assetCode;
    }

    public void setAssetCode(String assetCode) {
        this.assetCode = assetCode;
    }

    public int getChargeType1() {
        return chargeType1;
    }

    public void setChargeType1(int chargeType1) {
        this.chargeType1 = chargeType1;
    }

    public String getPolicyCode() {
        return policyCode;
    }

    public void setPolicyCode(String policyCode) {
        this.policyCode = policyCode;
    }

    public String getPolicyName() {
        return policyName;
    }

    public void setPolicyName(String policyName) {
        this.policyName = policyName;
    }

    public int getPolicyType() {
        return policyType;
    }

    public void setPolicyType(int policyType) {
        this.policyType = policyType;
    }

    public int getCouponDenomination() {
        return couponDenomination;
    }

    public void setCouponDenomination(int couponDenomination) {
        this.couponDenomination = couponDenomination;
    }

    public String getCouponDictionaryName() {
        return couponDictionaryName;
    }

    public void setCouponDictionaryName(String couponDictionaryName) {
        this.couponDictionaryName = couponDictionaryName;
    }

    public String getPayAccountNo() {
        return payAccountNo;
    }

    public void setPayAccountNo(String payAccountNo) {
        this.payAccountNo = payAccountNo;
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

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getExternalUserId() {
        return externalUserId;
    }

    public void setExternalUserId(String externalUserId) {
        this.externalUserId = externalUserId;
    }

    public String getExternalTransactionId() {
        return externalTransactionId;
    }

    public void setExternalTransactionId(String externalTransactionId) {
        this.externalTransactionId = externalTransactionId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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
}
