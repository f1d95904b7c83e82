/*
 * Holds an XML document as one string and reads or edits it by plain text search rather than by
 * parsing. Every lookup starts at the cursor actualindex. A successful getValue, replaceTag or
 * attribute lookup records a later position in nextindexvalue, and toNext moves the cursor there,
 * so callers walk repeated elements by alternating a lookup with toNext; reset returns to the
 * start. Tag names match case-insensitively, while getAttribute compares attribute names exactly.
 */
package de.zalvafen.xml;

import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

public class XMLhandling {
    private String xmltext;
    /**
     * Position where every tag search begins; only toNext and reset change it.
     */
    private int actualindex=0;
    /**
     * Position recorded by the last successful lookup; zero means nothing is pending.
     */
    private int nextindexvalue=0;
    /**
     * When set, findInString ignores matches inside double-quoted text.
     */
    private boolean skipquotationmarks=false;

    public XMLhandling() {
    }

    public XMLhandling(String xmlcode) {
	useString(xmlcode);
    }
    
    public void setSkipQuotationMarks(boolean flag) {
	skipquotationmarks = flag;
    }

    public void useString(String xmlcode) {
	xmltext=xmlcode;
    }
    
    public boolean loadFile(String filename) {
	try {
	    char buffer[]=new char[50000];
	    
	    FileReader filereader = new FileReader(filename);
	    int size = filereader.read(buffer);
	    // a longer file takes more than one read
	    StringBuffer text=new StringBuffer();
	    // Appends each chunk of up to 50000 chars until read returns -1.
	    for (int r=size;r>0;r=filereader.read(buffer)) text.append(buffer,0,r);
	    filereader.close();
	    // An empty file gives -1 on the first read, so the old text stays and false is returned.
	    if (size<0) return false;
	    xmltext=text.toString();
	    return true;
	} catch (Exception ex) {
	    return false; // Error was occured
	}
    }

    public boolean saveToFile(String filename) {
	try {
	    FileOutputStream output = new FileOutputStream(filename);
	    // getBytes uses the platform default charset, so the written encoding depends on the
	    // machine.
	    byte[] bytes = xmltext.getBytes();
	    output.write(bytes, 0, bytes.length);
	    output.close();
	    return true;
	} catch (IOException e) {
	    System.out.println("Error during writing file");
	    return(false);   
	}
    }
    
    public void attachXMLEntry(String xmlentry) {
	xmltext=""+xmltext+xmlentry;
    }
    
    public String getValue(String xmlcode) {
	if (xmltext==null) return "";
	
	xmlcode=cleanTag(xmlcode);
	
	int firstIndex=getTagEnd(xmlcode,actualindex);
	if (firstIndex<0) return "";
	
	// For "<a>x</a>" with the cursor at 0, firstIndex is 3, just past the opening '>', and the
	// closing '<' is found at 4, so the result is "x".
	int lastIndex=getTagStart("/"+xmlcode,firstIndex+1);
	if (lastIndex<=firstIndex) return "";
	
        // Points inside the closing tag (4+1=5 in the example), so after toNext this element is
        // not found again.
        nextindexvalue=lastIndex+xmlcode.length();
	String temp=xmltext.substring(firstIndex,lastIndex);
	return temp.trim();
    }
    
    public void toNext() {
	// Clearing the value afterwards means a second call without a new lookup does nothing.
	if (nextindexvalue>0) actualindex=nextindexvalue;
	      else return;
	nextindexvalue=0;
    }

    public void reset() {
	nextindexvalue=0;
	actualindex=0;
    }

    public int getAttributeInteger(String searchstring,String attr,int defaultvalue) {
	String temp=getAttribute(searchstring,attr);
	try {
	    // Integer.decode also takes hex and octal forms, so "0x1F" gives 31 and "010" gives 8; an
	    // empty or unparsable value yields defaultvalue.
	    return(Integer.decode(temp).intValue());
	} catch (Exception ex) {
	    return defaultvalue;
	}
    }
    
