/*
 * Holds the weblog analyser's settings and working data: the list of weblog files with a status
 * text for each, the stored filter entries, the language, expert-mode and demo-skip flags, and the
 * parsed log entries with a filtered view of them. loadIniData reads the settings from an XML file
 * through XMLhandling, and saveIniData writes them back in the same tag layout. parseWeblogfile
 * hands the complete entry list to the analyser and adopts the list it returns.
 * performWeblogFilter points mLogEntriesFiltered at a separate list, and clearWeblogFilter or a
 * new parse points it back at the complete list. The access statistics are cleared whenever the
 * entry lists change and are rebuilt on demand from the filtered list by getWeblogAccesslist.
 */
package de.zalvafen.application.webloganalyserapplication;

import de.zalvafen.webloganalyser.WebLogAccessList;
import de.zalvafen.webloganalyser.WebLogAnalyser;
import de.zalvafen.webloganalyser.WebLogEntry;
import de.zalvafen.xml.XMLhandling;

import java.net.URL;
import java.util.ArrayList;

/**
 * This class holds all initial data used by the weblog analyser.
 *
 */

public class WebLogIniData
{

        // the complete list of weblognames and their status (from last scan)

        private class FileEntry
        {

          protected String filename;
          /**
           * The status is "-" until the file is parsed; after that it holds the analyser's counter
           * string or an error text. It is never written to the ini file, so every file loaded
           * from it starts again as "-".
           */
          protected String status;

          protected FileEntry(String filename, String status)
          {
                this.filename = filename;
                this.status   = status;
          }
        }

        /**
         * FileEntry objects in display order; every file method addresses them by this index.
         */
        private ArrayList  mWeblogfiles;
        /**
         * WebLogEntry filters, null until loadIniData or addWebLogFilter runs. After loadIniData,
         * index 0 is the "ALL" placeholder, which removeWebLogFilter and changeWebLogFilter refuse
         * to touch (index > 0) and saveIniData skips.
         */
        private ArrayList  mStoredFilters;


        private String     mFilename;
        /**
         * True only if the last loadIniData call could read the ini file.
         */
        private boolean    mDataLoaded=false;

        // the actual data

        WebLogAnalyser     mWebloganalyser = new WebLogAnalyser();

        ArrayList          mLogEntriesComplete;
        /**
         * Either the very same object as mLogEntriesComplete (no filter applied) or a separate
         * list; other methods tell the two cases apart by reference comparison, not by content.
         */
        ArrayList          mLogEntriesFiltered;
        WebLogAccessList   mWeblogAccesslist;

        // gui modes and settings

        private boolean    mExpertMode;
        /**
         * 0 is English and 1 is German; getText uses it as the column index into
         * WebLogAnalyserText.text.
         */
        private int        mLanguage;
        private boolean    mSkipLoadDemo;

        public WebLogIniData(String filename)
        {
                mFilename   = filename;

                mWeblogfiles = new ArrayList();
                mLogEntriesComplete  = new ArrayList();
                // Both names start on the same list, which marks the state "no filter applied".
                mLogEntriesFiltered  = mLogEntriesComplete;
                mWeblogAccesslist    = new WebLogAccessList();
        }

        ///////////////////////////////////////////////////////////////////////
        // Methods to read and save the initial data from/to file
        ///////////////////////////////////////////////////////////////////////

