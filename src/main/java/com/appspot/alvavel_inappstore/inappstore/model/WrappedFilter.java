package com.appspot.alvavel_inappstore.inappstore.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * Model definition for WrappedFilter.
 */
@SuppressWarnings("javadoc")
public final class WrappedFilter extends GenericJson {

  /**
   * Field, operator and value are all plain strings, so a non-text value must be formatted by the
   * caller before it is set.
   */
  @Key
  private String field;

  @Key
  private String operator;

  @Key
  private String value;

  /**
   * @return value or {@code null} for none
   */
  public String getField() {
    return field;
  }

  /**
   * @param field field or {@code null} for none
   */
  public WrappedFilter setField(String field) {
    this.field = field;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getOperator() {
    return operator;
  }

  /**
   * @param operator operator or {@code null} for none
   */
  public WrappedFilter setOperator(String operator) {
    this.operator = operator;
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
  public WrappedFilter setValue(String value) {
    this.value = value;
    return this;
  }

  /**
   * A name other than field, operator or value is kept as an extra JSON member.
   */
  @Override
  public WrappedFilter set(String fieldName, Object value) {
    return (WrappedFilter) super.set(fieldName, value);
  }

  /**
   * The superclass clone keeps the runtime class, so the cast cannot fail.
   */
  @Override
  public WrappedFilter clone() {
    return (WrappedFilter) super.clone();
  }

}
