/*
 * Fills the program's display widgets from weblog data and maps user selections back to log
 * entries. updatePlainfileView writes a fixed-width text table in which each row is meant to span
 * dTotalEntryLength characters, so userClickInPlainfileView can turn a character offset into an
 * entry index. The two tree builders put TreeEntryFiles or TreeEntry objects on
 * DefaultMutableTreeNodes, so a selected node can be turned back into a file index or a
 * WebLogEntry, as userClickInTreefileView does. All labels are looked up by number through the
 * WebLogIniData given to the constructor.
 */
package de.zalvafen.application.webloganalyserapplication;

import de.zalvafen.helper.helper;
import de.zalvafen.webloganalyser.Visitor;
import de.zalvafen.webloganalyser.WebLogAccessList;
import de.zalvafen.webloganalyser.WebLogAnalyser;
import de.zalvafen.webloganalyser.WebLogEntry;

import java.awt.TextArea;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class Views {
	// ----------------------------------------------------------------------
	//                               CONSTANTS
	// ----------------------------------------------------------------------
	
	// constants for windows...
	// how many characters should be used for one WebLog-Entry
	private final int dTotalEntryLength=150;

	
	
	
	// ----------------------------------------------------------------------
	//                               MEMBERS
	// ----------------------------------------------------------------------
	private WebLogIniData mWebLogIniData;
	
	
	
	
	
	// ----------------------------------------------------------------------
	//                           CONSTRUCTOR
	// ----------------------------------------------------------------------
	Views(WebLogIniData w)
	{
		mWebLogIniData=w;
	}
	
	
	
	
	
	
	// ----------------------------------------------------------------------
	//                  UPDATE VIEW FUNCTIONS
	// ----------------------------------------------------------------------

	protected void updatePlainfileView(WebLogIniData w, TextArea textArea)
	{
		StringBuffer s=new StringBuffer(10000);
		
		//header:
		StringBuffer header=new StringBuffer();
		// Each header width is the matching data column width plus the two-space separator, e.g.
		// 27 = 25 + 2, so the headings line up over the columns below.
		header.append(helper.trimStringToSize(getText(15), 27)); //Header ADDRESS
		header.append(helper.trimStringToSize(getText(16), 19)); //Header DATE
		header.append(helper.trimStringToSize(getText(17), 47)); //Header URL
		header.append(helper.trimStringToSize(getText(18), 22)); //Header REFERRER
		header.append(helper.trimStringToSize(getText(19), 12)); //Header CLIENT
		// userClickInPlainfileView assumes that every row, header included, takes
		// dTotalEntryLength characters: dTotalEntryLength-1 from this trim plus the '\n'.
		s.append(helper.trimStringToSize(header.toString(),dTotalEntryLength-1));
		s.append('\n');
		
		// The weblog entries:
		int i=0;
		WebLogEntry weblogentry;
		// Entries are read from index 0 upward until getWeblogEntry returns null, so the first
		// null ends the listing.
		do
		{
			weblogentry=w.getWeblogEntry(i);
			if (weblogentry!=null)
			{
				StringBuffer entry=new StringBuffer();
				// The data columns are 25, 17, 45, 20 and 10 characters wide and are joined by two
				// spaces, 125 characters before the row is trimmed to full width.
				entry.append(helper.trimStringToSize(weblogentry.ip,25));
				entry.append("  ");
				entry.append(helper.trimStringToSize(weblogentry.date,17));
				entry.append("  ");
				entry.append(helper.trimStringToSize(weblogentry.url,45));
				entry.append("  ");
				entry.append(helper.trimStringToSize(weblogentry.referer,20));
				entry.append("  ");
				entry.append(helper.trimStringToSize(weblogentry.browser,10));
				s.append(helper.trimStringToSize(entry.toString(),dTotalEntryLength-1));	
				s.append('\n');
			}
			i++;
		}while(weblogentry!=null);
		
		textArea.setText(s.toString());
	}
	
	protected WebLogEntry userClickInPlainfileView(WebLogIniData w, TextArea textArea, MouseEvent e)
	{
		// The selection start after the click gives a character offset, and integer division by
		// the row length gives the row, e.g. offset 320 / 150 = row 2, which is the second data
		// row and so entry index 1.
		int entryindex = textArea.getSelectionStart();
		entryindex=entryindex/dTotalEntryLength;
		if (entryindex==0) return null; // 0 ist der Header
		int selectedindex=entryindex-1;
		// An index past the last row is handed straight to getWeblogEntry, which the listing loop
		// above treats as returning null at the end.
		if (w!=null) return w.getWeblogEntry(selectedindex);
		return null;
	}
	
	protected void updateFilelistView(WebLogIniData w, JTree filelist)
	{
		// The tree must use a DefaultTreeModel with a DefaultMutableTreeNode root, or these casts
		// throw ClassCastException.
		DefaultTreeModel model=(DefaultTreeModel)filelist.getModel();
		DefaultMutableTreeNode rootNode =(DefaultMutableTreeNode)model.getRoot();
		// Old child nodes are discarded, and the whole list is rebuilt on every call.
		rootNode.removeAllChildren();
		rootNode.setUserObject(getText(2)); // Weblogdateien
	    for (int i=0;i<w.getNumberOfWeblogfiles();i++)
	    {
			DefaultMutableTreeNode newtn=new DefaultMutableTreeNode();
			String status=w.getWeblogfileStatus(i);
			// Each node stores its position i next to its label, so a selected node yields the
			// file index through getFileIndex. The status is passed through trimStringRight with
			// width 12 and placed between texts 44 and 45.
			newtn.setUserObject(
					new TreeEntryFiles( 
							getText(44)+helper.trimStringRight(status,12)+getText(45)+w.getWeblogfile(i), //STATUS: FILE:
							i));
			
			rootNode.add(newtn);
	    }
	    // The nodes were changed directly rather than through the model, so reload() is what makes
	    // the JTree pick up the new children.
	    model.reload();
	}	
	
	private String getText(int num)
	{
		// Labels always come from the instance given to the constructor, even when a method
		// receives a different WebLogIniData argument.
		return mWebLogIniData.getText(num);
	}
	protected void updateFiltersCombobox(WebLogIniData w, JComboBox filters)
	{
		// Items are cleared first. i advances only after a filter is found, and the first null
		// stops the loop, so combobox position k shows saved filter k.
		filters.removeAllItems();
		 int i=0;
		 WebLogEntry filter;
		 do
		 {
			 filter=w.getSavedWeblogFilter(i);
			 if (filter!=null) {filters.addItem(filter.getShortString()); i++;}
		 }while (filter!=null);
	}
	
	protected void updateFilterView(WebLogEntry filter,TextArea filterText)
	{
		// getAllSubfilters yields the parts of the filter. An empty list leaves only the
		// instruction text 34.
		ArrayList<WebLogEntry> subfilters=WebLogAnalyser.getAllSubfilters(filter);
		StringBuffer s=new StringBuffer();
		int i;
		s.append(getText(34)); // TO EDIT THE FILTERS USE THE FIELDS BELOW...
		for (i=0;i<subfilters.size();i++)
		{
			WebLogEntry f=subfilters.get(i);
			// The AND separator goes before every subfilter except the first.
			if (i>0) s.append(getText(49)); //AND-------------
			
				  // Each field follows the same three-way rule. Null means no filtering on that
				  // field. A leading '!' means NOT and is stripped before printing. Anything else
				  // is shown as a positive pattern, e.g. url "!*.gif" prints text 64 followed by
				  // "*.gif".
				  String ip=f.ip;
				  if (ip==null) s.append(getText(51));// SHOW ALL IPS
				  else if (ip.startsWith("!")) {s.append(getText(52)); s.append(ip.substring(1));}//SHOW ONLY IP NOT LIKE:
				  else {s.append(getText(50)); s.append(f.ip);}//SHOW ONLY IP LIKE:
				  s.append("\n");
				  String d=f.date; 
				  if (d==null)  s.append(getText(58)); //STILL SHOW ALL DATES
				  else if (d.startsWith("!")) {s.append(getText(60));s.append(d.substring(1));} //SHOW ONLY DATES NOT
				  else {s.append(getText(59)); s.append(f.date);} //SHOW ONLY DATES LIKE:
				  s.append("\n");
				  String url=f.url;
				  if (url==null) s.append(getText(62)); //STILL SHOW ALL URLS
				  else if (url.startsWith("!")) {s.append(getText(64)); s.append(url.substring(1));} //SHOW ONLY URLS NOT LIKE:
				  else {s.append(getText(63)); s.append(f.url);} //SHOW ONLY URLS LIKE:
				  s.append("\n");
				  String ref=f.referer;
				  if (ref==null) s.append(getText(66)); // STILL SHOW ALL REFERRER
				  else if (ref.startsWith("!")) {s.append(getText(68)); s.append(ref.substring(1));}//SHOW ONLY REFERRER NOT LIKE:
				  else {s.append(getText(67)); s.append(f.referer);} //SHOW ONLY REFERRER LIKE:
				  s.append("\n");
				  String browser=f.browser;
				  if (browser==null) s.append(getText(70)); // STILL SHOW ALL CLIENTS
				  else if (browser.startsWith("!")) {s.append(getText(72)); s.append(browser.substring(1));}// SHOW ONLY BROWSER NOT LIKE
				  else {s.append(getText(71)); s.append(f.browser);} // SHOW ONLY BROWSER LIKE
				  s.append("\n");
		}
		filterText.setText(s.toString());
	}
	
	protected void updateTreefileView(WebLogAccessList visitorlist, JTree tree, boolean expertmode)
	{
		// These casts have the same requirements as in updateFilelistView, and the tree is fully
		// rebuilt as root, then visitor, then visit, then log entry.
		DefaultTreeModel model=(DefaultTreeModel)tree.getModel();
		DefaultMutableTreeNode rootNode =(DefaultMutableTreeNode)model.getRoot();
		rootNode.removeAllChildren();
		// Locale.US keeps month names in English whatever the default locale is. sdf labels visits
		// with date and time, and sdf2 labels single entries with the time of day only.
		SimpleDateFormat sdf = new SimpleDateFormat("dd.MMM.yyyy HH:mm", Locale.US);
		SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss", Locale.US);
		// The root holds a plain String, not a TreeEntry, so selecting it makes
		// userClickInTreefileView hit its ClassCastException branch.
		rootNode.setUserObject(getText(30) + visitorlist.getTotalVisitors()); //TOTAL VISITORS
		for (int i=0; i<visitorlist.getTotalVisitors(); i++)
		{
			DefaultMutableTreeNode newtn=new DefaultMutableTreeNode();
			Visitor v=visitorlist.getVisitor(i);
			// Display all sessions of the user
			String visitorName;
			// Expert mode drops the label texts and uses fixed widths (4 for visits, 30 for the
			// IP, 11 for the time) so the lines form columns. The normal mode prefixes each value
			// with its label.
			if (expertmode)
			{
				visitorName= new StringBuffer()
					.append(helper.trimStringRight(Integer.toString(v.getNumberofVisits()),4))
					.append("x ")
					.append(helper.trimStringToSize(v.getIP(),30))
					.append(" ")
					.append(helper.trimStringRight(timeToString(v.getTotalAccessTime()),11))
					.append(" ")
					.toString();
			}
			else 
			{
				visitorName= new StringBuffer()
					.append(getText(33)) // IP=
					.append(helper.trimStringToSize(v.getIP(),30))
					.append("  ")
					.append(getText(31)) // visits=
					.append(helper.trimStringRight(Integer.toString(v.getNumberofVisits()),4))
					.append("  ")
					.append(getText(32)) // total time=
					.append(timeToString(v.getTotalAccessTime()))
					.toString();
			}
			
			// Visitor and visit nodes get a TreeEntry with a null entry, so clicking them yields
			// no WebLogEntry; only the leaves below carry one.
			newtn.setUserObject(new TreeEntry(null,visitorName));
			// Display all visits of the visitor
			
			for (int k=0;k<v.getNumberofVisits();k++)
			{
				DefaultMutableTreeNode newsubtn=new DefaultMutableTreeNode();
				String visitsName;
				if (expertmode)
				{ 
					StringBuffer out = new StringBuffer()
					.append("[")
					.append(sdf.format(v.getFirstAccessTimeOfVisit(k)))
					.append("]    ")
					.append(helper.trimStringRight(timeToString(v.getTotalAccessTimeOfVisit(k)),11))
					.append(" ");
					visitsName = out.toString();
				}
				else
				{
					StringBuffer out = new StringBuffer();
					out.append(getText(36)); //visit 
					out.append(sdf.format(v.getFirstAccessTimeOfVisit(k)));
					out.append("    ");
					out.append(getText(37)); // total visit time=
					out.append(timeToString(v.getTotalAccessTimeOfVisit(k)));
					visitsName = out.toString();
				}
				newsubtn.setUserObject(new TreeEntry(null,visitsName));
				// Display all urls
				ArrayList<WebLogEntry> wl = v.getEntries(k);
				// Each leaf shows the request's time of day, built from the milliseconds of
				// getDateInMs, followed by its URL.
				for (int j=0;j<wl.size();j++)
				{
				   DefaultMutableTreeNode newsubsubtn=new DefaultMutableTreeNode();
				   WebLogEntry w=wl.get(j);
				   String entry;
				   if (expertmode)
				   {
					   StringBuffer out=new StringBuffer()
					   	.append(sdf2.format(new Date(w.getDateInMs())))
						.append("  ")
						.append(w.url);
					   entry = out.toString();
				   }
				   else
				   {
					   StringBuffer out= new StringBuffer()
					   	.append(sdf2.format(new Date(w.getDateInMs())))
						.append("  ")
						.append(getText(39)) // URL=
						.append(w.url);
					   entry = out.toString();
				   }
				   
				   // The leaf keeps the WebLogEntry itself, which userClickInTreefileView hands
				   // back when this node is selected.
				   newsubsubtn.setUserObject(new TreeEntry(w,entry));
				   newsubtn.add(newsubsubtn);
				}
				newtn.add(newsubtn);
			}
			rootNode.add(newtn);
		}
	    
	    model.reload();
	}	
	
	
	protected WebLogEntry userClickInTreefileView(JTree filelist)
	{
		//Wenn der User rechts klickt, dann hat er ja vorher im Tree geklickt.
		// also fragen wir den Tree, welches Element aktuell gewählt wurde:
		// -> getSelectionPath
		TreePath tp=filelist.getSelectionPath();
		if (tp==null) return null;
		// This assumes every node is a DefaultMutableTreeNode, as both tree builders create.
		DefaultMutableTreeNode lastpath= (DefaultMutableTreeNode)tp.getLastPathComponent();
		try
		{
			// A node whose user object is not a TreeEntry, such as the String root or a
			// TreeEntryFiles node, throws here and ends in the catch, which leads to null.
			TreeEntry treeentry=(TreeEntry)lastpath.getUserObject();
			if (treeentry==null) return null;
			WebLogEntry weblogentry=treeentry.getWeblogentry();
			if (weblogentry==null) return null;
	  		return weblogentry;
		}
	    catch (ClassCastException e)
		{}
		return null;
	}
	
	/**
	 * Splits a count of seconds into hours, minutes and seconds and picks the shortest form, e.g.
	 * 3725 gives 62 whole minutes, then 1 hour and 2 minutes, leaving 3725 - 3720 = 5 seconds, so
	 * "1h 2m 5s". Likewise 125 gives "2m 5s" and 45 gives "45sec".
	 */
	private String timeToString(long sec){
		long ostunden = sec / 60;
		long stunden  = ostunden / 60;
		long minuten  = ostunden - stunden * 60;
		long sekunden = sec - (stunden * 3600 + minuten * 60);
		if(sec < 60)
			return sekunden + "sec";
		else
			if(stunden < 1) return minuten + "m " + sekunden + "s";
		else
			return stunden + "h " + minuten + "m " + sekunden + "s";
	}
	
}
