package de.zalvafen.application.faulttreeapplication;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

//ActionListener that lets the user choose a file and saves all items to it
//------------------------------------------------------------------------------------------
 class SaveDataListener implements ActionListener {
	/**
	 * Saves the whole container to a file the user picks. The chooser is passed in, so one
	 * instance can be shared between dialogs.
	 */
	public SaveDataListener(FaultTreeFrame frame,JFileChooser chooser) {
		this.frame = frame;
		this.chooser=chooser;
	}
	public void actionPerformed(ActionEvent e){
      //we will use this variable to see whether the user has chosen
      //to save the data or not
      int result = chooser.showSaveDialog(frame);
      
      // On cancel or error nothing is written and the status bar keeps its text.
      if (result == JFileChooser.APPROVE_OPTION) {
        //the user clicked on the save button; get the chosen file
        File saveFile = chooser.getSelectedFile();
        
        //write the data to that file
        frame.mFaultTreeContainer.saveAllItems(saveFile.getPath());
        
        //report to the user what was saved and where
        frame.getStatusBar().setText(frame.mFaultTreeText.getText(FaultTreeText.TEXT_SAVE_DATA_SUCCESSFUL)+saveFile.getName());
      }
	}
	private final FaultTreeFrame frame;
	private final JFileChooser chooser;
}
