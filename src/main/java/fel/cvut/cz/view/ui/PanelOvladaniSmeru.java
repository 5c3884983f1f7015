/*
 * Four arrow buttons for moving a device. Each MetodaPohybuVeSmeru that is added is stored in a
 * fixed slot chosen by its direction, and this panel registers as its observer. Each button
 * carries a direction name as its action command. A click looks up the matching slot and sends
 * that method with no arguments through the controller; an empty slot sends nothing. An update
 * recreates the buttons.
 */
package fel.cvut.cz.view.ui;

import fel.cvut.cz.controller.Kontroler;
import fel.cvut.cz.controller.PozorovatelMetody;
import fel.cvut.cz.controller.TridaRozhrani;
import fel.cvut.cz.model.Metoda;
import fel.cvut.cz.model.MetodaPohybuVeSmeru;
import fel.cvut.cz.model.TypySmeru;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

public class PanelOvladaniSmeru extends PanelSTitulkem implements PozorovatelMetody {
    
    /**
     * Slots by direction: 0 forward, 1 backward, 2 left, 3 right.
     */
    private final MetodaPohybuVeSmeru[] metody = new MetodaPohybuVeSmeru[4];
    private final Kontroler kontroler;
    private final TridaRozhrani rozhrani;
    
    public PanelOvladaniSmeru(Kontroler kontroler, TridaRozhrani rozhrani) {
        super("Ovládání pohybu");
        this.kontroler = kontroler;
        this.rozhrani = rozhrani;
        
        super.setMinimumSize(new Dimension(200, 60));
        super.setPreferredSize(new Dimension(200, 60));
        // There are five columns and as many rows as needed, so the four buttons fill one row and
        // the fifth cell stays empty.
        super.setLayout(new GridLayout(0, 5));
        
        inicializujKomponentu();
    }
    
    /**
     * Prida na dane misto metodu pro pohyb ve smeru
     * 
     * @param metodaPohybuVeSmeru 
     */
    public void pridejMetodu(MetodaPohybuVeSmeru metodaPohybuVeSmeru){
        // The default index 0 catches DOPREDU and any direction not listed below. A second method
        // for the same direction replaces the first one in its slot.
        int i = 0;
        switch(metodaPohybuVeSmeru.getTypSmeru()){
            case DOZADU:
                i = 1;
                break;
            case VLEVO:
                i = 2;
                break;
            case VPRAVO:
                i = 3;
                break;
        }
        
        this.metody[i] = metodaPohybuVeSmeru;
        metodaPohybuVeSmeru.pridejPozorovatele(this);
    }
    
    /**
     * Inicializuje tlacitka pro ovladani smeru
     */
    private void inicializujKomponentu(){
        this.removeAll();
        
        BasicArrowButton vpred = new BasicArrowButton(SwingConstants.NORTH);
        // The action command is the direction's toString, which the listener compares against.
        // Both places must use the same value.
        vpred.setActionCommand(TypySmeru.DOPREDU.toString());
        vpred.setMnemonic(KeyEvent.VK_UP);
        vpred.addActionListener(new ButtonPotvrzeni());
        
        BasicArrowButton vzad = new BasicArrowButton(SwingConstants.SOUTH);
        vzad.setActionCommand(TypySmeru.DOZADU.toString());
        vzad.setMnemonic(KeyEvent.VK_DOWN);
        vzad.addActionListener(new ButtonPotvrzeni());
        
        BasicArrowButton vpravo = new BasicArrowButton(SwingConstants.EAST);
        vpravo.setActionCommand(TypySmeru.VPRAVO.toString());
        vpravo.setMnemonic(KeyEvent.VK_RIGHT);
        vpravo.addActionListener(new ButtonPotvrzeni());
        
        BasicArrowButton vlevo = new BasicArrowButton(SwingConstants.WEST);
        vlevo.setActionCommand(TypySmeru.VLEVO.toString());
        vlevo.setMnemonic(KeyEvent.VK_LEFT);
        vlevo.addActionListener(new ButtonPotvrzeni());
        
        // The order of adding sets the order on screen: left, up, down, right.
        this.add(vlevo);
        this.add(vpred);
        this.add(vzad);
        this.add(vpravo);
    }
    
    @Override
    public void update(String navratovaHodnota) {
        // Rebuilding replaces the buttons with new ones that have fresh listeners; removeAll runs
        // first.
        inicializujKomponentu();
        this.repaint();
    }
    
    public class ButtonPotvrzeni implements ActionListener{

        @Override
        public void actionPerformed(ActionEvent e) {
            Metoda m = null;
            
            String s = e.getActionCommand();
            
            if(TypySmeru.DOZADU.toString().equals(s)){
                m = metody[1];
            }
            
            if(TypySmeru.DOPREDU.toString().equals(s)){
                m = metody[0];
            }
            
            if(TypySmeru.VLEVO.toString().equals(s)){
                m = metody[2];
            }
            
            if(TypySmeru.VPRAVO.toString().equals(s)){
                m = metody[3];
            }
            
            // m stays null when no method was added for the clicked direction, and then nothing is
            // sent.
            if(m != null){
                // Movement commands from this panel always carry an empty argument list.
                ArrayList<String> argumenty = new ArrayList<>();
                kontroler.odesliZpravuPresRozhrani(m, argumenty, rozhrani);
            }
        }
    }
}
