package cn.braletor.ott.education.entity;

import java.io.Serializable;
import java.util.List;

public class OrderPricesData {
    private int isOrder;
    private ProductPriceInfoBean productPriceInfo;
    private List<PackagePriceListBean> packagePriceList;
    private List<ExtraAttributeListBean> extraAttributeList;

    public int getIsOrder() {
        return isOrder;
    }

    public ProductPriceInfoBean getProductPriceInfo() {
        return productPriceInfo;
    }

    public List<PackagePriceListBean> getPackagePriceList() {
        return packagePriceList;
    }

    public void setPackagePriceList(List<PackagePriceListBean> packagePriceList) {
        this.packagePriceList = packagePriceList;
    }

    public List<ExtraAttributeListBean> getExtraAttributeList() {
        return extraAttributeList;
    }

    public static class ProductPriceInfoBean {
        private String policyCode;
        private String policyName;
        private int policyType;
        private int chargeType2;
        private int duration;
        private int price;
        private int discountPrice;
        private int isDiscount;
        private String description;
        private String assetDescription;

        public String getPolicyCode() {
            return policyCode;
        }

        public String getPolicyName() {
            return policyName;
        }

        public int getPolicyType() {
            return policyType;
        }

        public int getChargeType2() {
            return chargeType2;
        }

        public int getDuration() {
            return duration;
        }

        public int getPrice() {
            return price;
        }

        public int getDiscountPrice() {
            return discountPrice;
        }

        public int getIsDiscount() {
            return isDiscount;
        }

        public String getDescription() {
            return description;
        }

        public String getAssetDescription() {
            return assetDescription;
        }
    }

    public static class PackagePriceListBean implements Serializable {
        private String packageCode;
        private String packageName;
        private String assetDescription;
        private String backgroundImage;
        private String prospectImage;
        private boolean single;
        private List<PricingListBean> pricingList;

        public String getPackageCode() {
            return packageCode;
        }

        public void setPackageCode(String packageCode) {
            this.packageCode = packageCode;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getAssetDescription() {
            return assetDescription;
        }

        public void setAssetDescription(String assetDescription) {
            this.assetDescription = assetDescription;
        }

        public String getBackgroundImage() {
            return backgroundImage;
        }

        public void setBackgroundImage(String backgroundImage) {
            this.backgroundImage = backgroundImage;
        }

        public String getProspectImage() {
            return prospectImage;
        }

        public void setProspectImage(String prospectImage) {
            this.prospectImage = prospectImage;
        }

        public boolean isSingle() {
            return single;
        }

        public void setSingle(boolean single) {
            this.single = single;
        }

        public List<PricingListBean> getPricingList() {
            return pricingList;
        }

        public void setPricingList(List<PricingListBean> pricingList) {
            this.pricingList = pricingList;
        }

        public static class PricingListBean implements Serializable {
            private String pricingCode;
            private String vendorPolicyCode;
            private String policyCode;
            private String policyName;
            private int policyType;
            private int chargeType2;
            private int duration;
            private int price;
            private int discountPrice;
            private int isDiscount;
            private int isShow;
            private int isIcon;
            private String iconPicUrl;
            private String description;

            public String getPricingCode() {
                return pricingCode;
            }

            public String getVendorPolicyCode() {
                return vendorPolicyCode;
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

            public int getChargeType2() {
                return chargeType2;
            }

            public void setChargeType2(int chargeType2) {
                this.chargeType2 = chargeType2;
            }

            public int getDuration() {
                return duration;
            }

            public void setDuration(int duration) {
                this.duration = duration;
            }

            public int getPrice() {
                return price;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public int getDiscountPrice() {
                return discountPrice;
            }

            public void setDiscountPrice(int discountPrice) {
                this.discountPrice = discountPrice;
            }

            public int getIsDiscount() {
                return isDiscount;
            }

            public void setIsDiscount(int isDiscount) {
                this.isDiscount = isDiscount;
            }

            public int getIsShow() {
                return isShow;
            }

            public int getIsIcon() {
                return isIcon;
            }

            public String getIconPicUrl() {
                return iconPicUrl;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }
        }
    }

    public static class ExtraAttributeListBean {
        private String extraKey;
        private String extraValue;

        public String getExtraKey() {
            return extraKey;
        }

        public String getExtraValue() {
            return extraValue;
        }
    }
}
