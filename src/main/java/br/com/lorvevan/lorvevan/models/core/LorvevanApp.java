package br.com.lorvevan.lorvevan.models.core;

/**
 * App-wide singleton: the server address and the user who is logged in.
 */
public class LorvevanApp {
    /** Base address of the REST server and its files, with no trailing slash. */
    public static String Server = "http://127.0.0.1:8080";

    private static LorvevanApp app;
    private ApplicationUser currentUser;

    public static LorvevanApp getApp() {
        if (app == null)
            app = new LorvevanApp();
        return app;
    }

    public ApplicationUser getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(ApplicationUser currentUser) {
        this.currentUser = currentUser;
    }

    public void clearUser() {
        currentUser = null;
    }
}
