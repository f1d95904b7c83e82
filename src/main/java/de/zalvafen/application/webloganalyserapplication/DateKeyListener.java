/*
 * Forwards each key typed in the date criterion field to the frame's textFieldDateKeyTyped
 * handler, which updates the date filter criterion.
 */
package de.zalvafen.application.webloganalyserapplication;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DateKeyListener extends KeyAdapter  {
    
    private final WebLogAnalyserFrame owner;
    
    DateKeyListener(WebLogAnalyserFrame inowner) {
        owner = inowner;
    }
    
    public void keyTyped(KeyEvent e) {
        owner.textFieldDateKeyTyped(e);
    }
}
