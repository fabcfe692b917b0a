/*
 * Focus callback for the card price list, passing position, commodity id, name and per.
 */
package cn.braletor.ott.education.listener;

/**
 * 类描述：卡价格列表 焦点接口
 *
 **/

public interface CardKeyPriceFocusedListener {

    public void focusedItem(int pos, String commoditId, String commodityName, int per);
}
