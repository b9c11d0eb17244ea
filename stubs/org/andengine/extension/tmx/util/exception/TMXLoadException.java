// Stand-in for AndEngine (not served by any registry): a TMX map could not be loaded.
package org.andengine.extension.tmx.util.exception;

public class TMXLoadException extends Exception {
    public TMXLoadException(String message, Throwable cause) {
        super(message, cause);
    }
}
