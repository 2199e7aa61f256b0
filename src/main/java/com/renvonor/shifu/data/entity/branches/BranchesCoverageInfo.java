/*
 * Holds one covered city as province code, city code and display name, parsed from the answer.
 */
package com.renvonor.shifu.data.entity.branches;

/**
 * One city the branch covers.
 */
public class BranchesCoverageInfo {

    /**
     * The codes are Strings, so they compare with equals, as AreaInfoDao does with its codes.
     */
    private String provinceCode;
    private String cityCode;
    private String cityName;

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
