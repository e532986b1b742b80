/*
 * Marker interface with no methods for implementers to provide.
 */
package br.com.lorvevan.lorvevan.models.professional;

public interface ProfessionalJobTitleAddCallback {
}
