/*
 * Empty marker interface that places no methods on its implementers.
 */
package app.controller;

public interface Callback {}
