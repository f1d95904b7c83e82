/*
 * Main window of a fault tree editor. initGUI creates one FaultTreeContainer and hands it to a
 * drawing area inside a scroll pane and to a mouse handler. It adds a row of page buttons and two
 * combo boxes above the drawing area and a read-only status bar below it. Page buttons, combo
 * boxes and menu items each change the container or the FaultTreeText language, then repaint.
 * setLanguageDependingStrings refills every label and rebuilds the menu bar, so it must run after
 * the buttons and combos exist, and again after each language switch.
 */
package de.zalvafen.application.faulttreeapplication;

import de.zalvafen.faulttree.FaultTreeContainer;
import de.zalvafen.faulttree.FaultTreeItem;
import de.zalvafen.xml.XMLhandling;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class FaultTreeFrame extends JFrame {
//	------------------------------------------------------------	
	FaultTreeContainer mFaultTreeContainer; 
	/**
	 * Receives both mouse and motion events from the drawing area. A page switch clears its
	 * selection.
	 */
	private FaultTreeAppMouseHandler mMouseHandler;
	/**
	 * Package-visible so SaveDataListener can word its status message in the current language.
	 * Every label in the window is read from this one object.
	 */
	FaultTreeText mFaultTreeText;

    //------ graphical Variables ----------------------------------
    private JPanel jPanelPageSelection;
    /**
     * The same page count sizes the page buttons, goes to the mouse handler and sets which pages
     * may be printed, so all three always agree.
     */
    private static int dMaxPages=9;
    /**
     * Preferred size of the drawing area. It is larger than the scroll pane's 800x600, so the
     * scroll bars come into play, and printing gets the same size.
     */
    private static Dimension dDrawingAreaSize=new Dimension(1200,950);
    /**
     * One button per page. Index 0 is labelled with page number 1.
     */
    private JButton[] jButtonPage;
    private JTextField jStatusBar;
    private JScrollPane jMainScrollPane;
    private FaultTreeDrawArea jmainDrawArea;
    /**
     * Both combos start empty until setLanguageDependingStrings fills them.
     */
    private JComboBox jComboBoxLanguage=new JComboBox();
    private JComboBox jComboBoxLooknFeel=new JComboBox();
    /**
     * One chooser for Open and Save, so both dialogs start in the folder used last.
     */
    private JFileChooser jFileChooser=new JFileChooser();
    
//    ------------------------------------------------------------------------------------------
	public FaultTreeFrame() {
		super();
	    // initGUI ends by building the menu bar, so the pack below already counts the menu in the
	    // window size.
	    initGUI();
		// pack resizes the window to its contents' preferred sizes. This replaces the 600x500 size
		// from initGUI but keeps its position.
		pack();
	}
//	------------------------------------------------------------
	private void initGUI() {
        
        mFaultTreeText=new FaultTreeText();
        // The text object has to exist before any label is set. German is chosen here although
        // FaultTreeText itself starts in English.
        mFaultTreeText.setLanguage(FaultTreeText.LANGUAGE_GERMAN);
        
        mFaultTreeContainer=new FaultTreeContainer();
        
        jmainDrawArea=new FaultTreeDrawArea();
        jMainScrollPane=new JScrollPane(jmainDrawArea);
        jMainScrollPane.setPreferredSize(new Dimension(800,600));
        jStatusBar = new JTextField(" ");
        jStatusBar.setEditable(false);
        jStatusBar.setBorder(null);
        Font f= new Font("SansSerif",Font.BOLD,11);
        jStatusBar.setFont(f);
        // The caret colour equals the background, so the caret in this read-only field blends in.
        jStatusBar.setCaretColor(new Color(0xD4D0C8));
        jStatusBar.setForeground(new Color(0x0033CC));
        jStatusBar.setBackground(new Color(0xD4D0C8));
        
        jmainDrawArea.setPreferredSize(dDrawingAreaSize);
        // With a null layout, any child components of the drawing area are placed by explicit
        // coordinates.
        jmainDrawArea.setLayout(null);
        jmainDrawArea.setFaultTreeContainer(mFaultTreeContainer);
        // The handler gets the page count, the status bar for its messages and the texts for the
        // current language.
        mMouseHandler = new FaultTreeAppMouseHandler(jmainDrawArea,dMaxPages,jStatusBar,mFaultTreeText);
        jmainDrawArea.addMouseListener(mMouseHandler);
        jmainDrawArea.addMouseMotionListener(mMouseHandler);
        
        
        jPanelPageSelection=new JPanel();
        // A GridLayout with no arguments puts all components in one row, so the nine buttons and
        // two combos share the width equally.
        jPanelPageSelection.setLayout(new GridLayout());
        jButtonPage=new JButton[dMaxPages];
        for(int dI=0;dI<dMaxPages;dI++){
            jButtonPage[dI]=new JButton();
            jPanelPageSelection.add(jButtonPage[dI]);
            // Each button gets its own adapter carrying its index, so one frame method serves all
            // pages. pageIndex is set right after construction, before any click can arrive.
            PageButtonMouseAdapter pageButtonAdapter=new PageButtonMouseAdapter(this);
            pageButtonAdapter.pageIndex=dI;
            jButtonPage[dI].addMouseListener(pageButtonAdapter);
        }
        
        
        //add some choices for the look'n feel
        jPanelPageSelection.add(jComboBoxLanguage);
        jComboBoxLanguage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBoxLanguageActionPerformed(evt);
            }
        });
        jPanelPageSelection.add(jComboBoxLooknFeel);
        jComboBoxLooknFeel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBoxLooknFeelActionPerformed(evt);
            }
        });
        
        
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(jPanelPageSelection, BorderLayout.NORTH);
        getContentPane().add(jMainScrollPane, BorderLayout.CENTER);
        getContentPane().add(jStatusBar, BorderLayout.SOUTH);
        // Only the position 100,100 survives here, because pack in the constructor replaces the
        // size.
        setBounds(new Rectangle(100, 100, 600, 500));
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                // Closing the window ends the JVM through exitForm, the same as the Exit menu
                // item.
                exitForm(evt);
            }
        });
        // Runs last because it labels the page buttons and combos created above and then builds
        // the menu.
        setLanguageDependingStrings();
	}
    /**
     * Builds a fresh menu bar in the current language on each call, and setJMenuBar replaces the
     * previous one. Each mnemonic is the first character of its label, e.g. 'F' for File and 'D'
     * for Datei.
     */
    private void createMenu(){
        JMenuBar menuBar=new JMenuBar();
        JMenu menu;
        JMenuItem menuItem;
        
        menu = new JMenu(mFaultTreeText.getText(FaultTreeText.TEXT_MENU_FILE));
        menu.setMnemonic(mFaultTreeText.getText(FaultTreeText.TEXT_MENU_FILE).charAt(0));  
            
            menuItem = new JMenuItem(mFaultTreeText.getText(FaultTreeText.TEXT_MENU_NEW));
            menuItem.setMnemonic(mFaultTreeText.getText(FaultTreeText.TEXT_MENU_NEW).charAt(0));
            menuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    // New only empties the container, then repaints.
                    mFaultTreeContainer.deleteAllItems();
                    repaint();
                }
            });
            menu.add(menuItem);
            menuItem = new JMenuItem(mFaultTreeText.getText(FaultTreeText.TEXT_DEMO_DATA));
            menuItem.setMnemonic(mFaultTreeText.getText(FaultTreeText.TEXT_DEMO_DATA).charAt(0));
            menuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    // Fills the container from the bundled demo resource. The returned value is
                    // not used.
                    getDemoData();
                    repaint();
                }
            });
            menu.add(menuItem);
            menuItem = new JMenuItem(mFaultTreeText.getText(FaultTreeText.TEXT_OPEN_FILE));
            menuItem.setMnemonic(mFaultTreeText.getText(FaultTreeText.TEXT_OPEN_FILE).charAt(0));
            menuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    // The dialog is parented to the frame. Cancelling leaves the data and the
                    // status bar unchanged.
                    if (jFileChooser.showOpenDialog(FaultTreeFrame.this) == JFileChooser.APPROVE_OPTION) {
                        File openFile = jFileChooser.getSelectedFile();
                        mFaultTreeContainer.loadAllItems(openFile.getPath());
                        // The message is the success prefix followed by the bare file name, e.g.
                        // "Data loaded from file tree.xml".
                        jStatusBar.setText(mFaultTreeText.getText(FaultTreeText.TEXT_LOAD_SUCCESSFUL)+openFile.getName());
                        repaint();
                    }
                }
            });
            menu.add(menuItem);
            menuItem = new JMenuItem(mFaultTreeText.getText(FaultTreeText.TEXT_SAVE_DATA));
            menuItem.setMnemonic(mFaultTreeText.getText(FaultTreeText.TEXT_SAVE_DATA).charAt(0));
            // Saving is handled by SaveDataListener, which gets this frame and the same chooser.
            menuItem.addActionListener(new SaveDataListener(this, jFileChooser));
            menu.add(menuItem);
            // The Print label and its mnemonic are fixed English text, not taken from
            // FaultTreeText.
            menuItem = new JMenuItem("Print");
            menuItem.setMnemonic('P');
            menuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    // Printing receives the same page count as the buttons, so it walks exactly
                    // the pages the user can switch to.
                    PrintDialog.print(mFaultTreeContainer, mFaultTreeText, dMaxPages, dDrawingAreaSize);
                }
            });
            menu.add(menuItem);
            menuItem = new JMenuItem(mFaultTreeText.getText(FaultTreeText.TEXT_MENU_EXIT));
            menuItem.setMnemonic(mFaultTreeText.getText(FaultTreeText.TEXT_MENU_EXIT).charAt(0));
            menuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    System.exit(0);
                }
            });
            menu.add(menuItem);
        menuBar.add(menu);
        
        menu = new JMenu(mFaultTreeText.getText(FaultTreeText.TEXT_MENU_HELP));
        menu.setMnemonic(mFaultTreeText.getText(FaultTreeText.TEXT_MENU_HELP).charAt(0));  
        menuItem = new JMenuItem(mFaultTreeText.getText(FaultTreeText.TEXT_MENU_ABOUT_MENU));
        menuItem.setMnemonic(mFaultTreeText.getText(FaultTreeText.TEXT_MENU_ABOUT_MENU).charAt(0));
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                AboutDialog about = new AboutDialog(FaultTreeFrame.this,mFaultTreeText);

                //Set the location of the dialog so the dialog is in the
                //center of the app.
                Dimension dialogSize = FaultTreeFrame.this.getSize();
                Dimension dialogPreferredSize = about.getPreferredSize();
                // Centres the dialog over the frame. With the frame at (100,100) sized 600x500 and
                // a 300x200 dialog, x = 100 + (600-300)/2 = 250 and y = 100 + (500-200)/2 = 250. A
                // dialog larger than a frame near the screen edge gives a negative offset, which
                // is clamped to 0.
                int xOffset = FaultTreeFrame.this.getLocation().x
                              + (dialogSize.width - dialogPreferredSize.width)/2;
                int yOffset = FaultTreeFrame.this.getLocation().y
                              + (dialogSize.height- dialogPreferredSize.height)/2;
                if (xOffset<0) {xOffset=0;}
                if (yOffset<0) {yOffset=0;}
                about.setLocation(xOffset,yOffset);
                about.setVisible(true);
            }
        });
        menu.add(menuItem);
        menuBar.add(menu);
        
        setJMenuBar(menuBar);
    }
    /**
     * Labels the page buttons as the page word plus a 1-based number and refills both combos. It
     * runs once at startup and again after each language switch.
     */
    private void setLanguageDependingStrings(){
        //strings
        setTitle (mFaultTreeText.getText(FaultTreeText.TEXT_TITLE));
        for(int dI=0;dI<dMaxPages;dI++){
            jButtonPage[dI].setText(mFaultTreeText.getText(FaultTreeText.TEXT_PAGE) + (dI+1));
        }
        jComboBoxLanguage.removeAllItems();
        // The heading entry goes first. It matches no branch in jComboBoxLanguageActionPerformed,
        // so selecting it changes nothing.
        jComboBoxLanguage.addItem(mFaultTreeText.getText(FaultTreeText.TEXT_LANGUAGE));
        jComboBoxLanguage.addItem(mFaultTreeText.getText(FaultTreeText.TEXT_LANGUAGE_ENGLISH));	
        jComboBoxLanguage.addItem(mFaultTreeText.getText(FaultTreeText.TEXT_LANGUAGE_GERMAN));	
        jComboBoxLooknFeel.removeAllItems();
        jComboBoxLooknFeel.addItem(mFaultTreeText.getText(FaultTreeText.TEXT_LOOK_AND_FEEL));	
        jComboBoxLooknFeel.addItem(mFaultTreeText.getText(FaultTreeText.TEXT_GREY_IMAGES));	
        jComboBoxLooknFeel.addItem(mFaultTreeText.getText(FaultTreeText.TEXT_COLORED_IMAGES));	
        // Separator entries appear three times. They match no branch in the look'n feel handler,
        // so choosing one does nothing.
        jComboBoxLooknFeel.addItem(mFaultTreeText.getText(FaultTreeText.TEXT_SPACE));	
        jComboBoxLooknFeel.addItem(mFaultTreeText.getText(FaultTreeText.TEXT_LINES));	
        jComboBoxLooknFeel.addItem(mFaultTreeText.getText(FaultTreeText.TEXT_CURVES));	
        jComboBoxLooknFeel.addItem(mFaultTreeText.getText(FaultTreeText.TEXT_SPACE));	
        jComboBoxLooknFeel.addItem(mFaultTreeText.getText(FaultTreeText.TEXT_AFTER_COMMA_2));	
        jComboBoxLooknFeel.addItem(mFaultTreeText.getText(FaultTreeText.TEXT_AFTER_COMMA_ALL));	
        jComboBoxLooknFeel.addItem(mFaultTreeText.getText(FaultTreeText.TEXT_SPACE));	
        jComboBoxLooknFeel.addItem(mFaultTreeText.getText(FaultTreeText.TEXT_HIGHLIGHT1));	
        jComboBoxLooknFeel.addItem(mFaultTreeText.getText(FaultTreeText.TEXT_HIGHLIGHT2));	
        createMenu();//important to update after language change!
    }
