package com.renvonor.shifu.data.entity.job;

/**
 * Titles of the order statuses, as the order lists and the status filter show them.
 */
public class JobOrderStatus {
    public static final int ALL = 0; // 全部工单
    public static final int DONE = 1; // 已完成
    public static final int UNSEND = 2; // 待派单
    public static final int WAITING = 3; // 待预约
    public static final int DOING = 4; // 处理中
    public static final int CLOSED = 6; // 已关闭

    /**
     * Returns an empty string for any value outside these constants.
     */
    public static String getTitle(int status) {
        switch (status) {
            case ALL:
                return "全部工单";
            case DONE:
                return "已完成";
            case UNSEND:
                return "待派单";
            case WAITING:
                return "待预约";
            case DOING:
                return "处理中";
            case CLOSED:
                return "已关闭";
            default:
                return "";
        }
    }
}
