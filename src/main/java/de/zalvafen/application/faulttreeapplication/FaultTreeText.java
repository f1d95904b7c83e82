/*
 * Holds the user-visible strings in English and German and returns the one for a numeric text code
 * in the current language. The TEXT_ constants are row indexes into the text table and the
 * LANGUAGE_ constants are its column indexes, so each row's position must match its code. Callers
 * read labels through getText, and after setLanguage they must fetch them again for the change to
 * show.
 */
package de.zalvafen.application.faulttreeapplication;

/**
 * Each instance keeps its own language. The frame creates one and passes it to the mouse handler,
 * the About dialog and printing, and SaveDataListener reads it from the frame, so they all follow
 * the same switch.
 */
public class FaultTreeText {
    /**
     * Column indexes of the text table: 0 picks the first string of a row and 1 the second.
     */
    public static final int LANGUAGE_ENGLISH=0;
    public static final int LANGUAGE_GERMAN=1;

    /**
     * Row indexes: code 23, TEXT_PAGE, picks {"Page", "Seite"}, the 24th row. Inserting a row
     * shifts every later code, so rows and constants have to change together.
     */
    public static final int TEXT_TITLE=0;
    /**
     * The frame's Help menu does not use this code; it labels its entry with TEXT_MENU_ABOUT_MENU.
     */
    public static final int TEXT_MENU_ABOUT=1;
    public static final int TEXT_LANGUAGE_ENGLISH=2;
    public static final int TEXT_LANGUAGE_GERMAN=3;
    public static final int TEXT_GREY_IMAGES=4;
    public static final int TEXT_COLORED_IMAGES=5;
    public static final int TEXT_LINES=6;
    public static final int TEXT_CURVES=7;
    public static final int TEXT_HIGHLIGHT1=8;
    public static final int TEXT_HIGHLIGHT2=9;
    public static final int TEXT_ENTER_EVENTPROBABILITY_STARTITEM=10;
    public static final int TEXT_ENTER_DESCRIPTION=11;
    public static final int TEXT_CONNECT_SOURCE=12;
    public static final int TEXT_CONNECT_TARGET=13;
    public static final int TEXT_ITEMS_CONNECTED=14;
    public static final int TEXT_NO_CYCLIC_REF=15;
    public static final int TEXT_CONNECTION_FROM_PAGE=16;
    public static final int TEXT_SUCCESSFULLY_REMOVED=17;
    public static final int TEXT_SUCCESSFULLY_ADDED=18;
    public static final int TEXT_CONNECTION_ONLY_FROM_PAGE_TO_ITEM=19;
    public static final int TEXT_ADD_CONNECTION_RIGHTCLICK_TARGET=20;
    public static final int TEXT_THIS_IS_RESULT_OF_PAGE=21;
    public static final int TEXT_HOW_TO_REMOVE_TOP_ITEMS=22;
    /**
     * The frame appends the page number with no space, giving labels such as "Page1" or "Seite1".
     */
    public static final int TEXT_PAGE=23;
    public static final int TEXT_LANGUAGE=24;
    public static final int TEXT_LOOK_AND_FEEL=25;
    public static final int TEXT_AFTER_COMMA_2=26;
    public static final int TEXT_AFTER_COMMA_ALL=27;
    /**
     * Separator entries in the look'n feel combo. They are the same in both languages and match no
     * handler branch.
     */
    public static final int TEXT_SPACE=28;
    public static final int TEXT_DRAG_THIS_ITEM_TO_YOUR_TREE=29;
    public static final int TEXT_COMPUTED_VALUE=30;
    /**
     * Menu labels: the first character of each becomes its mnemonic through charAt(0), so these
     * strings must not be empty.
     */
    public static final int TEXT_MENU_FILE=31;
    public static final int TEXT_MENU_EXIT=32;
    public static final int TEXT_MENU_ABOUT_MENU=33;
    public static final int TEXT_MENU_HELP=34;
    public static final int TEXT_OPEN_FILE=35;
    public static final int TEXT_SAVE_DATA=36;
    /**
     * Status bar prefixes. The frame appends the loaded file's name and SaveDataListener the saved
     * file's name.
     */
    public static final int TEXT_LOAD_SUCCESSFUL=37;
    public static final int TEXT_SAVE_DATA_SUCCESSFUL=38;
    public static final int TEXT_DEMO_DATA=39;
    /**
     * Multi-line texts shown in dialogs. The newlines in the strings set the line breaks.
     */
    public static final int TEXT_ABOUT_TEXT=40;
    public static final int TEXT_COPY_DEMO_DISCLAIMER=41;
    public static final int TEXT_MENU_NEW=42;
    /**
     * Footer prefixes for printed pages. The 1-based page number or the formatted date is appended
     * after the two trailing spaces.
     */
    public static final int TEXT_PRINT_PAGE=43;
    public static final int TEXT_PRINT_DATE=44;
    
//	------------------------------------------------------------
    //each entry: {English Text, German Text}
    private final String[][] text=
    {
    	{"KS Fault Tree Analysis (FTA) V0.9", "KS St\u00f6rungsbaum-Analyse (FTA) V0.9"}		//TEXT_TITLE
    	,{"About the Author", "\u00dcber den Autor"}					//TEXT_MENU_ABOUT
    	,{"English", "Englisch"}										//TEXT_LANGUAGE_ENGLISH
    	,{"German", "Deutsch"}
    	,{"Grey", "Graubilder"}
    	,{"Colored", "Farbbilder"}
    	,{"Lines", "Linien"}
    	,{"Curves", "Kurven"}
    	,{"highlight", "hervorheben"}
    	,{"normal", "normal"}
    	,{"enter event probability", "Wahrscheinlichkeit des Ereignisses eingeben"}  //TEXT_ENTER_EVENTPROBABILITY_STARTITEM
    	,{"enter a description for this item", "Beschreibung f\u00fcr dieses Item eingeben"}				//TEXT_ENTER_DESCRIPTION
    	,{"to connect this item with a top item of another page:\n1)double click this\n2)select page\n3)left click top item"
    	 ,"um dieses Item mit einem Top Item zu verkn\u00fcpfen:\n1)doppel klick hier\n2)Seite ausw\u00e4hlen\n3)links klick of top item"}
    	,{"now select a top item to connect to the selected connection item", "jetzt das Top Item ausw\u00e4hlen um es zu verkn\u00fcpfen"}			//TEXT_CONNECT_TARGET
    	,{"the items have been connected", "die Items wurden verbunden"}			//TEXT_ITEMS_CONNECTED
    	,{"connections from a tree root to a leaf are not possible (=cross links result in endless trees)"
    	 ,"Verkn\u00fcpfungen vom Baumwurzel zu den Bl\u00e4ttern sind nicht m\u00f6glich (=Kreuzweise links ergeben endlose B\u00e4ume)"}				//TEXT_NO_CYCLIC_REF
    	,{"from page ", "von Seite "}  			//TEXT_CONNECTION_FROM_PAGE
    	,{"connection removed", "Verkn\u00fcpfung entfernt"}				//TEXT_SUCCESSFULLY_REMOVED
    	,{"connection added", "Verkn\u00fcpfung erstellt"}				//TEXT_SUCCESSFULLY_ADDED
    	,{"connection between pages can only be done with connection objects"
    	 ,"Verkn\u00fcpfung zwischen Seiten nur \u00fcber Verbindungsobjekt m\u00f6glich"}		//TEXT_CONNECTION_ONLY_FROM_PAGE_TO_ITEM
    	,{"add connections by right clicking target"
    	 ,"Verkn\u00fcpfung mit rechter Mousetaste auf Partneritem hinzuf\u00fcgen"}	//TEXT_ADD_CONNECTION_RIGHTCLICK_TARGET
    	,{"top items keep the result of the fault tree"
    	 ,"Das Wurzelitem zeigt das Resultat der St\u00f6rungsbaumberechnung"}		//TEXT_THIS_IS_RESULT_OF_PAGE
    	,{"connections to the top item of page 1 are not possible, because this is the absolute root object"
    	 ,"Verkn\u00fcpfungen zum Top Item der Seite 1 sind nicht m\u00f6glich, da dies das absolute Top-Object ist"}	//TEXT_HOW_TO_REMOVE_TOP_ITEMS
    	,{"Page", "Seite"}										//TEXT_PAGE
    	,{"Language", "Sprache"}
    	,{"Look'n Feel", "Anzeige"}
    	,{"2 after dot", "2 Stellen"}
    	,{"full value", "alle Stellen"}                              //TEXT_AFTER_COMMA_ALL
    	,{"-----------", "-----------"}								//TEXT_SPACE
    	,{"drag this item to the right to use it in your tree"
    	 ,"dieses Item nach rechts ziehen, um es im Baum zu verwenden"}							//TEXT_DRAG_THIS_ITEM_TO_YOUR_TREE
    	,{"   computed value = ", "   Berechneter Wert = "}				//TEXT_COMPUTED_VALUE
    	,{"File", "Datei"}
    	,{"Exit", "Ende"}
    	,{"About", "\u00dcber"}
    	,{"Help", "Hilfe"}
    	,{"Open File", "Datei \u00f6ffnen"}
    	,{"Save Data", "Daten speichern"}
    	,{"Data loaded from file ", "Daten geladen aus Datei "}
    	,{"Data saved to file ", "Daten in gespeichert in Datei "}
    	,{"Load Demo Data", "Demo Datei laden"}
    ,{"This Fault Tree Analysis program\nis (c)copyright 2004 \nby John Sample,\n    Sampletown Germany\n\nFor more information please visit\n   http://www.fta-tool.example\n\nOr send an eMail to\n   fta@fta-tool.example\n"
     ,"Dieses FTA (St\u00f6rungsbaumanalyse)\nProgramm ist\n(c)copyright 2003\nby John Sample,\n    Sampletown Germany\n\nMehr Informationen auf\n   http://www.fta-tool.example\nOder per eMail anfordern\n   fta@fta-tool.example\n"}
    ,{"This copy of the program is not for commercial usage!"
     ,"Diese Kopie des Programmes ist nur f\u00fcr Demonstrationszwecke\nund darf nicht kommerziell verwendet werden!"}
    ,{"New", "Neu"}
    ,{"Page  ", "Seite  "}
    ,{"Date  ", "Datum  "}
    ,{"", ""}
    ,{"", ""}
	};
//	------------------------------------------------------------
    private int mLanguage=LANGUAGE_ENGLISH;
    
//	------------------------------------------------------------
    public String getText(int textCode){
        // Negative codes give the empty string. Codes must stay below the table's row count, since
        // larger ones throw ArrayIndexOutOfBoundsException.
        if(textCode>=0)
            return text[textCode][mLanguage];
        else
            return "";
            
    }
//	------------------------------------------------------------
	public void setLanguage(int newLanguage){
		// Only LANGUAGE_GERMAN selects German; any other value falls back to English. This keeps
		// mLanguage a valid column index.
		if(newLanguage==LANGUAGE_GERMAN){mLanguage=LANGUAGE_GERMAN;}
		else {mLanguage=LANGUAGE_ENGLISH;}
	}
}
