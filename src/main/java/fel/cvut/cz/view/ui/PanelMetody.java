/*
 * Panel for one method, rebuilt each time the method notifies it. For a MetodaKVykonani it shows
 * disabled fields filled with the returned value. For other methods it shows editable fields and
 * an Odešli button; the button collects the texts and sends them through the controller. It shows
 * one field per argument in both cases, titled with the simple name of that argument's type.
 */
package fel.cvut.cz.view.ui;

import fel.cvut.cz.controller.Kontroler;
import fel.cvut.cz.controller.PozorovatelMetody;
import fel.cvut.cz.controller.TridaRozhrani;
import fel.cvut.cz.model.Metoda;
import fel.cvut.cz.model.MetodaKVykonani;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;

public class PanelMetody extends PanelSTitulkem implements PozorovatelMetody {
    
    private final Metoda metoda;
    private final Kontroler kontroler;
    /**
     * Holds only the editable fields of the sending form, in argument order. The button listener
     * reads from this list.
     */
    private final ArrayList<PanelText> panelySTexty = new ArrayList<>();
    private final TridaRozhrani rozhrani;
    
    public PanelMetody(Metoda metoda, Kontroler kontroler, TridaRozhrani rozhrani) {
        super(metoda.getNazev());
        this.metoda = metoda;
        this.kontroler = kontroler;
        this.rozhrani = rozhrani;
        
        // sirka panelu podle poctu argumentu metody
        int nasobitelSirky = metoda.getPocetArgumentu()+1;
        
        // The width depends on the argument count: 3 arguments give 50*4=200 px, at a height of 90
        // px.
        super.setLayout(new FlowLayout());
        if(metoda instanceof MetodaKVykonani){
            super.setMinimumSize(new Dimension(50*nasobitelSirky, 90));
            super.setPreferredSize(new Dimension(50*nasobitelSirky, 90));
        } else {
            super.setMinimumSize(new Dimension(50*nasobitelSirky, 90));
            super.setPreferredSize(new Dimension(50*nasobitelSirky, 90));
        }
        
        metoda.pridejPozorovatele(this);
        inicializujKomponentu("");
    }
    
    /**
     * Inicializuje komponenty metody
     * 
     * @param navratovaHodnota  vysledek zamluvene metody
     */
    private void inicializujKomponentu(String navratovaHodnota){
        // Removing every component first keeps repeated rebuilds from piling up fields and
        // buttons.
        this.removeAll();
        
        if(metoda instanceof MetodaKVykonani){
            for (int i = 0; i < metoda.getPocetArgumentu(); i++) {
                // Every disabled field shows the same navratovaHodnota, not a value per argument.
                PanelText text = new PanelText((metoda.getTypAtributuNaIndexu(i)).getSimpleName(), navratovaHodnota, false);
                this.add(text);
            }
        } else {
            // Clearing the list makes the button read only the fields created in this rebuild.
            panelySTexty.clear();
            for (int i = 0; i < metoda.getPocetArgumentu(); i++) {
                PanelText text = new PanelText((metoda.getTypAtributuNaIndexu(i)).getSimpleName(), "", true);
                panelySTexty.add(text);
                this.add(text);
            }
            
            JButton odeslani = new JButton("Odešli");
            odeslani.addActionListener(new ButtonPotvrzeni());
            this.add(odeslani);
        }
    }
    
    @Override
    public void update(String navratovaHodnota) {
        inicializujKomponentu(navratovaHodnota);
        this.repaint();
    }
    
    public class ButtonPotvrzeni implements ActionListener{

        @Override
        public void actionPerformed(ActionEvent e) {
            ArrayList<String> argumenty = new ArrayList<>();
            
            for (PanelText panelText : panelySTexty) {
                // The fields are read in index order, so the argument list matches the method's
                // argument positions.
                argumenty.add(panelText.getText());
            }
            
            kontroler.odesliZpravuPresRozhrani(metoda, argumenty, rozhrani);
            // Rebuilding with an empty value clears the fields after each send.
            inicializujKomponentu("");
        }
        
    }
    
}
