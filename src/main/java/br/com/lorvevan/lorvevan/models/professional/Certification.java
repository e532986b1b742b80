package br.com.lorvevan.lorvevan.models.professional;

import java.io.Serializable;

/**
 * A certification a professional holds. Serializable because it is reached from a Professional.
 */
public class Certification implements Serializable {
}