//	------------------------------------------------------------
    /** Starts the fault tree program */
    public static void main(String[] args) {
        // The program ends only through System.exit, either from the Exit menu or by closing the
        // window.
        new FaultTreeFrame().setVisible(true);
    }
//	------------------------------------------------------------
    /** Exit the Application */
    final void exitForm(WindowEvent evt) {
        System.exit(0);
    }
//	------------------------------------------------------------
    /** Status bar used for messages to the user */
    JTextField getStatusBar(){
        // Used by SaveDataListener to report the save result.
        return jStatusBar;
    }
//	------------------------------------------------------------
    public void jButtonPageClicked(int pageIndex){
        // Page indexes are 0-based: the button labelled page 3 passes 2. The handler's selection
        // is cleared before the new page is drawn.
        mFaultTreeContainer.setActivePage(pageIndex);
        mMouseHandler.unselectItem();
        repaint();
    }
//	------------------------------------------------------------
    public void jButtonImgageBWMouseClicked(MouseEvent evt) {
        // The temporary item at 0,0 exists only to call loadBlackWhiteImages and is not kept
        // afterwards.
        FaultTreeItem tempFaultTreeItem=new FaultTreeItem(0,0,FaultTreeItem.TOPORTYPE,0);
        tempFaultTreeItem.loadBlackWhiteImages();
        repaint();
    }
