/*
 * Decides which runtime permissions to check, and whether storage or phone-state permission should
 * be requested; the latter two choices depend on the app channel from CommonUtils.
 */
package com.daldania.lb.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionsUtils {
    /**
     * 需要检查的运行时权限
     */
    public static List<String> getPermissionsData() {

        List<String> list = new ArrayList<>();

        return list;
    }

    /**
     * 运行时权限 检查
     */
    public static boolean checkSelfPermission(Context context) {
        // Returns true only when every listed permission is granted. The list and its size come
        // from two separate calls, so getPermissionsData must return the same contents each time;
        // as built it is empty, so size is 0 and the result is true.
        List<String> permissions = getPermissionsData();
        int size = getPermissionsData().size();
        if (size != 0) {
            int grantedCount = 0;
            for (int i = 0; i < size; i++) {
                if (ContextCompat.checkSelfPermission(
                        context,
                        permissions.get(i))
                        == PackageManager.PERMISSION_GRANTED) {
                    grantedCount += 1;
                }
            }
            if (grantedCount != size) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * 是否申请读写权限
     */
    public static boolean isStorage() {
        // Returns false for the MARKET_10005 and VIVO channels and true for every other channel.
        if (CommonUtils.getChannel() == AppChannel.MARKET_10005 ||
                CommonUtils.getChannel() == AppChannel.VIVO) {
            return false;
        }
        return true;
    }

    /**
     * 是否申请读取手机状态权限
     */
    public static boolean isReadPhone() {
        // Returns false for the VIVO channel or a channel value of 20000, and true for every other
        // channel.
        if (CommonUtils.getChannel() == AppChannel.VIVO ||
                CommonUtils.getChannel() == 20000) {
            return false;
        }
        return true;
    }
}
