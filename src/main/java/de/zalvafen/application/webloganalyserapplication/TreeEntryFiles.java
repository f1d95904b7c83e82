/*
 * Tree node user object holding a file's display label, returned by toString, and its index in the
 * file list.
 */
package de.zalvafen.application.webloganalyserapplication;

public class TreeEntryFiles {
	private int mFileindex;
	private String mText;
	
	TreeEntryFiles(String text, int fileindex)
	{
		mText=text;
		mFileindex=fileindex;
	}

	public int getFileIndex() {
		return mFileindex;
	}

	public String toString()
	{
		return mText;
	}
}
