package de.zalvafen.webloganalyser;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.function.Function;

//------------------------------------------------------------------------------------------------
//This class represents a parser/class for one weblog file.
//------------------------------------------------------------------------------------------------


public class WebLogAnalyser
{

	/**
	 * All three counters accumulate across parse calls and are cleared only by resetCounters.
	 */
	private long mStatLinesParsed;
	/**
	 * Counts entries dropped because an equal entry with the same timestamp was already in the
	 * list.
	 */
	private long mStatDoubleLinesDetected;
	/**
	 * Counts lines that parseOneLine rejected.
	 */
	private long mStatLinesSkipped;

	
	//filter-mark-not
	public static final char FILTERMARK_NOT = '!';
	/**
	 * Splits one filter field into several subfilters. It is matched case-sensitively anywhere in
	 * the text, also inside a word.
	 */
	public static final String FILTERMARK_NEXT = "AND";


	
	//Constructor
	public WebLogAnalyser() { }

	
	
	//This (public) method is used to parse a weblog file specified by filename.
	public ArrayList parseWebLogfile(String sFilePath)
	{
		// Starts with an empty list, so the result holds only this file's entries.
		return(parseWebLogfile(sFilePath, new ArrayList()));
	}
		
	
	
	
	//This (public) method is used to parse a weblog file specified by filename.
	public ArrayList parseWebLogfile(String sFilePath, ArrayList resultList)
	{
		char[] bufferChar;
	
		
		bufferChar = loadLogFile(sFilePath);
		try
		{
			// Returns null when the file cannot be read or parsing throws. Entries already added
			// to resultList stay there.
			return(parseBufferedLogFile(bufferChar, resultList));
		}
		catch(Exception e)
		{
			return(null);
		}
	}

	
	
	//This (public) method is used to parse a weblog file specified by URL.
	public ArrayList parseWebLogfile(URL webUrl, ArrayList resultList)
	{
		char[] bufferChar;
	
		
		bufferChar = downloadURL(webUrl);
		// Unlike the file variant, exceptions from parsing reach the caller. A failed or empty
		// download yields null.
		return(parseBufferedLogFile(bufferChar, resultList));
	}

	
	
	//This method is used to download a weblog file.
	public char[] downloadURL(URL urlPath)
	{
		// At most 30000 bytes are kept. Once the buffer is full, read is asked for 0 bytes,
		// returns 0 and the loop ends.
		byte[] bufferByte = new byte[30000];
		InputStream inConnection;
		int readCount;
		int totalBytesRead = 0;
		int i;
		char[] bufferChar;
		
		try
		{
			inConnection = urlPath.openConnection().getInputStream();
			try
			{
				do
				{
					readCount = inConnection.read(bufferByte, totalBytesRead, bufferByte.length-totalBytesRead);
					// -1 marks the end of the stream and is no count
					if(readCount > 0) totalBytesRead += readCount;
				}
				while(readCount > 0);
			}
			finally
			{
				inConnection.close();
			}
			
			if(totalBytesRead > 0)
			{
				bufferChar = new char[totalBytesRead+1];
				for (i=0;i<totalBytesRead;i++)
				{
					// Each byte becomes one char without charset decoding, 0x80-0xFF as ISO-8859-1.
					bufferChar[i] = (char)(bufferByte[i] & 0xFF);
				}
				return(bufferChar);
			}
			else
			{
				return(null);
			}
		}
		catch (IOException io) 
		{ 
			System.err.println(io); 
			return(null);
		}
	}

	
	
	
	
	//This private method is used to load a weblog file.
	private char[] loadLogFile(String sFilePath)
	{
		File logFile;
		FileReader frLogFile;
		int lResult;
		char[] bufferChar;

		
		try
		{
			logFile = new File(sFilePath);
			if(logFile.canRead() == false)
			{
				return(null);
			}
			// The array is sized by the file length in bytes. It keeps that length even if the
			// single read fills less of it.
			bufferChar = new char[(int)logFile.length()];
			frLogFile = new FileReader(logFile);
			lResult = frLogFile.read(bufferChar);
			frLogFile.close();
			if(lResult != (int)logFile.length())
			{
				//an error has occured!
			}
		}
		catch (Exception e)
		{
			return(null);
		}
		
		return(bufferChar);
	}


	
	public void resetCounters()
	{
		mStatLinesParsed = 0;
		mStatDoubleLinesDetected = 0;
		mStatLinesSkipped = 0;
	}

	
	
