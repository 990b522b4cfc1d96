/*
 * Declares an empty public class; it has no fields or methods.
 */
package com.tortelin.mylibrary.net.inteceptor;

public class LoggingIntercepter
{

}
