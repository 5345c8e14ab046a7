// Stand-in for the Pangolin (CSJ) ad SDK, openvk flavour (not served by any registry): the ad
// loader. Every load answers once on the main looper: it fills when the SDK is initialised and the
// code id is all digits, and fails through onError otherwise.
package com.bykv.vk.openvk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TTVfNative {

    public static final int ERROR_CODE_ID = 40006;

    private final Context context;

    TTVfNative(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public interface VfListListener {
        void onError(int code, String msg);

        void onVfListLoad(List<TTVfObject> ads);
    }

    public interface NtExpressVfListener {
        void onError(int code, String msg);

        void onNtExpressVnLoad(List<TTNtExpressObject> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullVideoVsLoad(TTFullVideoObject ad);

        void onFullVideoCached();

        void onFullVideoCached(TTFullVideoObject ad);
    }

    public interface NtVfListener {
        void onError(int code, String msg);

        void onDrawVfLoad(List<TTNtObject> ads);
    }

    public interface RdVideoVfListener {
        void onError(int code, String msg);

        void onRdVideoVrLoad(TTRdVideoObject ad);

        void onRdVideoCached();

        void onRdVideoCached(TTRdVideoObject ad);
    }

    public interface SphVfListener {
        void onError(int code, String msg);

        void onTimeout();

        void onSphVsLoad(TTSphObject ad);
    }

    private interface Fill {
        void fill();
    }

    private interface Fail {
        void fail(int code, String msg);
    }

    /** Answers on the main looper, with onError when the request cannot be served. */
    private void answer(final VfSlot slot, final Fail fail, final Fill fill) {
        // Whether a load fills depends here only on init and an all-digit code id, and the ads are
        // built locally; the real SDK asks its ad server, which can also fail for lack of fill or
        // network.
        VfStandIn.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!TTVfSdk.isInitSuccess()) {
                    fail.fail(TTVfSdk.ERROR_INIT, "sdk not initialised");
                } else if (slot == null || !VfStandIn.isCodeId(slot.codeId)) {
                    fail.fail(ERROR_CODE_ID, "invalid code id: " + (slot == null ? null : slot.codeId));
                } else {
                    fill.fill();
                }
            }
        });
    }

    public void loadVfList(final VfSlot slot, final VfListListener listener) {
        answer(slot, new Fail() {
            @Override
            public void fail(int code, String msg) {
                listener.onError(code, msg);
            }
        }, new Fill() {
            @Override
            public void fill() {
                List<TTVfObject> ads = new ArrayList<>();
                for (int i = 0; i < slot.adCount; i++) {
                    ads.add(new TTVfObject(context, slot, i));
                }
                listener.onVfListLoad(ads);
            }
        });
    }

    public void loadNativeVn(final VfSlot slot, final NtVfListener listener) {
        answer(slot, new Fail() {
            @Override
            public void fail(int code, String msg) {
                listener.onError(code, msg);
            }
        }, new Fill() {
            @Override
            public void fill() {
                List<TTNtObject> ads = new ArrayList<>();
                for (int i = 0; i < slot.adCount; i++) {
                    ads.add(new TTNtObject(context, slot, i));
                }
                listener.onDrawVfLoad(ads);
            }
        });
    }

    /** Template feed ads. */
    public void loadNtExpressVn(VfSlot slot, NtExpressVfListener listener) {
        loadExpress(slot, listener, false);
    }

    /** Template interstitial ads. */
    public void loadItExpressVi(VfSlot slot, NtExpressVfListener listener) {
        loadExpress(slot, listener, true);
    }

    private void loadExpress(final VfSlot slot, final NtExpressVfListener listener, final boolean interstitial) {
        answer(slot, new Fail() {
            @Override
            public void fail(int code, String msg) {
                listener.onError(code, msg);
            }
        }, new Fill() {
            @Override
            public void fill() {
                List<TTNtExpressObject> ads = new ArrayList<>();
                for (int i = 0; i < slot.adCount; i++) {
                    ads.add(new TTNtExpressObject(context, slot, i, interstitial));
                }
                listener.onNtExpressVnLoad(ads);
            }
        });
    }

    public void loadFullVideoVs(final VfSlot slot, final FullScreenVideoAdListener listener) {
        answer(slot, new Fail() {
            @Override
            public void fail(int code, String msg) {
                listener.onError(code, msg);
            }
        }, new Fill() {
            @Override
            public void fill() {
                TTFullVideoObject ad = new TTFullVideoObject(slot);
                listener.onFullVideoVsLoad(ad);
                // Both cached callbacks follow the load at once here, with no video downloaded,
                // unlike the real SDK, where caching comes later.
                listener.onFullVideoCached();
                listener.onFullVideoCached(ad);
            }
        });
    }

    public void loadRdVideoVr(final VfSlot slot, final RdVideoVfListener listener) {
        answer(slot, new Fail() {
            @Override
            public void fail(int code, String msg) {
                listener.onError(code, msg);
            }
        }, new Fill() {
            @Override
            public void fill() {
                TTRdVideoObject ad = new TTRdVideoObject(slot);
                listener.onRdVideoVrLoad(ad);
                listener.onRdVideoCached();
                listener.onRdVideoCached(ad);
            }
        });
    }

    public void loadSphVs(final VfSlot slot, final SphVfListener listener) {
        answer(slot, new Fail() {
            @Override
            public void fail(int code, String msg) {
                listener.onError(code, msg);
            }
        }, new Fill() {
            @Override
            public void fill() {
                listener.onSphVsLoad(new TTSphObject(context, slot));
            }
        });
    }
}
