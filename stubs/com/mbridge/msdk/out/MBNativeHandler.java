// Stand-in for the Mintegral (MBridge) ad SDK (not served by any registry): native ads the app
// draws itself. load answers on the main looper with "ad_num" campaigns (or the template's count);
// a registered view reports its impression once it is in a window and a click (with the
// redirection to the ad's page) when it is clicked. release drops the listeners.
package com.mbridge.msdk.out;

import android.content.Context;
import android.view.View;

import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.standin.MBStandIn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MBNativeHandler {
    private static final String KEY_AD_NUM = "ad_num";

    final Context context;
    final String unitId;
    private final Map<String, Object> properties;
    private final List<NativeListener.Template> templates = new ArrayList<>();
    private NativeListener.NativeAdListener adListener;
    private NativeListener.NativeTrackingListener trackingListener;

    public MBNativeHandler(Map<String, Object> properties, Context context) {
        this.properties = properties == null ? new HashMap<String, Object>() : properties;
        this.context = context;
        Object unit = this.properties.get(MBridgeConstans.PROPERTIES_UNIT_ID);
        this.unitId = unit == null ? null : String.valueOf(unit);
    }

    public static Map<String, Object> getNativeProperties(String placementId, String unitId) {
        Map<String, Object> properties = new HashMap<>();
        properties.put(MBridgeConstans.PLACEMENT_ID, placementId);
        properties.put(MBridgeConstans.PROPERTIES_UNIT_ID, unitId);
        return properties;
    }

    public void addTemplate(NativeListener.Template template) {
        templates.add(template);
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        adListener = listener;
    }

    public void setTrackingListener(NativeListener.NativeTrackingListener listener) {
        trackingListener = listener;
    }

    public void load() {
        load(null, false);
    }

    void load(final String token, final boolean fromBid) {
        MBStandIn.MAIN.post(() -> {
            String error = fromBid ? MBStandIn.useToken(unitId, token) : MBStandIn.checkUnit(unitId);
            if (adListener == null) {
                return;
            }
            if (error != null) {
                adListener.onAdLoadError(error);
                return;
            }
            int templateType = templates.isEmpty() ? 2 : templates.get(0).getId();
            int count = adCount();
            // The campaigns are built locally with sample names and the fixed MBStandIn image and
            // icon URLs, whereas the real SDK requests its campaigns from Mintegral's ad servers.
            List<Campaign> campaigns = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                String name = "Sample app " + unitId + (i > 0 ? "-" + i : "");
                campaigns.add(new Campaign(name, "Sponsored app for unit " + unitId, MBStandIn.IMAGE_URL, MBStandIn.ICON_URL));
            }
            adListener.onAdLoaded(campaigns, templateType);
        });
    }

    private int adCount() {
        Object adNum = properties.get(KEY_AD_NUM);
        if (adNum instanceof Number) {
            return Math.max(1, ((Number) adNum).intValue());
        }
        if (!templates.isEmpty()) {
            return Math.max(1, templates.get(0).getAdNum());
        }
        return 1;
    }

    public void registerView(View view, final Campaign campaign) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(v -> {
            if (adListener != null) {
                adListener.onAdClick(campaign);
            }
            if (trackingListener != null) {
                // The URL is a placeholder, and both redirection callbacks fire at once without
                // opening anything, whereas a click in the real SDK is reported to its servers and
                // leads to the ad's store or landing page.
                String url = "https://ad.example/" + unitId;
                trackingListener.onStartRedirection(campaign, url);
                trackingListener.onFinishRedirection(campaign, url);
            }
        });
        MBStandIn.whenAttached(view, () -> {
            if (adListener != null) {
                adListener.onLoggingImpression(1);
            }
        });
    }

    public void release() {
        adListener = null;
        trackingListener = null;
    }
}
