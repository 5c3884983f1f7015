package fel.cvut.cz.model;

import java.util.ArrayList;

/**
 * Zprava obsahuji  metodu, ktera se ma provest v podzarizeni
 */

public class ZpravaOdesilana extends Zprava {
    
    /**
     * Packets still to send after the current one, in send order.
     */
    private final ArrayList<PaketKOdeslani> paketyKOdeslani;
    
    /**
     * Zprava bez volani fce pro odpoved
     * @param volanaFunkce ID volane fce
     * @param idZpravy ID zpravy
     * @param adresa na kterou se zprava odesila nebo z 
     * @param argumenty ArrayList argumentu zpravy
     */
    public ZpravaOdesilana(int volanaFunkce, int idZpravy, int adresa, ArrayList<String> argumenty) {
        // More than five arguments throws in pridejArgument.
        super(volanaFunkce, idZpravy, adresa);
        
        for (String argument : argumenty) {
            pridejArgument(argument);
        }
        
        // The list always holds at least the count and function packets. The first becomes current
        // and the rest wait for OK.
        this.paketyKOdeslani = vygenerujListPaketu();
        this.paketKOdeslani = this.paketyKOdeslani.get(0);
        this.paketyKOdeslani.remove(0);
    }

    /** 
     * Zprava s volani fce pro odpoved
     * @param volanaFunkce ID volane fce
     * @param idZpravy ID zpravy
     * @param funkceProOdpoved ID fce do ktere dojde navratova hodnota zpravy 
     * @param adresa na kterou se zprava odesila nebo z
     * @param argumenty  
     */
    public ZpravaOdesilana(int volanaFunkce, int idZpravy, int funkceProOdpoved, int adresa, ArrayList<String> argumenty) {
        super(volanaFunkce, idZpravy, funkceProOdpoved, adresa);
        
        for (String argument : argumenty) {
            pridejArgument(argument);
        }
         
        this.paketyKOdeslani = vygenerujListPaketu();
        this.paketKOdeslani = this.paketyKOdeslani.get(0);
        this.paketyKOdeslani.remove(0);
    }
    
    /**
     * Metoda rozda data do paketu ktere bude odesilat za zpravu
     */
    private ArrayList<PaketKOdeslani> vygenerujListPaketu(){
        
        // Sequence numbers run 1 for the count, 2 for the function and 3 for the reply function if
        // present, then the arguments.
        int poradi = 3;
        
        if(funkceProOdpoved != -1)
            poradi++;
        
        ArrayList<PaketKOdeslani> paketyArgumentu = new ArrayList<>();
        
        for (String argument : argumenty) {
            
            for (char castArgumentu : argument.toCharArray()) {
                // Each argument is sent one character per DATA packet.
                paketyArgumentu.add(new PaketKOdeslani(TypyPaketuEnum.DATA, Nastaveni.adresaRidiciJednotky, adresa, castArgumentu, poradi, idZpravy));
                poradi++;
            }
            // An ARGUMENT packet ends each argument. Its body '0' carries no data.
            paketyArgumentu.add(new PaketKOdeslani(TypyPaketuEnum.ARGUMENT, Nastaveni.adresaRidiciJednotky, adresa, '0', poradi, idZpravy));
            poradi++;
        }
        
        ArrayList<PaketKOdeslani> pakety = new ArrayList<>();
        
        // poradi-1 is the last sequence number and also the total packet count. Example: no reply
        // function and one argument "ab" give data packets 3 and 4, terminator 5, and a count of
        // 5.
        pakety.add(new PaketKOdeslani(TypyPaketuEnum.POCETPAKETU, Nastaveni.adresaRidiciJednotky, adresa, (char) (poradi-1), 1, idZpravy));
        // The cast to char keeps only the low 16 bits of the function id.
        pakety.add(new PaketKOdeslani(TypyPaketuEnum.VOLANAFUNKCE, Nastaveni.adresaRidiciJednotky, adresa, (char) volanaFunkce, 2, idZpravy));
        
        if(funkceProOdpoved != -1)
            pakety.add(new PaketKOdeslani(TypyPaketuEnum.FUNKCEPROODPOVED, Nastaveni.adresaRidiciJednotky, adresa, (char) funkceProOdpoved, 3, idZpravy));
        
        pakety.addAll(paketyArgumentu);
        
        return pakety;
    }

    @Override
    public void zpracujPaketZpravy(Paket paketAktualniZpravy, Komunikator komunikator) {
        // Any incoming packet resets the retry count, even one of another type that is ignored
        // below.
        vynulujOpakovani();
        
        System.out.println(paketAktualniZpravy.vratTypPaketu().name());
        
        if(paketAktualniZpravy.vratTypPaketu() == TypyPaketuEnum.OK || paketAktualniZpravy.vratTypPaketu() == TypyPaketuEnum.PRIJATA){
            // OK moves on to the next queued packet. PRIJATA, or OK with an empty queue, clears
            // the current packet to mark it finished.
            if(paketAktualniZpravy.vratTypPaketu() == TypyPaketuEnum.OK && !paketyKOdeslani.isEmpty()){
                this.paketKOdeslani = paketyKOdeslani.get(0);
                paketyKOdeslani.remove(0);
            } else {
                this.paketKOdeslani = null;
            }
            komunikator.update(this);
        }
    }
}
