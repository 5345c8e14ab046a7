// Stand-in for the Pangolin (CSJ) ad SDK, openvk flavour (not served by any registry): a native ad
// the app draws itself. Clicks are reported when a registered view is clicked (creative views
// first), the show once the container is in a window.
package com.bykv.vk.openvk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TTNtObject {

    public interface AdInteractionListener {
        void onClicked(View view, TTNtObject ad);

        void onCreativeClick(View view, TTNtObject ad);

        void onShow(TTNtObject ad);
    }

    final Context context;
    final VfMaterial material;
    private final TTImage icon;
    private final List<TTImage> images;
    private View adView;
    private TTAppDownloadListener downloadListener;
    private boolean shown;
    private boolean downloading;

    TTNtObject(Context context, VfSlot slot, int index) {
        this.context = context;
        this.material = new VfMaterial(slot, index);
        this.icon = new TTImage(VfStandIn.ICON_URL, 100, 100);
        this.images = Collections.singletonList(new TTImage(VfStandIn.IMAGE_URL, material.imageWidth, material.imageHeight));
    }

    /** 3 for a large landscape image, 16 for a portrait one. */
    public int getImageMode() {
        return material.imageHeight > material.imageWidth ? 16 : 3;
    }

    public String getTitle() {
        return material.title;
    }

    public String getDescription() {
        return material.description;
    }

    public String getButtonText() {
        return material.buttonText;
    }

    public TTImage getIcon() {
        return icon;
    }

    public List<TTImage> getImageList() {
        return new ArrayList<>(images);
    }

    /** The ad's media view; the same view on every call. */
    public View getAdView() {
        if (adView == null && context != null) {
            adView = VfStandIn.media(context, material.title, VfStandIn.COLOR_MEDIA);
        }
        return adView;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
        if (listener != null && material.download) {
            listener.onIdle();
        }
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           AdInteractionListener listener) {
        registerViewForInteraction(container, clickViews, creativeViews, null, listener);
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           View dislikeView, final AdInteractionListener listener) {
        final List<View> creatives = creativeViews == null ? new ArrayList<View>() : new ArrayList<>(creativeViews);
        List<View> all = new ArrayList<>(creatives);
        if (clickViews != null) {
            for (View view : clickViews) {
                if (!all.contains(view)) {
                    all.add(view);
                }
            }
        }
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    if (creatives.contains(view)) {
                        listener.onCreativeClick(view, TTNtObject.this);
                    } else {
                        listener.onClicked(view, TTNtObject.this);
                    }
                }
                if (material.download && !downloading) {
                    downloading = true;
                    VfStandIn.download(downloadListener, material);
                }
            }
        };
        for (View view : all) {
            if (view != null) {
                view.setOnClickListener(onClick);
            }
        }
        View watched = container != null ? container : (all.isEmpty() ? null : all.get(0));
        if (watched != null) {
            VfStandIn.whenAttached(watched, new Runnable() {
                @Override
                public void run() {
                    if (!shown && listener != null) {
                        shown = true;
                        listener.onShow(TTNtObject.this);
                    }
                }
            });
        }
    }
}
