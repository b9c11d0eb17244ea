package com.appspot.alvavel_inappstore.inappstore.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

import java.util.List;

/**
 * Model definition for BatchForm.
 */
@SuppressWarnings("javadoc")
public final class BatchForm extends GenericJson {

  /**
   * Serialized to JSON under the names action, keys and value; a null field is left out of the
   * body.
   */
  @Key
  private String action;

  @Key
  private List<String> keys;

  @Key
  private String value;

  /**
   * @return value or {@code null} for none
   */
  public String getAction() {
    return action;
  }

  /**
   * @param action action or {@code null} for none
   */
  public BatchForm setAction(String action) {
    this.action = action;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<String> getKeys() {
    return keys;
  }

  /**
   * @param keys keys or {@code null} for none
   */
  public BatchForm setKeys(java.util.List<String> keys) {
    // The list is stored as given, so later changes by the caller show up when the form is
    // serialized.
    this.keys = keys;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getValue() {
    return value;
  }

  /**
   * @param value value or {@code null} for none
   */
  public BatchForm setValue(String value) {
    this.value = value;
    return this;
  }

  /**
   * Names other than the three declared fields are kept as extra JSON members rather than
   * rejected.
   */
  @Override
  public BatchForm set(String fieldName, Object value) {
    return (BatchForm) super.set(fieldName, value);
  }

  @Override
  public BatchForm clone() {
    return (BatchForm) super.clone();
  }

}
