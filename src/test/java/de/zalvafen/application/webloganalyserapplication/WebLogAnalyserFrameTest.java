/*
 * Drives WebLogAnalyserFrame through its Swing components and by calling its handler methods
 * directly with null events, then checks the trees, the plain text area, the text fields and the
 * saved-filter combo. Each test starts a fresh frame with weblog.ini in the working directory
 * deleted before and after, so every test begins as a first start; start() can be called again
 * inside a test to simulate a restart. Filtering and tree building run on a thread of the frame,
 * so results are awaited with waitFor on the status field, which reads matching / total entries.
 */
package de.zalvafen.application.webloganalyserapplication;

import static de.zalvafen.SwingTestHelper.approveFile;
import static de.zalvafen.SwingTestHelper.find;
import static de.zalvafen.SwingTestHelper.onEdt;
import static de.zalvafen.SwingTestHelper.typeKey;
import static de.zalvafen.SwingTestHelper.openDialog;
import static de.zalvafen.SwingTestHelper.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.TextArea;
import java.awt.event.KeyEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WebLogAnalyserFrameTest {

    /**
     * A relative path, so it names the same weblog.ini in the working directory that a restarted
     * frame reads its saved settings from.
     */
    private static final File INI = new File("weblog.ini");

    private WebLogAnalyserFrame frame;
    private JTree visits;
    private JTree files;
    private TextArea plain;
    private List<JTextField> fields;
    private JComboBox filters;

    /**
     * Component roles come from content-pane order: the first tree holds the visits, the second
     * holds the files, the first TextArea is the plain view and the first combo holds the saved
     * filters. fields keeps all text fields, which the tests pick by index.
     */
    private void start() throws Exception {
        onEdt(() -> {
            frame = new WebLogAnalyserFrame();
            frame.setVisible(true);
        });
        List<JTree> trees = find(frame.getContentPane(), JTree.class);
        visits = trees.get(0);
        files = trees.get(1);
        plain = find(frame.getContentPane(), TextArea.class).get(0);
        fields = find(frame.getContentPane(), JTextField.class);
        filters = find(frame.getContentPane(), JComboBox.class).get(0);
    }

    @BeforeEach
    void firstStart() throws Exception {
        // Without an ini file the frame treats the run as a first start, which is why the
        // load-demo button is visible in the first test.
        INI.delete();
        start();
    }

    @AfterEach
    void close() throws Exception {
        onEdt(() -> frame.dispose());
        INI.delete();
    }

    /** What exit and the close box do before the process ends. */
    private void saveIni() throws Exception {
        // The private mWebloginidata field is read by reflection and saved directly, without
        // ending the test process.
        Field data = WebLogAnalyserFrame.class.getDeclaredField("mWebloginidata");
        data.setAccessible(true);
        ((WebLogIniData) data.get(frame)).saveIniData();
    }

    private JTextField status() {
        // Index 6 in text-field order is the status field, which shows for example 16 / 16 after
        // the demo is loaded.
        return fields.get(6);
    }

    private JButton button(int textIndex) {
        // text[textIndex] holds that label in each language, so the button is found whichever
        // language is active; get() fails if no button matches.
        List<String> labels = List.of(WebLogAnalyserText.text[textIndex]);
        return find(frame.getContentPane(), JButton.class).stream()
            .filter(b -> labels.contains(b.getText())).findFirst().get();
    }

    /**
     * setText fires no key event, so a typed Enter is sent afterwards for the frame's key handling
     * to see the new criterion.
     */
    private void type(int field, String text) throws Exception {
        JTextField textField = fields.get(field);
        onEdt(() -> {
            textField.setText(text);
            typeKey(textField, '\n');
        });
    }

    private void loadDemo() throws Exception {
        // Handlers are called with null events here, so they must not read their event.
        onEdt(() -> frame.jButtonLoadDemoDataMouseClicked(null));
        // The filtering thread sets the status after it has built the whole tree.
        waitFor(() -> "16 / 16".equals(status().getText()));
    }

    private void plainView() throws Exception {
        onEdt(() -> frame.jRadioButtonPlainViewActionPerformed(null));
    }

    private void selectNode(JTree tree, int... path) throws Exception {
        onEdt(() -> {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getModel().getRoot();
            for (int index : path) {
                node = (DefaultMutableTreeNode) node.getChildAt(index);
            }
            tree.setSelectionPath(new TreePath(node.getPath()));
        });
    }

    private Path log(Path dir, String name, String... lines) throws Exception {
        StringBuilder text = new StringBuilder();
        for (String line : lines) {
            text.append(line).append(" - - [01/Dec/2026:10:00:00 +0100] \"GET /x.html HTTP/1.1\" 200 10 \"-\" \"Agent\"\n");
        }
        return Files.writeString(dir.resolve(name), text);
    }

    @Test
    void firstStartAsksAndLoadsTheDemoIntoTheTree() throws Exception {
        assertTrue(button(80).isVisible());
        loadDemo();
        assertTrue(visits.isVisible());
        assertEquals("total visitors 5", visits.getModel().getRoot().toString());
        DefaultMutableTreeNode visitor = (DefaultMutableTreeNode) visits.getModel().getChild(visits.getModel().getRoot(), 0);
        assertTrue(visitor.toString().startsWith("IP=192.0.2.10"));
        assertEquals(2, visitor.getChildCount());
        assertEquals(3, visitor.getChildAt(0).getChildCount());
        assertEquals("16 / 16", status().getText());
    }

    @Test
    void showAllWorksWithoutAnIniFile() throws Exception {
        onEdt(() -> frame.jButtonClearFilterMouseClicked(null));
        assertEquals(0, filters.getSelectedIndex());
        assertTrue(filters.getItemAt(0).toString().startsWith("ALL"));
    }

    @Test
    void filesAreAddedParsedAndRemoved(@TempDir Path dir) throws Exception {
        onEdt(() -> frame.jButtonNormalStartMouseClicked(null));
        assertTrue(files.isVisible());
        approveFile(openDialog(() -> frame.jButtonAddFileActionPerformed(null)),
            log(dir, "a.log", "192.0.2.1", "192.0.2.1").toFile());
        approveFile(openDialog(() -> frame.jButtonAddFileActionPerformed(null)),
            log(dir, "b.log", "192.0.2.2").toFile());
        assertEquals(2, files.getModel().getChildCount(files.getModel().getRoot()));

        selectNode(files, 0);
        onEdt(() -> frame.jTreeAllFilesMouseClicked(null));
        onEdt(() -> frame.jButtonParseSelectedFileMouseClicked(null));
        String first = files.getModel().getChild(files.getModel().getRoot(), 0).toString();
        assertTrue(first.startsWith("[entries=         1/2]"), first);
        assertTrue(first.endsWith("a.log"), first);

        onEdt(() -> frame.jButtonParseAllFilesMouseClicked(null));
        String second = files.getModel().getChild(files.getModel().getRoot(), 1).toString();
        assertTrue(second.startsWith("[entries=         1/1]"), second);

        selectNode(files, 0);
        onEdt(() -> frame.jTreeAllFilesMouseClicked(null));
        onEdt(() -> frame.jButtonRemoveFileMouseClicked(null));
        onEdt(() -> frame.jButtonRemoveFileMouseClicked(null)); // the button is disabled now
        assertEquals(1, files.getModel().getChildCount(files.getModel().getRoot()));
        assertTrue(files.getModel().getChild(files.getModel().getRoot(), 0).toString().endsWith("b.log"));
    }

    @Test
    void aClickOnAPlainLineFillsTheFields() throws Exception {
        loadDemo();
        plainView();
        // Waits until the plain view holds 17 * 150 = 2550 characters.
        waitFor(() -> plain.getText().length() == 17 * 150);
        onEdt(() -> {
            // Offset 2 * 150 + 5 = 305 lies on the third 150-character line, and the click handler
            // fills fields 0 to 4 from the entry on that line.
            plain.select(2 * 150 + 5, 2 * 150 + 5);
            frame.textAreaMainSelectionMouseClicked(null);
        });
        assertEquals("192.0.2.10", fields.get(0).getText());
        assertEquals("01/Dec/2026:10:00:41 +0100", fields.get(1).getText());
        assertEquals("/about.html", fields.get(2).getText());
        assertEquals("www.example.net/index.html", fields.get(3).getText());
        assertTrue(fields.get(4).getText().contains("Firefox"));
    }

    @Test
    void aClickOnATreeUrlFillsTheFieldsAndExpertModeShortensTheTree() throws Exception {
        loadDemo();
        // Path 2, 1, 0 selects the third visitor, then its second child, then that child's first
        // child.
        selectNode(visits, 2, 1, 0);
        onEdt(() -> frame.jTreeAllVisitsMouseClicked(null));
        assertEquals("198.51.100.7", fields.get(0).getText());
        assertEquals("/index.html", fields.get(2).getText());

        JCheckBox expert = find(frame.getContentPane(), JCheckBox.class).get(0);
        onEdt(() -> {
            expert.setSelected(true);
            frame.jCheckBoxShowExplanationsMouseClicked(null);
            frame.jRadioButtonTreeViewActionPerformed(null);
        });
        // After expert mode is switched on, the rebuilt tree prefixes visitors with a count such
        // as 2x. The rebuild runs on the frame's thread, so the test waits for it.
        waitFor(() -> visits.getModel().getChild(visits.getModel().getRoot(), 0).toString().startsWith("   2x 192.0.2.10"));
    }

    @Test
    void typedFiltersWithJokerNotAndAnd() throws Exception {
        // Records whether the status document is ever changed off the event thread while filtering
        // runs on its own thread; the last assertion of the test requires that it never is.
        AtomicBoolean offTheEventThread = new AtomicBoolean();
        onEdt(() -> status().getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) { changed(); }
            public void removeUpdate(DocumentEvent e) { changed(); }
            public void changedUpdate(DocumentEvent e) { changed(); }
            private void changed() {
                if (!SwingUtilities.isEventDispatchThread()) offTheEventThread.set(true);
            }
        }));
        loadDemo();
        plainView();
        // Field 0 holds the IP and field 2 the URL, where ! negates and * is a joker. Excluding
        // 192.0.2.* leaves 8 of 16 entries, and adding the URL /index.html narrows the result to
        // 3.
        type(0, "!192.0.2.*");
        waitFor(() -> "8 / 16".equals(status().getText()));
        type(2, "/index.html");
        waitFor(() -> "3 / 16".equals(status().getText()));
        type(2, "");
        type(0, "192.0.2.*AND!192.0.2.44");
        waitFor(() -> "5 / 16".equals(status().getText()));

        onEdt(() -> frame.jRadioButtonTreeViewActionPerformed(null));
        type(0, "203.0.113.*");
        waitFor(() -> "3 / 16".equals(status().getText()));
        // In tree view the 3 matching entries group under 2 visitors.
        assertEquals(2, visits.getModel().getChildCount(visits.getModel().getRoot()));
        assertFalse(offTheEventThread.get());
    }

    @Test
    void namedFiltersAreAddedUpdatedPickedAndDeleted() throws Exception {
        loadDemo();
        onEdt(() -> frame.jRadioButtonShowFilterActionPerformed(null));
        JTextField ip = fields.get(0);
        onEdt(() -> {
            ip.setText("192.0.2.*1");
            // The KEY_PRESSED backspace runs the field's delete binding and removes the trailing
            // 1, and a typed backspace follows as the keyboard would send it. The filter summary
            // must then read 192.0.2.*, so the frame sees the text after the deletion.
            ip.dispatchEvent(new KeyEvent(ip, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                KeyEvent.VK_BACK_SPACE, '\b'));
            typeKey(ip, '\b');
        });
        // An empty event-thread round lets work queued by the key events finish before the check.
        onEdt(() -> { });
        assertTrue(plain.getText().contains("show only IP addresses like    : 192.0.2.*\n"), plain.getText());

        onEdt(() -> {
            // Field 5 holds the filter name, and saving appends it after the ALL entry as name :=
            // [criteria].
            fields.get(5).setText("local");
            frame.jButtonSaveFilterMouseClicked(null);
        });
        assertEquals(2, filters.getItemCount());
        assertTrue(filters.getItemAt(1).toString().startsWith("local := [192.0.2.*]"));

        onEdt(() -> {
            // Change renames the filter selected at index 1 in place instead of adding a new one.
            filters.setSelectedIndex(1);
            fields.get(5).setText("mine");
            frame.jButtonChangeFilterMouseClicked(null);
        });
        assertTrue(filters.getItemAt(1).toString().startsWith("mine := "), filters.getItemAt(1).toString());

        plainView();
        // ALL brings back 16 / 16, and re-applying the named 192.0.2.* filter gives the 8 entries
        // that the negated pattern left out in the typed-filter test.
        onEdt(() -> filters.setSelectedIndex(0));
        waitFor(() -> "16 / 16".equals(status().getText()));
        onEdt(() -> filters.setSelectedIndex(1));
        waitFor(() -> "8 / 16".equals(status().getText()));
        onEdt(() -> frame.jButtonClearFilterMouseClicked(null));
        assertEquals(0, filters.getSelectedIndex());

        onEdt(() -> {
            frame.jRadioButtonShowFilterActionPerformed(null);
            filters.setSelectedIndex(1);
            // Delete acts on the selected filter in show-filter mode, which leaves only ALL.
            frame.jButtonDeleteFilterMouseClicked(null);
        });
        assertEquals(1, filters.getItemCount());
    }

    @Test
    void resetEmptiesTheListAndFlagsSwitchTheLanguage() throws Exception {
        loadDemo();
        // Reset empties the list, so the plain view reports 0 / 0.
        onEdt(() -> frame.jButtonResetButtonMouseClicked(null));
        plainView();
        waitFor(() -> "0 / 0".equals(status().getText()));

        onEdt(() -> frame.jButtonLanguageGermanMouseClicked(null));
        // The first AWT Label follows the language buttons, reading Adresse in German and Address
        // in English.
        assertEquals("Adresse", find(frame.getContentPane(), java.awt.Label.class).get(0).getText());
        onEdt(() -> frame.jButtonLanguageEnglishMouseClicked(null));
        assertEquals("Address", find(frame.getContentPane(), java.awt.Label.class).get(0).getText());
    }

    @Test
    void aRestartBringsBackTheSettings(@TempDir Path dir) throws Exception {
        String file = log(dir, "c.log", "192.0.2.3").toString();
        onEdt(() -> {
            // Checkbox 1 is ticked before the normal start, and after the restart the test expects
            // button 80 to stay hidden, so that choice must be saved.
            find(frame.getContentPane(), JCheckBox.class).get(1).setSelected(true);
            frame.jButtonNormalStartMouseClicked(null);
            frame.jButtonLanguageGermanMouseClicked(null);
            find(frame.getContentPane(), JCheckBox.class).get(0).setSelected(true);
            frame.jCheckBoxShowExplanationsMouseClicked(null);
        });
        onEdt(() -> {
            frame.jRadioButtonShowFilterActionPerformed(null);
            fields.get(0).setText("!203.0.113.");
            // The typed * completes !203.0.113.* through the frame's key handling, and the saved
            // filter shows that full pattern.
            typeKey(fields.get(0), '*');
        });
        onEdt(() -> {
            fields.get(5).setText("no robots");
            frame.jButtonSaveFilterMouseClicked(null);
        });
        Field data = WebLogAnalyserFrame.class.getDeclaredField("mWebloginidata");
        data.setAccessible(true);
        ((WebLogIniData) data.get(frame)).addWeblogfile(file);
        saveIni();
        // The ini file is not deleted here, so the start() that follows reads what saveIni wrote.
        onEdt(() -> frame.dispose());

        start();
        assertFalse(button(80).isVisible());
        assertTrue(files.getModel().getChild(files.getModel().getRoot(), 0).toString().endsWith("c.log"));
        assertTrue(find(frame.getContentPane(), JCheckBox.class).get(0).isSelected());
        assertEquals("Adresse", find(frame.getContentPane(), java.awt.Label.class).get(0).getText());
        assertEquals(2, filters.getItemCount());
        assertTrue(filters.getItemAt(1).toString().startsWith("no robots := [!203.0.113.*]"));
    }
}