	public String getCountersString()
	{
		StringBuffer  sb;
		
		sb = new StringBuffer();
		// Duplicates are also counted in mStatLinesParsed, so this shows parsed-minus-duplicates
		// over parsed. For example, 120 parsed with 5 duplicates gives "115/120".
		sb.append(Long.toString(mStatLinesParsed - mStatDoubleLinesDetected));
		sb.append("/");
		sb.append(Long.toString(mStatLinesParsed));

		return sb.toString();
	}
	
	
	//This method parses the loaded file.
	private ArrayList parseBufferedLogFile(char[] bufferChar, ArrayList resultList)
	{
		int iActPos = 0;
		int iEnd;
		int	iIdx1;
		int iIdx2;
		WebLogEntry weLogEntry;

		
		// A null buffer means the load or download failed, and the caller gets null instead of a
		// list.
		if(bufferChar == null)
		{
			return(null);		//an error has occured!
		}


		//skip all "text elements" at the beginning of the log file!
		iEnd = bufferChar.length;
		// Parsing starts after any leading HTML tags, so a log wrapped in tags can still be read.
		iActPos = skipHtmlContentAtStart(bufferChar);
		
		//parse all log lines!
		for(;iActPos < iEnd; iActPos=iIdx1+1)
		{
			//parsing each line (/separated by a linefeed/newline) of the log file!
			iIdx1 = getNextPosOfCharacter(bufferChar, iActPos, iEnd, '\r');
			// The line end is the later of the first CR and the first LF. CR-LF at 10/11 gives 11,
			// LF only gives the LF, and CR only keeps the CR. The next line starts one past it.
			iIdx2 = getNextPosOfCharacter(bufferChar, iActPos, iEnd, '\n');
			// With no line end left, the rest of the buffer is the last line and the loop ends
			// after it.
			if(iIdx1 == -1 && iIdx2 == -1)
			{
				//logfile end reached!
				iIdx1 = iEnd;
			}
			else
			{
				if(iIdx2 > iIdx1)
				{
					iIdx1 = iIdx2;		//LF after CR (CR-LF) or LF only detected
				}
			}

			
			//parsing one log line
			weLogEntry = parseOneLine(bufferChar, iActPos, iIdx1);
			// The entry counts as parsed here even if addEntrySorted drops it as a duplicate or
			// for a date that is not positive.
			if(weLogEntry != null)
			{
				addEntrySorted(weLogEntry, resultList);
				mStatLinesParsed++;
			}
			else
			{
				mStatLinesSkipped++;
			}
			
		} //for (all lines, that is all log entries)
	
	
		return(resultList);
	}
	

	
	
	
	//This method tries to skip all "HTML elements (f.i. <a>, </a>, <br>, ..." 
	// inside the first KBytes of the logfile.
	private int skipHtmlContentAtStart(char[] buffer)
	{
	 	// Tags are looked for only within the first 1024 chars.
	 	int iMax = Math.min(1024, buffer.length);
	 	int iCurrent = 0;
	 	int iTemp;
	 	
	 	
	 	//skip all "text elements" at the beginning of the log file!
	 	do
	 	{
	 		// Each round jumps past the next complete <...>, so text between tags is skipped too.
	 		// An unclosed '<' or no further '<' stops the scan, and the result is 0 when the
	 		// window holds no tag.
	 		iTemp = getNextPosOfCharacter(buffer, iCurrent, iMax, '<');
	 		if(iTemp != -1)
	 		{
	 			iTemp = getNextPosOfCharacter(buffer, iTemp, iMax, '>');
	 			if(iTemp != -1)
	 			{
	 				iCurrent = iTemp+1;
	 			}
	 		}
	 	}
	 	while(iTemp != -1);	 	
	 	
		return(iCurrent);
    }
	
	
	
	
	//This Method parse a given Logline.
	private WebLogEntry parseOneLine(char[] bufferChar, int iStart, int iEnd)
	{
		// Expects the combined log layout: ip, two skipped fields, [date], "METHOD url protocol",
		// two numeric fields, "referer" "browser". iEnd itself is not part of the line. A null
		// return is counted as a skipped line.
		WebLogEntry weLogEntry = new WebLogEntry();
		String szTemp;
		int iIdx;
		int iTemp;

		
		iIdx = iStart;
	
		//get ip:
		iTemp = getNextPosOfCharacter(bufferChar, iIdx, iEnd, ' ');
		if(iTemp == -1)
		{
			return(null);		//an error has occured!
		}
		weLogEntry.ip = new String(bufferChar, iIdx, iTemp-iIdx);
		iIdx = iTemp+1;
	
		//skip 2 fields:
		iTemp = getNextPosOfCharacter(bufferChar, iIdx, iEnd, ' ');
		if(iTemp == -1)
		{
			return(null);		//an error has occured!
		}
		iIdx = iTemp+1;

		iTemp = getNextPosOfCharacter(bufferChar, iIdx, iEnd, ' ');
		if(iTemp == -1)
		{
			return(null);		//an error has occured!
		}
		iIdx = iTemp +1;

		//get the date
		if(iIdx >= iEnd || bufferChar[iIdx] != '[')
		{
			//next char must be a '['!
			return(null);
		}
		iTemp = getNextPosOfCharacter(bufferChar, iIdx, iEnd, ']');
		if(iTemp == -1)
		{
			return(null);		//an error has occured!
		}
		// Keeps the text between the brackets, e.g. "01/Jan/2003:02:14:16 +0100".
		weLogEntry.date = new String(bufferChar, iIdx+1, iTemp-iIdx-1);
		iIdx = iTemp +1;

		iIdx++;				//skip the blank
		if(iIdx >= iEnd || bufferChar[iIdx] != '"')
		{
			//next char must be a '"'!
			return(null);
		}

		iTemp = getNextPosOfCharacter(bufferChar, iIdx+1, iEnd, ' ');
		if(iTemp == -1)
		{
			return(null);		//an error has occured!
		}
		szTemp = new String(bufferChar, iIdx+1, iTemp-iIdx-1);
		// Only the method GET, in any case, sets get. POST, HEAD and anything else leave it false.
		if (szTemp.compareToIgnoreCase("GET") == 0)
		{
			weLogEntry.get = true;
		}
		else
		{
			//should normally only POST, HEAD or *nonsens* 
			weLogEntry.get = false;
		}
		iIdx = iTemp;

		//get the URL
		iTemp = getNextPosOfCharacter(bufferChar, iIdx+1, iEnd, ' ');
		if(iTemp == -1)
		{
			return(null);		//an error has occured!
		}
		weLogEntry.url = new String(bufferChar, iIdx+1, iTemp-iIdx-1);
		iIdx = iTemp +1;

		//skip "protocol and the double qoute:
		iTemp = getNextPosOfCharacter(bufferChar, iIdx+1, iEnd, '"');
		if(iTemp == -1)
		{
			return(null);		//an error has occured!
		}
		iIdx = iTemp +1;

		iIdx++;				//skip the blank
		iTemp = getNextPosOfCharacter(bufferChar, iIdx, iEnd, ' ');
		if(iTemp == -1)
		{
			return(null);		//an error has occured!
		}
		try
		{
			// A non-numeric value such as "-" leaves code1 at its default 0, and the line is still
			// accepted.
			weLogEntry.code1 = Integer.parseInt(new String(bufferChar, iIdx, iTemp-iIdx));
		}
		catch (NumberFormatException nfe)
		{
			//do nothing, because format error!
		}
		iIdx = iTemp +1;

		iTemp = getNextPosOfCharacter(bufferChar, iIdx, iEnd, ' ');
		if(iTemp == -1)
		{
			return(null);		//an error has occured!
		}
		try
		{
			// As above, a non-numeric value leaves code2 at 0.
			weLogEntry.code2 = Integer.parseInt(new String(bufferChar, iIdx, iTemp-iIdx));
		}
		catch (NumberFormatException nfe)
		{
			//do nothing, because format error!
		}
		iIdx = iTemp+1;

		if(iIdx >= iEnd || bufferChar[iIdx] != '"')
		{
			//next char must be a '"'!
			return(null);
		}

		iTemp = getNextPosOfCharacter(bufferChar, iIdx+1, iEnd, '"');
		if(iTemp == -1)
		{
			return(null);		//an error has occured!
		}
		weLogEntry.referer = new String(bufferChar, iIdx+1, iTemp-iIdx-1);
		// "-" becomes the empty string, which filters treat as an empty source field.
		if(weLogEntry.referer.compareTo("-") == 0)
		{
			weLogEntry.referer = "";
		}
		if(weLogEntry.referer.startsWith("http://"))
		{
			weLogEntry.referer = weLogEntry.referer.substring(7);	//skip "http://"
		}
		iIdx = iTemp+1;

		iIdx++;					//skip the blank
		if(iIdx >= iEnd || bufferChar[iIdx] != '"')
		{
			//next char must be a '"'!
			return(null);
		}

		iTemp = getNextPosOfCharacter(bufferChar, iIdx+1, iEnd, '"');
		if(iTemp == -1)
		{
			return(null);		//an error has occured!
		}
		weLogEntry.browser = new String(bufferChar, iIdx+1, iTemp-iIdx-1);

		//correct form of logline, now return the weLogEntry!
		return(weLogEntry);
	}

	
	
