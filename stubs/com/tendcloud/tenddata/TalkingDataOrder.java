// Stand-in for the TalkingData SDK (not served by any registry): an order as the game reports it.
package com.tendcloud.tenddata;

import java.util.LinkedHashMap;
import java.util.Map;

public class TalkingDataOrder {
    public final String orderId;
    public final int amount;
    public final String currencyType;

    private TalkingDataOrder(String orderId, int amount, String currencyType) {
        this.orderId = orderId;
        this.amount = amount;
        this.currencyType = currencyType;
    }

    public static TalkingDataOrder createOrder(String orderId, int amount, String currencyType) {
        return new TalkingDataOrder(orderId, amount, currencyType);
    }

    Map<String, Object> toMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("orderId", orderId);
        map.put("amount", amount);
        map.put("currencyType", currencyType);
        return map;
    }
}
