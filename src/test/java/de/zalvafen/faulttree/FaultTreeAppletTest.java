/*
 * Runs a FaultTreeApplet inside an AWT Frame and drives it with synthetic mouse events and typed
 * text, then checks the tree it holds. Before each test the demo tree is written to the applet's
 * fixed file, and after each test the frame is disposed and the file deleted. The applet's
 * component work goes through onEdt. Coordinates such as (130, 470) and (210, 330) are where the
 * demo layout puts the item "Pump A fails" and the AND gate above it.
 */
package de.zalvafen.faulttree;

import static de.zalvafen.SwingTestHelper.find;
import static de.zalvafen.SwingTestHelper.onEdt;
import static de.zalvafen.SwingTestHelper.typeKey;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.TextField;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class FaultTreeAppletTest {

    /** The applet's fixed path, a file of that name in the working directory on Linux. */
    private static final File TREE = new File("c:\\temp\\faulttree.xml");

    private Frame frame;
    private FaultTreeApplet applet;

    @BeforeEach
    void start() throws Exception {
        // The file has to exist before init runs, because init loads it;
        // withoutTheFileOnlyTheLeftColumnIsShown relies on the opposite case.
        FaultTreeTest.demo().saveAllItems(TREE.getPath());
        onEdt(() -> {
            frame = new Frame();
            applet = new FaultTreeApplet();
            frame.add(applet);
            frame.setSize(800, 600);
            // init comes before start and before the frame is shown, so the tree is loaded by the
            // time any test reads the container.
            applet.init();
            applet.start();
            frame.setVisible(true);
        });
    }

    @AfterEach
    void stop() throws Exception {
        onEdt(() -> frame.dispose());
        // Deleting the file keeps a stale tree from being picked up by a later test.
        TREE.delete();
    }

    /**
     * Builds a left-button event with a click count of 1 at (x, y) and dispatches it straight to
     * the applet, with no real mouse involved.
     */
    private void mouse(int id, int x, int y) throws Exception {
        onEdt(() -> applet.dispatchEvent(new MouseEvent(applet, id, System.currentTimeMillis(),
            InputEvent.BUTTON1_MASK, x, y, 1, false, MouseEvent.BUTTON1)));
    }

    @Test
    void initLoadsTheTreeFile() {
        FaultTreeContainer tree = applet.getFaultTreeContainer();
        assertEquals(0.133239, tree.getRootItem(0).getValue(), 1e-12);
        assertEquals("Pump A fails", tree.findItemAtPosition(130, 470).getTextValue());
    }

    @Test
    void aTypedValueIsShownAndRecomputed() throws Exception {
        FaultTreeContainer tree = applet.getFaultTreeContainer();
        FaultTreeItem pumpA = tree.findItemAtPosition(130, 470);
        // Two separate press/release/click rounds on the same item; after the second one, the
        // applet shows its text field for editing.
        for (int click = 0; click < 2; click++) {
            mouse(MouseEvent.MOUSE_PRESSED, 130, 470);
            mouse(MouseEvent.MOUSE_RELEASED, 130, 470);
            mouse(MouseEvent.MOUSE_CLICKED, 130, 470);
        }
        TextField field = find(applet, TextField.class).get(0);
        assertTrue(field.isVisible());
        onEdt(() -> {
            // The value is typed with a decimal comma, and the Enter key commits it; the next
            // assertion shows it is read as 0.9.
            field.setText("0,9");
            typeKey(field, '\n');
        });
        assertEquals("0.9", pumpA.getValueAsString(2));
        // The AND gate multiplies its children: 0.9 for pump A times 0.2 for the other child gives
        // 0.18.
        assertEquals(0.18, tree.findItemAtPosition(210, 330).getValue(), 1e-12);
    }

    @Test
    void anItemDroppedOnTheTrashCanIsDeletedAndTheTreeRecomputed() throws Exception {
        FaultTreeContainer tree = applet.getFaultTreeContainer();
        FaultTreeItem pumpA = tree.findItemAtPosition(130, 470);
        mouse(MouseEvent.MOUSE_PRESSED, 130, 470);
        // Pump A is dragged from its place to (30, 500) and released there, which the test name
        // calls the trash can.
        mouse(MouseEvent.MOUSE_DRAGGED, 30, 500);
        mouse(MouseEvent.MOUSE_RELEASED, 30, 500);
        mouse(MouseEvent.MOUSE_PRESSED, 700, 550);
        FaultTreeItem and = tree.findItemAtPosition(210, 330);
        assertFalse(and.isChild(pumpA));
        // With pump A gone, the gate's value is just its remaining child, 0.2.
        assertEquals(0.2, and.getValue(), 1e-12);
    }

    @Test
    void withoutTheFileOnlyTheLeftColumnIsShown() throws Exception {
        TREE.delete();
        // init is run again after the file is gone, so page 0 ends up with no root item.
        onEdt(() -> applet.init());
        assertNull(applet.getFaultTreeContainer().getRootItem(0));
    }
}