//	------------------------------------------------------------
    public void jButtonImgageColorMouseClicked(MouseEvent evt) {
        // As above, the item only serves to call loadColoredImages.
        FaultTreeItem tempFaultTreeItem=new FaultTreeItem(0,0,FaultTreeItem.TOPORTYPE,0);
        tempFaultTreeItem.loadColoredImages();
        repaint();
    }
//	------------------------------------------------------------
    public void jComboBoxLanguageActionPerformed(ActionEvent evt) {
    	// Compared by reference. The combo holds the very String objects getText returns from the
    	// text table, so == matches as long as the list was filled in the current language, which
    	// setLanguageDependingStrings does after every switch.
    	if(jComboBoxLanguage.getSelectedItem()==mFaultTreeText.getText(FaultTreeText.TEXT_LANGUAGE_ENGLISH)){
    		mFaultTreeText.setLanguage(FaultTreeText.LANGUAGE_ENGLISH);
    		setLanguageDependingStrings();
            repaint();
    	} else if(jComboBoxLanguage.getSelectedItem()==mFaultTreeText.getText(FaultTreeText.TEXT_LANGUAGE_GERMAN)){
    		mFaultTreeText.setLanguage(FaultTreeText.LANGUAGE_GERMAN);
    		setLanguageDependingStrings();
            repaint();
        }
    }
