/*
 * Checked exception thrown by InappstoreUtils when no service handler has been built.
 */
package com.alvavel.android.countersball.inappstore;

public class InappstoreException extends Exception {}
