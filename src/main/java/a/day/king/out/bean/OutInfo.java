package a.day.king.out.bean;

import androidx.annotation.Keep;

/**
 * Kept as is so Gson can map JSON keys to these field names; renaming a field changes the key it
 * reads.
 */
@Keep
public class OutInfo {

    public int time_switch = 0; // 定时场景，是否开启；0关闭，1开启
    public int home_switch = 0; // 回家场景，是否开启；0关闭，1开启
    public int unlock_switch = 0; // 解锁场景，是否开启；0关闭，1开启
    /**
     * All intervals default to 300 and are replaced wholesale by the Gson-parsed value.
     */
    public int interval_scene = 300; // 各场景触发时间间隔
    public int time_interval = 300; // 定时场景时间间隔
    public int home_interval = 300; // 回家场景时间间隔
    public int unlock_interval = 300; // 解锁场景时间间隔

    public String time_ids = "2,3,4,5"; // 定时场景id列表
    public String home_ids = "1,2,3"; // 回家场景id列表
    public String unlock_ids = "1,2,3"; // 解锁场景id列表

    /**
     * Comma-separated entries of three #-separated numbers, e.g. "2#3#120" gives 2, 3 and 120.
     */
    public String ids_config = "1#2#60,2#3#120,3#3#60,4#4#30,5#2#60";// 各id对应的配置，用#隔开

    public int delay_close_switch = 0; // 延迟关闭开关，0-false，1-true

    public int function_guide_auto_into_app = 0; // 是否自动进入APP，0-false，1-true


    @Override
    public String toString() {
        return "OutInfo{" +
                "time_switch=" + time_switch +
                ", home_switch=" + home_switch +
                ", unlock_switch=" + unlock_switch +
                ", interval_scene=" + interval_scene +
                ", time_interval=" + time_interval +
                ", home_interval=" + home_interval +
                ", unlock_interval=" + unlock_interval +
                ", time_ids='" + time_ids + '\'' +
                ", home_ids='" + home_ids + '\'' +
                ", unlock_ids='" + unlock_ids + '\'' +
                ", ids_config='" + ids_config + '\'' +
                ", delay_close_switch=" + delay_close_switch +
                ", function_guide_auto_into_app=" + function_guide_auto_into_app +
                '}';
    }
}
