package de.zalvafen.helper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.util.Date;
import java.util.Random;

public class helper {

  public static String logfilename;

  /** Writes the string parameter in the file 'logfilename' as
      new line (if 'logfilename' equals NULL, no log writing is performed). 
			@see Log(String message, String filename)
  */
  public static void Log(String message) {
    Log(message, logfilename);
  }
  
  /** Writes the string parameter 1 in the given filename as
      new line (if the filename equals NULL, no log writing is performed). */
  public static void Log(String message, String filename) {
    if(filename != null) {      
			StringBuffer line = new StringBuffer(1000);
			line.append("[");
      line.append(java.text.DateFormat.getDateTimeInstance(
				java.text.DateFormat.SHORT, java.text.DateFormat.SHORT).format(new Date()));
			line.append("]   ");
      line.append(message);
      line.append("<BR>\n");
      try {
        FileWriter logfile = new FileWriter(filename, true);
        try {
          logfile.write(line.toString());
        } finally {
          logfile.close();
        }
      } catch(IOException e) {
			}
    }
  }

  static Random rand = new Random();

  public static String generareRandomString(int len) {
    byte [] array = new byte[len];
    String triggerstr = Long.toString(System.currentTimeMillis()).substring(5);
    for(int a=0; a<len; a++) {
      if(a>4 && a<triggerstr.length()+4) {
        array[a] = (byte)triggerstr.charAt(a-4);
      } else {
        array[a] = (byte)(65 + rand.nextInt(26));		// ASCII-Value of the letters
      }				
    }
    return(new String(array));
  }

  /** Funktion zum Ersetzen eines Strings in eine anderen
      param source : Quelltext
      param search : String der gesucht wird
      param replacement : Ersatz String
      returns: String mit den Ersetzungen */
  public static String replaceAll(String source,String search,
															String replacement)
  {
    int s_len = source.length();
    int search_len = search.length();
    int a=0; int insertionpoint = 0;
    StringBuffer dest = new StringBuffer(s_len + 50);
    for(int i=0 ; i < s_len; i++) {
      if(source.charAt(i) == search.charAt(a)) {
        a++;
        if(a == search_len) {
          dest.append(source.substring(insertionpoint, i-search_len+1));
          dest.append(replacement);
          insertionpoint = i+1;
          a = 0;
        }
      } else {
        // a partial match may hide a real one that starts after its first char
        i -= a;
        a = 0;
      }
    }
    dest.append(source.substring(insertionpoint));
    return(dest.toString());
  }

  /** Creates a new file with the same contents
      as the original file. */
  public static boolean copyFile(String origfilename, String newfilename) {
    try {
      File destfile = new File(newfilename);
      File srcfile = new File(origfilename);
      File dir = destfile.getAbsoluteFile().getParentFile();
      dir.mkdirs();
      FileInputStream src = new FileInputStream(srcfile);
      FileOutputStream dest = null;
      byte [] buf = new byte[1000];
      int r = 0;
      try {
        dest = new FileOutputStream(destfile);
        while(true) {
          r = src.read(buf);
          if(r>0) dest.write(buf, 0, r);
          else break;
        }
      } finally {
        src.close();
        if(dest != null) dest.close();
      }
    } catch (Exception e) {
      return(false);
		}
    return(true);
	}

  /** Like thread.sleep(), only that this function won't be interrupted */
  public static void Sleep(long time) {
    while(time>0) {
      try {
        Thread.sleep(100);
        time-=100;
      } catch (Exception e) {};
    }
  }

  public static File [] getSortedFileList(String directoryname) {
    File directory = new File(directoryname);
    File [] filelist = directory.listFiles();
    // no such directory: no files
    if(filelist == null) return(new File[0]);
    File [] returnfilelist = new File[filelist.length];
    // simple bubble sort by file name
    boolean somethingchanged = true;
    while(somethingchanged == true) {
      somethingchanged = false;
      for(int a=0; a<filelist.length-1; a++) {
        if(filelist[a].getName().compareTo(filelist[a+1].getName()) > 0) {
          File buffer = filelist[a];
          filelist[a] = filelist[a+1];
          filelist[a+1] = buffer;
          somethingchanged = true;
        }
      }
    }
    return(filelist);
  }

  /** Counts how often the string 'seachfor' is in the string 'search' */
  public static int countStringInString(String search, String searchfor) {
    int counter=0;
    int pos=search.indexOf(searchfor);
    while(pos>=0) {
      counter++;
      pos=search.indexOf(searchfor, pos+1);
    }
    return(counter);
  }

  public static double roundDouble(double dd, int digits) {
    BigDecimal bd = BigDecimal.valueOf(dd);
    bd = bd.setScale(digits, BigDecimal.ROUND_HALF_UP);
    return(bd.doubleValue());
  }
  
  public static String formatDouble(double value, int notzeros) {
    if(value == 0) return("0");
    String text = Double.toString(value);
    notzeros++;
    int exp = text.indexOf('E');
    int komma = text.indexOf('.');
    if(komma == -1)	        // dot
      komma = text.indexOf(',');        //comma

    // komma is now the index of the comma in the string
    if(komma >= 0 && exp == -1) {	//  no exponential string
      if(komma + notzeros < text.length()) {
        // normal case:
        text = text.substring(0, komma+notzeros);
        // take more digits until the shortened value is no longer zero
        try {
          while(Double.parseDouble(text) == 0) {
             notzeros++;
             text = Double.toString(value).substring(0, komma + notzeros);
          }
          return(text);
        } catch(NumberFormatException e) {}
      }
    } else if(komma >= 0 && exp >= 0) {
      // long double with comma & exponential part
      if(exp - komma > notzeros) {
        text = text.substring(0, komma+notzeros) +text.substring(exp);
      }
    }
    return(text);
  }

  // return the string cut or padded to size chars as StringBuffer
  public static StringBuffer trimStringToSize(String input, int size) {
    StringBuffer out = new StringBuffer(size);
    int maxcopy;
    if(input.length() > size) maxcopy = size;
    else maxcopy = input.length();
    for(int a=0; a<maxcopy; a++) {
      out.append(input.charAt(a));
    }
    for(int a=input.length(); a<size; a++) {
      out.append(' ');
    }
    return(out);
  }

  public static StringBuffer trimStringRight(String input,int size) {
    StringBuffer out = new StringBuffer(size);
    for(int a=0; a<size; a++) {
      out.append(' ');
    }
    int maxcopy;
    if(input.length() > size) maxcopy = size;
    else maxcopy = input.length();
    for(int a=0; a<maxcopy; a++) {
      out.setCharAt(size-maxcopy + a, input.charAt(a));
    }
    return(out);
  }

}
