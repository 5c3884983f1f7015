package fel.cvut.cz.model;

/**
 * Paket s tělem pevné délky.
 */
public class Paket {

    protected final byte[] teloPaketu;
    
    public Paket(byte[] telo) {
        // The body must be exactly delkaTelaPaketu (6) bytes. The array is kept by reference.
        if(telo.length != Nastaveni.delkaTelaPaketu)
            throw new IllegalArgumentException();
        this.teloPaketu = telo;
    }

    /**
     * @return vrátí typ Paketu
     */
    public TypyPaketuEnum vratTypPaketu(){
        // The type byte is an enum ordinal (0 to 7). Any other value throws
        // IllegalArgumentException.
        for (TypyPaketuEnum typ : TypyPaketuEnum.values()) {
            if (typ.ordinal() == Nastaveni.konvertujByte(teloPaketu[Nastaveni.poziceTypPaketu])) {
                return typ;   
            }
        }
        throw new IllegalArgumentException();
    }

    /**
     * @return vrátí adresu odesílající jednotky
     */
    public int vratAdresuOdesilatele(){
        return Nastaveni.konvertujByte(teloPaketu[Nastaveni.poziceAdresyOdesilatele]);
    }

    /**
     * @return vrátí adresu zařízení, pro které je paket určen
     */
    public int vratAdresuZarizeni(){
        return Nastaveni.konvertujByte(teloPaketu[Nastaveni.poziceAdresyZarizeni]);
    }

    /**
     * @return vrátí obsah paketu
     */
    public char vratTeloPaketu(){
        // The body byte is read unsigned, giving a char from 0 to 255.
        return (char) Nastaveni.konvertujByte(teloPaketu[Nastaveni.poziceTeloPaketu]);
    }
    
    /**
     * @return vrátí pořadí paketu ve zprávě
     */
    public int vratPoradiPaketu(){
        return Nastaveni.konvertujByte(teloPaketu[Nastaveni.pozicePoradiPaketu]);
    }
    
    /**
     * @return vrátí ID zprávy, ke které paket patří
     */
    public int vratIDZpravyPaketu(){
        return Nastaveni.konvertujByte(teloPaketu[Nastaveni.poziceIDZpravy]);
    }
}
