/*
 * Menu bar with a Soubor menu (connect, disconnect, interface info, quit) and a Nápověda menu
 * (help, about). Each item gets an action command string and its own MenuOvladac listener. The
 * listener's single switch runs the action, and all items except quit end in a plain message
 * dialog. Connect and disconnect turn the boolean returned by the interface into a success or
 * failure message.
 */
package fel.cvut.cz.view.ui;

import fel.cvut.cz.controller.TridaRozhrani;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

public class MenuBar extends JMenuBar {
    
    private JMenu menuSoubor;
    private JMenu menuNapoveda;
    /**
     * One field is reused for every item, so after inicializuj it refers only to the last item, "O
     * aplikaci".
     */
    private JMenuItem menuItem;
    private final TridaRozhrani rozhrani;
    
    public MenuBar (TridaRozhrani rozhrani){
        this.rozhrani = rozhrani;
        
        inicializuj();
    }
    
    private void inicializuj(){
        
        menuSoubor = new JMenu("Soubor");
        
        menuItem = new JMenuItem("Připojit");
        menuItem.setActionCommand("pripojit");
        menuItem.addActionListener(new MenuOvladac());
        menuSoubor.add(menuItem);
        
        menuItem = new JMenuItem("Odpojit");
        menuItem.setActionCommand("odpojit");
        menuItem.addActionListener(new MenuOvladac());
        menuSoubor.add(menuItem);
        
        menuItem = new JMenuItem("Informace o rozhraní");
        menuItem.setActionCommand("infoRozhrani");
        menuItem.addActionListener(new MenuOvladac());
        menuSoubor.add(menuItem);
        
        menuSoubor.addSeparator();
        
        menuItem = new JMenuItem("Ukončit");
        menuItem.setActionCommand("ukoncit");
        menuItem.addActionListener(new MenuOvladac());
        menuSoubor.add(menuItem);
        
        menuNapoveda = new JMenu("Nápověda");
        
        menuItem = new JMenuItem("Nápověda");
        // F1 and F11 work as accelerators without any modifier key.
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
        menuItem.setActionCommand("napoveda");
        menuItem.addActionListener(new MenuOvladac());
        menuNapoveda.add(menuItem);
        
        menuItem = new JMenuItem("O aplikaci");
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F11, 0));
        menuItem.setActionCommand("about");
        menuItem.addActionListener(new MenuOvladac());
        menuNapoveda.add(menuItem);
        
        this.add(menuSoubor);
        this.add(menuNapoveda);
    }
    
    public class MenuOvladac implements ActionListener{

        @Override
        public void actionPerformed(ActionEvent e) {
            // The command strings must match the ones set in inicializuj. An unknown command
            // matches no case, so maSeZobrazitOkno stays false and no dialog opens.
            String s = e.getActionCommand();
            String hlaskaDialogu = "";
            String titulek = "";
            boolean maSeZobrazitOkno = false;
            
            switch(s){
                case "pripojit":
                    // The true or false result of start selects which message is shown.
                    if(rozhrani.start())
                        hlaskaDialogu = "Rozhraní bylo úspěšně připojeno.";
                    else
                        hlaskaDialogu = "Rozhraní nebylo připojeno.";
                    maSeZobrazitOkno = true;
                    titulek = "Info o připojení";
                    
                    break;
                case "odpojit":
                    if(rozhrani.konec())
                        hlaskaDialogu = "Rozhraní bylo úspěšně odpojeno.";
                    else
                        hlaskaDialogu = "Rozhraní nebylo odpojeno.";
                    
                    titulek = "Info o odpojeni";
                    maSeZobrazitOkno = true;
                    
                    break;
                case "ukoncit":
                    // This ends the JVM at once, so no dialog is shown for this command.
                    System.exit(0);
                    break;
                case "about":
                    titulek = "O programu";
                    hlaskaDialogu = "Řídíci aplikace\nZávěrečná práce, školní rok 2014/2015\nAutor: Karel Dvořák @dvorakk\ndvorakk@skola.example";
                    maSeZobrazitOkno = true;
                    break;
                case "napoveda":
                    titulek = "Nápověda";
                    hlaskaDialogu = "Soubor → Připojit připojí rozhraní k zařízení.\nVyplňte argumenty metody a stiskněte Odešli.\nŠipkami v Ovládání pohybu zařízení pohybujete.\nOdpověď zařízení se ukáže v panelu mastera.\nSoubor → Odpojit rozhraní odpojí.";
                    maSeZobrazitOkno = true;
                    break;
                case "infoRozhrani":
                    titulek = "Informace o rozhraní";
                    // The dialog text comes straight from the interface, so its content depends on
                    // what rozhrani returns.
                    hlaskaDialogu = rozhrani.vratInformaceORozhrani();
                    maSeZobrazitOkno = true;
            }
            
            if(maSeZobrazitOkno){
                // With a null parent the dialog is not owned by the main window.
                JOptionPane.showMessageDialog(null, hlaskaDialogu, titulek, JOptionPane.PLAIN_MESSAGE);
            }
        }
    }
}
