/*
 * Passes a method and its string arguments, with the interface chosen for them, on to the
 * communicator's vykonejMetoduNaSlavu, which takes them in the order method, interface, arguments.
 */
package fel.cvut.cz.controller;

import fel.cvut.cz.model.Komunikator;
import fel.cvut.cz.model.Metoda;

import java.util.ArrayList;

/**Hlavní kontroler aplikace, který řídí komunikátor
 *
 */
public class Kontroler {
	private final Komunikator komunikator;

	public Kontroler(Komunikator komunikator) {
		this.komunikator = komunikator;
	}

	public void odesliZpravuPresRozhrani(Metoda metoda, ArrayList<String> argumenty, TridaRozhrani rozhrani) {
		komunikator.vykonejMetoduNaSlavu(metoda, rozhrani, argumenty);
	}
}
