/*
 * Builds and drives the analyser's main window. jbInit wires listeners and puts every control on
 * one panel without a layout manager, and resizeApplication positions them from the frame size.
 * switchActualView and updateView then pick and render one of five views: 0 files, 1 plain text, 2
 * tree, 3 filter editor, 4 demo prompt. The handlers share mActualView, mWebfilter and
 * mSelectedFileIndex with the data object mWebloginidata. Views 1 and 2 are not drawn directly:
 * updateView asks FilteringThread, which runs the filter pass on the event thread after a short
 * countdown. Closing the window or pressing exit saves the ini data and ends the process.
 */
package de.zalvafen.application.webloganalyserapplication;

import de.zalvafen.webloganalyser.WebLogAccessList;
import de.zalvafen.webloganalyser.WebLogEntry;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 *
 * WebLogAnalyserFrame ist die GUI-Komponente, welche das Hauptfenster der Applikation
 * zur Verfügung stellt. 
 * Die Daten werden von WebLogIniData verwaltet, die Darstellung der einzelnen
 * Ansichten übernimmt Views.
 * 
 */
public class WebLogAnalyserFrame extends JFrame {

  /**
   * Holds the log file list, the saved filters, the language texts and settings such as expert
   * mode and language; everything loaded at start-up and saved on exit goes through it.
   */
  private WebLogIniData   mWebloginidata     = null;
  /**
   * Renders data into the trees, the text area and the filter combobox; it is built from
   * mWebloginidata and also receives it on each update call.
   */
  private Views           mViews             = null;
  /**
   * Current view, 0 to 4. Only switchActualView writes it. The handlers read it to decide what a
   * key or click means, and FilteringThread reads it inside its event-thread task.
   */
  private int             mActualView        = 0;
  /**
   * Set from the TreeEntryFiles node last clicked in the file tree; it is the target for remove
   * and parse, and an added file is inserted right after it.
   */
  private int             mSelectedFileIndex = -1;    // -1: keine Datei ausgewählt.
  /**
   * Filter criteria being edited; a blank criterion field is stored as null. It is replaced by the
   * chosen saved filter, or by a fresh entry on reset.
   */
  private WebLogEntry       mWebfilter       = new WebLogEntry();

  // dieser Thread führt die Filtervorgänge asynchron aus:
  private FilteringThread mFilteringThread   = new FilteringThread(this);

  /**
   * One chooser serves every add-file dialog, so each dialog opens in the directory of the
   * previous selection.
   */
  private JFileChooser    mFileChooser       = new JFileChooser();

  private BorderLayout    borderLayout       = new BorderLayout();

  // Konstruktor:
  public WebLogAnalyserFrame() {
    // Order matters: the ini data is loaded before Views receives it and before jbInit reads
    // expert mode, saved filters and texts from it.
    mWebloginidata = new WebLogIniData("weblog.ini");
    mWebloginidata.loadIniData();
    mViews = new Views(mWebloginidata);
    
    // Enables window events for this frame, so processWindowEvent sees WINDOW_CLOSING without any
    // registered WindowListener.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    
    // A failure in jbInit, such as a missing image resource, is printed and leaves a partly built
    // frame, which main still shows.
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }


  /** Starts the web log analyser; weblog.ini is read from and written to the working directory. */
  public static void main(String[] args) {
    // All set-up, including starting the filter thread, happens in the constructor; setVisible
    // only shows the finished frame.
    new WebLogAnalyserFrame().setVisible(true);
  }


