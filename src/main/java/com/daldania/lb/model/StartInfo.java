/*
 * Configuration model for startup, ad, push and feature switches, filled from server JSON by Gson
 * and cached by StartInfoManager. Field initializers give the defaults. The constructor then
 * zeroes many switches for standard builds and turns off the uninstall survey on the Oppo channel.
 * Gson overwrites only the fields present in the JSON. The methods turn raw ints and
 * comma-separated strings into booleans and numbers: isAdSplashOpen matches the device brand, the
 * withdraw getters parse homepage_note_setting, and the rest compare single flags.
 */
package com.daldania.lb.model;

import android.os.Build;
import android.text.TextUtils;

import com.daldania.lb.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class StartInfo {
    /*******************国内外渠道开关*****************/
    /**
     * 开屏广告开关
     * 为空或填写 0 时开屏打开
     * 填写品牌（如 xiaomi,oppo）时，这些品牌的设备不展示开屏
     */
    public String ad_splash_open = "xiaomi,oppo";
    /**
     * 首页第一次弹
     * 0 --打开
     * 1--关闭
     */
    public int first_splash_open = 0;
    /**
     * 是否显示穿山甲
     * 1-- 显示
     * 0-- 取反-
     */
    public int csj_video = 1;
    /**
     * 是否显示壁纸
     * 0-- 显示
     * 1-- 取反
     * 默认是显示
     */
    public int wall_paper_open = 0;
    /**
     * 是不是国外渠道 0 为国内渠道
     * 1 为国际渠道
     */
    public int outside_open = 0;
    /**
     * 是否开打开屏广告 1--关闭
     * 0-- 打开
     */
    public int outside_open_ad = 0;
    public int outside_open_standard = 1;
    /**
     * 底部按钮 是否加百度的
     */
    public int main_tab_baidu = 1;
    /**
     * 是否走自然量
     */
    public int viscera = 1;

    /*****   开屏启动问题  ********/
    /**
     * 间隔时间内开屏启动次数
     */
    public int open_launch_count = 2;
    /**
     * 开屏启动次数统计的时间间隔（秒）
     */
    public int open_launch_interval = 43200;

    /**
     * 广告
     */
    public int cache_interval = 3600;
    /**
     * 开屏时间间隔,默认2200
     */
    public int time_interval = 2200;
    /**
     * 开屏广告来源码
     */
    public String time_moudle_id = "1";
    /**
     * 是不是走自然量 1为自然量  0为预设
     */
    public int key_is_nature = 1;
    /**
     * 走自然量的广告模块的id的集合
     */
    public String viscera_close_natural_ad_array = "1,3";
    /**
     * 开屏最长加载时间，后台控制
     */
    public long splash_max_loading_time = 9;
    /**
     * 冷启动超时时间
     */
    public long splash_max_loading_time_cold = 9;
    /**
     * 卸载问卷调查是否可以启动
     * 1--打开
     * 0-- 关闭
     */
    public int uninstall = 1;

    /**
     * 跳过倒计时时间
     */
    public long skip_time = 5000;

    /**
     * 友盟推送的开关
     */
    public int upush_switch = 0;
    // 1 显示通知栏
    // 2 显示顶部横幅
    // 3 两个都显示

    /**
     * 用户推送闪屏控制
     */
    public int upush_banner_time = 600;
    /**
     * 用户推送通知栏广告控制时间
     */
    public int upush_notify_time = 600;
    /**
     * 用户推送频率  秒
     */
    public int upush_frequency = 5;
    /**
     * 用户推送控制渠道 huawei  vivo
     */
    public String upush_notifi_ad_is_close = "huawei,vivo";
    /**
     * 用户推送失败次数
     */
    public int upush_ad_fail_count = 3;
    /**
     * 用户推送不展示的时间
     */
    public int upush_ad_close_time = 8;

    /**
     * 功能样式
     */
    public String function_style = "2,2,2,2,2";

    /**
     * 后台配置是否显示 提现字段
     */
    public String homepage_note_setting = "";
    /**
     * id#权重如#1#2：1代表开屏，2代表底部广告
     */
    public String ids_config = "1#2#3600,2#2#7200,4#5#5300,8#2#7200,7#2#9600,9#2#9000,6#10#60";
    /**
     * 新版预加载模块id列表
     */
    public String new_ids_config = "1,2,1,11,6,4,8,10,9,11,2,6,4,8,10,11,6,7,9,4,6,8,10,6,9,4,8,10,6,9";
    /**
     * 新版预加载规则开始时间#结束时间#时间间隔
     */
    public String new_time_interval = "0#6#3600,6#10#1800,10#12#1200,12#19#1800,19#21#1200,21#24#1800";


    /*适量后APP缓存超过这个时间就不再播放广告*/
    public int fg_protect_time = 1200; //20分钟

    /**
     * Comma-separated entries, each made of two numbers joined by '#'.
     */
    public String new_guide_count_down_config = "1#1,2#1,3#1,4#1,5#1,6#1,7#1,8#1,9#1";

    /**
     * 是否显示提现前的打开广告了解提现流程
     */
    public int new_guide_sure_money_info_is_show = 0;

    /**
     * 新人红包开屏不做处理
     * 新人红包领取成功后直接进入VideoActivity
     * 值为1，则直接进入VideoActivity
     */
    private int new_user_red_packet_is_auto_enter_video = 0;

    /**
     * OPPO 红包 ---------------------------
     */
    public int oppo_red_packet = 0;
    /**
     * 日历视频 签到
     */
    public int calendar_open = 1;
    /**
     * 签到看视频控制开关
     */
    public int clockin_video_open = 1;
    /**
     * 新人红包
     */
    public int newuser_redpacket_video_open = 1;
    /**
     * Kept as a raw string; no method in this class converts it to a number.
     */
    public String newuser_redpacket_Amount = "";
    /**
     * 友盟统计是否可用
     */
    public int can_update_umeng = 1;


    /**
     * 信息流模块控制
     */
    public int video_packet_tab = 0;
    /**
     * Private, and exposed only through isStartIdiomHtmlModule and toString. It defaults to 1, so
     * the idiom module starts unless the JSON sets another value.
     */
    private int idiom_packet_tab = 1;
    /**
     * 进入app开播开播视频的icon
     */
    public int video_play_icon_show = 1;
    /**
     * 是否弹一次 确认二维码
     */
    public int login_confirm = 1;
    /**
     * 召回 开关
     */
    public int recall_open = 0;
    /**
     * 召回标签 开关
     */
    public int recall_label_open = 1;
    /**
     * 召回 具体数值---------------------------------
     */
    public String recall_bs_time = "40,50,60,70,80";
    /**
     * 广告轮次 6+7 显示
     */
    public int step_guide_is_show_six_seven = 1;
    /**
     * 新手引导第几个步骤下的奖励领取数额
     */
    public int step_guide_reward_num = 0;
    /**
     * 连点包开关
     */
    public int continuous_click_pack_open = 0;
    /*开屏广告展示*/
    public String ad_show_scheme = "36#0#1000#30,37#1#1500#0,38#1#1000#30";

    /**
     * Gson calls this no-arg constructor before filling fields, so these overrides act only as
     * defaults. A standard build starts with these switches at 0 or "0", but any value present in
     * the server JSON still replaces them.
     */
    public StartInfo() {
        if (CommonUtils.isStandard()) {
            this.csj_video = 0;
            this.outside_open = 0;
            this.main_tab_baidu = 0;
            this.clockin_video_open = 0;
            this.open_launch_count = 0;
            this.open_launch_interval = 0;
            this.outside_open_standard = 0;
            this.outside_open_ad = 0;
            this.new_user_red_packet_is_auto_enter_video = 0;
            this.upush_switch = 0;
            this.viscera_close_natural_ad_array = "0";
            this.viscera = 0;
            this.newuser_redpacket_video_open = 0;
        }


        // Independent of the standard-build check, so both sets of overrides can apply to the same
        // instance.
        if (CommonUtils.isOppoChannel()) {
            uninstall = 0;
        }
    }

    /**
     * Holds the only brands that ad_splash_open can act on. Names outside this list are ignored
     * even if they match the device.
     */
    private List<String> listBrand = new ArrayList<>();

    /**
     * Returns false only when a listed, recognised brand matches the device's BRAND or
     * MANUFACTURER, ignoring case. Example: "xiaomi,oppo" on a device reporting "Xiaomi" gives
     * false. "Xiaomi,oppo" on the same device gives true, because the listBrand lookup is
     * case-sensitive. "samsung" is never matched.
     */
    public boolean isAdSplashOpen() {
        if (TextUtils.isEmpty(ad_splash_open)) {
            return true;
        }
        if (ad_splash_open.equals("0")) {
            return true;
        }

        // Filled on the first call only; later calls find it non-empty and reuse it.
        if (listBrand.size() == 0) {
            listBrand.add("xiaomi");
            listBrand.add("oppo");
            listBrand.add("vivo");
            listBrand.add("huawei");
        }

        // split keeps surrounding spaces, so "xiaomi, oppo" yields " oppo", which is not in
        // listBrand and never matches.
        String[] array = ad_splash_open.split(",");
        boolean result = true;
        String brand = Build.BRAND;
        String manufacturer = Build.MANUFACTURER;

        for (int i = 0; i < array.length; i++) {
            if (listBrand.contains(array[i])) {
                // Brand and manufacturer are tested separately, so a match on either one turns the
                // splash off.
                if (brand.equalsIgnoreCase(array[i]) || manufacturer.equalsIgnoreCase(array[i])) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Returns the second comma-separated number of homepage_note_setting, or -1. Example: "10,30"
     * gives 30, while "10" or "10,x" give -1. A number too large for int makes parseInt throw; the
     * exception is caught, which also gives -1.
     */
    public int getTwoWithDrawNum() {
        try {
            String[] result = homepage_note_setting.split(",");
            if (result.length >= 2) {
                String one = result[1];
                if (TextUtils.isDigitsOnly(one)) {
                    return Integer.parseInt(one);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Returns the first number of the same setting: "10,30" gives 10 and "x,30" gives -1.
     */
    public int getFirstWithDrawNum() {
        try {
            String[] result = homepage_note_setting.split(",");
            if (result.length >= 1) {
                String one = result[0];
                if (TextUtils.isDigitsOnly(one)) {
                    return Integer.parseInt(one);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Lists most fields for logging; several, such as first_splash_open and fg_protect_time, are
     * not included.
     */
    @Override
    public String toString() {
        return "StartInfo{" +
                "ad_splash_open=" + ad_splash_open +
                ", csj_video=" + csj_video +
                ", wall_paper_open=" + wall_paper_open +
                ", outside_open=" + outside_open +
                ", outside_open_ad=" + outside_open_ad +
                ", outside_open_standard=" + outside_open_standard +
                ", main_tab_baidu=" + main_tab_baidu +
                ", viscera=" + viscera +
                ", open_launch_count=" + open_launch_count +
                ", open_launch_interval=" + open_launch_interval +
                ", cache_interval=" + cache_interval +
                ", time_interval=" + time_interval +
                ", time_moudle_id='" + time_moudle_id + '\'' +
                ", key_is_nature=" + key_is_nature +
                ", viscera_close_natural_ad_array='" + viscera_close_natural_ad_array + '\'' +
                ", splash_max_loading_time=" + splash_max_loading_time +
                ", splash_max_loading_time_cold=" + splash_max_loading_time_cold +
                ", uninstall=" + uninstall +
                ", skip_time=" + skip_time +
                ", upush_switch=" + upush_switch +
                ", upush_banner_time=" + upush_banner_time +
                ", upush_notify_time=" + upush_notify_time +
                ", upush_frequency=" + upush_frequency +
                ", upush_notifi_ad_is_close='" + upush_notifi_ad_is_close + '\'' +
                ", upush_ad_fail_count=" + upush_ad_fail_count +
                ", upush_ad_close_time=" + upush_ad_close_time +
                ", function_style='" + function_style + '\'' +
                ", homepage_note_setting='" + homepage_note_setting + '\'' +
                ", ids_config='" + ids_config + '\'' +
                ", new_ids_config='" + new_ids_config + '\'' +
                ", new_time_interval='" + new_time_interval + '\'' +
                ", new_user_red_packet_is_auto_enter_video=" + new_user_red_packet_is_auto_enter_video +
                ", oppo_red_packet=" + oppo_red_packet +
                ", calendar_open=" + calendar_open +
                ", clockin_video_open=" + clockin_video_open +
                ", newuser_redpacket_video_open=" + newuser_redpacket_video_open +
                ", newuser_redpacket_Amount='" + newuser_redpacket_Amount + '\'' +
                ", can_update_umeng=" + can_update_umeng +
                ", video_packet_tab=" + video_packet_tab +
                ", idiom_packet_tab=" + idiom_packet_tab +
                ", video_play_icon_show=" + video_play_icon_show +
                ", login_confirm=" + login_confirm +
                ", recall_open=" + recall_open +
                ", recall_label_open=" + recall_label_open +
                ", recall_bs_time='" + recall_bs_time + '\'' +
                '}';
    }

    /**
     * Reads video_packet_tab, not csj_video; isShowCsjVideo is the method that checks csj_video.
     */
    public boolean isCsjVideo() {
        return video_packet_tab == 1;
    }

    /**
     * Only 1 counts as on, and standard builds start this flag at 0. The boxed result is never
     * null.
     */
    public Boolean isSignLookVideo() {
        if (clockin_video_open == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only 1 counts as on, and standard builds start this flag at 0.
     */
    public Boolean isNewRedGroupLookVideo() {
        if (newuser_redpacket_video_open == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only when both withdraw numbers parse, so "10,30" shows the withdraw entry and "10"
     * does not.
     */
    public boolean isShowWithDraw() {
        return !(getFirstWithDrawNum() == -1 || getTwoWithDrawNum() == -1);
    }

    public boolean getIsStartPlayVideoShow() {
        return video_play_icon_show == 1 ? true : false;
    }

    public boolean isShowCsjVideo() {
        if (csj_video == 1) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isStartIdiomHtmlModule() {
        return idiom_packet_tab == 1 ? true : false;
    }

    /**
     * Reads the private field, which standard builds start at 0.
     */
    public boolean isAutoEnterNewRedPacketRedPacket() {
        return new_user_red_packet_is_auto_enter_video == 1 ? true : false;
    }

    /**
     * upush_switch 2 or 3 enables the banner, and 1 or 3 enables the notification; the default 0
     * enables neither.
     */
    public boolean isStartBannerAd() {
        return (upush_switch == 3 || upush_switch == 2);
    }

    public boolean isStartNotificationBannerAd() {
        return (upush_switch == 3 || upush_switch == 1);
    }
}