	//This method searches a given character in a char-array.
	private int getNextPosOfCharacter(char[] bufferChar, int iStart, int iEnd, char chTest)
	{
		int iIdx;


		// Searches from iStart up to but excluding iEnd. Returns -1 when the char is not found or
		// when iStart >= iEnd.
		for(iIdx=iStart; iIdx < iEnd; iIdx++)
		{
			if(bufferChar[iIdx] == chTest)
			{
				return(iIdx);
			}
		}
		return(-1);
	}


	
	
	//Creates a filtered List
	public ArrayList createFilteredList(ArrayList rawDataArrayList, WebLogEntry weLogEntryFilter)
	{
		boolean	bCompareResult;
		int iResult;
		int i,j;
		WebLogEntry weLogEntryOneFilter;
		ArrayList filterList;
		ArrayList resultList;
		
		
		//Fill the (filter) list which contains all subfilters 
		filterList = getAllSubfilters(weLogEntryFilter);

		//start values of the field loops, the same for every entry
		int iStartIp = getStartResult(filterList, f -> f.ip);
		int iStartDate = getStartResult(filterList, f -> f.date);
		int iStartUrl = getStartResult(filterList, f -> f.url);
		int iStartReferer = getStartResult(filterList, f -> f.referer);
		int iStartBrowser = getStartResult(filterList, f -> f.browser);

		//filter all elements	
		resultList = new ArrayList();
		for(i=0; i < rawDataArrayList.size(); i++)
		{
			WebLogEntry weLogEntry = (WebLogEntry)rawDataArrayList.get(i);
			bCompareResult = false;
			
			iResult = iStartIp;
			for(j=0; j < filterList.size() && iResult != -1;j++)
			{
				weLogEntryOneFilter = (WebLogEntry)(filterList.get(j));
				switch(specialStringCompare2(weLogEntryOneFilter.ip, weLogEntry.ip))
				{
					case -1:
					{
						//leave the loop, because there is no possibility for 
						// the logentry to fullfill this compare
						iResult = -1;
						break;
					}
					case 1:
					{
						iResult = 1;
						break;
					}
					case 2:
					{
						//no filter of this type (IP) in the actual filterlist! 
						// Do nothing, because there might be fillters of other type in the list!
						break;
					}
				}
			}
			//result of compare:
			bCompareResult = (iResult == 1);
			

			if(bCompareResult == true) 
			{
				iResult = iStartDate;
				for(j=0; j < filterList.size() && iResult != -1;j++)
				{
					weLogEntryOneFilter = (WebLogEntry)(filterList.get(j));
					switch(specialStringCompare2(weLogEntryOneFilter.date, weLogEntry.date))
					{
						case -1:
						{
							//leave the loop, because there is no possibility for 
							// the logentry to fullfill this compare
							iResult = -1;
							break;
						}
						case 1:
						{
							iResult = 1;
							break;
						}
						case 2:
						{
							//no filter of this type (Date) in the actual filterlist! 
							// Do nothing, because there might be fillters of other type in the list!
							break;
						}
					}
				}
				//result of compare:
				bCompareResult = (iResult == 1);
			}

			
			if(bCompareResult == true) 
			{
				iResult = iStartUrl;
				for(j=0; j < filterList.size() && iResult != -1;j++)
				{
					weLogEntryOneFilter = (WebLogEntry)(filterList.get(j));
					switch(specialStringCompare2(weLogEntryOneFilter.url, weLogEntry.url))
					{
						case -1:
						{
							//leave the loop, because there is no possibility for 
							// the logentry to fullfill this compare
							iResult = -1;
							break;
						}
						case 1:
						{
							iResult = 1;
							break;
						}
						case 2:
						{
							//no filter of this type (URL) in the actual filterlist! 
							// Do nothing, because there might be fillters of other type in the list!
							break;
						}
					}
				}
				//result of compare:
				bCompareResult = (iResult == 1);
			}

			
			if(bCompareResult == true) 
			{
				iResult = iStartReferer;
				for(j=0; j < filterList.size() && iResult != -1;j++)
				{
					weLogEntryOneFilter = (WebLogEntry)(filterList.get(j));
					switch(specialStringCompare2(weLogEntryOneFilter.referer, weLogEntry.referer))
					{
						case -1:
						{
							//leave the loop, because there is no possibility for 
							// the logentry to fullfill this compare
							iResult = -1;
							break;
						}
						case 1:
						{
							iResult = 1;
							break;
						}
						case 2:
						{
							//no filter of this type (Referer) in the actual filterlist! 
							// Do nothing, because there might be fillters of other type in the list!
							break;
						}
					}
				}
				//result of compare:
				bCompareResult = (iResult == 1);
			}

			
			if(bCompareResult == true) 
			{
				iResult = iStartBrowser;
				for(j=0; j < filterList.size() && iResult != -1;j++)
				{
					weLogEntryOneFilter = (WebLogEntry)(filterList.get(j));
					switch(specialStringCompare2(weLogEntryOneFilter.browser, weLogEntry.browser))
					{
						case -1:
						{
							//leave the loop, because there is no possibility for 
							// the logentry to fullfill this compare
							iResult = -1;
							break;
						}
						case 1:
						{
							iResult = 1;
							break;
						}
						case 2:
						{
							//no filter of this type (Browser) in the actual filterlist! 
							// Do nothing, because there might be fillters of other type in the list!
							break;
						}
					}
				}
				//result of compare:
				bCompareResult = (iResult == 1);
			}


			if((bCompareResult == true) || (filterList.size() == 0))
			{
				//add element to filtered List
				resultList.add(weLogEntry);
			}
		}

		//return the filtered List!
		return(resultList);
	}


	
	
