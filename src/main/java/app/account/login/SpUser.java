/*
 * Element type into which ValidationResult.setSpUsers parses each entry of its JSON array.
 */
package app.account.login;

public class SpUser {
}
