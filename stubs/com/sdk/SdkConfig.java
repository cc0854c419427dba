// Stand-in for the SDK core's config: built from the JSON object the host loads (layout in README).
// Absent sections are empty, never null.
package com.sdk;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SdkConfig {
    private static SdkConfig config = new SdkConfig(new JSONObject());

    private final JSONObject json;
    public final String appId;
    public final HashMap<String, AdEntity> fulls;
    public final HashMap<String, AdEntity> videos;
    public final PaymentEntity payment = new PaymentEntity();

    public static class AdEntity {
        public final List<PlacementEntity> ads = new ArrayList<>();

        public static class PlacementEntity {
            public String placeId;
        }
    }

    public static class PaymentEntity {
        public final HashMap<String, FeeEntity> fees = new HashMap<>();

        public static class FeeEntity {
            public String productId;
            public String billId;
            public JSONObject feeEntityObject;
            public double price_amount;
            public String currency;
            public String price;
            public String title;
        }
    }

    private SdkConfig(JSONObject json) {
        this.json = json;
        appId = json.optString("appId");
        fulls = ads(json.optJSONObject("fulls"));
        videos = ads(json.optJSONObject("videos"));
        JSONObject fees = json.optJSONObject("payment") == null ? null : json.optJSONObject("payment").optJSONObject("fees");
        for (Iterator<String> it = fees == null ? new ArrayList<String>().iterator() : fees.keys(); it.hasNext(); ) {
            String billId = it.next();
            JSONObject object = fees.optJSONObject(billId);
            PaymentEntity.FeeEntity fee = new PaymentEntity.FeeEntity();
            fee.feeEntityObject = object;
            fee.productId = object.optString("productId");
            fee.price_amount = object.optDouble("price_amount", 0);
            fee.currency = object.optString("currency");
            fee.price = object.optString("price", null);
            fee.title = object.optString("title");
            payment.fees.put(billId, fee);
        }
    }

    private static HashMap<String, AdEntity> ads(JSONObject section) {
        HashMap<String, AdEntity> map = new HashMap<>();
        for (Iterator<String> it = section == null ? new ArrayList<String>().iterator() : section.keys(); it.hasNext(); ) {
            String name = it.next();
            AdEntity entity = new AdEntity();
            JSONArray ads = section.optJSONObject(name).optJSONArray("ads");
            for (int i = 0; ads != null && i < ads.length(); i++) {
                AdEntity.PlacementEntity placement = new AdEntity.PlacementEntity();
                placement.placeId = ads.optJSONObject(i).optString("placeId");
                entity.ads.add(placement);
            }
            map.put(name, entity);
        }
        return map;
    }

    /** Called by the host with the config JSON. */
    public static void load(JSONObject json) {
        config = new SdkConfig(json);
    }

    public static SdkConfig config() {
        return config;
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        return json.optString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return json.optBoolean(key, defaultValue);
    }
}
