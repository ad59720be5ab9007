/*
 * A fresh instance reads as a failure, because success defaults to false.
 */
package com.wellaren.manager;

/**
 * The outcome of a server call: on failure, message holds the server's reason, or null when the
 * server could not be reached.
 */
public final class AsyncResult<T> {
	public boolean success;
	public String message;
	public T data;
}