        public void loadIniData()
        {
                XMLhandling xml = new XMLhandling();

                // load all filter settings (also without an ini file)

                if (mStoredFilters==null) {
                        mStoredFilters = new ArrayList();
                }
                // Cleared so that repeated loads do not pile up a second "ALL" entry or old
                // filters.
                mStoredFilters.clear();
                WebLogEntry newEntry = new WebLogEntry();
                newEntry.freefield = "ALL";
                mStoredFilters.add(newEntry);

                // When loadFile fails, the other settings and the file list are kept unchanged.
                if (!xml.loadFile(mFilename)) {
                        mDataLoaded = false;
                        return;
                } else {
                        mDataLoaded = true;
                }

                // read all the weblog filenames:

                String name;

                // Reads weblogfile values in order, and toNext advances the reader so the next
                // getValue finds the following tag; a value of length 0 or 1 ends the loop. Names
                // are appended to the files already in the list, not put in their place.
                do {
                        name = xml.getValue("weblogfile");
                        if (name.length()>1) {
                                addWeblogfile(name);
                                xml.toNext();
                        }
                } while (name.length()>1);

                // read language setting (1 = German, 0 = English):

                if (xml.getAttribute("settings", "language").compareToIgnoreCase("German")==0) {
                   // Only "German", in any letter case, selects German; any other value gives
                   // English (0).
                   mLanguage = 1;
                } else {
                   mLanguage = 0;
                }

                // read mode setting (normal/expert):

                if (xml.getAttribute("settings", "mode").compareToIgnoreCase("expert")==0) {
                        mExpertMode = true;
                } else {
                        mExpertMode = false;
                }

                if (xml.getAttribute("settings", "skipdemo").compareToIgnoreCase("yes")==0) {
                        mSkipLoadDemo = true;
                } else {
                        mSkipLoadDemo = false;
                }

                XMLhandling xmlFilter;

                // The content of the allfilters element is parsed by its own XMLhandling instance,
                // so the filter tags are walked separately from the main reader.
                xmlFilter = new XMLhandling(xml.getValue("allfilters"));
                boolean gotFilters;
                // Each pass reads the attributes of the current filter tag. A name alone does not
                // count, so the loop ends at the first filter that has none of ip, date, url,
                // referer or browser, and any filters after it are not read; for example, <filter
                // name="x"> with no criteria stops the reading.
                do {
                        gotFilters=false;
                        newEntry = new WebLogEntry();
                        name = xmlFilter.getAttribute("filter", "name");
                        if (name.length()>0) {
                                newEntry.freefield = name;
                        }
                        name = xmlFilter.getAttribute("filter", "ip");
                        if (name.length()>0) {
                                newEntry.ip = name;
                                gotFilters = true;
                        }
                        name = xmlFilter.getAttribute("filter", "date");
                        if (name.length()>0) {
                                newEntry.date = name;
                                gotFilters = true;
                        }
                        name = xmlFilter.getAttribute("filter", "url");
                        if (name.length()>0) {
                                newEntry.url = name;
                                gotFilters = true;
                        }
                        name = xmlFilter.getAttribute("filter", "referer");
                        if (name.length()>0) {
                                newEntry.referer = name;
                                gotFilters = true;
                        }
                        name = xmlFilter.getAttribute("filter", "browser");
                        if (name.length()>0) {
                                newEntry.browser = name;
                                gotFilters = true;
                        }
                        if (gotFilters) {
                                mStoredFilters.add(newEntry);
                                xmlFilter.toNext();
                        }

                } while (gotFilters);

        }

        public void saveIniData()
        {
                // The whole file content is built in memory first and then written in one call at
                // the end.
                StringBuffer xmlString = new StringBuffer(1024);

                // all weblogfiles

                for (int i=0; i<getNumberOfWeblogfiles(); i++) {
                        // Only the file names are written; the statuses are not.
                        xmlString.append("<weblogfile>"+getWeblogfile(i)+"</weblogfile>\n");
                }

                // language and modi (normal/expert)

                xmlString.append("<settings language=\"");
                // Any mLanguage other than 1 is written as English, which is how loadIniData maps
                // it back.
                if (mLanguage==1) {
                        xmlString.append("German");
                } else {
                        xmlString.append("English");
                }
                xmlString.append("\" mode=\"");
                if(mExpertMode) {
                        xmlString.append("expert");
                } else {
                        xmlString.append("normal");
                }
                xmlString.append("\" skipdemo=\"");
                if (mSkipLoadDemo) {
                        xmlString.append("yes");
                } else {
                        xmlString.append("no");
                }
                xmlString.append("\" />\n");

                // all filterlines (the first entry "ALL" is not stored)

                if (mStoredFilters!=null) {
                        xmlString.append("<allfilters>\n");
                        // Starts at 1 so the "ALL" placeholder at index 0 is not stored;
                        // loadIniData adds it again on every load.
                        for (int i=1; i < mStoredFilters.size(); i++) {
                                WebLogEntry filterline = (WebLogEntry)mStoredFilters.get(i);
                                xmlString.append("  <filter\n");
                                if (filterline.freefield!=null) {
                                        xmlString.append("     name=\""+filterline.freefield+"\"\n");
                                } else {
                                        // A filter without a name is written as "unknown", so
                                        // after a reload its freefield reads "unknown" rather than
                                        // null.
                                        xmlString.append("     name=\"unknown\"\n");
                                }
                                if (filterline.ip!=null) {
                                        xmlString.append("     ip=\""+filterline.ip+"\"\n");
                                }
                                if (filterline.url!=null) {
                                        xmlString.append("     url=\""+filterline.url+"\"\n");
                                }
                                if (filterline.date!=null) {
                                        xmlString.append("     date=\""+filterline.date+"\"\n");
                                }
                                if (filterline.referer!=null) {
                                        xmlString.append("     referer=\""+filterline.referer+"\"\n");
                                }
                                if (filterline.browser!=null) {
                                        // The browser attribute has no trailing newline because
                                        // the closing ">" follows directly.
                                        xmlString.append("     browser=\""+filterline.browser+"\"");
                                }
                                // the start tag is closed whichever criteria it holds
                                xmlString.append(">\n  </filter>\n");
                        }
                        xmlString.append("</allfilters>");
                }

                // Overwrites the ini file named at construction with the text built above.
                new XMLhandling(xmlString.toString()).saveToFile(mFilename);
        }

