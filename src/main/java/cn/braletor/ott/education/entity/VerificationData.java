/*
 * Models a verification result made of bind and more flags, an asset type, a result status, and
 * two lists: commodities and assets, where each asset carries its own list of policies. The outer
 * class and all three nested beans implement Serializable, because Java serialization needs every
 * nested bean reachable from the root to be Serializable as well. A few getters replace missing
 * data with an empty string or a fresh empty list. The rest return fields exactly as stored, so
 * whether a null check is needed depends on which getter is used.
 */
package cn.braletor.ott.education.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VerificationData implements Serializable{

    /**
     * bind (boolean, optional): ,
     * more (boolean, optional): ,
     * assetType (integer, optional): [1：教辅教育，素材2：微知库，创新3：幼升小4：电视教育 。-]
     * groupCode (string, optional): ,
     * groupName (string, optional): ,
     * materialCode (string, optional): ,
     * materialName (string, optional): ,
     * resultStatus (integer, optional): //0 成功，2 无需轮询 //其
     * 余为失败1 失败，3 重复获取失败或不正确，4 参数错误，5 区域不在授权范围内，6 盒子未激活，7 远程接口异常 ，8 验证码超时，9 验证码不正确，10 曾经使用过其他的验证码 ，11
     * 订单已过期，12 其他错误 ，13 用户不是VIP用户
     */


    /**
     * bind : true
     * more : true
     * assetType : 1
     * resultStatus: 0
     * commodityList : [{"commodityCode":"10000002","commodityName":"汇博课包B","pic1":"pic2","pic2":"pic3","policyName":"套餐A","policyCode":"1"}]
     * assetList : [{"assetCode":"20","pic1":"课包图片","assetName":"衍式提优（五年级）","pic2":"pic2","policyList":[{"policyName":"套餐A","policyCode":"1","duration":"1","chargeType2":"1"}]}]
     */

    private boolean isMore;
    /**
     * isBind and isMore default to false, and assetType defaults to 0, when the source omits them.
     */
    private boolean isBind;
    private int assetType;
    /**
     * Held as a String although the documented codes are integers, so callers compare text such as
     * "0" rather than numbers.
     */
    private String resultStatus;
    private List<CommodityListBean> commodityList;
    private List<AssetListBean> assetList;

    /**
     * TextUtils.isEmpty is true for both null and a zero-length string, so either case returns "",
     * and callers can call equals on the result without a null check.
     */
    public String getResultStatus() {
        return TextUtils.isEmpty(resultStatus) ? "":resultStatus;
    }

    /**
     * Stores the value unchanged, null included; the empty-string replacement happens only when
     * reading.
     */
    public void setResultStatus(String resultStatus) {
        this.resultStatus = resultStatus;
    }

    /**
     * This pair and isMore/setMore below read and write the same isMore field, so a value set
     * through either is seen by both getters.
     */
    public boolean isIsMore() {
        return isMore;
    }

    public void setIsMore(boolean isMore) {
        this.isMore = isMore;
    }

    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean isMore) {
        this.isMore = isMore;
    }

    public boolean isBind() {
        return isBind;
    }

    public void setBind(boolean isBind) {
        this.isBind = isBind;
    }

    public int getAssetType() {
        return assetType;
    }

    public void setAssetType(int assetType) {
        this.assetType = assetType;
    }

    public List<CommodityListBean> getCommodityList() {
        // A null list yields a new empty ArrayList on every call, so items added to that returned
        // list are not stored back into this object.
        return commodityList == null ? new ArrayList<>():commodityList;
    }

    public void setCommodityList(List<CommodityListBean> commodityList) {
        this.commodityList = commodityList;
    }

    public List<AssetListBean> getAssetList() {
        // Unlike getCommodityList, this returns null when no asset list was set.
        return assetList;
    }

    public void setAssetList(List<AssetListBean> assetList) {
        this.assetList = assetList;
    }

    /**
     * One commodity entry. Only its code and name getters turn null or empty values into ""; the
     * picture and policy getters may return null.
     */
    public static class CommodityListBean  implements Serializable{
        /**
         * commodityCode : 10000002
         * commodityName : 汇博课包B
         * pic1 : pic2
         * pic2 : pic3
         * policyName : 套餐A
         * policyCode : 1
         */

        private String commodityCode;
        private String commodityName;
        private String pic1;
        private String pic2;
        private String policyName;
        private String policyCode;

        public String getCommodityCode() {
            return TextUtils.isEmpty(commodityCode) ? "":commodityCode;
        }

        public void setCommodityCode(String commodityCode) {
            this.commodityCode = commodityCode;
        }

        public String getCommodityName() {
            return TextUtils.isEmpty(commodityName) ? "":commodityName;
        }

        public void setCommodityName(String commodityName) {
            this.commodityName = commodityName;
        }

        public String getPic1() {
            return pic1;
        }

        public void setPic1(String pic1) {
            this.pic1 = pic1;
        }

        public String getPic2() {
            return pic2;
        }

        public void setPic2(String pic2) {
            this.pic2 = pic2;
        }

        public String getPolicyName() {
            return policyName;
        }

        public void setPolicyName(String policyName) {
            this.policyName = policyName;
        }

        public String getPolicyCode() {
            return policyCode;
        }

        public void setPolicyCode(String policyCode) {
            this.policyCode = policyCode;
        }
    }

    /**
     * One asset with its own policy options; every getter here returns the field as stored, so
     * assetCode or policyList may be null.
     */
    public static class AssetListBean implements Serializable{
        /**
         * assetCode : 20
         * pic1 : 课包图片
         * assetName : 衍式提优（五年级）
         * pic2 : pic2
         * policyList : [{"policyName":"套餐A","policyCode":"1","duration":"1","chargeType2":"1"}]
         */

        private String assetCode;
        private String pic1;
        private String assetName;
        private String pic2;
        private List<PolicyListBean> policyList;

        public String getAssetCode() {
            return assetCode;
        }

        public void setAssetCode(String assetCode) {
            this.assetCode = assetCode;
        }

        public String getPic1() {
            return pic1;
        }

        public void setPic1(String pic1) {
            this.pic1 = pic1;
        }

        public String getAssetName() {
            return assetName;
        }

        public void setAssetName(String assetName) {
            this.assetName = assetName;
        }

        public String getPic2() {
            return pic2;
        }

        public void setPic2(String pic2) {
            this.pic2 = pic2;
        }

        public List<PolicyListBean> getPolicyList() {
            return policyList;
        }

        public void setPolicyList(List<PolicyListBean> policyList) {
            this.policyList = policyList;
        }

        /**
         * One policy option of an asset; duration and chargeType2 are kept as Strings, and nothing
         * here parses them into numbers.
         */
        public static class PolicyListBean implements Serializable {
            /**
             * policyName : 套餐A
             * policyCode : 1
             * duration : 1
             * chargeType2 : 1
             */

            private String policyName;
            private String policyCode;
            private String duration;
            private String chargeType2;

            public String getPolicyName() {
                return policyName;
            }

            public void setPolicyName(String policyName) {
                this.policyName = policyName;
            }

            public String getPolicyCode() {
                return policyCode;
            }

            public void setPolicyCode(String policyCode) {
                this.policyCode = policyCode;
            }

            public String getDuration() {
                return duration;
            }

            public void setDuration(String duration) {
                this.duration = duration;
            }

            public String getChargeType2() {
                return chargeType2;
            }

            public void setChargeType2(String chargeType2) {
                this.chargeType2 = chargeType2;
            }
        }
    }
}
