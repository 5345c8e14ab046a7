/*
 * After start-info config loads following a successful registration, loads it again with the
 * registering listener's original context and callback.
 */
package com.daldania.lb.net.request;

import com.daldania.lb.manager.StartInfoManager;

class ConfigForwarder implements StartInfoManager.OnConfigCallback {
    final RegisterListener registerListener;

    ConfigForwarder(RegisterListener registerListener) {
        this.registerListener = registerListener;
    }

    @Override
    public void configCallback() {
        StartInfoManager.getInstance().loadStartInfoConfigCallback(registerListener.context, registerListener.callback);
    }
}