//	------------------------------------------------------------
    public void jComboBoxLooknFeelActionPerformed(ActionEvent evt) {
    	if(jComboBoxLooknFeel.getSelectedItem()==mFaultTreeText.getText(FaultTreeText.TEXT_GREY_IMAGES)){
    		mFaultTreeContainer.setLooknFeelGraphic(0);
    		repaint();
    	} else if(jComboBoxLooknFeel.getSelectedItem()==mFaultTreeText.getText(FaultTreeText.TEXT_COLORED_IMAGES)){
    		mFaultTreeContainer.setLooknFeelGraphic(1);
            repaint();
    	} else if(jComboBoxLooknFeel.getSelectedItem()==mFaultTreeText.getText(FaultTreeText.TEXT_LINES)){
    		mFaultTreeContainer.setLooknFeelLines(0);
            repaint();
    	} else if(jComboBoxLooknFeel.getSelectedItem()==mFaultTreeText.getText(FaultTreeText.TEXT_CURVES)){
    		mFaultTreeContainer.setLooknFeelLines(1);
            repaint();
    	} else if(jComboBoxLooknFeel.getSelectedItem()==mFaultTreeText.getText(FaultTreeText.TEXT_AFTER_COMMA_2)){
    		mFaultTreeContainer.setLooknFeelAfterDots(2);
            repaint();
    	} else if(jComboBoxLooknFeel.getSelectedItem()==mFaultTreeText.getText(FaultTreeText.TEXT_AFTER_COMMA_ALL)){
    		mFaultTreeContainer.setLooknFeelAfterDots(-1);
            repaint();
    	} else if(jComboBoxLooknFeel.getSelectedItem()==mFaultTreeText.getText(FaultTreeText.TEXT_HIGHLIGHT1)){
            mFaultTreeContainer.setShowImportance(1);
            repaint();
    	} else if(jComboBoxLooknFeel.getSelectedItem()==mFaultTreeText.getText(FaultTreeText.TEXT_HIGHLIGHT2)){
            mFaultTreeContainer.setShowImportance(0);
            repaint();
        }
    }