	//Start value of a field's compare loop: 1 if the field holds NOT-filters only, so that every
	// entry matching none of them is kept; otherwise 0, so that a positive filter must match.
	// The parts are the subfilters' fields, tested as specialStringCompare2 tests them.
	private int getStartResult(ArrayList filterList, Function<WebLogEntry, String> field)
	{
		for(int k=0; k < filterList.size(); k++)
		{
			String sFilter = field.apply((WebLogEntry)filterList.get(k));
			if(sFilter != null && sFilter.length() > 0 && sFilter.charAt(0) != FILTERMARK_NOT)
			{
				return(0);
			}
		}
		return(1);
	}


	//This method splits all fields in the weLogEntryFilter by the FILTERMARK_NEXT, build & fills
	// an ArrayList, and returns this. If no FILTERMARK_NEXT is present in the input weLogEntryFilter,
	// the ArrayList will contain 1 element only.
	public static ArrayList getAllSubfilters(WebLogEntry weLogEntryFilter)
	{
		boolean bMoreSubfilters;
		ArrayList filterList;
		WebLogEntry weLogEntryFilterTemp;
		WebLogEntry weLogEntryOneFilter;
		
		
		//Fill the (filter) list which contains all subfilters 
		filterList = new ArrayList();
		// Works on a copy so the caller's filter fields are not reassigned. The k-th subfilter
		// holds the k-th part of each field, or null where a field has fewer parts. For example,
		// ip "aANDb" with url "x" gives {ip "a", url "x"} and {ip "b"}. At least one subfilter is
		// always returned.
		weLogEntryFilterTemp = new WebLogEntry(weLogEntryFilter);
		do
		{
			weLogEntryOneFilter = new WebLogEntry();
			bMoreSubfilters = false;
			
			//Verify the field ip and if necessary add it to the list of filters!
			if(weLogEntryFilterTemp.ip != null)
			{
				int iSegment = weLogEntryFilterTemp.ip.indexOf(FILTERMARK_NEXT);
				// An "AND" at index 0 is not a separator, so the field is then taken whole.
				if(iSegment > 0)
				{
					//found more than 1 filter in the actual field
					// -> break into pieces
					weLogEntryOneFilter.ip = weLogEntryFilterTemp.ip.substring(0, iSegment);
					weLogEntryFilterTemp.ip = weLogEntryFilterTemp.ip.substring(iSegment+FILTERMARK_NEXT.length());
					bMoreSubfilters = true;
				}
				else
				{
					//1 filter for the actual field 
					// or it is the last subfilter in the actual field
					//  -> copy it to (new) object
					weLogEntryOneFilter.ip = weLogEntryFilterTemp.ip;
					weLogEntryFilterTemp.ip = null;
				}
			}

			
			//Verify the field date and if necessary add it to the list of filters!
			if(weLogEntryFilterTemp.date != null)
			{
				int iSegment = weLogEntryFilterTemp.date.indexOf(FILTERMARK_NEXT);
				if(iSegment > 0)
				{
					//found more than 1 filter in the actual field
					// -> break into pieces
					weLogEntryOneFilter.date = weLogEntryFilterTemp.date.substring(0, iSegment);
					weLogEntryFilterTemp.date = weLogEntryFilterTemp.date.substring(iSegment+FILTERMARK_NEXT.length());
					bMoreSubfilters = true;
				}
				else
				{
					//1 filter for the actual field 
					// or it is the last subfilter in the actual field
					//  -> copy it to (new) object
					weLogEntryOneFilter.date = weLogEntryFilterTemp.date;
					weLogEntryFilterTemp.date = null;
				}
			}

			
			//Verify the field url and if necessary add it to the list of filters!
			if(weLogEntryFilterTemp.url != null)
			{
				int iSegment = weLogEntryFilterTemp.url.indexOf(FILTERMARK_NEXT);
				if(iSegment > 0)
				{
					//found more than 1 filter in the actual field
					// -> break into pieces
					weLogEntryOneFilter.url = weLogEntryFilterTemp.url.substring(0, iSegment);
					weLogEntryFilterTemp.url = weLogEntryFilterTemp.url.substring(iSegment+FILTERMARK_NEXT.length());
					bMoreSubfilters = true;
				}
				else
				{
					//1 filter for the actual field 
					// or it is the last subfilter in the actual field
					//  -> copy it to (new) object
					weLogEntryOneFilter.url = weLogEntryFilterTemp.url;
					weLogEntryFilterTemp.url = null;
				}
			}

			
			//Verify the field referer and if necessary add it to the list of filters!
			if(weLogEntryFilterTemp.referer != null)
			{
				int iSegment = weLogEntryFilterTemp.referer.indexOf(FILTERMARK_NEXT);
				if(iSegment > 0)
				{
					//found more than 1 filter in the actual field
					// -> break into pieces
					weLogEntryOneFilter.referer = weLogEntryFilterTemp.referer.substring(0, iSegment);
					weLogEntryFilterTemp.referer = weLogEntryFilterTemp.referer.substring(iSegment+FILTERMARK_NEXT.length());
					bMoreSubfilters = true;
				}
				else
				{
					//1 filter for the actual field 
					// or it is the last subfilter in the actual field
					//  -> copy it to (new) object
					weLogEntryOneFilter.referer = weLogEntryFilterTemp.referer;
					weLogEntryFilterTemp.referer = null;
				}
			}

			
			//Verify the field browser and if necessary add it to the list of filters!
			if(weLogEntryFilterTemp.browser != null)
			{
				int iSegment = weLogEntryFilterTemp.browser.indexOf(FILTERMARK_NEXT);
				if(iSegment > 0)
				{
					//found more than 1 filter in the actual field
					// -> break into pieces
					weLogEntryOneFilter.browser = weLogEntryFilterTemp.browser.substring(0, iSegment);
					weLogEntryFilterTemp.browser = weLogEntryFilterTemp.browser.substring(iSegment+FILTERMARK_NEXT.length());
					bMoreSubfilters = true;
				}
				else
				{
					//1 filter for the actual field 
					// or it is the last subfilter in the actual field
					//  -> copy it to (new) object
					weLogEntryOneFilter.browser = weLogEntryFilterTemp.browser;
					weLogEntryFilterTemp.browser = null;
				}
			}


			//Clean up all the spaces in the current filter fields!
			if(weLogEntryOneFilter.ip != null)
			{
				// Trimming lets "a AND b" split into "a" and "b". A part that trims to "" later
				// counts as no filter for that field.
				weLogEntryOneFilter.ip = weLogEntryOneFilter.ip.trim();
			}
			if(weLogEntryOneFilter.date != null)
			{
				weLogEntryOneFilter.date = weLogEntryOneFilter.date.trim();
			}
			if(weLogEntryOneFilter.url != null)
			{
				weLogEntryOneFilter.url = weLogEntryOneFilter.url.trim();
			}
			if(weLogEntryOneFilter.referer != null)
			{
				weLogEntryOneFilter.referer = weLogEntryOneFilter.referer.trim();
			}
			if(weLogEntryOneFilter.browser != null)
			{
				weLogEntryOneFilter.browser = weLogEntryOneFilter.browser.trim();
			}
			
			
			//Add filter to sub-filter-list!
			filterList.add(weLogEntryOneFilter);
		}
		while(bMoreSubfilters == true);	//repeat until no FILTERMARK_NEXT characters are found!
		
		
		//return generated list of subfilters!
		return(filterList);
	}
	
	
	

	
	//This method inserts the given log-entry into the result-list, sorted by date
	private boolean addEntrySorted(
		WebLogEntry weLogEntry, 
		ArrayList resultList)
	{
		int i;

		// Keeps resultList in ascending time and returns true only if the entry was inserted. An
		// entry whose date is not positive is never inserted and is passed over in the scan.
		long lDateInMs = weLogEntry.getDateInMs();
		if(lDateInMs <= 0)
		{
			//no valid date and time is given in this entry!
			return(false);	//cancel the actual process of inserting the entry
		}
		
		// Holds the highest index with the same timestamp, and a new distinct entry with that time
		// goes right after it. For example, times [10,20,20] plus a new distinct 20 inserts at
		// index 3.
		int iFirstPossibleDoublePos = -1;
		// Scanning from the end means entries arriving in time order are appended after one
		// comparison.
		for(i=resultList.size()-1;i >= 0; i--)
		{
			WebLogEntry weLogEntryTemp = (WebLogEntry)(resultList.get(i)); 
			long lTempDateInMs = weLogEntryTemp.getDateInMs();
			if(lTempDateInMs > 0)
			{
				if(lTempDateInMs < lDateInMs)
				{
					if(iFirstPossibleDoublePos == -1)
					{
						resultList.add(i+1, weLogEntry);
					}
					else
					{
						//logs have nearly the same date timestamp
						resultList.add(iFirstPossibleDoublePos+1, weLogEntry);
					}					
					return(true);									//cancel the actual process of inserting the entry
				}
				else
				{
					// Duplicates are detected only among entries with the identical millisecond
					// timestamp. All of them are compared before an earlier entry ends the scan.
					if(lTempDateInMs == lDateInMs)
					{
						//comparing
						if(weLogEntry.compare(weLogEntryTemp) == true)
						{
							//Equal log entry! Do not insert this log entry!
							mStatDoubleLinesDetected++;
							return(false);							//cancel the actual process of inserting the entry
						}
						else if(iFirstPossibleDoublePos == -1)
						{
							iFirstPossibleDoublePos = i;
						}
					}
					else
					{
						//this entry is more current!
					}
				}
			}
			else
			{
				//invalid date in this entry!
			}
		}
		
		// Reached when no kept entry is earlier, so the entry becomes the first.
		resultList.add(0, weLogEntry);

		return(true);
	}
	
	

	
	
	
	
