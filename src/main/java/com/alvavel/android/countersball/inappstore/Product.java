package com.alvavel.android.countersball.inappstore;

import com.appspot.alvavel_inappstore.inappstore.model.JsonMap;

/**
 * A shop product read from a backend entity of kind Product. Whether it is owned is not stored on
 * the backend; the shop sets it.
 */
public class Product {
    private final JsonMap mEntity;
    private boolean mOwned;

    public Product(JsonMap entity) {
        mEntity = entity;
    }

    private String getString(String name) {
        Object value = mEntity.get(name);
        return value == null ? null : value.toString();
    }

    public String getKey() {
        return getString("key");
    }

    public String getSku() {
        return getString("sku");
    }

    public String getName() {
        return getString("name");
    }

    public String getImage() {
        return getString("image");
    }

    /**
     * The price as the backend writes it, e.g. "1.99"; "0.00" is free.
     */
    public String getPrice() {
        return getString("price");
    }

    public boolean isOwned() {
        return mOwned;
    }

    public void setOwned(boolean owned) {
        mOwned = owned;
    }
}
