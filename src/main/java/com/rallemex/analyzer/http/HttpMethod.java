/*
 * Enumerates the two HTTP request methods, POST and GET.
 */
package com.rallemex.analyzer.http;

public enum HttpMethod {
	Post,
	Get
}
