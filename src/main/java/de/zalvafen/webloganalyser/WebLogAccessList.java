package de.zalvafen.webloganalyser;

import java.util.ArrayList;

/**
*	Diese Liste wird aus den Weblogeinträgen gebildet und fasst sie 
*	nach Besuchern zusammen
*/

public class WebLogAccessList
{

	private ArrayList visitors = new ArrayList();

	/** Leert die aktuelle Liste */
	public void clear()
	{
		visitors.clear();
	}

	/**
	*	Die AccessList wird aus den Logeinträgen gebildet und mit 
	*   Besuchern gefüllt.
	*
	*	@param weblogentries Alle Weblogeinträge müssen übergeben werden und danach 
	*   werden die Besucher in dieser Klasse gespeichert
	*/
	public void bildAccessList(ArrayList weblogentries)
	{
		// löschen.. sonst bleibt es im SPEICHER
		visitors.clear();

		if(weblogentries == null)
		{
			return;
		}

		// durchlaufen der Logeinträge ... 
		for(int b1 = 0; b1 < weblogentries.size(); b1++)
		{
			WebLogEntry tle = (WebLogEntry)weblogentries.get(b1);

			if(tle == null)
			{
				continue;
			}

			int index = findIPinVisitorList(tle.ip);

			// wenn die IP noch keinem Besucher zugeordnet ist, dann wird
			// ein neuer Besucher hinzugefügt
			if(index == -1) 
			{
				// neu anhängen
				addNewVisitor(tle);
			}
			else	
			{
				// hinzufügen bei dem alten Benutzer
				addForVisitor(index, tle);
			}
		}
	}

	/** Gibt den Index dieses Besuchers in der ArrayList zurück, 
		wenn ein Besucher schon eingetragen war, sonst wenn er 
		noch nicht in der Liste ist dann wird -1 zurückgegeben */
	private int findIPinVisitorList(String ip)
	{
		// durchlaufen der Besucher um zu erkennen, ob es diese IP schon gibt..
		for(int b1 = 0; b1 < visitors.size(); b1++)
		{
			Visitor t = (Visitor)visitors.get(b1);
			if(t != null)
			{
				if(t.getIP().compareTo(ip) == 0) 
				{
					return b1; 
				} 
				else 
				{
					// stimmt die IP ab dem ersten Punkt überein, gilt sie als
					// derselbe Besucher
					String visIP = t.getIP();
					int visipofdot 	= visIP.indexOf('.');
					int ipofdot 	= ip.indexOf('.');
					if((visipofdot > 0) && (ipofdot > 0) && (t.getIP().substring(visipofdot).compareTo(ip.substring(ipofdot)) == 0))
					{
						// der abweichende erste Teil wird durch xxxxx ersetzt
						t.setIP("xxxxx" + t.getIP().substring(visipofdot));
						return b1;
					}
				}
				
			}
		}
		return -1;	// wenn nicht gefunden wurde -1 zurückgeben
	}


	/** Der Besucher wird hinzugefügt und der 
	*	Logeintrag wird zur Besucherliste hinzugefügt */
	private void addNewVisitor(WebLogEntry entry)
	{
		Visitor v = new Visitor();
		v.setIP(entry.ip);
		v.addEntry(entry);
		visitors.add(v);
	}

	
	/** 
	* Fügt diesen Logeintrag zu diesem Besucher hinzu 
	*/
	private void addForVisitor(int index, WebLogEntry entry)
	{
		Visitor lv = (Visitor)visitors.get(index);
		if(lv != null)
		{
			lv.addEntry(entry);
		}
	}

	/** Anzahl der verschiedenen Besucher wird in der ArrayList gezählt */
	public int getTotalVisitors()
	{
		return visitors.size();
	}

	/** Anzahl der Besuche des Visitors wird zurückgegeben */
	public int getNumberofVisits(int visitornumber) 
	{
		Visitor lv = (Visitor)visitors.get(visitornumber);
		if(lv != null) 
		{
			return lv.getNumberofVisits();
		}
		else 
		{
			return 0;
		}
	}

	/** Die Zeit, die der Besucher auf der Seite war wird errechnet */
	public long getTotalAccessTime(int visitornumber)
	{
		Visitor tv = (Visitor)visitors.get(visitornumber);
		if(tv != null)
		{
			return tv.getTotalAccessTime();
		}
		return 0;
	}
	
	/** Ein bestimmter Besucher wird zurückgegeben */
	public Visitor getVisitor(int visitornumber)
	{
		Visitor lv = (Visitor)visitors.get(visitornumber);
		if(lv != null)
		{
			return lv;
		}
		else return null;
	}

	/** Übersicht aller Besucher als Text */
	public String toString()
	{
		String visitorstr = "";

		for(int a = 0; a < visitors.size(); a++)
		{
			Visitor v = (Visitor)visitors.get(a);
			visitorstr = visitorstr + "visitor " + v.getIP() + " has " + v.getNumberofVisits() + " visits and was " + v.getTotalAccessTime() + " seconds here\n";
		} 
		visitorstr = visitorstr + "total visitors="+visitors.size();
		return visitorstr;
	}
}
