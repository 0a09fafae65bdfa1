/*
 * Declares an empty class with no fields or methods.
 */
package com.belvinia.gpns.android.store;

public class PushMessageDatabase {

}
