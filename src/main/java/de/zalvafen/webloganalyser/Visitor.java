package de.zalvafen.webloganalyser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
*	Ein einzelner Besucher wird bei der Auswertung der Logeinträge 
*	durch diese Klasse beschrieben.
*/
public class Visitor
{
	/** Die Internetadresse dieses Besuchers */
	private String mIP 	= null;
	/** Die Zeit, in der der Besucher das erste mal auf die Seite kam */
	private Date mFirstAccessTime = null;
	private long lastaccesstime = 0;
	
	private ArrayList visits = new ArrayList();

	protected Visitor() 
	{
	}

	public String getIP() 
	{ 
		return mIP; 
	}
	
	/** Die IP wird gesetzt */
	protected void setIP(String ip) 
	{ 
		mIP = ip; 
	}

	/**
	*	Es wird ein neuer Eintrag im Visit eingefügt. Liegt der Eintrag mehr als 15 Minuten
	*	nach dem letzten Zugriff, wird ein neuer Besuch hinzugefügt. Wenn es immer noch 
	*	derselbe Besuch ist, wird dieser Logeintrag zum jetzigen Besuch hinzugefügt.
	*	@param entry Der Logeintrag, der hinzugefügt werden soll
	*/
	protected void addEntry(WebLogEntry entry)
	{	
		Date date = parseDateAndTime(entry.date);
		// ein Eintrag ohne lesbares Datum gehört zu keinem Besuch
		if(date == null) return;
		long time = date.getTime();
		if(time > (lastaccesstime + 1000*60*15))
		{
			// neuer Besuch  
			visits.add(new ArrayList());
			
			// falls noch keine Zeit gesetzt wurde, wann dieser Besucher das 
			// erste mal da war, wird jetzt die Zeit gesetzt ..
			if(mFirstAccessTime == null) 
			{ 
				mFirstAccessTime = date; 
			}			
		}
		ArrayList visit = (ArrayList)visits.get(visits.size()-1);
		visit.add(entry);
		lastaccesstime = time;
	}

	/** Anzahl der verschiedenen Besuche */
	public int getNumberofVisits()
	{
		return visits.size();
	}

	/** Gibt alle Einträge des angegebenen Besuches zurück */
	public ArrayList getEntries(int visitnumber)
	{
		if((visitnumber < 0) || (visitnumber >= visits.size()) )
		{
			return null;
		}
		return (ArrayList)visits.get(visitnumber);
	}

	/** Die Zeit (in Sekunden), in der der Besucher auf dieser Seite war, wird 
	*	als Summe der Zeiten aller Besuche errechnet und zurückgegeben. 
	*/
	public long getTotalAccessTime() 
	{
		long totalTime = 0;

		for(int n = 0; n < visits.size(); n++)
		{
			long visitTime = getTotalAccessTimeOfVisit(n);
			
			if(visitTime < 0) 
			{
				getTotalAccessTimeOfVisit(n);
				System.out.println("wront time");
			}			
			
			totalTime = totalTime + visitTime; 
		}

		return totalTime;
	}

	/** Die Anfangszeit dieses Besuches wird zurückgegeben */
	public Date getFirstAccessTimeOfVisit(int visitnumber)
	{
		ArrayList visit = getEntries(visitnumber);
		if(visit == null) return null;

		WebLogEntry entry = (WebLogEntry)visit.get(0);
		
		return (entry != null) ? parseDateAndTime(entry.date) : null;
	}
	
	
	
	/** Totale Zeit (in Sekunden) eines Besuches wird berechnet und zurückgegeben
	*	Es wird nur die Zeitdifferenz des ersten und letzten Eintrages beachtet ...
	*/
	public long getTotalAccessTimeOfVisit(int visitnumber)
	{
		ArrayList visit = (ArrayList)visits.get(visitnumber);
		if(visit == null) return 0;
		
		String firstdate = ((WebLogEntry)visit.get(0)).date;
		String lastdate = ((WebLogEntry)visit.get(visit.size()-1)).date;

		Date start = parseDateAndTime(firstdate);
		Date end = parseDateAndTime(lastdate);
		long timediff = end.getTime() - start.getTime();

		return timediff / 1000; 
	}

	/** Die Zeit wird aus dem String ausgelesen */
	private Date parseDateAndTime(String dateandtime)
	{
		
		try {
			SimpleDateFormat dateparser =    // lesen
	      	  new SimpleDateFormat("dd/MMM/yyyy:HH:mm:ss", Locale.US);
			
			Date value = dateparser.parse(dateandtime);
			return value;			
		}
		catch(Exception e) 
		{
			// falsches Datum dann zurück
			return null;
	    }
	}
	
}