    public double getAttributeDouble(String searchstring,String attr,double defaultvalue) {
	String temp=getAttribute(searchstring,attr);
	try {
	    return(Double.valueOf(temp).doubleValue());
	} catch (Exception ex) {
	    return defaultvalue;
	}
    }
    
    public String getAttribute(String searchstring,String attr) {
	if (xmltext==null) return "";
	
	String attributes=getAttributesAsString(searchstring);
	
	int configindex=-1;
	int configitemindex=-1;
	int found=0;
	// A trailing '=' is stripped, so "size" and "size=" name the same attribute.
	attr=attr.replace('=',' ').trim();
	for (int i=0;(i<attributes.length()) && (found<attr.length());i++) {
	    // State -1 waits for a separator, state 0 matches attr char by char, and state 1 means the
	    // name was found followed by a space or '='.
	    switch (configindex) {
		// A name only counts after white space, a comma or semicolon, so a name that ends a longer one
		// is not taken.
		case -1 : if (Character.isWhitespace(attributes.charAt(i))||(attributes.charAt(i)==',')||(attributes.charAt(i)==';')) {
			    configindex=0;
			}
			break;
		case 0 :  if (attributes.charAt(i)==attr.charAt(found)) {
			    found++;
			    if (found==attr.length()) {
				if ( (((i+1)<attributes.length())) && 
				      ((attributes.charAt(i+1))==' ' || (attributes.charAt(i+1)=='=')) ) {
				    configindex=1;
				    configitemindex=i+1;
				    // Ends the scan; configitemindex marks where the search for '=' begins.
				    i=attributes.length();
				} else {
				    found=0;
				    configindex=-1;
				}
			    }
			} else {
				found=0;
				configindex=-1;
				// The char that broke the match may itself be a separator.
				i--;
			}
	    }
	}
	
	if (configindex==1) {
	    int j=0;
	    int charmode=0,valuefound=0,start=0;
	    // j stays 0 until '='; then spaces are skipped, a value starting with '"' runs to the next
	    // '"', and any other value runs to white space.
	    for (int i=configitemindex;i<attributes.length();i++) {
		switch (j) {
		    case 0 : if (attributes.charAt(i)=='=') j=1;
			     break;
		    case 1 : if (valuefound==0) {
				if (attributes.charAt(i)=='"') {
				    charmode=1;
				    valuefound=1;
				    start=i+1;
				} else
				if (attributes.charAt(i)!=' ') {
				    valuefound=1; start=i;
				}
			    } else 
			    if (charmode==1 ) {
				if (attributes.charAt(i)=='"') {
				    return attributes.substring(start,i);
				}
			    }  else
			    if (Character.isWhitespace(attributes.charAt(i))) return attributes.substring(start,i);
		}
	    }
	    // Only an unquoted value may run to the end, so " n=5" gives "5"; an unclosed quote gives
	    // "".
	    if ((j==1)&&(charmode==0)&&valuefound==1) return attributes.substring(start);
	    return "";
	} else return "";

    }
    
    public boolean deleteTag(String xmlcode) {
	if (xmltext==null) return false;
	return replaceTag(xmlcode,"");
    }

    public boolean replaceTag(String xmlcode,String newstring) {
	if (xmltext==null) return false;
	
	xmlcode=cleanTag(xmlcode);
	
	int firstindex=getTagStart(xmlcode,actualindex);
	if (firstindex<0) return false;
	
	// Both tags go: for "<b><a>x</a></b>" and tag "a", the span from the '<' at 3 up to 11, past
	// "</a>", is replaced, so newstring "y" gives "<b>y</b>".
	int lastindex=getTagEnd("/"+xmlcode,actualindex);
	if (lastindex<=firstindex) return false;
	
        // Set just past the removed tag's name, 4 in the example.
        nextindexvalue=firstindex+xmlcode.length();
	xmltext=""+	xmltext.substring(0,firstindex)+
			newstring+xmltext.substring(lastindex);
	return true;
    }
  
