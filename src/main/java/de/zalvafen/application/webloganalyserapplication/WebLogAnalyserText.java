/*
 * Holds the program's user-visible strings as a table of rows, each row giving the English text at
 * column 0 and the German text at column 1. A text is found by its row position, shown in the
 * comment before each row. Inserting or deleting a row therefore shifts every later position and
 * changes which label each number stands for. Pairs of empty strings still occupy a position, so
 * removing one would shift all later rows as well.
 */
package de.zalvafen.application.webloganalyserapplication;

/**
 * Rows 50 to 72 come in groups per filter field (all, like, not like), and their labels are padded
 * with spaces to a common width so that patterns appended after them start in the same column; a
 * new label in these groups needs the same padding. Rows 34 and 49 end in '\n', so text appended
 * after them starts on a new line. Rows such as 30 and 36 end in a space because a value follows
 * them directly.
 */
public class WebLogAnalyserText {

    // language array
   
    static final String[][] text = {
        // English, German
    /* -------------------------------------------------------------------------------
     * POSITION  E N G L I S H  						DEUTSCH
	 * ------------------------------------------------------------------------------- */
	/*0*/   {"Web Logfile Analyser", 				"Web Logfile Analyser"}, 
			
	
    /*1*/   {"About the Author",					"&Uuml;ber den Autor"},
	/*2*/   {"web log files",   					"Weblog Dateien"},
	/*3*/   {"save settings and exit program", 		"Einstellungen speichern und Programm verlassen"},
    /*4*/   {"exit",   								"Beenden"},
    
    
    /*5*/   {"add weblog file",   					"LogDatei hinzu"},
    /*6*/   {"parse weblog file",   				"Datei verarbeiten"},
    /*7*/   {"show all",   							"alles"},
    /*8*/   {"remove file",   						"Datei entfernen"},
	/*9*/   {"test",   								"test"},
    /*10*/  {"Failed:",   							"Fehler"},
    /*11*/  {"input file not readable",   			"Datei nicht lesbar"},
    
    
    /*12*/  {"none",   								"leer"},
    /*13*/  {"Filter",   							"Filter"},
    /*14*/  {"memory usage, used memory and free memory",   "Hauptspeicher, verwendet und frei"},
    
    
    // Views
    /*15*/  {"Address",								"Adresse"},
	/*16*/  {"Date",								"Zeit"},
	/*17*/  {"URL",									"URL"},
	/*18*/  {"Referrer",							"Herkunft"},
	/*19*/  {"Client",								"Browser"},
    
    
    /*20*/  {"Filter setting",   					"Filter Einstellung"},
    /*21*/  {"Reset ",   							"Reset"},
    /*22*/  {"clear internal data",   				"Interne Daten rücksetzen"},
    /*23*/  {"failed",   							"fehlerhaft"},
    /*24*/  {"",   									""},
    
    
	// Filter definieren
    /*25*/  {"add",   								"hinzu"},
    /*26*/  {"add this filter to the filter list",   "Filter hinzufügen"},
    
    
    /*27*/  {"Tree",   								"Baum"},
    /*28*/  {"Plain",  								"Normal"},
    /*29*/  {"Files",  								"Dateien"},
    /*30*/  {"total visitors ",  					"Besucher total "},
    /*31*/  {"visits=",  							"Besuche="},
    /*32*/  {"total time=",  						"Zeit total="},
    
    
    /*33*/  {"IP=", 								"IP="},
    
    /*34*/  {"To edit the filters use the fields below.\n   Use '*' as a wildcard and '!' for NOT.\n"+
	        "   'AND' can be used to specify multiple filter functions.\n"+
			"--------------------------------------------\n",   
			// German:
    
			"Die Filter können mit den unteren Feldern definiert werden\n. '*' ist der Wildcard für 'Alles'\n "+
	        "'!' steht für NICHT\n  mit 'AND' "+
			"können Mehrfachfilter definiert werden.\n"+
			"--------------------------------------------\n"
			},
			
  
    /*35*/  {"expert",								"Experte"},
    /*36*/  {"visit ",								"Besuch "},
    /*37*/  {"total visit time=",					"Besuchszeit total="},
    /*38*/  {"log entry=",							"Log Eintrag="},
    /*39*/  {"URL=",								"URL="},
   
	    
    /*40*/  {"The expert mode shows the Logentries in a shorter form.","Der Expertenmode zeigt die Einträge in Kurzform an."},
    /*41*/  {"parse selected file", "Datei verarbeiten"},
    /*42*/  {"parse all files", 	"Alle verarbeiten"},
    /*43*/  {"x/y = filter shows x entires from y total existing","x/y = der Filter zeigt x Einträge von y möglichen"},
    /*44*/  {"[entries=","[Einträge="},
    /*45*/  {"]..","]"},
    /*46*/  {"process","verarbeite"},
    /*47*/  {"delete","löschen"},
    /*48*/  {"delete this filter from the filter list","Diesen Filter aus der Liste entfernen"},
    /*49*/  {"AND ---------------------------------------------\n",
		     "UND DAZU-----------------------------------------\n"},
     /*50*/ {"show only IP addresses like    : ","Nur wenn IP Adresse wie        : "},
     /*51*/ {"show all IP addresses            ","Nicht nach IP Adressen filtern   "},
     /*52*/ {"do not show IP addresses like:   ","Nur wenn IP Adresse nicht wie  : "},
     /*53*/ {"",""},
     /*54*/ {"Enter the filter name here","Filternamen hier eingeben"},
     /*55*/ {"clear the filter and show all entries","Filter löschen und alle Einträge zeigen"},
     /*56*/ {"update","update"},
     /*57*/ {"update an existing filter","den Filter aktualisieren"},
     
     
     /*58*/ {"show every date                  ","Nicht nach Datum filtern         "},
     /*59*/ {"show only dates like           : ","Nur wenn Datum wie             : "},
     /*60*/ {"do not show dates like         : ","Nur wenn Datum nicht wie       : "},
     /*61*/ {"",""},
     
     
     /*62*/ {"show all URLs                    ","Nicht nach URL filtern          "},
     /*63*/ {"show only URLs like            : ","Nur wenn URL wie               : "},
     /*64*/ {"do not show URLs like          : ","Nur wenn URL nicht wie         : "},
     /*65*/ {"",""},
     
     /*66*/ {"show all referrer                ","Nicht nach Herkunft filtern      "},
     /*67*/ {"show only referrer like        : ","Nur wenn Herkunft wie          : "},
     /*68*/ {"do not show referrer like      : ","Nur wenn Herkunft nicht wie    : "},
     /*69*/ {"",""},
     
     /*70*/ {"show all browsers                ","Nicht nach Browser filtern       "},
     /*71*/ {"show only browsers like        : ","Nur wenn Browser wie           : "},
     /*72*/ {"do not show browsers like      : ","Nur wenn Browser nicht wie     : "},
     
     /*73*/ {"Add a new weblog file to the file list","Eine Weblog-Datei in die Dateiliste aufnehmen"},
     /*74*/ {"Remove the selected file from the file list","Die ausgewählte Datei aus der Dateiliste entfernen"},
     /*75*/ {"Parse the selected Weblog file","Die ausgewählte Weblog-Datei analysieren"},
     /*76*/ {"Parse all Weblog files in the list","Alle Weblog-Dateien in der Liste analysieren"},
     /*77*/ {"",""},
     /*78*/ {"",""},
     /*79*/ {"",""},
     /*80*/ {"Load the Demo Weblog Datafile","Die Weblog Demodatei laden"},
     /*81*/ {"Do not load the demo data","Keine Demodaten verwenden"},
     /*82*/ {"Don't show this question again.","Diese Frage nicht mehr anzeigen"},
     /*83*/ {"",""},
     /*84*/ {"Demo Mode : only 100 log enties per file are used!", 		"DemoModus : pro Datei werden nur 100 Eintäge verwendet!"},
     /*85*/ {"Please send eMail to support@mailhost.example to get the free full version",
    	   "Bitte schicken Sie eine eMail an support@mailhost.example um die freie Vollversion zu erhalten"},
     /*86*/ {"",""},
     /*87*/ {"",""},
     /*88*/ {"",""},
     /*89*/ {"",""},
     /*90*/ {"",""},
     /*91*/ {"",""},
	 
	 
	 
	
    };
}
