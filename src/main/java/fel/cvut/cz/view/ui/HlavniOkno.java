/*
 * Main application window. It stacks the master's panel above a scrolling list that holds one
 * panel per device, and it is sized from the largest argument count among the master's methods. It
 * registers itself as an observer of the komunikator, and each notification only triggers a new
 * layout pass. The constructor builds the window but does not show it; zviditelni(true) must be
 * called for that.
 */
package fel.cvut.cz.view.ui;

import fel.cvut.cz.controller.Kontroler;
import fel.cvut.cz.controller.Pozorovatel;
import fel.cvut.cz.controller.TridaRozhrani;
import fel.cvut.cz.model.Komunikator;
import fel.cvut.cz.model.Master;
import fel.cvut.cz.model.Zarizeni;

import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;

/**
 * Tato trida je jednou z view a predstavuje hlavni okno aplikce
 */
public class HlavniOkno extends JFrame implements Pozorovatel {
    
    private final PanelListZarizeni panelListZarizeni ;
    private final PanelZarizeni panelMaster;
    private final Master master;
    private final TridaRozhrani rozhrani;
    private final Kontroler kontroler;
    private final JPanel hlavniPanel;
    private final JMenuBar menuBar;
    
    public HlavniOkno(Komunikator komunikator, Master master, TridaRozhrani rozhrani, Kontroler kontroler){
        this.master = master;
        this.rozhrani = rozhrani;
        this.kontroler = kontroler;
        this.panelListZarizeni = new PanelListZarizeni();
        this.panelMaster = new PanelZarizeni(master, this.kontroler, rozhrani);
        this.hlavniPanel = new JPanel();
        this.menuBar = new MenuBar(rozhrani);
        
        // Registration happens before the components are built, so the window is already an
        // observer while it is being set up.
        komunikator.pridejPozorovatele(this);
        inicializujOkno();
    }
    
    private void inicializujOkno(){
        
        this.setLocation(50, 50);
        this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        // The width grows with the number of argument fields. For a maximum of 3 arguments the
        // window is 180*4=720 px wide and the inner panel 150*4=600 px.
        this.setMinimumSize(new Dimension(180*(master.maximalniPocetArgumentuMetod()+1), 600));
        this.setPreferredSize(new Dimension(180*(master.maximalniPocetArgumentuMetod()+1), 600));
        this.setTitle("Řídíci aplikace");
        
        hlavniPanel.setMinimumSize(new Dimension(150*(master.maximalniPocetArgumentuMetod()+1), 580));
        hlavniPanel.setPreferredSize(new Dimension(150*(master.maximalniPocetArgumentuMetod()+1), 580));
        hlavniPanel.setLayout(new BoxLayout(hlavniPanel, BoxLayout.PAGE_AXIS));
        this.add(hlavniPanel);
        
        hlavniPanel.add(panelMaster);
        hlavniPanel.add(panelListZarizeni);
        
        // Device panels are created once, here, from the list as it stands at construction time.
        for (Zarizeni zarizeni:master.getZarizeniList()) {
            panelListZarizeni.pridejPanelZarizeni(new PanelZarizeni(zarizeni, kontroler, rozhrani));
        }
        
        setJMenuBar(menuBar);
        
        repaint();
    }
    
    @Override
    public void update() {
        // revalidate lays out the existing components again; it does not add or remove any panels.
        revalidate();
    }
    
    public void zviditelni(boolean zviditelni){
        this.setVisible(zviditelni);
    }
}
