/*
 * Shows a JSpinner's current value as this label's icon: the constructor registers the label as a
 * change listener, and each change casts the new value to Icon and displays it.
 */
package eteg.easyplay.gui;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class IconViewer 
    extends JLabel 
    implements ChangeListener {
    
        JSpinner spin;
        Icon icon;
    
        public IconViewer( JSpinner spinner ) {
            super((Icon) spinner.getValue(),0);
            icon=(Icon) spinner.getValue();
            spin=spinner;
            spin.addChangeListener(this);
        }

        public void stateChanged( ChangeEvent e ) {
            icon=(Icon) spin.getValue();
            this.setIcon(icon);
        }

        public JSpinner getSpinner() {
            return spin;
        }

        /**
         * Returns the cached field rather than JLabel's stored icon; both hold the spinner's
         * latest value after each change.
         */
        public Icon getIcon() {
            return icon;
        }
}
