package fel.cvut.cz.model;

/**
 * Typy paketů srozumitelné pro Arduino a pro programátora
 */
public enum TypyPaketuEnum{
    /**
     * Ordinals are sent as the type byte. Reordering or inserting constants changes their values
     * on the wire.
     */
    POCETPAKETU, // sends overall number of data packets
    VOLANAFUNKCE, // target callback function
    ARGUMENT, // arguments for the arduino's handling function
    DATA, // message body
    OK, // packet received properly
    PRIJATA, // statement to perform function
    ZANEPRAZDNEN,// statement for "no action since last cycle"
    FUNKCEPROODPOVED  // packet used to communicate result of a performed function to the called party
}
