// Stand-in for AndEngine (not served by any registry): a callback with one value.
package org.andengine.util.call;

public interface Callback<T> {
    void onCallback(T callbackValue);
}
