/*
 * A Google API Client for the inappstore backend's REST API. Each public method builds a request
 * object, runs initialize on it and returns it without sending it; the caller sends it with
 * execute. Every request class fixes its HTTP method, its path below the service path, its body
 * and its response type. The Builder fixes the root URL and service path, and its setters return
 * Builder so calls can be chained.
 */
package com.appspot.alvavel_inappstore.inappstore;

import com.appspot.alvavel_inappstore.inappstore.model.CollectionResponseWrappedEntity;
import com.appspot.alvavel_inappstore.inappstore.model.JsonMap;
import com.appspot.alvavel_inappstore.inappstore.model.QueryForm;
import com.appspot.alvavel_inappstore.inappstore.model.WrappedText;
import com.google.api.client.googleapis.services.GoogleClientRequestInitializer;
import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.util.Key;
import com.google.api.client.util.Preconditions;

import java.io.IOException;

/**
 * Inappstore Endpoints client (stands in for the generated appspot client): query, create, get
 * and delete datastore entities of the inappstore backend.
 */
public class Inappstore extends AbstractGoogleJsonClient {

  /**
   * Package-private, so clients are made only through Builder.build.
   */
  Inappstore(Builder builder) {
    super(builder);
  }

  /** POST query: the entities matching the form. */
  public Query query(QueryForm content) throws IOException {
    Query result = new Query(content);
    // initialize applies the client's request initializer, if one is set. Nothing goes over the
    // network until execute is called.
    initialize(result);
    return result;
  }

  /** POST entity: stores the entity and returns it with its key. */
  public Create create(JsonMap content) throws IOException {
    Create result = new Create(content);
    initialize(result);
    return result;
  }

  /** GET entity/{keyString}. */
  public Get get(String keyString) throws IOException {
    Get result = new Get(keyString);
    initialize(result);
    return result;
  }

  /** DELETE entity/{keyString}: returns the deleted key as text. */
  public Delete delete(String keyString) throws IOException {
    Delete result = new Delete(keyString);
    initialize(result);
    return result;
  }

  public class Query extends InappstoreRequest<CollectionResponseWrappedEntity> {
    protected Query(QueryForm content) {
      // The QueryForm is sent as the JSON body, and the matching entities come back wrapped in a
      // collection.
      super(Inappstore.this, "POST", "query", content, CollectionResponseWrappedEntity.class);
    }
  }

  public class Create extends InappstoreRequest<JsonMap> {
    protected Create(JsonMap content) {
      super(Inappstore.this, "POST", "entity", content, JsonMap.class);
    }
  }

  public class Get extends InappstoreRequest<JsonMap> {
    /** Expanded into the {keyString} path segment, escaped. */
    @Key
    private String keyString;

    protected Get(String keyString) {
      // A GET has no body. The entity comes back as a loose JsonMap.
      super(Inappstore.this, "GET", "entity/{keyString}", null, JsonMap.class);
      // A null key throws NullPointerException here, while the request is being built, before
      // anything is sent.
      this.keyString = Preconditions.checkNotNull(keyString,
          "Required parameter keyString must be specified.");
    }
  }

  public class Delete extends InappstoreRequest<WrappedText> {
    @Key
    private String keyString;

    protected Delete(String keyString) {
      // The response is the WrappedText holding the deleted key.
      super(Inappstore.this, "DELETE", "entity/{keyString}", null, WrappedText.class);
      this.keyString = Preconditions.checkNotNull(keyString,
          "Required parameter keyString must be specified.");
    }
  }

  /**
   * The overrides only narrow the return type, so chained calls keep returning Builder.
   */
  public static final class Builder extends AbstractGoogleJsonClient.Builder {

    public Builder(HttpTransport transport, JsonFactory jsonFactory,
        HttpRequestInitializer httpRequestInitializer) {
      // The root URL and the service path together form the base of every request path. The final
      // false means responses are parsed as plain JSON, without a data envelope.
      super(transport, jsonFactory, "https://store-api.example/_ah/api/", "inappstore/v1/",
          httpRequestInitializer, false);
    }

    @Override
    public Inappstore build() {
      return new Inappstore(this);
    }

    @Override
    public Builder setRootUrl(String rootUrl) {
      return (Builder) super.setRootUrl(rootUrl);
    }

    @Override
    public Builder setGoogleClientRequestInitializer(
        GoogleClientRequestInitializer googleClientRequestInitializer) {
      return (Builder) super.setGoogleClientRequestInitializer(googleClientRequestInitializer);
    }

    @Override
    public Builder setApplicationName(String applicationName) {
      return (Builder) super.setApplicationName(applicationName);
    }
  }
}
