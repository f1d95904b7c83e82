package de.zalvafen.faulttree;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Example host for FaultTreeApplet. Current JDKs have no applet viewer any more, so this does the
 * host's part and no more: a frame holding the applet, init() and start(), and exit on the
 * window's close box.
 */
public class FaultTreeAppletFrame {

    public static void main(String[] args) {
        Frame frame = new Frame("Fault Tree Applet");
        FaultTreeApplet applet = new FaultTreeApplet();
        frame.add(applet);
        frame.setSize(800, 600);
        applet.init();
        applet.start();
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
        frame.setVisible(true);
    }
}
