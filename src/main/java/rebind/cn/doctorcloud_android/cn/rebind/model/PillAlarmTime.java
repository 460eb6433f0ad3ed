/*
 * One alarm entry whose five private fields are reached only through plain getters and setters,
 * with no checks on the values.
 */
package rebind.cn.doctorcloud_android.cn.rebind.model;

/**
 * 闹钟数据模型
 */

public class PillAlarmTime {

    private String timeInfo;//原始时间数据
    private String timeText;//展示时间数据
    /**
     * Boxed Long, so it is null until setCurrentTime runs, and unboxing it to long before then
     * throws NullPointerException.
     */
    private Long currentTime;//实际时间
    private int run;//0表示未运行，1表示运行中
    /**
     * id and run are int, so both start at 0 before any setter runs.
     */
    private int id;//id序号，用于获取时间信息，和传递闹钟数据

    public String getTimeInfo() {
        return timeInfo;
    }

    public void setTimeInfo(String timeInfo) {
        this.timeInfo = timeInfo;
    }

    public String getTimeText() {
        return timeText;
    }

    public void setTimeText(String timeText) {
        this.timeText = timeText;
    }

    public Long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(Long currentTime) {
        this.currentTime = currentTime;
    }

    public int getRun() {
        return run;
    }

    public void setRun(int run) {
        this.run = run;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
