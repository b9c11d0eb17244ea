package com.appspot.alvavel_inappstore.inappstore;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;
import com.google.api.client.http.HttpHeaders;
import com.google.api.client.util.Key;

/**
 * Abstract Inappstore request.
 *
 * @param <T> type of response object
 */
public abstract class InappstoreRequest<T> extends AbstractGoogleJsonClientRequest<T> {

  /**
   * @param client Google client
   * @param method HTTP Method
   * @param uriTemplate URI template for the path relative to the base URL
   * @param content A POJO that can be serialized into JSON or {@code null} for none
   * @param responseClass response class to parse into
   */
  public InappstoreRequest(Inappstore client, String method, String uriTemplate,
      Object content, Class<T> responseClass) {
    // The client parameter is typed Inappstore, which is why getAbstractGoogleClient can cast back
    // without a check.
    super(client, method, uriTemplate, content, responseClass);
  }

  /** Data format for the response. */
  @Key
  private String alt;

  /** Selector specifying which fields to include in a partial response. */
  @Key
  private String fields;

  /** API key. */
  @Key
  private String key;

  /** OAuth 2.0 token for the current user. */
  @Key("oauth_token")
  private String oauthToken;

  /** Returns response with indentations and line breaks. */
  @Key
  private Boolean prettyPrint;

  /** Available to use for quota purposes. */
  @Key
  private String quotaUser;

  /** IP address of the site where the request originates. */
  @Key
  private String userIp;

  /** Data format for the response. */
  public String getAlt() {
    return alt;
  }

  /**
   * Data format for the response.
   */
  public InappstoreRequest<T> setAlt(String alt) {
    // Fields not named in the URI template are sent as query parameters under their @Key name, and
    // a null value leaves the parameter out.
    this.alt = alt;
    // Every setter returns this, so calls can be chained on one request.
    return this;
  }

  /** Selector specifying which fields to include in a partial response. */
  public String getFields() {
    return fields;
  }

  /** Selector specifying which fields to include in a partial response. */
  public InappstoreRequest<T> setFields(String fields) {
    this.fields = fields;
    return this;
  }

  /** API key. */
  public String getKey() {
    return key;
  }

  /** API key. */
  public InappstoreRequest<T> setKey(String key) {
    this.key = key;
    return this;
  }

  /** OAuth 2.0 token for the current user. */
  public String getOauthToken() {
    return oauthToken;
  }

  /** OAuth 2.0 token for the current user. */
  public InappstoreRequest<T> setOauthToken(String oauthToken) {
    // Sent under the query parameter name oauth_token given in @Key, not as oauthToken.
    this.oauthToken = oauthToken;
    return this;
  }

  /** Returns response with indentations and line breaks. */
  public Boolean getPrettyPrint() {
    return prettyPrint;
  }

  /** Returns response with indentations and line breaks. */
  public InappstoreRequest<T> setPrettyPrint(Boolean prettyPrint) {
    // Boxed, so null leaves the parameter off the URL while false sends it.
    this.prettyPrint = prettyPrint;
    return this;
  }

  /** Available to use for quota purposes. */
  public String getQuotaUser() {
    return quotaUser;
  }

  /** Available to use for quota purposes. */
  public InappstoreRequest<T> setQuotaUser(String quotaUser) {
    this.quotaUser = quotaUser;
    return this;
  }

  /** IP address of the site where the request originates. */
  public String getUserIp() {
    return userIp;
  }

  /** IP address of the site where the request originates. */
  public InappstoreRequest<T> setUserIp(String userIp) {
    this.userIp = userIp;
    return this;
  }

  /**
   * Final so no subclass can change the client type; the cast holds because the constructor only
   * accepts an Inappstore.
   */
  @Override
  public final Inappstore getAbstractGoogleClient() {
    return (Inappstore) super.getAbstractGoogleClient();
  }

  /**
   * These overrides only narrow the return type so chained calls keep InappstoreRequest; the
   * superclass methods return this, so the casts hold.
   */
  @Override
  public InappstoreRequest<T> setDisableGZipContent(boolean disableGZipContent) {
    return (InappstoreRequest<T>) super.setDisableGZipContent(disableGZipContent);
  }

  @Override
  public InappstoreRequest<T> setRequestHeaders(HttpHeaders headers) {
    return (InappstoreRequest<T>) super.setRequestHeaders(headers);
  }

  @Override
  public InappstoreRequest<T> set(String parameterName, Object value) {
    return (InappstoreRequest<T>) super.set(parameterName, value);
  }
}
