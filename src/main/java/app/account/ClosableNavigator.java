/*
 * Extends Navigator with one extra closeScreen call, which LogoutNavigator implements.
 */
package app.account;

public interface ClosableNavigator extends Navigator {

    void closeScreen();
}
