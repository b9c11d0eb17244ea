/*
 * Holds a JSON object with no declared fields, such as each item in
 * CollectionResponseWrappedEntity; every entry lives in the inherited GenericJson map.
 */
package com.appspot.alvavel_inappstore.inappstore.model;

import com.google.api.client.json.GenericJson;

/**
 * Model definition for JsonMap.
 */
@SuppressWarnings("javadoc")
public final class JsonMap extends GenericJson {

  @Override
  public JsonMap set(String fieldName, Object value) {
    // The cast only narrows the return type so chained set calls keep a JsonMap.
    return (JsonMap) super.set(fieldName, value);
  }

  @Override
  public JsonMap clone() {
    return (JsonMap) super.clone();
  }

}
