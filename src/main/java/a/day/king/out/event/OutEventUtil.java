/*
 * Builds the offer-click event with its from and position parameters and hands it to
 * OutManager.sendEvent.
 */
package a.day.king.out.event;

import a.day.king.out.OutManager;

import java.util.HashMap;

/**
 * Events of the out popup, sent through the OutListener that OutManager.start was given.
 */
public class OutEventUtil {

    public static final String EVENT_OFFER_CLICK = "out_offer_click";

    public static final String PARAM_FROM = "from";
    public static final String PARAM_POSITION = "position";

    /**
     * A click on the guide of function pos, shown for scene from.
     */
    public static void sendOfferClick(String from, String pos) {
        // A fresh map on each call. Null values for from or pos are stored as they are.
        HashMap<String, Object> params = new HashMap<>();
        params.put(PARAM_FROM, from);
        params.put(PARAM_POSITION, pos);
        OutManager.getInstance().sendEvent(EVENT_OFFER_CLICK, params);
    }
}
