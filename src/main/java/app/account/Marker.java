/*
 * Empty interface that declares no methods, so it adds only a type.
 */
package app.account;

public interface Marker {

}
