/*
 * Read-or-write helpers over the app's private "data" preferences file. With read true they return
 * the stored value or defaultValue; with read false they store defaultValue itself.
 */
package org.cocos2dx.javascript.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.daldania.lb.launcher.App;

public class MYSharePreferences {
	//布尔SharePreferences封装
	public static boolean sharePreferences(boolean read,String key, boolean defaultValue) {
		SharedPreferences pre = App.getInstance().getSharedPreferences("data", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=pre.edit();
		boolean result = false;
		//读取
		if(read) {
			result=pre.getBoolean(key, defaultValue);
		}else 
			//存储
		{
			// When writing, defaultValue is the value saved and commit writes synchronously. The
			// method then returns false, or "" in the String version, rather than the saved value.
			editor.putBoolean(key, defaultValue);
			editor.commit();
		}
		return result;
	}
	
	public static String sharePreferencesString(boolean read,String key, String defaultValue) {
		SharedPreferences pre =App.getInstance().getSharedPreferences("data", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=pre.edit();
		String result ="";
		//读取
		if(read) {
			result=pre.getString(key, defaultValue);
		}else
			//存储
		{
			editor.putString(key, defaultValue);
			editor.commit();
		}
		return result;
	}
	
}
