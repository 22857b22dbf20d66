/*
 * Plain holder for the wallet launch settings that WalletPayment.toStart reads: the package and
 * activity to start, the expected signing-key fingerprint and the download URL; strings default to
 * empty and versionNum to 1.
 */
package com.midatro.go;

public class WalletConfig {
    private int versionNum = 1;
    private String walletPackName = "";
    private String signKey = "";
    private String downloadUrl = "";
    private String mainClassName = "";

    public void setMainClassName(String mainClassName) {
        this.mainClassName = mainClassName;
    }

    public String getMainClassName() {
        return mainClassName;
    }

    public int getVersionNum() {
        return versionNum;
    }

    public void setVersionNum(int versionNum) {
        this.versionNum = versionNum;
    }

    public String getWalletPackName() {
        return walletPackName;
    }

    /**
     * Sets the value getWalletPackName returns.
     */
    public void setPackageName(String walletPackName) {
        this.walletPackName = walletPackName;
    }

    public String getSignKey() {
        return signKey;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setSignKey(String signKey) {
        this.signKey = signKey;
    }

    /**
     * Left empty, toStart sends a user whose wallet key does not match to the wallet's Play Store
     * page instead.
     */
    public void setDownloadUrl(String url) {
        this.downloadUrl = url;
    }
}
