package br.com.lorvevan.lorvevan.api;

/**
 * Body of the calls that answer with no data of their own, such as the deletions.
 */
public class ApiValue {
}
