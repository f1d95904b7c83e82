/*
 * Builds an HTML select list of at most 20 options kept in two parallel arrays, name and value at
 * the same index, filled from index 0 with no gaps. Options are written without a value attribute,
 * so a browser submits the option text; parseOptions therefore matches the submitted name and maps
 * it back to its value.
 */
package de.zalvafen.helper;

import javax.servlet.http.HttpServletRequest;

public class HtmlSelectionField {

  private final int MAXOPTIONS = 20;

  private String name;

  private int height;

  private String [] optionname;

  private String [] optionvalue;

  private String selectedvalue;

  public HtmlSelectionField(String name, int height) {
    this.name = name;
    this.height = height;
    optionname = new String[MAXOPTIONS];
    optionvalue = new String[MAXOPTIONS];
  }
  
  public void addOption(String optionname, String optionvalue) {
    // Takes the first empty slot; once all 20 are used, further options are dropped without
    // notice.
    for(int a=0; a<MAXOPTIONS; a++) {
      if(this.optionname[a] == null) {
        this.optionname[a] = optionname;
        this.optionvalue[a] = optionvalue;
        break;
      }
    }
  }

  public void selectOption(String optionvalue) {
    selectedvalue = optionvalue;
  }
  
  public void createHtmlText(StringBuffer buffer) {
    buffer.append("<select name=\"");
    buffer.append(name);
    buffer.append("\" size=\"");
    buffer.append(height);
    buffer.append("\"> ");
    for(int a=0; a<MAXOPTIONS; a++) {
      if(optionname[a] == null) {
        break;
      }
      // Marks the option whose value equals the selected value; with no value selected, no option
      // is marked.
      if(selectedvalue != null && optionvalue[a].compareTo(selectedvalue) == 0)
        buffer.append("<option selected>");
      else
        buffer.append("<option>");
      buffer.append(optionname[a]);
      buffer.append("</option> ");
    }
    buffer.append("</select> ");
  }

  /** Looks if an option was sent by a POST or GET request. Returns the sent
      optionvalue or 'null' if the field wasn't sent.*/
  public String parseOptions(HttpServletRequest request) {
    String optionsentname = request.getParameter(name);
    if(optionsentname != null) {
      for(int a=0; a<MAXOPTIONS; a++) {
        if(optionname[a] == null) {
          break;
        }
        if(optionname[a].compareTo(optionsentname) == 0) {
          return(optionvalue[a]);
        }
      }
    }
    return(null);
  }

}
