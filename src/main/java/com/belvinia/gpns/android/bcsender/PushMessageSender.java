/*
 * Declares an empty public class with no fields or methods.
 */
package com.belvinia.gpns.android.bcsender;

public class PushMessageSender
{
}
