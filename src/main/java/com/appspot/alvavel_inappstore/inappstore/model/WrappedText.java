package com.appspot.alvavel_inappstore.inappstore.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * Model definition for WrappedText.
 */
@SuppressWarnings("javadoc")
public final class WrappedText extends GenericJson {

  /**
   * Holds a single string so it can travel as a JSON object with one text member.
   */
  @Key
  private String text;

  /**
   * @return value or {@code null} for none
   */
  public String getText() {
    return text;
  }

  /**
   * @param text text or {@code null} for none
   */
  public WrappedText setText(String text) {
    this.text = text;
    return this;
  }

  /**
   * Any name other than text is kept as an extra JSON member.
   */
  @Override
  public WrappedText set(String fieldName, Object value) {
    return (WrappedText) super.set(fieldName, value);
  }

  @Override
  public WrappedText clone() {
    return (WrappedText) super.clone();
  }

}
