package app.webview;

// Handed to PayLinkHandler.init and never called.
public interface WebViewCallback {
}
