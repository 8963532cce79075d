package de.fenmenia.app.model;

/**
 * Error codes.
 */
public enum ErrorCode {
	/** Generic error. */
	ERROR_CODE_GENERIC,
	
	/** Error code if we have no data connection. */
	ERROR_CODE_NO_DATA_CONNECTION,
	
	/** Error code if we have a WebView specific SSL error. */
	ERROR_CODE_WEBVIEW_SSL_BUG,
	
	/** Error code if we have a Chrome specific SSL error. */
	ERROR_CODE_CHROME_SSL_BUG,
	
	/** Generic error code for SSL errors. */
	ERROR_CODE_SSL_GENERIC;
}
