/*
 * Scroll pane whose view is a vertical box of device panels. The panels appear in the order they
 * are passed to pridejPanelZarizeni.
 */
package fel.cvut.cz.view.ui;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class PanelListZarizeni extends JScrollPane {
    
    private final JPanel obsah = new JPanel();
    /**
     * Standardni konstruktor
     */
    public PanelListZarizeni() {
        
        this.setViewportView(obsah);
        this.createHorizontalScrollBar();
        obsah.setLayout(new BoxLayout(obsah, BoxLayout.PAGE_AXIS));
    }
    
    public void pridejPanelZarizeni(PanelZarizeni panelZarizeni){
        // Each new panel goes below the previous ones.
        obsah.add(panelZarizeni);
        obsah.repaint();
        repaint();
    }
}
