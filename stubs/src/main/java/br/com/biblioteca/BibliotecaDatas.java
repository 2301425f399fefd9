package br.com.biblioteca;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;

/**
 * Replacement, written for this project, for the author's utility library br.com.biblioteca,
 * which is not to be had here. Only the members the program calls.
 */
public class BibliotecaDatas {

    public static LocalDateTime toLocalDateTime(Date data) {
        return LocalDateTime.ofInstant(data.toInstant(), ZoneId.systemDefault());
    }
}
