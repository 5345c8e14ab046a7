// Stand-in for the Pangolin (CSJ) ad SDK, openvk flavour (not served by any registry): the
// configuration handed to TTVfSdk.init.
package com.bykv.vk.openvk;

public class TTVfConfig {
    String appId;
    boolean debug;

    private TTVfConfig() {
    }

    public static class Builder {
        private final TTVfConfig config = new TTVfConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public TTVfConfig build() {
            return config;
        }
    }
}