	//Special compare function
	//'*' = joker
	private boolean specialStringCompare(String	sFilter,String sSource)
	{
		// '*' rules, case-sensitive: "*x*" means contains x, "*x" ends with x, "x*" starts with x,
		// otherwise the match is exact. A '*' elsewhere is literal, and "**" matches any source.
		if(sFilter == null || sSource == null)
		{
			return(false);
		}
		
		if(sFilter.length() == 1)
		{
			//test only one char (joker, standard)
			if(sFilter.charAt(0) == '*')
			{
				return(true);
			}
			else 
			{
				// A single non-'*' char matches any source starting with it, e.g. "a" matches
				// "abc". The source must be non-empty, which specialStringCompare2 ensures.
				if(sFilter.charAt(0) == sSource.charAt(0))
				{
					return(true);
				}
				else
				{
					return(false);
				}
			}
		}
		
		if(sFilter.charAt(0) == '*')
		{
			//test character at the end!
			if(sFilter.charAt(sFilter.length()-1) == '*')
			{
				//contains
				if(sSource.indexOf(sFilter.substring(1, sFilter.length()-1)) >= 0)
				{
					return(true);
				}
			}
			else
			{
				if(sSource.endsWith(sFilter.substring(1, sFilter.length()))  == true)
				{
					return(true);
				}
			}
		}
		else
		{
			if(sFilter.charAt(sFilter.length()-1) == '*')
			{
				//starts with!
				if(sSource.startsWith(sFilter.substring(0, sFilter.length()-1)) == true)
				{
					return(true);
				}
			}
			else
			{
				if(sFilter.compareTo(sSource) == 0)
				{
					return(true);
				}
			}
		}
		
		return(false);
	}
	

	
	//this function returns:
	//1:   true
	//0:   false, but conditions where fullfilled!
	//-1:  false!
	//2:   not relevant!
	private int specialStringCompare2(String	sFilter,String sSource)
	{
		// A null or empty filter gives 2 before the source is looked at. An empty source then
		// gives 0 for both plain and NOT filters.
		if(sFilter == null || sFilter.length() < 1)
		{
			//filter condition does not exist, so this filter is not of interest
			return(2);
		}
		
		if(sSource == null || sSource.length() < 1)
		{
			//source field is empty, so it cannot match
			return(0);
		}
		
		
		//is a NOT-Filter!!!
		if(sFilter.charAt(0) == FILTERMARK_NOT)
		{
			//test if the first character is the FILTERMARK_NOT
			if(sFilter.length() >= 2)
			{
				//test the substring
				if(specialStringCompare(sFilter.substring(1), sSource) == true)
				{
					//match of a NOT-filter! Return -1 to drop the current logentry!
					return(-1);		
				}
				else
				{
					//no match! 
					return(0);		// a not-filter is negated! (NOT)
				}
			}
			else
			{
				//this field does not contain a filter -> return 0 to keep this entry!
				return(0);
			}
		}

		//is a YES-Filter!!!
		if(specialStringCompare(sFilter, sSource) == true)
		{
			//match! Return 1!
			return(1);		
		}
		else
		{
			//no match! Return 0!
			return(0);
		}
		
	}
	


}
