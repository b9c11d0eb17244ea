package com.appspot.alvavel_inappstore.inappstore.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

import java.util.List;

/**
 * Model definition for CollectionResponseWrappedEntity.
 */
@SuppressWarnings("javadoc")
public final class CollectionResponseWrappedEntity extends GenericJson {

  /**
   * Each item is a JsonMap, so entries keep whatever keys the server sent, with no typed fields.
   */
  @Key
  private List<JsonMap> items;

  /**
   * Null when the response carries no nextPageToken member.
   */
  @Key
  private String nextPageToken;

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<JsonMap> getItems() {
    // Null, rather than an empty list, when the response had no items member.
    return items;
  }

  /**
   * @param items items or {@code null} for none
   */
  public CollectionResponseWrappedEntity setItems(java.util.List<JsonMap> items) {
    this.items = items;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getNextPageToken() {
    return nextPageToken;
  }

  /**
   * @param nextPageToken nextPageToken or {@code null} for none
   */
  public CollectionResponseWrappedEntity setNextPageToken(String nextPageToken) {
    this.nextPageToken = nextPageToken;
    return this;
  }

  @Override
  public CollectionResponseWrappedEntity set(String fieldName, Object value) {
    return (CollectionResponseWrappedEntity) super.set(fieldName, value);
  }

  /**
   * The superclass clone keeps the runtime class, so the cast cannot fail.
   */
  @Override
  public CollectionResponseWrappedEntity clone() {
    return (CollectionResponseWrappedEntity) super.clone();
  }

}
