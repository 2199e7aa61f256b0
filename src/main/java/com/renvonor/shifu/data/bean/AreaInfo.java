package com.renvonor.shifu.data.bean;

/**
 * One row of the local region table: type "2" province, "3" city, "4" district. A row's children
 * carry its area_id as their parent_id.
 */
public class AreaInfo {

    private String area_id;
    private String parent_id;
    private String type;
    private String code;
    private String name;

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
