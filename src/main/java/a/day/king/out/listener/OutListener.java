/*
 * Contract that the host app implements. The popup code asks it which guides are allowed, what
 * reward to show and which intent a click opens, and passes events back to it.
 */
package a.day.king.out.listener;

import android.content.Intent;

import java.util.HashMap;

/**
 * What the host app tells the out popup: which guides it may show, the sign-in reward it shows,
 * where a click leads, and where the popup's events go.
 */
public interface OutListener {

    /**
     * false keeps the red-packet guide (function 3) from being picked.
     */
    boolean canReceiveRedEnvelopes();

    /**
     * true (already signed in) keeps the sign-in guide (function 2) from being picked.
     */
    boolean isSignIn();

    void onUserPresent();

    /**
     * 1 shows the coin icon in the sign-in guide, any other value the red-packet icon.
     */
    int getSignInReceiverType();

    /**
     * The reward amount that the sign-in guide shows next to the icon chosen by
     * getSignInReceiverType.
     */
    int getSignInReceiverNumber();

    /**
     * The intent a click on guide function requestCode (1 to 5) opens; null opens nothing.
     */
    Intent getResultIntent(int requestCode);

    void onScreenOnAlways();

    void onScreenOffAlways();

    /**
     * Receives events such as OutEventUtil.EVENT_OFFER_CLICK, with the from and position keys in
     * params.
     */
    void sendEvent(String eventName, HashMap<String, Object> params);
}
