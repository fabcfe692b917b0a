package cn.braletor.terminalsdk.bean;

import java.util.List;

/**
 * 上报的应用权限列表
 */
public class AppPermissionList {
    private List<String> appPermission;
    private String model;
    private String manufacturer;

    public List<String> getAppPermission() {
        return appPermission;
    }

    public void setAppPermission(List<String> appPermission) {
        this.appPermission = appPermission;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }
}
