package de.zalvafen.application.faulttreeapplication;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Modal about box whose panel has no layout manager, so every child is placed by its setBounds
 * call. Its texts are the title, about text, copy disclaimer and about title of FaultTreeText.
 */
public class AboutDialog extends JDialog
{
  private JPanel jPanel = new JPanel();       // Hauptpanel
  private JButton okButton = new JButton();   // Buttonelement für OK
  private JTextArea theText = new JTextArea();// Infotext
  private JTextArea theLicence = new JTextArea();// rechtlicher Hinweis
  private JLabel theLogo = new JLabel();      // Logo des Programms

  private FaultTreeText mFaultTreeText; // landesspezifische Texte

  /**
   * Konstruktur für ein modales AboutDialog.
   * Es muß OK geklickt werden.
   * Der Konstruktur benutzt landeseigene Texte.
    * @param theParent Zeiger auf Applikation die erzeugt hat.
    * @param theText   Zeiger auf landesspezieische Texte.
   */
  public AboutDialog(Frame theParent,FaultTreeText theText)
  {
    // Passing true makes the dialog modal, so the parent frame is blocked until OK or the close
    // box is used.
    super(theParent,true);
    // Den Zeiger auf landesspezifische Texte setzen.
    mFaultTreeText = theText;

    // initialisieren des DialogElements
    this.initGUI();

    // Größe entsprechend der Unterelement anpassen
    this.pack();

  }


 /**
   * Konstruktor der leeren Klasse
   * wird für visualisierung des Designers benötigt.
   */
 public AboutDialog()
 {
     super();

     // Modality has to be set before the dialog is first shown to take effect.
     this.setModal(true);
     // Texte in der voreingestellten Sprache
     mFaultTreeText = new FaultTreeText();

     // initialisieren des DialogElements
     this.initGUI();

     // Größe entsprechend der Unterelement anpassen
     this.pack();
 }

  /**
    * Initialisierung der Dialog Elemente.
    */
   private void initGUI()
   {
      // Den ActionListeenr für den Ok-Dialog erzeugen.
      okButton.addActionListener(new ActionListener()
      {

        /**
          * Ausführen aller aktions bei drücken des OK Buttons
          * @param aeEvent aktuelle Action
          */
        public void actionPerformed(ActionEvent aeEvent)
        {
            setVisible(false);
            // Hiding alone would keep the native window resources; dispose releases them.
            dispose();
        }
        });

       // Einen Windowlistener hinzufügen um das beenden des Dialogs
      // durch klcken des "X" auf einem Fenster abzufangen.
      this.addWindowListener(new WindowAdapter()
        {

          // A JDialog only hides on the close box by default, so this disposes it the same way as
          // OK.
          public void windowClosing(WindowEvent we)
          {
              closeDialog(we);
          }
         });
    // Setzen des Logos
    theLogo.setBounds(new Rectangle(0, 0, 150, 150));
    // The leading slash resolves the image from the classpath root, not from this class's package.
    theLogo.setIcon(new ImageIcon(this.getClass().getResource("/ressources/logo.jpg")));

    // Setzen des Textes
    theText.setText(mFaultTreeText.getText(FaultTreeText.TEXT_TITLE) +
                    "\n\n" +
                    mFaultTreeText.getText(FaultTreeText.TEXT_ABOUT_TEXT));

    theText.setBounds(new Rectangle(150, 10, 250, 200));
    // Under the null layout the bounds decide the placement; the preferred size is what pack()
    // could read.
    theText.setPreferredSize(new Dimension(250, 200));
    theText.setEditable(false);
    theText.setBorder(null);
    theText.setBackground(new Color(255, 255, 255));

    // Setzen des rechtlichen Hinwieses
    theLicence.setText(mFaultTreeText.getText(FaultTreeText.TEXT_COPY_DEMO_DISCLAIMER));
    theLicence.setBounds(new Rectangle(20, 230, 400, 50));
    theLicence.setPreferredSize(new Dimension(210,50));
    theLicence.setEditable(false);
    theLicence.setBorder(null);
    theLicence.setBackground(new Color(255, 255, 255));
    theLicence.setForeground(new java.awt.Color(255, 0, 0));
    theLicence.setFont(new Font("SansSerif", Font.BOLD, 11));


    // Setzen des OK Buttons
    okButton.setText("  OK  ");
    okButton.setPreferredSize(new Dimension(150, 40));
    okButton.setBounds(new Rectangle(130, 260, 150, 40));

        // Setzte den Fenstertitel des Untermenus
        this.setTitle(mFaultTreeText.getText(FaultTreeText.TEXT_MENU_ABOUT));


      // das dialog ist größenfixiert
      this.setResizable(false);

      // The constructors call pack() afterwards, so the final size follows the panel's preferred
      // 400x300 plus insets, not this 600x300.
      this.setSize(new Dimension(600, 300));

      // und das Hautpelement beforfüllen
      this.getContentPane().add(jPanel, BorderLayout.CENTER);
      // With no layout, children keep exactly the rectangles set above and do not resize.
      jPanel.setLayout(null);
      jPanel.setPreferredSize(new Dimension(400, 300));
      jPanel.setBackground(new Color(255, 255, 255));

      jPanel.add(theLogo);
      jPanel.add(okButton);
      jPanel.add(theText);
      jPanel.add(theLicence);
   }

   /**
    * kommando zum beenden des dialogs.
    * @param we durch ein Windowlistener erzeugter Aktionsbefehl.
    */
   final void closeDialog(WindowEvent we)
  {
    setVisible(false);
    dispose();
  }
 }