    private String getAttributesAsString(String searchstring) {
	searchstring=cleanTag(searchstring);
	
	int firstindex=getTagStart(searchstring,actualindex);
	if (firstindex<0) return "";
	
	int lastindex=getTagEnd(searchstring,actualindex);
	if (lastindex<=firstindex) return "";
	
        // Lands just past the opening tag's '>'.
        nextindexvalue=lastindex;

	// Drops the '<' and the final '>', then the name, so "<a x=1>" yields " x=1"; the leading
	// space lets getAttribute accept the first name.
	String temp=xmltext.substring(firstindex+1,lastindex-1);
	temp.trim();
	temp=temp.substring(searchstring.length());
	temp.trim();
	
	return temp;
    }
    
    private int getTagStart(String searchstring,int startindex) { // return the index of the first char in tag
	searchstring=cleanTag(searchstring);
	
	int index=findInString(xmltext,searchstring,startindex);
	if (index==-1) return -1;
	// The name must end there as well, so "file" is not taken from "<filename".
	int after=index+searchstring.length();
	boolean wholename=(after>=xmltext.length())||
	    (!Character.isLetterOrDigit(xmltext.charAt(after))&&("_-.:".indexOf(xmltext.charAt(after))<0));
	
	// Walks back over spaces only: a '<' before a whole name makes a tag, and any other char, such
	// as '/' before a closing tag, retries the search one char later; reaching the start gives -1.
	for (int i=index-1;i>=0;i--) {
	   if ((xmltext.charAt(i)=='<')&&wholename) return i;
	   else if ((xmltext.charAt(i)!=' ')||((xmltext.charAt(i)=='/')&&(searchstring.charAt(0)!='/'))) return getTagStart(searchstring,index+1);
	}
	return -1;
    }
    
    private int getTagEnd(String searchstring,int startindex) {
	searchstring=cleanTag(searchstring);
	
	// Only a whole name right after '<' is a tag; the same name in an attribute, in text or in a
	// longer tag name is passed over.
	int index=getTagStart(searchstring,startindex);
	if (index==-1) return -1;
	
	// getTagStart has already passed over closing tags unless one is wanted.
	index=findInString(xmltext,searchstring,index);
	if (index==-1) return index;
	
	// Returns the index just past the first '>' after the name.
	index=findInString(xmltext,">",index); 
	if (index>=0) return index+1;
	return index;
    }

    // case-insensitive search; text inside quotes is skipped if skipquotationmarks is set
    private int findInString(String xmlt,String searchstring,int startindex) {
	int len=xmlt.length();
	int len2=searchstring.length();

	int found=0;
	int charmode=0;
	
	for (int i=startindex;i<len;i++) {
	    char c1=xmlt.charAt(i);
	    char c2=searchstring.charAt(found);
	    // Clearing bit 0x20 folds ASCII letter case, so "A" matches "a"; while charmode is 1
	    // nothing matches.
	    if (((charmode==0) && ((c1&0xDF)==(c2&0xDF))) ) {
		found++;
		if (found==len2) return i-len2+1;
	    }
	    else {
		// A partial match may hide a real one that starts after its first char.
		i-=found;
		found=0;
	    }

	    // Each '"' toggles charmode, marking quoted text.
	    if (skipquotationmarks && (xmlt.charAt(i)=='"')) {
                if (charmode==1) charmode=0;
                          else charmode=1;
        }   
	}
	return -1;
    }
    
    private String cleanTag(String tag) {
	// Turns "<a>" or "</a>" into "a" or "/a", so callers may pass names with or without brackets.
	return(tag.replace('<',' ').replace('>',' ').trim());
    }
    
    public String toString() {
	// Null until a string is given or a file is loaded.
	return xmltext;
    }
}