//	------------------------------------------------------------
    private static class PageButtonMouseAdapter extends MouseAdapter {
        @Override
        public void mouseClicked(MouseEvent evt) {
            frame.jButtonPageClicked(pageIndex);
        }
        int pageIndex;
        private final FaultTreeFrame frame;

        private PageButtonMouseAdapter(FaultTreeFrame frame) {
            this.frame = frame;
        }
    }
//	-------------------------------------------------------------------
	private char[] getDemoData()
	{
		URL demoDataLocation=getClass().getResource("/ressources/demo.xml");
		byte[] tempBuffer=new byte[30000];
		
		InputStream inputStream;
		int readStartPosition=0,anzahlReadBytes=0;
		try{
			//read the file
            inputStream = demoDataLocation.openConnection().getInputStream();
            // Each read fills the buffer from readStartPosition onward, and the loop stops when
            // read returns 0 or less. Once the buffer is full, a read of length 0 returns 0, so at
            // most 30000 bytes are taken.
            do{
				anzahlReadBytes=inputStream.read(tempBuffer,readStartPosition,tempBuffer.length-readStartPosition);
				readStartPosition+=anzahlReadBytes;
			}while(anzahlReadBytes>0);
			inputStream.close();
	        // An empty resource makes the first read return -1, which leaves the position below 1
	        // and skips parsing. Otherwise the whole buffer is turned into a String with the
	        // platform default charset.
	        if(readStartPosition>0){	        	
	        	XMLhandling xmlData=new XMLhandling(new String(tempBuffer));
				mFaultTreeContainer.parseXMLData(xmlData);
	        }

        }catch(IOException e){System.err.println(e);}
		return null;		
	}
}
