package br.com.biblioteca;

import java.util.Collection;
import java.util.Optional;

/**
 * Replacement, written for this project, for the author's utility library br.com.biblioteca,
 * which is not to be had here. Only the members the program calls.
 */
public class Biblioteca {

    /**
     * Empty for null, for empty text and for an empty collection; else the object.
     */
    public static <T> Optional<T> verifica(T objeto) {
        if (objeto instanceof CharSequence && ((CharSequence) objeto).length() == 0
                || objeto instanceof Collection && ((Collection<?>) objeto).isEmpty()) {
            return Optional.empty();
        }
        return Optional.ofNullable(objeto);
    }
}