        public String getShortStatus()
        {
                // The result is "filtered / total", e.g. 120 entries of 500 after filtering gives
                // "120 / 500"; a null list counts as 0.
                String zeile = "";

                if (mLogEntriesFiltered!=null) {
                        zeile = zeile + mLogEntriesFiltered.size()+" / ";
                } else {
                        zeile = zeile + "0 / ";
                }
                if (mLogEntriesComplete!=null) {
                        zeile += mLogEntriesComplete.size();
                } else {
                        zeile += "0";
                }
                return zeile;
        }



        ///////////////////////////////////////////////////////////////////////
        // Methods manipulating the list of weblogfiles and calling its analyser.
        ///////////////////////////////////////////////////////////////////////

        public String getWeblogfile(int index)
        {
                // An index out of range returns null rather than throwing; parseWeblogfile passes
                // this value straight on to the analyser.
                if (index>=0 && index<mWeblogfiles.size()) {
                        return ((FileEntry)mWeblogfiles.get(index)).filename;
                } else {
                        return null;
                }
        }

        public String getWeblogfileStatus(int index)
        {
                if (index>=0 && index<mWeblogfiles.size()) {
                        return ((FileEntry)mWeblogfiles.get(index)).status;
                } else {
                        return null;
                }
        }

        public void setWeblogfileStatus(int index, String status)
        {
                // An out-of-range index is ignored without notice.
                if (index>=0 && index<mWeblogfiles.size()) {
                        ((FileEntry)mWeblogfiles.get(index)).status=status;
                }
        }


        public void addWeblogfile(String filename)
        {
                // New files get the status "-", the same marker that clearWebloglist restores.
                mWeblogfiles.add(new FileEntry(filename, "-"));
        }


        public void addWeblogfile(int index, String file)
        {
                // An index at or beyond the size appends; e.g. with 3 files, index 7 puts the new
                // file at position 3. A negative index reaches ArrayList.add, which throws
                // IndexOutOfBoundsException.
                if (index >= mWeblogfiles.size()) {
                        addWeblogfile(file);
                } else {
                        mWeblogfiles.add(index, new FileEntry(file, "-"));
                }
        }


        public int getNumberOfWeblogfiles()
        {
                return mWeblogfiles.size();
        }




        public void removeWebLogfile(int index)
        {
                // Unlike the getters, there is no range check here; ArrayList.remove throws
                // IndexOutOfBoundsException for a bad index.
                mWeblogfiles.remove(index);
        }

        public void parseWeblogfile(int index)
        {
                // Counters are reset so the status string describes this file only.
                mWebloganalyser.resetCounters();
                ArrayList templist;
                templist = mWebloganalyser.parseWebLogfile(getWeblogfile(index), mLogEntriesComplete);
                // A null return is treated as a failure to open the file: the entry lists stay as
                // they were, and only the status shows the error text.
                if (templist != null) {
                        mLogEntriesComplete = templist;
                        // drop a separately filtered list
                        if (mLogEntriesFiltered != mLogEntriesComplete) {
                                // A separate filtered list is emptied before it is dropped, the
                                // same as clearWeblogFilter does.
                                mLogEntriesFiltered.clear();
                        }
                        mLogEntriesFiltered = mLogEntriesComplete;
                        setWeblogfileStatus(index, mWebloganalyser.getCountersString());
                        // Cleared so the old statistics no longer count; getWeblogAccesslist
                        // rebuilds them when the list reports no visitors.
                        mWeblogAccesslist.clear();
                } else {
                        // errors while opening
                        setWeblogfileStatus(index, getText(23));
                }
        }


        public void testDemo()
        {
                URL weblogfile;
                // The demo log is loaded as a classpath resource. The returned list is discarded,
                // so the entry lists, the filtered view and the file statuses are not reassigned
                // here.
                weblogfile = this.getClass().getResource("/ressources/demologfile");
                mWebloganalyser.parseWebLogfile(weblogfile, mLogEntriesComplete);
        }


        public WebLogEntry getWeblogEntry(int index)
        {
                // Only the upper bound is checked, so callers must pass index >= 0.
                if (mLogEntriesFiltered!=null && index<mLogEntriesFiltered.size()) {
                        return (WebLogEntry)mLogEntriesFiltered.get(index);
                } else {
                        return null;
                }
        }

        ///////////////////////////////////////////////////////////////////////
        // Methods for filtering the list of entries and statistical analyses
        ///////////////////////////////////////////////////////////////////////

        //perform filter according to given strings and values

