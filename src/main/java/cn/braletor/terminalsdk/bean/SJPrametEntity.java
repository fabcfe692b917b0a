/*
 * Serializable record of a native library's storage path, name and load result, used as a field of
 * SecretBean.
 */
package cn.braletor.terminalsdk.bean;

import java.io.Serializable;

public class SJPrametEntity implements Serializable {
    private String packagePath;//so存放路径
    private String downName;//so名称
    /**
     * Starts at 100 for every new instance until setResult replaces it.
     */
    private int result=100;//加载结果

    public String getPackagePath() {
        return packagePath;
    }

    public void setPackagePath(String packagePath) {
        this.packagePath = packagePath;
    }

    public String getDownName() {
        return downName;
    }

    public void setDownName(String downName) {
        this.downName = downName;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
