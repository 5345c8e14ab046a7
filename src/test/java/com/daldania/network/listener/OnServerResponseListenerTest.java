package com.daldania.network.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.daldania.encryption.EncryptUtil;
import com.daldania.lb.model.StartInfo;
import com.daldania.network.model.BaseResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class OnServerResponseListenerTest {
    private final List<BaseResponse<StartInfo>> delivered = new ArrayList<>();
    private final OnServerResponseListener<StartInfo> listener = new OnServerResponseListener<StartInfo>() {
        @Override
        public void error(int code, BaseResponse model) {
            throw new AssertionError("an answer is delivered to success");
        }

        @Override
        public void success(int code, BaseResponse<StartInfo> model) {
            assertEquals(7, code);
            delivered.add(model);
        }
    };

    @Test
    public void onlyAQualifiedAnswerEncodedWithTheKeyHasData() throws Exception {
        String config = "{\"key_is_nature\":0,\"splash_max_loading_time\":3}";
        String n = EncryptUtil.getN();
        String k = EncryptUtil.getK();
        listener.sendSuccess(n, k, 7, answer(200, encode(config, k)));
        listener.sendSuccess(n, k, 7, answer(200, encode(config, "another key")));
        listener.sendSuccess(n, k, 7, answer(200, config));
        listener.sendSuccess(n, k, 7, answer(500, encode(config, k)));

        assertEquals(3, delivered.get(0).getData().splash_max_loading_time);
        assertEquals(0, delivered.get(0).getData().key_is_nature);
        for (BaseResponse<StartInfo> unread : delivered.subList(1, 4)) {
            assertNull(unread.getData());
            assertEquals("m", unread.getMessage());
        }
        assertEquals(200, delivered.get(2).getCode());
        assertEquals(500, delivered.get(3).getCode());
    }

    private static BaseResponse<String> answer(int code, String data) {
        BaseResponse<String> r = new BaseResponse<>();
        r.setCode(code);
        r.setMessage("m");
        r.setData(data);
        return r;
    }

    /** The server's encoding: the key padded with '0' to 16 bytes is also the IV; Base64. */
    private static String encode(String text, String key) throws Exception {
        byte[] k = Arrays.copyOf((key + "0000000000000000").getBytes(StandardCharsets.UTF_8), 16);
        Cipher cipher = Cipher.getInstance(EncryptUtil.getN());
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "AES"), new IvParameterSpec(k));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }
}
