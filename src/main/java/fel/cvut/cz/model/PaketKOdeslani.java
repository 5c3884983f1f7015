/*
 * Fills a six-byte packet body from typed fields and wraps it in a nine-byte frame of start
 * character, body, bit-count checksum and end character.
 */
package fel.cvut.cz.model;

/**
 * Model paketu k odeslání přes rozhraní
 */
public class PaketKOdeslani extends Paket {
    
    
    public PaketKOdeslani(TypyPaketuEnum typ, int adresaOdesilatele, int adresaZarizeni, char obsahPaketu, int poradiPaketu, int idZpravyPaketu) {
        
        // Paket's constructor accepts only length 6; the new array starts zeroed.
        super(new byte[Nastaveni.delkaTelaPaketu]);
        // The cast keeps only the char's low 8 bits.
        teloPaketu[Nastaveni.poziceTeloPaketu] = (byte) obsahPaketu;
        teloPaketu[Nastaveni.poziceAdresyOdesilatele] = Nastaveni.konvertujIntNaUnsignedByte(adresaOdesilatele);
        teloPaketu[Nastaveni.poziceTypPaketu] = Nastaveni.konvertujIntNaUnsignedByte(typ.ordinal());
        teloPaketu[Nastaveni.poziceAdresyZarizeni] = Nastaveni.konvertujIntNaUnsignedByte(adresaZarizeni);
        teloPaketu[Nastaveni.pozicePoradiPaketu] = Nastaveni.konvertujIntNaUnsignedByte(poradiPaketu);
        teloPaketu[Nastaveni.poziceIDZpravy] = Nastaveni.konvertujIntNaUnsignedByte(idZpravyPaketu);
    }

    /**
     * Metoda, která vrátí paket převedený do bytů.
     * @return převedený paket do bytů
     * @see Nastaveni
     */
    public byte[] vratCelyPaketKOdeslani(){
        byte[] paket = new byte[Nastaveni.delkaPaketu];
        paket[Nastaveni.pozicePocatecniZnak] = Nastaveni.pocatecniZnak;
        paket[Nastaveni.poziceUkoncovaciZnak] = Nastaveni.ukoncovaciZnak;
        // Counts set bits across the body, so a body holding 11 one-bits gives 11.
        paket[Nastaveni.poziceKontroly] = Nastaveni.vypocitejKontrolniSoucet(teloPaketu);
        // Body position p lands at frame offset p+1, after the start character at 0.
        System.arraycopy(teloPaketu, 0, paket, 1, teloPaketu.length);
        return paket;
    }

}