  /**
   * Creates the whole UI once, in this order: styles and listeners, the initial combobox and visit
   * tree, the view selection, the filter thread, the texts and the layout. The two demo buttons
   * get their listeners last.
   */
  private void jbInit() throws Exception {
    // With no layout manager every component keeps zero size until resizeApplication gives it
    // bounds; jbInit calls that near its end and every resize repeats it.
    jPanel2.setLayout(null);
    jTreeAllVisits.setBorder(BorderFactory.createEtchedBorder());
    jTreeAllVisits.setBackground(new Color(255, 255, 255));
    jTreeAllVisits.setFont(new Font("Monospaced", Font.PLAIN, 11));
    jTreeAllVisits.setEditable(false);
    jTreeAllVisits.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        jTreeAllVisitsMouseClicked(e);
      }
    });
    jTreeAllFiles.setBorder(BorderFactory.createEtchedBorder());
    jTreeAllFiles.setBackground(new Color(255, 255, 255));
    jTreeAllFiles.setFont(new Font("Monospaced", Font.PLAIN, 11));
    jTreeAllFiles.setEditable(false);
    jPanel2.setOpaque(false);
    // The controls of all views share this one panel; switchActualView only toggles which of them
    // are visible or enabled.
    jPanel2.add(jbuttonExit);
    jPanel2.add(textAreaMainSelection);
    jPanel2.add(textFieldIPAddress);
    jPanel2.add(textFieldDate);
    jPanel2.add(textFieldURL);
    jPanel2.add(textFieldReferer);
    jPanel2.add(textFieldBrowser);
    jPanel2.add(labelIPAddress);
    jPanel2.add(labelDate);
    jPanel2.add(labelURL);
    jPanel2.add(labelReferer);
    jPanel2.add(labelClient);
    jPanel2.add(labelFilter);
    jPanel2.add(jButtonSaveFilter);
    jPanel2.add(jComboBoxSavedFilters);
    jPanel2.add(jScrollPaneTreeAllVisits);
    jPanel2.add(jScrollPaneTreeAllFiles);
    jPanel2.add(jRadioButtonTreeView);
    jPanel2.add(jRadioButtonPlainView);
    jPanel2.add(jRadioButtonFilesView);
    jPanel2.add(jCheckBoxShowExplanations);
    jPanel2.add(jButtonRemoveFile);
    jPanel2.add(jButtonAddFile);
    jPanel2.add(jButtonParseSelectedFile);
    jPanel2.add(jButtonParseAllFiles);
    jPanel2.add(jRadioButtonShowFilter);

    jPanel2.add(textFieldFilterName);
    
    jPanel2.add(jButtonDeleteFilter);
    jPanel2.add(jButtonClearFilter);
    jPanel2.add(jButtonChangeFilter);
    jPanel2.add(jButtonLogoButton);

    jPanel2.add(jTextFieldStatusInfo);
    
    jPanel2.add(jButtonLanguageEnglish);
    jPanel2.add(jButtonLanguageGerman);
    jPanel2.add(jButtonResetButton);

    jPanel2.add(jButtonLoadDemoData);
    jPanel2.add(jButtonNormalStart);
    jPanel2.add(jCheckBoxNomoreDemo);
    
    jbuttonExit.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jbuttonExitActionPerformed(e);
      }
    });

    // The exit button may not become the frame's default button.
    jbuttonExit.setDefaultCapable(false);
    textAreaMainSelection.setEditable(false);
    textAreaMainSelection.setFont(new Font("Monospaced", Font.PLAIN, 11));
    // Clicks in the text area are forwarded in every view, but textAreaMainSelectionMouseClicked
    // acts only in the plain view.
    textAreaMainSelection.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        textAreaMainSelectionMouseClicked(e);
      }
    });
    textAreaMainSelection.setBackground(new Color(255, 255, 255));

    labelIPAddress.setAlignment(Label.RIGHT);
    labelDate.setAlignment(Label.RIGHT);
    labelURL.setAlignment(Label.RIGHT);
    labelReferer.setAlignment(Label.RIGHT);
    labelClient.setAlignment(Label.RIGHT);
    labelFilter.setAlignment(Label.RIGHT);

    this.setSize(new Dimension(800, 600));
    this.getContentPane().add(jPanel2, java.awt.BorderLayout.CENTER);

    jButtonSaveFilter.setBorder(BorderFactory.createEtchedBorder());
    jButtonSaveFilter.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        jButtonSaveFilterMouseClicked(e);
      }
    });
    jComboBoxSavedFilters.setBorder(BorderFactory.createCompoundBorder(null, null));
    // JComboBox also fires this action when its selection is set in code. The setSelectedIndex
    // calls in the clear and change handlers therefore reload mWebfilter from the chosen saved
    // filter.
    jComboBoxSavedFilters.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jComboBoxSavedFiltersActionPerformed(e);
      }
    });
    jScrollPaneTreeAllVisits.setForeground(new java.awt.Color(212, 208, 200));
    jScrollPaneTreeAllVisits.getViewport().add(jTreeAllVisits);
    jScrollPaneTreeAllFiles.setForeground(new java.awt.Color(212, 208, 200));
    jScrollPaneTreeAllFiles.getViewport().add(jTreeAllFiles);
    jRadioButtonTreeView.setFont(new Font("SansSerif", Font.BOLD, 11));
    jRadioButtonTreeView.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jRadioButtonTreeViewActionPerformed(e);
      }
    });
    jRadioButtonPlainView.setFont(new Font("SansSerif", Font.BOLD, 11));
    jRadioButtonPlainView.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jRadioButtonPlainViewActionPerformed(e);
      }
    });
    // Starts with the files view marked, matching the switchActualView(0) call later in jbInit.
    jRadioButtonFilesView.setSelected(true);
    jRadioButtonFilesView.setFont(new Font("SansSerif", Font.BOLD, 11));
    jRadioButtonFilesView.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jRadioButtonFilesViewActionPerformed(e);
      }
    });
    jRadioButtonShowFilter.setFont(new Font("SansSerif", Font.BOLD, 11));
    jRadioButtonShowFilter.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jRadioButtonShowFilterActionPerformed(e);
      }
    });
    // The group makes the four view buttons mutually exclusive; each button still has its own
    // handler, which switches the view and refreshes it.
    buttongroup1.add(jRadioButtonTreeView);
    buttongroup1.add(jRadioButtonPlainView);
    buttongroup1.add(jRadioButtonFilesView);
    buttongroup1.add(jRadioButtonShowFilter);
    jCheckBoxShowExplanations.setBorder(BorderFactory.createEtchedBorder());
    jCheckBoxShowExplanations.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        jCheckBoxShowExplanationsMouseClicked(e);
      }
    });
    // The checkbox starts from the stored expert mode; its click handler writes the new state
    // back.
    jCheckBoxShowExplanations.setSelected(mWebloginidata.isExpertMode());
    jButtonRemoveFile.setBorder(BorderFactory.createEtchedBorder());
    jButtonRemoveFile.setFont(new Font("SansSerif", Font.PLAIN, 10));
    jButtonRemoveFile.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        jButtonRemoveFileMouseClicked(e);
      }
    });
    jButtonAddFile.setBorder(BorderFactory.createEtchedBorder());
    jButtonAddFile.setFont(new Font("SansSerif", Font.PLAIN, 10));
    jButtonAddFile.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButtonAddFileActionPerformed(e);
      }
    });
    jButtonParseSelectedFile.setBorder(BorderFactory.createEtchedBorder());
    jButtonParseSelectedFile.setFont(new Font("SansSerif", Font.PLAIN, 10));
    jButtonParseSelectedFile.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        jButtonParseSelectedFileMouseClicked(e);
      }
    });
    jButtonParseAllFiles.setBorder(BorderFactory.createEtchedBorder());
    jButtonParseAllFiles.setFont(new Font("SansSerif", Font.PLAIN, 10));
    jButtonParseAllFiles.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        jButtonParseAllFilesMouseClicked(e);
      }
    });
    jButtonResetButton.setBorder(BorderFactory.createEtchedBorder());
    jButtonResetButton.setFont(new Font("SansSerif", Font.PLAIN, 10));
    jButtonResetButton.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        jButtonResetButtonMouseClicked(e);
      }
    });
    jTreeAllFiles.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        jTreeAllFilesMouseClicked(e);
      }
    });
    jButtonDeleteFilter.setBorder(BorderFactory.createEtchedBorder());
    jButtonDeleteFilter.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        jButtonDeleteFilterMouseClicked(e);
      }
    });
    // Hidden at start. switchActualView shows it only in views 3 and 4, where it takes the place
    // of the clear button at the same bounds.
    jButtonDeleteFilter.setVisible(false);
    jButtonDeleteFilter.setBackground(new java.awt.Color(255, 153, 153));
    jButtonClearFilter.setBorder(BorderFactory.createEtchedBorder());
    jButtonClearFilter.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        jButtonClearFilterMouseClicked(e);
      }
    });
    
    jButtonChangeFilter.setBorder(BorderFactory.createEtchedBorder());
    jButtonChangeFilter.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        jButtonChangeFilterMouseClicked(e);
      }
    });
    
    textFieldIPAddress.setBorder(BorderFactory.createEtchedBorder());
    textFieldDate.setBorder(BorderFactory.createEtchedBorder());
    textFieldURL.setBorder(BorderFactory.createEtchedBorder());
    textFieldReferer.setBorder(BorderFactory.createEtchedBorder());
    textFieldBrowser.setBorder(BorderFactory.createEtchedBorder());
    textFieldFilterName.setBorder(BorderFactory.createEtchedBorder());

    // Each of the five criteria fields gets its own small listener class, which forwards typed
    // keys to the matching handler below.
    textFieldIPAddress.addKeyListener(new IpAddressKeyListener(this));
    textFieldDate.addKeyListener(new DateKeyListener(this));
    textFieldURL.addKeyListener(new UrlKeyListener(this));
    textFieldReferer.addKeyListener(new RefererKeyListener(this));
    textFieldBrowser.addKeyListener(new BrowserKeyListener(this));
    
    // Kein Rahmen für diesen Button
    jButtonLogoButton.setBorder(BorderFactory.createEmptyBorder());
    jButtonLogoButton.setBounds(new java.awt.Rectangle(705, 0, 85, 79));
    // The icons come from the classpath. If a resource is absent, getResource returns null, the
    // ImageIcon constructor throws, and the rest of jbInit is skipped.
    jButtonLogoButton.setIcon(new ImageIcon(getClass().getResource("/ressources/logo.gif")));

    jButtonLogoButton.setFocusPainted(false);

    jButtonLanguageEnglish.setIcon(new ImageIcon(getClass().getResource("/ressources/englishf.gif")));
    jButtonLanguageEnglish.setFocusPainted(false); // Kein Rahmen beim Fokus.
    jButtonLanguageGerman.setIcon(new ImageIcon(getClass().getResource("/ressources/germanfl.gif")));
    jButtonLanguageGerman.setFocusPainted(false); // Kein Rahmen beim Fokus.
 
    // Shows 0/0 until the first filter pass writes getShortStatus into it.
    jTextFieldStatusInfo.setText("0/0");
    jTextFieldStatusInfo.setEditable(false);
    jTextFieldStatusInfo.setBorder(BorderFactory.createEmptyBorder());
    jTextFieldStatusInfo.setHorizontalAlignment(SwingConstants.RIGHT);
    
    // Every frame resize recomputes all bounds and refreshes the view.
    this.addComponentListener(new java.awt.event.ComponentAdapter() {
      public void componentResized(ComponentEvent e) {
          thisComponentResized(e);
      }
    });

    jButtonLanguageEnglish.addMouseListener(new EnglishLanguageMouseListener(this));

    jButtonLanguageGerman.addMouseListener(new GermanLanguageMouseListener(this));
    // The combobox and the visit tree are filled from the loaded data before any view is chosen.
    // The tree is built with expert mode off here and rebuilt on every tree-view filter pass.
    mViews.updateFiltersCombobox(mWebloginidata, jComboBoxSavedFilters);

    WebLogAccessList weblogAccesslist = mWebloginidata.getWeblogAccesslist();
    mViews.updateTreefileView(weblogAccesslist, jTreeAllVisits, false);

    // View 3 runs first because view 0 never touches the remove and parse-selected buttons; this
    // leaves both disabled until a file node is clicked. The demo prompt, view 4, then replaces
    // the files view unless the data says to skip it.
    switchActualView(3);
    switchActualView(0);
    if(mWebloginidata.skipLoadDemoDialog()==false)   switchActualView(4);
    
    
    // Renders the file list in view 0; in view 4 there is nothing to render.
    updateView();

    // Thread starten, der Filterhandling spät aber dafür asynchron durchführt:
    mFilteringThread.start();
    // Texts come before layout; resizeApplication ends with another updateView.
    setAllTextLabels();
    resizeApplication();

    jButtonLoadDemoData.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        jButtonLoadDemoDataMouseClicked(e);
      }
    });
    jButtonNormalStart.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        jButtonNormalStartMouseClicked(e);
      }
    });
  }


  /**
   * Fetches every language-dependent title, label and tooltip by index in the current language of
   * mWebloginidata. It is called once in jbInit and again after each language switch.
   */
  private void setAllTextLabels() { // Hier müssen alle Textfelder, Buttons und Labels
    // verändert werden, die abhängig von der Sprache sind
    // oder sich dynamisch ändern.
    jbuttonExit.setToolTipText(getText(3));
    jbuttonExit.setText(getText(4));
    labelIPAddress.setText(getText(15));
    labelDate.setText(getText(16));
    labelURL.setText(getText(17));
    labelReferer.setText(getText(18));
    labelClient.setText(getText(19));
    this.setTitle(getText(0));
    labelApplicationTitle.setText(getText(0));
    labelApplicationTitle.setToolTipText(getText(0));
    labelFilter.setText(getText(13));
    jButtonSaveFilter.setText(getText(25));
    jButtonSaveFilter.setToolTipText(getText(26));
    jRadioButtonFilesView.setText(getText(29));
    jRadioButtonPlainView.setText(getText(28));
    jRadioButtonTreeView.setText(getText(27));
    jRadioButtonShowFilter.setText(getText(13));
    jCheckBoxShowExplanations.setText(getText(35));
    jCheckBoxShowExplanations.setToolTipText(getText(40));
    jButtonAddFile.setText(getText(5));
    jButtonAddFile.setToolTipText(getText(73));
    jButtonRemoveFile.setText(getText(8));
    jButtonRemoveFile.setToolTipText(getText(74));
    jButtonParseSelectedFile.setText(getText(41));
    jButtonParseSelectedFile.setToolTipText(getText(75));
    jButtonParseAllFiles.setText(getText(42));
    jButtonParseAllFiles.setToolTipText(getText(76));
    textFieldFilterName.setText(getText(54));
    jButtonDeleteFilter.setText(getText(47));
    jButtonDeleteFilter.setToolTipText(getText(48));
    jButtonClearFilter.setText(getText(7));
    jButtonClearFilter.setToolTipText(getText(55));
    jButtonChangeFilter.setText(getText(56));
    jButtonChangeFilter.setToolTipText(getText(56));
    jTextFieldStatusInfo.setToolTipText(getText(43));
    jButtonResetButton.setText(getText(21));
    jButtonResetButton.setToolTipText(getText(22));

    jButtonLoadDemoData.setText(getText(80));
    jButtonNormalStart.setText(getText(81));
    jCheckBoxNomoreDemo.setText(getText(82));
  }

  /**
   * Only toggles visibility and enabled state and records the view; it draws nothing, so callers
   * follow it with updateView. A viewmode outside 0 to 4 changes nothing. View 0 leaves the remove
   * and parse-selected buttons as they were, so they keep the state from the last file click or
   * the previous view.
   */
  private void switchActualView(int viewmode) {
    if (viewmode == 0) { // Dateiansicht
      textAreaMainSelection.setVisible(false);
      jTreeAllVisits.setVisible(false);
      jScrollPaneTreeAllVisits.setVisible(false);
      jTreeAllFiles.setVisible(true);
      jScrollPaneTreeAllFiles.setVisible(true);
      jButtonParseAllFiles.setEnabled(true);
      jButtonAddFile.setEnabled(true);
      textFieldFilterName.setVisible(false);
      jButtonSaveFilter.setVisible(false);
      jButtonDeleteFilter.setVisible(false);
      jButtonClearFilter.setVisible(true);
      jButtonChangeFilter.setVisible(false);  
      jButtonLoadDemoData.setVisible(false);
      jButtonNormalStart.setVisible(false);
      jCheckBoxNomoreDemo.setVisible(false);

      mActualView = 0;
    }
    else if (viewmode == 1) { // Textansicht
      textAreaMainSelection.setVisible(true);
      jTreeAllVisits.setVisible(false);
      jScrollPaneTreeAllVisits.setVisible(false);
      jTreeAllFiles.setVisible(false);
      jScrollPaneTreeAllFiles.setVisible(false);
      // Adding a file and parsing all files work only in the files view; every other view disables
      // both.
      jButtonParseAllFiles.setEnabled(false);
      jButtonAddFile.setEnabled(false);
      textFieldFilterName.setVisible(false);
      jButtonSaveFilter.setVisible(false);
      jButtonDeleteFilter.setVisible(false);
      jButtonClearFilter.setVisible(true);
      jButtonChangeFilter.setVisible(false);  
      jButtonRemoveFile.setEnabled(false);
      jButtonParseSelectedFile.setEnabled(false);
      jButtonLoadDemoData.setVisible(false);
      jButtonNormalStart.setVisible(false);
      jCheckBoxNomoreDemo.setVisible(false);

      mActualView = 1;
    }
    else if (viewmode == 2) { // Baumansicht
      textAreaMainSelection.setVisible(false);
      jTreeAllVisits.setVisible(true);
      jScrollPaneTreeAllVisits.setVisible(true);
      jTreeAllFiles.setVisible(false);
      jScrollPaneTreeAllFiles.setVisible(false);
      jButtonParseAllFiles.setEnabled(false);
      jButtonAddFile.setEnabled(false);
      textFieldFilterName.setVisible(false);
      jButtonSaveFilter.setVisible(false);
      jButtonDeleteFilter.setVisible(false);
      jButtonClearFilter.setVisible(true);
      jButtonChangeFilter.setVisible(false);  
      jButtonRemoveFile.setEnabled(false);
      jButtonParseSelectedFile.setEnabled(false);
      jButtonLoadDemoData.setVisible(false);
      jButtonNormalStart.setVisible(false);
      jCheckBoxNomoreDemo.setVisible(false);
      
      mActualView = 2;
    }
    else if (viewmode == 3) { // Filteransicht
      textAreaMainSelection.setVisible(true);
      jTreeAllVisits.setVisible(false);
      jScrollPaneTreeAllVisits.setVisible(false);
      jTreeAllFiles.setVisible(false);
      jScrollPaneTreeAllFiles.setVisible(false);
      jButtonParseAllFiles.setEnabled(false);
      jButtonAddFile.setEnabled(false);
      textFieldFilterName.setVisible(true);
      jButtonSaveFilter.setVisible(true);
      jButtonDeleteFilter.setVisible(true);
      jButtonClearFilter.setVisible(false);
      jButtonChangeFilter.setVisible(true);  
      jButtonRemoveFile.setEnabled(false);
      jButtonParseSelectedFile.setEnabled(false);
      jButtonLoadDemoData.setVisible(false);
      jButtonNormalStart.setVisible(false);
      jCheckBoxNomoreDemo.setVisible(false);
      
      mActualView = 3;
    }
    else if (viewmode == 4) { // Dialog zum Laden der Demodaten
      textAreaMainSelection.setVisible(false);
      jTreeAllVisits.setVisible(false);
      jScrollPaneTreeAllVisits.setVisible(false);
      jTreeAllFiles.setVisible(false);
      jScrollPaneTreeAllFiles.setVisible(false);
      jButtonParseAllFiles.setEnabled(false);
      jButtonAddFile.setEnabled(false);
      // The demo prompt shows the same filter-editing controls as view 3, plus the two demo
      // buttons and the checkbox.
      textFieldFilterName.setVisible(true);
      jButtonSaveFilter.setVisible(true);
      jButtonDeleteFilter.setVisible(true);
      jButtonClearFilter.setVisible(false);
      jButtonChangeFilter.setVisible(true);  
      jButtonRemoveFile.setEnabled(false);
      jButtonParseSelectedFile.setEnabled(false);
      jButtonLoadDemoData.setVisible(true);
      jButtonNormalStart.setVisible(true);
      jCheckBoxNomoreDemo.setVisible(true);
      
      mActualView = 4;
    }
  }

  /**
   * Views 0 and 3 are drawn at once on the calling thread. Views 1 and 2 only post a request,
   * which FilteringThread carries out about 200 to 400 ms later, so calls close together merge
   * into one filter pass.
   */
  private void updateView() {
    switch (mActualView) {
      case 0: // File View
        mViews.updateFilelistView(mWebloginidata, jTreeAllFiles);
        break;
      case 1: // Plain View
        mFilteringThread.performFilterOperation(); // dies wird vom Thread verarbeitet.
        break;
      case 2: // Tree View
        mFilteringThread.performFilterOperation(); // dies wird vom Thread verarbeitet.
        break;
      case 3: // Filter View
        mViews.updateFilterView(mWebfilter, textAreaMainSelection);
        break;
      case 4: // Load demo view
        // Hier ist nichts zu aktualisieren.
        break;
    }
  }

  // Overridden so we can exit when window is closed !!! Wird automatisch
  // aufgerufen.
  protected void processWindowEvent(WindowEvent e) {
    // The superclass call comes first, so registered window listeners still run. On WINDOW_CLOSING
    // the ini data is saved and the JVM ends, which also stops the endlessly looping filter
    // thread.
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      // Speichern:
      mWebloginidata.saveIniData();
      System.exit(0);
    }
  }

  /**
   * Sleeps in 100 ms steps until n is used up, so the time rounds up: 250 gives three steps, or
   * 300 ms. An interruption is swallowed and that step is repeated; n of zero or less returns at
   * once.
   */
  public static void Sleep(long n) { // Eigene "Sleep-Methode
    while (n > 0) {
      try {
        Thread.sleep(100);
        n -= 100;
      }
      catch (Exception e) {
        ;
      }
    }
  }

  /**
   * Same save-then-exit sequence as closing the window.
   */
  public void jbuttonExitActionPerformed(ActionEvent e) {
    // Speichern:
    mWebloginidata.saveIniData();
    System.exit(0);
  }

  /**
   * In the plain view the clicked line is mapped to its log entry and copied into the criteria
   * fields; mWebfilter does not change until a field is confirmed with Enter.
   */
  public void textAreaMainSelectionMouseClicked(MouseEvent e) {
    if (mActualView == 1) {
      WebLogEntry webEntry = mViews.userClickInPlainfileView(mWebloginidata, textAreaMainSelection, e);
      updateEntryEditFields(webEntry);
    }
  }


  /**
   * Copies the five entry fields into the text fields. A null entry is ignored and leaves the
   * fields unchanged, while a null field clears its text field.
   */
  private void updateEntryEditFields(WebLogEntry webEntry) {
    if (webEntry != null) {
      textFieldIPAddress.setText(webEntry.ip);
      textFieldDate.setText(webEntry.date);
      textFieldURL.setText(webEntry.url);
      textFieldReferer.setText(webEntry.referer);
      textFieldBrowser.setText(webEntry.browser);
    }
  }

  /**
   * The radio handlers switch the view first and then refresh it; in views 1 and 2 the refresh
   * only queues a filter pass.
   */
  public void jRadioButtonFilesViewActionPerformed(ActionEvent e) {
    switchActualView(0);
    updateView();
  }

  public void jRadioButtonPlainViewActionPerformed(ActionEvent e) {
    switchActualView(1);
    updateView();
  }

  public void jRadioButtonTreeViewActionPerformed(ActionEvent e) {
    switchActualView(2);
    updateView();
  }

  public void jRadioButtonShowFilterActionPerformed(ActionEvent e) {
    switchActualView(3);
    // Entering the filter view fills the criteria fields from mWebfilter, overwriting whatever an
    // earlier click copied there.
    updateEntryEditFields(mWebfilter); // Hier: Filter-Werte dem View übergeben
    updateView();
  }

  /**
   * Index into the text table of the current language.
   */
  private String getText(int index) {
    return mWebloginidata.getText(index);
  }

  /**
   * A click that hits no log entry leaves the fields as they are.
   */
  public void jTreeAllVisitsMouseClicked(MouseEvent e) {
    WebLogEntry webEntry = mViews.userClickInTreefileView(jTreeAllVisits);
    if (webEntry != null) { // Ein Knoten angeklickt:
      updateEntryEditFields(webEntry);
    }
  }

  /**
   * Uses the current tree selection, not the click position. A node whose user object is a
   * TreeEntryFiles selects that file index and enables remove and parse. Any other object type
   * throws ClassCastException, which clears the index and disables both. A null user object
   * changes nothing.
   */
  public void jTreeAllFilesMouseClicked(MouseEvent e) {
    TreePath treepath = jTreeAllFiles.getSelectionPath();
    if (treepath != null) {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) treepath.getLastPathComponent();
      try {
        TreeEntryFiles userobject = (TreeEntryFiles) node.getUserObject();
        if (userobject != null) {
          mSelectedFileIndex = userobject.getFileIndex();
          jButtonRemoveFile.setEnabled(true); // Jetzt gibt es einen Knoten, der
          // benutzt wird.
          jButtonParseSelectedFile.setEnabled(true); // Jetzt gibt es einen
          // Knoten, der wählbar ist.
        }
      }
      catch (java.lang.ClassCastException exc) {
        mSelectedFileIndex = -1;
        jButtonRemoveFile.setEnabled(false); // Nun existiert kein Knoten mehr,
        // der benutzt werden kann.
        jButtonParseSelectedFile.setEnabled(false); // Nun existiert kein
        // Knoten mehr, der wählbar ist.
      }
    }
  }

  /**
   * With no file selected the chosen file is appended; otherwise it is inserted right after the
   * selection, so with index 2 selected the new file gets index 3. Cancel leaves everything
   * unchanged.
   */
  public void jButtonAddFileActionPerformed(ActionEvent e) {
    mFileChooser.setPreferredSize(new Dimension(500, 400));
    int returnVal = mFileChooser.showOpenDialog(this);
    if (returnVal == JFileChooser.APPROVE_OPTION) {
      File selectedfile = mFileChooser.getSelectedFile();
      if (mSelectedFileIndex == -1) {
        mWebloginidata.addWeblogfile(selectedfile.getAbsolutePath());
      }
      else {
        // die neue Datei soll hinter der ausgewählten liegen:
        mWebloginidata.addWeblogfile(mSelectedFileIndex + 1, selectedfile.getAbsolutePath());
      }
      updateView();
    }
  }

  public void jButtonRemoveFileMouseClicked(MouseEvent e) {
    // Index stays set after removal. Only the button is disabled, until another file node is
    // clicked; mouse listeners hear a disabled button too, so its state is checked here.
    if (mSelectedFileIndex >= 0 && jButtonRemoveFile.isEnabled()) { 
      // Diese Datei rauswerfen:
      mWebloginidata.removeWebLogfile(mSelectedFileIndex);
      updateView();
      jButtonRemoveFile.setEnabled(false); // Dieser Knoten kann nicht mehr den
      // gleichen Status haben.
    }
  }

  /**
   * Parses only the selected file, then redraws the file list so that its new state shows.
   */
  public void jButtonParseSelectedFileMouseClicked(MouseEvent e) {
    if (mSelectedFileIndex != -1 && jButtonParseSelectedFile.isEnabled()) {
      mWebloginidata.parseWeblogfile(mSelectedFileIndex);
      updateView();
      jButtonParseSelectedFile.setEnabled(false); // Dieser Knoten kann nicht
      // mehr den gleichen Status
      // haben.
    }
  }

  /**
   * Runs on the event thread and blocks it until every file is parsed. Before each parse the
   * file's status text is set and the list is redrawn and painted at once, because a normal
   * repaint would only happen after the whole loop. The file count is read again on each round.
   */
  public void jButtonParseAllFilesMouseClicked(MouseEvent e) {
    if (!jButtonParseAllFiles.isEnabled()) return;
    for (int i = 0; i < mWebloginidata.getNumberOfWeblogfiles(); i++) {
      mWebloginidata.setWeblogfileStatus(i, getText(46));
      updateView();
      jTreeAllFiles.paintImmediately(0, 0, 1000, 1000);
      mWebloginidata.parseWeblogfile(i);
    } // end of for i, parse each file
    updateView();
  }

  /**
   * Loads the saved filter at the chosen index into mWebfilter; index -1 (an empty combobox) is
   * ignored. The filter view then shows its name and criteria, views 1 and 2 queue a filter pass,
   * and views 0 and 4 only change mWebfilter.
   */
  public void jComboBoxSavedFiltersActionPerformed(ActionEvent e) {
    int index = jComboBoxSavedFilters.getSelectedIndex();
    if (index >= 0) {
      // Hier ein neues Filterelement eintragen:
      mWebfilter = mWebloginidata.getSavedWeblogFilter(index);
      if (mActualView == 3) {
        textFieldFilterName.setText(mWebfilter.freefield);
        updateEntryEditFields(mWebfilter);
        updateView();
      }
      if(mActualView == 1 || mActualView == 2) {
        mFilteringThread.performFilterOperation(); // dies wird vom Thread verarbeitet.
        updateView();
      }
    }
  }


  /**
   * Works only in the filter view: removes the filter selected in the combobox, rebuilds the
   * combobox and redraws the filter text.
   */
  public void jButtonDeleteFilterMouseClicked(MouseEvent e) {
    if (mActualView == 3) { // man kann nur einen Filter löschen, wenn wir im 
      // Filter-Mode sind.
      int index = jComboBoxSavedFilters.getSelectedIndex();
      mWebloginidata.removeWebLogFilter(index);
      mViews.updateFiltersCombobox(mWebloginidata, jComboBoxSavedFilters);
      updateView();
    }
  }

  /**
   * Clears the filter held by the data object and empties the criteria fields. mWebfilter is not
   * replaced here, but the final selection of index 0 fires the combobox action, which loads saved
   * filter 0 into mWebfilter.
   */
  public void jButtonClearFilterMouseClicked(MouseEvent e) {
    // Filter auf Null setzen.
    mWebloginidata.clearWeblogFilter();

    updateView();
    WebLogEntry weblogentry = new WebLogEntry();
    updateEntryEditFields(weblogentry); // Eventuelle Tipp-Informationen
    // löschen.
    jComboBoxSavedFilters.setSelectedIndex(0);
  }

  /**
   * Works only in the filter view: copies the name field into freefield, stores mWebfilter as a
   * new saved filter and rebuilds the combobox.
   */
  public void jButtonSaveFilterMouseClicked(MouseEvent e) {
    if (mActualView == 3) {
      String name = textFieldFilterName.getText();
      if (name != null)
        mWebfilter.freefield = name;
      mWebloginidata.addWebLogFilter(mWebfilter);
      mViews.updateFiltersCombobox(mWebloginidata, jComboBoxSavedFilters);
    }
  }
  
  /**
   * Replaces the saved filter at the selected index with mWebfilter and its name, rebuilds the
   * combobox and selects the index again. That selection fires the combobox action, which reloads
   * mWebfilter and the fields from the stored filter.
   */
  public void jButtonChangeFilterMouseClicked(MouseEvent e) {
    if (mActualView == 3) {
      int index = jComboBoxSavedFilters.getSelectedIndex();
      if (index >= 0) {
        String name = textFieldFilterName.getText();
        if (name != null)
          mWebfilter.freefield = name;
        mWebloginidata.changeWebLogFilter(index, mWebfilter);
        mViews.updateFiltersCombobox(mWebloginidata, jComboBoxSavedFilters);
        jComboBoxSavedFilters.setSelectedIndex(index);
      }
    }
  }
  
  
  
  /* In Text- und Baumansicht reagieren die Text-Felder auf '\n' und '\r',
     in der Filteransicht auf jede Eingabe. */
  public void textFieldIPAddressKeyTyped(KeyEvent e) {
    // In the plain and tree views a criterion takes effect only on Enter: the whole field text
    // replaces it, an empty field becomes null, and a filter pass is queued. Views 0 and 4 ignore
    // keys.
    if (mActualView == 1 || mActualView == 2) {
      if (e.getKeyChar() == '\n' || e.getKeyChar() == '\r') {
        mWebfilter.ip = textFieldIPAddress.getText();
        if(mWebfilter.ip.length()==0) mWebfilter.ip = null;
        updateView();
      }
    }
    else if (mActualView == 3) {
      // Each key in the filter view re-renders the filter text right after the field took it.
      // The field takes the key after this listener, so its text is read once the key is in.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          mWebfilter.ip = textFieldIPAddress.getText();
          if(mWebfilter.ip.length()==0) mWebfilter.ip = null;
          // Only the filter text is redrawn here; no filter pass runs until the user switches to
          // view 1 or 2.
          updateView();
        }
      });
      textFieldIPAddress.setAction(null);
    }
  }

  /**
   * Same scheme as the IP field, applied to the date criterion.
   */
  public void textFieldDateKeyTyped(KeyEvent e) {
    if (mActualView == 1 || mActualView == 2) {
      if (e.getKeyChar() == '\n' || e.getKeyChar() == '\r') {
        mWebfilter.date = textFieldDate.getText();
        if(mWebfilter.date.length()==0) mWebfilter.date = null;
        updateView();
      }
    }
    else if (mActualView == 3) {
      // The field takes the key after this listener, so its text is read once the key is in.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          mWebfilter.date = textFieldDate.getText();
          if(mWebfilter.date.length()==0) mWebfilter.date = null;
          updateView();
        }
      });
      textFieldIPAddress.setAction(null);
    }
  }

  /**
   * Same scheme as the IP field, applied to the URL criterion.
   */
  public void textFieldURLKeyTyped(KeyEvent e) {
    if (mActualView == 1 || mActualView == 2) {
      if (e.getKeyChar() == '\n' || e.getKeyChar() == '\r') {
        mWebfilter.url = textFieldURL.getText();
        if(mWebfilter.url.length()==0) mWebfilter.url= null;
        updateView();
      }
    }
    else if (mActualView == 3) {
      // The field takes the key after this listener, so its text is read once the key is in.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          mWebfilter.url = textFieldURL.getText();
          if(mWebfilter.url.length()==0) mWebfilter.url = null;
          updateView();
        }
      });
      textFieldIPAddress.setAction(null);
    }
  }

  /**
   * Same scheme as the IP field, applied to the referer criterion.
   */
  public void textFieldRefererKeyTyped(KeyEvent e) {
    if (mActualView == 1 || mActualView == 2) {
      if (e.getKeyChar() == '\n' || e.getKeyChar() == '\r') {
        mWebfilter.referer = textFieldReferer.getText();
        if(mWebfilter.referer.length()==0) mWebfilter.referer = null;
        updateView();
      }
    }
    else if (mActualView == 3) {
      // The field takes the key after this listener, so its text is read once the key is in.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          mWebfilter.referer = textFieldReferer.getText();
          if(mWebfilter.referer.length()==0) mWebfilter.referer = null;
          updateView();
        }
      });
      textFieldIPAddress.setAction(null);
    }
  }

  /**
   * Same scheme as the IP field, applied to the browser criterion.
   */
  public void textFieldBrowserKeyTyped(KeyEvent e) {
    if (mActualView == 1 || mActualView == 2) {
      if (e.getKeyChar() == '\n' || e.getKeyChar() == '\r') {
        mWebfilter.browser = textFieldBrowser.getText();
        if(mWebfilter.browser.length()==0) mWebfilter.browser = null;
        updateView();
      }
    }
    else if (mActualView == 3) {
      // The field takes the key after this listener, so its text is read once the key is in.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          mWebfilter.browser = textFieldBrowser.getText();
          if(mWebfilter.browser.length()==0) mWebfilter.browser = null;
          updateView();
        }
      });
      textFieldIPAddress.setAction(null);
    }
  }


  /**
   * Stores the checkbox state as expert mode and redraws; in the tree view the queued pass hands
   * the flag to updateTreefileView.
   */
  public void jCheckBoxShowExplanationsMouseClicked(MouseEvent e) {
    mWebloginidata.setExpertMode(jCheckBoxShowExplanations.isSelected());
    updateView();
  }

  
  /**
   * Places every control by hand from the frame bounds minus 10. Traced for an 800 by 600 frame:
   * wide is 790 and height 590, the main area is 670 by 420 at (10, 5), the criteria rows start at
   * y 430, and the right-hand button column starts at x 700.
   */
  public void resizeApplication() {
    // Hier die eigentlichen Komponenten eintragen.
    int wide = getBounds().width-10;
    int height = getBounds().height-10;

    // The demo prompt controls sit a fifth of the way down, with offsets of 80 and 140 pixels.
    jButtonLoadDemoData.setBounds(new Rectangle(100, height/5, 250, 40));
    jButtonNormalStart.setBounds(new Rectangle(100, height/5+80, 250, 40));
    jCheckBoxNomoreDemo.setBounds(new Rectangle(100, height/5+140, 250, 19));
    
    
    // The main area leaves a 120 pixel column on the right for the buttons and 170 pixels below
    // for the criteria rows.
    int treefilewidth = wide-120;
    textAreaMainSelection.setBounds(new Rectangle(10, 5, treefilewidth, height-170));
    jScrollPaneTreeAllVisits.setBounds(new Rectangle(10, 5, treefilewidth, height-170));
    jTreeAllVisits.setBounds(new Rectangle(10, 5, treefilewidth, height-170));
    jScrollPaneTreeAllFiles.setBounds(new Rectangle(10, 5, treefilewidth, height-170));
    
    jButtonLogoButton.setBounds(new Rectangle(wide-85, 0, 85, 79));
    jButtonLanguageEnglish.setBounds(new Rectangle(wide-90, 90, 40, 25));
    jButtonLanguageGerman.setBounds(new Rectangle(wide-45, 90, 40, 25));
    jButtonAddFile.setBounds(new Rectangle(wide-90, 140, 85, 19));
    jButtonRemoveFile.setBounds(new Rectangle(wide-90, 160, 85, 19));
    jButtonParseSelectedFile.setBounds(new Rectangle(wide-90, 200, 85, 19));
    jButtonParseAllFiles.setBounds(new Rectangle(wide-90, 220, 85, 19));
    jButtonResetButton.setBounds(new Rectangle(wide-90, 240, 85, 19));
    jRadioButtonFilesView.setBounds(new Rectangle(wide-85, 275, 70, 19));
    jRadioButtonPlainView.setBounds(new Rectangle(wide-85, 300, 70, 19));
    jRadioButtonTreeView.setBounds(new Rectangle(wide-85, 325, 70, 19));
    jRadioButtonShowFilter.setBounds(new Rectangle(wide-85, 350, 70, 19));
    jCheckBoxShowExplanations.setBounds(new Rectangle(wide-85, 400, 70, 19));
    jbuttonExit.setBounds(new Rectangle(wide-105, height-65, 100, 25));

    // Each input field gets half of the width left after the label column: for 670 that is 275.
    // The floor of 100 applies once treefilewidth falls below 320.
    int different_input_field_x = (treefilewidth-120)/2;
    if(different_input_field_x < 100) different_input_field_x = 100;
    // Five rows 24 pixels apart: IP and date, URL, referer and client, filter name with its two
    // buttons, then saved filters with clear or delete and the status.
    int last_input_field_y = height-160;

    labelIPAddress.setBounds(new Rectangle(10, last_input_field_y, 58, 19));
    textFieldIPAddress.setBounds(new Rectangle(70, last_input_field_y, different_input_field_x, 19));
    labelDate.setBounds(new Rectangle(different_input_field_x+70, last_input_field_y, 58, 19));
    textFieldDate.setBounds(new Rectangle(different_input_field_x+130, last_input_field_y, different_input_field_x, 19));
    labelURL.setBounds(new Rectangle(10, last_input_field_y+24, 58, 19));
    // The URL field spans both columns: 2 × 275 + 60 = 610 wide from x 70, ending at 680, where
    // the date field also ends (405 + 275).
    textFieldURL.setBounds(new Rectangle(70, last_input_field_y+24, 2*different_input_field_x+60, 19));
    labelReferer.setBounds(new Rectangle(10, last_input_field_y+48, 59, 19));
    textFieldReferer.setBounds(new Rectangle(70, last_input_field_y+48, different_input_field_x, 19));
    labelClient.setBounds(new Rectangle(different_input_field_x+70, last_input_field_y+48, 59, 19));
    textFieldBrowser.setBounds(new Rectangle(different_input_field_x+130, last_input_field_y+48, different_input_field_x, 19));

    textFieldFilterName.setBounds(new Rectangle(70, last_input_field_y+72, different_input_field_x, 19));
    jButtonChangeFilter.setBounds(new Rectangle(different_input_field_x+70, last_input_field_y+72, 59, 19));
    jButtonSaveFilter.setBounds(new Rectangle(different_input_field_x+130, last_input_field_y+72, 59, 19));

    labelFilter.setBounds(new Rectangle(10, last_input_field_y+96, 59, 19));
    
    jComboBoxSavedFilters.setBounds(new Rectangle(70, last_input_field_y+96, different_input_field_x, 19));
    jComboBoxSavedFilters.updateUI();
    jButtonClearFilter.setBounds(new Rectangle(different_input_field_x+70, last_input_field_y+96, 59, 19));
    
    // Delete and clear share these bounds. switchActualView shows clear in views 0 to 2 and delete
    // in views 3 and 4, never both at once.
    jButtonDeleteFilter.setBounds(new Rectangle(different_input_field_x+70, last_input_field_y+96, 59, 19));
    
    jTextFieldStatusInfo.setBounds(new Rectangle(different_input_field_x+130, last_input_field_y+96, 90, 19));
    
    
    // Every resize also refreshes the current view, which in views 1 and 2 queues another filter
    // pass.
    updateView();
  }
    
  // Die eigentliche Resize-Methode.
  public void thisComponentResized(ComponentEvent e) {
    // Ignores resize events from other components.
    if (e.getComponent()==this) resizeApplication();
  }

  /**
   * The single content panel, without a layout manager; jbInit adds every control to it.
   */
  private JPanel        jPanel2                    = new JPanel();

  private JLabel   labelApplicationTitle			=new JLabel();


  private JButton       jbuttonExit                = new JButton();


  /**
   * The main text output is an AWT TextArea, not a Swing component; the plain and filter views
   * write into it.
   */
  private TextArea      textAreaMainSelection      = new TextArea();

  private JTextField    textFieldIPAddress         = new JTextField();

  private JTextField    textFieldDate              = new JTextField();

  private JTextField    textFieldURL               = new JTextField();

  private JTextField    textFieldReferer           = new JTextField();

  private JTextField    textFieldBrowser           = new JTextField();

  private Label         labelIPAddress             = new Label();

  private Label         labelDate                  = new Label();

  private Label         labelURL                   = new Label();

  private Label         labelReferer               = new Label();

  private Label         labelClient                = new Label();

  private Label         labelFilter                = new Label();

  private JButton       jButtonSaveFilter          = new JButton();

  private JComboBox     jComboBoxSavedFilters      = new JComboBox();

  private JTree         jTreeAllVisits             = new JTree();

  private JTree         jTreeAllFiles              = new JTree();

  private JScrollPane   jScrollPaneTreeAllVisits   = new JScrollPane();

  private JScrollPane   jScrollPaneTreeAllFiles    = new JScrollPane();

  private JRadioButton  jRadioButtonTreeView       = new JRadioButton();

  private JRadioButton  jRadioButtonPlainView      = new JRadioButton();

  private ButtonGroup   buttongroup1               = new ButtonGroup();

  private JCheckBox     jCheckBoxShowExplanations  = new JCheckBox();

  private JRadioButton  jRadioButtonFilesView      = new JRadioButton();

  private JButton       jButtonRemoveFile          = new JButton();

  private JButton       jButtonAddFile             = new JButton();

  private JButton       jButtonParseSelectedFile   = new JButton();

  private JButton       jButtonParseAllFiles       = new JButton();

  private JRadioButton  jRadioButtonShowFilter     = new JRadioButton();

  private JTextField    textFieldFilterName        = new JTextField();

  private JButton       jButtonDeleteFilter        = new JButton();
  
  private JButton       jButtonClearFilter         = new JButton();
  private JButton       jButtonChangeFilter         = new JButton();

  private JButton       jButtonLogoButton          = new JButton();
  
  /**
   * Read-only status field, written by the filter thread's event-thread task after each pass.
   */
  private JTextField    jTextFieldStatusInfo       = new JTextField();
  
  private JButton       jButtonLanguageEnglish     = new JButton();

  private JButton       jButtonLanguageGerman      = new JButton();

  private JButton       jButtonResetButton	        = new JButton();  
  /**
   * These three controls are shown only in view 4.
   */
  private JButton       jButtonLoadDemoData        = new JButton();
  private JButton       jButtonNormalStart         = new JButton();
  private JCheckBox     jCheckBoxNomoreDemo        = new JCheckBox();
  
  
  /**
   * Dieser Thread führt in Zyklen von ca. 200 ms die von anderen Stellen
   * angestoßenen Filteraktionen durch. Dadurch wird die Filteraktion bei der
   * Eingabe in Filterfelder verzögert und nicht bei jedem Tastendruck sofort
   * ausgeführt.
   * Der Thread ist so konzipiert, dass er nicht beendet wird.
   */

  private static class FilteringThread extends Thread {
    /**
     * Countdown shared with the event thread, hence volatile. performFilterOperation sets it to 1,
     * each idle cycle lowers it to 0, and a check that finds 0 resets it to -1 and runs one pass.
     * Below zero nothing is pending.
     */
    private volatile int          filterrequest; // weniger als Null: keine Filteroperation steht an.
    private final WebLogAnalyserFrame owner;

    /**
     * As a static nested class it reaches the frame only through owner, whose private fields it
     * reads inside the event-thread task.
     */
    private FilteringThread(WebLogAnalyserFrame inowner) {
      owner = inowner;
      filterrequest = -1;
    }

    /**
     * Diese Methode erlaubt es anderen Programmteilen, den Thread asynchron
     * Filter-Operationen durchführen zu lassen:
     * Der Aufruf dieser Methode legt fest, dass noch eine Filteroperation durchzuführen ist.
     * Sie wird im übernächsten Zyklus des Threads ausgeführt.
     *
     */

    public void performFilterOperation() {
      // Setting 1 rather than 0 means a request made during a sleep waits one more full cycle, and
      // each new request restarts that wait, so many calls become one pass.
      filterrequest = 1;
    }

    /**
     * run prüft in Zyklen von ca. 200 ms, ob eine Filteroperation ansteht.
     */

    public void run() {
      // The loop never ends; the process stops through the System.exit calls in the window-closing
      // and exit-button handlers.
      for (;;) {
        if (filterrequest == 0) {
          filterrequest = -1;
          // The filter pass reads the frame's data and fills its views, so it runs on the event
          // thread like every other change to them; this thread only delays it.
          try {
            // The pass touches the data and the Swing components, so it runs on the event thread.
            // invokeAndWait blocks this thread until the pass is done, so passes never pile up in
            // the event queue. Any exception is printed and the loop goes on.
            SwingUtilities.invokeAndWait(new Runnable() {
              public void run() {
                // The view is read when the task runs: if the user has left views 1 and 2 in the
                // meantime, nothing is filtered.
                if (owner.mActualView == 1) { // das ist der Plain-Modus
                  owner.mWebloginidata.performWeblogFilter(owner.mWebfilter);
                  owner.mViews.updatePlainfileView(owner.mWebloginidata, owner.textAreaMainSelection);
                  owner.jTextFieldStatusInfo.setText(owner.mWebloginidata.getShortStatus());
                }
                else if (owner.mActualView == 2) { // das ist der Baum-Modus
                  owner.mWebloginidata.performWeblogFilter(owner.mWebfilter);
                  // The visit tree is rebuilt from the filtered access list, using the current
                  // expert mode.
                  WebLogAccessList weblogAccesslist = owner.mWebloginidata.getWeblogAccesslist();
                  owner.mViews.updateTreefileView(weblogAccesslist, owner.jTreeAllVisits,
                                                  owner.mWebloginidata.isExpertMode());
                  owner.jTextFieldStatusInfo.setText(owner.mWebloginidata.getShortStatus());
                }
              }
            });
          }
          catch (Exception e) {
            e.printStackTrace();
          }
          continue; // nach einer Filteroperation ohne Pause weiterprüfen
        }
        else if (filterrequest > 0)
          filterrequest--;

        WebLogAnalyserFrame.Sleep(200); // Dadurch wird eine Verzögerung zwischen
        // 200 und 400 ms erreicht
      }
    }
  }


  /**
   * Calls testDemo on the data and goes straight to the tree view, whose refresh queues a filter
   * pass over the data.
   */
  public void jButtonLoadDemoDataMouseClicked(MouseEvent e) {
    mWebloginidata.testDemo();
    switchActualView(2);
    updateView();
  }
      
  /**
   * Passes the checkbox state to setSkipLoadDemo and opens the files view; jbInit shows the demo
   * prompt only when skipLoadDemoDialog returns false.
   */
  public void jButtonNormalStartMouseClicked(MouseEvent e) {
    mWebloginidata.setSkipLoadDemo(jCheckBoxNomoreDemo.isSelected());
    switchActualView(0);
    updateView();
  }
  
    
  /**
   * Clears the file list and the stored filter and replaces mWebfilter, so the next pass uses none
   * of the old criteria. The criteria text fields and the combobox selection are left as they are.
   */
  public void jButtonResetButtonMouseClicked(MouseEvent e) {
    mWebloginidata.clearWebloglist();
    mWebloginidata.clearWeblogFilter();
    mWebfilter = new WebLogEntry(); // REALLY CLEAN NOW!
    updateView();
  }
  
  /**
   * Sets language 0 and relabels all components, then redraws the current view so its rendered
   * texts follow.
   */
  public void jButtonLanguageEnglishMouseClicked(MouseEvent e) {
    mWebloginidata.setLanguage(0);
    setAllTextLabels();
    updateView();
  }

  /**
   * Sets language 1; otherwise identical to the English handler.
   */
  public void jButtonLanguageGermanMouseClicked(MouseEvent e) {
    mWebloginidata.setLanguage(1);
    setAllTextLabels();
    updateView();
  }

}
