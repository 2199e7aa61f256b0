package com.renvonor.shifu.data.entity.job;

/**
 * Roles of the people on an order (OrderUserInfo.getType()), as the people rows name them.
 */
public class JobOrderUserType {
    public static final int CUSTOMER = 1; // 客户
    public static final int SERVANT = 2; // 师傅
    public static final int MERCHANT = 3; // 商家
    public static final int BRANCH = 4; // 网点

    /**
     * Returns an empty string for any value outside these constants.
     */
    public static String getTitle(int type) {
        switch (type) {
            case CUSTOMER:
                return "客户";
            case SERVANT:
                return "师傅";
            case MERCHANT:
                return "商家";
            case BRANCH:
                return "网点";
            default:
                return "";
        }
    }
}
