package com.renvonor.shifu.data.entity.job;

/**
 * Titles of the branch order statuses, as the branch-orders tab shows them: the pager runs
 * 0, 2, 4, 3, 1, 6. The step names follow the order detail screen.
 */
public class BranchesJobOrederStatus {
    public static final int ALL = 0; // 全部工单
    public static final int DONE = 1; // 已完成
    public static final int UNSEND = 2; // 待派单
    public static final int WAITING = 3; // 待预约
    public static final int DOING = 4; // 处理中
    public static final int CLOSED = 6; // 已关闭

    /**
     * Returns an empty string for any value outside these constants.
     */
    public static final String getTitle(int status) {
        String result = "";
        switch (status) {
            case ALL:
                result = "全部工单";
                break;

            case DONE:
                result = "已完成";
                break;

            case UNSEND:
                result = "待派单";
                break;

            case WAITING:
                result = "待预约";
                break;

            case DOING:
                result = "处理中";
                break;

            case CLOSED:
                result = "已关闭";
                break;
        }

        return result;
    }

}
