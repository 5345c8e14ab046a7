/*
 * Bridges the Cocos JavaScript layer to Umeng's WeChat login and share calls. init must run first,
 * because doAuthor and doShare read the static context and activity it stores. Each Umeng callback
 * maps its outcome to one of the codeshaore status ints and passes it to authorComplete or
 * shareComplete. Those post a call to the JS global onAuthorComplete or onShareComplete on the GL
 * thread.
 */
package org.cocos2dx.javascript.manager;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.daldania.lb.R;
import com.daldania.umeng.UmSdk;

import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class ShareManager {
    public String TAG = "AdPlayManager";
    /**
     * Status codes sent to JavaScript as the first argument: 0 start, 1 success, 2 cancel, 3 fail,
     * 4 WeChat not installed.
     */
    public static int codeshaore_start=0;
    public static int codeshaore_success=1;
    public static int codeshaore_cancel=2;
    public static int codeshaore_fail=3;
    public static int codeshaore_uninstall=4;
    public static ShareManager mShareManger = new ShareManager();
    private ShareManager(){

    }
    public static Context mContext;
    public static Activity mActivity;
    public static UMShareAPI mUMShareAPI;
    public static ShareManager getInstance(){
        return mShareManger;
    }
    /**
     * Writes the static fields shared by all callers and returns the single instance so the call
     * can be chained.
     */
    public ShareManager init(final Context context, final Activity activity){
        this.mContext = context;
        this.mActivity = activity;
        return mShareManger;
    }

    public void authorComplete(int code, final String data){
        final Cocos2dxActivity activity = AppActivity.instance;
        if(activity == null) return;
        // The JavaScript bridge is driven from the GL thread, so evaluation is queued there
        // instead of running on the Umeng callback thread.
        activity.runOnGLThread(new Runnable(){

            @Override
            public void run() {
                // escape for a single-quoted JS string literal
                String safeData = data == null ? null : data.replace("\\", "\\\\").replace("'", "\\'");
                // Backslashes are doubled before quotes are escaped so the added backslashes are
                // not doubled again; for example it's is sent as it\'s inside the quoted literal.
                Cocos2dxJavascriptJavaBridge.evalString("onAuthorComplete('"+ code +"', '"+ safeData +"');");
            }
        });
    }

    public void shareComplete(int code){
        final Cocos2dxActivity activity = AppActivity.instance;
        if(activity == null) return;
        activity.runOnGLThread(new Runnable(){

            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("onShareComplete('"+ code +"');");
            }
        });
    }


    public void doAuthor(String jsonData){
        Boolean isHaveWx = UMShareAPI.get(mContext).isInstall(mActivity, SHARE_MEDIA.WEIXIN);
        // Without WeChat installed, JavaScript gets code 4 with empty data and no login is
        // attempted.
        if(!isHaveWx){
            authorComplete(codeshaore_uninstall, "");
            return ;
        }
        UmSdk.getInstance().authUserPlatformInfo(mActivity, SHARE_MEDIA.WEIXIN, authListener);
    }

    public void doShare(String jsonData){
      final JSONObject jsonObject = JSON.parseObject(jsonData);
      // A type of 1 selects WeChat Moments, and any other number keeps plain WeChat chat; a
      // missing key becomes the text null and makes parseInt throw.
      int type = Integer.parseInt(String.valueOf(jsonObject.get("type")));
      SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
      switch (type){
          case 1:
              platform = SHARE_MEDIA.WEIXIN_CIRCLE;
              break;
          default:
      }
      // The same bundled drawable serves as both the shared image and its thumbnail.
      UMImage image = new UMImage(mContext, R.drawable.share);
      UMImage thumb =  new UMImage(mContext, R.drawable.share);
      image.setThumb(thumb);
      
      new ShareAction(mActivity)
      .withMedia(image)
      .setPlatform(platform)
      .setCallback(shareListener)
      .share();
    }


    /**
     * onStart reports code 0 ahead of the outcome, so JavaScript can receive two onShareComplete
     * calls for one share: 0, then 1, 2 or 3.
     */
    private UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA share_media) {
            shareComplete(codeshaore_start);
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            shareComplete(codeshaore_success);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            shareComplete(codeshaore_fail);
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(mContext, "取消了", Toast.LENGTH_LONG).show();
            shareComplete(codeshaore_cancel);
        }
    };

    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) { }
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            JSONObject jsonObject = new JSONObject();
            //相当于Iterator<Map.Entry<String, String>> entries = map.entrySet().iterator();
            for (Map.Entry<String, String> entry : data.entrySet()) {
                String value = entry.getValue();
                // Nickname fields keep only ASCII letters, digits and CJK ideographs in U+4E00 to
                // U+9FA5, so "Tom_李 🙂" becomes "Tom李"; other fields pass through unchanged.
                if("name".equals(entry.getKey()) || "screen_name".equals(entry.getKey())){
                    value = value.replaceAll("[^a-zA-Z0-9\\u4E00-\\u9FA5]","");
                }
                jsonObject.put(entry.getKey(), value);
            }
            authorComplete(codeshaore_success, jsonObject.toString());
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(mContext, "失败：" + t.getMessage(), Toast.LENGTH_LONG).show();
            authorComplete(codeshaore_fail, "");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(mContext, "取消了", Toast.LENGTH_LONG).show();
            authorComplete(codeshaore_cancel, "");
        }
    };

}
