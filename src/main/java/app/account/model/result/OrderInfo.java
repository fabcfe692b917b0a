/*
 * Serializable value object for one payment order. The constructor sets every field and there are
 * no setters, so values stay as they were constructed.
 */
package app.account.model.result;

import java.io.Serializable;
import java.math.BigDecimal;

public class OrderInfo implements Serializable {
    private String productId;
    private String productName;
    private String orderNo;
    /**
     * BigDecimal keeps the amount as an exact decimal.
     */
    private BigDecimal totalAmount;
    private String currency;
    private String description;
    private String subject;
    private int productNum;
    private String remark;
    private String extra;

    public OrderInfo(String productId, String productName, String orderNo, BigDecimal totalAmount, String currency, String description, String subject, int productNum, String remark, String extra) {
        this.productId = productId;
        this.productName = productName;
        this.orderNo = orderNo;
        this.totalAmount = totalAmount;
        this.currency = currency;
        this.description = description;
        this.subject = subject;
        this.productNum = productNum;
        this.remark = remark;
        this.extra = extra;
    }

    public String getProductId() {
        return this.productId;
    }

    public String getProductName() {
        return this.productName;
    }

    public int getProductNum() {
        return this.productNum;
    }

    public String getSubject() {
        return this.subject;
    }

    public String getDescription() {
        return this.description;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public String getCurrency() {
        return this.currency;
    }

    public BigDecimal getTotalAmount() {
        return this.totalAmount;
    }

    public String getRemark() {
        return this.remark;
    }

    public String getExtra() {
        return this.extra;
    }

    /**
     * Alias of getTotalAmount that returns the same BigDecimal.
     */
    public BigDecimal getPrice() {
        return this.totalAmount;
    }

    /**
     * Alias of getProductNum.
     */
    public int getQuantity() {
        return this.productNum;
    }

    /**
     * Returns remark, so sign and remark are the same stored value.
     */
    public String getSign() {
        return this.remark;
    }
}
