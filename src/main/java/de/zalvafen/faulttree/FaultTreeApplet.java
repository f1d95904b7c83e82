/*
 * Shows an editable fault tree. init loads the tree from a fixed local XML path into a
 * FaultTreeContainer and registers one FaultTreeAppletMouseHandler as both mouse listener and
 * motion listener. The handler reaches the tree through getFaultTreeContainer, and paint delegates
 * all drawing to the container, so init must run before any paint or mouse event.
 */
package de.zalvafen.faulttree;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;

/**
 * Applet displaying an editable fault tree.
 */

public class FaultTreeApplet extends Applet {

    private FaultTreeAppletMouseHandler mMouseHandler;
    private String mServletURL = null;
    private String mServletCommunicationParameter = "?special=imageappletdataexchange";
    private Color mBackgroundColor = new Color(0xffffff);
    private int language = 0; //English

    /**
     * Rows are indexed by message number, and the column is the language: 0 is English, 1 is
     * German.
     */
    private String text[][]= {
                {"Start communication with servlet ", "Starte Datenaustausch mit dem Servlet "},  //0
                {"Data successfully loaded", "Die Daten wurden erfolgreich geladen."},            //1
                {"Data exchange does NOT work!", "Datenaustausch NICHT erfolgreich!"},            //2
                {"Send data back to Servlet", "Daten werden zum Servlet geschickt."},             //3
                {"OK. Data transfer completed.", "Datenaustausch erfolgreich beendet."},          //4
                {"Unable to send data", "Daten können NICHT gesendet werden!"},                   //5
                {"create/delete transitions", "Übergänge erstellen/löschen"},                     //6
                {"move states", "Zustände positionieren"},                                        //7
                {"delete states", "Zustände löschen"},                                            //8
                {"create states", "Neue Zustände generieren"},                                    //9
                {"set values/names", "Werte/Namen setzen"}            };

    private FaultTreeContainer mFaultTreeContainer;

    //Construct the applet

    public FaultTreeApplet() {}

    //Initialize the applet

    public void init() {
        mFaultTreeContainer = new FaultTreeContainer();
        // The tree is read from this fixed path, and whether the load succeeded is not checked.
        mFaultTreeContainer.loadAllItems("c:\\temp\\faulttree.xml");
        // The handler adds its own input widgets to this applet when it is constructed.
        mMouseHandler = new FaultTreeAppletMouseHandler(this);
        addMouseListener(mMouseHandler);
        addMouseMotionListener(mMouseHandler);
        validate();
    }


    //Stop the applet
    public void stop() {
    }
    //Destroy the applet
    public void destroy() {
    }


    /**
     * Calls paint directly and skips the default background clear that update would do first.
     */
    public void update(Graphics g) { paint(g); }
    //Paint the applet
    public void paint(Graphics g) {
        // The container scales its drawing to the current applet size.
        mFaultTreeContainer.paintFaultTree(g, getWidth(), getHeight());
    }

    public FaultTreeContainer getFaultTreeContainer() {
        return mFaultTreeContainer;
    }

}
