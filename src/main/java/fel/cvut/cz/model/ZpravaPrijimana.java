/*
 * Builds an incoming message from its packets, which must arrive in sequence order. The message
 * starts with an OK reply packet and one empty, open argument. Each packet whose sequence number
 * equals ukazatelNaPaket changes a function id or the argument text, and then the komunikator is
 * notified. When the last expected packet is accepted, the reply becomes PRIJATA.
 */
package fel.cvut.cz.model;

/**
 * Zprava prijimana z podzarizeni, ze ktere se presouvaji data a argumenty
 * zpet do pocitace
 */

public class ZpravaPrijimana extends Zprava {
    
    private final int pocetPaketu;
    /**
     * Holds the next sequence number that will be accepted. A packet with any other number is
     * ignored and does not move this pointer.
     */
    private int ukazatelNaPaket = 2;
    
    public ZpravaPrijimana(int idZpravy, int adresa, int pocetPaketu) {
        super(idZpravy, adresa);
        this.pocetPaketu = pocetPaketu;
        
        // DATA characters are appended to this open argument, and each ARGUMENT packet opens a new
        // one. That is why getArgumenty leaves out the last entry.
        this.pridejArgument("");
        
        this.paketKOdeslani = new PaketKOdeslani(TypyPaketuEnum.OK, Nastaveni.adresaRidiciJednotky, adresa, '0', 0, idZpravy);
    }
    
    @Override
    public void zpracujPaketZpravy(Paket paketZpravy, Komunikator komunikator){
        vynulujOpakovani();
        
        if(ukazatelNaPaket == paketZpravy.vratPoradiPaketu()){
            
            boolean spravnyArgument = true;
            
            switch (paketZpravy.vratTypPaketu()){
                case ARGUMENT:
                    pridejArgument("");
                    break;
                case DATA:
                    pridejZnakKPoslednimuArgumentu(paketZpravy.vratTeloPaketu());
                    break;
                case FUNKCEPROODPOVED:
                    this.funkceProOdpoved = paketZpravy.vratTeloPaketu();
                    break;
                case VOLANAFUNKCE:
                    this.volanaFunkce = paketZpravy.vratTeloPaketu();
                    break;
                default:
                    spravnyArgument = false;
            }
            
            if(spravnyArgument){
                // With pocetPaketu 5, the packet whose sequence number is 5 switches the reply to
                // PRIJATA.
                if(pocetPaketu == ukazatelNaPaket){
                    this.paketKOdeslani = new PaketKOdeslani(TypyPaketuEnum.PRIJATA, Nastaveni.adresaRidiciJednotky, adresa, '0', 0, idZpravy);
                }
                
                komunikator.update(this);
            }    
            // The pointer also moves past a packet of an unknown type, but in that case no update
            // is sent.
            ukazatelNaPaket++;
        }
    }
}
