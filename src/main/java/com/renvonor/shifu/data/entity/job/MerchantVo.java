/*
 * Plain holder for a merchant's name and phone, with a getter and setter for each and no
 * parceling.
 */
package com.renvonor.shifu.data.entity.job;

/**
 * The merchant an order came from.
 */
public class MerchantVo {

    private String name;
    private String phone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
