/*
 * Navigation contract of three actions; several implementations leave goToHome or close empty.
 */
package app.account;

public interface Navigator {

    void goBack();

    void goToHome();

    void close();
}
