package de.zalvafen.webloganalyser;

import java.text.SimpleDateFormat;
import java.util.Locale;

//------------------------------------------------------------------------------------------------
// this class represents a weblog entry of one log line (that means nearly one chapter in 
// the histogram/statistic => dataclass)
//------------------------------------------------------------------------------------------------

public class WebLogEntry
{
	//public members
	public String ip;
	/**
	 * Holds the text between the brackets of the log line. getDateInMs parses it lazily.
	 */
	public String date;
	/**
	 * True only for a GET request.
	 */
	public boolean get;
	public String url;
	public int code1;
	public int code2;
	public String referer;
	public String browser;
	/**
	 * Not filled by the parser. It only prefixes getShortString.
	 */
	public String freefield;

	//private members
	private long mDateInMs = 0;
	


	//standard constructor1
	public WebLogEntry()
	{
		//empty constructor!
	}

	
	//standard constructor2
	public WebLogEntry( WebLogEntry other )
	{
		// The cached date is not copied, so the copy parses date again on first use.
		this.ip = other.ip;
		this.date = other.date;
		this.get = other.get;
		this.url = other.url;
		this.code1 = other.code1;
		this.code2 = other.code2;
		this.referer = other.referer;
		this.browser = other.browser;
		this.freefield = other.freefield;
	}

	
  public String toString()
    {
        StringBuffer sb = new StringBuffer();
		  sb.append( "IP=" ).append( ip );
		  sb.append( "   DATE=" ).append( date );
        sb.append( "   URL=" ).append( url );
        sb.append( "  C1:=" ).append( Integer.toString( code1 ) );
        sb.append( "  C2=" ).append( Integer.toString( code2 ) );
        sb.append( "  REFERER=" ).append( referer );
        sb.append( "   BROWSER=" ).append( browser );

        return sb.toString();
    }
	
  
  //this method provide a short description of this log entry
  public String getShortString()
  {
	  // A null field prints as "[*]".
	  StringBuffer sb = new StringBuffer(200);
	  
	  if(freefield != null)
	  {
		  sb.append(freefield);
		  sb.append(" := ");
	  }
	  if(ip != null)
	  {
		 sb.append("[");
		 sb.append(ip);
		 sb.append("]");
	  }
	  else
	  {
		 sb.append("[*]"); 
	  }

	  
	  if(date != null)
	  {
		 sb.append("[");
		 sb.append(date);
		 sb.append("]");
	  }
	  else
	  {
		 sb.append("[*]"); 
	  }

	  
	  if(url != null)
	  {
		 sb.append("[");
		 sb.append(url);
		 sb.append("]");
	  }
	  else
	  {
		 sb.append("[*]"); 
	  }

	  
	  if(referer != null)
	  {
		 sb.append("[");
		 sb.append(referer);
		 sb.append("]");
	  }
	  else
	  {
		 sb.append("[*]"); 
	  }

	  
	  if(browser != null)
	  {
		 sb.append("[");
		 sb.append(browser);
		 sb.append("]");
	  }
	  else
	  {
		 sb.append("[*]"); 
	  }

	  
	  return(sb.toString());
	  
  }
  
  
  //method that returns the date in ms
  public long getDateInMs()
  {
	  // 0 means not yet computed. A failed parse stores -1, so it is not retried; only a date of
	  // exactly 0 ms would be parsed on every call.
	  if(mDateInMs == 0)
	  {
		  mDateInMs = computeDateAndTime();	  
		  return(mDateInMs);
	  }
	  else
	  {
		  return(mDateInMs);
	  }
	  
	  
  }
  
  
  //this compares a given weLog with the current and returns true if equal!
  public boolean compare(WebLogEntry weLogTemp)
  {
	  //compare all field that contain strings
	  if(ip.compareTo(weLogTemp.ip) != 0)
	  {
		  return(false);
	  }
	  // Every string is compared with compareTo, so all five must be non-null on both entries;
	  // parsed entries always set them. freefield and the cached date are not compared.
	  if(date.compareTo(weLogTemp.date) != 0)
	  {
		  return(false);
	  }
	  if(url.compareTo(weLogTemp.url) != 0)
	  {
		  return(false);
	  }
	  if(referer.compareTo(weLogTemp.referer) != 0)
	  {
		  return(false);
	  }
	  if(browser.compareTo(weLogTemp.browser) != 0)
	  {
		  return(false);
	  }
	  
	  //compare all other numeric typed fields
	  if(get != weLogTemp.get)
	  {
		  return(false);
	  }
	  if(code1 != weLogTemp.code1)
	  {
		  return(false);
	  }
	  if(code2 != weLogTemp.code2)
	  {
		  return(false);
	  }

	  
	  //They seem to be equal
	  return(true);
  }
  

  
  //parses the date field, returns -1 on failure
  private long computeDateAndTime()
  {
	  SimpleDateFormat sdf;
	  java.util.Date tempDate;

	  
	  try
	  {
		  //format of the date: [01/Jan/2003:02:14:16 +0100]
		  sdf = new SimpleDateFormat("dd/MMM/yyyy:HH:mm:ss", Locale.US);
		  // The pattern has no zone, and parse reads only the leading text, so the offset after
		  // the blank is ignored and the time is read in the default time zone. Locale.US lets
		  // month names like "Jan" parse under any default locale. A new formatter per call avoids
		  // sharing SimpleDateFormat's mutable state.
		  tempDate = sdf.parse(date);
		  return(tempDate.getTime());
	  }
	  catch(Exception e)
	  {
		  //something went wrong
		  return(-1);
	  }
  }
  
  
  
}
