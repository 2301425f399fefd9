package br.com.biblioteca;

import java.math.BigDecimal;

/**
 * Replacement, written for this project, for the author's utility library br.com.biblioteca,
 * which is not to be had here. Only the members the program calls.
 */
public class BibliotecaBigDecimal {

    /**
     * Reads text in the Brazilian form ("1.234,56"); zero for empty text or text that is no number.
     */
    public static BigDecimal stringToBigDecimalOrZero(String texto) {
        try {
            return new BigDecimal(texto.trim().replace(".", "").replace(",", "."));
        } catch (NumberFormatException | NullPointerException e) {
            return BigDecimal.ZERO;
        }
    }
}
