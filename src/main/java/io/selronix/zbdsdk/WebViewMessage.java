/*
 * Empty interface with no methods; Start passes an anonymous instance to createWebView.
 */
package io.selronix.zbdsdk;

public interface WebViewMessage {
}
