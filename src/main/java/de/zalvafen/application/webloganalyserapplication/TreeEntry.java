/*
 * Pairs a tree node's display label, returned by toString, with a WebLogEntry that may be null.
 */
package de.zalvafen.application.webloganalyserapplication;

import de.zalvafen.webloganalyser.WebLogEntry;

public class TreeEntry {
	private WebLogEntry mWeblogentry;
	private String mText;
	
	TreeEntry(WebLogEntry w, String text)
	{
		mWeblogentry=w;
		mText=text;
	}
	
	public WebLogEntry getWeblogentry() {
		return mWeblogentry;
	}

	public String toString()
	{
		return mText;
	}
}
