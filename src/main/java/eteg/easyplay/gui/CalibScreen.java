/*
 * Modal dialog that shows the calibration help page from an HTML resource, with a calibrate button
 * and a cancel button. The constructor builds the content in initBounds, then packs, centres and
 * shows the dialog. Because the dialog is modal, the constructor returns only once the dialog is
 * hidden or disposed. Closing the window shuts down the PlayMediator first, while calibrate runs
 * the eletronic ear panel's doCalib.
 */
package eteg.easyplay.gui;

import eteg.easyplay.control.ContextMediator;
import eteg.easyplay.control.EditMediator;
import eteg.easyplay.control.PlayMediator;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class CalibScreen extends JDialog implements ActionListener {
  private JScrollPane calibPanel;
  private JPanel buttonPanel;
  private JEditorPane htmlPane;
  private JButton calibButton;
  private JButton cancelButton;
  private JPanel mainPanel;
  private String htmlFile = ResourceBundle.getBundle("resources.Easyplay").getString("html.calib");

  /**
   * Cria uma nova instância modal de <code>CalibScreen</code> com o frame pai informado.
   */
  public CalibScreen(Frame owner) {
      super(owner, ResourceBundle.getBundle("resources.Easyplay").getString("calibracao"), true);
      initBounds();
      // The default close is turned off so that the window listener decides what happens, and the
      // PlayMediator is always closed before the dialog is released.
      setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
      addWindowListener(new WindowAdapter() {
          public void windowClosing(WindowEvent evt) {
        	  // Ao sair, fecha o mediador de execução
        	  PlayMediator.getInstance().close();
              closeDialog();
          }
      });
      setResizable(false);
      // pack must follow initBounds, because the size comes from the content added there, and
      // centerScreen must follow pack because it reads that size.
      pack();
      centerScreen();
      setVisible(true);
  }

  /** Centraliza o diálogo na tela
   */
  private void centerScreen() {
      Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
      int x = (int) ((d.getWidth() - this.getWidth()) / 2);
      // The dialog is raised 20 pixels above true centre. For example, a 1024x768 screen and an
      // 800x350 dialog give x = 112 and y = 209 - 20 = 189.
      int y = (int) ((d.getHeight() - this.getHeight()) / 2) - 20;
      this.setLocation(x, y);
  }

  private void initBounds() {
      try {
    	  // The result is discarded. If getEditPanel() yields null, this call throws, and the
    	  // outer catch shows an ErrorDialog before any content is added.
    	  EditMediator.getInstance().getEditPanel().getSize();
    	  mainPanel = new JPanel(new BorderLayout());
          try {
            URL url = getClass().getResource(new StringBuilder("/resources/").append(htmlFile).toString());
            try {
              htmlPane = new JEditorPane(url);
              htmlPane.setEditable(false);
            } catch (IOException e) {}
            
            calibPanel = new JScrollPane(htmlPane);
            calibPanel.setPreferredSize(new Dimension(777, 300));
            mainPanel.add(calibPanel, BorderLayout.NORTH);
          } catch (Throwable tr) {
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
          }
          buttonPanel = new JPanel();
          calibButton = new JButton(ResourceBundle.getBundle("resources.Easyplay").getString("calibrar"));
          calibButton.addActionListener(this);
          cancelButton = new JButton(ResourceBundle.getBundle("resources.Easyplay").getString("cancelar"));
          cancelButton.addActionListener(this);
          buttonPanel.add(calibButton);
          buttonPanel.add(cancelButton);
          mainPanel.add(buttonPanel, BorderLayout.SOUTH);
          getContentPane().add(mainPanel);
      } catch (Throwable tr) {
    	  new ErrorDialog(null, tr).setVisible(true);
          tr.printStackTrace();
      }
  }

  /**
   * Both branches fall through to the final dispose, so either button closes the dialog. Unlike
   * the window close, this path never closes the PlayMediator.
   */
  public void actionPerformed(ActionEvent e) {
      if (e.getSource() == calibButton) {
    	  ConfigEletronicEarPanel ceep = ConfigEletronicEarPanel.
    	                    			getInstance(ContextMediator.getInstance().getMainWindow());
    	  
    	  ceep.doCalib();
      }
      else if (e.getSource() == cancelButton) {
          dispose();
      }
      //sair
      dispose();
  }

  /**
   * Método para esconder e liberar o objeto <code>CalibScreen</code>
   */
  private void closeDialog() {
      try {
          setVisible(false);
          dispose();
      } catch (Throwable tr) {
    	  new ErrorDialog(null, tr).setVisible(true);
          tr.printStackTrace();
      }
  }
}
