/*
 * Drives a real FaultTreeFrame through its menus, combo boxes and page buttons, and through
 * synthetic mouse events on its draw area, then checks the fault tree model and the status bar.
 * Each test gets a fresh visible frame from open(), built on the event thread, and close()
 * disposes it; the tree container and the text table are read from the frame's package-visible
 * fields. Every event goes through onEdt, so a step has finished before the next assertion runs,
 * while menu items that open modal dialogs go through openDialog instead. Most tests first load
 * the demo data and then find items by their drawn position with findItemAtPosition.
 */
package de.zalvafen.application.faulttreeapplication;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import static de.zalvafen.SwingTestHelper.approveFile;
import static de.zalvafen.SwingTestHelper.find;
import static de.zalvafen.SwingTestHelper.onEdt;
import static de.zalvafen.SwingTestHelper.typeKey;
import static de.zalvafen.SwingTestHelper.openDialog;

import de.zalvafen.faulttree.FaultTreeContainer;
import de.zalvafen.faulttree.FaultTreeItem;
import de.zalvafen.xml.XMLhandling;

import java.awt.Dialog;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FaultTreeFrameTest {

    private FaultTreeFrame frame;
    private FaultTreeDrawArea area;
    private FaultTreeContainer tree;
    private FaultTreeText text;

    @BeforeEach
    void open() throws Exception {
        onEdt(() -> {
            frame = new FaultTreeFrame();
            frame.setVisible(true);
        });
        // find walks the content pane depth first, so this takes the first FaultTreeDrawArea in
        // component order, and all mouse events of the tests go to it.
        area = find(frame.getContentPane(), FaultTreeDrawArea.class).get(0);
        tree = frame.mFaultTreeContainer;
        text = frame.mFaultTreeText;
    }

    @AfterEach
    void close() throws Exception {
        onEdt(() -> frame.dispose());
    }

    /**
     * Looks a menu item up by its label in the current language across the items of every menu; a
     * negative textCode stands for the Print item, whose label is fixed rather than taken from the
     * text table. Items inside submenus are not searched, and a label that is not found fails the
     * test.
     */
    private JMenuItem menuItem(int textCode) {
        String label = textCode < 0 ? "Print" : text.getText(textCode);
        for (int m = 0; m < frame.getJMenuBar().getMenuCount(); m++) {
            for (int i = 0; i < frame.getJMenuBar().getMenu(m).getItemCount(); i++) {
                JMenuItem item = frame.getJMenuBar().getMenu(m).getItem(i);
                if (item.getText().equals(label)) return item;
            }
        }
        throw new AssertionError("no menu item " + label);
    }

    /**
     * invokeAndWait returns only after the item's listeners have run, so this suits items that
     * open no modal dialog, since such a dialog would block the call.
     */
    private void menu(int textCode) throws Exception {
        onEdt(() -> menuItem(textCode).doClick());
    }

    /**
     * The click is queued with invokeLater, which leaves the test thread free to poll for the
     * modal dialog and return it.
     */
    private Dialog menuWithDialog(int textCode) throws Exception {
        return openDialog(() -> menuItem(textCode).doClick());
    }

    /**
     * The button is derived from the modifiers: BUTTON3_MASK gives button 3 and anything else
     * gives button 1. The popup-trigger flag is always false, so the draw area has to react to the
     * button itself.
     */
    private void mouse(int id, int x, int y, int clickCount, int modifiers) throws Exception {
        onEdt(() -> area.dispatchEvent(new MouseEvent(area, id, System.currentTimeMillis(), modifiers, x, y,
            clickCount, false, modifiers == InputEvent.BUTTON3_MASK ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1)));
    }

    /**
     * Press and release without MOUSE_CLICKED, for handlers that act on press, such as selecting
     * an item before a right press on a gate.
     */
    private void press(int x, int y) throws Exception {
        mouse(MouseEvent.MOUSE_PRESSED, x, y, 1, InputEvent.BUTTON1_MASK);
        mouse(MouseEvent.MOUSE_RELEASED, x, y, 1, InputEvent.BUTTON1_MASK);
    }

    private void click(int x, int y, int clickCount) throws Exception {
        mouse(MouseEvent.MOUSE_PRESSED, x, y, clickCount, InputEvent.BUTTON1_MASK);
        mouse(MouseEvent.MOUSE_RELEASED, x, y, clickCount, InputEvent.BUTTON1_MASK);
        mouse(MouseEvent.MOUSE_CLICKED, x, y, clickCount, InputEvent.BUTTON1_MASK);
    }

    /**
     * As with a real double-click, a click with count 1 comes first and then one with count 2, so
     * the handler sees both events.
     */
    private void doubleClick(int x, int y) throws Exception {
        click(x, y, 1);
        click(x, y, 2);
    }

    /**
     * Only the press is sent for the right button; the linking test depends on the area acting on
     * that press alone.
     */
    private void rightPress(int x, int y) throws Exception {
        mouse(MouseEvent.MOUSE_PRESSED, x, y, 1, InputEvent.BUTTON3_MASK);
    }

    /**
     * A single MOUSE_DRAGGED event jumps straight to the target with click count 0 and the release
     * follows there, so no positions in between are reported.
     */
    private void drag(int fromX, int fromY, int toX, int toY) throws Exception {
        mouse(MouseEvent.MOUSE_PRESSED, fromX, fromY, 1, InputEvent.BUTTON1_MASK);
        mouse(MouseEvent.MOUSE_DRAGGED, toX, toY, 0, InputEvent.BUTTON1_MASK);
        mouse(MouseEvent.MOUSE_RELEASED, toX, toY, 1, InputEvent.BUTTON1_MASK);
    }

    /**
     * Relies on the page buttons being the first JButtons in component order, with the list index
     * equal to the page number. Only MOUSE_CLICKED is dispatched, which fires mouse listeners but
     * no ActionEvent.
     */
    private void pageButton(int page) throws Exception {
        JButton button = find(frame.getContentPane(), JButton.class).get(page);
        onEdt(() -> button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_CLICKED,
            System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
    }

    /**
     * Reads one setting as it is persisted: the whole tree is saved to settings.xml in the
     * temporary directory, and the named attribute of the KS_FTA_Settings element is returned.
     * Each call overwrites the same file.
     */
    private String saved(Path dir, String attribute) {
        String file = dir.resolve("settings.xml").toString();
        tree.saveAllItems(file);
        XMLhandling xml = new XMLhandling();
        xml.loadFile(file);
        return xml.getAttribute("KS_FTA_Settings", attribute);
    }

    @Test
    void opensInGermanAndNewClearsTheTree() throws Exception {
        assertEquals("KS St\u00f6rungsbaum-Analyse (FTA) V0.9", frame.getTitle());
        menu(FaultTreeText.TEXT_DEMO_DATA);
        assertNotNull(tree.getRootItem(0));
        menu(FaultTreeText.TEXT_MENU_NEW);
        // New must clear the roots of both page 0 and page 1.
        assertNull(tree.getRootItem(0));
        assertNull(tree.getRootItem(1));
    }

    @Test
    void loadDemoDataShowsTheComputedTree() throws Exception {
        menu(FaultTreeText.TEXT_DEMO_DATA);
        FaultTreeItem top = tree.getRootItem(0);
        // Values are already computed right after loading, with no further action.
        assertTrue(top.isValueValid());
        assertEquals(0.133239, top.getValue(), 1e-12);
        assertEquals(0.069, tree.getRootItem(1).getValue(), 1e-12);
    }

    /**
     * approveFile follows the approval with an empty event-thread round, so the save or load
     * triggered by the closing dialog has run before the status bar is checked.
     */
    private void chooseFile(int menuText, File file) throws Exception {
        approveFile(menuWithDialog(menuText), file);
    }

    @Test
    void saveNewAndOpenBringBackTheTree(@TempDir Path dir) throws Exception {
        menu(FaultTreeText.TEXT_DEMO_DATA);
        File file = dir.resolve("mytree.xml").toFile();
        chooseFile(FaultTreeText.TEXT_SAVE_DATA, file);
        // The success text is followed by the bare file name, not the full path.
        assertEquals(text.getText(FaultTreeText.TEXT_SAVE_DATA_SUCCESSFUL) + "mytree.xml", frame.getStatusBar().getText());

        // Clearing the tree before opening the file means the values checked afterwards can only
        // have come from the file.
        menu(FaultTreeText.TEXT_MENU_NEW);
        chooseFile(FaultTreeText.TEXT_OPEN_FILE, file);
        assertEquals(text.getText(FaultTreeText.TEXT_LOAD_SUCCESSFUL) + "mytree.xml", frame.getStatusBar().getText());
        assertEquals(0.133239, tree.getRootItem(0).getValue(), 1e-12);
        assertEquals("Plant stops", tree.getRootItem(0).getTextValue());
    }

    @Test
    void printReachesThePrintDialog() throws Exception {
        // -1 selects the Print item. The test only checks that a dialog appears, and it disposes
        // the dialog without printing.
        Dialog dialog = menuWithDialog(-1);
        onEdt(() -> dialog.dispose());
    }

    @Test
    void aboutShowsTheDialog() throws Exception {
        Dialog dialog = menuWithDialog(FaultTreeText.TEXT_MENU_ABOUT_MENU);
        assertTrue(dialog instanceof AboutDialog);
        onEdt(() -> dialog.dispose());
        // Also builds an AboutDialog directly to cover its no-argument constructor.
        onEdt(() -> new AboutDialog().dispose());
    }

    @Test
    void languageComboSwitchesTheLabels() throws Exception {
        JComboBox language = find(frame.getContentPane(), JComboBox.class).get(0);
        // Items are picked by their text in the current language, read just before the switch; the
        // title, the menus and the page buttons all follow the new language.
        onEdt(() -> language.setSelectedItem(text.getText(FaultTreeText.TEXT_LANGUAGE_ENGLISH)));
        assertEquals("KS Fault Tree Analysis (FTA) V0.9", frame.getTitle());
        assertEquals("File", frame.getJMenuBar().getMenu(0).getText());
        assertEquals("Page1", find(frame.getContentPane(), JButton.class).get(0).getText());
        onEdt(() -> language.setSelectedItem(text.getText(FaultTreeText.TEXT_LANGUAGE_GERMAN)));
        assertEquals("Datei", frame.getJMenuBar().getMenu(0).getText());
    }

    @Test
    void looknFeelComboSwitchesTheDisplay(@TempDir Path dir) throws Exception {
        JComboBox looknFeel = find(frame.getContentPane(), JComboBox.class).get(1);
        // Two rounds of look-and-feel choices. In each row the four choices map in order to the
        // four attributes, and expected holds the saved values for that round. For example,
        // TEXT_AFTER_COMMA_ALL saves AfterDots as -1 and TEXT_AFTER_COMMA_2 saves it as 2.
        int[][] choices = {
            {FaultTreeText.TEXT_COLORED_IMAGES, FaultTreeText.TEXT_CURVES, FaultTreeText.TEXT_AFTER_COMMA_ALL, FaultTreeText.TEXT_HIGHLIGHT2},
            {FaultTreeText.TEXT_GREY_IMAGES, FaultTreeText.TEXT_LINES, FaultTreeText.TEXT_AFTER_COMMA_2, FaultTreeText.TEXT_HIGHLIGHT1}};
        String[][] expected = {{"1", "1", "-1", "0"}, {"0", "0", "2", "1"}};
        String[] attributes = {"LooknFeelColor", "LooknFeelLines", "AfterDots", "ShowImportance"};
        // Round 1 changes every attribute away from its round 0 value, so each combo choice must
        // really be written and not left at a default.
        for (int round = 0; round < 2; round++) {
            for (int choice : choices[round]) {
                onEdt(() -> looknFeel.setSelectedItem(text.getText(choice)));
            }
            for (int i = 0; i < attributes.length; i++) {
                assertEquals(expected[round][i], saved(dir, attributes[i]));
            }
        }
    }

    @Test
    void pageButtonsSwitchPages() throws Exception {
        // Going back to page 0 after page 2 shows that the switch works in both directions.
        pageButton(2);
        assertEquals(2, tree.getActivePage());
        pageButton(0);
        assertEquals(0, tree.getActivePage());
    }

    @Test
    void draggingAnItemOutOfTheLeftColumnCreatesIt() throws Exception {
        // The object found in the left column at (10, 90) is the one that ends up placed on page 0
        // as an AND item after the drag, and an AND item is again found at the column position
        // afterwards.
        FaultTreeItem avatar = tree.findItemAtPosition(10, 90);
        drag(10, 90, 310, 310);
        assertSame(avatar, tree.findItemAtPosition(310, 310));
        assertEquals(FaultTreeItem.ANDTYPE, avatar.getType());
        assertEquals(0, avatar.getPage());
        assertEquals(FaultTreeItem.ANDTYPE, tree.findItemAtPosition(10, 90).getType());

        // A second drag of an item that is already placed only moves it, and the same object is
        // found at the new position.
        drag(310, 310, 410, 210);
        assertSame(avatar, tree.findItemAtPosition(410, 210));
    }

    @Test
    void rightClickOnAGateLinksAndUnlinksTheSelectedItem() throws Exception {
        menu(FaultTreeText.TEXT_DEMO_DATA);
        FaultTreeItem pumpA = tree.findItemAtPosition(130, 470);
        FaultTreeItem and = tree.findItemAtPosition(210, 330);
        assertTrue(and.isChild(pumpA));
        // A left press selects pumpA and a right press on the gate toggles the link: the first
        // pair unlinks it and the second pair links it again. The gate's value is recomputed each
        // time, giving 0.2 without pumpA and 0.02 with it.
        press(130, 470);
        rightPress(210, 330);
        assertFalse(and.isChild(pumpA));
        assertEquals(0.2, and.getValue(), 1e-12);
        press(130, 470);
        rightPress(210, 330);
        assertTrue(and.isChild(pumpA));
        assertEquals(0.02, and.getValue(), 1e-12);
    }

    @Test
    void clickOnAnEventValueTakesATypedProbability() throws Exception {
        menu(FaultTreeText.TEXT_DEMO_DATA);
        // The same pumpA item is hit at y 490 here, below the y 470 used in other tests. Two
        // separate single clicks are needed before the input field shows.
        FaultTreeItem pumpA = tree.findItemAtPosition(130, 490);
        click(130, 490, 1);
        click(130, 490, 1);
        TextField field = find(area, TextField.class).get(0);
        assertTrue(field.isVisible());
        onEdt(() -> {
            // A comma decimal separator is accepted, so 0,5 is stored as 0.5, and the typed Enter
            // commits the value and hides the field.
            field.setText("0,5");
            typeKey(field, '\n');
        });
        assertFalse(field.isVisible());
        assertEquals("0.5", pumpA.getValueAsString(2));
        // The gate becomes 0.1, which is 0.5 times the 0.2 it has without pumpA in the linking
        // test.
        assertEquals(0.1, tree.findItemAtPosition(210, 330).getValue(), 1e-12);
    }

    @Test
    void doubleClickEditsTheText() throws Exception {
        menu(FaultTreeText.TEXT_DEMO_DATA);
        FaultTreeItem or = tree.findItemAtPosition(410, 190);
        doubleClick(410, 190);
        TextArea area2 = find(area, TextArea.class).get(0);
        assertTrue(area2.isVisible());
        assertEquals("No cooling", area2.getText());
        onEdt(() -> area2.setText("Cooling lost"));
        // A press at (900, 700), away from any item, ends editing and commits the text without any
        // key being typed.
        press(900, 700);
        assertEquals("Cooling lost", or.getTextValue());
    }

    @Test
    void anItemDroppedOnTheTrashCanIsDeleted() throws Exception {
        menu(FaultTreeText.TEXT_DEMO_DATA);
        FaultTreeItem and = tree.findItemAtPosition(210, 330);
        FaultTreeItem pumpA = tree.findItemAtPosition(130, 470);
        // Dropping pumpA on the trash can at (30, 500) removes it from the gate and from the page,
        // and the gate falls back to 0.2.
        drag(130, 470, 30, 500);
        assertFalse(and.isChild(pumpA));
        assertNull(tree.findItemAtPosition(130, 470));
        assertEquals(0.2, and.getValue(), 1e-12);
    }

    @Test
    void aPageReferenceIsLinkedAndJumpsToItsPage() throws Exception {
        pageButton(1);
        // A top item for page 1 is dragged from (10, 20), and then an item of FROMOTHERPAGETYPE is
        // dragged from (10, 340) onto page 0.
        drag(10, 20, 310, 110);
        FaultTreeItem top = tree.getRootItem(1);
        pageButton(0);
        drag(10, 340, 310, 310);
        FaultTreeItem reference = tree.findItemAtPosition(310, 310);
        assertEquals(FaultTreeItem.FROMOTHERPAGETYPE, reference.getType());

        // A double click on the reference, a switch to page 1 and a press on its top item connect
        // the two, and the status message is still shown after returning to page 0.
        doubleClick(310, 310);
        pageButton(1);
        press(310, 110);
        assertSame(top, reference.getConnectedTopOr());
        assertEquals(text.getText(FaultTreeText.TEXT_ITEMS_CONNECTED), frame.getStatusBar().getText());

        pageButton(0);
        assertEquals(text.getText(FaultTreeText.TEXT_ITEMS_CONNECTED), frame.getStatusBar().getText());
        // A double click at y 350, below the reference's drop point, jumps to the connected page
        // 1.
        doubleClick(310, 350);
        assertEquals(1, tree.getActivePage());
    }
}