        public void performWeblogFilter(WebLogEntry filter)
        {
                if (mLogEntriesComplete!=null) {
                       // The new filtered list replaces the view; a separate filtered list from an
                       // earlier filter is not cleared here.
                       mLogEntriesFiltered = mWebloganalyser.createFilteredList(mLogEntriesComplete, filter);
                       mWeblogAccesslist.clear();
                }
        }


        //store a filter (from setting frame), avoiding double and empty entries

        public void addWebLogFilter(WebLogEntry filter)
        {
                if (mStoredFilters==null) {
                        mStoredFilters = new ArrayList();
                }

                // Duplicates are found with contains, so WebLogEntry's equals decides what counts
                // as the same filter. A filter is empty when all five criteria are null or "",
                // which is the same rule loadIniData uses; a name alone does not count.
                if (!mStoredFilters.contains(filter) && // avoid double entries
                    !((filter.ip==null           || filter.ip.length()<=0) &&
                      (filter.date==null         || filter.date.length()<=0) &&
                      (filter.url==null          || filter.url.length()<=0) &&
                      (filter.referer==null      || filter.referer.length()<=0) &&
                      (filter.browser==null      || filter.browser.length()<=0))) {   //empty ones
                        mStoredFilters.add(filter);
                }
        }

        public void removeWebLogFilter(int index)
        {
              // Index 0, the "ALL" entry, cannot be removed.
              if (mStoredFilters!=null && index>0 && index<mStoredFilters.size()) {
                        mStoredFilters.remove(index);
              }
        }

        public void changeWebLogFilter(int index, WebLogEntry filter)
        {
               // mStoredFilters is not null-checked here, so loadIniData or addWebLogFilter must
               // have run first.
               if (index>0 && index<mStoredFilters.size() && filter!=null) {
                        mStoredFilters.set(index, filter);
               }
        }


        //get a saved filter for the setting frame

        public WebLogEntry getSavedWeblogFilter(int index)
        {
                // Index 0 is allowed and returns a copy of "ALL"; a negative index is not checked.
                if (mStoredFilters!= null && index<mStoredFilters.size()) {
                        // return a copy so the stored filter is not modified
                        return new WebLogEntry((WebLogEntry) mStoredFilters.get(index));
                } else {
                        return null;
                }
        }

        //remove the applied filter

        public void clearWeblogFilter()
        {
              // Reference comparison: the code runs only while a separate filtered list exists.
              if (mLogEntriesComplete!=mLogEntriesFiltered) {
                        mLogEntriesFiltered.clear();    // to save memory
                        mLogEntriesFiltered = mLogEntriesComplete;
                        mWeblogAccesslist.clear();
              }
        }

        // get (and create if needed) the statistical overview

        public WebLogAccessList getWeblogAccesslist()
        {
                // The statistics are rebuilt only while the list reports no visitors, so a filled
                // list is reused until a change clears it.
                if (mWeblogAccesslist.getTotalVisitors()<=0) {
                        mWeblogAccesslist = new WebLogAccessList();
                        mWeblogAccesslist.bildAccessList(mLogEntriesFiltered);    // not mLogEntriesComplete!
                }
                return mWeblogAccesslist;
        }




        ///////////////////////////////////////////////////////////////////////
        // Methods manipulating language selection and mode (normal/expert)
        ///////////////////////////////////////////////////////////////////////

        public boolean isExpertMode()
        {
                return mExpertMode;
        }

        public void setExpertMode(boolean expertMode)
        {
               mExpertMode = expertMode;
        }

        public int getLanguage()
        {
                return mLanguage;
        }

        public void setLanguage(int language)
        {
                // Any value other than 1 maps to 0, which keeps getText's column index at 0 or 1.
                if (language==1) {
                        mLanguage = 1;
                } else {
                        mLanguage = 0;
                }
        }

        //get language dependent GUI texts:

        public String getText(int number)
        {
                // The number selects the row and the language selects the column; e.g. getText(23)
                // is the error text that parseWeblogfile stores when a file cannot be opened. A
                // row number out of range throws ArrayIndexOutOfBoundsException.
                return(WebLogAnalyserText.text[number][mLanguage]);
        }


        public void setSkipLoadDemo(boolean mSkipLoadDemo)
        {
                this.mSkipLoadDemo = mSkipLoadDemo;
        }

        public boolean skipLoadDemoDialog()
        {
                return mSkipLoadDemo;
        }

        public void clearWebloglist()
        {
                mWeblogAccesslist.clear();
                mLogEntriesComplete.clear();
                // a separately filtered list goes too
                mLogEntriesFiltered.clear();
                for (int i=0; i<getNumberOfWeblogfiles(); i++) {
                        // File statuses go back to "-" because the entries they counted are gone.
                        setWeblogfileStatus(i,"-");
                }
        }




}
