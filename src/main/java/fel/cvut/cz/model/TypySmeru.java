package fel.cvut.cz.model;

/**
 * Typy pohybu pro různé značky slavní jednotky.
 */
public enum TypySmeru {
    /**
     * Each constant is carried by one movement method of a device.
     */
    DOPREDU,
    DOZADU,
    VLEVO,
    VPRAVO
}
