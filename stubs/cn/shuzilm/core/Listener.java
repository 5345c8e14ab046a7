// Stand-in for the shuzilm device-id SDK (not served by any registry): only the members the app calls.
package cn.shuzilm.core;

public interface Listener {
    void handler(String s);
}
