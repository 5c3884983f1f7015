package fel.cvut.cz.view.ui;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Obecny panel s ramecekem a titulkem
 */

public class PanelSTitulkem extends JPanel {
    
    /**
     * A subclass sets its title here through the constructor.
     */
    private TitledBorder title;
    
    public PanelSTitulkem(String titulek){
        this.initBorder(titulek);
    }
    
    /**
     * Pomoci metody init border se nastavi titlek panelu
     */
    private void initBorder(String titulek){
        // The border shows the title text.
        title = BorderFactory.createTitledBorder(titulek);
        this.setBorder(title);
    }
}
