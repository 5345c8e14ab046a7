/*
 * Receives a server reply whose data field is a Base64 AES ciphertext string and hands a typed
 * BaseResponse to the abstract success or error callbacks. The caller gives the cipher
 * transformation and the key. sendSuccess is the entry point: isQualifedData gates on code 200
 * with data present, and parseNetworkResponse decrypts the data and converts it to the subclass's
 * type argument with Gson. Any failure shrinks the reply to its code and message with null data.
 * The static checks also show a toast for a few HTTP-style codes.
 */
package com.daldania.network.listener;

import android.util.Base64;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.daldania.network.NetConfig;
import com.daldania.network.model.BaseResponse;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class OnServerResponseListener<T> {
    public abstract void error(int code, BaseResponse model);

    public abstract void success(int code, BaseResponse<T> model);

    /**
     * If Base64 decoding fails, outputBytes stays null, and decrypt then fails inside its own
     * catch; every failure path therefore ends in a null string, not an exception.
     */
    private String decryptToString(String cipher, String method, String key) {
        byte[] outputBytes = null;
        try {
            outputBytes = Base64.decode(cipher, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] data = decrypt(outputBytes, method, key);
        if (data == null) {
            return null;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * The IV and the key come from the same string by the same rule: pad with '0' up to 16
     * characters or cut to 16, so "abc" becomes "abc0000000000000"; a null key is treated as empty
     * before padding.
     */
    private IvParameterSpec createIv(String key) {
        if (key == null) {
            key = "";
        }
        StringBuffer sb = new StringBuffer(16);
        sb.append(key);
        while (sb.length() < 16) {
            sb.append("0");
        }

        if (sb.length() > 16) {
            sb.setLength(16);
        }
        byte[] data = sb.toString().getBytes(StandardCharsets.UTF_8);
        return new IvParameterSpec(data);
    }


    private SecretKeySpec createKey(String key) {
        if (key == null) {
            key = "";
        }
        StringBuffer sb = new StringBuffer(16);
        sb.append(key);
        while (sb.length() < 16) {
            sb.append("0");
        }
        if (sb.length() > 16) {
            sb.setLength(16);
        }
        byte[] data = sb.toString().getBytes(StandardCharsets.UTF_8);
        return new SecretKeySpec(data, "AES");
    }

    /**
     * method must be a full transformation that accepts an IV, since init always passes one; any
     * failure (bad key, padding, null input) is printed and null is returned.
     */
    public byte[] decrypt(byte[] cipherBytes, String method, String key) {
        byte[] decryptedBytes = null;
        try {
            SecretKeySpec keyspec = createKey(key);
            Cipher cipher = Cipher.getInstance(method);
            cipher.init(Cipher.DECRYPT_MODE, keyspec, createIv(key));
            decryptedBytes = cipher.doFinal(cipherBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptedBytes;
    }

    /**
     * 业务状态检查，统一弹窗
     */
    public static void doErrorCode(int code, String msg) {
        // Only 403, 404, 500, 502 and 503 raise a toast with the server message; every other code
        // is silent.
        switch (code) {//接口异常，统一弹窗
            case 404://Not Found
            case 500://服务器内部错误
            case 502:
            case 503:
                ToastUtils.show(msg);
                break;
            case 403:
                ToastUtils.show(msg);
                break;
        }
    }


    /**
     * 判斷是否在200状态执行对应操作
     */
    public static boolean isQualifed(BaseResponse<?> response) {
        boolean state = false;
        int code = response.getCode();
        if (code == 200) {
            state = true;
        } else {
            doErrorCode(code, response.getMessage());
        }
        return state;
    }

    /**
     * 信息状态验证，信息完整性ok
     */
    public static boolean isQualifedData(BaseResponse<?> response) {
        int code = response.getCode();
        // A 200 with null data also counts as failure, but doErrorCode shows nothing for 200, so
        // that case passes silently.
        if (code == 200 && response.getData() != null) {
            return true;
        } else {
            doErrorCode(code, response.getMessage());
            return false;
        }
    }


    /**
     * 数据解析
     */
    private T parseNetworkResponse(String method, String key, String inputStream) throws IOException {
        String content = decryptToString(inputStream, method, key);

        if (NetConfig.isDev) {
            String log = "content:" + content;
        }
        /** 子类声明的泛型参数类型*/
        ParameterizedType genericSuperclass = (ParameterizedType) getClass().getGenericSuperclass();
        // The generic superclass must be OnServerResponseListener<X> with X a plain class, so the
        // listener has to be a direct or anonymous subclass with a concrete argument. A raw
        // subclass or an argument such as List<User> makes a cast throw ClassCastException, and
        // sendSuccess turns that into null data.
        Type type = genericSuperclass.getActualTypeArguments()[0];
        Class<T> dataClass = (Class<T>) type;
        // String targets skip Gson and get the decrypted text as is; null decrypted text yields
        // null data either way, since Gson returns null for null input.
        if (dataClass == String.class) {
            return (T) content;
        }
        T bean = new Gson().fromJson(content, dataClass);
        if (NetConfig.isDev) {
            String log = "bean:" + bean;
        }
        return bean;
    }

    private BaseResponse<T> sendEmpty(BaseResponse<String> response) {
        BaseResponse<T> tmpResponse = new BaseResponse<>();
        tmpResponse.setCode(response.getCode());
        tmpResponse.setMessage(response.getMessage());
        tmpResponse.setData(null);
        return tmpResponse;
    }

    public void sendError(int code, BaseResponse response) {
        this.error(code, sendEmpty(response));
    }

    /**
     * success is always called, even for a non-200 code or a decryption or parse failure; in those
     * cases data is null, so implementations must check code and data.
     */
    public void sendSuccess(String method, String key, int code, BaseResponse<String> response) {
        BaseResponse<T> tmpResponse = new BaseResponse<>();
        if (isQualifedData(response)) {
            try {
                tmpResponse.setData(parseNetworkResponse(method, key, response.getData()));
                tmpResponse.setMessage(response.getMessage());
                tmpResponse.setCode(response.getCode());
            } catch (Exception e) {
                e.printStackTrace();
                tmpResponse = sendEmpty(response);
            }
        } else {
            tmpResponse = sendEmpty(response);
        }
        this.success(code, tmpResponse);
    }
}
