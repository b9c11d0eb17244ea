package com.appspot.alvavel_inappstore.inappstore.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

import java.util.List;

/**
 * Model definition for QueryForm.
 */
@SuppressWarnings("javadoc")
public final class QueryForm extends GenericJson {

  /**
   * All six fields are optional, and a null field is omitted from the JSON body.
   */
  @Key
  private String cursor;

  /**
   * Sent as a JSON array of field, operator and value objects, in list order.
   */
  @Key
  private List<WrappedFilter> filters;

  @Key
  private String kind;

  /**
   * Boxed so that null, meaning no limit is sent, stays distinct from an explicit 0.
   */
  @Key
  private Integer limit;

  @Key
  private List<String> projections;

  /**
   * A single column name; this form holds no separate sort direction.
   */
  @Key
  private String sortColumn;

  /**
   * @return value or {@code null} for none
   */
  public String getCursor() {
    return cursor;
  }

  /**
   * @param cursor cursor or {@code null} for none
   */
  public QueryForm setCursor(String cursor) {
    this.cursor = cursor;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<WrappedFilter> getFilters() {
    return filters;
  }

  /**
   * @param filters filters or {@code null} for none
   */
  public QueryForm setFilters(java.util.List<WrappedFilter> filters) {
    // Stored by reference, so filters added to the list afterwards are still sent.
    this.filters = filters;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getKind() {
    return kind;
  }

  /**
   * @param kind kind or {@code null} for none
   */
  public QueryForm setKind(String kind) {
    this.kind = kind;
    return this;
  }

  /**
   * @see #setLimit
   * @return value or {@code null} for none
   */
  public Integer getLimit() {
    return limit;
  }

  /**
   * @see #getLimit
   * @param limit limit or {@code null} for none
   */
  public QueryForm setLimit(Integer limit) {
    this.limit = limit;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<String> getProjections() {
    return projections;
  }

  /**
   * @param projections projections or {@code null} for none
   */
  public QueryForm setProjections(java.util.List<String> projections) {
    this.projections = projections;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getSortColumn() {
    return sortColumn;
  }

  /**
   * @param sortColumn sortColumn or {@code null} for none
   */
  public QueryForm setSortColumn(String sortColumn) {
    this.sortColumn = sortColumn;
    return this;
  }

  /**
   * Unknown names become extra JSON members alongside the declared fields.
   */
  @Override
  public QueryForm set(String fieldName, Object value) {
    return (QueryForm) super.set(fieldName, value);
  }

  @Override
  public QueryForm clone() {
    return (QueryForm) super.clone();
  }

}
